/*
 * Shows a paged list of invoices filtered by status and sorted by time and amount, with each page
 * fetched by getData. The four query values are fields: the time and amount headers flip their
 * order, the status popup reports a new status through getSelectType, and each change resets page
 * to 1 and reloads. getData captures the page it asks for, replaces the rows for page 1 and
 * appends them otherwise, then moves page on. Tapping a row opens InvoiceDetailActicity with that
 * record. The reset button on issued invoices asks for confirmation before opening
 * SelectTaitouActivity with the old record id.
 */
package com.fenrafen.app.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.fenrafen.app.popupwindow.InvoicePopup;
import com.fenrafen.app.popupwindow.SelectPopup;
import com.fenrafen.baselibrary.base.ActivityManager;
import com.fenrafen.baselibrary.base.LazyFragment;
import com.fenrafen.baselibrary.bean.InvoiceBean;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;
import com.fenrafen.baselibrary.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Use the {@link InvoiceListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class InvoiceListFragment extends LazyFragment implements BaseQuickAdapter.OnItemClickListener, InvoicePopup.SelectType {
    @BindView(R.id.root_view)
    LinearLayout root_view;
    /**
     * Shows the status currently used as the filter; updated in getSelectType.
     */
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private RecyclerViewAdapter adapter;


    //数据
    private String status = "已开票";  //状态
    private String time = "asc";//时间排序    asc / desc
    private String price = "asc";//金额排序    asc / desc
    private List<InvoiceBean.DataBean> list ;//数据
    private int page =1;//页数


    /**
     * Built once in initView with this fragment as its SelectType, so a choice comes back through
     * getSelectType.
     */
    private InvoicePopup invoicePopup;


    public static InvoiceListFragment newInstance() {
        return new InvoiceListFragment();
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.incoice_list_layout  ;
    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        list = new ArrayList<>();
        adapter = new RecyclerViewAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                // Load-more reuses page, which the last success already advanced past the page it
                // answered.
                getData();
            }
        });
        invoicePopup = new InvoicePopup(context,root_view,this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 with the current filters each time the fragment resumes, for example
        // after returning from the detail or reissue screens.
        page = 1;
        getData();
    }

    @OnClick({R.id.ll_time,R.id.ll_price,R.id.ll_status})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.ll_time:
                // Each tap toggles between "asc" and "desc"; both orders are sent on every
                // request, whichever header was tapped last.
                if (time.equals("asc")){
                    time = "desc";
                }else {
                    time = "asc";
                }
                page = 1;
                getData();
                break;
            case R.id.ll_price:
                if (price.equals("asc")){
                    price = "desc";
                }else {
                    price = "asc";
                }
                page = 1;
                getData();
                break;
            case R.id.ll_status:
                invoicePopup.showPopupWindow();
                break;
        }
    }


    @Override
    public void getSelectType(String select) {
        // Choosing the status already in use does nothing; a new one resets to page 1, reloads and
        // updates the label.
        if (!status.equals(select)){
            status = select;
            page = 1;
            getData();
            tv_status.setText(select);
        }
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

    private void getData(){
            // The page asked for decides, so a late load-more answer never replaces the rows.
            final int requested = page;
            RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi()
                            .getInvoiceList(status,time,price,page),
                    new RequestCallBack<InvoiceBean>(refreshLayout) {
                        @Override
                        protected void onSuccess(InvoiceBean datas) {

                            // Example: pages 1 and 2 return rows and page 3 returns none; after
                            // page 3 the footer shows no more data and page is 4, while a later
                            // answer for page 1 replaces everything and resets that footer.
                            if (requested==1){
                                list = datas.getData();
                                adapter.setNewData(list);
                                adapter.setEmptyView(getEmptyLayout(R.drawable.no_data));
                                refreshLayout.resetNoMoreData();
                            }else {
                                adapter.addData(datas.getData());
                                // Only an empty page ends loading more; a short but non-empty page
                                // leaves load-more on.
                                if (datas.getData().size()<=0){
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                            // Follows the page answered on every success, including the empty last
                            // page.
                            page = requested + 1;

                        }

                        @Override
                        protected void onFailed(String code) {
                            if (code.equals("401")) {
                                readyGo(LoginRegisterActivity.class);
                                ActivityManager.getActivityManager().finishAllActivity();
                            }
                        }
                    });

    }

    @Override
    public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
        Bundle bundle = new Bundle();
        // list is the list last given to the adapter, which appends later pages to it, so the
        // position matches the row shown. The key must match InvoiceDetailActicity.
        bundle.putSerializable("invoiccInfo",list.get(position));
        readyGo(InvoiceDetailActicity.class,bundle);
    }

    /**
     * Binds one invoice per row; the reset control and its confirmation live inside the row.
     */
    private class RecyclerViewAdapter extends BaseQuickAdapter<InvoiceBean.DataBean, BaseViewHolder> {

        public RecyclerViewAdapter(final List<InvoiceBean.DataBean> datas) {
            super(R.layout.item_invoicelist_layout, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, final InvoiceBean.DataBean item) {
            helper.setText(R.id.tv_name, item.getTitle());
            helper.setText(R.id.tv_price, item.getMoney());
            // Createtime is seconds as a string, scaled to milliseconds; a non-numeric value makes
            // Long.parseLong throw while binding.
            helper.setText(R.id.tv_time, TimeUtil.formattimestamp("yyyy-MM-dd HH:mm", Long.parseLong(item.getCreatetime()) * 1000L));
            // Only invoices with status "已开票" show the reset control; visibility is set both ways
            // because holders are recycled.
            if (item.getStatus().equals("已开票")){
                helper.getView(R.id.tv_reset).setVisibility(View.VISIBLE);
            }else {
                helper.getView(R.id.tv_reset).setVisibility(View.GONE);
            }
            // The listener is reattached on every bind so it captures this row's item.
            helper.getView(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final SelectPopup selectPopup = new SelectPopup(context, new SelectPopup.SelectCallback() {
                        @Override
                        public void setAffirm() {
                            Intent intent = new Intent(context, SelectTaitouActivity.class);
                            // The id is turned into a string by concatenation, so 42 becomes "42".
                            intent.putExtra("old_record_id", "" + item.getId());
                            context.startActivity(intent);
                        }
                    });
                    // The prompt warns that each invoice can be reissued only once;
                    // SelectTaitouActivity is started only from setAffirm.
                    selectPopup.setContent("提示", "每张发票仅能重开一次，是否确认重开？");
                    selectPopup.showPopupWindow();
                }
            });
        }
    }
}
