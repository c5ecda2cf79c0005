/*
 * Shows one invoice record handed over in the intent and lets the user have it sent by email.
 * initData reads the record and setView copies its fields into the bound text views, showing the
 * code row only for the "企业" type. Tapping the preview view calls sendEmail, which sends the
 * record's bill code and email address and shows a toast on success. A 401 answer opens login and
 * calls finishAllActivity.
 */
package com.fenrafen.app.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrafen.app.R;
import com.fenrafen.app.login_register.LoginRegisterActivity;
import com.fenrafen.baselibrary.base.ActivityManager;
import com.fenrafen.baselibrary.base.BaseActivity;
import com.fenrafen.baselibrary.bean.InvoiceBean;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;
import com.fenrafen.baselibrary.utils.TimeUtil;
import com.fenrafen.baselibrary.utils.ToastUtil;

public class InvoiceDetailActicity extends BaseActivity {
    @BindView(R.id.tv_time)
    TextView tv_time;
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
    @BindView(R.id.tv_invoice_code)
    TextView tv_invoice_code;
    @BindView(R.id.tv_invoice_num)
    TextView tv_invoice_num;
    @BindView(R.id.tv_money)
    TextView tv_money;



    //数据
    private InvoiceBean.DataBean invoiceInfo;



    @Override
    protected int setLayout() {
        return R.layout.invoice_detail_activity;
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void initView() {
        initTopbar(R.string.invoice_detail,R.string.empty,0,null,false);


    }

    @Override
    protected void initData() {
        // The key "invoiccInfo" must match the one InvoiceListFragment writes; without the extra,
        // invoiceInfo is null and setView fails on its first getter.
        invoiceInfo = (InvoiceBean.DataBean) getIntent().getSerializableExtra("invoiccInfo");
        setView();
    }

    @OnClick({R.id.tv_preview})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_preview:
                sendEmail();
                break;
        }
    }

    private void setView() {

        // Updatetime is seconds as a string, scaled by 1000 to milliseconds and shown with a
        // year-month-day pattern.
        tv_time.setText(TimeUtil.formattimestamp("yyyy年MM月dd日", Long.parseLong(invoiceInfo.getUpdatetime()) * 1000L));
        setShow(invoiceInfo.getType());
        tv_person_phone.setText(invoiceInfo.getMobile());
        tv_email.setText(invoiceInfo.getEmail());
        tv_title.setText(invoiceInfo.getTitle());
        // For other types tv_code is not written, but setShow has already hidden its row.
        if (invoiceInfo.getType().equals("企业")) {
            tv_code.setText(invoiceInfo.getCode());
        }
        tv_invoice_code.setText(invoiceInfo.getFP_DM());
        tv_invoice_num.setText(invoiceInfo.getFP_HM());
        tv_money.setText(invoiceInfo.getMoney());
    }

    private void setShow(String type) {
        // Matching is exact, so any type other than "企业" hides the code row.
        if (type.equals("企业")) {
            ll_code.setVisibility(View.VISIBLE);
        } else {
            ll_code.setVisibility(View.GONE);
        }
    }

    private void sendEmail() {
        // Only the bill code and email already in the record are sent; nothing is read back from
        // the screen.
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi()
                        .sendEmail(invoiceInfo.getBillCode(),invoiceInfo.getEmail()),
                new RequestCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object datas) {
                        ToastUtil.showToast("发送成功");

                    }

                    @Override
                    protected void onFailed(String code) {
                        // Failures other than "401" show nothing to the user.
                        if (code.equals("401")) {
                            readyGo(LoginRegisterActivity.class);
                            ActivityManager.getActivityManager().finishAllActivity();
                        }
                    }
                });
    }

}
