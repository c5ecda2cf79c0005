/*
 * Robolectric tests drive LaunchActivity and MainActivity through the app's start. They check
 * which activity each path starts, through the inherited expect, and what each path leaves in the
 * SPUtils preferences. Every test builds a fresh launch screen with launch() and reads the stored
 * flags through sp(), so all tests share the preferences behind BaseApplication.appContext.
 * Later-launch tests first call login, or write the first-launch flag and a token, so the
 * agreement is skipped. Tests that need requests to fail stop the inherited server before
 * launching.
 */
package com.fenrafen.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenrafen.app.AppTest;
import com.fenrafen.app.R;
import com.fenrafen.app.homepage.WebViewActivity;
import com.fenrafen.app.login_register.AgreementActivity;
import com.fenrafen.app.login_register.LoginRegisterActivity;
import com.fenrafen.baselibrary.base.BaseApplication;
import com.fenrafen.baselibrary.base.BaseFragment;
import com.fenrafen.baselibrary.bean.UniInfo;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import parkservice.Replies;

/**
 * The start of the app: the agreement on the first launch, the splash ad and the token check on
 * later ones, and the tab host with its mini-program info.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {

    private LaunchActivity launch() {
        // setup() runs create, start and resume, so the layout is in place and any start-up
        // request has been sent before the test reads a view.
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    private SPUtils sp() {
        return SPUtils.getInstance(BaseApplication.appContext);
    }

    @Test
    public void firstLaunchAsksForTheAgreement() {
        LaunchActivity launch = launch();
        assertEquals(View.VISIBLE, launch.findViewById(R.id.rl_agreement).getVisibility());
        assertEquals(View.GONE, launch.findViewById(R.id.RL_launch).getVisibility());

        launch.findViewById(R.id.tv_agreement1).performClick();
        // The title of the agreement screen that opens tells which of the two links was tapped.
        assertEquals(launch.getString(R.string.agreement1), expect(AgreementActivity.class).getTitle());
        launch.findViewById(R.id.tv_agreement2).performClick();
        assertEquals(launch.getString(R.string.agreement2), expect(AgreementActivity.class).getTitle());
        // Cancelling finishes the launch screen but leaves the first-launch flag true, which is
        // why the second launch below shows the agreement again.
        launch.findViewById(R.id.tv_cancle).performClick();
        assertTrue(launch.isFinishing());
        assertTrue(sp().isFirstLaunch());

        LaunchActivity again = launch();
        // Affirming is the only step that clears the flag, opens login and leaves a push client id
        // registered.
        again.findViewById(R.id.tv_affirm).performClick();
        expect(LoginRegisterActivity.class);
        assertTrue(again.isFinishing());
        assertFalse(sp().isFirstLaunch());
        assertNotNull(PushManager.getInstance().getClientid(again));
    }

    @Test
    public void laterLaunchShowsTheAdThenChecksTheToken() throws Exception {
        login("13900000011");
        LaunchActivity launch = launch();
        // tv_jump becoming visible marks the ad as shown, and waitFor polls until then.
        waitFor(() -> launch.findViewById(R.id.tv_jump).getVisibility() == View.VISIBLE);
        // One showing raises the stored count for the ad id lunchid1 from nothing to 1.
        assertEquals(1, sp().getLunchGG("lunchid1"));
        launch.findViewById(R.id.iv_launch).performClick();
        // A tap on an ad with an action opens WebViewActivity on the URL the server gave, here its
        // /article/1 path.
        assertEquals(server.url() + "/article/1", expect(WebViewActivity.class).getIntent().getStringExtra("url"));
        // no skip: the countdown runs out and the valid token opens the tabs
        expect(MainActivity.class);
        assertTrue(launch.isFinishing());

        // an ad with no action: a tap does nothing and the countdown goes on
        JsonArray ads = new Gson().toJsonTree(RetrofitFactory.getInstance().getHttpApi().getBanner("启动画面").blockingFirst().getData()).getAsJsonArray();
        ads.get(0).getAsJsonObject().remove("clickeven");
        // Without clickeven, the first ad has no action; answerOnce queues this list as the reply
        // to the next /api/gg/li request only.
        Replies.answerOnce(server, "/api/gg/li", ads);
        LaunchActivity plain = launch();
        waitFor(() -> plain.findViewById(R.id.tv_jump).getVisibility() == View.VISIBLE);
        plain.findViewById(R.id.iv_launch).performClick();
        expect(MainActivity.class);
    }

    @Test
    public void usedUpAdGoesStraightToTheTokenCheck() throws Exception {
        login("13900000012");
        // A stored count of 3 for lunchid1 makes the launch skip the ad. tv_jump then stays gone
        // and the count is not raised.
        sp().putLunchGG("lunchid1", 3);
        LaunchActivity launch = launch();
        expect(MainActivity.class);
        assertEquals(View.GONE, launch.findViewById(R.id.tv_jump).getVisibility());
        assertEquals(3, sp().getLunchGG("lunchid1"));
    }

    @Test
    public void refusedTokenIsClearedAndLoginOpens() {
        sp().putFirstLaunch(false);
        // The token is written directly rather than through login, and the check ends on login
        // with the stored token emptied.
        sp().putToken("gone");
        LaunchActivity launch = launch();
        waitFor(() -> launch.findViewById(R.id.tv_jump).getVisibility() == View.VISIBLE);
        // Skipping ends the ad before the countdown does, so the token check starts at once.
        launch.findViewById(R.id.tv_jump).performClick();
        expect(LoginRegisterActivity.class);
        assertEquals("", sp().getToken());
    }

    @Test
    public void failedAdRequestStillChecksTheToken() {
        sp().putFirstLaunch(false);
        sp().putToken("any");
        // With the server stopped, the ad request fails, yet the launch still reaches the token
        // check. That check fails too, so login opens and the token is cleared.
        server.stop();
        launch();
        expect(LoginRegisterActivity.class);
        assertEquals("", sp().getToken());
    }

    @Test
    public void mainOpensItsTabsAndStoresTheMiniProgramInfo() throws Exception {
        MainActivity main = startMain("13900000013");
        // useUni becomes 1 once the mini-program info has been fetched and stored under the key
        // uniInfo.
        waitFor(() -> sp().getUseUni() == 1);
        UniInfo info = (UniInfo) sp().getUniInfo("uniInfo");
        assertFalse(info.getPage().getFanli().isEmpty());
        int[] tabs = {R.id.tv_tab_home, R.id.tv_tab_map, R.id.tv_tab_order, R.id.tv_tab_mine};
        // Each tab is clicked and settled in turn, and its own view must end up selected.
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            settle();
            assertTrue(main.findViewById(tab).isSelected());
        }
        // After all four tabs have been shown, the fragment manager holds four BaseFragment
        // instances, so a tab's fragment is not added twice.
        assertEquals(4, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BaseFragment).count());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_fanli).getVisibility());
        main.findViewById(R.id.tv_tab_home).performClick();
        // Going back to the home tab hides MineFragment instead of removing it.
        assertTrue(main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MineFragment).findFirst().get().isHidden());

        server.stop();
        // A new MainActivity with no server reachable ends with useUni at 3.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> sp().getUseUni() == 3);
    }
}
