package io.dcloud.feature.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.unimp.DCUniMPJSCallback;

/**
 * Stand-in for DCloud's uni mini-program SDK (io.dcloud.feature.sdk.DCUniMPSDK), written from the
 * app's callers. There is no mini-program runtime here: the SDK records what it is asked to open,
 * hands back a handle that can be closed, and keeps the one global event callback so that a
 * mini-program's events can be delivered to the app with {@link #deliverEvent(String, Object)}.
 */
public class DCUniMPSDK {

    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();

    private DCSDKInitConfig config;
    private IOnUniMPEventCallBack eventCallBack;
    private UniMP lastOpened;

    private DCUniMPSDK() {
    }

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the configuration and answers the callback with success at once, on the caller's
     * (main) thread.
     */
    public void initialize(Context context, DCSDKInitConfig config, IDCUniMPPreInitCallback callback) {
        this.config = config;
        if (callback != null) {
            callback.onInitFinished(true);
        }
    }

    /**
     * Opens the mini-program {@code appid} at {@code redirectPath}. Only one mini-program runs at a
     * time: opening another one closes the previous handle.
     */
    public IUniMP openUniMP(Context context, String appid, String redirectPath) throws Exception {
        if (appid == null || appid.isEmpty()) {
            throw new Exception("appid is empty");
        }
        if (lastOpened != null) {
            lastOpened.closeUniMP();
        }
        lastOpened = new UniMP(appid, redirectPath);
        return lastOpened;
    }

    /** One global slot: the last callback set wins. */
    public void setOnUniMPEventCallBack(IOnUniMPEventCallBack callBack) {
        this.eventCallBack = callBack;
    }

    /** Stand-in extra: the mini-program opened last (closed or not), or null. */
    public UniMP getLastOpened() {
        return lastOpened;
    }

    /**
     * Stand-in extra: the running mini-program sends {@code event} with {@code data} to the app.
     * The callback set by {@link #setOnUniMPEventCallBack} gets it on the main thread (at once when
     * called there). Returns false, delivering nothing, when no mini-program is running or no
     * callback is set.
     */
    public boolean deliverEvent(final String event, final Object data) {
        final IOnUniMPEventCallBack callBack = eventCallBack;
        final UniMP running = lastOpened;
        if (callBack == null || running == null || running.isClosed()) {
            return false;
        }
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                callBack.onUniMPEventReceive(running.getAppid(), event, data, new DCUniMPJSCallback());
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            delivery.run();
        } else {
            new Handler(Looper.getMainLooper()).post(delivery);
        }
        return true;
    }

    /** The handle of one opened mini-program. */
    public static class UniMP implements IUniMP {
        private final String appid;
        private final String redirectPath;
        private boolean closed;

        UniMP(String appid, String redirectPath) {
            this.appid = appid;
            this.redirectPath = redirectPath;
        }

        public String getAppid() {
            return appid;
        }

        /** Stand-in extra: the page path it was opened at. */
        public String getRedirectPath() {
            return redirectPath;
        }

        /** Stand-in extra: whether closeUniMP() has run. */
        public boolean isClosed() {
            return closed;
        }

        @Override
        public boolean closeUniMP() {
            if (closed) {
                return false;
            }
            closed = true;
            return true;
        }
    }
}
