/*
 * Tests the order tab's status tabs and their lists for a roadside plate and for a car-park plate,
 * reaching each list through `orderTab` and `tab` from the base. `Replies.answerOnce` hands the
 * server a crafted body for an API path before the action that requests it, which sets up edge
 * cases such as a stay with no exit time or a missing order number. The other tests cover footer
 * selection and settlement through the pay-password prompt, and a coupon chosen on the mine tab
 * that is applied when an order opens.
 */
package com.fenrafen.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrafen.app.R;
import com.fenrafen.app.base.OrderFragment;
import com.fenrafen.baselibrary.bean.CurrentPakingBean;
import com.fenrafen.baselibrary.bean.OrderBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.dcloud.feature.sdk.DCUniMPSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import parkservice.Replies;

/** The order tab: its lists by park type and status, and settling several unpaid orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends OrderAppTest {

    @Test
    public void roadsideListsShowTheirRowsAndPage() throws Exception {
        OrderFragment of = orderTab("13900000921", "浙A12345");
        OrderListFragment parking = tab(of, 0);
        assertEquals("正在停车", text(row(parking, 0), R.id.tv_status));
        assertEquals("解放东路路边停车", text(row(parking, 0), R.id.tv_address));
        // a stay with no exit time yet
        JsonObject stays = new Gson().toJsonTree(api().getOrderList(2, "", "正在停车", "", 1, "", "").blockingFirst().getData()).getAsJsonObject();
        stays.getAsJsonArray("data").get(0).getAsJsonObject().addProperty("costTime", "");
        Replies.answerOnce(server, "/api/order/li", stays);
        assertTrue(((SmartRefreshLayout) parking.getView().findViewById(R.id.refreshLayout)).autoRefresh());
        waitFor(() -> text(row(parking, 0), R.id.tv_end_time).equals("出场时间：暂无数据"));

        OrderListFragment unpaid = tab(of, 1);
        waitFor(() -> list(unpaid).getChildCount() == 2);
        // Index 1 of the newest-first list is the 4.00 order, which matches row 1 on screen.
        OrderBean.DataBean late = unpaidRoadside().get(1);
        View row = row(unpaid, 1);
        assertEquals("订单号：" + late.getBillCode(), text(row, R.id.tv_orderid));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The times are epoch seconds held as strings, so they are multiplied by 1000 for Date.
        // They are formatted in the default time zone, as the screen's times are.
        assertEquals("入场时间：" + f.format(new Date(Long.parseLong(late.getEnterTime()) * 1000)), text(row, R.id.tv_start_time));
        assertEquals("出场时间：" + f.format(new Date(Long.parseLong(late.getCostTime()) * 1000)), text(row, R.id.tv_end_time));
        assertEquals("4.00", text(row, R.id.tv_money));
        // ten days overdue: the last warning picture and the overdue line
        assertEquals(R.drawable.order_3, picture(row, R.id.iv_status));
        assertEquals("您的逾期金额：4.00元", text(row, R.id.tv_current_consume));
        // The 0.00 row shows a different picture and hides the overdue line.
        assertEquals(R.drawable.homepage_10, picture(row(unpaid, 0), R.id.iv_status));
        assertEquals(View.GONE, row(unpaid, 0).findViewById(R.id.tv_current_consume).getVisibility());

        // pages of ten: the second is empty, so loading stops until a pull reloads page one
        SmartRefreshLayout refresh = unpaid.getView().findViewById(R.id.refreshLayout);
        // The first load-more is accepted. Once it finishes on an empty page, a second is refused
        // because the list is marked as having no more data.
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> !refresh.isLoading());
        assertFalse(refresh.autoLoadMore());
        // With the 0.00 order paid on the server, refreshing reloads page one with only the 4.00
        // order and allows loading more again.
        api().payFree(unpaidRoadside().get(0).getBillCode()).blockingFirst();
        assertTrue(refresh.autoRefresh());
        waitFor(() -> list(unpaid).getAdapter().getItemCount() == 1);
        assertEquals("4.00", text(row(unpaid, 0), R.id.tv_money));
        assertTrue(refresh.autoLoadMore());

        // nothing finished on the roadside: the empty picture
        OrderListFragment done = tab(of, 2);
        // The finished list's first child is the empty view, whose first child is the ImageView
        // with the no_data picture.
        assertEquals(R.drawable.no_data, shadowOf(((ImageView) ((ViewGroup) row(done, 0)).getChildAt(0)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void carParkTypeRebuildsTheTabsAndPaysTheStayNow() throws Exception {
        OrderFragment of = orderTab("13900000922", "浙B67890");
        // The status list exists before the park type is switched. The switch rebuilds the tabs,
        // so `tab` is called again to get the new fragment.
        tab(of, 0);
        of.getView().findViewById(R.id.tv_park).performClick();
        OrderListFragment parking = tab(of, 0);
        // the indoor list shows its empty view until the answer arrives
        waitFor(() -> row(parking, 0).findViewById(R.id.tv_status) != null);
        CurrentPakingBean stay = api().getIndoorOrderList().blockingFirst().getData().get(0);
        View row = row(parking, 0);
        assertEquals("未完成", text(row, R.id.tv_status));
        // Only the start of the duration is checked, because the minutes depend on the clock.
        assertTrue(text(row, R.id.tv_parking_time).startsWith("停车时长：2小时1"));
        assertEquals("入场时间：" + stay.getInTime(), text(row, R.id.tv_start_time));
        assertEquals("15.00", text(row, R.id.tv_money));

        // no order number for the stay: the list stays
        Replies.answerOnce(server, "/api/Shinei/build", Collections.singletonMap("orderNumber", null));
        row.findViewById(R.id.tv_pay).performClick();
        popup().getContentView().findViewById(R.id.tv_affirm).performClick();
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The second tap gets the server's normal reply: the 15-minute warning, then the detail
        // for the same ¥15.00 unpaid stay.
        row.findViewById(R.id.tv_pay).performClick();
        assertEquals("请在15分钟内离场，超时继续计费，\n是否继续支付", text(popup().getContentView(), R.id.tv_content));
        popup().getContentView().findViewById(R.id.tv_affirm).performClick();
        OrderDetailActivity detail = expect(OrderDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_money).equals("¥15.00"));
        assertEquals("待缴费", text(detail, R.id.tv_status));

        // car park orders are paid one by one: no footer
        backTo(main);
        OrderListFragment unpaid = tab(of, 1);
        waitFor(() -> list(unpaid).getChildCount() == 2);
        // Car-park lists hide the footer that holds select-all and settlement.
        assertEquals(View.GONE, unpaid.getView().findViewById(R.id.rl_all_price).getVisibility());
        OrderListFragment done = tab(of, 2);
        // A finished car-park row has no pay button but keeps its detail button.
        assertEquals(R.drawable.order_1, picture(row(done, 0), R.id.iv_status));
        assertEquals(View.GONE, row(done, 0).findViewById(R.id.tv_pay).getVisibility());
        assertEquals(View.VISIBLE, row(done, 0).findViewById(R.id.tv_detial).getVisibility());
    }

    @Test
    public void severalUnpaidOrdersAreSettledAfterThePayPassword() throws Exception {
        OrderFragment of = orderTab("13900000923", "浙A12345");
        OrderListFragment unpaid = tab(of, 1);
        waitFor(() -> list(unpaid).getChildCount() == 2);
        View footer = unpaid.getView();
        // Selecting row 1 gives ¥ 4.00 and a count of 1. Select-all stays unselected until row 0
        // is chosen too, which gives a count of 2.
        row(unpaid, 1).findViewById(R.id.iv_select).performClick();
        assertEquals("¥ 4.00", text(footer, R.id.tv_total_preice));
        assertEquals("结算(1)", text(footer, R.id.tv_settlement));
        assertEquals(R.drawable.circle_no_select, picture(footer, R.id.iv_total_select));
        settle();
        row(unpaid, 0).findViewById(R.id.iv_select).performClick();
        assertEquals("结算(2)", text(footer, R.id.tv_settlement));
        assertEquals(R.drawable.circle_select, picture(footer, R.id.iv_total_select));
        settle();
        // Tapping select-all while everything is selected clears it, so the total is ¥ 0 and the
        // count is 0.
        footer.findViewById(R.id.iv_total_select).performClick();
        assertEquals("¥ 0", text(footer, R.id.tv_total_preice));
        assertEquals("结算(0)", text(footer, R.id.tv_settlement));
        settle();
        // Settling with nothing selected shows no password prompt.
        footer.findViewById(R.id.tv_settlement).performClick();
        settle();
        assertFalse(showing(R.id.tv_set));

        footer.findViewById(R.id.iv_total_select).performClick();
        settle();
        footer.findViewById(R.id.tv_settlement).performClick();
        // no pay password yet: the prompt, then the mini-program page that sets one
        waitFor(() -> showing(R.id.tv_set));
        popup().getContentView().findViewById(R.id.tv_set).performClick();
        assertEquals("pages/user/autopay?from=app&token=" + sp().getToken(), DCUniMPSDK.getInstance().getLastOpened().getRedirectPath());

        server.setPayPassword("13900000923", "246810");
        settle();
        // Once the password exists, settlement opens the pay screen with the summed 4.00 and both
        // codes joined by a comma in the list's newest-first order.
        footer.findViewById(R.id.tv_settlement).performClick();
        AffirmPayActivity pay = expect(AffirmPayActivity.class);
        OrderBean.DataBean[] rows = unpaidRoadside().toArray(new OrderBean.DataBean[0]);
        assertEquals("4.00", pay.getIntent().getStringExtra("money"));
        assertEquals(rows[0].getBillCode() + "," + rows[1].getBillCode(), pay.getIntent().getStringExtra("billCode"));
    }

    @Test
    public void couponChosenOnMineIsUsedWhenAnOrderIsPaid() throws Exception {
        OrderFragment of = orderTab("13900000924", "浙A12345");
        OrderListFragment unpaid = tab(of, 1);
        waitFor(() -> list(unpaid).getChildCount() == 2);
        // the coupon screen, opened from the mine tab, hands its choice back to the tabs
        main.findViewById(R.id.tv_tab_mine).performClick();
        settle();
        // The coupon screen is started for a result. The returned "coupon" extra switches main
        // back to the order tab, which is checked after main resumes.
        main.findViewById(R.id.rl_mycoupon).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("coupon", freeCoupon()));
        backTo(main);
        assertTrue(main.findViewById(R.id.tv_tab_order).isSelected());

        // Paying the 4.00 row opens its detail, and the chosen 2.00 coupon brings the amount to
        // ¥2.00.
        row(unpaid, 1).findViewById(R.id.tv_pay).performClick();
        OrderDetailActivity detail = expect(OrderDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_money).equals("¥2.00"));
    }
}
