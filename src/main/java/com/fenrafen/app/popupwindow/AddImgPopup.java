/*
 * Shows a bottom sheet with camera, gallery and cancel choices over the activity, and dims the
 * activity window while it is open. The constructor builds the popup once through initView.
 * showPopupWindow lowers the window alpha to 0.6 and shows the sheet, and the dismiss listener
 * sets alpha back to 1, so the window is undimmed however the popup closes. The camera and gallery
 * taps dismiss first and then call the matching SelectImgCallBack method; cancel only dismisses.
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

public class AddImgPopup {
    private View contentView;
    private PopupWindow popupWindow;
    private Activity context;
    private View root_view;

    private SelectImgCallBack selectImgCallBack;

    public AddImgPopup(Context context, View root_view, SelectImgCallBack selectImgCallBack) {
        // The cast makes the constructor throw ClassCastException unless context is an Activity;
        // the Activity's window is needed for dimming and for the decor view.
        this.context = (Activity) context;
        this.root_view = root_view;
        this.selectImgCallBack = selectImgCallBack;
        initView();
    }

    public void initView() {
        // Both fields are set together on the first run, so later calls to this public method do
        // nothing.
        if (contentView == null || popupWindow == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.popup_add_img, null);
            // Measuring with size 0 in UNSPECIFIED mode gives the view its natural size, which
            // showPopupWindow reads through getMeasuredHeight to place the sheet on N and later.
            contentView.measure(0, 0);
            contentView.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing before the callback means the window is undimmed before whatever
                    // screen the callback opens.
                    closePopupWindow();
                    selectImgCallBack.onCameraImg();
                }
            });
            contentView.findViewById(R.id.tv_gallery).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closePopupWindow();
                    selectImgCallBack.onGalleryImg();
                }
            });
            contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closePopupWindow();
                }
            });
            popupWindow = new PopupWindow(contentView, Util.getDisplay("w"), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A non-null background lets the focusable popup be dismissed with the back key, which
            // also runs the dismiss listener below.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1f);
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

    public void showPopupWindow() {
        setBackgroundAlpha(0.6f);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.showAtLocation(root_view, Gravity.BOTTOM, 0, 0);
        } else {
            // The y offset puts the sheet's bottom edge at Util.getDisplay("h"). For a value of
            // 1920 and a measured height of 450, the sheet is shown at y = 1470.
            popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, Util.getDisplay("h") - contentView.getMeasuredHeight());
        }
        // When set after showing, the animation style takes effect only through the update call
        // that follows.
        popupWindow.setAnimationStyle(R.style.DialogAnimtion);
        popupWindow.update();
    }

    private void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface SelectImgCallBack {
        void onCameraImg();

        void onGalleryImg();
    }
}
