/*
 * Shows a static layout, 180 dp wide, beside an anchor view, and dims the activity window while it
 * is open. The dismiss listener restores full alpha.
 */
package com.fenrafen.app.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.fenrafen.app.R;
import com.fenrafen.baselibrary.utils.Util;

public class MapDisplainPopup {
    private PopupWindow popupWindow;
    private Activity context;
    private View root_view;
    private View contentView;

    public MapDisplainPopup(Context context, View root_view) {
        this.context = (Activity) context;
        this.root_view = root_view;
        initView();
    }

    public void initView() {
        if (contentView == null || popupWindow == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.popup_displain, null);
            // Measuring up front gives showPopupWindow the content width it uses to place the
            // popup left of the anchor.
            contentView.measure(0, 0);
            popupWindow = new PopupWindow(contentView, Util.dp2px(180), ViewGroup.LayoutParams.WRAP_CONTENT, true);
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
        setBackgroundAlpha(0.6f);
        int[] backgroundViewRootCoord = new int[2];
        root_view.getLocationOnScreen(backgroundViewRootCoord);
        // x is the anchor's screen x minus the content width minus 5 dp; y is the anchor's screen
        // y plus 60 dp. For example, an anchor at (900, 300), a width of 400 and 3 px per dp give
        // x = 900 - 400 - 15 = 485 and y = 300 + 180 = 480.
        popupWindow.showAtLocation(root_view, Gravity.NO_GRAVITY, backgroundViewRootCoord[0] - contentView.getMeasuredWidth() - Util.dp2px(5), (backgroundViewRootCoord[1] + Util.dp2px(60)));
        popupWindow.update();
    }

    private void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
