/*
 * Tells the user the balance is too low and offers to go to recharge, in the same centred, dimmed
 * popup_car_delate dialog used for the pay confirmation. The content and confirm texts are
 * replaced once in initView. Showing lowers the activity window alpha to 0.6, and the dismiss
 * listener restores it. Cancel only dismisses, while confirm dismisses and then calls
 * RechargeCallback.setRecharge, which decides what recharging does.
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
import android.widget.TextView;

import com.fenrafen.app.R;
import com.fenrafen.baselibrary.utils.Util;

public class AffirmRechargePopup {
    private View contentView;
    private PopupWindow popupWindow;
    private Activity context;
    private View root_view;

    private RechargeCallback rechargeCallback;


    private TextView tv_affirm;
    private TextView tv_content;

    public AffirmRechargePopup(Context context, View root_view, RechargeCallback rechargeCallback) {
        this.context = (Activity) context;
        this.root_view = root_view;
        this.rechargeCallback = rechargeCallback;
        initView();
    }

    public void initView() {
        if (contentView == null || popupWindow == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.popup_car_delate, null);
            tv_content = contentView.findViewById(R.id.tv_content);
            tv_affirm = contentView.findViewById(R.id.tv_affirm);
            tv_content.setText("您当前余额不足，是否去充值？");
            // The confirm label is replaced here, so this layout's button reads differently than
            // in the pay dialog.
            tv_affirm.setText("去充值");
            contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closePopupWindow();
                }
            });
            tv_affirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closePopupWindow();
                    // The callback is called with no null check, after the dismiss has already
                    // restored the window alpha.
                    rechargeCallback.setRecharge();
                }
            });
            // Measuring here lets showPopupWindow read the natural height for centring.
            contentView.measure(0, 0);
            // The display width less 60 dp, combined with the 30 dp x offset in showPopupWindow,
            // leaves equal side margins.
            popupWindow = new PopupWindow(contentView, Util.getDisplay("w") - Util.dp2px(60), ViewGroup.LayoutParams.WRAP_CONTENT, true);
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
            popupWindow.showAtLocation(root_view, Gravity.CENTER, 0, 0);
        } else {
            // For a display height of 2340 and a measured height of 420, y = (2340 - 420) / 2 =
            // 960; x is 30 dp.
            popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, Util.dp2px(30), (Util.getDisplay("h") - contentView.getMeasuredHeight()) / 2);
        }
        popupWindow.update();
    }

    private void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface RechargeCallback {
        void setRecharge();
    }
}
