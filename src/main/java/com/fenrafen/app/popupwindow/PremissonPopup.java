/*
 * Shows a full-screen confirmation popup over an Activity and dims that Activity's window while it
 * is open. The constructor keeps the anchor view and callback, then builds and wires the popup
 * once. showPopupWindow lowers the window alpha to 0.6 and displays the popup. The dismiss
 * listener restores alpha to 1, whichever way the popup closes. Confirming calls onAffirm and then
 * closes, while cancelling only closes.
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

public class PremissonPopup {

    private Activity context;
    private PopupWindow popupWindow;
    private View contentView;
    private View root_view;
    private AgreementUseCallBack agreementCallBack;

    public PremissonPopup(Context context, View view,AgreementUseCallBack agreementCallBack) {
        // The cast throws ClassCastException unless an Activity is passed; its window is needed
        // for the alpha change and the decor view.
        this.context = (Activity) context;
        this.root_view = view;
        this.agreementCallBack = agreementCallBack;
        initView();
    }

    public void initView() {
        // Building only when something is missing means a repeated initView call does not inflate
        // again or stack a second set of listeners.
        if (contentView == null || popupWindow == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.popup_premmison_layout, null);
            contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closePopupWindow();
                }
            });
            contentView.findViewById(R.id.tv_affirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback runs while the popup is still shown; the dismiss that follows
                    // restores the window alpha.
                    agreementCallBack.onAffirm();
                    closePopupWindow();
                }
            });
            contentView.measure(0, 0);
            // Passing true makes the popup focusable, so it takes key input while it is open.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(false);
            popupWindow.setTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Placing the restore here means every dismissal path, button or otherwise,
                    // undoes the 0.6 dim set by showPopupWindow.
                    setBackgroundAlpha(1f);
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
        setBackgroundAlpha(0.6f);

        // Below API 24 the popup is centred relative to the given root view; from API 24 on it is
        // placed at offset 0,0 of the Activity's decor view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.showAtLocation(root_view, Gravity.CENTER, 0, 0);
        } else {
            popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }
        popupWindow.update();
    }

    public void closePopupWindow() {
        // The isShowing check turns a close on a hidden popup into a no-op.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface AgreementUseCallBack{

        void onAffirm();
    }
}
