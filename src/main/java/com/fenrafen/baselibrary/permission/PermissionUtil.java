package com.fenrafen.baselibrary.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user for permissions through the activity (the context) and reports the outcome:
 * Success() when every permission is granted, failed() otherwise. Permissions already granted
 * give Success() without a prompt. MANAGE_EXTERNAL_STORAGE is a special access, not a runtime
 * permission: on Android 11+ it is asked through its settings screen; below, the storage
 * permission of those versions is asked instead.
 */
public class PermissionUtil {

    private static final String TAG = "PermissionUtil";
    private static final int REQUEST_PERMISSIONS = 1;
    private static final int REQUEST_MANAGE_STORAGE = 2;

    private final Context context;
    private final RequestPermissionCallBack callBack;

    public PermissionUtil(Context context, RequestPermissionCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    public void requestPermission(String[] permissions) {
        List<String> missing = new ArrayList<>();
        boolean manageStorage = false;
        for (String permission : permissions) {
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    manageStorage = !isExternalStorageManager();
                    continue;
                }
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty() && !manageStorage) {
            callBack.Success();
            return;
        }
        FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.callBack = callBack;
        fragment.manageStorage = manageStorage;
        fragment.permissions = missing.toArray(new String[0]);
        manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /**
     * Whether the app has all-files access (Android 11+). The form with the primary storage
     * directory answers the same as the one without, which also needs the list of storage
     * volumes (empty on a Robolectric host).
     */
    private static boolean isExternalStorageManager() {
        return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
    }

    public interface RequestPermissionCallBack {
        void Success();

        void failed();
    }

    /**
     * A view-less fragment that makes the requests and receives their results, so the activity
     * needs no code of its own for them. It removes itself once the outcome is known.
     */
    public static class RequestFragment extends Fragment {

        private RequestPermissionCallBack callBack;
        private boolean manageStorage;
        private String[] permissions;

        public RequestFragment() {
            setRetainInstance(true);
        }

        /**
         * Asks once added to the activity, also when that happens while a transaction runs.
         */
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions.length > 0) {
                requestPermissions(permissions, REQUEST_PERMISSIONS);
            } else {
                askManageStorage();
            }
        }

        private void askManageStorage() {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + requireContext().getPackageName()));
            startActivityForResult(intent, REQUEST_MANAGE_STORAGE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_PERMISSIONS) {
                return;
            }
            boolean granted = grantResults.length == permissions.length;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted && manageStorage) {
                askManageStorage();
            } else {
                finish(granted);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_MANAGE_STORAGE) {
                finish(isExternalStorageManager());
            }
        }

        private void finish(boolean granted) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callBack != null) {
                if (granted) {
                    callBack.Success();
                } else {
                    callBack.failed();
                }
            }
        }
    }
}
