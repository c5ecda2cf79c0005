/*
 * Shows a one-button notice dialog. showPopupWindow(content) writes the given text into
 * tv_content, dims the Activity to 60% and shows the dialog centred, using the content height
 * measured for that text. The confirm button only closes it. The dismiss listener restores full
 * opacity however the dialog closes, including the back key, since the window is focusable. The
 * class has no caller callback, so the host is not told when the dialog is dismissed.
 */
package com.fenrafen.app.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrafen.app.R;
import com.fenrafen.baselibrary.utils.Util;

//车辆提示弹框
public class CarHintPopup {

    private Activity context;
    private View root_view;
    private PopupWindow popupWindow;
    private View contentView;
    private TextView tv_content;

    public CarHintPopup(Context cxt, View view){
        // The cast requires an Activity for the inflater and for the window whose alpha is
        // changed.
        context = (Activity) cxt;
        root_view = view;
        initView();
    }

    /**
     * Shows over the activity's window; showPopupWindow reads root_view only below Android N.
     */
    public CarHintPopup(Context cxt){
        context = (Activity) cxt;
        root_view = context.getWindow().getDecorView();
        initView();
    }

    //初始化
    public void initView(){
        if (contentView == null || popupWindow == null) {
            LayoutInflater mLayoutInflater = LayoutInflater.from(context);
            contentView = mLayoutInflater.inflate(R.layout.popup_car_hint, null);
            tv_content = contentView.findViewById(R.id.tv_content);
            contentView.findViewById(R.id.tv_affirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePopupWindow();
                }
            });
            // The zero-spec measure records a first content height; showPopupWindow measures
            // again for its text before centring.
            contentView.measure(0, 0);
            popupWindow = new PopupWindow(contentView,
                    Util.getDisplay("w") - Util.dp2px(60), RelativeLayout.LayoutParams.WRAP_CONTENT,true);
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

    //设置APP背景透明度
    private void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = f;
        context.getWindow().setAttributes(lp);
    }

    //显示弹框
    public void showPopupWindow(String content){
        // The y offset below uses the height measured for this text at the popup's width.
        tv_content.setText(content);
        contentView.measure(View.MeasureSpec.makeMeasureSpec(popupWindow.getWidth(), View.MeasureSpec.EXACTLY), 0);
        setBackgroundAlpha(0.6f);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            popupWindow.showAtLocation(root_view, Gravity.CENTER,0,0);
        }else{
            // An x of 30dp matches the 60dp taken off the width, centring the dialog horizontally.
            // y is (height - measured height) / 2; for example, (1920 - 480) / 2 = 720.
            popupWindow.showAtLocation(context.getWindow().getDecorView(),
                    Gravity.NO_GRAVITY,Util.dp2px(30),
                    (Util.getDisplay("h")-contentView.getMeasuredHeight())/2);
        }
        popupWindow.update();
    }

    //关闭弹框
    private void closePopupWindow(){
        if(popupWindow!=null&&popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }
}
