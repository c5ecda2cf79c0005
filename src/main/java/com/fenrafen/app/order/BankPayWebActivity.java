package com.fenrafen.app.order;

import com.fenrafen.app.R;
import com.fenrafen.app.utilsactivity.WebPageActivity;

/**
 * The bank's pay page given by the "url" extra. When it reaches its success address (a path of
 * "/pay/success") the payment is reported as RESULT_OK; back leaves RESULT_CANCELED.
 */
public class BankPayWebActivity extends WebPageActivity {

    @Override
    protected int titleRes() {
        return R.string.bankPay;
    }

    @Override
    protected String url() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected boolean onLink(String url) {
        if (url.contains("/pay/success")) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return false;
    }
}
