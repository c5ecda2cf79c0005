/*
 * Shows one tab of the order list, chosen by the "type" argument, in one of two modes. When
 * OrderFragment.type is 1 and the tab is "正在停车", IndoorListAdapter shows a single unpaged fetch.
 * Otherwise OrderListAdapter shows a paged list with pull-to-refresh and load-more, driven by the
 * shared `page` counter, which is reset to 1 on refresh, resume, visibility and the
 * "refreshOrderList" event. On the "待缴费" tab, rows can be selected into `selectList`, and
 * refreshPrice recomputes the select-all icon, count and total from it. Pressing settle calls
 * getPayPwd, which leads either to the pay-password popup and then setPayPwd, or to settlement and
 * then AffirmPayActivity.
 */
package com.fenrafen.app.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenrafen.app.R;
import com.fenrafen.app.base.OrderFragment;
import com.fenrafen.app.login_register.LoginRegisterActivity;
import com.fenrafen.app.popupwindow.Paypwdpopup;
import com.fenrafen.app.utils.EventBusMessage;
import com.fenrafen.baselibrary.base.ActivityManager;
import com.fenrafen.baselibrary.base.LazyFragment;
import com.fenrafen.baselibrary.bean.CurrentPakingBean;
import com.fenrafen.baselibrary.bean.OrderBean;
import com.fenrafen.baselibrary.bean.UniInfo;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;
import com.fenrafen.baselibrary.utils.ToastUtil;
import com.fenrafen.baselibrary.utils.Util;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the row child-click listener for OrderListAdapter and as the callback that Paypwdpopup
 * calls through setPayPwd.
 */
public class OrderListFragment extends LazyFragment implements BaseQuickAdapter.OnItemChildClickListener, Paypwdpopup.PayCallBack {

    @BindView(R.id.root_view)
    LinearLayout root_view;
    //刷新控件
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    //数据列表控件
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Stays null in indoor mode, so every use of it must be guarded by the same mode check that
     * initView uses.
     */
    public OrderListAdapter adapter;
    private IndoorListAdapter indoorListAdapter;
    /**
     * Rows of the paged list, replaced by each page-1 result; selection code indexes it by adapter
     * position, so it must match the adapter's rows.
     */
    private List<OrderBean.DataBean> list;
    /**
     * Selected rows in the order they were picked; it is cleared whenever page 1 reloads, because
     * the old row objects are replaced.
     */
    private List<OrderBean.DataBean> selectList = new ArrayList<>();
    /**
     * Next page number to request: 1 after any reset, advanced only after a successful list
     * response.
     */
    private int page = 1;

    @BindView(R.id.iv_total_select)
    ImageView iv_total_select;
    /**
     * True when every "待缴费" row is selected; refreshPrice recomputes it and onClick uses it to
     * decide whether the icon selects or clears.
     */
    private boolean allSelect = false;
    @BindView(R.id.tv_settlement)
    TextView tv_settlement;
    @BindView(R.id.tv_total_preice)
    TextView tv_total_preice;
    @BindView(R.id.rl_all_price)
    RelativeLayout rl_all_price;
    /**
     * Tab label from the arguments, compared against "正在停车" and "待缴费" to pick the mode and the
     * footer.
     */
    private String type = "-1";
    private Paypwdpopup paypwdpopup;


    @Override
    protected int setLayout() {
        return R.layout.orderlistfragment_layout;
    }

    /**
     * Use this factory to create the fragment, because initView reads "type" from the arguments
     * and would fail if they were absent.
     */
    public static OrderListFragment newInstance(String type) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A "refreshOrderList" message, or the "paySuccess" that AffirmPayActivity posts after a
     * payment, reloads page 1; the subscription is active because isBindEventBus returns true.
     */
    @Subscribe
    public void onMessageEvent(EventBusMessage eventBusMessage) {
        if (eventBusMessage.getMessage().equals("refreshOrderList") || eventBusMessage.getMessage().equals("paySuccess")) {
            page = 1;
            getData();
        }
    }

    @Override
    protected void initView() {
        refreshLayout.setPadding(Util.dp2px(10), 0, Util.dp2px(10), 0);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        //设置布局管理器
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();
        type = getArguments().getString("type");
        // Chooses indoor mode; getData and onResume repeat this same test, so all three must
        // change together.
        if (OrderFragment.type == 1 && type.equals("正在停车")) {
            indoorListAdapter = new IndoorListAdapter(context, new ArrayList<>());
            indoorListAdapter.setEmptyView(getEmptyLayout(R.drawable.no_data_order));
            recyclerView.setAdapter(indoorListAdapter);
            refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
            // The indoor list is fetched in one call with no page, so pull and load-more gestures
            // are turned off.
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        } else {
            adapter = new OrderListAdapter(context, list, "orderlist", type, OrderFragment.type);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemChildClickListener(this);
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // A pull restarts at page 1, and the response then replaces the list instead
                    // of appending to it.
                    page = 1;
                    getData();
                }

                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    // No reset here: `page` was already advanced by the previous success, so this
                    // requests the next page.
                    getData();
                }
            });
        }
        // The select-all and total footer appears only for the "待缴费" tab when OrderFragment.type
        // is 2.
        if (type.equals("待缴费") && OrderFragment.type == 2) {
            rl_all_price.setVisibility(View.VISIBLE);
        } else {
            rl_all_price.setVisibility(View.GONE);
        }
        //初始化付款密码操作框
        paypwdpopup = new Paypwdpopup(context, root_view, this);
    }

    @Override
    protected void onUserVisible() {
        // Reloads page 1 each time the tab becomes visible to the user.
        page = 1;
        getData();
    }

    @Override
    protected void onFirstUserVisible() {


    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        getData();
        // setCode is skipped in indoor mode because `adapter` is null there.
        if (OrderFragment.type == 1 && type.equals("正在停车")) {
        } else {
            adapter.setCode(OrderFragment.code);
        }
    }

    public void getData() {
        if (OrderFragment.type == 1 && type.equals("正在停车")) {
            RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getIndoorOrderList(), new RequestCallBack<List<CurrentPakingBean>>(false) {
                @Override
                protected void onSuccess(List<CurrentPakingBean> result) {
                    // A null or empty result shows an empty list, so the adapter's empty view
                    // appears.
                    if (result != null && result.size() > 0) {
                        indoorListAdapter.setNewData(result);
                    } else {
                        indoorListAdapter.setNewData(new ArrayList<>());
                    }
                }

                @Override
                protected void onFailed(String msg) {
                    // A "401" failure sends the user to login and finishes all activities; the
                    // paged branch and the payment calls repeat this handling.
                    if (msg.equals("401")) {
                        readyGo(LoginRegisterActivity.class);
                        ActivityManager.getActivityManager().finishAllActivity();
                    } else {
                        indoorListAdapter.setNewData(new ArrayList<>());
                    }
                }
            });
        } else {
            // The page asked for decides, so two page-1 loads in flight (a payment's message and
            // a resume) both replace the rows.
            final int requested = page;
            RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getOrderList(OrderFragment.type, "", type, "", page, "", ""), new RequestCallBack<OrderBean>(refreshLayout) {
                @Override
                protected void onSuccess(OrderBean result) {
                    // Page 1 replaces the rows, clears any "no more data" state and drops the old
                    // selection, then refreshPrice resets the footer.
                    if (requested == 1) {
                        list = result.getData();
                        adapter.setNewData(list);
                        adapter.setEmptyView(getEmptyLayout(R.drawable.no_data));
                        refreshLayout.resetNoMoreData();
                        selectList.clear();
                        refreshPrice();
                    } else {
                        adapter.addData(result.getData());
                        // An empty page marks the end of the list; for example, if page 3 returns
                        // no rows, further load-more gestures stop.
                        if (result.getData().size() <= 0) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        refreshPrice();
                    }
                    // `page` advances after every success, including an empty page.
                    page = requested + 1;
                }

                @Override
                protected void onFailed(String msg) {
                    if (msg.equals("401")) {
                        readyGo(LoginRegisterActivity.class);
                        ActivityManager.getActivityManager().finishAllActivity();
                    }
                }
            });
        }
    }

    @OnClick({R.id.iv_total_select, R.id.tv_settlement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_total_select:
                // Select-all first empties the selection, then either clears every row or selects
                // only the rows whose status is "待缴费". For example, with 3 rows of which 2 are
                // pending, `selectList` ends up with 2 rows.
                selectList.clear();
                if (allSelect) {
                    allSelect = false;
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelect(false);
                    }
                } else {
                    allSelect = true;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getStatus().equals("待缴费")) {
                            list.get(i).setSelect(true);
                            selectList.add(list.get(i));
                        }
                    }
                }
                refreshPrice();
                break;
            case R.id.tv_settlement:
                // With nothing selected, the settle button does nothing.
                if (selectList.size() > 0) {
                    getPayPwd();
                }
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_select:
                // Toggles the row at the clicked position and keeps `selectList` in step with the
                // row's own select flag.
                if (list.get(position).isSelect()) {
                    selectList.remove(list.get(position));
                    list.get(position).setSelect(false);
                } else {
                    list.get(position).setSelect(true);
                    selectList.add(list.get(position));
                }
                refreshPrice();
                break;
        }
    }

    /**
     * Recomputes the select-all icon, the settle count and the total from `selectList`. It returns
     * at once on any tab other than "待缴费", where the footer is hidden.
     */
    private void refreshPrice() {
        if (!type.equals("待缴费")) {
            return;
        }
        adapter.notifyDataSetChanged();
        // `allSelect` starts true only if something is selected, and any pending row that is not
        // selected turns it off.
        if (selectList.size() > 0) {
            allSelect = true;
        } else {
            allSelect = false;
        }
        // Only rows with status "待缴费" are checked; rows with other statuses never block
        // select-all.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getStatus().equals("待缴费")) {
                if (!list.get(i).isSelect()) {
                    iv_total_select.setImageDrawable(getResources().getDrawable(R.drawable.circle_no_select));
                    allSelect = false;
                    break;
                }
            }
        }
        iv_total_select.setImageDrawable(getResources().getDrawable(allSelect ? R.drawable.circle_select : R.drawable.circle_no_select));
        double price = 0;
        for (int j = 0; j < selectList.size(); j++) {
            // Sums each selected row's money string; a non-numeric string makes parseDouble throw
            // NumberFormatException.
            price += Double.parseDouble(selectList.get(j).getMoney());
        }
        if (selectList.size() > 0) {
            tv_settlement.setText("结算(" + selectList.size() + ")");
        } else {
            tv_settlement.setText("结算(0)");
        }
        // For example, selected amounts "12.5" and "3" give "¥ 15.50", while a total of 0 shows "¥
        // 0" with no decimals.
        if (price > 0) {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            tv_total_preice.setText("¥ " + decimalFormat.format(price));
        } else {
            tv_total_preice.setText("¥ 0");
        }
    }

    private void getPayPwd() {
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getPayPwd(), new RequestCallBack<String>() {
            @Override
            protected void onSuccess(String result) {
                // A result of "0" opens the pay-password popup instead of settling; any other
                // result goes straight to settlement.
                if (result.equals("0")) {
                    paypwdpopup.showPopupWindow();
                } else {
                    settlement();
                }
            }

            @Override
            protected void onFailed(String msg) {
                if (msg.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });
    }

    /**
     * Called back by Paypwdpopup. It opens the mini-program autopay page only when getUseUni
     * returns a value other than 0, 2, 3 or 4; each of those four values shows its own message and
     * returns.
     */
    @Override
    public void setPayPwd() {
        if (spUtils.getUseUni() == 0) {
            ToastUtil.showToast("加载中，此功能需要读写权限，需要您同意授权");
            return;
        } else if (spUtils.getUseUni() == 2) {
            ToastUtil.showToast("资源解析失败，请联系管理员或重启应用");
            return;
        } else if (spUtils.getUseUni() == 3) {
            ToastUtil.showToast("资源下载失败，请联系管理员或重启应用");
            return;
        } else if (spUtils.getUseUni() == 4) {
            ToastUtil.showToast("该功能暂不支持，您需重启应用并授权存储功能");
            return;
        }
        // The token is appended with "&", so the stored autopay page is expected to already carry
        // a query string.
        UniInfo uniInfo = (UniInfo) spUtils.getUniInfo("uniInfo");
        try {
            DCUniMPSDK.getInstance().openUniMP(context, uniInfo.getAppid(), uniInfo.getPage().getAutopay() + "&token=" + spUtils.getToken());
        } catch (Exception e) {
            // A failure to open the mini-program is only printed, and the user sees no message.
            e.printStackTrace();
        }
    }

    private void settlement() {
        loadingShow();
        String billCodes = "";
        // Joins the selected bill codes with commas; for example, codes A1 and B2 give "A1,B2".
        for (int i = 0; i < selectList.size(); i++) {
            if (i == 0) {
                billCodes = billCodes + selectList.get(i).getBillCode();
            } else {
                billCodes = billCodes + "," + selectList.get(i).getBillCode();
            }
        }
        // A final copy is made so the anonymous callback below can capture it.
        final String finalBillCodes = billCodes;
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getAllPrice(billCodes), new RequestCallBack<Object>() {
            @Override
            protected void onSuccess(Object result) {
                loadingDismiss();
                Bundle bundle = new Bundle();
                // The price response is cast to String and passed to AffirmPayActivity along with
                // the joined bill codes.
                bundle.putString("money", (String) result);
                bundle.putString("billCode", finalBillCodes);
                readyGo(AffirmPayActivity.class, bundle);
            }

            @Override
            protected void onFailed(String msg) {
                loadingDismiss();
                if (msg.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }
}
