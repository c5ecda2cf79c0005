/*
 * Shows a share popup with two share targets, each closing the popup and then calling its own
 * ShareCallBack method. The rl_img view only closes it. Its width comes from Util.getDisplay("w")
 * and its height fills the parent. The constructor builds and wires it once. showPopupWindow uses
 * the same API-level placement as PremissonPopup but does not dim the window.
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

public class SharePopup {

    private Activity context;
    private PopupWindow popupWindow;
    private View contentView;
    private View root_view;
    private ShareCallBack shareCallBack;

    public SharePopup(Context context, View view, ShareCallBack shareCallBack) {
        // A non-Activity context throws ClassCastException here; the Activity's window supplies
        // the decor view used on API 24 and above.
        this.context = (Activity) context;
        this.root_view = view;
        this.shareCallBack = shareCallBack;
        initView();
    }

    public void initView() {
        // The guard keeps a second initView call from inflating again or rebinding listeners.
        if (contentView == null || popupWindow == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.popup_share_layout, null);
            contentView.findViewById(R.id.rl_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closePopupWindow();
                }
            });
            contentView.findViewById(R.id.tv_weixin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup closes before the share action starts, so it is not left showing
                    // over whatever the callback opens.
                    closePopupWindow();
                    shareCallBack.shareWeixin();
                }
            });
            contentView.findViewById(R.id.tv_circle_friends).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closePopupWindow();
                    shareCallBack.shareCircle();
                }
            });
            // Passing true as the last argument makes the popup focusable; setFocusable(true)
            // below repeats that.
            popupWindow = new PopupWindow(contentView, Util.getDisplay("w"), ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
    }

    /**
     * 设置pop弹出时背景的透明度
     */
    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams windowParams = context.getWindow().getAttributes();
        windowParams.alpha = alpha;      //0.0-1.0
        context.getWindow().setAttributes(windowParams);
    }

    /**
     * 显示对话框
     */
    public void showPopupWindow() {
        // Below API 24 the popup is centred relative to the root view from the constructor;
        // otherwise it is placed at 0,0 of the decor view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.showAtLocation(root_view, Gravity.CENTER, 0, 0);
        } else {
            popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }
        popupWindow.update();
    }

    /**
     * Only the popup's own views call this; the isShowing check means a second call does nothing.
     */
    private void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Each method runs only after the popup has been dismissed.
     */
    public interface ShareCallBack{
        void shareWeixin();
        void shareCircle();
    }
}
