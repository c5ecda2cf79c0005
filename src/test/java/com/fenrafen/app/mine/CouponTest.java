/*
 * Tests the coupon screen in its two launch modes. With no extras, as the mine tab opens it, a
 * picked coupon is returned to the caller. With an order's total, bill code and current coupon, a
 * pick applies the coupon to that order on the server, or takes it off. The helpers find a status
 * tab's fragment by its type argument, wait for its rows, find a row by its rule text, and read
 * coupon codes and unpaid orders straight from the API to compare against the server. The
 * assertions expect each fresh login to have two unused coupons and one expired coupon.
 */
package com.fenrafen.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrafen.app.AppTest;
import com.fenrafen.app.R;
import com.fenrafen.app.base.MainActivity;
import com.fenrafen.app.base.OrderFragment;
import com.fenrafen.baselibrary.bean.CouponBean;
import com.fenrafen.baselibrary.bean.OrderBean;
import com.fenrafen.baselibrary.retrofit.HttpApi;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The coupons: three tabs by status; picked from the mine tab, or applied to and taken off an order. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest extends AppTest {

    private static HttpApi api() {
        return RetrofitFactory.getInstance().getHttpApi();
    }

    /** The coupon screen as an order's detail opens it, or with no extras as the mine tab does. */
    private static ActivityController<MycouponActivity> open(double totalCost, String billcode, String coupon) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MycouponActivity.class);
        if (billcode != null) {
            // All four extras are set only when a bill code is given; type "order" selects order
            // mode. With a null bill code the intent carries no extras.
            intent.putExtra("totalCost", totalCost).putExtra("billcode", billcode).putExtra("coupon", coupon).putExtra("type", "order");
        }
        return Robolectric.buildActivity(MycouponActivity.class, intent).setup();
    }

    /** The list of one status tab, once its rows are there. */
    private static RecyclerView tab(MycouponActivity a, String status, int rows) {
        // The tabs are CouponListFragment instances told apart by their "type" argument. get()
        // throws if no tab matches.
        Fragment tab = a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CouponListFragment && status.equals(f.getArguments().getString("type"))).findFirst().get();
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        // Waits until the count matches and the last position is laid out, so row() can read every
        // row of the tab.
        waitFor(() -> list.getAdapter().getItemCount() == rows && list.getLayoutManager().findViewByPosition(rows - 1) != null);
        return list;
    }

    /** The row whose rule reads so ("满10减5"). */
    private static View row(RecyclerView list, String rule) {
        // Scans positions in order and returns the first row whose tv_rules text equals the rule.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            if (rule.equals(text(row, R.id.tv_rules))) {
                return row;
            }
        }
        throw new AssertionError("no row " + rule);
    }

    /**
     * Matches on the coupon's start price, so "10" picks the 满10减5 coupon and "0" the 满0减2 one.
     * Only the 未使用 list is searched, so the tests read codes before applying.
     */
    private static String code(String startprice) {
        for (CouponBean c : api().getCouponList("未使用").blockingFirst().getData()) {
            if (c.getCoupon_index().getStartprice().equals(startprice)) {
                return c.getCode();
            }
        }
        throw new AssertionError();
    }

    /**
     * Searches the first page of 待缴费 orders by shown amount and coupon. The amount includes any
     * discount: 15.00 with 满10减5 on it reads as 10.00.
     */
    private static OrderBean.DataBean order(String money, String coupon) {
        for (OrderBean.DataBean o : api().getOrderList(0, "", "待缴费", "", 1, "", "").blockingFirst().getData().getData()) {
            if (o.getMoney().equals(money) && o.getCoupon().equals(coupon)) {
                return o;
            }
        }
        throw new AssertionError("no order of " + money);
    }

    @Test
    public void pickFromTheMineTab() throws Exception {
        MainActivity main = startMain("13900001121");
        main.findViewById(R.id.tv_tab_mine).performClick();
        settle();
        main.findViewById(R.id.rl_mycoupon).performClick();
        MycouponActivity coupons = expect(MycouponActivity.class);
        RecyclerView unused = tab(coupons, "未使用", 2);
        View five = row(unused, "满10减5");
        assertEquals("5", text(five, R.id.tv_money));
        assertEquals("新用户停车券", text(five, R.id.tv_explain));
        assertEquals("使用", text(five, R.id.tv_tag));
        View expired = tab(coupons, "已失效", 1).getLayoutManager().findViewByPosition(0);
        assertEquals("满5减3", text(expired, R.id.tv_rules));
        assertEquals(View.VISIBLE, expired.findViewById(R.id.iv_expire).getVisibility());
        assertEquals(View.GONE, expired.findViewById(R.id.tv_tag).getVisibility());
        // Expired coupons show the money in color_ccc, with the expire mark and no action tag.
        assertEquals(coupons.getResources().getColor(R.color.color_ccc), ((TextView) expired.findViewById(R.id.tv_money)).getCurrentTextColor());

        // In mine mode, the use tag finishes the screen with RESULT_OK and the coupon's code.
        five.findViewById(R.id.tv_tag).performClick();
        assertTrue(coupons.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        Intent result = shadowOf(coupons).getResultIntent();
        assertEquals(code("10"), result.getStringExtra("coupon"));
        // The result is handed to main by hand. Main then selects the order tab and keeps the code
        // in the static OrderFragment.code.
        shadowOf(main).receiveResult(coupons.getIntent(), Activity.RESULT_OK, result);
        assertTrue(main.findViewById(R.id.tv_tab_order).isSelected());
        assertEquals(code("10"), OrderFragment.code);
    }

    @Test
    public void applyAndCancelOnAnOrder() throws Exception {
        login("13900001122");
        api().addCar("浙A12345", "蓝", "默认").blockingFirst();
        // The two unpaid orders are found by amount with no coupon on them yet.
        String big = order("15.00", "").getBillCode(), small = order("4.00", "").getBillCode();
        String five = code("10"), two = code("0");

        // the 4.00 order: under the threshold of 满10减5, so the screen refuses it; 满0减2 applies
        ActivityController<MycouponActivity> screen = open(4.0, small, "");
        RecyclerView list = tab(screen.get(), "未使用", 2);
        row(list, "满10减5").findViewById(R.id.tv_tag).performClick();
        assertEquals("不能使用该优惠券", ShadowToast.getTextOfLatestToast());
        row(list, "满0减2").findViewById(R.id.tv_tag).performClick();
        waitFor(screen.get()::isFinishing);
        // Each screen is destroyed before the next one is opened.
        screen.destroy();
        assertEquals(two, order("2.00", two).getCoupon());

        // the 15.00 order: the server refuses the coupon already on the other order, with its message
        screen = open(15.0, big, "");
        MycouponActivity a = screen.get();
        list = tab(a, "未使用", 2);
        row(list, "满0减2").findViewById(R.id.tv_tag).performClick();
        waitFor(() -> "该优惠券已用于其他订单".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        row(list, "满10减5").findViewById(R.id.tv_tag).performClick();
        waitFor(a::isFinishing);
        screen.destroy();
        assertEquals(big, order("10.00", five).getBillCode());

        // opened again from that order: its coupon can be taken off
        screen = open(15.0, big, five);
        RecyclerView again = tab(screen.get(), "未使用", 2);
        assertEquals("取消", text(row(again, "满10减5"), R.id.tv_tag));
        row(again, "满10减5").findViewById(R.id.tv_tag).performClick();
        waitFor(() -> "使用".equals(text(row(again, "满10减5"), R.id.tv_tag)));
        assertEquals(big, order("15.00", "").getBillCode());
        screen.destroy();
    }

    @Test
    public void aLaterLaunchForgetsTheOrdersCoupon() throws Exception {
        login("13900001123");
        String five = code("10");
        // The order-mode launch marks five as the order's coupon. The plain launch that follows
        // must not carry that mark over.
        ActivityController<MycouponActivity> fromOrder = open(15.0, "P1", five);
        assertEquals("取消", text(row(tab(fromOrder.get(), "未使用", 2), "满10减5"), R.id.tv_tag));
        fromOrder.destroy();

        ActivityController<MycouponActivity> fromMine = open(0, null, null);
        View row = row(tab(fromMine.get(), "未使用", 2), "满10减5");
        assertEquals("使用", text(row, R.id.tv_tag));
        row.findViewById(R.id.tv_tag).performClick();
        // Without order extras, the tap just returns the code rather than cancelling anything.
        assertEquals(five, shadowOf(fromMine.get()).getResultIntent().getStringExtra("coupon"));
        fromMine.destroy();
    }
}
