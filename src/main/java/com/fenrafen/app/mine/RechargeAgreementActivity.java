/*
 * Fills in WebPageActivity with the recharge agreement's title and fixed page address, so the
 * shared web screen shows it.
 */
package com.fenrafen.app.mine;

import com.fenrafen.app.R;
import com.fenrafen.app.utilsactivity.WebPageActivity;

/**
 * The recharge agreement page.
 */
public class RechargeAgreementActivity extends WebPageActivity {

    @Override
    protected int titleRes() {
        return R.string.rechargeAgreement;
    }

    @Override
    protected String url() {
        return "https://app.example/recharge_agreement.html";
    }
}
