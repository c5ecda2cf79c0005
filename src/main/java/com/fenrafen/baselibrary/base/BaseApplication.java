package com.fenrafen.baselibrary.base;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {

    /**
     * Application context for the helpers that take no context (toasts, the token header).
     */
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
