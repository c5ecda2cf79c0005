/*
 * Exercises the screens reached from the home page against the test server held in server: QR
 * scanning, plate search, traffic news, the web page screen and push messages. The helpers start
 * activities through Robolectric and run the main looper after clicks. They also wait for a toast
 * and then clear it, and they pull started intents for screens a test does not launch itself. Scan
 * results go straight into zxingview through deliverScanResult, so each test picks the text the
 * camera read. Replies.answerOnce overrides one server reply to reach the fallback paths.
 */
package com.fenrafen.app.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrafen.app.AppTest;
import com.fenrafen.app.R;
import com.fenrafen.app.base.MainActivity;
import com.fenrafen.app.order.OrderDetailActivity;
import com.fenrafen.baselibrary.base.BaseApplication;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.utils.SPUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.dcloud.feature.sdk.DCUniMPSDK;

import parkservice.Replies;

/**
 * The screens opened from the home page: scan to pay, find a car's order, traffic news, web pages
 * and messages.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest extends AppTest {

    private static SPUtils sp() {
        return SPUtils.getInstance(BaseApplication.appContext);
    }

    /**
     * Runs every task queued on the main looper after the click, so work posted by the click is
     * done before the next assertion.
     */
    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clearing the toast record after the match means a later wait for the same text needs a new
     * toast.
     */
    private static void toast(String expected) {
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** The next screen of that class the app asked for, left for its own tests to run. */
    private static Intent started(Class<?> cls) {
        // A one-slot array lets the lambda hand the intent out, as a lambda can only capture
        // effectively final locals.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Drains started intents in order and drops those of other classes, so each call
            // consumes everything up to and including its match; an intent skipped here cannot be
            // found by a later call.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Runs the activity through create, start and resume with the given intent, which may be null.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Depth-first search for the first view of that type whose text equals the given text, or any
     * text when it is null; a type that is not a TextView needs a null text, because the text
     * check casts to TextView.
     */
    private static View find(View v, Class<?> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void homeOpensScannerMessagesAndNews() throws Exception {
        MainActivity main = startMain("13900000201");
        // Camera permission is granted before the scan button is tapped, so the scanner opens and
        // starts spotting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(main.findViewById(R.id.iv_qr_code));
        QRCodeActivity qr = expect(QRCodeActivity.class);
        assertTrue(qr.zxingview.isSpotting());

        tap(main.findViewById(R.id.iv_message));
        PushMessageActivity messages = expect(PushMessageActivity.class);
        assertEquals(messages.getString(R.string.messageTitle), messages.getTitle());
        String url = shadowOf(messages.wv).getLastLoadedUrl();
        // The message page comes from the server with the stored token as a query parameter.
        assertEquals(server.url() + "/index/message?token=" + sp().getToken(), url);
        // Fetches the same url directly to check the page the server sends for this user.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("绑定车辆后可查看停车记录"));
        }

        tap(main.findViewById(R.id.rl_traffic));
        expect(TrafficActivity.class);
    }

    @Test
    public void scannedLaneCodeOpensItsOrderOrTheSearchAndOtherTextAWebPage() throws Exception {
        login("13900000202");
        // A lane code url opens the order detail of the car at that lane, whose billCode must
        // equal the orderNumber the server reports for plate 浙B67890.
        open(QRCodeActivity.class, null).zxingview.deliverScanResult("https://app.parking.example/tcc/TCC001");
        String billCode = started(OrderDetailActivity.class).getStringExtra("billCode");
        Object order = RetrofitFactory.getInstance().getHttpApi().getOrderNo("浙B67890").blockingFirst().getData();
        // The order is read as a Gson tree to get its orderNumber field.
        assertEquals(new Gson().toJsonTree(order).getAsJsonObject().get("orderNumber").getAsString(), billCode);

        QRCodeActivity qr = open(QRCodeActivity.class, null);
        // A parking QR url with hikCode opens the plate search and closes the scanner.
        qr.zxingview.deliverScanResult("https://app.parking.example/wechat/parkQrcode/scan?hikCode=TCC003");
        expect(SearchCarActivity.class);
        assertTrue(qr.isFinishing());

        // Neither a lane path with an extra dash nor another host is handled as a lane code, so
        // each opens unchanged in the web page screen.
        String[] pages = {"https://app.parking.example/tcc/TCC-001", "https://shop.example/item?id=1"};
        for (String text : pages) {
            open(QRCodeActivity.class, null).zxingview.deliverScanResult(text);
            WebViewActivity web = expect(WebViewActivity.class);
            assertEquals(text, shadowOf(web.wv).getLastLoadedUrl());
        }

        // When only the next lane payment lookup answers with a null orderNumber, the same lane
        // code falls back to the plate search.
        Replies.answerOnce(server, "/api/Shinei/getLaneVehiclePaymentInfo", Collections.singletonMap("orderNumber", null));
        open(QRCodeActivity.class, null).zxingview.deliverScanResult("https://app.parking.example/tcc/TCC001");
        expect(SearchCarActivity.class);
    }

    @Test
    public void miniProgramAddressWaitsForTheRuntimeAndTheCameraComesBack() throws Exception {
        login("13900000203");
        ActivityController<QRCodeActivity> c = Robolectric.buildActivity(QRCodeActivity.class).setup();
        QRCodeActivity qr = c.get();
        // Stopping the scanner stops the camera, and restarting brings it back spotting.
        c.pause().stop();
        assertFalse(qr.zxingview.isCameraStarted());
        c.restart().start().resume();
        assertTrue(qr.zxingview.isCameraStarted());
        assertTrue(qr.zxingview.isSpotting());

        // With useUni at 3, a mini program path only shows the download failure toast and the
        // scanner stays open; with 1 and the uni info stored, the same path opens the mini program
        // and closes the scanner.
        sp().putUseUni(3);
        assertTrue(qr.zxingview.deliverScanResult("pages/order/unpaid?from=app"));
        toast("资源下载失败，请联系管理员或重启应用");
        assertFalse(qr.isFinishing());
        sp().putUseUni(1);
        sp().putUniInfo("uniInfo", RetrofitFactory.getInstance().getHttpApi().getUniInfo().blockingFirst().getData());
        assertTrue(qr.zxingview.deliverScanResult("pages/order/unpaid?from=app"));
        DCUniMPSDK.UniMP opened = DCUniMPSDK.getInstance().getLastOpened();
        assertEquals("__UNI__PARK001", opened.getAppid());
        // The app appends the stored token to the scanned path before opening the mini program.
        assertEquals("pages/order/unpaid?from=app&token=" + sp().getToken(), opened.getRedirectPath());
        assertTrue(qr.isFinishing());
    }

    /**
     * Finds the key by its label and sends its codes to the view's listener; the getter is reached
     * by reflection because KeyboardView does not make it public. An unknown label fails the test.
     */
    private static void press(KeyboardView kv, String label) throws Exception {
        Method m = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        m.setAccessible(true);
        for (Keyboard.Key key : kv.getKeyboard().getKeys()) {
            if (label.equals(key.label.toString())) {
                ((KeyboardView.OnKeyboardActionListener) m.invoke(kv)).onKey(key.codes[0], key.codes);
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }

    @Test
    public void plateTypedOnTheKeyboardsFindsTheOrderAndPhonesDial() throws Exception {
        login("13900000204");
        SearchCarActivity s = open(SearchCarActivity.class, null);
        // The two service phone numbers from the server are listed before the form is used.
        waitFor(() -> s.phoneRecycler.getAdapter().getItemCount() == 2);
        tap(s.findViewById(R.id.tv_query));
        toast("请输入车牌号");

        // A touch on the plate field shows the province keyboard, and picking a province swaps it
        // for the letter and digit keyboard.
        s.et_input.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, s.carKeyboard.getVisibility());
        press(s.carKeyboard, "浙");
        assertEquals(View.VISIBLE, s.engAndNumKeyboard.getVisibility());
        assertEquals(View.GONE, s.carKeyboard.getVisibility());
        // 删除 removes the last character, so A123456 after the province leaves 浙A12345.
        for (String k : new String[]{"A", "1", "2", "3", "4", "5", "6", "删除"}) {
            press(s.engAndNumKeyboard, k);
        }
        assertEquals("浙A12345", s.et_input.getText().toString());
        tap(s.findViewById(R.id.tv_query));
        // The server has no record in the lot for 浙A12345.
        toast("未查询到该车辆的在场记录");

        s.et_input.setText("");
        press(s.carKeyboard, "浙");
        for (String k : new String[]{"B", "6", "7", "8", "9", "0"}) {
            press(s.engAndNumKeyboard, k);
        }
        tap(s.findViewById(R.id.tv_query));
        // 浙B67890 is in the lot, so its order detail opens and the search closes.
        assertNotNull(started(OrderDetailActivity.class).getStringExtra("billCode"));
        assertTrue(s.isFinishing());

        // A null orderNumber from the next build call keeps the search open.
        Replies.answerOnce(server, "/api/Shinei/build", Collections.singletonMap("orderNumber", null));
        SearchCarActivity again = open(SearchCarActivity.class, null);
        again.et_input.setText("浙B67890");
        tap(again.findViewById(R.id.tv_query));
        settle();
        assertFalse(again.isFinishing());

        // Tapping a phone number starts a dial intent holding that number.
        tap(s.phoneRecycler.getChildAt(0).findViewById(R.id.tv_phone));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88000001", dial.getDataString());
    }

    /**
     * Collects the TrafficFragment pages held by the activity's fragment manager, in the manager's
     * order.
     */
    private static List<TrafficFragment> tabs(TrafficActivity t) {
        List<TrafficFragment> list = new ArrayList<>();
        for (Fragment f : t.getSupportFragmentManager().getFragments()) {
            if (f instanceof TrafficFragment) {
                list.add((TrafficFragment) f);
            }
        }
        return list;
    }

    /**
     * One item of a non-zero type counts as no rows: a search with no match shows only the empty
     * view and gives 0.
     */
    private static int rows(TrafficFragment f) {
        RecyclerView.Adapter<?> a = f.contentRecycler.getAdapter();
        return a.getItemCount() == 1 && a.getItemViewType(0) != 0 ? 0 : a.getItemCount(); // 0: the empty view
    }

    @Test
    public void newsTabsSearchPagesAndOpenArticles() {
        TrafficActivity t = open(TrafficActivity.class, null);
        SlidingTabLayout tabLayout = t.findViewById(R.id.tabLayout);
        // Both the four tab titles and their four fragments must exist before titles and lists are
        // read.
        waitFor(() -> tabLayout.getTabCount() == 4 && tabs(t).size() == 4);
        assertEquals("全部", tabLayout.getTitleView(0).getText().toString());
        assertEquals("停车指南", tabLayout.getTitleView(2).getText().toString());
        TrafficFragment all = tabs(t).get(0);
        // The all tab lists six articles and a banner of three.
        waitFor(() -> rows(all) == 6 && all.banner.getAdapter() != null);
        assertEquals(3, all.banner.getAdapter().getCount());

        // Selecting the third tab, the parking guide, loads its two articles.
        t.viewPage.setCurrentItem(2);
        TrafficFragment guide = tabs(t).get(2);
        waitFor(() -> rows(guide) == 2);

        TextView search = t.findViewById(R.id.et_search);
        search.setText("施工");
        // The search from the keyboard action filters every tab: one match in all, none in the
        // guide.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(all) == 1 && rows(guide) == 0);
        // Refreshing keeps the search term, so the single match stays.
        all.refresh.autoRefresh();
        waitFor(() -> !all.refresh.isRefreshing());
        assertEquals(1, rows(all));
        // Loading more on a one-item result ends the list, after which autoLoadMore returns false.
        all.refresh.autoLoadMore();
        waitFor(() -> !all.refresh.isLoading());
        assertFalse(all.refresh.autoLoadMore());

        // Runs pending layout so the filtered row exists before it is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tap(all.contentRecycler.getChildAt(0).findViewById(R.id.item_view));
        WebViewActivity article = expect(WebViewActivity.class);
        // Articles open with their server url and sharing turned on.
        assertEquals(server.url() + "/article/2", article.getIntent().getStringExtra("url"));
        assertTrue(article.getIntent().getBooleanExtra("share", false));

        // the screen opened again starts with an empty search, and so do its lists
        TrafficActivity again = open(TrafficActivity.class, null);
        waitFor(() -> tabs(again).size() == 4 && rows(tabs(again).get(0)) == 6);
        assertEquals("", ((TextView) again.findViewById(R.id.et_search)).getText().toString());
    }

    @Test
    public void webPageTitleReachesTheTopBarAndShareOpensTheSheet() {
        // The web page screen takes its url and share flag from the intent extras.
        Intent intent = new Intent().putExtra("url", server.url() + "/article/3").putExtra("share", true);
        WebViewActivity w = open(WebViewActivity.class, intent);
        assertEquals(server.url() + "/article/3", shadowOf(w.wv).getLastLoadedUrl());
        View decor = w.getWindow().getDecorView();
        // Until the page reports a title, the top bar shows the default web title string.
        assertNotNull(find(decor, TextView.class, w.getString(R.string.webTitle)));
        // The chrome client's title callback puts the page's title in the top bar.
        shadowOf(w.wv).getWebChromeClient().onReceivedTitle(w.wv, "如何在线缴纳停车费");
        assertNotNull(find(decor, TextView.class, "如何在线缴纳停车费"));

        // The first ImageView in the tree is the share button here; with share set it is visible.
        ImageView share = (ImageView) find(decor, ImageView.class, null);
        assertEquals(View.VISIBLE, share.getVisibility());
        tap(share);
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        // Choosing WeChat in the sheet closes it.
        tap(sheet.getContentView().findViewById(R.id.tv_weixin));
        assertFalse(sheet.isShowing());

        // links open in the same view
        shadowOf(w.wv).getWebViewClient().shouldOverrideUrlLoading(w.wv, server.url() + "/article/4");
        assertEquals(server.url() + "/article/4", shadowOf(w.wv).getLastLoadedUrl());
    }
}
