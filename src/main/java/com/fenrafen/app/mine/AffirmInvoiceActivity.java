/*
 * Shows a read-only summary of one invoice header and submits an invoice request for it. initView
 * reads a serialized TaiTouBean from the launching Intent, and setView copies its fields into the
 * labels. Rows for optional fields are hidden when they are empty, and the code row appears only
 * for the "企业" type. Tapping tv_affirm sends the "billCode" extra with the bean's id. Success
 * finishes SelectTaitouActivity and this screen; a "401" failure opens LoginRegisterActivity and
 * finishes all other activities.
 */
package com.fenrafen.app.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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

public class AffirmInvoiceActivity extends BaseActivity {
    @BindView(R.id.tv_person_phone)
    TextView tv_person_phone;
    @BindView(R.id.tv_email)
    TextView tv_email;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_code)
    LinearLayout ll_code;
    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.ll_address)
    LinearLayout ll_address;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.ll_bank)
    LinearLayout ll_bank;
    @BindView(R.id.tv_bank)
    TextView tv_bank;
    @BindView(R.id.ll_bank_user)
    LinearLayout ll_bank_user;
    @BindView(R.id.tv_bank_user)
    TextView tv_bank_user;
    @BindView(R.id.ll_remark)
    LinearLayout ll_remark;
    @BindView(R.id.tv_remark)
    TextView tv_remark;
    /**
     * Overwritten from the bean in setView; the bean's type must be non-null, because setView and
     * setShow call equals on it.
     */
    private String type = "";
    private TaiTouBean taiTouBean;

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.affirm_invoice_activity;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        initTopbar(R.string.affirm_invoice, R.string.empty, 0, null, false);
        // The launcher must supply this extra: setView dereferences the bean straight away, and
        // affirm reads its id later.
        taiTouBean = (TaiTouBean) getIntent().getSerializableExtra("TaiTouBean");
        setView();
    }

    private void setView() {
        type = taiTouBean.getType();
        setShow(type);
        tv_person_phone.setText(taiTouBean.getMobile());
        tv_email.setText(taiTouBean.getEmail());
        tv_title.setText(taiTouBean.getTitle());
        // Only this type fills the code label; for any other type setShow has already hidden
        // ll_code, so tv_code is left as it is.
        if (type.equals("企业")) {
            tv_code.setText(taiTouBean.getCode());
        }

        // TextUtils.isEmpty treats null and "" alike, so a missing address hides the whole row
        // rather than showing a blank label; the three rows below follow the same pattern.
        if (TextUtils.isEmpty(taiTouBean.getAddress())) {
            ll_address.setVisibility(View.GONE);
        } else {
            ll_address.setVisibility(View.VISIBLE);
            tv_address.setText(taiTouBean.getAddress());
        }

        if (TextUtils.isEmpty(taiTouBean.getBank())) {
            ll_bank.setVisibility(View.GONE);
        } else {
            ll_bank.setVisibility(View.VISIBLE);
            tv_bank.setText(taiTouBean.getBank());
        }

        if (TextUtils.isEmpty(taiTouBean.getBankcode())) {
            ll_bank_user.setVisibility(View.GONE);
        } else {
            ll_bank_user.setVisibility(View.VISIBLE);
            tv_bank_user.setText(taiTouBean.getBankcode());
        }

        if (TextUtils.isEmpty(taiTouBean.getText())) {
            ll_remark.setVisibility(View.GONE);
        } else {
            ll_remark.setVisibility(View.VISIBLE);
            tv_remark.setText(taiTouBean.getText());
        }
    }

    private void setShow(String type) {
        if (type.equals("企业")) {
            ll_code.setVisibility(View.VISIBLE);
        } else {
            ll_code.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_affirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_affirm:
                affirm();
                break;
        }
    }

    private void affirm() {
        // Appending "" turns the id into a String whatever its declared type; the bill codes come
        // unchanged from the Intent extra.
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().makeInvoice(getIntent().getStringExtra("billCode"), taiTouBean.getId()+""), new RequestCallBack<Object>(context) {
            @Override
            protected void onSuccess(Object object) {
                ToastUtil.showToast("开票成功");
                // Closing the header picker through ActivityManager means the user returns past it
                // to the screen before it, not back to the picker.
                ActivityManager.getActivityManager().finishActivity(SelectTaitouActivity.class);
                finish();
            }

            @Override
            protected void onFailed(String error) {
                // Only the error text "401" is acted on; any other failure leaves this screen
                // open, so the user can tap again.
                if (error.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });
    }

}
