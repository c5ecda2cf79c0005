/*
 * Screen for adding a TaiTouBean record or editing and deleting an existing one. The intent's
 * "type" extra chooses the mode: "add" starts an empty form, and any other value loads the
 * serialized bean into the form. A radio group switches the type field between the company and
 * personal values, and that choice decides whether the code row is shown and whether the code is
 * sent. Save validates the form, builds a string map and sends it through RxManager to addTaitou
 * or editTaitou, while delete sends only the bean's id. Each request finishes the screen on
 * success, and a "401" error opens login and finishes every activity.
 */
package com.fenrafen.app.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrafen.app.R;
import com.fenrafen.app.login_register.LoginRegisterActivity;
import com.fenrafen.baselibrary.base.ActivityManager;
import com.fenrafen.baselibrary.base.BaseActivity;
import com.fenrafen.baselibrary.bean.TaiTouBean;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;
import com.fenrafen.baselibrary.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class AddTaitouActivity extends BaseActivity {

    @BindView(R.id.tv_delate)
    TextView tv_delate;
    @BindView(R.id.rg_type)
    RadioGroup rg_type;
    @BindView(R.id.rb_company)
    RadioButton rb_company;
    @BindView(R.id.rb_personal)
    RadioButton rb_personal;
    @BindView(R.id.et_email)
    EditText et_email;
    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.ll_code)
    LinearLayout ll_code;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.ll_address)
    LinearLayout ll_address;
    @BindView(R.id.et_address)
    EditText et_address;
    @BindView(R.id.ll_bank)
    LinearLayout ll_bank;
    @BindView(R.id.et_bank)
    EditText et_bank;
    @BindView(R.id.ll_bank_user)
    LinearLayout ll_bank_user;
    @BindView(R.id.et_bank_user)
    EditText et_bank_user;
    @BindView(R.id.et_remark)
    EditText et_remark;

    /**
     * Defaults to the company value. In add mode only the radio listener changes it, so a form
     * saved without touching the radios is sent as company.
     */
    private String type = "企业";
    /**
     * Set only in edit mode, from the intent; add mode leaves it null. setView, the edit request's
     * id and delate all read it.
     */
    private TaiTouBean taiTouBean;

    @Override
    protected int setLayout() {
        return R.layout.add_taitou_activity;
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void initView() {
        // getStringExtra returns null when the extra is absent, so callers must always pass
        // "type". Any value other than "add" selects edit mode, which also needs a "TaiTouBean"
        // serializable extra.
        if (getIntent().getStringExtra("type").equals("add")) {
            initTopbar(R.string.add_taitou, R.string.empty, 0, null, false);
            tv_delate.setVisibility(View.GONE);
        } else {
            initTopbar(R.string.edit_taitou, R.string.empty, 0, null, false);
            tv_delate.setVisibility(View.VISIBLE);
            taiTouBean = (TaiTouBean) getIntent().getSerializableExtra("TaiTouBean");
            setView();
        }
        // The listener is attached after setView. The setChecked calls made while filling the form
        // therefore do not reach onCheckedChanged, which is why setView calls setShow itself.
        setListener();
    }

    private void setView() {
        // The bean's type is used as it comes. Any value other than the company value is treated
        // as personal, both for the radio state and for hiding the code row.
        type = taiTouBean.getType();
        setShow(type);
        et_email.setText(taiTouBean.getEmail());
        et_title.setText(taiTouBean.getTitle());
        if (type.equals("企业")) {
            rb_company.setChecked(true);
            // The code is loaded only for the company type, so a personal record leaves the code
            // field empty.
            et_code.setText(taiTouBean.getCode());
        } else {
            rb_personal.setChecked(true);
        }
        et_address.setText(taiTouBean.getAddress());
        et_bank.setText(taiTouBean.getBank());
        et_bank_user.setText(taiTouBean.getBankcode());
        et_remark.setText(taiTouBean.getText());
    }

    private void setListener() {
        // 单选框选中事件
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any other id, such as -1 when no button is checked, leaves type and the row
                // visibility unchanged.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_company:
                        type = "企业";
                        setShow(type);
                        break;
                    case R.id.rb_personal:
                        type = "个人";
                        setShow(type);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Only the code row depends on the type; the address and bank rows are not touched here.
     */
    private void setShow(String type) {
        if (type.equals("企业")) {
            ll_code.setVisibility(View.VISIBLE);
        } else {
            ll_code.setVisibility(View.GONE);
        }
    }

    /**
     * tv_delate is GONE in add mode, so delate, which needs taiTouBean, can only be reached in
     * edit mode.
     */
    @OnClick({R.id.tv_save, R.id.tv_delate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                save();
                return;
            case R.id.tv_delate:
                delate();
                return;
        }
    }

    private void save() {
        // The checks run in the order email, title, then code for the company type. The first
        // empty field shows its toast and stops before any request is built.
        if (TextUtils.isEmpty(et_email.getText().toString())) {
            ToastUtil.showToast("请输入收票人邮箱");
            return;
        }
        if (TextUtils.isEmpty(et_title.getText().toString())) {
            ToastUtil.showToast("请输入发票抬头");
            return;
        }
        if (type.equals("企业") && TextUtils.isEmpty(et_code.getText().toString())) {
            ToastUtil.showToast("请输入企业税号");
            return;
        }
        // Optional fields are always sent, as empty strings when blank. The code key is left out
        // for the personal type even if the hidden code field still holds text from an earlier
        // company selection.
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("email", et_email.getText().toString());
        map.put("title", et_title.getText().toString());
        if (type.equals("企业")) {
            map.put("code", et_code.getText().toString());
        }
        map.put("bank", et_bank.getText().toString());
        // et_bank_user feeds the bankcode key, matching setView, which fills it from getBankcode.
        map.put("bankcode", et_bank_user.getText().toString());
        map.put("address", et_address.getText().toString());
        map.put("text", et_remark.getText().toString());
        // The mode is read from the intent again rather than stored, so it always matches the
        // choice made in initView.
        if (getIntent().getStringExtra("type").equals("add")) {
            RxManager.getInstance().toSubscribe(
                    RetrofitFactory.getInstance().getHttpApi().addTaitou(map),
                    new RequestCallBack<Object>() {
                        @Override
                        protected void onSuccess(Object bean) {
                            ToastUtil.showToast("保存成功");
                            finish();
                        }

                        @Override
                        protected void onFailed(String err) {
                            // Only a "401" error is handled: it opens login and finishes all
                            // activities. Other errors, toasted by RequestCallBack, leave the
                            // screen open.
                            if (err.equals("401")) {
                                readyGo(LoginRegisterActivity.class);
                                ActivityManager.getActivityManager().finishAllActivity();
                                return;
                            }
                        }
                    });
        } else {
            // Only edit requests carry the id, converted to a string by concatenation.
            map.put("id", taiTouBean.getId() + "");
            RxManager.getInstance().toSubscribe(
                    RetrofitFactory.getInstance().getHttpApi().editTaitou(map),
                    new RequestCallBack<Object>() {
                        @Override
                        protected void onSuccess(Object bean) {
                            ToastUtil.showToast("编辑成功");
                            finish();
                        }

                        @Override
                        protected void onFailed(String err) {
                            if (err.equals("401")) {
                                readyGo(LoginRegisterActivity.class);
                                ActivityManager.getActivityManager().finishAllActivity();
                                return;
                            }
                        }
                    });
        }
    }

    private void delate() {
        // The request is sent as soon as the button is clicked, with only the record id.
        RxManager.getInstance().toSubscribe(
                RetrofitFactory.getInstance().getHttpApi().delateTaitou(taiTouBean.getId()),
                new RequestCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object bean) {
                        ToastUtil.showToast("删除成功");
                        finish();
                    }

                    @Override
                    protected void onFailed(String err) {
                        if (err.equals("401")) {
                            readyGo(LoginRegisterActivity.class);
                            ActivityManager.getActivityManager().finishAllActivity();
                            return;
                        }
                    }
                });
    }

    @Override
    protected void initData() {

    }
}
