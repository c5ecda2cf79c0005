/*
 * Shows a confirmation dialog for deleting a car and reports a confirmed choice through DelateCar.
 * The host builds it once, and showPopupWindow dims the Activity and places the dialog centred on
 * screen. Cancel only closes the dialog, while confirm closes it and then calls onDelateCar.
 * Because the window is focusable, the back key can also dismiss it, and every dismissal restores
 * full window opacity through the dismiss listener.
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

import com.fenrafen.app.R;
import com.fenrafen.baselibrary.utils.Util;

//删除车辆弹框
public class CarDelatePopup {

    private Activity context;
    private View root_view;
    private PopupWindow popupWindow;
    private View contentView;
    private DelateCar delateCar;

    public CarDelatePopup(Context cxt, View view, DelateCar delateCar){
        context = (Activity) cxt;
        root_view = view;
        this.delateCar = delateCar;
        initView();
    }

    //初始化
    public void initView(){
        if (contentView == null || popupWindow == null) {
            LayoutInflater mLayoutInflater = LayoutInflater.from(context);
            contentView = mLayoutInflater.inflate(R.layout.popup_car_delate, null);

            contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePopupWindow();
                }
            });
            contentView.findViewById(R.id.tv_affirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first restores the background alpha before the callback runs, so
                    // whatever onDelateCar opens next starts from an undimmed window.
                    closePopupWindow();
                    delateCar.onDelateCar();
                }
            });
            // Measuring with zero (unspecified) specs records the content's natural height, which
            // showPopupWindow needs to centre the dialog vertically.
            contentView.measure(0, 0);
            // Width is getDisplay("w") minus 60dp. The 30dp x offset in showPopupWindow then
            // leaves an equal 30dp gap on each side.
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
    public void showPopupWindow(){
        // Dims the whole Activity window to 60% opacity; the dismiss listener sets it back to 1.
        setBackgroundAlpha(0.6f);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            popupWindow.showAtLocation(root_view, Gravity.CENTER,0,0);
        }else{
            // Worked example: with getDisplay("h") at 1920 and a measured height of 600, y is
            // (1920 - 600) / 2 = 660, and x is 30dp, which centres the dialog in both directions.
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

    public interface DelateCar{
        void onDelateCar();
    }
}
