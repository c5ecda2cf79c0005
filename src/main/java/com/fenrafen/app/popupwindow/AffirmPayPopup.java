/*
 * Asks the user to confirm a payment in a centred dialog over a dimmed activity and reports
 * confirmation through AffirmPay. It reuses the popup_car_delate layout with its content text
 * replaced. showPopupWindow lowers the window alpha to 0.6, and the dismiss listener sets it back
 * to 1. Both buttons dismiss before anything else runs, so the window is undimmed before
 * setAffirmPay is called.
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

public class AffirmPayPopup {
    private View contentView;
    private PopupWindow popupWindow;
    private Activity context;
    private View root_view;

    private AffirmPay affirmPay;

    private TextView tv_content, tv_affirm;

    public AffirmPayPopup(Context context, View root_view, AffirmPay affirmPay) {
        this.context = (Activity) context;
        this.root_view = root_view;
        this.affirmPay = affirmPay;
        initView();
    }

    public void initView() {
        if (contentView == null || popupWindow == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.popup_car_delate, null);
            tv_content = contentView.findViewById(R.id.tv_content);
            tv_affirm = contentView.findViewById(R.id.tv_affirm);
            // The text is set once here, because initView builds the view only once.
            tv_content.setText("您确定支付吗？");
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
                    // affirmPay is called with no null check, so a null callback throws here.
                    affirmPay.setAffirmPay();
                }
            });
            // Gives getMeasuredHeight a value for the vertical centring in showPopupWindow.
            contentView.measure(0, 0);
            // The width is the display width less 60 dp, which pairs with the 30 dp x offset used
            // when showing to leave equal 30 dp side margins.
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
            // For a display height of 1920 and a measured height of 500, y = (1920 - 500) / 2 =
            // 710, which centres the dialog vertically; x is 30 dp.
            popupWindow.showAtLocation
                    (context.getWindow().getDecorView(), Gravity.NO_GRAVITY, Util.dp2px(30), (Util.getDisplay("h") - contentView.getMeasuredHeight()) / 2);
        }
        popupWindow.update();
    }

    private void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface AffirmPay {
        void setAffirmPay();
    }
}
