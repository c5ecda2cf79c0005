/*
 * Shows and edits the signed-in user's profile (avatar, nickname, phone number and push switch)
 * and offers entries for changing the phone number, payment password, login password and app
 * permissions, logging out and closing the account. initView creates the popups and sets up the
 * shared image picker. initData fills the views from the locally stored user info and only then
 * attaches listeners, and onResume refreshes the phone number from the server. An avatar change
 * runs through the permission check, the AddImgPopup callbacks, the ImageGridActivity result and
 * the updateImg upload, and ends in editUserInfo, which also saves nickname edits. Any request
 * that fails with the message "401" opens LoginRegisterActivity and finishes every activity.
 */
package com.fenrafen.app.mine;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.igexin.sdk.PushManager;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.fenrafen.app.R;
import com.fenrafen.app.base.MyApplication;
import com.fenrafen.app.login_register.ForgetPwdActivity;
import com.fenrafen.app.login_register.LoginRegisterActivity;
import com.fenrafen.app.popupwindow.AddImgPopup;
import com.fenrafen.app.popupwindow.CloseAccountPopup;
import com.fenrafen.app.popupwindow.ExitLoginPopup;
import com.fenrafen.app.utils.Contacts;
import com.fenrafen.baselibrary.base.ActivityManager;
import com.fenrafen.baselibrary.base.BaseActivity;
import com.fenrafen.baselibrary.bean.HomePageUserBean;
import com.fenrafen.baselibrary.bean.UniInfo;
import com.fenrafen.baselibrary.bean.UpdateBean;
import com.fenrafen.baselibrary.bean.UserInfoBean;
import com.fenrafen.baselibrary.glide.GlideImageLoader;
import com.fenrafen.baselibrary.glide.GlideUtil;
import com.fenrafen.baselibrary.permission.PermissionUtil;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;
import com.fenrafen.baselibrary.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 个人中心页面
 */
public class MyCenterActivity extends BaseActivity implements ExitLoginPopup.ExitLoginCallBack, AddImgPopup.SelectImgCallBack {
    @BindView(R.id.root_view)
    LinearLayout root_view;
    @BindView(R.id.iv_avatar)
    CircleImageView iv_avatar;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.et_nickName)
    EditText et_nickName;
    @BindView(R.id.sw_push)
    Switch sw_push;
    /**
     * Popups are created once in initView and reused on every click, anchored to root_view where
     * the constructor takes it.
     */
    private ExitLoginPopup exitLoginPopup;
    private AddImgPopup addImgPopup;
    private CloseAccountPopup closeAccountPopup;
    /**
     * Stored profile read in initData. Its username is resent unchanged with every profile edit.
     */
    private UserInfoBean userInfoBean;
    /**
     * editUserInfo always sends both nickName and avatarUrl together. An avatar save therefore
     * keeps the last typed nickname, and a nickname save keeps the last uploaded avatar path.
     */
    private String nickName = "";
    private String avatarUrl = "";

    @Override
    protected void initView() {
        initTopbar(R.string.mycenter, R.string.empty, 0, null, false);
        exitLoginPopup = new ExitLoginPopup(context, root_view, this);
        addImgPopup = new AddImgPopup(context, root_view, this);
        closeAccountPopup = new CloseAccountPopup(context);
        // Must run before any avatar pick, because ImageGridActivity reads its settings from the
        // ImagePicker singleton.
        initImagePicker();
    }


    @Override
    protected int setLayout() {
        return R.layout.mycenter_activity;
    }

    @Override
    protected void initData() {
        // Comes from stored preferences, so the screen shows the cached profile at once. onResume
        // later refreshes only the phone number.
        userInfoBean = spUtils.getUserInfoBean();
        avatarUrl = userInfoBean.getAvatar();
        GlideUtil.glideLoadHead(context, avatarUrl, iv_avatar);     //头像

        nickName = userInfoBean.getNickname();
        // The text is set before the watcher below is attached, so showing the stored nickname
        // does not send a save.
        et_nickName.setText(nickName);      //昵称
        tv_phone.setText(userInfoBean.getMobile());


        et_nickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every non-empty change saves immediately, so typing "ab" sends "a" and then
                // "ab". Deleting all the text leaves nickName at its last non-empty value instead
                // of sending an empty one.
                if (!TextUtils.isEmpty(s.toString())) {
                    nickName = s.toString();
                    editUserInfo();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The switch is set from the stored flag before its listener is attached, so restoring the
        // state does not call the push SDK.
        if (spUtils.getTurnOnPush()) {
            sw_push.setChecked(true);
        } else {
            sw_push.setChecked(false);
        }
        sw_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The push SDK and the stored flag are changed together, so the switch shows the
                // same state on the next visit.
                if (isChecked) {
                    PushManager.getInstance().turnOnPush(MyApplication.appContext);
                    spUtils.setTurnOnPush(true);
                } else {
                    PushManager.getInstance().turnOffPush(MyApplication.appContext);
                    spUtils.setTurnOnPush(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the phone-change entry shows the server's
        // current number. The stored user info is not updated here.
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getUserInfo(), new RequestCallBack<HomePageUserBean>() {
            @Override
            protected void onSuccess(HomePageUserBean homePageUserBean) {
                tv_phone.setText(homePageUserBean.getInfo().getMobile());
            }

            @Override
            protected void onFailed(String message) {
                // "401" is handled as an expired session. Every other failure is ignored, and the
                // cached number stays on screen.
                if (message.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    /**
     * 初始化相册选择器
     */
    private void initImagePicker() {
        // Single-select, no camera tile in the grid, and a rectangular crop of 800 by 800. The
        // settings stay on the shared instance until something changes them.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(false);
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
    }

    @OnClick({R.id.rl_avatar, R.id.rl_phone, R.id.rl_payPwd, R.id.rl_changePwd, R.id.rl_permission,R.id.tv_logout, R.id.tv_close_account})
    public void onClick(View view) {
        Bundle bundle;
        UniInfo uniInfo;
        switch (view.getId()) {
            case R.id.rl_avatar:        //头像
                // The avatar popup opens only after both the camera and the storage permission are
                // granted. A refusal does nothing.
                new PermissionUtil(context, new PermissionUtil.RequestPermissionCallBack() {
                    @Override
                    public void Success() {
                        addImgPopup.showPopupWindow();
                    }

                    @Override
                    public void failed() {

                    }
                }).requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE});
                break;
            case R.id.rl_phone:     //更改手机号
                // getUseUni values 0, 2, 3 and 4 each stop with their own message, and any other
                // value goes on to open the mini program. The payment-password entry below repeats
                // the same checks.
                if (spUtils.getUseUni() == 0) {
                    ToastUtil.showToast("加载中，此功能需要读写权限，需要您同意授权");
                    return;
                }
                if (spUtils.getUseUni() == 2) {
                    ToastUtil.showToast("资源解析失败，请联系管理员或重启应用");
                    return;
                }
                if (spUtils.getUseUni() == 3) {
                    ToastUtil.showToast("资源下载失败，请联系管理员或重启应用");
                    return;
                }
                if (spUtils.getUseUni() == 4) {
                    ToastUtil.showToast("该功能暂不支持，您需重启应用并授权存储功能");
                    return;
                }
                // The page path from the stored UniInfo gets the login token appended after "&".
                // Any exception while opening, including a missing UniInfo, is only logged.
                uniInfo = (UniInfo) spUtils.getUniInfo("uniInfo");
                try {
                    DCUniMPSDK.getInstance().openUniMP(context, uniInfo.getAppid(), uniInfo.getPage().getChangeMobile() + "&token=" + spUtils.getToken());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_payPwd:        //设置支付密码
                if (spUtils.getUseUni() == 0) {
                    ToastUtil.showToast("加载中，此功能需要读写权限，需要您同意授权");
                    return;
                }
                if (spUtils.getUseUni() == 2) {
                    ToastUtil.showToast("资源解析失败，请联系管理员或重启应用");
                    return;
                }
                if (spUtils.getUseUni() == 3) {
                    ToastUtil.showToast("资源下载失败，请联系管理员或重启应用");
                    return;
                }
                if (spUtils.getUseUni() == 4) {
                    ToastUtil.showToast("该功能暂不支持，您需重启应用并授权存储功能");
                    return;
                }
                uniInfo = (UniInfo) spUtils.getUniInfo("uniInfo");
                try {
                    DCUniMPSDK.getInstance().openUniMP(context, uniInfo.getAppid(), uniInfo.getPage().getAutopay() + "&token=" + spUtils.getToken());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_changePwd:     //修改登录密码
                bundle = new Bundle();
                bundle.putString("tag", "changepwd");
                readyGo(ForgetPwdActivity.class, bundle);
                break;
            case R.id.tv_logout:        //退出登录
                // This only shows the confirmation popup. The request runs in exitLogin when the
                // popup calls back.
                exitLoginPopup.showPopupWindow();
                break;
            case R.id.rl_permission://权限设置
                // Opens the system app-details page for this package, where the user can grant
                // permissions refused earlier.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                startActivity(intent);
                break;
            case R.id.tv_close_account:
                closeAccountPopup.showPopupWindow();
                break;
        }
    }

    /**
     * 编辑个人信息
     */
    private void editUserInfo() {
        // Sends avatarUrl, the stored username, nickName and an empty last argument in one
        // request. It is called both by the nickname watcher and after an avatar upload.
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().editUserInfo(avatarUrl, userInfoBean.getUsername(), nickName, ""), new RequestCallBack<Object>() {
            @Override
            protected void onSuccess(Object o) {
                // Only updateImg shows the loading dialog, so this branch runs after avatar
                // uploads and is skipped for nickname edits. The relative avatarUrl is prefixed
                // with the server's address before it is loaded into the view.
                if (loading.isShowing()) {
                    GlideUtil.glideLoadHead(context, RetrofitFactory.baseUrl() + avatarUrl, iv_avatar);
                    loadingDismiss();
                }
            }

            @Override
            protected void onFailed(String message) {
                // Dismissed on every failure, which closes the dialog that an avatar upload left
                // open.
                loadingDismiss();
                if (message.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });
    }

    @Override
    public void exitLogin() {
        loadingShow("正在加载...");
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().exitLogin(), new RequestCallBack<Object>() {
            @Override
            protected void onSuccess(Object o) {
                spUtils.clear();
                loadingDismiss();
                readyGo(LoginRegisterActivity.class);       //跳转至登录页面
                ActivityManager.getActivityManager().finishAllActivity();
            }

            @Override
            protected void onFailed(String message) {
                loadingDismiss();
                // On "401" the user is sent to login without clearing spUtils. Any other failure
                // keeps the user on this screen.
                if (message.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });
    }

    /**
     * AddImgPopup callbacks. The camera option opens the picker straight into capture through
     * EXTRAS_TAKE_PICKERS with request code IMG_CAMERA, and the gallery option opens the grid with
     * IMG_GALLERY.
     */
    @Override
    public void onCameraImg() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ImageGridActivity.EXTRAS_TAKE_PICKERS, true);
        readyGoForResult(ImageGridActivity.class, Contacts.IMG_CAMERA, bundle);
    }

    @Override
    public void onGalleryImg() {
        readyGoForResult(ImageGridActivity.class, Contacts.IMG_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes take the same path. Any other result code is ignored and leaves the
        // avatar as it is.
        if ((requestCode == Contacts.IMG_CAMERA || requestCode == Contacts.IMG_GALLERY) && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Multi mode is off, so only the first item is used. An empty list or a blank path
                // uploads nothing.
                if (images.size() > 0 && !TextUtils.isEmpty(images.get(0).path))
                    updateImg(images.get(0).path);
            } else {
                ToastUtil.showToast("获取图片失败");
            }
        }
    }

    /**
     * 上传头像
     *
     * @param path 图片本地路径
     */
    private void updateImg(String path) {
        // The dialog opened here stays up through the upload and the editUserInfo call after it,
        // which dismisses it.
        loadingShow("正在上传图片");
        File file = new File(path);
        RequestBody imgBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);  //创建RequestBody把上传的文件放入
        // The image is sent as the multipart field "file" under its local file name.
        MultipartBody.Part partImg = MultipartBody.Part.createFormData("file", file.getName(), imgBody);    //file为后台接受图片流的参数名
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().updataImg(partImg), new RequestCallBack<UpdateBean>() {
            @Override
            protected void onSuccess(UpdateBean updateBean) {
                // The returned path replaces avatarUrl before the profile is saved, so the profile
                // points to the uploaded image.
                avatarUrl = updateBean.getUrl();
                editUserInfo();
            }

            @Override
            protected void onFailed(String message) {
                loadingDismiss();
                if (message.equals("401")){
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });
    }
}
