/*
 * Shows short or long toasts on the application context, so a caller needs no activity of its own
 * and may run on any thread.
 */
package com.fenrafen.baselibrary.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fenrafen.baselibrary.base.BaseApplication;

public class ToastUtil {

    public static void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    /**
     * Toasts from any thread: a call off the main thread is passed to it.
     */
    private static void show(final String msg, final int duration) {
        // The calling thread is told apart by comparing its looper with the main one, and on the
        // main thread the toast is made at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplication.appContext, msg, duration).show();
        } else {
            // A new Handler on the main looper queues the same toast, with msg and duration
            // captured as final copies.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseApplication.appContext, msg, duration).show();
                }
            });
        }
    }
}
