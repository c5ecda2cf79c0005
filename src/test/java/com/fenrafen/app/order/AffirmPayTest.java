/*
 * Drives the pay screen, AffirmPayActivity, under Robolectric against the `server` object of the
 * base test. Each test reaches the screen either from the unpaid list's footer or by opening it
 * directly with "money" and "billCode" extras. `unpaid` builds the starting state, `confirm` picks
 * a pay way and accepts the confirmation popup, and `status` reads an order's status back from the
 * API, so each outcome is checked on the server as well as on screen. The cases are a short
 * balance and a recharge, the mini-program password step, the bank page's success path and the
 * list reload, online ways that do not complete, and a zero amount.
 */
package com.fenrafen.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.fenrafen.app.R;
import com.fenrafen.app.base.OrderFragment;
import com.fenrafen.app.homepage.WebViewActivity;
import com.fenrafen.app.mine.RechargeActivity;
import com.fenrafen.app.utils.EventBusMessage;

import io.dcloud.feature.sdk.DCUniMPSDK;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The pay screen: the amount, the balance, the ways to pay and what a payment does to the list. */
@RunWith(RobolectricTestRunner.class)
public class AffirmPayTest extends OrderAppTest {

    /** The roadside unpaid list of 浙A12345 (0.00, then 4.00) with a pay password set. */
    private OrderListFragment unpaid(String mobile) throws Exception {
        OrderFragment of = orderTab(mobile, "浙A12345");
        // The password is stored before the list is used, so settlement goes on to the pay screen
        // instead of the prompt to set a password that OrderListTest shows.
        server.setPayPassword(mobile, "135790");
        OrderListFragment unpaid = tab(of, 1);
        // `tab` returns once any child is laid out; waiting for two children makes sure both the
        // 0.00 and 4.00 rows are bound before callers click rows by index.
        waitFor(() -> list(unpaid).getChildCount() == 2);
        return unpaid;
    }

    private static void confirm(AffirmPayActivity pay, int way) {
        // Each `settle` lets posted UI work finish, so the way is selected before tv_affirm reads
        // it. The last click accepts the popup that tv_affirm opened; callers wait for the result
        // themselves.
        settle();
        pay.findViewById(way).performClick();
        settle();
        pay.findViewById(R.id.tv_affirm).performClick();
        popup().getContentView().findViewById(R.id.tv_affirm).performClick();
    }

    private String status(String code) {
        // Blocks on the order detail API and returns the server's status text, for example 待缴费
        // while unpaid and 已完成 once done.
        return api().getOrderDetail(code).blockingFirst().getData().getInfo().getStatus();
    }

    @Test
    public void balancePaysAfterThePayPasswordAndTheListEmpties() throws Exception {
        OrderListFragment unpaid = unpaid("13900000941");
        View footer = unpaid.getView();
        // Select-all marks both rows, so the amount is 0.00 + 4.00 = 4.00, and "billCode" carries
        // both codes joined by a comma, which are split apart at the end.
        footer.findViewById(R.id.iv_total_select).performClick();
        settle();
        footer.findViewById(R.id.tv_settlement).performClick();
        AffirmPayActivity pay = expect(AffirmPayActivity.class);
        String codes = pay.getIntent().getStringExtra("billCode");
        assertEquals("4.00", text(pay, R.id.tv_money));
        assertEquals("余额：0.00", text(pay, R.id.tv_balance));

        // too little: the offer to recharge
        pay.findViewById(R.id.tv_affirm).performClick();
        assertEquals("您当前余额不足，是否去充值？", text(popup().getContentView(), R.id.tv_content));
        popup().getContentView().findViewById(R.id.tv_affirm).performClick();
        expect(RechargeActivity.class);
        recharge("50");
        // Pausing and resuming the screen makes it read the balance again, which now shows the
        // recharged 50.00.
        backTo(pay);
        assertEquals("余额：50.00", text(pay, R.id.tv_balance));

        // the mini-programs are not ready: no password page
        sp().putUseUni(3);
        // With the stored flag at 3 the tap only toasts the download failure; at 1 it opens the
        // password page of the mini-program, and the page's path carries the current token.
        settle();
        pay.findViewById(R.id.tv_affirm).performClick();
        assertEquals("资源下载失败，请联系管理员或重启应用", ShadowToast.getTextOfLatestToast());
        sp().putUseUni(1);
        settle();
        pay.findViewById(R.id.tv_affirm).performClick();
        assertEquals("pages/user/paypassword?from=app&token=" + sp().getToken(), DCUniMPSDK.getInstance().getLastOpened().getRedirectPath());
        // A "payPassword" event with "1" closes the mini-program and brings up the final
        // confirmation popup.
        DCUniMPSDK.getInstance().deliverEvent("payPassword", "1");
        assertTrue(DCUniMPSDK.getInstance().getLastOpened().isClosed());
        assertEquals("您确定支付吗？", text(popup().getContentView(), R.id.tv_content));
        popup().getContentView().findViewById(R.id.tv_affirm).performClick();
        // The payment runs asynchronously: 50.00 − 4.00 leaves the balance shown as 46.0, and the
        // screen then finishes.
        waitFor(() -> text(pay, R.id.tv_balance).equals("余额：46.0"));
        waitFor(pay::isFinishing);
        assertEquals("已完成", status(codes.split(",")[0]));
        assertEquals("已完成", status(codes.split(",")[1]));

        // Resuming main reloads the list. An empty list has no tv_orderid in its first child, and
        // the footer resets its count, its total and the select-all picture.
        backTo(main);
        waitFor(() -> row(unpaid, 0).findViewById(R.id.tv_orderid) == null
                && text(footer, R.id.tv_settlement).equals("结算(0)"));
        assertEquals("¥ 0", text(footer, R.id.tv_total_preice));
        assertEquals(R.drawable.circle_no_select, picture(footer, R.id.iv_total_select));
    }

    @Test
    public void bankPageSuccessReloadsTheListOnce() throws Exception {
        OrderListFragment unpaid = unpaid("13900000942");
        // Row 1 is the 4.00 order, so only that code goes to the pay screen.
        row(unpaid, 1).findViewById(R.id.iv_select).performClick();
        settle();
        unpaid.getView().findViewById(R.id.tv_settlement).performClick();
        AffirmPayActivity pay = expect(AffirmPayActivity.class);
        // Main is paused while the pay screen is on top; the later `resume(main)` models coming
        // back to it.
        pause(main);
        confirm(pay, R.id.ll_bank);
        // A one-element array lets the polling lambda keep what it found. Only a result request
        // with code 104 is kept, and other started intents are skipped.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(pay).getNextStartedActivityForResult();
            started[0] = next != null && next.requestCode == 104 ? next : started[0];
            return started[0] != null;
        });
        ShadowActivity.IntentForResult asked = started[0];
        // Robolectric records started activities but does not launch them, so the bank page is
        // built by hand from the recorded intent.
        BankPayWebActivity bank = Robolectric.buildActivity(BankPayWebActivity.class, asked.intent).setup().get();
        String page = shadowOf(bank.wv).getLastLoadedUrl();
        assertTrue(page.startsWith(server.url() + "/pay/"));

        // the bank's notice, then its page goes on to the success address
        assertTrue(server.confirmPayment(Uri.parse(page).getQueryParameter("billCode")));
        // Calling the WebViewClient directly stands for the page navigating; the bank activity
        // then sets RESULT_OK and finishes.
        shadowOf(bank.wv).getWebViewClient().shouldOverrideUrlLoading(bank.wv, server.url() + "/pay/success");
        assertEquals(Activity.RESULT_OK, shadowOf(bank).getResultCode());
        assertTrue(bank.isFinishing());

        // The result is handed back by hand, and getting RESULT_OK for the bank request closes the
        // pay screen.
        shadowOf(pay).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(pay.isFinishing());
        // the payment's message reloads the list behind
        waitFor(() -> list(unpaid).getAdapter().getItemCount() == 1);
        assertEquals("0.00", text(row(unpaid, 0), R.id.tv_money));
        // as the screen closes, its message and the tabs' resume both reload: each row once
        EventBus.getDefault().post(new EventBusMessage("paySuccess"));
        resume(main);
        settle();
        assertEquals(1, list(unpaid).getAdapter().getItemCount());
    }

    @Test
    public void onlineWaysWaitForTheProviderAndAZeroAmountIsFree() throws Exception {
        login("13900000943");
        sp().putUseUni(1);
        api().addCar("浙A12345", "蓝", "默认").blockingFirst();
        // Newest first: codes[0] is the 0.00 order and codes[1] is the 4.00 order.
        String[] codes = unpaidRoadside()
                .stream().map(o -> o.getBillCode()).toArray(String[]::new);
        AffirmPayActivity pay = open(AffirmPayActivity.class, "money", "4.00", "billCode", codes[1]);
        // The banner appears only once its data has loaded. Tapping its image opens the web page
        // for the article's address.
        waitFor(() -> pay.findViewById(R.id.banner1).getVisibility() == View.VISIBLE);
        pay.findViewById(R.id.banner1).findViewById(R.id.imageView).performClick();
        assertEquals(server.url() + "/article/3", expect(WebViewActivity.class).getIntent().getStringExtra("url"));

        // WeChat is not installed and Alipay answers unpaid: the screen stays, the order too
        confirm(pay, R.id.ll_weixin);
        confirm(pay, R.id.ll_ali);
        // Two settles flush the chained asynchronous work of both attempts before checking that
        // nothing was paid.
        settle();
        settle();
        assertFalse(pay.isFinishing());
        assertEquals("待缴费", status(codes[1]));
        // WeChat's pay screen announces a paid order: the screen closes
        EventBus.getDefault().post(new EventBusMessage("weixinPay"));
        waitFor(pay::isFinishing);

        // A 0.00 amount is completed through the Alipay way with no provider reply, and the server
        // marks the order done.
        AffirmPayActivity free = open(AffirmPayActivity.class, "money", "0.00", "billCode", codes[0]);
        confirm(free, R.id.ll_ali);
        waitFor(free::isFinishing);
        assertEquals("已完成", status(codes[0]));
    }
}
