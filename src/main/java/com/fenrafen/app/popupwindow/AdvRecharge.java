/*
 * Shows a full-screen promotion with either a recharge section or a share section, chosen by
 * setShowView from the parity of a number. Tapping the backdrop closes it, and the recharge button
 * closes it and opens RechargeActivity. The share button calls ShowAdv.share and leaves the popup
 * open. Every dismiss calls ShowAdv.setShowAdv, so the caller learns of each close whatever caused
 * it. setShowView only changes the visibility of views built in initView, so it works before or
 * after showPopupWindow.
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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fenrafen.app.R;
import com.fenrafen.app.mine.RechargeActivity;
import com.fenrafen.baselibrary.utils.Util;

public class AdvRecharge {
    private PopupWindow popupWindow;
    private Activity context;
    private View contentView;
    private View root_view;
    /**
     * After setShowView, exactly one of these two is visible; until then both keep the visibility
     * set in the layout.
     */
    private LinearLayout ll_recharge, ll_share;

    private ShowAdv showAdv;

    /**
     * The cast requires an Activity; the constructor builds the views at once, so setShowView can
     * be called right after it.
     */
    public AdvRecharge(Context context, View root_view, ShowAdv showAdv) {
        this.context = (Activity) context;
        this.root_view = root_view;
        this.showAdv = showAdv;
        initView();
    }

    public void initView() {
        if (contentView == null || popupWindow == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.popup_adv_recharge, null);
            ll_recharge = contentView.findViewById(R.id.ll_recharge);
            ll_share = contentView.findViewById(R.id.ll_share);
            // rl_img is the outer layout, so a tap outside the sections closes the popup.
            contentView.findViewById(R.id.rl_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closePopupWindow();
                }
            });
            contentView.findViewById(R.id.tv_recharge).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closePopupWindow();
                    Intent intent = new Intent(context, RechargeActivity.class);
                    context.startActivity(intent);
                }
            });
            contentView.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup stays open here; only the backdrop, the recharge button or the
                    // back key close it.
                    showAdv.share();
                }
            });
            // The popup is sized from the Util.getDisplay values for both sides, so it covers the
            // screen area those return.
            popupWindow = new PopupWindow(contentView, Util.getDisplay("w"), Util.getDisplay("h"), true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Runs on every dismiss, including the one from the recharge button.
                    showAdv.setShowAdv();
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

    public void setShowView(int car_price) {
        ll_share.setVisibility(View.GONE);
        ll_recharge.setVisibility(View.GONE);

        // Java's remainder keeps the sign, so only positive odd values give 1: 3 shows the
        // recharge section, while 4, 0 and -3 (remainder -1) show the share section.
        if (car_price % 2 == 1) {
            ll_share.setVisibility(View.GONE);
            ll_recharge.setVisibility(View.VISIBLE);
        } else {
            ll_share.setVisibility(View.VISIBLE);
            ll_recharge.setVisibility(View.GONE);
        }

    }

    public void showPopupWindow() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.showAtLocation(root_view, Gravity.CENTER, 0, 0);
        } else {
            popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }
        popupWindow.update();
    }

    private void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface ShowAdv {
        void setShowAdv();

        void share();
    }


}
