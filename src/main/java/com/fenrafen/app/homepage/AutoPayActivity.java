/*
 * Shows the auto-pay entry screen with a title bar; tapping the pay row opens AutoCarPayActivity,
 * where the per-car switches are kept.
 */
package com.fenrafen.app.homepage;

import android.view.View;

import butterknife.OnClick;

import com.fenrafen.app.R;
import com.fenrafen.baselibrary.base.BaseActivity;

public class AutoPayActivity extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.autopay_activity;
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void initView() {
        initTopbar(R.string.autopay, R.string.empty, 0, null, false);
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.rl_pay)
    public void onClick(View v) {
        // The id is checked even though rl_pay is the only view bound to this handler.
        if (v.getId() == R.id.rl_pay) {
            readyGo(AutoCarPayActivity.class);
        }
    }

}
