/*
 * Shows the signed-in user's avatar and nickname, taken from stored user info, along with three
 * figures passed in as intent extras. The money count and order count get "元" and "次" suffixes;
 * the debt is shown as given. A missing count extra would show as "null元" or "null次", since a null
 * String concatenates to "null".
 */
package com.fenrafen.app.order;

import android.widget.TextView;

import butterknife.BindView;

import com.fenrafen.app.R;
import com.fenrafen.baselibrary.base.BaseActivity;
import com.fenrafen.baselibrary.bean.UserInfoBean;
import com.fenrafen.baselibrary.glide.GlideUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class StatisticsActivity extends BaseActivity {

    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_moeneycounts)
    TextView tv_moeneycounts;
    @BindView(R.id.tv_debt)
    TextView tv_debt;
    @BindView(R.id.tv_ordercounts)
    TextView tv_ordercounts;

    @Override
    protected int setLayout() {
        return R.layout.statistics_activity;
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void initView() {
        initTopbar(R.string.statistics, R.string.empty, 0, null, false);
    }

    @Override
    protected void initData() {
        // Assumes getUserInfoBean returns a stored user; otherwise reading the avatar would fail.
        UserInfoBean userInfoBean = spUtils.getUserInfoBean();
        GlideUtil.glideLoadHead(context, userInfoBean.getAvatar(), avatar);
        tv_name.setText(userInfoBean.getNickname());
        tv_moeneycounts.setText(getIntent().getStringExtra("moneyCount") + "元");
        tv_debt.setText(getIntent().getStringExtra("arrears"));
        tv_ordercounts.setText(getIntent().getStringExtra("orderCount") + "次");
    }
}
