/*
 * Shows the user's balance and a paged list of balance records, loaded from the HTTP API one page
 * at a time into a pull-to-refresh list. The shared page field drives every request. onResume and
 * pull-to-refresh reset it to 1, and load-more leaves it as it is. getData's success callback
 * replaces the list on page 1, appends on later pages, and then advances page. A "401" failure
 * opens the login screen and finishes all activities. The two clickable views lead to the recharge
 * screen or to a bank payment web page.
 */
package com.fenrafen.app.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenrafen.app.R;
import com.fenrafen.app.login_register.LoginRegisterActivity;
import com.fenrafen.app.order.BankPayWebActivity;
import com.fenrafen.app.utils.Contacts;
import com.fenrafen.baselibrary.base.ActivityManager;
import com.fenrafen.baselibrary.base.BaseActivity;
import com.fenrafen.baselibrary.bean.MemberBean;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;
import com.fenrafen.baselibrary.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class MyMemberActivity extends BaseActivity {
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_money)
    TextView tv_money;
    /**
     * Backs the adapter; the success callback swaps in a new list when page 1 loads.
     */
    private List<MemberBean.DataBean> list;
    private RecyclerViewAdapter adapter;
    /**
     * Next page to request; after page 1 loads it holds 2, after page 2 it holds 3, and so on.
     */
    private int page = 1;

    @Override
    protected int setLayout() {
        return R.layout.mymember_activity;
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void initView() {
        initTopbar(R.string.mymember, R.string.empty, 0, null, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        list = new ArrayList<>();
        adapter = new RecyclerViewAdapter(list);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset so the success callback replaces the list instead of appending to it.
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // No reset here, so the page after the last loaded one is requested.
                getData();
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Balance comes from the stored user info and is re-read every time the screen returns to
        // the foreground.
        tv_money.setText(spUtils.getUserInfoBean().getMoney());
        // Reload from the first page on each resume so the list reflects any change made on
        // another screen.
        page = 1;
        getData();
    }

    @OnClick({R.id.tv_recharge, R.id.ll_bank})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_recharge:
                readyGo(RechargeActivity.class);
                break;
            case R.id.ll_bank:
                Bundle bundle = new Bundle();
                // The stored token is appended as a query parameter, so the web page receives the
                // current session.
                bundle.putString("url", "https://app.payshop.example/pay/?token=" + spUtils.getToken() + "&type=show");
                readyGoForResult(BankPayWebActivity.class, Contacts.PAY_BANK, bundle);
                break;
        }
    }

    private class RecyclerViewAdapter extends BaseQuickAdapter<MemberBean.DataBean, BaseViewHolder> {
        public RecyclerViewAdapter(List<MemberBean.DataBean> data) {
            super(R.layout.item_recharge_record_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MemberBean.DataBean bean) {
            helper.setText(R.id.tv_counts, bean.getMemo());
            // createtime holds seconds as a string, and the formatter takes milliseconds, e.g.
            // "120" becomes 120000.
            String timeStr = TimeUtil.formattimestamp("yyyy-MM-dd HH:mm", Long.parseLong(bean.getCreatetime()) * 1000L);
            helper.setText(R.id.tv_time, "购买时间：" + timeStr);
            TextView tv_money = helper.getView(R.id.tv_money);
            tv_money.setText(bean.getMoney());
            // Both branches set a color so a recycled row never keeps the previous row's color; a
            // non-empty server value such as "#00ff00" wins, otherwise the red resource is used.
            if (!TextUtils.isEmpty(bean.getColor())) {
                tv_money.setTextColor(Color.parseColor(bean.getColor()));
            } else {
                tv_money.setTextColor(getResources().getColor(R.color.color_ff0000));
            }
        }
    }

    private void getData() {
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getBalance(page), new RequestCallBack<MemberBean>(refreshLayout) {
            @Override
            protected void onSuccess(MemberBean bean) {
                // First page: swap in the new data and re-enable load-more, which an earlier empty
                // page may have disabled.
                if (page == 1) {
                    list = bean.getData();
                    adapter.setNewData(list);
                    adapter.setEmptyView(getEmptyLayout(R.drawable.no_data));
                    refreshLayout.resetNoMoreData();//恢复上拉状态
                } else {
                    adapter.addData(bean.getData());
                    // An empty later page marks the end of the data, so further load-more gestures
                    // stop.
                    if (bean.getData().size() <= 0) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                // Runs for both branches, so even an empty page moves page forward.
                page++;
            }

            @Override
            protected void onFailed(String msg) {
                // Only the "401" message is handled here; any other failure message gets no action
                // in this callback.
                if (msg.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });
    }


}
