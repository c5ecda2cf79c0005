/*
 * Shows the user's invoice headers in a list loaded page by page from the server, and lets the
 * user pick one or add a new one. Each onResume sets page to 1 and calls getData. The success
 * callback of getData either replaces the adapter contents (page 1) or appends to them, then
 * advances page. Picking a row depends on the launching intent. With a "billCode" extra, it
 * forwards the bill code and the chosen header to AffirmInvoiceActivity. Without one, it asks the
 * server to re-issue the invoice named by the "old_record_id" extra and closes on success.
 */
package com.fenrafen.app.mine;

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
import com.fenrafen.baselibrary.base.ActivityManager;
import com.fenrafen.baselibrary.base.BaseActivity;
import com.fenrafen.baselibrary.bean.TaiTouBean;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;
import com.fenrafen.baselibrary.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择抬头
 */
public class SelectTaitouActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener{
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;
    /**
     * Next page to request. A value of 1 means the next response replaces the list, and every
     * successful load increments it, so after the first load it is 2.
     */
    private int page = 1;
    /**
     * Rows that onItemClick indexes by position. It is reassigned to the page-1 response, which is
     * the same list the adapter receives.
     */
    private List<TaiTouBean> list;

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.select_taitou_activity;
    }


    @Override
    protected void initView() {
        initTopbar(R.string.select_taitou, R.string.empty, 0, null, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        list = new ArrayList<TaiTouBean>();
        adapter=new RecyclerViewAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Both pull gestures are turned off, so the listener below only runs if they are enabled
        // again. Otherwise, loading is driven by onResume.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting to page 1 on every resume refetches the whole list whenever the screen comes
        // back, for example after AddTaitouActivity closes.
        page = 1;
        getData();
    }

    @OnClick({R.id.tv_add_taitou})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_taitou:
                Bundle bundle = new Bundle();
                // The "type" extra "add" opens AddTaitouActivity for a new header, while
                // TaiTouListFragment sends "edit" for an existing one.
                bundle.putString("type", "add");
                readyGo(AddTaitouActivity.class,bundle);
                break;
        }
    }

    private void getData() {
        RxManager.getInstance().toSubscribe(
                RetrofitFactory.getInstance().getHttpApi().getTaitouList("", page),
                new RequestCallBack<List<TaiTouBean>>(refreshLayout) {
                    @Override
                    protected void onSuccess(List<TaiTouBean> data) {
                        // Page 1 replaces the data and clears any earlier no-more-data state.
                        // Later pages append, and an empty page marks the end. Example: the first
                        // load sets page to 2; a load-more then fetches page 2, appends it, and
                        // page becomes 3.
                        if (page == 1) {
                            list = data;
                            adapter.setNewData(list);
                            // Shows the no-data image when the page-1 response has no rows.
                            adapter.setEmptyView(getEmptyLayout(R.drawable.no_data));
                            refreshLayout.resetNoMoreData();
                        }else{
                            adapter.addData(data);
                            if (data.size() <= 0) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                        page++;
                    }

                    @Override
                    protected void onFailed(String msg) {
                        // Only "401" is handled: the login screen is started before all tracked
                        // activities are finished. Other failure messages are ignored here.
                        if(msg.equals("401")){
                            readyGo(LoginRegisterActivity.class);
                            ActivityManager.getActivityManager().finishAllActivity();
                        }
                    }
                });
    }

    private class RecyclerViewAdapter extends BaseQuickAdapter<TaiTouBean, BaseViewHolder> {
        public RecyclerViewAdapter(List<TaiTouBean> data) {
            super(R.layout.item_taitou_list_layout, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, TaiTouBean item) {
            TextView textView=helper.getView(R.id.tv_type);
            textView.setText(item.getType());
            // A type equal to "企业" gets the radius_9bd4f2_4 label background, and every other type
            // gets radius_f2c49b_4.
            if (item.getType().equals("企业")){
                textView.setBackgroundResource(R.drawable.radius_9bd4f2_4);
            }else{
                textView.setBackgroundResource(R.drawable.radius_f2c49b_4);
            }
            helper.setText(R.id.tv_cotent,item.getTitle());

        }
    }



    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // An empty or missing "billCode" extra selects the re-issue path, with the chosen header
        // id sent as a string.
        if(TextUtils.isEmpty(getIntent().getStringExtra("billCode"))){//没有账单号时为重开发票
            reBulldFapiao(""+list.get(position).getId());
        }else{
            Bundle bundle  = new Bundle();
            bundle.putString("billCode",getIntent().getStringExtra("billCode"));
            // The chosen TaiTouBean is passed as a Serializable alongside the bill code.
            bundle.putSerializable("TaiTouBean",list.get(position));
            readyGo(AffirmInvoiceActivity.class,bundle);
        }
    }

    /**
     * Sends the "old_record_id" extra of the launching intent together with the chosen header id.
     * On success it shows a toast and closes this screen; on "401" it goes to login the same way
     * getData does.
     */
    private void reBulldFapiao(String invoiceHeaderId) {
        RxManager.getInstance().toSubscribe(
                RetrofitFactory.getInstance().getHttpApi().reBulldFapiao(getIntent().getStringExtra("old_record_id"),invoiceHeaderId),
                new RequestCallBack<Object>(context) {
                    @Override
                    protected void onSuccess(Object data) {
                        ToastUtil.showToast("开票成功");
                        finish();
                    }

                    @Override
                    protected void onFailed(String msg) {
                        if(msg.equals("401")){
                            readyGo(LoginRegisterActivity.class);
                            ActivityManager.getActivityManager().finishAllActivity();
                        }
                    }
                });
    }
}
