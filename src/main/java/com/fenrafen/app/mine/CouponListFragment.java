/*
 * Shows one status-filtered list of the user's coupons, loaded from the server each time the
 * fragment resumes, and lets the user apply, cancel or pick a coupon. The filter comes from the
 * "type" argument set by newInstance and read in initView. Each row's look and tag button depend
 * on the coupon status and on static fields of MycouponActivity (coupon, jumpType, totalCost,
 * billcode), which this fragment both reads and writes. In "order" mode the tag applies or cancels
 * a coupon on the server for billcode. In any other mode it returns the chosen code to the calling
 * activity. A "401" failure sends the user to login and finishes all tracked activities.
 */
package com.fenrafen.app.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.fenrafen.baselibrary.base.LazyFragment;
import com.fenrafen.baselibrary.bean.CouponBean;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;
import com.fenrafen.baselibrary.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponListFragment extends LazyFragment {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Replaced by the server's list on a first-page response; the adapter then works on that same
     * list.
     */
    private List<CouponBean> list;

    /**
     * 1 means the next response replaces the list, and any higher value means it is appended; it
     * goes up by one after each successful load.
     */
    private int page = 1;
    private RecyclerViewAdapter adapter;
    /**
     * Read from the "type" argument and sent unchanged as the filter of getCouponList.
     */
    private String status;

    /**
     * The argument key "type" must match the one read in initView; a fragment made without this
     * factory has no arguments, and initView would fail when it reads them.
     */
    public static CouponListFragment newInstance(String type) {
        CouponListFragment fragment = new CouponListFragment();
        //2、把参数设置到Fragment里面
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.recycleview_layout;
    }


    @Override
    protected void initView() {
        status = getArguments().getString("type");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为纵向排列
        recyclerView.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();
        adapter = new RecyclerViewAdapter(list);
        recyclerView.setAdapter(adapter);

        // Both gestures are turned off, so the listener below fires only if a gesture is enabled
        // again elsewhere; loading is started by onResume.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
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
    public void onResume() {
        super.onResume();
        // Each resume resets to the first page, so coming back from another screen reloads the
        // whole list and replaces it instead of appending.
        page = 1;
        getData();
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    private void getData() {
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getCouponList(status), new RequestCallBack<List<CouponBean>>(refreshLayout) {

            @Override
            protected void onSuccess(List<CouponBean> data) {
                // Example: onResume sets page to 1, the response replaces the list and resets the
                // no-more-data state, and page becomes 2, so a later load-more would append.
                if (page == 1) {
                    list = data;
                    adapter.setNewData(list);
                    adapter.setEmptyView(getEmptyLayout(R.drawable.no_data));
                    refreshLayout.resetNoMoreData();
                } else {
                    adapter.addData(data);
                    // An empty follow-up page is read as the end of the data and stops further
                    // load-more.
                    if (data.size() <= 0) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                page++;
            }

            @Override
            protected void onFailed(String error) {
                // Only the "401" string gets handling here; any other failure is dropped without a
                // message.
                if (error.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });
    }

    /**
     * Binds one coupon per row; colours, the tag button and the expired badge are all set from the
     * item's status text.
     */
    private class RecyclerViewAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {
        public RecyclerViewAdapter(List<CouponBean> data) {
            super(R.layout.item_couponlist_layout, data);

        }

        @Override
        protected void convert(BaseViewHolder holder, final CouponBean item) {
            TextView tv_money = holder.getView(R.id.tv_money);
            TextView tv_unit = holder.getView(R.id.tv_unit);
            TextView tv_explain = holder.getView(R.id.tv_explain);
            TextView tv_rules = holder.getView(R.id.tv_rules);
            TextView tv_time = holder.getView(R.id.tv_time);
            TextView tv_line = holder.getView(R.id.tv_line);
            TextView tv_tag = holder.getView(R.id.tv_tag);
            ImageView iv_expire = holder.getView(R.id.iv_expire);

            // Status "未使用" (unused) gets the green style and an active tag; "已使用" (used) and "已失效"
            // (expired) get the grey style.
            if (item.getStatus().equals("未使用")) {
                tv_money.setTextColor(getResources().getColor(R.color.color_45d08d));
                tv_unit.setTextColor(getResources().getColor(R.color.color_45d08d));
                tv_explain.setTextColor(getResources().getColor(R.color.color_45d08d));
                tv_rules.setTextColor(getResources().getColor(R.color.color_45d08d));
                tv_time.setTextColor(getResources().getColor(R.color.color_45d08d));
                tv_line.setBackgroundResource(R.drawable.dashed_h_45d08d_1);
                tv_tag.setVisibility(View.VISIBLE);
                // A row whose code equals the shared MycouponActivity.coupon gets a red "取消"
                // (cancel) tag; any other unused row gets a green "使用" (use) tag.
                if (MycouponActivity.coupon.equals(item.getCode())) {
                    tv_tag.setBackgroundResource(R.drawable.radius_ff0000_5);
                    tv_tag.setText("取消");
                } else {
                    tv_tag.setBackgroundResource(R.drawable.radius_45d08b_5);
                    tv_tag.setText("使用");
                }
                iv_expire.setVisibility(View.GONE);
            } else {
                tv_money.setTextColor(getResources().getColor(R.color.color_ccc));
                tv_unit.setTextColor(getResources().getColor(R.color.color_ccc));
                tv_explain.setTextColor(getResources().getColor(R.color.color_ccc));
                tv_rules.setTextColor(getResources().getColor(R.color.color_ccc));
                tv_time.setTextColor(getResources().getColor(R.color.color_ccc));
                tv_line.setBackgroundResource(R.drawable.dashed_h_ccc_1);

                // A used coupon keeps a grey, non-acting tag; an expired one hides the tag and
                // shows the expired image instead.
                if (item.getStatus().equals("已使用")) {
                    tv_tag.setVisibility(View.VISIBLE);
                    tv_tag.setBackgroundResource(R.drawable.radius_ccc_5);
                    tv_tag.setText("已使用");
                    iv_expire.setVisibility(View.GONE);
                } else if (item.getStatus().equals("已失效")) {
                    tv_tag.setVisibility(View.GONE);
                    iv_expire.setVisibility(View.VISIBLE);
                }
            }

            tv_money.setText(item.getCoupon_index().getPrice());
            tv_explain.setText(item.getCoupon_index().getName());
            // Builds the threshold rule from the two prices, e.g. start price "100" and price "10"
            // give "满100减10".
            tv_rules.setText("满" + item.getCoupon_index().getStartprice() + "减" + item.getCoupon_index().getPrice());
            // Keeps the first 11 characters of the start and end times; a shorter string throws,
            // which is caught here and leaves the time text unset for this row.
            try {
                tv_time.setText(item.getCoupon_index().getStarttime().substring(0, 11) + " 至 " + item.getCoupon_index().getEndtime().substring(0, 11));
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps act only on unused coupons; used or expired rows ignore the click.
                    if (item.getStatus().equals("未使用")) {
                        if (MycouponActivity.jumpType.equals("order")) {
                            // In order mode, tapping the coupon that is already applied cancels
                            // it; any other coupon is first checked against the order total.
                            if (MycouponActivity.coupon.equals(item.getCode())) {
                                cancleCoupon();
                            } else {
                                // Example: start price "100" with totalCost 80.0 shows the "cannot
                                // use" toast; with totalCost 120.0 the loading dialog appears and
                                // useCoupon runs.
                                if (Double.parseDouble(item.getCoupon_index().getStartprice()) > MycouponActivity.totalCost) {
                                    ToastUtil.showToastLong("不能使用该优惠券");
                                } else {
                                    loadingShow("正在加载...");
                                    useCoupon(item.getCode());
                                }
                            }
                        } else {
                            // In any mode other than "order", the coupon code is handed back to
                            // the calling activity with RESULT_OK, and that activity is closed.
                            Intent mIntent = new Intent();
                            mIntent.putExtra("coupon", item.getCode());
                            context.setResult(Activity.RESULT_OK, mIntent);
                            context.finish();
                        }
                    }
                }
            });
        }
    }

    //取消优惠券
    private void cancleCoupon() {
        // Cancels whatever coupon is on MycouponActivity.billcode; on success it clears the shared
        // code and redraws every row, so the cancelled coupon's tag turns back to "使用".
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().cancleCoupon(MycouponActivity.billcode), new RequestCallBack<Object>(context) {

            @Override
            protected void onSuccess(Object data) {
                MycouponActivity.coupon = "";
                adapter.notifyDataSetChanged();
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

    //使用优惠券
    private void useCoupon(String couponCode) {
        // The loading dialog is shown by the caller before this request, and both callbacks
        // dismiss it; success closes the hosting activity, and any non-401 error is shown as a
        // toast.
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().useCoupon(MycouponActivity.billcode, couponCode), new RequestCallBack<Object>(false) {

            @Override
            protected void onSuccess(Object data) {
                loadingDismiss();
                context.finish();
            }

            @Override
            protected void onFailed(String error) {
                loadingDismiss();
                if (error.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                } else {
                    ToastUtil.showToastLong(error);
                }
            }
        });
    }


}
