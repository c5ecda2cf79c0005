/*
 * Shows a bottom sheet asking the user to confirm logging out. showPopupWindow dims the Activity
 * to 60%, places the full-width sheet against the bottom edge using its measured height and
 * applies the DialogAnimtion style. Confirm closes the sheet and then calls exitLogin, while
 * cancel only closes it. The dismiss listener restores full window opacity after any dismissal,
 * including the back key.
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

//退出登录
public class ExitLoginPopup {

    private Activity context;
    private View root_view;
    private PopupWindow popupWindow;
    private View contentView;
    private ExitLoginCallBack exitLoginCallBack;

    public ExitLoginPopup(Context cxt, View view, ExitLoginCallBack exitLoginCallBack){
        context = (Activity) cxt;
        root_view = view;
        this.exitLoginCallBack = exitLoginCallBack;
        initView();
    }

    //初始化
    public void initView(){
        if (contentView == null || popupWindow == null) {
            LayoutInflater mLayoutInflater = LayoutInflater.from(context);
            contentView = mLayoutInflater.inflate(R.layout.popup_exit_login, null);

            contentView.findViewById(R.id.tv_affirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal comes before the callback, so the window is back at full opacity
                    // when exitLogin runs.
                    closePopupWindow();
                    exitLoginCallBack.exitLogin();
                }
            });
            contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePopupWindow();
                }
            });
            // Records the natural content height that showPopupWindow uses to place the sheet at
            // the bottom.
            contentView.measure(0, 0);
            // Full display width, so the sheet is shown with an x of 0 and no side gap.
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
            // The sheet's top is placed at height minus measured height, so its bottom meets the
            // display bottom; for example, 1920 - 360 = 1560.
            popupWindow.showAtLocation(context.getWindow().getDecorView(),
                    Gravity.NO_GRAVITY,0, Util.getDisplay("h")-contentView.getMeasuredHeight());
        }
        // Applied after showing, the animation style takes effect through the update() call that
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

    public interface ExitLoginCallBack{
        void exitLogin();
    }
}
