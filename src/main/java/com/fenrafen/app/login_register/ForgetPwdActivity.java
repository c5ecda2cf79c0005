/*
 * Resets or changes the password through one SMS-code flow, with the "tag" intent extra picking
 * the mode. With "resetpwd" the user types the phone number into et_account; with any other tag
 * the field is disabled, shows the stored mobile formatted, and the stored number is used for the
 * requests. Requesting a code starts a 60-second countdown guarded by isCountDownTime. affirm
 * checks number, code and two matching passwords before calling forgetPwd, and finishes on
 * success. Two text watchers hide the mismatch hint once the fields agree; only affirm shows it.
 */
package com.fenrafen.app.login_register;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrafen.app.R;
import com.fenrafen.baselibrary.base.ActivityManager;
import com.fenrafen.baselibrary.base.BaseActivity;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;
import com.fenrafen.baselibrary.utils.ToastUtil;
import com.fenrafen.baselibrary.utils.Util;

public class ForgetPwdActivity extends BaseActivity {

    @BindView(R.id.et_account)
    EditText et_account;
    @BindView(R.id.et_phone_code)
    EditText et_phone_code;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.et_pwd_again)
    EditText et_pwd_again;


    /**
     * Set when a code is requested and cleared by the timer's onFinish; phoneCode ignores taps
     * while it is true.
     */
    private boolean isCountDownTime = false;
    private CountDownTimer timer;

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.forget_pwd_activity;
    }

    @Override
    protected void initView() {
        // The same tag test is repeated in phoneCode and affirm, so the tag decides the title,
        // whether the account field can be edited and which number is sent.
        if (getIntent().getStringExtra("tag").equals("resetpwd")) {
            initTopbar(R.string.forget_pwd, R.string.empty, 0, null, false);
            et_account.setEnabled(true);
        } else {
            initTopbar(R.string.change_pwd, R.string.empty, 0, null, false);
            et_account.setEnabled(false);
            // The formatted number is for display only; requests read the raw mobile from spUtils,
            // not this field.
            et_account.setText(Util.formatPhoneNumber(spUtils.getUserInfoBean().getMobile()));
        }
    }

    @Override
    protected void initData() {
        // The watchers only hide the hint when both fields become equal and never show it, so
        // after affirm reveals a mismatch, the hint disappears as soon as editing either field
        // makes them match.
        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Compares this field's new text with the other field's current text.
                if (charSequence.toString().equals(et_pwd_again.getText().toString())) {
                    tv_hint.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_pwd_again.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Mirror of the first watcher, comparing in the other direction.
                if (charSequence.toString().equals(et_pwd.getText().toString())) {
                    tv_hint.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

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
            // The typed number is checked only in reset mode; in change mode the stored mobile is
            // sent without these checks.
            if (getIntent().getStringExtra("tag").equals("resetpwd")) {
                String et_phone_num = et_account.getText().toString();
                if (TextUtils.isEmpty(et_phone_num)) {
                    ToastUtil.showToast("请输入手机号码");
                    return;
                }
                // Both checks must pass: at least 11 characters, then Util.isMoblieValid.
                if (et_phone_num.length() < 11 || !Util.isMoblieValid(et_phone_num)) {
                    ToastUtil.showToast("请输入正确的手机号码");
                    return;
                }
                requestPhoneCode(et_phone_num);
            } else {
                requestPhoneCode(spUtils.getUserInfoBean().getMobile());
            }
            // Counting starts as soon as the request is sent; a failed send undoes it through
            // onFailed.
            isCountDownTime = true;
            // 60000 ms with 1000 ms ticks; with integer division, 30400 ms left shows "30 s".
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
        // The purpose string is "resetpwd" in both modes, whatever the tag says.
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().sendPhoneCode(phone, "resetpwd"), new RequestCallBack<Object>() {
            @Override
            protected void onSuccess(Object bean) {
                ToastUtil.showToast("验证码发送成功！");
            }

            @Override
            protected void onFailed(String code) {
                if (timer != null) {
                    // Cancelling and then calling onFinish directly clears the flag and restores
                    // the label, so the code can be requested again at once.
                    timer.cancel();
                    timer.onFinish();
                }
                // A "401" code sends the user back to login and finishes every activity.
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
        String et_phone_num;
        // In reset mode the number comes from the field and is checked again; in change mode it
        // comes from the stored user info.
        if (getIntent().getStringExtra("tag").equals("resetpwd")) {
            et_phone_num = et_account.getText().toString();
            if (TextUtils.isEmpty(et_phone_num)) {
                ToastUtil.showToast("请输入手机号码");
                return;
            }
            if (et_phone_num.length() < 11 || !Util.isMoblieValid(et_phone_num)) {
                ToastUtil.showToast("请输入正确的手机号码");
                return;
            }

        } else {
            et_phone_num = spUtils.getUserInfoBean().getMobile();
        }
        // The checks run in order: code, password, repeated password, then equality; the first
        // failure shows its message and stops.
        if (TextUtils.isEmpty(et_phone_code.getText().toString())) {
            ToastUtil.showToast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(et_pwd.getText().toString())) {
            ToastUtil.showToast("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(et_pwd_again.getText().toString())) {
            ToastUtil.showToast("请再次输入密码");
            return;
        }
        // A mismatch is reported through tv_hint rather than a toast; the text watchers hide it
        // once the fields match.
        if (!et_pwd.getText().toString().equals(et_pwd_again.getText().toString())) {
            tv_hint.setVisibility(View.VISIBLE);
            return;
        }
        // The arguments are number, new password, then code; the callback is built with context,
        // unlike the code request.
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().forgetPwd(et_phone_num, et_pwd.getText().toString(), et_phone_code.getText().toString()), new RequestCallBack<Object>(context) {
            @Override
            protected void onSuccess(Object bean) {
                ToastUtil.showToast("密码重置成功");
                // The activity closes after a successful reset.
                finish();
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
        // Stops a running countdown so it no longer updates tv_get_code after destruction.
        if (timer != null) {
            timer.cancel();
        }
    }
}
