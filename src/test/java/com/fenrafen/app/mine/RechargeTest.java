/*
 * Exercises RechargeActivity under Robolectric against the test server: the rule grid
 * (recyclerView), the bank-offer grid (recyclerView1), the banners, custom amounts and each way to
 * pay. Tapping tv_affirm creates a recharge on the server, and a test marks it paid by calling
 * server.confirmPayment with the number payNo predicts. After that, log() shows one memo per paid
 * recharge, newest first. loaded() waits for both grids and both banners before any test acts. The
 * last test reaches the screen from AffirmPayActivity and completes it with a WeChat PayResp.
 */
package com.fenrafen.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrafen.app.AppTest;
import com.fenrafen.app.R;
import com.fenrafen.app.homepage.WebViewActivity;
import com.fenrafen.app.order.AffirmPayActivity;
import com.fenrafen.app.order.BankPayWebActivity;
import com.fenrafen.app.wxapi.WXPayEntryActivity;
import com.fenrafen.baselibrary.bean.MemberBean;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.utils.SPUtils;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The recharge screen: the rules and the bank offer, a custom amount, and each way to pay, which
 * creates the recharge on the server and then stays unpaid until the provider's notice.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends AppTest {

    private static RechargeActivity loaded(RechargeActivity r) {
        // Ready once the rule grid has laid out a cell at position 3, the offer grid one at
        // position 1, and both banners have an imageView.
        waitFor(() -> cell(r, R.id.recyclerView, 3) != null && cell(r, R.id.recyclerView1, 1) != null
                && r.findViewById(R.id.banner1).findViewById(R.id.imageView) != null
                && r.findViewById(R.id.banner2).findViewById(R.id.imageView) != null);
        return r;
    }

    private RechargeActivity open(String mobile) throws Exception {
        login(mobile);
        return loaded(Robolectric.buildActivity(RechargeActivity.class).setup().get());
    }

    private static View cell(Activity a, int grid, int position) {
        // findViewByPosition yields null until the cell is laid out, which is why loaded() can
        // poll on it.
        return ((RecyclerView) a.findViewById(grid)).getLayoutManager().findViewByPosition(position);
    }

    private static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The number the server gives its n-th payment of today. */
    private static String payNo(int n) {
        // n is zero-padded to four digits: payNo(3) is R, then today's date as yyyyMMdd, then
        // 0003.
        return "R" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", n);
    }

    /** The memos of the balance log, newest first. */
    private static List<String> log() {
        // Memos from page 1 of the balance log only.
        return RetrofitFactory.getInstance().getHttpApi().getBalance(1).blockingFirst().getData().getData()
                .stream().map(MemberBean.DataBean::getMemo).collect(Collectors.toList());
    }

    private static ShadowActivity.IntentForResult startedForResult(Activity a) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Assigns inside the poll's condition, since the bank page is started only after the
        // server has answered.
        waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
        return started[0];
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    @Test
    public void rechargeByEachWay() throws Exception {
        RechargeActivity r = open("13900001111");
        assertEquals("0.00", text(r, R.id.tv_balance));
        assertEquals("¥100", text(cell(r, R.id.recyclerView, 1), R.id.tv_price));
        assertEquals("送10元", text(cell(r, R.id.recyclerView, 1), R.id.tv_give_price));
        assertEquals(View.VISIBLE, r.findViewById(R.id.ll_activity).getVisibility());
        assertEquals("交通银行充值活动", text(r, R.id.tv_ativity_name));
        // the offer's headline item shows its red text, the other its price
        TextView headline = cell(r, R.id.recyclerView1, 0).findViewById(R.id.tv_price);
        // The offer grid's headline cell uses tv_price for its red gift text instead of a price.
        assertEquals("送20元", headline.getText().toString());
        assertEquals(r.getResources().getColor(R.color.color_ff0000), headline.getCurrentTextColor());
        assertEquals("充100元送20元", text(cell(r, R.id.recyclerView1, 0), R.id.tv_give_price));
        assertEquals("¥300", text(cell(r, R.id.recyclerView1, 1), R.id.tv_price));

        // banners: the slide opens its page in the app, the strip in the browser
        assertEquals(View.VISIBLE, r.findViewById(R.id.banner2).getVisibility());
        // The slide opens the article in WebViewActivity; the strip below hands the same address
        // to the browser through ACTION_VIEW.
        r.findViewById(R.id.banner1).findViewById(R.id.imageView).performClick();
        assertEquals(server.url() + "/article/5", expect(WebViewActivity.class).getIntent().getStringExtra("url"));
        r.findViewById(R.id.banner2).findViewById(R.id.imageView).performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.url() + "/article/5", browser.getDataString());
        tap(r, R.id.tv_agree);
        expect(RechargeAgreementActivity.class);

        cell(r, R.id.recyclerView, 1).performClick();
        // Picking the 100 rule describes its gift and leaves WeChat selected.
        assertEquals("充值100元赠送10元", text(r, R.id.tv_describe));
        assertEquals(R.drawable.select_rb_icon, icon(r, R.id.iv_weixin));
        tap(r, R.id.tv_affirm);
        // Retried until the recharge exists on the server; within this test the recharges are
        // numbered 1, 2 and 3 in the order they are made.
        waitFor(() -> server.confirmPayment(payNo(1)));
        tap(r, R.id.ll_ali);
        tap(r, R.id.tv_affirm);
        waitFor(() -> server.confirmPayment(payNo(2)));
        settle();
        // Neither of the first two ways finishes the screen.
        assertFalse(r.isFinishing());
        tap(r, R.id.ll_bank);
        tap(r, R.id.tv_affirm);
        // The bank way starts BankPayWebActivity for a result with request code 104 and a URL that
        // carries the recharge number.
        ShadowActivity.IntentForResult bank = startedForResult(r);
        assertEquals(BankPayWebActivity.class.getName(), bank.intent.getComponent().getClassName());
        assertEquals(104, bank.requestCode);
        assertEquals(server.url() + "/pay/?type=recharge&billCode=" + payNo(3), bank.intent.getStringExtra("url"));
        assertTrue(server.confirmPayment(payNo(3)));
        // All three recharges are in the log, newest first, each with its gift.
        assertEquals(Arrays.asList("银行支付充值100.00元，赠送10.00元", "支付宝支付充值100.00元，赠送10.00元",
                "微信支付充值100.00元，赠送10.00元"), log());
        // back from the bank's page keeps the screen; the page's success (the bank's redirect) closes it
        shadowOf(r).receiveResult(bank.intent, Activity.RESULT_CANCELED, null);
        // A cancelled result from the bank page leaves the screen open.
        assertFalse(r.isFinishing());
        BankPayWebActivity page = Robolectric.buildActivity(BankPayWebActivity.class, bank.intent).setup().get();
        ViewGroup root = page.findViewById(R.id.root_view);
        // The page adds its WebView as the last child of root_view and loads the url extra.
        WebView web = (WebView) root.getChildAt(root.getChildCount() - 1);
        assertEquals(bank.intent.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        // Feeding the success redirect to the WebViewClient finishes the page; its result code,
        // passed back to the recharge screen, closes that screen.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "/pay/success?billCode=" + payNo(3));
        assertTrue(page.isFinishing());
        shadowOf(r).receiveResult(bank.intent, shadowOf(page).getResultCode(), null);
        assertTrue(r.isFinishing());
    }

    @Test
    public void bankOfferGoesByTheBankPage() throws Exception {
        RechargeActivity r = open("13900001112");
        cell(r, R.id.recyclerView1, 0).performClick();
        // Choosing the offer hides WeChat and Alipay and selects the bank way.
        assertEquals("交通银行卡充值100元赠送20元", text(r, R.id.tv_describe));
        assertEquals("交通银行卡专享", text(r, R.id.tv_activity_bank));
        assertEquals(View.GONE, r.findViewById(R.id.ll_weixin).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.ll_ali).getVisibility());
        assertEquals(R.drawable.select_rb_icon, icon(r, R.id.iv_bank));
        tap(r, R.id.tv_affirm);
        ShadowActivity.IntentForResult bank = startedForResult(r);
        assertEquals(104, bank.requestCode);
        // The offer's URL is built from a fixed address with the token, type bankcz and billCode
        // 101, not from server.url().
        assertEquals("https://app.pay-portal.example/pay/?token=" + SPUtils.getInstance(r).getToken() + "&type=bankcz&billCode=101",
                bank.intent.getStringExtra("url"));
        tap(r, R.id.tv_activity_desc);
        assertEquals(server.url() + "/article/5", expect(WebViewActivity.class).getIntent().getStringExtra("url"));

        // a rule again: WeChat is offered and chosen
        cell(r, R.id.recyclerView, 0).performClick();
        // Choosing a rule again shows WeChat, moves the selection back to it and clears the bank
        // label.
        assertEquals(View.VISIBLE, r.findViewById(R.id.ll_weixin).getVisibility());
        assertEquals(R.drawable.select_rb_icon, icon(r, R.id.iv_weixin));
        assertEquals(R.drawable.select_no_rb_icon, icon(r, R.id.iv_bank));
        assertEquals("", text(r, R.id.tv_activity_bank));
    }

    @Test
    public void customAmountAndRefusals() throws Exception {
        RechargeActivity r = open("13900001113");
        tap(r, R.id.tv_affirm);
        // With no amount chosen, the request is refused on the device with a toast.
        assertEquals("请选择金额", ShadowToast.getTextOfLatestToast());

        cell(r, R.id.recyclerView, 1).performClick();
        EditText custom = r.findViewById(R.id.et_custom);
        // Focusing the custom field hides the description and recolours the chosen rule's price to
        // color_45d08d.
        custom.requestFocus();
        settle();
        assertEquals(View.GONE, r.findViewById(R.id.tv_describe).getVisibility());
        assertEquals(r.getResources().getColor(R.color.color_45d08d),
                ((TextView) cell(r, R.id.recyclerView, 1).findViewById(R.id.tv_price)).getCurrentTextColor());
        custom.setText("12.5");
        // A custom amount gets no gift: 12.5 yields 赠送0元, and the server logs it as 12.50.
        assertEquals("充值12.5元赠送0元", text(r, R.id.tv_describe));
        tap(r, R.id.tv_affirm);
        waitFor(() -> server.confirmPayment(payNo(1)));
        assertEquals("微信支付充值12.50元", log().get(0));

        // the server's refusal is shown in the hint popup
        custom.setText("0");
        // Amount 0 is still sent; the refusal arrives asynchronously, so the test polls until the
        // popup shows.
        tap(r, R.id.tv_affirm);
        waitFor(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("请输入正确的充值金额", ((TextView) popup.getContentView().findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void weChatRechargeOverThePayScreenClosesOnlyItself() throws Exception {
        login("13900001114");
        // An order of 15.00 against the new user's balance of 0.00.
        Intent order = new Intent(RuntimeEnvironment.getApplication(), AffirmPayActivity.class)
                .putExtra("money", "15.00").putExtra("billCode", "P000");
        AffirmPayActivity pay = Robolectric.buildActivity(AffirmPayActivity.class, order).setup().get();
        settle();
        // the balance 0.00 is short: the popup offers a recharge
        tap(pay, R.id.tv_affirm);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Accepting the popup opens the recharge screen on top of the pay screen.
        popup.getContentView().findViewById(R.id.tv_affirm).performClick();
        RechargeActivity r = loaded(expect(RechargeActivity.class));
        cell(r, R.id.recyclerView, 0).performClick();
        tap(r, R.id.tv_affirm);
        waitFor(() -> server.confirmPayment(payNo(1)));
        // WeChat's answer: paid, with the extData of the request
        PayResp resp = new PayResp();
        resp.extData = "recharge";
        // The response is delivered by calling onResp directly on a built WXPayEntryActivity.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        // The recharge screen closes and shows the balance 50.00 from rule cell 0.
        waitFor(r::isFinishing);
        assertEquals("50.00", text(r, R.id.tv_balance));
        settle();
        // The pay screen underneath stays open.
        assertFalse(pay.isFinishing());
    }
}
