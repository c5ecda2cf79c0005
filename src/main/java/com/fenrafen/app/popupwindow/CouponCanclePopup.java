/*
 * Shows a yes/no dialog asking whether to stop using a coupon. It reuses the car delete layout and
 * replaces its tv_content message. showPopupWindow dims the Activity to 60% and centres the dialog
 * using the height measured at build time. Cancel only closes the dialog, while confirm closes it
 * and then calls onCancleCoupon. Any dismissal, including the back key on this focusable window,
 * restores full opacity.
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

//优惠券取消使用弹框
public class CouponCanclePopup {

    private Activity context;
    private View root_view;
    private PopupWindow popupWindow;
    private View contentView;
    private CancleCouponCallBack cancleCouponCallBack;

    public CouponCanclePopup(Context cxt, View view, CancleCouponCallBack cancleCouponCallBack){
        // The cast requires an Activity, which supplies the window that is dimmed and used as the
        // anchor from Android N on.
        context = (Activity) cxt;
        root_view = view;
        this.cancleCouponCallBack = cancleCouponCallBack;
        initView();
    }

    //初始化
    public void initView(){
        if (contentView == null || popupWindow == null) {
            LayoutInflater mLayoutInflater = LayoutInflater.from(context);
            // The layout is shared with the car delete dialog and only the message differs, so
            // edits to popup_car_delate change both dialogs.
            contentView = mLayoutInflater.inflate(R.layout.popup_car_delate, null);

            TextView tv_content = contentView.findViewById(R.id.tv_content);
            // Set before measure(0, 0), so the measured height used for centring reflects this
            // message rather than the layout's own text.
            tv_content.setText("确认取消使用优惠券？");

            contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePopupWindow();
                }
            });
            contentView.findViewById(R.id.tv_affirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing first restores the window alpha before the caller's handler runs.
                    closePopupWindow();
                    cancleCouponCallBack.onCancleCoupon();
                }
            });
            contentView.measure(0, 0);
            // Width is getDisplay("w") minus 60dp, paired with the 30dp x offset in
            // showPopupWindow to leave equal side gaps.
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
        setBackgroundAlpha(0.6f);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            popupWindow.showAtLocation(root_view, Gravity.CENTER,0,0);
        }else{
            // Worked example: with getDisplay("h") at 1920 and a measured height of 500, y is
            // (1920 - 500) / 2 = 710.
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

    public interface CancleCouponCallBack{
        void onCancleCoupon();
    }
}
