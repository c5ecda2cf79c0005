/*
 * Shows a confirmation popup whose title and body text the caller sets, sized from
 * Util.getDisplay("w") and Util.getDisplay("h"). The constructor builds the popup once and caches
 * the title, body and confirm views, so setContent can fill them in before showPopupWindow. The
 * cancel view and view1 and view2 only close the popup. Confirm closes first and then calls
 * setAffirm. The popup is always placed at offset 0,0 of the Activity's decor view, and the window
 * is not dimmed.
 */
package com.fenrafen.app.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrafen.app.R;
import com.fenrafen.baselibrary.utils.Util;

public class SelectPopup {

    private Activity context;
    private SelectCallback  selectCallback;
    private PopupWindow popupWindow;
    private View contentView;
    private TextView tv_title,tv_content,tv_affirm;
   /**
    * The context must be an Activity, because the cast fails otherwise and the decor view is taken
    * from its window.
    */
   public SelectPopup(Context context,SelectCallback selectCallback) {
        this.context = (Activity) context;
        this.selectCallback = selectCallback;
        initView();
    }

    public void initView() {
        if (contentView == null || popupWindow == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.popup_select_layout, null);
            // The text views are kept in fields so setContent can change them after construction
            // without another lookup.
            tv_title = contentView.findViewById(R.id.tv_title);
            tv_content = contentView.findViewById(R.id.tv_content);
            tv_affirm = contentView.findViewById(R.id.tv_affirm);
            contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closePopupWindow();
                }
            });
            tv_affirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The order is the reverse of PremissonPopup: the popup is gone before the
                    // callback runs.
                    closePopupWindow();
                    selectCallback.setAffirm();
                }
            });
            // view1 and view2 act like cancel, so a tap on either only dismisses.
            contentView.findViewById(R.id.view1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closePopupWindow();
                }
            });
            contentView.findViewById(R.id.view2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closePopupWindow();
                }
            });
            // Width and height come from Util.getDisplay with "w" and "h"; the final true makes
            // the popup focusable.
            popupWindow = new PopupWindow(contentView, Util.getDisplay("w"), Util.getDisplay("h"), true);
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
     * Depends on initView having set the text views, which the constructor guarantees; the new
     * text shows on the next display or at once if already shown.
     */
    public void setContent(String title,String content){
        tv_title.setText(title);
        tv_content.setText(content);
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
            // Unlike the other popups, there is no API-level branch here.
            popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        popupWindow.update();
    }

    /**
     * Private, so only the popup's own views can close it; the isShowing check makes extra calls
     * no-ops.
     */
    private void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface SelectCallback{
        void setAffirm();
    }
}
