/*
 * Shows a full-width sheet with three invoice-status rows at the bottom of an activity, and dims
 * the activity window while the sheet is open. Tapping a row passes a fixed status string to the
 * SelectType callback, then dismisses the popup. The dismiss listener puts the window alpha back
 * to 1. The constructor builds everything once through initView, so showPopupWindow can be called
 * again and again on the same instance.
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

public class InvoicePopup {
    private PopupWindow popupWindow;
    private Activity context;
    private View root_view;
    private View contentView;
    private SelectType selectType;

    public InvoicePopup(Context context, View root_view, SelectType selectType) {
        // The context must be an Activity. The cast throws ClassCastException otherwise, and the
        // window dimming reads getWindow() from it.
        this.context = (Activity) context;
        this.root_view = root_view;
        this.selectType = selectType;
        initView();
    }

    public void initView() {
        // Views are built only when either one is missing, so calling initView again after
        // construction keeps the existing popup and listeners.
        if (contentView == null || popupWindow == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.popup_invoice, null);
            contentView.findViewById(R.id.tv_status1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectType.getSelectType("已开票");
                    closePopupWindow();
                }
            });
            contentView.findViewById(R.id.tv_status2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectType.getSelectType("开票中");
                    closePopupWindow();
                }
            });

            contentView.findViewById(R.id.tv_status3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectType.getSelectType("开票失败");
                    closePopupWindow();
                }
            });
            // Measuring with 0,0 (an unspecified spec) records the content's natural height, which
            // showPopupWindow needs on API 24 and later.
            contentView.measure(0, 0);
            popupWindow = new PopupWindow(contentView, Util.getDisplay("w"), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);// 获得焦点
            popupWindow.setOutsideTouchable(false);//设置是否点击外部区域消失
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1f);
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
        setBackgroundAlpha(0.60f);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.showAtLocation(root_view, Gravity.BOTTOM, 0, 0);
        } else {
            // From API 24 the popup is placed on the decor view at y = display height minus
            // content height. For example, 1920 - 480 = 1440, so the sheet's bottom meets the
            // screen's bottom.
            popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, Util.getDisplay("h") - contentView.getMeasuredHeight());
        }
        // The animation style is set after showing, so update() is what applies it to the window
        // already on screen.
        popupWindow.setAnimationStyle(R.style.DialogAnimtion);
        popupWindow.update();
    }

    private void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface SelectType {
        public void getSelectType(String status);
    }
}
