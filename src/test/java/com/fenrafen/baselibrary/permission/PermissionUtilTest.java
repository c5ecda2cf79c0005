/*
 * Drives PermissionUtil from a bare FragmentActivity and records each callback into outcome, so a
 * test checks both which callbacks ran and their order. Robolectric's shadows play the user's
 * side: they grant permissions ahead of time, capture the prompt and answer it through
 * onRequestPermissionsResult, and switch the all-files app-op between off and allowed. setUp
 * builds a fresh activity before each test.
 */
package com.fenrafen.baselibrary.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * PermissionUtil through a plain FragmentActivity: already granted, granted or refused at the
 * prompt, and the all-files access asked through its settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

    private Application app;
    private FragmentActivity activity;
    /**
     * Appended to in call order, so "failed;success;" means one refusal followed by one grant.
     */
    private final StringBuilder outcome = new StringBuilder();
    private final PermissionUtil.RequestPermissionCallBack callBack = new PermissionUtil.RequestPermissionCallBack() {
        @Override
        public void Success() {
            outcome.append("success;");
        }

        @Override
        public void failed() {
            outcome.append("failed;");
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Asks as the app's screens do; the asking fragment joins the activity on the next loop. */
    private void request(String[] permissions) {
        new PermissionUtil(activity, callBack).requestPermission(permissions);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void answerPrompt(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Every permission in the last prompt gets the same answer. The shadow's recorded request
        // code is passed back as the system prompt would.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @Test
    public void grantedPermissionsSucceedWithoutPrompt() {
        // With CAMERA already granted, success must come without a prompt. The null last-request
        // check confirms that no prompt was opened.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        request(new String[]{Manifest.permission.CAMERA});

        assertEquals("success;", outcome.toString());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void promptAnswersReachTheCallback() {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

        request(location);
        // Both location permissions are asked for in a single prompt.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        answerPrompt(PackageManager.PERMISSION_DENIED);
        assertEquals("failed;", outcome.toString());

        request(location);
        // The second round is also granted in the shadow, so the granted answer agrees with the
        // app's permission state.
        shadowOf(app).grantPermissions(location);
        answerPrompt(PackageManager.PERMISSION_GRANTED);
        assertEquals("failed;success;", outcome.toString());
    }

    @Test
    public void allFilesAccessGoesThroughItsSettingsScreen() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        String pkg = app.getPackageName();
        // MODE_ERRORED marks all-files access as off. CAMERA is already granted, so only the
        // storage access is left to ask for.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), pkg, AppOpsManager.MODE_ERRORED);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        request(new String[]{Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE});
        // No prompt opens here: the request starts the settings screen for this package for a
        // result, and no callback fires until that screen returns.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.intent.getAction());
        assertEquals("package:" + pkg, settings.intent.getDataString());
        assertEquals("", outcome.toString());

        // the user turns the access on and comes back
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), pkg, AppOpsManager.MODE_ALLOWED);
        // The result code is RESULT_CANCELED even though access was turned on, so success follows
        // the app-op mode on return rather than the result code.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("success;", outcome.toString());

        // refused: back from the screen with the access still off
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), pkg, AppOpsManager.MODE_ERRORED);
        // This time the access is asked for alone, and the settings screen it opens is answered at
        // once.
        request(new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE});
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("success;failed;", outcome.toString());
    }
}
