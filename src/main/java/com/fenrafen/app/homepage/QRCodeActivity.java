/*
 * Scans QR codes with the camera and routes each result. Scanning runs between onStart and onStop.
 * onScanQRCodeSuccess sends results that start with "pages" to a uni mini-program when the stored
 * use-uni value allows it, passes a code taken from two parking URL forms to queryplateNo, and
 * opens any other text in WebViewActivity. queryplateNo opens the order detail when the response
 * has an orderNumber and the car search screen otherwise. Paths that stay on this screen call
 * startSpotAndShowRect so scanning resumes.
 */
package com.fenrafen.app.homepage;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenrafen.app.R;
import com.fenrafen.app.login_register.LoginRegisterActivity;
import com.fenrafen.app.order.OrderDetailActivity;
import com.fenrafen.baselibrary.base.ActivityManager;
import com.fenrafen.baselibrary.base.BaseActivity;
import com.fenrafen.baselibrary.bean.UniInfo;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;
import com.fenrafen.baselibrary.utils.ToastUtil;

import io.dcloud.feature.sdk.DCUniMPSDK;

public class QRCodeActivity extends BaseActivity implements QRCodeView.Delegate {
    @BindView(R.id.zxingview)
    ZXingView zxingview;

    @Override
    protected int setLayout() {
        return R.layout.qr_code_activity;
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void initView() {
        // The activity receives scan results and camera events through the Delegate callbacks
        // below.
        zxingview.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 打开后置摄像头开始预览，但是并未开始识别
        zxingview.startCamera();
        // 显示矩形框，并开始识别
        zxingview.startSpotAndShowRect();
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.tv_back})
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the camera here pairs with starting it in onStart, so coming back to the screen
        // restarts preview and spotting.
        zxingview.stopCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (zxingview != null) {
            zxingview.onDestroy();
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        UniInfo uniInfo;
        if (result.startsWith("pages")) {
            // getUseUni values 0, 2, 3 and 4 each show a message and resume scanning; any other
            // value goes on to open the mini-program.
            if (spUtils.getUseUni() == 0) {
                ToastUtil.showToast("加载中，此功能需要读写权限，需要您同意授权");
                zxingview.startSpotAndShowRect();
                return;
            } else if (spUtils.getUseUni() == 2) {
                ToastUtil.showToast("资源解析失败，请联系管理员或重启应用");
                zxingview.startSpotAndShowRect();
                return;
            } else if (spUtils.getUseUni() == 3) {
                ToastUtil.showToast("资源下载失败，请联系管理员或重启应用");
                zxingview.startSpotAndShowRect();
                return;
            } else if (spUtils.getUseUni() == 4) {
                ToastUtil.showToast("该功能暂不支持，您需重启应用并授权存储功能");
                zxingview.startSpotAndShowRect();
                return;
            }
            // The stored UniInfo under key "uniInfo" supplies the appid that picks the
            // mini-program.
            uniInfo = (UniInfo) spUtils.getUniInfo("uniInfo");
            try {
                // The scanned text is used as the path with the user's token appended. finish runs
                // only after openUniMP returns, so if it throws the scanner stays open and the
                // catch restarts spotting.
                DCUniMPSDK.getInstance().openUniMP(context, uniInfo.getAppid(), result+"&token="+spUtils.getToken());
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                zxingview.startSpotAndShowRect();
            }
        } else {
            // Two URL forms carry a code, one after "tcc/" and one after "hikCode="; any other
            // text opens as a web page.
            if (result.contains("app.parking.example/tcc/") || result.contains("app.parking.example/wechat/parkQrcode/scan?hikCode=")) {
                if (result.contains("app.parking.example/tcc/")) {
                    // split gives two parts only when the marker appears once with text after it.
                    // For example ".../tcc/AB12" gives "AB12", which is all letters and digits and
                    // goes to queryplateNo, while ".../tcc/AB-12" fails the pattern and opens the
                    // URL instead.
                    String[] split = result.split("tcc/");
                    if (split.length == 2) {
                        if (split[1].matches("^[A-Za-z0-9]+$")) {
                            queryplateNo(split[1]);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", result);
                            readyGoThenKill(WebViewActivity.class, bundle);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", result);
                        readyGoThenKill(WebViewActivity.class, bundle);
                    }
                } else {
                    String[] split = result.split("hikCode=");
                    if (split.length == 2) {
                        // Besides letters, digits and underscore, the hikCode value may contain a
                        // set of ASCII and full-width punctuation marks. A value with any other
                        // character, such as a space, opens the URL in the web view.
                        if (split[1].matches("^[A-Za-z0-9_`!@#$%^&*()+=|{}\u2019:;\u2019,.<>/?！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]+$")) {
                            queryplateNo(split[1]);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", result);
                            readyGoThenKill(WebViewActivity.class, bundle);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", result);
                        readyGoThenKill(WebViewActivity.class, bundle);
                    }
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", result);
                readyGoThenKill(WebViewActivity.class, bundle);
            }
        }
    }

    private void queryplateNo(String plateNo) {
        // The response type is Object, so it is converted to a JSON tree to read its fields.
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().queryPlateNo(plateNo), new RequestCallBack<Object>() {
            @Override
            protected void onSuccess(Object data) {
                // For example, {"orderNumber":"A1"} opens OrderDetailActivity with billCode "A1";
                // a missing or null orderNumber opens SearchCarActivity.
                JsonObject asJsonObject = new Gson().toJsonTree(data).getAsJsonObject();
                if (asJsonObject.has("orderNumber") && !asJsonObject.get("orderNumber").isJsonNull()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("billCode", asJsonObject.get("orderNumber").getAsString());
                    readyGoThenKill(OrderDetailActivity.class, bundle);
                } else {
                    readyGoThenKill(SearchCarActivity.class);
                }
            }
            @Override
            protected void onFailed(String code) {
                // Any failure other than 401 also goes to SearchCarActivity.
                if (code.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                } else {
                    readyGoThenKill(SearchCarActivity.class);
                }
            }
        });
    }

    /**
     * Camera open errors and brightness changes are not handled.
     */
    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

}
