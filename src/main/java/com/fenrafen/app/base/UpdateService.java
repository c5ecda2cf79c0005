/*
 * Each start command spawns a thread. The thread copies the stream at the intent's "url" extra
 * into update.apk in the app-specific external files directory, opens the package installer on it
 * through a FileProvider URI, and stops the service.
 */
package com.fenrafen.app.base;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the new version's APK from the "url" extra into the app's own storage and hands it to
 * the system installer.
 */
public class UpdateService extends Service {

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each download overwrites the same file name, so only the latest APK is kept.
                File apk = new File(getExternalFilesDir(null), "update.apk");
                try (InputStream in = new URL(intent.getStringExtra("url")).openStream();
                     OutputStream out = new FileOutputStream(apk)) {
                    // The file is copied in 8 KB chunks, and each write covers only the n bytes
                    // actually read.
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    // The authority must match a provider declared as the package name plus
                    // ".fileprovider", or getUriForFile throws.
                    Uri uri = FileProvider.getUriForFile(UpdateService.this, getPackageName() + ".fileprovider", apk);
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(uri, "application/vnd.android.package-archive");
                    // Read permission lets the installer open the content URI. NEW_TASK is needed
                    // because a Service has no activity task to start into.
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(install);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after success or failure alike, so the service always ends once the
                // thread finishes.
                stopSelf();
            }
        }).start();
        // The service is not sticky: if the process dies mid-download, the system does not restart
        // it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
