/*
 * Shows one parking order, found by the "billCode" intent extra. It shows a horizontal strip of
 * photos, a list of title/value rows and a pay bar that appears only while the order is
 * unfinished. The detail is fetched again on every onResume and after a free payment or a coupon
 * cancellation, so the screen reflects changes made on other screens. orderDetailBean is null
 * until the first fetch succeeds, and the click handlers, popups and row binding all read it.
 * Paying a positive amount opens AffirmPayActivity. A zero amount goes through a confirmation
 * popup whose callback calls the free-payment request.
 */
package com.fenrafen.app.order;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrafen.app.R;
import com.fenrafen.app.login_register.LoginRegisterActivity;
import com.fenrafen.app.mine.MycouponActivity;
import com.fenrafen.app.popupwindow.AffirmPayPopup;
import com.fenrafen.app.popupwindow.CouponCanclePopup;
import com.fenrafen.app.utilsactivity.PhotoViewActivity;
import com.fenrafen.baselibrary.base.ActivityManager;
import com.fenrafen.baselibrary.base.BaseActivity;
import com.fenrafen.baselibrary.bean.OrderDetailBean;
import com.fenrafen.baselibrary.glide.GlideUtil;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;
import com.fenrafen.baselibrary.utils.ToastUtil;
import com.fenrafen.baselibrary.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements both popup callbacks, so the coupon-cancel and free-pay popups call back into this
 * activity.
 */
public class OrderDetailActivity extends BaseActivity implements CouponCanclePopup.CancleCouponCallBack , AffirmPayPopup.AffirmPay{
    @BindView(R.id.root_view)
    LinearLayout root_view;
    @BindView(R.id.imageList)
    RecyclerView imageList;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.ll_pay)LinearLayout ll_pay;

    /**
     * Starts empty and is replaced by the server's list. The same list goes to PhotoViewActivity
     * through a cast to ArrayList.
     */
    private List<String> diseaseImgList;
    /**
     * Replaced on every fetch by the server's text rows; the adapter is given the new list through
     * setNewData.
     */
    private List<OrderDetailBean.TextListBean> list;

    private DiseaseImgAdapter diseaseImgAdapter;
    private RecyclerViewAdapter adapter;

    private CouponCanclePopup couponCanclePopup;
    /**
     * Overwritten in initView by the intent extra and used only for fetching the detail; later
     * requests use the bill code found in the fetched info.
     */
    private String billCode = "";
    /**
     * Null until getData first succeeds. A tap on pay, or a popup callback, before that moment
     * would use the null value.
     */
    private OrderDetailBean orderDetailBean;
    private AffirmPayPopup affirmPayPopup;
    @Override
    protected int setLayout() {
        return R.layout.order_detail_activity;
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void initView() {
        initTopbar(R.string.orderdetail, R.string.empty, 0,null ,false);
        diseaseImgList = new ArrayList<>();
        LinearLayoutManager accessoryLayoutManager = new LinearLayoutManager(this);
        accessoryLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Puts 5dp of horizontal space between the photos in the horizontal strip.
        imageList.addItemDecoration(new SpacingItemDecoration(Util.dp2px(5),0));
        imageList.setLayoutManager(accessoryLayoutManager);
        diseaseImgAdapter = new DiseaseImgAdapter(diseaseImgList);
        imageList.setAdapter(diseaseImgAdapter);

        list = new ArrayList<>();
        LinearLayoutManager contentManager  = new LinearLayoutManager(context);
        contentManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(contentManager);
        adapter = new RecyclerViewAdapter(list);
        recyclerView.setAdapter(adapter);

        // Both popups use root_view as their anchor and this activity as their callback, so
        // confirmations come back to onCancleCoupon and setAffirmPay.
        couponCanclePopup = new CouponCanclePopup(context, root_view, this);
        affirmPayPopup = new AffirmPayPopup(context, root_view, this);


        // The key has to match the one senders use, such as IndoorListAdapter's "billCode" extra.
        billCode = getIntent().getStringExtra("billCode");


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in initData refreshes the order after returning from payment
        // or from coupon selection.
        getData();
    }

    @Override
    protected void initData() {

    }

    private void getData() {
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getOrderDetail(billCode),new RequestCallBack<OrderDetailBean>(){
            @Override
            protected void onSuccess(OrderDetailBean object) {
                orderDetailBean = object;
                // Photos are replaced only when the server sends some; an empty or absent list
                // leaves the photos shown before.
                if(orderDetailBean.getImgList() != null && orderDetailBean.getImgList().size() > 0){
                    diseaseImgList = orderDetailBean.getImgList();
                    diseaseImgAdapter.setNewData(diseaseImgList);
                }
                list = orderDetailBean.getTextList();
                adapter.setNewData(list);

                tv_status.setText(orderDetailBean.getInfo().getStatus());
                // A status equal to the finished label hides the pay bar; any other status shows
                // it with the amount prefixed by ¥.
                if(orderDetailBean.getInfo().getStatus().equals("已完成")){
                    ll_pay.setVisibility(View.GONE);
                }else{
                    ll_pay.setVisibility(View.VISIBLE);
                    tv_money.setText("¥"+orderDetailBean.getInfo().getMoney());
                }
            }

            @Override
            protected void onFailed(String message) {
                // A "401" failure opens login and finishes every activity; other failures leave
                // the current screen unchanged.
                if(message.equals("401")){
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });
    }

    @OnClick(R.id.tv_pay)
    public void onClick(View view) {
        // The switch has a single case because only tv_pay is bound to this handler.
        switch (view.getId()){
            case R.id.tv_pay:
                // The amount text decides the path: "12.50" parses to 12.5 and opens
                // AffirmPayActivity, while "0" or "0.00" parses to 0.0 and shows the free-pay
                // popup. Text that is not numeric makes parseDouble throw.
                if(Double.parseDouble(orderDetailBean.getInfo().getMoney()) > 0){
                    Bundle bundle = new Bundle();
                    bundle.putString("money",orderDetailBean.getInfo().getMoney());
                    bundle.putString("billCode",orderDetailBean.getInfo().getBillCode());
                    readyGo(AffirmPayActivity.class,bundle);
                }else{
                    affirmPayPopup.showPopupWindow();
                }
                break;
        }
    }

    @Override
    public void setAffirmPay() {
        zeroPay();
    }

    /**
     * Settles the order with no charge, shows a toast and fetches again, so the refreshed status
     * hides the pay bar.
     */
    private void zeroPay() {
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().payFree(orderDetailBean.getInfo().getBillCode()),new RequestCallBack<Object>(context){
            @Override
            protected void onSuccess(Object object) {
                ToastUtil.showToast("支付成功");
                getData();
            }

            @Override
            protected void onFailed(String message) {
                if(message.equals("401")){
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });
    }

    @Override
    public void onCancleCoupon() {
        cancleCoupon(orderDetailBean.getInfo().getBillCode());
    }

    // Whether the text is a positive decimal number
    private static boolean isNumber(String number) {
        // For example "5", "3.5" and "0.5" match, while "0", "0.0", "-1" and "abc" do not. The
        // pattern is compiled again on every call.
        String  reg = "([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(number);
        if(matcher.matches()){
            return true;
        }else{
            return false;
        }
    }

    /**
     * On success the detail is fetched again, so the coupon row and the amount show the order
     * without its coupon.
     */
    private void cancleCoupon(String billCode) {
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().cancleCoupon(billCode),new RequestCallBack<Object>(context){
            @Override
            protected void onSuccess(Object object) {
                getData();
            }

            @Override
            protected void onFailed(String message) {
                if(message.equals("401")){
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });
    }


    /**
     * Binds each photo URL to a full-width image; tapping one opens the photo viewer at that
     * position.
     */
    private class DiseaseImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public DiseaseImgAdapter(@Nullable List<String> data) {
            super(R.layout.img_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, String path) {
            ImageView img = holder.getView(R.id.image);
            int width = Util.getDisplay("w");
            // The width comes from Util.getDisplay("w") and the height is fixed at 156dp, so each
            // photo takes one fixed-size slot in the strip.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( width, Util.dp2px(156));
            img.setLayoutParams(layoutParams);
            GlideUtil.glideLoad(OrderDetailActivity.this.context, path, img);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The position is read at tap time, so it is still correct after items move.
                    // The full list is passed so the viewer can page through every photo.
                    bundle.putInt("position", holder.getAdapterPosition());
                    bundle.putStringArrayList("imgList", (ArrayList<String>) diseaseImgList);
                    readyGo(PhotoViewActivity.class,bundle);
                }
            });

        }
    }

    /**
     * Binds the title/value rows. A coupon row of an unfinished order becomes a link to coupon
     * selection and can show a cancel button.
     */
    private class RecyclerViewAdapter extends BaseQuickAdapter<OrderDetailBean.TextListBean, BaseViewHolder>{

        public RecyclerViewAdapter(@Nullable List<OrderDetailBean.TextListBean> data) {
            super(R.layout.item_orderdetail_layout,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderDetailBean.TextListBean item) {
            TextView cancle = helper.getView(R.id.tv_cancle_coupon);
            // Hidden at the start of every bind because holders are recycled; only coupon rows
            // below may show it again.
            cancle.setVisibility(View.GONE);
            TextView tvContent = helper.getView(R.id.tv_content);
            helper.setText(R.id.tv_title, item.getTitle());
            tvContent.setText(item.getValue());
            // The colour string from the server must be in a form Color.parseColor accepts, such
            // as "#333333"; otherwise binding throws.
            tvContent.setTextColor(Color.parseColor(item.getColor()));
            // Coupon actions appear only while the order is unfinished; on a finished order the
            // row is plain text.
            if(item.isClickType().equals("coupon") && !orderDetailBean.getInfo().getStatus().equals("已完成")) {
                Drawable drawable = OrderDetailActivity.this.getResources().getDrawable(R.drawable.mine_00);
                // The bounds must be set by hand because setCompoundDrawables draws with the
                // drawable's current bounds, which start empty.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvContent.setCompoundDrawables(null,null,drawable,null);
                tvContent.setCompoundDrawablePadding(Util.dp2px(5));
                // The cancel button appears only when the value is a positive number. A value of
                // "5" shows it; a prompt text or "0" hides it.
                if(!TextUtils.isEmpty(item.getValue()) && isNumber(item.getValue())){
                    cancle.setVisibility(View.VISIBLE);
                }else{
                    cancle.setVisibility(View.GONE);
                }
                helper.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The total cost is sent as a double, so a non-numeric total makes
                        // parseDouble throw when the row is tapped.
                        bundle.putDouble("totalCost",Double.parseDouble(orderDetailBean.getInfo().getTotalCost()));
                        bundle.putString("billcode", orderDetailBean.getInfo().getBillCode());
                        bundle.putString("coupon", orderDetailBean.getInfo().getCoupon());
                        // The "order" type and bill code tell the coupon screen that a coupon is
                        // being chosen for this order.
                        bundle.putString("type", "order");
                        readyGo(MycouponActivity.class, bundle);
                    }
                });
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        couponCanclePopup.showPopupWindow();
                    }
                });

            }else{
                // Clears any arrow left by a recycled coupon row, so plain rows never show it.
                tvContent.setCompoundDrawables(null,null,null,null);
                helper.getView(R.id.item_view).setOnClickListener(null);
            }
        }
    }
}
