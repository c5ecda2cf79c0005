/*
 * Shows a bottom action sheet for a car with update and delete choices. showPopupWindow dims the
 * Activity to 60%, places the full-width sheet against the bottom edge and applies the
 * DialogAnimtion style. Each button closes the sheet first and then calls the matching CarManage
 * method. The dismiss listener restores full opacity whether the sheet was closed by a button or
 * by the back key.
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

//车辆管理弹框
public class CarManmagePopup {

    private Activity context;
    private View root_view;
    private PopupWindow popupWindow;
    private View contentView;
    private CarManage carManage;

    public CarManmagePopup(Context cxt, View view,CarManage carManage){
        context = (Activity) cxt;
        root_view = view;
        this.carManage = carManage;
        initView();
    }

    //初始化
    public void initView(){
        if (contentView == null || popupWindow == null) {
            LayoutInflater mLayoutInflater = LayoutInflater.from(context);
            contentView = mLayoutInflater.inflate(R.layout.popup_car_manage, null);

            contentView.findViewById(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing before the callback restores the background, so a dialog opened from
                    // update() or delate() that dims the window itself starts from full opacity.
                    closePopupWindow();
                    carManage.update();
                }
            });
            contentView.findViewById(R.id.tv_delate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePopupWindow();
                    carManage.delate();
                }
            });
            // The natural height measured here sets the sheet's y position in showPopupWindow.
            contentView.measure(0, 0);
            popupWindow = new PopupWindow(contentView,
                    Util.getDisplay("w"), RelativeLayout.LayoutParams.WRAP_CONTENT,true);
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
        setBackgroundAlpha(0.6f);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            popupWindow.showAtLocation(root_view, Gravity.BOTTOM,0,0);
        }else{
            // y = height - measured height puts the sheet's bottom at the display's bottom; for
            // example, 1920 - 400 = 1520.
            popupWindow.showAtLocation(context.getWindow().getDecorView(),
                    Gravity.NO_GRAVITY,0, Util.getDisplay("h")-contentView.getMeasuredHeight());
        }
        // The style is set after showAtLocation, so it takes effect through the update() call that
        // follows.
        popupWindow.setAnimationStyle(R.style.DialogAnimtion);
        popupWindow.update();
    }

    //关闭弹框
    private void closePopupWindow(){
        if(popupWindow!=null&&popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    public interface CarManage{
        //删除车辆
        void delate();
        //修改车辆
        void update();
    }
}
