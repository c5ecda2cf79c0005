/*
 * Shows a full-screen app update prompt. setData supplies the message, the forced flag and the
 * download address, and must run before showPopupWindow. The confirm button asks PermissionUtil
 * for storage management permission; on success it starts UpdateService with the address as the
 * "url" extra and then closes the popup. The cancel button ends the host Activity when the update
 * is forced, and otherwise only dismisses the popup. Every dismissal, whatever its cause, is
 * reported to the UpdateAppCallBack.
 */
package com.fenrafen.app.popupwindow;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrafen.app.R;
import com.fenrafen.app.base.UpdateService;
import com.fenrafen.baselibrary.permission.PermissionUtil;

//APP升级弹框
public class AppUpdatePopup {

    private Activity context;
    private View root_view;
    private PopupWindow popupWindow;
    private View contentView;
    private boolean force;
    private TextView tv_content,tv_cancle;
    private String url;
    private UpdateAppCallBack updateAppCallBack;

    public AppUpdatePopup(Context cxt, View view, UpdateAppCallBack updateAppCallBack){
        // The cast requires an Activity, which is needed for finish(), startService and the window
        // used for positioning.
        context = (Activity) cxt;
        root_view = view;
        this.updateAppCallBack = updateAppCallBack;
        initView();
    }

    //初始化
    public void initView(){
        // Builds the views and the window only once, so later calls to this public method leave
        // the existing popup untouched.
        if (contentView == null || popupWindow == null) {
            LayoutInflater mLayoutInflater = LayoutInflater.from(context);
            contentView = mLayoutInflater.inflate(R.layout.popup_app_update_layout, null);
            tv_content = contentView.findViewById(R.id.tv_content);
            tv_cancle = contentView.findViewById(R.id.tv_cancle);
            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A forced update gives no way to stay on the current screen: cancel closes
                    // the whole Activity instead of only the popup.
                    if(force){
                        context.finish();
                    }else{
                        closePopupWindow();
                    }
                }
            });
            contentView.findViewById(R.id.tv_affirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null or empty url the button does nothing, so setData must have run
                    // before the user taps it.
                    if(!TextUtils.isEmpty(url)){
                        new PermissionUtil(context, new PermissionUtil.RequestPermissionCallBack() {
                            @Override
                            public void Success() {
                                Intent intent = new Intent(context, UpdateService.class);
                                intent.putExtra("url", url);
                                context.startService(intent);
                                // Closing here also fires the dismiss listener, so
                                // onCancleUpdateApp runs even after the download service has been
                                // started.
                                closePopupWindow();
                            }

                            @Override
                            public void failed() {

                            }
                        }).requestPermission(new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE});
                    }
                }
            });
            // MATCH_PARENT in both directions makes the popup cover the window. With focusable
            // false, key events such as back still go to the Activity rather than to the popup.
            popupWindow = new PopupWindow(contentView,
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT,false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(false);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    updateAppCallBack.onCancleUpdateApp();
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

    //设置数据
    public void setData(boolean force, String content, String url){
        // Both values are kept in fields because the button handlers read force and url when they
        // are clicked, not when they are set.
        this.force = force;
        this.url = url;
        tv_content.setText(content);
    }

    //显示弹框
    public void showPopupWindow(){
        // Below Android N the popup is centred on root_view. From N on it is anchored at 0,0 on
        // the decor view, which it fills because of its MATCH_PARENT size.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            popupWindow.showAtLocation(root_view, Gravity.CENTER,0,0);
        }else{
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

    public interface UpdateAppCallBack{
        //取消升级
        void onCancleUpdateApp();
    }
}
