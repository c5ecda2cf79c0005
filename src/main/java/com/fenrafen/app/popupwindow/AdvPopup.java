/*
 * Shows a full-screen ad image from a BannerBean and closes it on a tap outside the image, on a
 * tap on the image, or when a countdown of the banner's getS seconds runs out. showPopupWindow
 * stores the banner in the shared data field, loads its image, shows the window and starts the
 * timer. The dismiss listener cancels that timer, so a manual close does not leave it running. A
 * tap on the image closes the popup and then acts on the banner's click-event string: it opens
 * WebViewActivity, RechargeActivity, an external ACTION_VIEW intent, or a uni mini program through
 * DCUniMPSDK.
 */
package com.fenrafen.app.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.fenrafen.app.R;
import com.fenrafen.app.homepage.WebViewActivity;
import com.fenrafen.app.mine.RechargeActivity;
import com.fenrafen.baselibrary.bean.BannerBean;
import com.fenrafen.baselibrary.bean.UniInfo;
import com.fenrafen.baselibrary.glide.GlideUtil;
import com.fenrafen.baselibrary.utils.SPUtils;
import com.fenrafen.baselibrary.utils.ToastUtil;

import io.dcloud.feature.sdk.DCUniMPSDK;

public class AdvPopup {
    private PopupWindow popupWindow;
    private Activity context;
    private View contentView;
    private View root_view;

    private ImageView img;

    /**
     * The timer is replaced on each show and cancelled on each dismiss.
     */
    private CountDownTimer timer;

    /**
     * Set by showPopupWindow and read later by the image click handler; it is null until the first
     * show.
     */
    private BannerBean data;

    public AdvPopup(Context context, View root_view) {
        this.context = (Activity) context;
        this.root_view = root_view;
        initView();
    }

    public void initView() {
        if (contentView == null || popupWindow == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.popup_adv_img, null);
            // rl_img is the full-screen layout around the image, so a tap anywhere outside the
            // image closes the ad.
            contentView.findViewById(R.id.rl_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closePopupWindow();
                }
            });
            img = contentView.findViewById(R.id.img);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closePopupWindow();
                    // Closing comes first, so every branch below, including the early returns,
                    // leaves the popup dismissed. The null check also keeps the switch from
                    // throwing on a null string.
                    if (data == null || data.getClickeven() == null) {
                        return;
                    }
                    // An ad with no action or an unmatched one only closes the popup.
                    switch (data.getClickeven()) {
                        case "打开URL":
                            try {
                                Intent intent = new Intent(context, WebViewActivity.class);
                                // evendata is passed unchanged as the url extra; any exception
                                // from starting the activity is only printed.
                                intent.putExtra("url", data.getEvendata());
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        case "打开充值页":
                            context.startActivity(new Intent(context, RechargeActivity.class));
                            break;
                        case "外部浏览器":
                            try {
                                // Uri.parse does not validate the string, so an unusable or
                                // unhandled URI surfaces as an exception from startActivity, which
                                // is caught below.
                                Uri uri = Uri.parse(
                                        data.getEvendata()
                                );
                                //指定Action
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "打开模块功能":
                            // Each of the values 0, 2, 3 and 4 from getUseUni shows its own toast
                            // and returns without opening anything; any other value goes on to
                            // open the mini program.
                            if (SPUtils.getInstance(context).getUseUni() == 0) {
                                ToastUtil.showToast("加载中，此功能需要读写权限，需要您同意授权");
                                return;
                            }
                            if (SPUtils.getInstance(context).getUseUni() == 2) {
                                ToastUtil.showToast("资源解析失败，请联系管理员或重启应用");
                                return;
                            }
                            if (SPUtils.getInstance(context).getUseUni() == 3) {
                                ToastUtil.showToast("资源下载失败，请联系管理员或重启应用");
                                return;
                            }
                            if (SPUtils.getInstance(context).getUseUni() == 4) {
                                ToastUtil.showToast("该功能暂不支持，您需重启应用并授权存储功能");
                                return;
                            }
                            // If the stored info is null, getAppid throws inside the try below, so
                            // the failure is only printed.
                            UniInfo info = (UniInfo) SPUtils.getInstance(context).getUniInfo("uniInfo");
                            try {
                                // The path is evendata with "&token=" and the saved token
                                // appended. For evendata "pages/a?id=1" and token "t1", the SDK
                                // gets "pages/a?id=1&token=t1".
                                DCUniMPSDK.getInstance().openUniMP(context, info.getAppid(), data.getEvendata() + "&token=" + SPUtils.getInstance(context).getToken());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            });
            // MATCH_PARENT on both sides makes the popup cover the whole activity.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // timer is null only before the first show.
                    if (timer != null) {
                        timer.cancel();
                    }
                }
            });
        }
    }

    /**
     * 设置窗口透明度
     */
    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow()
                .getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * data must be non-null, because getImage is called on it at once.
     */
    public void showPopupWindow(BannerBean data) {
        this.data = data;
        GlideUtil.glideLoadFitCenter(context, data.getImage(), img);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.showAtLocation(root_view, Gravity.CENTER, 0, 0);
        } else {
            popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }
        popupWindow.update();
        // getS() seconds times 1000 gives the duration in milliseconds: with getS() = 5 the timer
        // finishes after 5000 ms and closes the popup, and a value of 0 or less closes it almost
        // at once. The one-second tick does nothing.
        timer = new CountDownTimer(this.data.getS() * 1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                closePopupWindow();
            }
        }.start();
    }

    private void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
