/*
 * Runs a combined login and registration screen. Two tab headers swap between a login form and a
 * registration form, and each form is checked locally before a Retrofit request goes out through
 * RxManager. A successful login or registration stores the returned token and user info in
 * spUtils, then opens MainActivity and finishes this screen. The registration code button starts a
 * 60-second CountDownTimer that blocks repeat requests and is reset if the send fails. WeChat
 * login sends an SDK auth request, and a later 'weixinLogin' EventBus message continues with the
 * server login or with phone binding; on first entry a delayed Handler message shows a permission
 * popup once.
 */
package com.fenrafen.app.login_register;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenrafen.app.R;
import com.fenrafen.app.base.MainActivity;
import com.fenrafen.app.popupwindow.PremissonPopup;
import com.fenrafen.app.utils.EventBusMessage;
import com.fenrafen.baselibrary.base.ActivityManager;
import com.fenrafen.baselibrary.base.BaseActivity;
import com.fenrafen.baselibrary.bean.RegisterBean;
import com.fenrafen.baselibrary.bean.WeixinLoginBean;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;
import com.fenrafen.baselibrary.utils.ToastUtil;
import com.fenrafen.baselibrary.utils.Util;

import org.greenrobot.eventbus.Subscribe;

public class LoginRegisterActivity extends BaseActivity {
    @BindView(R.id.tv_register)
    TextView tv_register;
    @BindView(R.id.ll_register)
    LinearLayout ll_register;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.ll_login)
    LinearLayout ll_login;
    /**
     * Login form inputs: the phone number and the password.
     */
    @BindView(R.id.et_l_account)
    EditText et_l_account;
    @BindView(R.id.et_l_pwd)
    EditText et_l_pwd;
    /**
     * Registration password and its confirmation; verifyRegister requires both to be non-empty and
     * equal.
     */
    @BindView(R.id.et_r_pwd)
    EditText et_r_pwd;
    @BindView(R.id.et_r_pwd_again)
    EditText et_r_pwd_again;
    /**
     * Registration phone number, read by both phoneCode and verifyRegister.
     */
    @BindView(R.id.et_r_account)
    EditText et_r_account;
    @BindView(R.id.et_r_phone_code)
    EditText et_r_phone_code;
    /**
     * The code button's label doubles as the countdown display while a request is blocked.
     */
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    /**
     * Used as the anchor view for the first-entry PremissonPopup.
     */
    @BindView(R.id.root_view)
    RelativeLayout root_view;
    @BindView(R.id.rl_r_pwd)
    RelativeLayout rl_r_pwd;
    @BindView(R.id.rl_r_pwd_again)
    RelativeLayout rl_r_pwd_again;
    /**
     * The eye icons iv_seePwd, iv_seePwd1 and iv_seePwd2 control et_l_pwd, et_r_pwd and
     * et_r_pwd_again respectively.
     */
    @BindView(R.id.iv_seePwd)
    ImageView iv_seePwd;
    @BindView(R.id.iv_seePwd1)
    ImageView iv_seePwd1;
    @BindView(R.id.iv_seePwd2)
    ImageView iv_seePwd2;
    /**
     * Shows a tick drawable that reflects isagree.
     */
    @BindView(R.id.tv_agree)
    TextView tv_agree;

    //微信三方登录
    private IWXAPI api;

    @Override
    protected int setLayout() {
        return R.layout.login_register_activity;
    }

    @Override
    protected void initView() {
        /**
         * 注册到微信接口
         **/
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        // Registering here, before any tap can reach isWXAppInstalled or sendReq, means those
        // calls use a registered instance.
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void initData() {
        // The flag is cleared before the message is posted, so the popup is queued on the first
        // entry only, even if the screen is created again later.
        if (spUtils.isFirstEnterMain()) {
            spUtils.putFirstEnterMain(false);
            // Posts what=1 after 500 ms; handler case 1 opens the popup, and onDestroy drops the
            // message if the screen closes first.
            handler.sendEmptyMessageDelayed(1, 500);
        }
    }

    @OnClick({R.id.tv_register, R.id.tv_login, R.id.tv_get_code, R.id.tv_login_submit, R.id.tv_register_submit, R.id.tv_forget_pwd, R.id.tv_agree_link1, R.id.tv_agree_link2, R.id.tv_agree, R.id.iv_seePwd, R.id.iv_seePwd1, R.id.iv_seePwd2, R.id.iv_weixin, R.id.iv_zhifubao})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_register:
                // Register tab: the login header becomes 15sp normal grey and the register header
                // 21sp bold dark; the tv_login case reverses these.
                tv_login.setTextColor(getResources().getColor(R.color.color_bfbfbf));
                tv_login.setTextSize(15);
                tv_login.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_register.setTextColor(getResources().getColor(R.color.color_333333));
                tv_register.setTextSize(21);
                tv_register.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                //显示注册和登录
                if (ll_register.getVisibility() != View.VISIBLE) {

                    ll_login.setVisibility(View.GONE);
                    ll_register.setVisibility(View.VISIBLE);

                }
                // Both registration password rows are forced visible on every register-tab tap,
                // whether or not the forms were swapped.
                rl_r_pwd.setVisibility(View.VISIBLE);
                rl_r_pwd_again.setVisibility(View.VISIBLE);

                break;
            case R.id.tv_login:

                tv_login.setTextColor(getResources().getColor(R.color.color_333333));
                tv_login.setTextSize(21);
                tv_login.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_register.setTextColor(getResources().getColor(R.color.color_bfbfbf));
                tv_register.setTextSize(15);
                tv_register.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                //显示注册和登录
                if (ll_login.getVisibility() != View.VISIBLE) {
                    ll_login.setVisibility(View.VISIBLE);
                    ll_register.setVisibility(View.GONE);
                }

                break;
            case R.id.tv_forget_pwd:
                //忘记密码
                Bundle bundle = new Bundle();
                // ForgetPwdActivity receives tag "resetpwd" in its extras.
                bundle.putString("tag", "resetpwd");
                readyGo(ForgetPwdActivity.class, bundle);
                break;
            case R.id.tv_get_code:
                //获取手机验证码
                phoneCode();
                break;
            case R.id.tv_login_submit:
                //登录
                verifyLogin();
                break;
            case R.id.tv_register_submit:
                //注册
                verifyRegister();
                break;
            case R.id.iv_seePwd:
                // Each tap swaps between TYPE_TEXT_VARIATION_PASSWORD on its own, with no class
                // bits, and TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD. The icon changes to
                // match the value just set. Keep the check, both assignments and the icons in
                // step, or the toggle stops alternating.
                if (et_l_pwd.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    iv_seePwd.setImageResource(R.drawable.no_see_pwd);
                    et_l_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    iv_seePwd.setImageResource(R.drawable.see_pwd);
                    et_l_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                //切换后将EditText光标置于末尾
                CharSequence charSequence = et_l_pwd.getText();
                Spannable spanText = (Spannable) charSequence;
                Selection.setSelection(spanText, charSequence.length());
                break;
            case R.id.iv_seePwd1:
                // Same toggle as the login eye, applied to the registration password with its own
                // icon.
                if (et_r_pwd.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    iv_seePwd1.setImageResource(R.drawable.no_see_pwd);
                    et_r_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    iv_seePwd1.setImageResource(R.drawable.see_pwd);
                    et_r_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                //切换后将EditText光标置于末尾
                CharSequence charSequence1 = et_r_pwd.getText();
                Spannable spanText1 = (Spannable) charSequence1;
                Selection.setSelection(spanText1, charSequence1.length());
                break;
            case R.id.iv_seePwd2:
                // Same toggle again, for the password confirmation field.
                if (et_r_pwd_again.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    iv_seePwd2.setImageResource(R.drawable.no_see_pwd);
                    et_r_pwd_again.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    iv_seePwd2.setImageResource(R.drawable.see_pwd);
                    et_r_pwd_again.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                //切换后将EditText光标置于末尾
                CharSequence charSequence2 = et_r_pwd_again.getText();
                Spannable spanText2 = (Spannable) charSequence2;
                Selection.setSelection(spanText2, charSequence2.length());
                break;
            case R.id.iv_weixin:
                // Without the WeChat app installed, the tap ends here with a toast and no request
                // is sent.
                if (!api.isWXAppInstalled()) {
                    ToastUtil.showToast("您还没有安装微信！");
                    return;
                }
                final SendAuth.Req req = new SendAuth.Req();
                // Asks for the user-info scope; state is a fixed string that the OAuth flow
                // returns with the authorization result.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_微信登录";
                // The result does not come back through this method; in this class the only WeChat
                // follow-up is the 'weixinLogin' branch of onMessageEvent.
                api.sendReq(req);
                break;
            case R.id.tv_agree:
                //是否同意下列协议
                if (isagree) {
                    isagree = false;
                    Drawable drawable = getResources().getDrawable(R.drawable.circle_no_select);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_agree.setCompoundDrawables(drawable, null, null, null);
                    tv_agree.setCompoundDrawablePadding(Util.dp2px(5));

                } else {
                    isagree = true;
                    Drawable drawable = getResources().getDrawable(R.drawable.circle_select);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_agree.setCompoundDrawables(drawable, null, null, null);
                    tv_agree.setCompoundDrawablePadding(Util.dp2px(5));
                }
                break;
            case R.id.tv_agree_link1:
                //查看协议
                Bundle bundle1 = new Bundle();
                // Both agreement links open AgreementActivity; only the title extra differs.
                bundle1.putString("title", "用户协议");
                readyGo(AgreementActivity.class, bundle1);
                break;
            case R.id.tv_agree_link2:
                //查看协议
                Bundle bundle2 = new Bundle();
                bundle2.putString("title", "隐私政策");
                readyGo(AgreementActivity.class, bundle2);
                break;
            default:
                break;
        }
    }

    /**
     * 是否同意协议
     **/
    private boolean isagree = false;

    /**
     * 获取验证码倒计时时间
     **/
    private CountDownTimer timer;
    /**
     * 当前是否正在倒计时
     **/
    private boolean isCountDownTime = false;


    /**
     * 获取手机注册验证码
     **/
    private void phoneCode() {
        //如果倒计时中，则忽略点击方法
        if (!isCountDownTime) {

            // Reads the registration phone field, not the login one.
            String phone = et_r_account.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToast("请输入手机号码");
                return;
            }
            // Input shorter than 11 characters fails before Util.isMoblieValid is consulted; for
            // example, a 10-digit entry is rejected here.
            if (phone.length() < 11 || !Util.isMoblieValid(phone)) {
                ToastUtil.showToast("请输入正确的手机号码");
                return;
            }

            // The request is asynchronous, so the flag and the timer start at once, before the
            // server answers; a later failure rolls them back in requestPhoneCode.
            requestPhoneCode(phone);
            isCountDownTime = true;
            // 开启倒计时
            timer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    //执行倒计时方法
                    isCountDownTime = true;
                    tv_get_code.setText(millisUntilFinished / 1000 + " s");
                }

                @Override
                public void onFinish() {
                    //终止倒计时方法，可以重新获取。
                    isCountDownTime = false;
                    // Restores the label and allows another code request.
                    tv_get_code.setText("验证码");
                }
            }.start();

        }
    }

    /**
     * 获取验证码请求
     **/
    private void requestPhoneCode(String mobile) {
        // Sends the phone with purpose "register"; on success it only shows a toast, because the
        // countdown is already running.
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().sendPhoneCode(mobile, "register"), new RequestCallBack<Object>() {
            @Override
            protected void onSuccess(Object responseBean) {
                ToastUtil.showToast("验证码发送成功！");
            }

            @Override
            protected void onFailed(String msg) {
                // timer is null only if no countdown was ever started; calling onFinish directly
                // resets the label and flag at once, and cancel stops any remaining ticks from
                // writing the label again.
                if (timer != null) {
                    timer.onFinish();
                    timer.cancel();
                }
            }


        });
    }

    /**
     * 注册
     **/
    private void verifyRegister() {
        // The checks run in order and the first failure shows a toast and returns, so invalid
        // input never reaches the loading dialog or the request.
        String phone = et_r_account.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("请输入手机号码");
            return;
        }
        if (phone.length() < 11 || !Util.isMoblieValid(phone)) {
            ToastUtil.showToast("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(et_r_phone_code.getText().toString())) {
            ToastUtil.showToast("请输入验证码");
            return;
        }

        if (TextUtils.isEmpty(et_r_pwd.getText().toString())) {
            ToastUtil.showToast("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(et_r_pwd_again.getText().toString())) {
            ToastUtil.showToast("请再次输入密码");
            return;
        }
        // Exact string comparison, so a trailing space in only one field makes the passwords
        // differ.
        if (!et_r_pwd.getText().toString().equals(et_r_pwd_again.getText().toString())) {
            ToastUtil.showToast("两次密码填写不一致");
            return;
        }
        // Agreement is checked last, so field errors appear before this one.
        if (!isagree) {
            ToastUtil.showToast("请先同意使用协议");
            return;
        }
        // Shown before the request goes out; both callbacks dismiss it.
        loadingShow("正在加载...");
        // Sends the phone, the typed code, the password and an empty string as the fourth
        // argument.
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().register(phone, et_r_phone_code.getText().toString(), et_r_pwd.getText().toString(),""), new RequestCallBack<RegisterBean>() {
            @Override
            protected void onSuccess(RegisterBean registerBean) {

                // The token and the user info are both stored before MainActivity is started.
                spUtils.putToken(registerBean.getUserInfo().getToken());
                spUtils.putUserInfoBean(registerBean.getUserInfo());
                loadingDismiss();
                //指向主界面
                readyGoThenKill(MainActivity.class);

            }

            @Override
            protected void onFailed(String msg) {
                // Failure only closes the dialog; the form keeps its input so the user can try
                // again.
                loadingDismiss();

            }

        });
    }

    /**
     * 登录
     **/
    private void verifyLogin() {
        // Login reads et_l_account and applies the same phone rules as registration.
        String phone = et_l_account.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("请输入手机号码");
            return;
        }
        if (phone.length() < 11 || !Util.isMoblieValid(phone)) {
            ToastUtil.showToast("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(et_l_pwd.getText().toString())) {
            ToastUtil.showToast("请输入密码");
            return;
        }

        loadingShow("正在加载...");

        // Sends the phone, the password and an empty string as the third argument.
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().login(phone, et_l_pwd.getText().toString(),""), new RequestCallBack<RegisterBean>() {
            @Override
            protected void onSuccess(RegisterBean registerBean) {


                // Any exception while reading the response, such as a null user info, is caught;
                // the dialog closes, a toast shows the exception message and the user stays on
                // this screen.
                try {
                    spUtils.putToken(registerBean.getUserInfo().getToken());
                    spUtils.putUserInfoBean(registerBean.getUserInfo());
                    loadingDismiss();
                    //指向主界面
                    readyGoThenKill(MainActivity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingDismiss();
                    ToastUtil.showToast("登录失败，空指针" + e.getMessage());
                }


            }

            @Override
            protected void onFailed(String msg) {
                loadingDismiss();

            }

        });
    }


    /**
     * 接收EventBus消息
     **/
    @Subscribe
    public void onMessageEvent(EventBusMessage messageEvent) {

        // Only events of type 'weixinLogin' are handled, and the event's message string is passed
        // unchanged to the weixinLogin endpoint.
        if (messageEvent.getType().equals("weixinLogin")) {
            RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().weixinLogin(messageEvent.getMessage()), new RequestCallBack<WeixinLoginBean>(context) {
                @Override
                protected void onSuccess(WeixinLoginBean weixinLoginBean) {
                    //如果status为1 已绑定 直接登录
                    //否则 未绑定 跳转绑定手机号
                    if (weixinLoginBean.getStatus() == 1) {
                        // 保存数据
                        spUtils.putToken(weixinLoginBean.getUserinfo().getToken());
                        // Unlike password login, this path shows and dismisses no loading dialog.
                        spUtils.putUserInfoBean(weixinLoginBean.getUserinfo());
                        //跳转到主界面
                        readyGoThenKill(MainActivity.class);
                    } else {
                        // Any status other than 1 passes the openid to BindPhoneActivity and keeps
                        // this screen open, while the status-1 path finishes it.
                        Bundle bundle = new Bundle();
                        bundle.putString("openid", weixinLoginBean.getOpenid());
                        readyGo(BindPhoneActivity.class, bundle);
                    }
                }

                // This override is empty, so a failed WeChat login leaves the screen unchanged.
                @Override
                protected void onFailed(String msg) {

                }


            });
        }

    }


    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that creates the
     * activity; only what == 1 does anything.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    // onAffirm is empty, so the popup's confirm callback triggers nothing in this
                    // class.
                    new PremissonPopup(context, root_view, new PremissonPopup.AgreementUseCallBack() {
                        @Override
                        public void onAffirm() {

                        }
                    })
                            .showPopupWindow();

                    break;
            }
        }
    };

    @Override
    protected boolean isBindEventBus() {
        // Returns true for BaseActivity's isBindEventBus hook; onMessageEvent is the @Subscribe
        // method that receives messages once the activity is registered with EventBus.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityManager.getActivityManager().AppExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消倒计时对象
        if (timer != null) {
            // Cancelling stops onTick from writing to tv_get_code after the activity is destroyed.
            timer.cancel();
        }
        if (handler != null) {
            // Passing null removes every pending message and callback, including a delayed what=1
            // popup that has not fired yet.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
