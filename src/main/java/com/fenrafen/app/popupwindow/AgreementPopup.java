/*
 * Shows the launch agreement dialog. Two links open AgreementActivity with a title extra, cancel
 * finishes the activity, and confirm calls AgreementCallBack.onAffirm. Unlike the other dialogs,
 * it is created non-focusable and none of its own buttons dismiss it. Confirm leaves it showing,
 * and closePopupWindow is public so the owner can close it, which also restores the window alpha
 * that showPopupWindow lowered to 0.6. Both show paths anchor to the decor view, so no root view
 * is passed in.
 */
package com.fenrafen.app.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.fenrafen.app.R;
import com.fenrafen.app.login_register.AgreementActivity;
import com.fenrafen.baselibrary.utils.Util;

public class AgreementPopup {

    private Activity context;
    private View contentView;
    private PopupWindow popupWindow;
    private AgreementCallBack agreementCallBack;

    public AgreementPopup(Context context, AgreementCallBack agreementCallBack) {
        this.context = (Activity) context;
        this.agreementCallBack = agreementCallBack;
        initView();
    }

    public void initView() {
        if (contentView == null || popupWindow == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.popup_launch_agreement_layout, null);
            contentView.findViewById(R.id.tv_agreement1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup stays showing while the agreement screen is on top of it.
                    Intent intent = new Intent(context, AgreementActivity.class);
                    intent.putExtra("title", "用户协议");
                    context.startActivity(intent);
                }
            });
            contentView.findViewById(R.id.tv_agreement2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AgreementActivity.class);
                    intent.putExtra("title", "隐私政策");
                    context.startActivity(intent);
                }
            });
            contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel finishes the hosting Activity without dismissing the popup first.
                    context.finish();
                }
            });
            contentView.findViewById(R.id.tv_affirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // There is no dismiss here, so the popup remains until closePopupWindow is
                    // called.
                    agreementCallBack.onAffirm();
                }
            });
            contentView.measure(0,0);

            // The last argument false makes the popup non-focusable. The width is the display
            // width less 40 dp, which matches the 20 dp x offset for equal side margins.
            popupWindow = new PopupWindow(contentView, Util.getDisplay("w") - Util.dp2px(40), ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(false); //点击外部不会消失
            // Keeps taps reaching the links and buttons while the window is not focusable.
            popupWindow.setTouchable(true);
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
            popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            // For a display height of 1920 and a measured height of 1000, y = (1920 - 1000) / 2 =
            // 460; x is 20 dp.
            popupWindow.showAtLocation
                    (context.getWindow().getDecorView(), Gravity.NO_GRAVITY, Util.dp2px(20), (Util.getDisplay("h") - contentView.getMeasuredHeight()) / 2);
        }
        popupWindow.update();
    }

    /**
     * Does nothing unless the popup is showing, so a second call after a dismiss has no effect.
     */
    public void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface AgreementCallBack {
        void onAffirm();
    }
}
