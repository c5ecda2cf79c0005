/*
 * Shows a popup as tall as the window with two buttons: one closes it and then calls
 * PayCallBack.setPayPwd, the other only closes it. Unlike the other popups here, it does not dim
 * the activity window, so its dismiss listener has nothing to restore.
 */
package com.fenrafen.app.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.fenrafen.app.R;
import com.fenrafen.baselibrary.utils.Util;

public class Paypwdpopup {
    private PopupWindow popupWindow;
    private Activity context;
    private View root_view;
    private View contentView;
    private PayCallBack payCallBack;

    public Paypwdpopup(Context context, View root_view, PayCallBack payCallBack) {
        // Requires an Activity; the cast throws ClassCastException otherwise, and showPopupWindow
        // reads the activity's window.
        this.context = (Activity) context;
        this.root_view = root_view;
        this.payCallBack = payCallBack;
        initView();
    }

    public void initView() {
        if (contentView == null || popupWindow == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.popup_paypwd_layout, null);
            contentView.findViewById(R.id.tv_set).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means the popup is already gone when the caller's setPayPwd
                    // handler runs.
                    closePopupWindow();
                    payCallBack.setPayPwd();
                }
            });
            contentView.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePopupWindow();
                }
            });
            // A MATCH_PARENT height makes the content span the full window height instead of its
            // measured size.
            popupWindow = new PopupWindow(contentView, Util.getDisplay("w"), ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);// 获得焦点
            popupWindow.setOutsideTouchable(false);//设置是否点击外部区域消失
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
    }

    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    public void showPopupWindow() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Before API 24 the popup is centered on root_view. From API 24 it is placed at the
            // decor view's top-left, which together with the full height covers the window.
            popupWindow.showAtLocation(root_view, Gravity.CENTER, 0, 0);
        } else {
            popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }
        popupWindow.update();
    }

    private void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface PayCallBack {
        public void setPayPwd();
    }
}
