/*
 * Shows a pull-to-refresh, paged list of articles for the category id given to newInstance. When
 * that id is empty, it also shows a banner pager of recommended articles that advances itself
 * every 2000 ms. initView wires the list adapter, the refresh listener, the banner handler and its
 * touch listener. After that, the first visibility callback, the refresh gestures and a "traffic"
 * EventBus message all lead to getData, which uses the shared page counter to choose between
 * replacing and appending. getRecommendData fills bannerFragment and starts the handler loop, and
 * onDestroy clears it.
 */
package com.fenrafen.app.homepage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenrafen.app.R;
import com.fenrafen.app.login_register.LoginRegisterActivity;
import com.fenrafen.app.utils.EventBusMessage;
import com.fenrafen.baselibrary.base.ActivityManager;
import com.fenrafen.baselibrary.base.LazyFragment;
import com.fenrafen.baselibrary.bean.ArticleBean;
import com.fenrafen.baselibrary.glide.GlideUtil;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;
import com.fenrafen.baselibrary.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TrafficFragment extends LazyFragment {

    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    /**
     * Next page to request; set back to 1 for a fresh load and raised by one after each successful
     * getData response, so it points one past the last page received.
     */
    private int page = 1;

    @BindView(R.id.banner)
    ViewPager banner;
    /**
     * Banner pages; filled only by getRecommendData and read by ViewPagerAdapter and by the
     * auto-advance handler.
     */
    private List<TrafficBannerFragment> bannerFragment = new ArrayList<>();
    /**
     * Created only when the id argument is empty, so it stays null for category lists, which is
     * why onDestroy checks it.
     */
    private Handler handler;

    @BindView(R.id.contentRecycler)
    RecyclerView contentRecycler;
    private List<ArticleBean.DataBean> contentList;
    private ContentAdapter contentAdapter;

    /**
     * The id is read back from the arguments by initView, getData and getRecommendData; an empty
     * or missing id switches the fragment into banner mode.
     */
    public static TrafficFragment newInstance(String id) {
        TrafficFragment fragment = new TrafficFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.traffic_fragment;
    }

    @Override
    protected void initView() {
        contentList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentRecycler.setLayoutManager(layoutManager);
        contentAdapter = new ContentAdapter(contentList);
        contentRecycler.setAdapter(contentAdapter);

        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull to refresh restarts at page 1, so onSuccess replaces the list instead of
                // appending to it.
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps the current counter, which already names the next page not yet
                // fetched.
                getData();
            }
        });

        // Only the screen without an id shows the banner; the handler must exist before
        // getRecommendData's callback posts to it.
        if (TextUtils.isEmpty(getArguments().getString("id"))) {
            // Message 0 moves the banner one page and wraps from the last page back to 0; with 3
            // banners the order is 0, 1, 2, 0. Each message schedules the next one, so a single
            // sent message keeps the loop running until it is removed.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        if (banner.getCurrentItem() == bannerFragment.size() - 1) {
                            banner.setCurrentItem(0);
                        } else {
                            banner.setCurrentItem(banner.getCurrentItem() + 1);
                        }
                        handler.sendEmptyMessageDelayed(0, 2000);
                    }
                }
            };

            banner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A drag cancels the pending advance so the pager does not jump under the
                    // finger. Lifting the finger removes any pending message before scheduling a
                    // new one, so two loops never run at once. Returning false leaves the swipe to
                    // the ViewPager.
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        handler.removeMessages(0);
                    }
                    else if (event.getAction() == MotionEvent.ACTION_UP) {
                        handler.removeMessages(0);
                        handler.sendEmptyMessageDelayed(0, 2000);
                    }
                    return false;
                }
            });

            banner.setVisibility(View.VISIBLE);

            getRecommendData();
        }
        else {
            banner.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFirstUserVisible() {
        // The list loads from page 1 the first time the fragment becomes visible; later visibility
        // changes do not reload it.
        page = 1;
        getData();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected boolean isBindEventBus() {
        // Returns true so this fragment is registered for EventBus and onMessageEvent receives
        // posts.
        return true;
    }

    private void getData() {
        // Type 1 fetches the list page, filtered by the search text held statically in
        // TrafficActivity and paged by the page counter.
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getArticleList(getArguments().getString("id"), 1, TrafficActivity.searchTxt, page),
                new RequestCallBack<ArticleBean>(refresh) {
                    @Override
                    protected void onSuccess(ArticleBean articleBean) {
                        // Page 1 replaces the whole list and clears an earlier no-more-data state;
                        // later pages append, and an empty page marks the end so load-more stops.
                        if (page == 1) {
                            contentList = articleBean.getData();
                            contentAdapter.setNewData(contentList);
                            contentAdapter.setEmptyView(getEmptyLayout(R.drawable.no_data));
                            refresh.resetNoMoreData();
                        }
                        else {
                            contentAdapter.addData(articleBean.getData());
                            if (articleBean.getData().size() <= 0) {
                                refresh.finishLoadMoreWithNoMoreData();
                            }
                        }
                        // Raised after every success, including an empty page, so the next
                        // load-more asks for the page after that one.
                        page ++;
                    }

                    @Override
                    protected void onFailed(String message) {
                        // A "401" message sends the user to login and closes all activities; any
                        // other failure is ignored here.
                        if (message.equals("401")) {
                            readyGo(LoginRegisterActivity.class);
                            ActivityManager.getActivityManager().finishAllActivity();
                        }
                    }
                });
    }

    private void getRecommendData() {
        // Type 2 with an empty search text and page 1 fetches the recommended articles for the
        // banner, in a single request.
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getArticleList(getArguments().getString("id"), 2, "", 1),
                new RequestCallBack<ArticleBean>() {
                    @Override
                    protected void onSuccess(ArticleBean articleBean) {
                        // With no items, the banner has no adapter and the auto-advance loop never
                        // starts.
                        if (articleBean.getData() != null && articleBean.getData().size() > 0) {
                            for (int i = 0; i < articleBean.getData().size(); i++) {
                                bannerFragment.add(TrafficBannerFragment.newInstance(articleBean.getData().get(i)));
                            }

                            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
                            banner.setAdapter(adapter);
                            // Keeps every banner page alive, so wrapping from the last page to the
                            // first does not rebuild fragments.
                            banner.setOffscreenPageLimit(bannerFragment.size());

                            // Starts the self-repeating advance loop; handler is non-null here
                            // because this method runs only in the empty-id branch of initView.
                            handler.sendEmptyMessageDelayed(0, 2000);
                        }
                    }

                    @Override
                    protected void onFailed(String message) {
                        if (message.equals("401")) {
                            readyGo(LoginRegisterActivity.class);
                            ActivityManager.getActivityManager().finishAllActivity();
                        }
                    }
                });
    }


    @Subscribe
    public void onMessageEvent(EventBusMessage message) {
        // A "traffic" message reloads the list from page 1; any other message is ignored.
        if (message.getMessage().equals("traffic")) {
            page = 1;
            getData();
        }
    }



    /**
     * Serves the prebuilt fragments in bannerFragment by position, and the page count follows the
     * list size.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public TrafficBannerFragment getItem(int position) {
            return bannerFragment.get(position);
        }

        @Override
        public int getCount() {
            return bannerFragment.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    /**
     * Binds each article into item_traffic_content_layout2: cover image, optional author avatar,
     * title, author and time.
     */
    private class ContentAdapter extends BaseQuickAdapter<ArticleBean.DataBean, BaseViewHolder> {

        public ContentAdapter(List<ArticleBean.DataBean> data) {
            super(R.layout.item_traffic_content_layout2, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ArticleBean.DataBean item) {
            GlideUtil.glideLoad(context, item.getCover_image_url(), holder.getView(R.id.img));

            // The avatar is hidden when the author image URL is empty, and otherwise shown and
            // loaded.
            if (TextUtils.isEmpty(item.getAuthor_image_url())) {
                holder.setGone(R.id.avatar, false);
            }
            else {
                holder.setGone(R.id.avatar, true);
                GlideUtil.glideLoad(context, item.getAuthor_image_url(), holder.getView(R.id.avatar));
            }
            holder.setText(R.id.tv_title, item.getName());
            holder.setText(R.id.tv_name, item.getAuthor());
            // createtime is a seconds timestamp held as a string; multiplying by 1000 gives
            // milliseconds, e.g. "1600000000" becomes 1600000000000.
            holder.setText(R.id.tv_time, " | " + TimeUtil.formattimestamp("yyyy-MM-dd HH:mm", Long.parseLong(item.getCreatetime())*1000));

            holder.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items without a URL do nothing when tapped; the others open WebViewActivity
                    // with sharing turned on.
                    if (!TextUtils.isEmpty(item.getUrl())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", item.getUrl());
                        bundle.putBoolean("share", true);
                        readyGo(WebViewActivity.class, bundle);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending banner messages so the self-rescheduling loop stops once the fragment is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
