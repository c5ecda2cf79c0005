/*
 * Shows a full-screen first-use guide that steps through three hints on each tap of iv_konw. The
 * current step lives only in tv_desc's text. Each tap compares that text with the three known
 * messages, switches which highlight images are visible and writes the next message, and the last
 * step closes the guide. showPopupWindow dims the window to 80%, and dismissal calls
 * GuidancePopupCallBack.closePopup before restoring full opacity. banner is kept as a field so
 * setHeight can resize it after construction.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrafen.app.R;

//引导界面
public class GuidancePopup {

    private Activity context;
    private View root_view;
    private PopupWindow popupWindow;
    private View contentView;
    private RelativeLayout banner;
    private GuidancePopupCallBack guidancePopupCallBack;

    public GuidancePopup(Context cxt, View view,GuidancePopupCallBack guidancePopupCallBack){
        context = (Activity) cxt;
        root_view = view;
        this.guidancePopupCallBack = guidancePopupCallBack;
        initView();
    }

    //初始化
    public void initView(){
        if (contentView == null || popupWindow == null) {
            LayoutInflater mLayoutInflater = LayoutInflater.from(context);
            contentView = mLayoutInflater.inflate(R.layout.popup_guidance_layout, null);
            // Kept as a field because setHeight changes its layout params after the popup is
            // built.
            banner = contentView.findViewById(R.id.banner);

            ImageView iv2 = contentView.findViewById(R.id.iv2);
            ImageView iv_g2 = contentView.findViewById(R.id.iv_g2);
            ImageView iv3 = contentView.findViewById(R.id.iv3);
            ImageView iv_g3 = contentView.findViewById(R.id.iv_g3);
            ImageView iv5 = contentView.findViewById(R.id.iv5);
            ImageView iv_g5 = contentView.findViewById(R.id.iv_g5);
            TextView tv_desc = contentView.findViewById(R.id.tv_desc);

            contentView.findViewById(R.id.iv_konw).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Step one to step two: shows iv2 and iv_g2, hides the other pairs and writes
                    // the second message. If tv_desc holds none of the three messages, a tap does
                    // nothing, so the layout's initial text must match the first message exactly.
                    if(tv_desc.getText().toString().equals("您需要绑定您的车牌")){
                        iv2.setVisibility(View.VISIBLE);
                        iv_g2.setVisibility(View.VISIBLE);
                        iv3.setVisibility(View.INVISIBLE);
                        iv_g3.setVisibility(View.INVISIBLE);
                        // iv5 and iv_g5 are only ever hidden by this handler; any visibility they
                        // have comes from the layout.
                        iv5.setVisibility(View.INVISIBLE);
                        iv_g5.setVisibility(View.INVISIBLE);
                        tv_desc.setText("这里有您想看的订单信息");
                    }else if(tv_desc.getText().toString().equals("这里有您想看的订单信息")){
                        iv2.setVisibility(View.INVISIBLE);
                        iv_g2.setVisibility(View.INVISIBLE);
                        iv3.setVisibility(View.VISIBLE);
                        iv_g3.setVisibility(View.VISIBLE);
                        iv5.setVisibility(View.INVISIBLE);
                        iv_g5.setVisibility(View.INVISIBLE);
                        tv_desc.setText("余额不足，在这里充值");
                    }else if(tv_desc.getText().toString().equals("余额不足，在这里充值")){
                        closePopupWindow();
                    }
                }
            });
            // Covers the whole window. With focusable false, key events such as back go to the
            // Activity rather than to the guide.
            popupWindow = new PopupWindow(contentView,
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT,false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(false);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The host is notified before the opacity is restored to 1.
                    guidancePopupCallBack.closePopup();
                    setBackgroundAlpha(1f);
                }
            });
        }
    }

    /**
     * Replaces banner's layout params with new LinearLayout params: MATCH_PARENT width and the
     * given pixel height. Margins or weight set in the layout XML are therefore dropped, and the
     * params type fits a LinearLayout parent.
     */
    public void setHeight(int bannerHeight) {
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                bannerHeight);
        banner.setLayoutParams(linearParams);
    }

    //设置APP背景透明度
    private void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = f;
        context.getWindow().setAttributes(lp);
    }

    //显示弹框
    public void showPopupWindow(){
        // Dims the Activity window to 80% opacity, lighter than the 60% used by the smaller
        // dialogs.
        setBackgroundAlpha(0.8f);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            popupWindow.showAtLocation(root_view, Gravity.CENTER,0,0);
        }else{
            // From Android N the guide is anchored at 0,0 on the decor view, which it fills
            // because of its MATCH_PARENT size.
            popupWindow.showAtLocation(context.getWindow().getDecorView(),  Gravity.NO_GRAVITY,0, 0);
        }
        popupWindow.update();
    }

    //关闭弹框
    private void closePopupWindow(){
        if(popupWindow!=null&&popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    public interface GuidancePopupCallBack{
        void closePopup();
    }
}
