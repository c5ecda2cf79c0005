/*
 * Fetches the whole feedback list again each time the screen resumes, so an entry added on the
 * opinion screen shows up on return. Each response replaces the adapter's data outright, with no
 * paging. Rows show the type, the text, the creation time and a badge that appears only when a
 * reply exists. Item clicks read the list field, which is the same list the adapter shows.
 */
package com.fenrafen.app.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenrafen.app.R;
import com.fenrafen.app.login_register.LoginRegisterActivity;
import com.fenrafen.baselibrary.base.ActivityManager;
import com.fenrafen.baselibrary.base.BaseActivity;
import com.fenrafen.baselibrary.bean.FeedbackBean;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;
import com.fenrafen.baselibrary.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's feedback entries; tapping one with a url opens its detail page, one without
 * the replies screen, and the top bar button opens a new opinion form.
 */
public class FeedBackActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Reset to 1 on resume and refresh but never read or advanced, since each response replaces
     * the list whole.
     */
    private int page = 1;
    private RecyclerViewAdapter adapter;
    private List<FeedbackBean> list;

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayout() {
        return R.layout.feedback_activity;
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void initView() {
        // The top bar's right-hand action opens the opinion form, and the resume reload makes a
        // new entry appear afterwards.
        initTopbar(R.string.feedback, R.string.opinion, R.color.color_45d08d, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGo(OpinionActivity.class);
            }
        }, false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为纵向排列
        recyclerView.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();
        adapter = new RecyclerViewAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // Both gestures are off, so the listener is inactive unless they are enabled again;
        // onResume does the loading.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {//下拉刷新
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getData();//上拉加载更多
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        getData();
    }

    private void getData() {
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getFeedbackList(), new RequestCallBack<List<FeedbackBean>>(refreshLayout) {

            @Override
            protected void onSuccess(final List<FeedbackBean> data) {
                // The response replaces the list whole, an empty one showing the empty view; page
                // is never advanced here.
                list = data;
                adapter.setNewData(list);
                adapter.setEmptyView(getEmptyLayout(R.drawable.no_data));
                refreshLayout.resetNoMoreData();
            }

            @Override
            protected void onFailed(String error) {
                if (error.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });
    }

    private class RecyclerViewAdapter extends BaseQuickAdapter<FeedbackBean, BaseViewHolder> {
        public RecyclerViewAdapter(List<FeedbackBean> data) {
            super(R.layout.item_feedback_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, final FeedbackBean item) {
            holder.setText(R.id.tv_title, item.getType());
            holder.setText(R.id.tv_content, item.getText());
            // createtime is a count of seconds held as a string; multiplying by 1000 gives the
            // milliseconds the formatter expects, e.g. "60" becomes 60000; a non-numeric value
            // makes parseLong throw.
            holder.setText(R.id.tv_time, TimeUtil.formattimestamp("yyyy-MM-dd HH:mm:ss", Long.parseLong(item.getCreatetime()) * 1000));
            // setGone with false hides the view and with true shows it, so the reply badge appears
            // only when retext is non-empty.
            if (TextUtils.isEmpty(item.getRetext())) {
                holder.setGone(R.id.iv_tag, false);
            } else {
                holder.setGone(R.id.iv_tag, true);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the list field, which is the list the adapter holds after
        // setNewData, so both refer to the same entry.
        if (!TextUtils.isEmpty(list.get(position).getUrl())) {
            Bundle bundle = new Bundle();
            bundle.putString("url", list.get(position).getUrl());
            readyGo(FeedbackDetailWebActivity.class, bundle);
        } else {
            readyGo(FeedbackDetailActivity.class);
        }
    }
}
