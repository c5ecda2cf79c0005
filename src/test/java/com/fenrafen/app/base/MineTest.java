/*
 * Robolectric tests open MainActivity through the inherited startMain, switch to the mine tab with
 * mine, and check its texts and what each row starts. tap clicks a view and settles, so the
 * started activity or popup is in place before the checks. The coupon test plays both sides of a
 * result request: it builds MycouponActivity from the captured intent, picks a coupon, and hands
 * the result back to MainActivity. CarTest's popup and field helpers read the mine fragment's
 * private share sheet and share bean.
 */
package com.fenrafen.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrafen.app.AppTest;
import com.fenrafen.app.R;
import com.fenrafen.app.mine.AboutMineActivity;
import com.fenrafen.app.mine.CarTest;
import com.fenrafen.app.mine.FeedBackActivity;
import com.fenrafen.app.mine.MyCarActivity;
import com.fenrafen.app.mine.MyCenterActivity;
import com.fenrafen.app.mine.MyInvoiceActivity;
import com.fenrafen.app.mine.MyMemberActivity;
import com.fenrafen.app.mine.MycouponActivity;
import com.fenrafen.baselibrary.base.BaseApplication;
import com.fenrafen.baselibrary.bean.ShareBean;
import com.fenrafen.baselibrary.bean.UniInfo;
import com.fenrafen.baselibrary.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import io.dcloud.feature.sdk.DCUniMPSDK;

/**
 * The mine tab: its header, its rows and what each opens, the coupon handed to the order tab,
 * the mini-program rows and the share sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends AppTest {

    private MainActivity mine(String mobile) throws Exception {
        MainActivity main = startMain(mobile);
        main.findViewById(R.id.tv_tab_mine).performClick();
        settle();
        return main;
    }

    private void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    @Test
    public void tabShowsTheUserAndOpensEachScreen() throws Exception {
        MainActivity main = mine("13900000101");
        // The nickname shows the mobile number with its middle four digits masked.
        assertEquals("139****0101", text(main, R.id.tv_nickName));
        assertEquals("0.00", text(main, R.id.tv_money));
        assertEquals("2", text(main, R.id.tv_coupon));
        assertEquals("版本：V3.7", text(main, R.id.tv_version));

        tap(main, R.id.iv_set);
        expect(MyCenterActivity.class);
        tap(main, R.id.rl_mycenter);
        expect(MyCenterActivity.class);
        tap(main, R.id.rl_mycar);
        expect(MyCarActivity.class);
        tap(main, R.id.rl_myinvoice);
        expect(MyInvoiceActivity.class);
        tap(main, R.id.rl_mymember);
        expect(MyMemberActivity.class);
        tap(main, R.id.rl_myopinion);
        expect(FeedBackActivity.class);
        tap(main, R.id.rl_aboutme);
        expect(AboutMineActivity.class);
    }

    @Test
    public void chosenCouponGoesToTheOrderTab() throws Exception {
        MainActivity main = mine("13900000102");
        tap(main, R.id.ll_coupon);
        // The coupon row starts MycouponActivity for a result, and the captured intent is reused
        // below both to build that screen and to match the request.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MycouponActivity.class.getName(), started.intent.getComponent().getClassName());
        // Built from the captured intent, the coupon screen sees the same extras the tab sent.
        MycouponActivity coupons = Robolectric.buildActivity(MycouponActivity.class, started.intent).setup().get();
        RecyclerView list = coupons.findViewById(R.id.recyclerView);
        // Rows arrive after the coupon request returns, so the test waits for the first one.
        waitFor(() -> list.getChildCount() > 0);
        // Tapping a row's tv_tag picks that coupon, finishing the screen with RESULT_OK and the
        // coupon code in its intent.
        list.getChildAt(0).findViewById(R.id.tv_tag).performClick();
        assertTrue(coupons.isFinishing());
        Intent result = shadowOf(coupons).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());

        // Passing the original intent lets the shadow find the request code the tab used.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        // OrderFragment keeps the chosen code in its static field code, and the order tab becomes
        // selected.
        assertEquals(result.getStringExtra("coupon"), OrderFragment.code);
        assertFalse(OrderFragment.code.isEmpty());
        assertTrue(main.findViewById(R.id.tv_tab_order).isSelected());
    }

    @Test
    public void miniProgramRowsOpenTheirPageWithTheToken() throws Exception {
        MainActivity main = mine("13900000103");
        SPUtils sp = SPUtils.getInstance(BaseApplication.appContext);
        // The rows read the stored mini-program info, so the test waits until useUni is 1.
        waitFor(() -> sp.getUseUni() == 1);
        UniInfo info = (UniInfo) sp.getUniInfo("uniInfo");
        tap(main, R.id.rl_kefu);
        DCUniMPSDK.UniMP opened = DCUniMPSDK.getInstance().getLastOpened();
        assertEquals(info.getAppid(), opened.getAppid());
        // The opened path is the info's kefu page with &token= and the stored token appended.
        assertEquals(info.getPage().getKefu() + "&token=" + sp.getToken(), opened.getRedirectPath());
    }

    @Test
    public void shareOpensTheSheetWithTheServersLink() throws Exception {
        MainActivity main = mine("13900000104");
        tap(main, R.id.rl_share);
        MineFragment tab = (MineFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get();
        // popup reads the fragment's private field sharePopup.
        PopupWindow sheet = CarTest.popup(tab, "sharePopup");
        assertTrue(sheet.isShowing());
        // The share link is the server's /article/3 path.
        assertEquals(server.url() + "/article/3", ((ShareBean) CarTest.field(tab, "shareBean")).getUrl());
        // Choosing the weixin option closes the sheet.
        sheet.getContentView().findViewById(R.id.tv_weixin).performClick();
        assertFalse(sheet.isShowing());
    }
}
