package com.fenrafen.app.base;

import com.igexin.sdk.PushManager;
import com.fenrafen.baselibrary.base.BaseApplication;
import com.fenrafen.baselibrary.utils.SPUtils;

import io.dcloud.common.util.RuningAcitvityUtil;
import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback;

/**
 * The application. Once the agreement has been accepted (LaunchActivity does the first start),
 * every start initialises the mini-program engine and, outside its process, push.
 */
public class MyApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        if (!SPUtils.getInstance(this).isFirstLaunch()) {
            DCUniMPSDK.getInstance().initialize(this, new DCSDKInitConfig.Builder().setCapsule(false).build(), new IDCUniMPPreInitCallback() {
                @Override
                public void onInitFinished(boolean isSuccess) {
                }
            });
            if (!RuningAcitvityUtil.getAppName(this).contains("io.dcloud.unimp")) {
                PushManager.getInstance().initialize(this);
            }
        }
    }
}
