/*
 * Lists the user's invoice headers inside a lazily shown fragment and opens AddTaitouActivity,
 * either to create a header from the add button or to edit a tapped one. Loading follows the same
 * pattern as SelectTaitouActivity. On each resume, onResume sets page to 1 and calls getData. A
 * page-1 response replaces the rows, later pages append, and page advances after each success. A
 * "401" failure sends the user to login. The lazy visibility hooks are empty, so loading depends
 * only on onResume.
 */
package com.fenrafen.app.mine;

import android.os.Bundle;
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
import com.fenrafen.baselibrary.base.LazyFragment;
import com.fenrafen.baselibrary.bean.TaiTouBean;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 抬头列表
 */
public class TaiTouListFragment extends LazyFragment implements BaseQuickAdapter.OnItemClickListener{

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;
    /**
     * Page to fetch next. It is reset to 1 on every resume and incremented after each successful
     * response.
     */
    private int page = 1;
    /**
     * Holds the rows that onItemClick reads by position. It is replaced with the page-1 response,
     * which the adapter also receives.
     */
    private List<TaiTouBean> list;

    public static TaiTouListFragment newInstance(){
        return new TaiTouListFragment();
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }
    @Override
    protected int setLayout() {
        return R.layout.taitou_list_layout;
    }


    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        list = new ArrayList<TaiTouBean>();
        adapter=new RecyclerViewAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // With both gestures disabled, the listener below stays idle unless they are enabled
        // again.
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
    public void onResume() {
        super.onResume();
        // Refetches the list from the first page each time the fragment resumes, including after
        // AddTaitouActivity closes.
        page = 1;
        getData();
    }

    @OnClick({R.id.tv_add_taitou})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_taitou:
                Bundle bundle = new Bundle();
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
                        // Example: the first response sets page to 2. A load-more then fetches
                        // page 2 and appends its rows, and an empty result marks no more data.
                        if (page == 1) {
                            list = data;
                            adapter.setNewData(list);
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
                        // Only "401" is handled: the login screen is started, then every tracked
                        // activity is finished.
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
            // A type equal to "企业" selects radius_9bd4f2_4 as the label background, and any other
            // type gets radius_f2c49b_4.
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
        Bundle bundle=new Bundle();
        // The "edit" value plus the tapped TaiTouBean opens AddTaitouActivity on that header,
        // unlike the "add" value sent by the button.
        bundle.putString("type","edit");
        bundle.putSerializable("TaiTouBean",list.get(position));
        readyGo(AddTaitouActivity.class,bundle);
    }

    /**
     * The visibility hooks do nothing, so showing or hiding the fragment triggers no load.
     */
    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }
}
