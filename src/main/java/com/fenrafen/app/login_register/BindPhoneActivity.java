/*
 * Binds a phone number: the user requests an SMS code, then submits number and code to the
 * register endpoint together with the "openid" intent extra. The get-code button starts a
 * 60-second CountDownTimer, and its isCountDownTime flag blocks repeat requests; a failed send
 * cancels the timer and resets the button at once. On success the token and user info are saved,
 * MainActivity opens and LoginRegisterActivity is finished. A "401" failure code sends the user to
 * LoginRegisterActivity and finishes all activities.
 */
package com.fenrafen.app.login_register;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrafen.app.R;
import com.fenrafen.app.base.MainActivity;
import com.fenrafen.baselibrary.base.ActivityManager;
import com.fenrafen.baselibrary.base.BaseActivity;
import com.fenrafen.baselibrary.bean.RegisterBean;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;
import com.fenrafen.baselibrary.utils.ToastUtil;
import com.fenrafen.baselibrary.utils.Util;

public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_phone_code)
    EditText et_phone_code;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;


    /**
     * True from the moment a code is requested until the timer's onFinish runs; phoneCode checks
     * it to ignore taps during the countdown.
     */
    private boolean isCountDownTime = false;
    /**
     * Kept in a field so onFailed and onDestroy can cancel the running countdown.
     */
    private CountDownTimer timer;


    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.bind_phone_activity;
    }

    @Override
    protected void initView() {
        initTopbar(R.string.bind_phone, R.string.empty, 0, null, false);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.tv_get_code, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                phoneCode();
                break;
            case R.id.tv_submit:
                affirm();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void phoneCode() {
        if (!isCountDownTime) {
            String et_phone_num = et_phone.getText().toString();
            if (TextUtils.isEmpty(et_phone_num)) {
                ToastUtil.showToast("请输入手机号码");
                return;
            }
            // Both checks must pass: at least 11 characters, then Util.isMoblieValid.
            if (et_phone_num.length() < 11 || !Util.isMoblieValid(et_phone_num)) {
                ToastUtil.showToast("请输入正确的手机号码");
                return;
            }
            // The flag and timer are set right after the request is sent, not when it answers, so
            // the button counts down while the request is pending; onFailed undoes this.
            requestPhoneCode(et_phone_num);
            isCountDownTime = true;
            // 60000 ms in total with 1000 ms ticks; the label uses integer division, so 59500 ms
            // left shows "59 s".
            timer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    isCountDownTime = true;
                    tv_get_code.setText(millisUntilFinished / 1000 + " s");
                }

                @Override
                public void onFinish() {
                    isCountDownTime = false;
                    tv_get_code.setText("验证码");
                }
            }.start();
        }
    }

    private void requestPhoneCode(String phone) {
        // The phone number is sent with the fixed purpose string "register".
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().sendPhoneCode(phone, "register"), new RequestCallBack<Object>() {
            @Override
            protected void onSuccess(Object bean) {
                ToastUtil.showToast("验证码发送成功！");
            }

            @Override
            protected void onFailed(String code) {
                if (timer != null) {
                    // cancel stops further ticks, and calling onFinish directly clears
                    // isCountDownTime and restores the label, so the user can request again at
                    // once.
                    timer.cancel();
                    timer.onFinish();
                }
                // A "401" code is handled as an invalid login: the login screen is opened and
                // every activity is finished.
                if (code.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });
    }

    /**
     * 确定
     */
    private void affirm() {
        String et_phone_num = et_phone.getText().toString();
        if (TextUtils.isEmpty(et_phone_num)) {
            ToastUtil.showToast("请输入手机号码");
            return;
        }
        if (et_phone_num.length() < 11 || !Util.isMoblieValid(et_phone_num)) {
            ToastUtil.showToast("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(et_phone_code.getText().toString())) {
            ToastUtil.showToast("请输入验证码");
            return;
        }
        // The code field is read again here; the arguments are number, code, an empty string and
        // the "openid" extra from the intent.
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().register(et_phone_num, et_phone_code.getText().toString(), "", getIntent().getStringExtra("openid")), new RequestCallBack<RegisterBean>(context) {
            @Override
            protected void onSuccess(RegisterBean bean) {
                // The token and user info are stored before navigating, so MainActivity can read
                // them from spUtils.
                spUtils.putToken(bean.getUserInfo().getToken());
                spUtils.putUserInfoBean(bean.getUserInfo());
                readyGoThenKill(MainActivity.class);
                ActivityManager.getActivityManager().finishActivity(LoginRegisterActivity.class);
            }

            @Override
            protected void onFailed(String code) {
                if (code.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise keep writing to tv_get_code after the
        // activity is gone.
        if (timer != null) {
            timer.cancel();
        }
    }
}
