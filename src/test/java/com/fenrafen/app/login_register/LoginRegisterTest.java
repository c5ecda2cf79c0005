/*
 * Drives the login and registration flows through their real screens against the test server,
 * reading SMS codes back from the server and checking session data kept in SPUtils. Every screen
 * opened through open is recorded and torn down after the test, and tap runs the main looper after
 * each click. Each form is submitted with one field missing or wrong at a time. The expected toast
 * is awaited and cleared before the next change, so each check is reached in turn.
 */
package com.fenrafen.app.login_register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrafen.app.AppTest;
import com.fenrafen.app.R;
import com.fenrafen.app.base.MainActivity;
import com.fenrafen.app.wxapi.WXEntryActivity;
import com.fenrafen.baselibrary.base.BaseApplication;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.utils.SPUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The login screen and the screens it opens: register, password login, WeChat login with phone
 * binding, password reset and change, agreements, the first-entry notice and Back.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest extends AppTest {

    /**
     * Controllers of the screens this test opened, driven to destroy in closeScreens.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Screens this test opened leave EventBus, so a later test's messages reach only its own. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // The controller is recorded before setup, so it is on the teardown list even if setup
        // throws.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        opened.add(c);
        return c.setup().get();
    }

    private LoginRegisterActivity open() {
        return open(LoginRegisterActivity.class, null);
    }

    private static SPUtils sp() {
        return SPUtils.getInstance(BaseApplication.appContext);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** A tap; the looper then runs once, as ButterKnife lets one click through per pass. */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The most recent popup window the app showed, or null before any.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Clearing after the match means a later wait for the same text needs a new toast.
     */
    private static void toast(String expected) {
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    @Test
    public void registerWithSmsCodeOpensMain() {
        LoginRegisterActivity a = open();
        tap(a, R.id.tv_register);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_register).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_login).getVisibility());
        type(a, R.id.et_r_account, "13900000101");
        // A sent code starts a countdown whose label ends in " s".
        tap(a, R.id.tv_get_code);
        toast("验证码发送成功！");
        assertTrue(text(a, R.id.tv_get_code).endsWith(" s"));
        // The code is the one the server recorded for this number under register.
        type(a, R.id.et_r_phone_code, server.lastSmsCode("13900000101", "register"));
        type(a, R.id.et_r_pwd, "abc123");
        type(a, R.id.et_r_pwd_again, "abc123");
        // Agreement is ticked first, or the submit stops at the agreement check.
        tap(a, R.id.tv_agree);
        tap(a, R.id.tv_register_submit);
        expect(MainActivity.class);
        assertTrue(a.isFinishing());
        assertEquals("13900000101", sp().getUserInfoBean().getMobile());
        // The token saved on its own matches the token inside the stored user info.
        assertEquals(sp().getToken(), sp().getUserInfoBean().getToken());
    }

    @Test
    public void registerChecksTheFormInOrder() {
        LoginRegisterActivity a = open();
        tap(a, R.id.tv_register);
        // Each submit stops at the first missing or wrong field, so fields are filled one at a
        // time to reach each check.
        tap(a, R.id.tv_register_submit);
        toast("请输入手机号码");
        // A ten-digit number is refused before any code request, and the button keeps its 验证码
        // label.
        type(a, R.id.et_r_account, "1390000010");
        tap(a, R.id.tv_get_code);
        toast("请输入正确的手机号码");
        assertEquals("验证码", text(a, R.id.tv_get_code));
        type(a, R.id.et_r_account, "13900000102");
        tap(a, R.id.tv_register_submit);
        toast("请输入验证码");
        type(a, R.id.et_r_phone_code, "123456");
        // Password given without the repeat.
        type(a, R.id.et_r_pwd, "abc123");
        tap(a, R.id.tv_register_submit);
        toast("请再次输入密码");
        type(a, R.id.et_r_pwd_again, "abc124");
        tap(a, R.id.tv_register_submit);
        toast("两次密码填写不一致");
        type(a, R.id.et_r_pwd_again, "abc123");
        tap(a, R.id.tv_register_submit);
        toast("请先同意使用协议");
        // Two taps turn agreement on and back off, so the check still fails.
        tap(a, R.id.tv_agree);
        tap(a, R.id.tv_agree);
        tap(a, R.id.tv_register_submit);
        toast("请先同意使用协议");
        // a failed code request ends the countdown at once, so the user can ask again
        System.setProperty("parkservice.url", "http://127.0.0.1:1");
        tap(a, R.id.tv_get_code);
        toast("网络连接失败，请检查网络");
        assertEquals("验证码", text(a, R.id.tv_get_code));
    }

    @Test
    public void passwordLoginShowsTheServersRefusalThenOpensMain() throws Exception {
        login("13900000103");
        // Clearing the token leaves the account registered but logged out, so a failed login can
        // be seen to store none.
        sp().putToken("");
        LoginRegisterActivity a = open();
        tap(a, R.id.tv_login_submit);
        toast("请输入手机号码");
        type(a, R.id.et_l_account, "13900000103");
        tap(a, R.id.tv_login_submit);
        toast("请输入密码");
        type(a, R.id.et_l_pwd, "wrong1");
        TextView pwd = a.findViewById(R.id.et_l_pwd);
        // The password field starts as text with the password variation; the eye button sets the
        // variation alone, keeps the cursor at the end, and a second tap restores it.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
        tap(a, R.id.iv_seePwd);
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
        assertEquals(pwd.length(), pwd.getSelectionStart());
        tap(a, R.id.iv_seePwd);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
        tap(a, R.id.tv_login_submit);
        // A wrong password shows the server's message and leaves the screen and the empty token as
        // they were.
        toast("账号或密码错误");
        assertFalse(a.isFinishing());
        assertEquals("", sp().getToken());
        type(a, R.id.et_l_pwd, "abc123");
        tap(a, R.id.tv_login_submit);
        expect(MainActivity.class);
        assertTrue(a.isFinishing());
        assertFalse(sp().getToken().isEmpty());
    }

    @Test
    public void firstEntryShowsTheNoticeOnceAndLinksOpenTheAgreements() {
        LoginRegisterActivity a = open();
        // On first entry the notice popup shows and the first-entry flag is cleared.
        waitFor(() -> popup() != null);
        PopupWindow notice = popup();
        assertTrue(notice.isShowing());
        assertFalse(sp().isFirstEnterMain());
        LoginRegisterActivity again = open();
        settle();
        // A second login screen shows no new popup, so the latest popup is still the first notice.
        assertSame(notice, popup());

        tap(again, R.id.tv_register);
        // The agreement links sit in the register form, which is opened first.
        tap(again, R.id.tv_agree_link1);
        AgreementActivity user = expect(AgreementActivity.class);
        assertEquals(again.getString(R.string.agreement1), user.getTitle());
        tap(again, R.id.tv_agree_link2);
        AgreementActivity privacy = expect(AgreementActivity.class);
        assertEquals(again.getString(R.string.agreement2), privacy.getTitle());
        // Each agreement screen loads its own page: the user agreement, then the privacy page.
        assertTrue(shadowOf(user.wv).getLastLoadedUrl().endsWith("agreement.html"));
        assertTrue(shadowOf(privacy.wv).getLastLoadedUrl().endsWith("privacy.html"));

        // Back on the login screen leaves the app: every open screen closes
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertTrue(a.isFinishing());
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void weixinLoginBindsAPhoneOnceThenLogsInDirectly() {
        LoginRegisterActivity a = open();
        // Without WeChat installed the button only shows a toast.
        tap(a, R.id.iv_weixin);
        toast("您还没有安装微信！");

        // WeChat hands the granted auth to WXEntryActivity, which passes the code on
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 is the SDK's success code; the auth code reaches BindPhoneActivity as the
        // openid extra.
        resp.errCode = 0;
        resp.code = "wx-user-1";
        WXEntryActivity entry = open(WXEntryActivity.class, null);
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        BindPhoneActivity bind = expect(BindPhoneActivity.class);
        assertEquals("wx-user-1", bind.getIntent().getStringExtra("openid"));
        assertEquals(bind.getString(R.string.bind_phone), bind.getTitle());

        // A new WeChat user binds a phone, and the code is sent under register.
        type(bind, R.id.et_phone, "13900000104");
        tap(bind, R.id.tv_get_code);
        toast("验证码发送成功！");
        tap(bind, R.id.tv_submit);
        toast("请输入验证码");
        type(bind, R.id.et_phone_code, server.lastSmsCode("13900000104", "register"));
        tap(bind, R.id.tv_submit);
        expect(MainActivity.class);
        assertTrue(bind.isFinishing());
        assertTrue(a.isFinishing());
        assertEquals("13900000104", sp().getUserInfoBean().getMobile());

        // With the token cleared, the same auth response now logs straight in without the bind
        // screen.
        sp().putToken("");
        LoginRegisterActivity later = open();
        WXEntryActivity entry2 = open(WXEntryActivity.class, null);
        entry2.onResp(resp);
        expect(MainActivity.class);
        assertTrue(later.isFinishing());
        assertEquals("13900000104", sp().getUserInfoBean().getMobile());
        assertFalse(sp().getToken().isEmpty());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        // 13900000105 is registered by login; 13900000106 is not.
        login("13900000105");
        LoginRegisterActivity a = open();
        tap(a, R.id.tv_forget_pwd);
        ForgetPwdActivity f = expect(ForgetPwdActivity.class);
        assertEquals(f.getString(R.string.forget_pwd), f.getTitle());
        assertTrue(f.findViewById(R.id.et_account).isEnabled());
        type(f, R.id.et_account, "13900000106");
        tap(f, R.id.tv_get_code);
        // An unregistered number is refused and no countdown starts.
        toast("该手机号未注册");
        assertEquals("验证码", text(f, R.id.tv_get_code));
        type(f, R.id.et_account, "13900000105");
        tap(f, R.id.tv_get_code);
        toast("验证码发送成功！");
        String code = server.lastSmsCode("13900000105", "resetpwd");
        // Appending a digit makes the code wrong.
        type(f, R.id.et_phone_code, code + "9");
        type(f, R.id.et_pwd, "newpw1");
        type(f, R.id.et_pwd_again, "newpw2");
        tap(f, R.id.tv_submit);
        // Mismatched passwords show the hint on submit; fixing the repeat hides it while typing,
        // with no second submit.
        assertEquals(View.VISIBLE, f.findViewById(R.id.tv_hint).getVisibility());
        type(f, R.id.et_pwd_again, "newpw1");
        assertEquals(View.INVISIBLE, f.findViewById(R.id.tv_hint).getVisibility());
        tap(f, R.id.tv_submit);
        // The server refuses the wrong code and the screen stays open.
        toast("验证码不正确或已过期");
        assertFalse(f.isFinishing());
        type(f, R.id.et_phone_code, code);
        tap(f, R.id.tv_submit);
        toast("密码重置成功");
        assertTrue(f.isFinishing());
        // The server answers code 1 to a login with the new password.
        assertEquals(1, RetrofitFactory.getInstance().getHttpApi().login("13900000105", "newpw1", "").blockingFirst().getCode());
    }

    @Test
    public void changePasswordUsesTheStoredPhone() throws Exception {
        login("13900000107");
        // The changepwd tag gives the screen its own title and shows the stored phone, masked and
        // locked.
        Intent intent = new Intent().putExtra("tag", "changepwd");
        ForgetPwdActivity f = open(ForgetPwdActivity.class, intent);
        assertEquals(f.getString(R.string.change_pwd), f.getTitle());
        assertFalse(f.findViewById(R.id.et_account).isEnabled());
        assertEquals("139****0107", text(f, R.id.et_account));
        // No reset code exists before the tap, so the code read afterwards comes from this
        // request.
        assertNull(server.lastSmsCode("13900000107", "resetpwd"));
        tap(f, R.id.tv_get_code);
        toast("验证码发送成功！");
        String code = server.lastSmsCode("13900000107", "resetpwd");
        assertNotNull(code);
        type(f, R.id.et_phone_code, code);
        type(f, R.id.et_pwd, "newpw3");
        type(f, R.id.et_pwd_again, "newpw3");
        tap(f, R.id.tv_submit);
        toast("密码重置成功");
        assertTrue(f.isFinishing());
        // The changed password now logs in, with code 1 from the server.
        assertEquals(1, RetrofitFactory.getInstance().getHttpApi().login("13900000107", "newpw3", "").blockingFirst().getCode());
    }
}
