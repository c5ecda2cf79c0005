/*
 * Exercises MyCenterActivity under Robolectric after a login through AppTest: avatar upload
 * through the image picker's result, nickname saving and its echo on the main tab, the push
 * switch, entries that open the mini-program or other screens, logout and the close-account
 * notice. State is checked in three places: the views, the SPUtils store of the app context, and
 * the user read back from the server with getUserInfo. open() logs in, builds the screen and
 * settles before a test acts. Popups are reached by field name through CarTest helpers.
 */
package com.fenrafen.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.fenrafen.app.AppTest;
import com.fenrafen.app.R;
import com.fenrafen.app.base.MainActivity;
import com.fenrafen.app.login_register.ForgetPwdActivity;
import com.fenrafen.app.login_register.LoginRegisterActivity;
import com.fenrafen.baselibrary.base.BaseApplication;
import com.fenrafen.baselibrary.bean.UniInfo;
import com.fenrafen.baselibrary.bean.UserInfoBean;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.utils.SPUtils;
import com.igexin.sdk.PushManager;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import io.dcloud.feature.sdk.DCUniMPSDK;
import retrofit2.adapter.rxjava2.HttpException;

/**
 * The profile screen as the mine tab opens it: avatar, nickname, push, the mini-program and
 * password entries, permissions, log out and close account.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCenterTest extends AppTest {

    private SPUtils sp() {
        // The store built on BaseApplication.appContext, which tests read and write to check and
        // set the app's flags and token.
        return SPUtils.getInstance(BaseApplication.appContext);
    }

    private MyCenterActivity open(String mobile) throws Exception {
        login(mobile);
        MyCenterActivity center = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
        settle();
        return center;
    }

    private UserInfoBean serverUser() {
        // Fetches the user as the server holds it, blocking; with a revoked token this throws the
        // HttpException checked in the logout test.
        return RetrofitFactory.getInstance().getHttpApi().getUserInfo().blockingFirst().getData().getInfo();
    }

    private static Object model(View view) {
        try {
            // Reads the model Glide was asked to load, from the target Glide keeps in the view's
            // tag, through CarTest.field reflection; any failure becomes an AssertionError.
            return CarTest.field(view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag), "model");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void avatarFromTheGalleryIsUploadedAndSaved() throws Exception {
        // Camera and storage permissions are granted before the avatar sheet is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        MyCenterActivity center = open("13900000201");
        center.findViewById(R.id.rl_avatar).performClick();
        // Reads the activity's PopupWindow field named addImgPopup.
        PopupWindow sheet = CarTest.popup(center, "addImgPopup");
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(R.id.tv_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(102, pick.requestCode);

        // A temporary .jpg file with a few bytes is written and handed back as the single picked
        // item.
        File picture = File.createTempFile("avatar", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        ImageItem item = new ImageItem();
        item.path = picture.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Delivers the result the way ImagePicker returns it: a list of ImageItem under
        // EXTRA_RESULT_ITEMS with RESULT_CODE_ITEMS, which the screen then uploads.
        shadowOf(center).receiveResult(pick.intent, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // Polls the server until the stored avatar path contains /uploads/.
        waitFor(() -> serverUser().getAvatar().contains("/uploads/"));
        // the uploaded picture is shown from the server it went to
        View avatar = center.findViewById(R.id.iv_avatar);
        // Then polls until Glide's model for the avatar view equals the server's avatar string.
        waitFor(() -> serverUser().getAvatar().equals(model(avatar)));
    }

    @Test
    public void nicknameIsSavedAndShownOnTheTab() throws Exception {
        MainActivity main = startMain("13900000202");
        main.findViewById(R.id.tv_tab_mine).performClick();
        settle();
        main.findViewById(R.id.rl_mycenter).performClick();
        MyCenterActivity center = expect(MyCenterActivity.class);
        settle();
        // The phone number is shown as stored at login.
        assertEquals("13900000202", ((TextView) center.findViewById(R.id.tv_phone)).getText().toString());
        ((EditText) center.findViewById(R.id.et_nickName)).setText("老王");
        // There is no save button: setting the text alone must change the nickname on the server,
        // which is polled.
        waitFor(() -> serverUser().getNickname().equals("老王"));

        // back on the tab: the home page reloads the user and the tab's header follows
        center.finish();
        CarTest.back(main);
        TextView name = main.findViewById(R.id.tv_nickName);
        // Polled because the header is filled from a reload of the user, not from the edit.
        waitFor(() -> name.getText().toString().equals("老王"));
    }

    @Test
    public void pushSwitchTurnsThePushAndTheStoredFlag() throws Exception {
        // The push SDK is initialised first so its state can be read back with isPushTurnedOn.
        PushManager.getInstance().initialize(RuntimeEnvironment.getApplication());
        MyCenterActivity center = open("13900000203");
        Switch push = center.findViewById(R.id.sw_push);
        // A freshly logged-in user starts with push on.
        assertTrue(push.isChecked());
        push.performClick();
        // One click turns off both the stored flag and the SDK.
        assertFalse(sp().getTurnOnPush());
        assertFalse(PushManager.getInstance().isPushTurnedOn(center));
        // A second instance takes the switch state from storage, so it starts unchecked.
        MyCenterActivity again = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
        Switch push2 = again.findViewById(R.id.sw_push);
        assertFalse(push2.isChecked());
        push2.performClick();
        assertTrue(sp().getTurnOnPush());
        assertTrue(PushManager.getInstance().isPushTurnedOn(center));
    }

    @Test
    public void phoneAndPayPasswordPagesWaitForTheMiniProgram() throws Exception {
        MyCenterActivity center = open("13900000204");
        // Marks the mini-program as not ready; the phone entry then only shows the loading toast.
        sp().putUseUni(0);
        center.findViewById(R.id.rl_phone).performClick();
        assertEquals("加载中，此功能需要读写权限，需要您同意授权", ShadowToast.getTextOfLatestToast());

        Robolectric.buildActivity(MainActivity.class).setup();
        // Building MainActivity starts loading the mini-program info; the test polls until the
        // flag is 1, then reads the stored UniInfo.
        waitFor(() -> sp().getUseUni() == 1);
        UniInfo info = (UniInfo) sp().getUniInfo("uniInfo");
        settle();
        center.findViewById(R.id.rl_phone).performClick();
        // The path opened is the page taken from the stored info, with the token appended as a
        // query parameter.
        assertEquals(info.getPage().getChangeMobile() + "&token=" + sp().getToken(), DCUniMPSDK.getInstance().getLastOpened().getRedirectPath());
        settle();
        center.findViewById(R.id.rl_payPwd).performClick();
        assertEquals(info.getPage().getAutopay() + "&token=" + sp().getToken(), DCUniMPSDK.getInstance().getLastOpened().getRedirectPath());
    }

    @Test
    public void loginPasswordAndPermissionEntries() throws Exception {
        MyCenterActivity center = open("13900000205");
        center.findViewById(R.id.rl_changePwd).performClick();
        // The change-password entry reuses ForgetPwdActivity with tag changepwd.
        assertEquals("changepwd", expect(ForgetPwdActivity.class).getIntent().getStringExtra("tag"));
        settle();
        center.findViewById(R.id.rl_permission).performClick();
        Intent settings = shadowOf(center).getNextStartedActivity();
        // The permission entry opens the system app-details settings for this package.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.fenrafen.app", settings.getDataString());
    }

    @Test
    public void logoutEndsTheSessionButKeepsTheLaunchFlags() throws Exception {
        MyCenterActivity center = open("13900000206");
        // The token is kept so it can be replayed after logout.
        String token = sp().getToken();
        // The guidance flag is set to false so its survival of logout can be checked.
        sp().setGuidanceImg(false);
        center.findViewById(R.id.tv_logout).performClick();
        PopupWindow sheet = CarTest.popup(center, "exitLoginPopup");
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(R.id.tv_affirm).performClick();
        expect(LoginRegisterActivity.class);
        assertTrue(center.isFinishing());
        // Token is emptied and the user cleared, while the first-launch and guidance flags keep
        // their values.
        assertEquals("", sp().getToken());
        assertNull(sp().getUserInfoBean());
        assertFalse(sp().isFirstLaunch());
        assertFalse(sp().isGuidanceImg());
        // Restores the old token locally; the server answers 401, showing that logout also ended
        // the session there.
        sp().putToken(token);
        try {
            serverUser();
            fail();
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
    }

    @Test
    public void closeAccountTellsHowItIsDone() throws Exception {
        MyCenterActivity center = open("13900000207");
        center.findViewById(R.id.tv_close_account).performClick();
        PopupWindow notice = CarTest.popup(center, "closeAccountPopup");
        assertTrue(notice.isShowing());
        // The notice only tells the user to contact support; nothing is sent.
        assertEquals("如需注销账号，请联系客服办理", ((TextView) notice.getContentView().findViewById(R.id.tv_content)).getText().toString());
    }
}
