/*
 * Drives the home tab of MainActivity end to end against the replacement server: each test
 * registers a fresh user, starts the app through the launch screen, then taps views and checks
 * what the tab shows and which activities, services or mini-program pages it opens. The view
 * helpers all read the HomepageFragment that start stores in the home field, so start must run
 * before any of them. Started activities are mostly read as intents from Robolectric's queue
 * rather than created, and drain empties that queue after start so only a test's own taps are
 * looked at. Some tests set stored flags, the installed version code or an app-op mode before
 * start to steer which start-up popups appear.
 */
package com.fenrafen.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrafen.app.AppTest;
import com.fenrafen.app.R;
import com.fenrafen.app.homepage.PushMessageActivity;
import com.fenrafen.app.homepage.QRCodeActivity;
import com.fenrafen.app.homepage.TrafficActivity;
import com.fenrafen.app.homepage.WebViewActivity;
import com.fenrafen.app.login_register.LoginRegisterActivity;
import com.fenrafen.app.mine.MyCarActivity;
import com.fenrafen.app.mine.MyInvoiceActivity;
import com.fenrafen.app.mine.MyMemberActivity;
import com.fenrafen.app.mine.RechargeActivity;
import com.fenrafen.app.order.AffirmPayActivity;
import com.fenrafen.app.order.OrderDetailActivity;
import com.fenrafen.app.order.StatisticsActivity;
import com.fenrafen.app.popupwindow.AdvPopup;
import com.fenrafen.baselibrary.base.BaseApplication;
import com.fenrafen.baselibrary.bean.BannerBean;
import com.fenrafen.baselibrary.bean.GundongBean;
import com.fenrafen.baselibrary.bean.HomePageUserBean;
import com.fenrafen.baselibrary.retrofit.HttpApi;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.utils.SPUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.dcloud.feature.sdk.DCUniMPSDK;

/** The home tab, from the app's start against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    /**
     * App-op name whose mode decides whether the app holds all-files access; the update test
     * switches it from errored to allowed around the settings screen.
     */
    private static final String MANAGE_STORAGE = "android:manage_external_storage";
    private MainActivity main;
    private HomepageFragment home;

    /**
     * Logs in and launches through startMain, then picks the HomepageFragment out of
     * MainActivity's fragments; get throws if no such fragment exists. The wait for the unread
     * count to become visible holds start until the tab has shown that answer.
     */
    private void start(String mobile) throws Exception {
        main = startMain(mobile);
        home = (HomepageFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomepageFragment).findFirst().get();
        waitFor(() -> view(R.id.tv_unreadcount).getVisibility() == View.VISIBLE);
        drain();
    }

    /** Forgets the activities started so far: only what the test's taps start is looked at. */
    private void drain() {
        // Two queues are emptied, intents started for a result and plain started intents; each
        // poll removes one entry, so the empty body loops until both return null.
        while (shadowOf((Activity) main).getNextStartedActivityForResult() != null || started() != null) {
            continue;
        }
    }

    /**
     * Searches only inside the home tab's view, so ids outside it, such as the tab bar, are read
     * from main directly.
     */
    private <T extends View> T view(int id) {
        return home.getView().findViewById(id);
    }

    /** Taps a view bound by ButterKnife, then lets its debounce end (it is shared by all tests). */
    private void tap(int id) {
        view(id).performClick();
        // Without running the posted work after the click, a second tap in the same test would
        // find the shared debounce still shut and be dropped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Direct API calls change data on the server or fetch expected figures without touching the
     * screen.
     */
    private static HttpApi api() {
        return RetrofitFactory.getInstance().getHttpApi();
    }

    private static SPUtils sp() {
        return SPUtils.getInstance(BaseApplication.appContext);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The user adds a car elsewhere and pulls the home page down. */
    private void addCarAndRefresh(String plate) {
        // The car is added on the server only; the pull makes the tab reload, and the wait ends
        // once the card shows the plate.
        api().addCar(plate, "蓝", "普通").blockingFirst();
        pull();
        waitFor(() -> plate.equals(text(R.id.tv_car_code)));
    }

    /** Pulls the home page down once the last pull has ended. */
    private void pull() {
        SmartRefreshLayout refresh = view(R.id.refreshLayout);
        // autoRefresh is asserted true, so a new refresh must start; waiting for the running one
        // to end first keeps it from being in the way.
        waitFor(() -> !refresh.isRefreshing());
        assertTrue(refresh.autoRefresh());
    }

    /** The next activity started, without creating it. */
    private static Intent started() {
        // Consumes the intent: each call returns the next one in the queue, so two checks on one
        // start would see different intents.
        return shadowOf(app()).getNextStartedActivity();
    }

    private static void assertStarted(Class<? extends Activity> cls) {
        Intent intent = started();
        // The simple name is the failure message when nothing was started; the full class name is
        // then compared.
        assertNotNull(cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    private void tapButton(String name) {
        RecyclerView grid = view(R.id.buttonRecycler);
        // Only the grid's current children are searched, so a button not laid out is reported as
        // missing, and the tap goes to the item's ll_item view rather than its label.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.tv_button_name)).getText().toString())) {
                item.findViewById(R.id.ll_item).performClick();
                return;
            }
        }
        throw new AssertionError("no button " + name);
    }

    private static PopupWindow popup() {
        // The latest popup Robolectric recorded, which may already be dismissed; popupView checks
        // isShowing before using it.
        return shadowOf(app()).getLatestPopupWindow();
    }

    /** The user allows what was asked in the system's permission dialog. */
    private void grantAskedPermissions() {
        ShadowActivity.PermissionsRequest request = shadowOf((Activity) main).getLastRequestedPermission();
        // Grants exactly the permissions of the last request and then delivers the answer to main
        // by hand. A new int array is all zeros, which equals PERMISSION_GRANTED for every entry.
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    private static void installedVersion(int versionCode) throws Exception {
        // Rewrites the version code Robolectric reports for the app's own package, so a test picks
        // which update popup start-up leads to; 36 and 29 lead to different ones below.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = versionCode;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void homeLoadsItsSectionsAndRefreshes() throws Exception {
        start("13900000601");
        // Both banners are shown, and banner1's first page holds the two notice lines, tv_1 and
        // tv_2.
        assertEquals(View.VISIBLE, view(R.id.banner).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.banner3).getVisibility());
        assertEquals("春节期间市区路边停车位免费停放，详见交通资讯。", ((TextView) ((View) view(R.id.banner1)).findViewById(R.id.tv_1)).getText().toString());
        assertEquals("绑定车辆后可查看停车记录并在线缴费。", ((TextView) ((View) view(R.id.banner1)).findViewById(R.id.tv_2)).getText().toString());
        // The grid fills after the answers arrive, so its children are awaited before the first
        // button's name is read.
        waitFor(() -> ((RecyclerView) view(R.id.buttonRecycler)).getChildCount() > 2);
        assertEquals("商家优惠", ((TextView) ((RecyclerView) view(R.id.buttonRecycler)).getChildAt(0).findViewById(R.id.tv_button_name)).getText());
        assertEquals("2", text(R.id.tv_unreadcount));
        assertEquals(View.VISIBLE, view(R.id.tv_point).getVisibility());
        // the notices take the free width beside 公告; the traffic entry and its dot stay in the row
        View notices = view(R.id.banner1), traffic = view(R.id.rl_traffic);
        assertTrue(notices.getWidth() > 100 && notices.getRight() <= traffic.getLeft());
        assertTrue(traffic.getRight() <= ((View) traffic.getParent()).getWidth());
        // The dot is compared with the traffic entry's width, not its right edge, because the
        // dot's getRight is measured inside that entry.
        assertTrue(view(R.id.tv_point).getRight() <= traffic.getWidth());
        assertEquals("13900000601", sp().getUserInfoBean().getMobile());
        // Besides the views, the stored user's mobile and MainActivity's static coupon count are
        // checked.
        assertEquals("2", MainActivity.couponCount);

        // opening the news clears the red dot on the next pull
        tap(R.id.rl_traffic);
        // The traffic screen's intent is only consumed and never created, so the dot can clear
        // only from what the home tab itself did on the tap.
        assertStarted(TrafficActivity.class);
        pull();
        waitFor(() -> view(R.id.tv_point).getVisibility() == View.GONE);

        // the session ends elsewhere: the next pull opens login and closes the tabs (the last pull's
        // answer stores the token, so the session ends once it has come)
        waitFor(() -> !((SmartRefreshLayout) view(R.id.refreshLayout)).isRefreshing());
        sp().putToken("gone");
        pull();
        // expect skips any other starts and fails after its 15 second limit if the login screen
        // never opens.
        expect(LoginRegisterActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void pageOfOneNoticeShowsOneLine() throws Exception {
        start("13900000602");
        Banner banner1 = view(R.id.banner1);
        // The notice banner is fed one page holding a single notice, built from JSON without the
        // server, to check that the second line is blanked rather than left with earlier text.
        GundongBean only = new Gson().fromJson("{\"text\":\"只有一条\"}", GundongBean.class);
        banner1.setDatas(Collections.singletonList(Collections.singletonList(only)));
        settle();
        assertEquals("只有一条", ((TextView) banner1.findViewById(R.id.tv_1)).getText().toString());
        assertEquals("", ((TextView) banner1.findViewById(R.id.tv_2)).getText().toString());
    }

    /** Advances the clock past the 10 s poll and waits for the card to show the plate. */
    private void poll(String plate) {
        // idleFor moves the looper's clock ten seconds at once, so the poll's timer fires without
        // a real wait; waitFor then lets the answer arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> plate.equals(text(R.id.tv_car_code)));
    }

    @Test
    public void currentStayCardIsPolledAndOpensThePricePage() throws Exception {
        start("13900000603");
        // A new user has no car, so the card starts with its empty duration and entry time.
        assertEquals("0分钟", text(R.id.tv_parking_time));
        assertEquals("入场时间：无", text(R.id.tv_into_time));
        // The car is added through the API, not the screen, so only the next poll can bring it
        // onto the card.
        api().addCar("浙B67890", "蓝", "普通").blockingFirst();
        poll("浙B67890");
        // An indoor stay hides the roadside block and shows the indoor icon instead.
        assertEquals(View.GONE, view(R.id.ll_roadside).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.iv_indoor).getVisibility());
        assertEquals("市民中心地下停车场", text(R.id.tv_location));
        assertEquals("当前停车信息仅供参考", text(R.id.tv_hint));
        tap(R.id.tv_pricedic);
        // The price link's query carries a type and page_id taken from the stay on the card; the
        // indoor stay gives type 1 and page 1.
        assertTrue(started().getStringExtra("url").endsWith("costDescription.html?type=1&page_id=1"));

        // a roadside stay (listed first by the server) takes the card at the next poll
        api().addCar("浙A12345", "蓝", "普通").blockingFirst();
        poll("浙A12345");
        assertEquals(View.VISIBLE, view(R.id.ll_roadside).getVisibility());
        assertEquals(View.GONE, view(R.id.iv_indoor).getVisibility());
        assertEquals("B012", text(R.id.tv_parking1));
        // The roadside stay fills tv_parking1 and leaves tv_parking2 empty.
        assertEquals("", text(R.id.tv_parking2));
        // The entry time starts with a four-digit year, and the duration text includes the hours
        // unit.
        assertTrue(text(R.id.tv_into_time).matches("入场时间：\\d{4}-.*"));
        assertTrue(text(R.id.tv_parking_time).contains("小时"));
        tap(R.id.tv_pricedic);
        assertTrue(started().getStringExtra("url").endsWith("type=2&page_id=2"));
    }

    @Test
    public void firstUnpaidOrderOpensItsDetail() throws Exception {
        start("13900000604");
        // Before any car is added the current-order block is hidden; it shows after the car is
        // added and the tab is refreshed.
        assertEquals(View.GONE, view(R.id.ll_current_order).getVisibility());
        addCarAndRefresh("浙A12345");
        waitFor(() -> view(R.id.ll_current_order).getVisibility() == View.VISIBLE);
        // The first unpaid order's bill code is fetched straight from the API to compare with the
        // extra the detail screen receives.
        String first = api().getOrderList(2, "", "待缴费", "", 1, "", "").blockingFirst().getData().getData().get(0).getBillCode();
        RecyclerView orders = view(R.id.orderRecyclerView);
        // Exactly one order row is awaited on the home tab before its more link is tapped.
        waitFor(() -> orders.getChildCount() == 1);
        orders.getChildAt(0).findViewById(R.id.tv_homepage_more).performClick();
        Intent intent = started();
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(first, intent.getStringExtra("billCode"));
    }

    @Test
    public void myDataShowsTheFiguresAndOpensStatistics() throws Exception {
        start("13900000605");
        addCarAndRefresh("浙A12345");
        // Expected figures are fetched from the API rather than fixed, and the wait on the order
        // count covers the refresh still arriving.
        HomePageUserBean figures = api().getUserInfo().blockingFirst().getData();
        waitFor(() -> figures.getOrderCount().equals(text(R.id.tv_ordercounts)));
        assertEquals(figures.getMoneyCount(), text(R.id.tv_moeneycounts));
        assertEquals(figures.getArrears(), text(R.id.tv_debt));

        tap(R.id.tv_mydata);
        StatisticsActivity statistics = expect(StatisticsActivity.class);
        // The statistics screen shows the same figures, with units appended to money and count
        // while arrears stays bare.
        assertEquals(figures.getMoneyCount() + "元", ((TextView) statistics.findViewById(R.id.tv_moeneycounts)).getText().toString());
        assertEquals(figures.getArrears(), ((TextView) statistics.findViewById(R.id.tv_debt)).getText().toString());
        assertEquals(figures.getOrderCount() + "次", ((TextView) statistics.findViewById(R.id.tv_ordercounts)).getText().toString());
        // ll_mydata is looked up in the home tab, not the statistics screen, and the screen it
        // starts carries the arrears as an extra.
        tap(R.id.ll_mydata);
        assertEquals(figures.getArrears(), started().getStringExtra("arrears"));
    }

    private static View popupView(int id) {
        PopupWindow window = popup();
        // Null unless the latest popup is still showing, so waitFor can poll for a particular
        // popup by an id in its content.
        return window == null || !window.isShowing() ? null : window.getContentView().findViewById(id);
    }

    @Test
    public void startUpChainGuidesThenUpdatesThenShowsTheAd() throws Exception {
        // With installed version 36 and the guide flag still at its default true, start-up shows
        // the guide and then the update popup.
        installedVersion(36);
        start("13900000606");
        waitFor(() -> popupView(R.id.iv_konw) != null);
        View know = popupView(R.id.iv_konw);
        // Three taps on the same button step through the guide; after them the guide flag is
        // stored as false.
        for (int i = 0; i < 3; i++) {
            know.performClick();
        }
        assertFalse(sp().isGuidanceImg());
        waitFor(() -> popupView(R.id.tv_content) != null);
        assertEquals("1. 新增室内停车场扫码缴费\n2. 优化订单列表", ((TextView) popupView(R.id.tv_content)).getText().toString());

        // the download needs all-files access, granted on its settings screen
        shadowOf(app().getSystemService(AppOpsManager.class)).setMode(MANAGE_STORAGE, app().getApplicationInfo().uid, app().getPackageName(), AppOpsManager.MODE_ERRORED);
        // With the op errored, confirming the update opens the all-files settings screen for a
        // result; once the mode is allowed and that result is fed back, the download service is
        // started.
        popupView(R.id.tv_affirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf((Activity) main).getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.intent.getAction());
        shadowOf(app().getSystemService(AppOpsManager.class)).setMode(MANAGE_STORAGE, app().getApplicationInfo().uid, app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf((Activity) main).receiveResult(settings.intent, Activity.RESULT_OK, null);
        Intent download = shadowOf(app()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        // The service is handed the APK url built on the replacement server's base url.
        assertEquals(server.url() + "/download/park-3.7.apk", download.getStringExtra("url"));

        // closing the update popup moves on to the popup ad, counted once
        waitFor(() -> popupView(R.id.img) != null);
        // Once the ad popup shows, its counter under this key has reached one.
        assertEquals(1, sp().getLunchGG("homepageid5"));

        // drain clears earlier starts so the next started intent comes from the service, which is
        // created and started by hand here; it ends by asking to view a package archive through a
        // content Uri.
        drain();
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        final Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = started()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content", install[0].getData().getScheme());
    }

    @Test
    public void forcedUpdateRefusedClosesTheApp() throws Exception {
        // Version 29 with the guide switched off leads straight to the update popup whose cancel
        // finishes the main activity.
        installedVersion(29);
        sp().setGuidanceImg(false);
        start("13900000607");
        waitFor(() -> popupView(R.id.tv_cancle) != null);
        popupView(R.id.tv_cancle).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void popupAdIsShownUpToItsCount() throws Exception {
        // The guide is switched off so the ad popup is the first to show after the login.
        sp().setGuidanceImg(false);
        start("13900000608");
        waitFor(() -> popupView(R.id.img) != null);
        PopupWindow ad = popup();
        assertEquals(1, sp().getLunchGG("homepageid5"));
        popupView(R.id.rl_img).performClick();
        assertFalse(ad.isShowing());

        // the next start: the ad has been shown as often as it may be
        Robolectric.buildActivity(MainActivity.class).setup();
        long end = System.currentTimeMillis() + 2500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertTrue(popup() == ad && !ad.isShowing());
        assertEquals(1, sp().getLunchGG("homepageid5"));

        // an ad with no action only closes when tapped
        new AdvPopup(main, home.getView()).showPopupWindow(new Gson().fromJson("{\"id\":10,\"s\":5}", BannerBean.class));
        popupView(R.id.img).performClick();
        assertFalse(popup().isShowing());
    }

    @Test
    public void functionGridOpensMiniProgramsAndInvoices() throws Exception {
        start("13900000609");
        // The grid is used once the stored mini-program state reads 1 and six buttons are laid
        // out.
        waitFor(() -> sp().getUseUni() == 1 && ((RecyclerView) view(R.id.buttonRecycler)).getChildCount() == 6);
        String[][] pages = {{"无感支付", "pages/pay/start?from=app"}, {"市民监督", "pages/supervise/index?from=app"},
                {"ETC办理", "pages/etc/index?from=app"}, {"商家优惠", "pages/store/index?from=app"},
                {"代缴费", "pages/order/unpaid?from=app"}};
        // Each button opens the same mini-program at its own page, with the stored token appended
        // to the path.
        for (String[] page : pages) {
            tapButton(page[0]);
            DCUniMPSDK.UniMP opened = DCUniMPSDK.getInstance().getLastOpened();
            assertEquals("__UNI__PARK001", opened.getAppid());
            assertEquals(page[1] + "&token=" + sp().getToken(), opened.getRedirectPath());
        }
        // the store and pay-for-others pages hand their order to the app's payment
        for (String name : new String[]{"商家优惠", "代缴费"}) {
            tapButton(name);
            Map<String, String> order = new HashMap<>();
            order.put("price", "12.50");
            // The bill code differs per button because the two names differ in length.
            order.put("billCode", "B" + name.length());
            // deliverEvent sends openOrderPay as the mini-program would; the app answers by
            // starting AffirmPayActivity with the price and bill code and by closing the
            // mini-program.
            assertTrue(DCUniMPSDK.getInstance().deliverEvent("openOrderPay", order));
            Intent pay = started();
            assertEquals(AffirmPayActivity.class.getName(), pay.getComponent().getClassName());
            assertEquals("12.50", pay.getStringExtra("money"));
            assertEquals("B" + name.length(), pay.getStringExtra("billCode"));
            assertTrue(DCUniMPSDK.getInstance().getLastOpened().isClosed());
        }
        tapButton("电子发票");
        assertStarted(MyInvoiceActivity.class);
    }

    @Test
    public void miniProgramsWaitForTheirResources() throws Exception {
        start("13900000610");
        waitFor(() -> sp().getUseUni() == 1);
        String[] toasts = {"加载中，此功能需要读写权限，需要您同意授权", null, "资源解析失败，请联系管理员或重启应用",
                "资源下载失败，请联系管理员或重启应用", "该功能暂不支持，您需重启应用并授权存储功能"};
        // Each stored state apart from 1 gets its own toast, and the tap must leave the last
        // opened mini-program unchanged; index 1 is skipped because that state opens the page
        // instead.
        for (int state = 0; state < toasts.length; state++) {
            if (toasts[state] == null) {
                continue;
            }
            sp().putUseUni(state);
            DCUniMPSDK.UniMP before = DCUniMPSDK.getInstance().getLastOpened();
            tapButton("无感支付");
            assertEquals(toasts[state], ShadowToast.getTextOfLatestToast());
            assertTrue(before == DCUniMPSDK.getInstance().getLastOpened());
        }
    }

    /** Binds the banner's item at position and taps its picture. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tapBanner(int bannerId, int position) {
        Banner banner = view(bannerId);
        BannerAdapter adapter = banner.getAdapter();
        // The adapter is driven by hand: a holder is created and bound to the item at position
        // with the real count, so items off screen can be tapped too.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(banner, 0);
        adapter.onBindView(holder, adapter.getData(position), position, adapter.getRealCount());
        holder.itemView.findViewById(R.id.imageView).performClick();
    }

    @Test
    public void bannerTapsFollowTheirClickEvent() throws Exception {
        start("13900000611");
        // banner3's tap opens a mini-program page, so the ready state is awaited first.
        waitFor(() -> sp().getUseUni() == 1);
        // The items' click events lead in turn to the in-app web view, the recharge screen, an
        // outside view of an article url and, in banner3, a mini-program page marked from=banner.
        tapBanner(R.id.banner, 0);
        Intent web = started();

        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url() + "/article/2", web.getStringExtra("url"));
        tapBanner(R.id.banner, 1);
        assertStarted(RechargeActivity.class);
        tapBanner(R.id.banner, 2);
        Intent browser = started();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.url() + "/article/6", browser.getDataString());
        tapBanner(R.id.banner3, 0);
        assertEquals("pages/etc/index?from=banner&token=" + sp().getToken(), DCUniMPSDK.getInstance().getLastOpened().getRedirectPath());
    }

    @Test
    public void entryRowOpensItsScreensAndTabs() throws Exception {
        start("13900000612");
        tap(R.id.iv_qr_code);
        // The QR entry asks for the camera first, and QRCodeActivity starts only once that request
        // is granted and answered.
        assertEquals(Manifest.permission.CAMERA, shadowOf((Activity) main).getLastRequestedPermission().requestedPermissions[0]);
        grantAskedPermissions();
        assertStarted(QRCodeActivity.class);
        tap(R.id.iv_message);
        assertStarted(PushMessageActivity.class);
        tap(R.id.tv_pay);
        assertStarted(MyMemberActivity.class);
        tap(R.id.tv_car_manage);
        assertStarted(MyCarActivity.class);
        tap(R.id.tv_order);
        // The order and find-carport entries switch main's tabs rather than start screens, so the
        // selected tab view in main is checked.
        assertTrue(main.findViewById(R.id.tv_tab_order).isSelected());
        tap(R.id.tv_find_carport);
        assertTrue(main.findViewById(R.id.tv_tab_map).isSelected());
    }
}
