/*
 * Tests the order detail screen, OrderDetailActivity, opened directly with a "billCode" extra for
 * a logged-in user's unpaid roadside orders. `row` and `value` find the screen's rows by their
 * title text. The first test checks row texts and colours, the photo viewer, and the coupon row's
 * hand-off to the coupon screen. It then binds a coupon through the API, and `backTo` makes the
 * detail reload, so the new amount comes from the screen's resume. The second test pays the 0.00
 * order from the detail screen and checks the finished state.
 */
package com.fenrafen.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenrafen.app.R;
import com.fenrafen.app.mine.MycouponActivity;
import com.fenrafen.app.utilsactivity.PhotoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** An order's detail: its rows and photos, its coupon, and paying a zero amount. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest extends OrderAppTest {

    /** The unpaid roadside orders of 浙A12345, newest first: 0.00, then 4.00 with two photos. */
    private String[] unpaid(String mobile) throws Exception {
        // The plate is added after login so that its roadside orders belong to this user; index 0
        // is the 0.00 order and index 1 is the 4.00 order.
        login(mobile);
        api().addCar("浙A12345", "蓝", "默认").blockingFirst();
        return unpaidRoadside().stream().map(o -> o.getBillCode()).toArray(String[]::new);
    }

    private static View row(OrderDetailActivity detail, String title) {
        // Only laid-out children are searched, which the base's tall screen makes cover every row.
        // A missing title fails with that title in the message.
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text(rows.getChildAt(i), R.id.tv_title).equals(title)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String value(OrderDetailActivity detail, String title) {
        return text(row(detail, title), R.id.tv_content);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rowsPhotosAndTheOrdersCoupon() throws Exception {
        String code = unpaid("13900000931")[1];
        OrderDetailActivity detail = open(OrderDetailActivity.class, "billCode", code);
        // The detail loads asynchronously, so the test waits for the amount before reading any
        // rows.
        waitFor(() -> text(detail, R.id.tv_money).equals("¥4.00"));
        assertEquals("待缴费", text(detail, R.id.tv_status));
        assertEquals(code, value(detail, "订单编号"));
        assertEquals("4.00元", value(detail, "停车费用"));
        assertEquals(Color.parseColor("#333333"), ((TextView) row(detail, "停车费用").findViewById(R.id.tv_content)).getCurrentTextColor());
        assertEquals(Color.parseColor("#f1404b"), ((TextView) row(detail, "应付金额").findViewById(R.id.tv_content)).getCurrentTextColor());
        // Index 2 of getCompoundDrawables is the right-hand drawable, present on the coupon value.
        assertNotNull(((TextView) row(detail, "优惠券").findViewById(R.id.tv_content)).getCompoundDrawables()[2]);
        // a long value wraps beside its title
        View rule = row(detail, "收费标准");
        // The title keeps a non-zero width while the long content wraps onto more than one line.
        assertTrue(rule.findViewById(R.id.tv_title).getWidth() > 0 && ((TextView) rule.findViewById(R.id.tv_content)).getLineCount() > 1);

        RecyclerView photos = detail.findViewById(R.id.imageList);
        // Tapping the first photo opens the viewer with both photo addresses at page 0, and
        // tapping the page closes the viewer.
        photos.getChildAt(0).findViewById(R.id.image).performClick();
        PhotoViewActivity viewer = expect(PhotoViewActivity.class);
        assertEquals(2, viewer.getIntent().getStringArrayListExtra("imgList").size());
        ViewPager pages = viewer.findViewById(R.id.viewPager);
        assertEquals(0, pages.getCurrentItem());
        pages.getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());

        row(detail, "优惠券").performClick();
        // The coupon screen is started without a result request, so it is read from the
        // application's started activities.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MycouponActivity.class.getName(), started.getComponent().getClassName());
        Bundle asked = started.getExtras();
        // The extras are compared together: the total as the double 4.0, the bill code, an empty
        // current coupon and the type "order".
        assertEquals(Arrays.asList(4.0, code, "", "order"),
                Arrays.asList(asked.getDouble("totalCost"), asked.getString("billcode"), asked.getString("coupon"), asked.getString("type")));
        // the coupon screen binds a coupon to the order and closes
        api().useCoupon(code, freeCoupon()).blockingFirst();
        backTo(detail);
        waitFor(() -> value(detail, "优惠券").equals("2.00"));
        assertEquals("¥2.00", text(detail, R.id.tv_money));

        // Cancelling asks for confirmation; afterwards the amount returns to ¥4.00 and the cancel
        // button is hidden.
        row(detail, "优惠券").findViewById(R.id.tv_cancle_coupon).performClick();
        assertEquals("确认取消使用优惠券？", text(popup().getContentView(), R.id.tv_content));
        popup().getContentView().findViewById(R.id.tv_affirm).performClick();
        waitFor(() -> text(detail, R.id.tv_money).equals("¥4.00"));
        assertEquals(View.GONE, row(detail, "优惠券").findViewById(R.id.tv_cancle_coupon).getVisibility());
    }

    @Test
    public void zeroAmountIsPaidFreeAndTheCouponRowCloses() throws Exception {
        String code = unpaid("13900000932")[0];
        OrderDetailActivity detail = open(OrderDetailActivity.class, "billCode", code);
        waitFor(() -> text(detail, R.id.tv_money).equals("¥0.00"));
        // Paying from the detail asks for confirmation first. Confirming marks the order done,
        // toasts success and hides the pay bar.
        detail.findViewById(R.id.tv_pay).performClick();
        assertEquals("您确定支付吗？", text(popup().getContentView(), R.id.tv_content));
        popup().getContentView().findViewById(R.id.tv_affirm).performClick();
        waitFor(() -> text(detail, R.id.tv_status).equals("已完成"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_pay).getVisibility());
        // The rows rebind after the status change, so the test settles before reading the paid
        // amount.
        settle();
        assertEquals("0.00元", value(detail, "实付金额"));
        // a finished order's rows open nothing, whichever row held the coupon before
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        // Every bound row is clicked, and no started activity means that no row opens a screen.
        for (int i = 0; i < rows.getChildCount(); i++) {
            rows.getChildAt(i).performClick();
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
