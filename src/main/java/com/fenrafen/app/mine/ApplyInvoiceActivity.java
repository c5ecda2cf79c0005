/*
 * Lists orders page by page, lets the user pick some within an optional date range, and sends
 * their bill codes to SelectTaitouActivity. getData requests the current page using the dates
 * shown in the two date labels. Page 1 replaces the list and clears the selection; later pages
 * append. list and selectList share the same DataBean objects, and each item's select flag must
 * match whether it is in selectList. refreshPrice runs after every change and redraws the rows,
 * the select-all icon, the count and the total.
 */
package com.fenrafen.app.mine;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenrafen.app.R;
import com.fenrafen.app.login_register.LoginRegisterActivity;
import com.fenrafen.app.order.OrderListAdapter;
import com.fenrafen.baselibrary.base.ActivityManager;
import com.fenrafen.baselibrary.base.BaseActivity;
import com.fenrafen.baselibrary.bean.OrderBean;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;
import com.fenrafen.baselibrary.utils.Util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ApplyInvoiceActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.iv_total_select)
    ImageView iv_total_select;
    @BindView(R.id.tv_total_preice)
    TextView tv_total_preice;
    @BindView(R.id.tv_select)
    TextView tv_select;
    @BindView(R.id.ll_time)
    LinearLayout ll_time;
    @BindView(R.id.tv_startTime)
    TextView tv_startTime;
    @BindView(R.id.tv_endTime)
    TextView tv_endTime;
    @BindView(R.id.tv_settlement)
    TextView tv_settlement;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private OrderListAdapter adapter;
    /**
     * After the first page loads, this is the same List object the adapter holds (set by
     * setNewData), so flag changes here show up after notifyDataSetChanged.
     */
    private List<OrderBean.DataBean> list;
    /**
     * Holds references to items of list in selection order, and is cleared whenever page 1
     * replaces the list.
     */
    private List<OrderBean.DataBean> selectList = new ArrayList<>();
    /**
     * The next page to request: reset to 1 by pull-to-refresh, onResume and the filter's confirm
     * button, and advanced after each successful load.
     */
    private int page = 1;
    private TimePickerView pvTime;
    private String timeType = "";
    /**
     * Recomputed by refreshPrice; the select-all click reads it to decide whether to select or
     * clear.
     */
    private boolean allSelect = false;

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.apply_invoice_activity;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        initTopbar(R.string.invoice2, R.string.empty, 0, null, false);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        refreshLayout.setPadding(Util.dp2px(10), Util.dp2px(10), Util.dp2px(10), Util.dp2px(10));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        list = new ArrayList<>();
        adapter = new OrderListAdapter(context, list, "invoice");
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });

        initTimePicker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading page 1 on each resume means that returning from the invoicing screens shows
        // fresh data and an empty selection.
        page = 1;
        getData();
    }

    private void getData() {
        // The date range is read from the labels when the request is made, so a picked date takes
        // effect only on the next load.
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getOrderList(2, "", "已完成", "未开票", page, tv_startTime.getText().toString(), tv_endTime.getText().toString()), new RequestCallBack<OrderBean>(context, refreshLayout) {
            @Override
            protected void onSuccess(OrderBean orderBean) {
                if (page == 1) {
                    list = orderBean.getData();
                    adapter.setNewData(list);
                    adapter.setEmptyView(getEmptyLayout(R.drawable.no_data));
                    // Re-enables load-more after an earlier page reported no more data.
                    refreshLayout.resetNoMoreData();

                    // The new page-1 objects replace the old ones, so any earlier selection no
                    // longer refers to displayed rows.
                    selectList.clear();
                    refreshPrice();
                } else {
                    adapter.addData(orderBean.getData());
                    // An empty page marks the end, but page still increments; for example, an
                    // empty page 3 stops load-more and leaves page at 4.
                    if (orderBean.getData().size() <= 0) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    refreshPrice();
                }
                // Runs only on success, so after a failure the next load asks for the same page
                // again.
                page++;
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

    private void initTimePicker() {
        Calendar today = Calendar.getInstance();
        Calendar earliestDate = Calendar.getInstance();
        // This date is the earliest one the picker allows, and today is the latest.
        earliestDate.set(2020, Calendar.FEBRUARY, 1);
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                // timeType is set by the tv_startTime or tv_endTime click just before show(), and
                // it decides which label gets the zero-padded yyyy-MM-dd text.
                if (timeType.equals("startTime")) {
                    tv_startTime.setText(format.format(date));
                } else if (timeType.equals("endTime")) {
                    tv_endTime.setText(format.format(date));
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setDate(today)
                .setRangDate(earliestDate, today)
                .setTitleText("时间选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setSubmitColor(context.getResources().getColor(R.color.color_45d08d))
                .setCancelColor(context.getResources().getColor(R.color.color_999999))
                .setContentTextSize(20)
                .setTitleBgColor(context.getResources().getColor(R.color.white))
                .build();
    }

    @OnClick({R.id.iv_total_select, R.id.tv_select, R.id.tv_settlement, R.id.ll_time, R.id.view, R.id.root_view, R.id.tv_startTime, R.id.tv_endTime, R.id.tv_affirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_total_select:
                // Acts only on loaded rows; with three rows loaded, selecting all puts exactly
                // those three into selectList.
                selectList.clear();
                if (allSelect) {
                    allSelect = false;
                    for (int i=0; i<list.size(); i++) {
                        list.get(i).setSelect(false);
                    }
                } else {
                    allSelect = true;
                    for (int i=0; i<list.size(); i++) {
                        list.get(i).setSelect(true);
                        selectList.add(list.get(i));
                    }
                }
                refreshPrice();
                break;
            case R.id.tv_select:
                if (ll_time.getVisibility() == View.VISIBLE) {
                    ll_time.setVisibility(View.GONE);
                } else {
                    ll_time.setVisibility(View.VISIBLE);
                }
                break;
            // Giving the panel a no-op click handler makes it consume taps, so taps inside it
            // don't reach the views behind it that close it.
            case R.id.ll_time:
                break;
            case R.id.root_view:
                ll_time.setVisibility(View.GONE);
                break;
            case R.id.view:
                ll_time.setVisibility(View.GONE);
                break;
            case R.id.tv_affirm:
                // Applies the chosen date range by reloading from page 1, which also clears the
                // selection.
                page = 1;
                getData();
                ll_time.setVisibility(View.GONE);
                break;
            case R.id.tv_startTime:
                timeType = "startTime";
                pvTime.setTitleText("选择起始日期");
                pvTime.show();
                break;
            case R.id.tv_endTime:
                timeType = "endTime";
                pvTime.setTitleText("选择终止日期");
                pvTime.show();
                break;
            case R.id.tv_settlement:
                // Joins bill codes with commas in selection order, e.g. "A1" then "B2" gives
                // "A1,B2"; with nothing selected the tap does nothing.
                if (selectList.size() > 0) {
                    String billCode = "";
                    for (int i=0; i<selectList.size(); i++) {
                        if (i == 0) {
                            billCode = selectList.get(i).getBillCode();
                        } else {
                            billCode += ","+selectList.get(i).getBillCode();
                        }
                    }
                    Intent intent = new Intent(context, SelectTaitouActivity.class);
                    intent.putExtra("billCode", billCode);
                    context.startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_select:
                // Flag and list membership are changed together so they stay in step.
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
     * Recomputes the summary from selectList and the select flags rather than keeping running
     * totals.
     */
    private void refreshPrice() {
        adapter.notifyDataSetChanged();
        // Select-all counts as on only when something is selected and no loaded row is unselected.
        if (selectList.size() > 0) {
            allSelect = true;
        } else {
            allSelect = false;
        }
        // Stops at the first unselected loaded row, which is enough to turn select-all off.
        for (int i=0; i<list.size(); i++) {
            if (!list.get(i).isSelect()) {
                iv_total_select.setImageDrawable(getResources().getDrawable(R.drawable.circle_no_select));
                allSelect = false;
                break;
            }
        }
        if (allSelect) {
            iv_total_select.setImageDrawable(getResources().getDrawable(R.drawable.circle_select));
        } else {
            iv_total_select.setImageDrawable(getResources().getDrawable(R.drawable.circle_no_select));
        }
        double price = 0;
        for (int i=0; i<selectList.size(); i++) {
            // Each amount string is parsed as a double; for example "12.5" and "7.5" sum to 20.0.
            price += Double.parseDouble(selectList.get(i).getMoney());
        }
        if (selectList.size() > 0) {
            tv_settlement.setText("开票("+selectList.size()+")");
        } else {
            tv_settlement.setText("开票(0)");
        }
        // A positive total is shown with two decimals, e.g. 20.0 becomes "¥ 20.00", while a zero
        // total shows "¥ 0" without decimals.
        if (price > 0) {
            DecimalFormat format = new DecimalFormat("0.00");
            tv_total_preice.setText("¥ "+ format.format(price));
        } else {
            tv_total_preice.setText("¥ 0");
        }
    }
}
