/*
 * Shows a list of feedback entries fetched from the server, each with its date, type and text, the
 * reply, and a horizontal strip of image thumbnails. Every onResume calls getData, whose success
 * callback puts the response into the shared list and adapter. A 401 failure opens the login
 * screen and calls finishAllActivity. Pull-to-refresh and load-more are both switched off in
 * initView, so the fetch on resume is how rows arrive. Each row builds its own image adapter, and
 * tapping a thumbnail opens the photo viewer with the whole image list and the tapped position.
 */
package com.fenrafen.app.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenrafen.app.R;
import com.fenrafen.app.login_register.LoginRegisterActivity;
import com.fenrafen.app.utilsactivity.PhotoViewActivity;
import com.fenrafen.baselibrary.base.ActivityManager;
import com.fenrafen.baselibrary.base.BaseActivity;
import com.fenrafen.baselibrary.bean.FeedbackDetailBean;
import com.fenrafen.baselibrary.glide.GlideUtil;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;
import com.fenrafen.baselibrary.utils.TimeUtil;
import com.fenrafen.baselibrary.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDetailActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created once in initView; getData hands it new rows with setNewData instead of building a
     * new adapter.
     */
    private RecyclerViewAdapter adapter;
    private int page = 1;//请求数据的页码
    /**
     * Reassigned to each successful response; before the first answer it is the empty list the
     * adapter was built with.
     */
    private List<FeedbackDetailBean> list; //数据源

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
        initTopbar(R.string.reply, R.string.empty, 0, null, false);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        recyclerView.setPadding(0,Util.dp2px(15),0,0);
        refreshLayout.setPadding(0,Util.dp2px(5),0,0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        list = new ArrayList<>();
        adapter = new RecyclerViewAdapter(list);
        recyclerView.setAdapter(adapter);
        // With both gestures off, the user pulling the list does not reach the listener below;
        // rows come from the fetch in onResume.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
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
        // Runs on first show and again each time the screen comes back, for example after closing
        // the photo viewer, so replies are read again each time.
        page = 1;
        getData();
    }

    private void getData() {
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getFeedbackDetail(),
                new RequestCallBack<List<FeedbackDetailBean>>(refreshLayout) {
                    @Override
                    protected void onSuccess(List<FeedbackDetailBean> datas) {
                        // The response replaces the rows; an empty one shows the no-data picture.
                        list = datas;
                        adapter.setNewData(list);
                        adapter.setEmptyView(getEmptyLayout(R.drawable.no_data));
                        refreshLayout.resetNoMoreData();

                    }

                    @Override
                    protected void onFailed(String code) {
                        // Only a "401" code is acted on; any other failure leaves the rows already
                        // shown in place.
                        if (code.equals("401")) {
                            readyGo(LoginRegisterActivity.class);
                            ActivityManager.getActivityManager().finishAllActivity();
                        }
                    }
                });
    }

    /**
     * Binds one feedback entry per row and nests a horizontal image list inside it.
     */
    private class RecyclerViewAdapter extends BaseQuickAdapter<FeedbackDetailBean, BaseViewHolder> {

        public RecyclerViewAdapter(final List<FeedbackDetailBean> datas) {
            super(R.layout.item_feedback_detail_layout, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, final FeedbackDetailBean item) {
            // getTime holds seconds as a string, so it is scaled to milliseconds: "120" becomes
            // 120000. A value that is not a whole number makes Long.parseLong throw while binding.
            helper.setText(R.id.tv_time, TimeUtil.formattimestamp("yyyy-MM-dd", Long.parseLong(item.getTime()) * 1000L));
            // Type and text are joined with a full-width colon, as is the reply label below.
            helper.setText(R.id.tv_content, item.getType()+"："+item.getText());
            helper.setText(R.id.tv_reply, "回复："+item.getRetext());

            RecyclerView imgRecycle = helper.getView(R.id.imgRecycle);
            // Rows without images drop the strip a recycled holder may keep from an earlier row.
            if (item.getImages()==null||item.getImages().size()<=0){
                imgRecycle.setAdapter(null);
                return;
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            imgRecycle.setLayoutManager(layoutManager);
            // the tag keeps the spacing decoration from being added again when the view is recycled
            if (imgRecycle.getTag(imgRecycle.getId())==null||!imgRecycle.getTag(imgRecycle.getId()).equals("feedbackdetail")) {
                imgRecycle.addItemDecoration(new SpacingItemDecoration(Util.dp2px(5), 0));
                imgRecycle.setTag(imgRecycle.getId(),"feedbackdetail");
            }
            // A fresh adapter per bind points the strip at this row's own image list, so a
            // recycled holder shows none of its previous row's images.
            ImgRecyclerAdapter imgAdapter = new ImgRecyclerAdapter(item.getImages());
            imgRecycle.setAdapter(imgAdapter);
        }
    }

    /**
     * Keeps its own reference to the image list so a tap can pass the whole list, not just one
     * URL, to the viewer.
     */
    private class ImgRecyclerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        private List<String> list;

        public ImgRecyclerAdapter(List<String> list) {
            super(R.layout.img_layout, list);
            this.list = list;
        }

        @Override
        protected void convert(final BaseViewHolder helper, final String item) {

            final ImageView image = helper.getView(R.id.image);
            // Each thumbnail is forced to a 50dp square, whatever size the item layout declares.
            image.setLayoutParams(new LinearLayout.LayoutParams(Util.dp2px(50), Util.dp2px(50)));


            GlideUtil.glideLoad(context, item, image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Read at tap time, not bind time, so it is the row's current place in the
                    // adapter.
                    bundle.putInt("position", helper.getAdapterPosition());
                    // The cast requires the images to arrive as an ArrayList; another List type
                    // makes it throw a ClassCastException.
                    bundle.putStringArrayList("imgList", (ArrayList<String>) list);
                    readyGo(PhotoViewActivity.class, bundle);

                }
            });
        }
    }

}
