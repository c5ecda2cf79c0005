/*
 * Shows parking records that are still unfinished, one card per record, in the shared order-list
 * layout. It hides or fixes the card parts that a finished order would fill. Tapping pay opens a
 * confirmation popup that warns about the free leaving time. Confirming asks the server for an
 * order number for the plate and opens OrderDetailActivity with it as the "billCode" extra. A
 * "401" failure sends the user to login and finishes every open activity.
 */
package com.fenrafen.app.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenrafen.app.R;
import com.fenrafen.app.login_register.LoginRegisterActivity;
import com.fenrafen.app.popupwindow.SelectPopup;
import com.fenrafen.baselibrary.base.ActivityManager;
import com.fenrafen.baselibrary.bean.CurrentPakingBean;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;

import java.util.List;

public class IndoorListAdapter extends BaseQuickAdapter<CurrentPakingBean, BaseViewHolder> {
    /**
     * Used for colours, popups and starting activities, so it must be able to start activities.
     */
    private Context context;

    public IndoorListAdapter(Context context,@Nullable List<CurrentPakingBean> data) {
        // Reuses the home order-list item layout, which is why convert has to hide or fill many
        // views that finished orders use.
        super(R.layout.item_home_orderlist_layout , data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CurrentPakingBean item) {
        // The selection icon is always hidden because these records cannot be selected.
        ImageView imageView = helper.getView(R.id.iv_select);
        imageView.setVisibility(View.GONE);
        helper.setText(R.id.tv_orderid,"订单号：");
        // The status is fixed to the unfinished label, because every record here is an ongoing
        // stay.
        helper.setText(R.id.tv_status,"未完成");
        helper.setTextColor(R.id.tv_status,context.getResources().getColor(R.color.color_f1404b));
        helper.setText(R.id.tv_address,item.getAddres());
        helper.setText(R.id.tv_car_number ,"车牌号："+item.getPlateNo());
        // In this adapter's holder, setGone's flag means visible: true shows the view and false
        // removes it from layout.
        helper.setGone(R.id.tv_parking_time,true);
        helper.setText(R.id.tv_parking_time,"停车时长："+item.getTime());
        // An empty in-time or the literal "0" shows the no-data placeholder instead of a raw zero.
        if(TextUtils.isEmpty(item.getInTime()) ||item.getInTime().equals("0")){
            helper.setText(R.id.tv_start_time,"入场时间："+"暂无数据");
        }else{
            helper.setText(R.id.tv_start_time,"入场时间："+item.getInTime());
        }
        helper.setText(R.id.tv_end_time,"出场时间："+"");

        ImageView imageViewBg = helper.getView(R.id.iv_status);
        imageViewBg.setImageResource(R.drawable.homepage_10);
        helper.setGone(R.id.tv_current_consume,false);
        helper.setVisible(R.id.iv_pay_status,false);
        helper.setText(R.id.tv_money,item.getPrice());

        helper.setGone(R.id.rl_apply_invoice,true);
        helper.setGone(R.id.tv_homepage_more,false);
        helper.setGone(R.id.tv_detial,false);
        helper.setGone(R.id.tv_apply_invoice,false);
        helper.setTextColor(R.id.tv_money,context.getResources().getColor(R.color.color_f1404b));
        helper.setText(R.id.tv_platform_type, "支付方式：暂无") ;
        // A new listener is set on every bind because holders are recycled; each listener captures
        // the item of its current row.
        helper.getView(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                    SelectPopup myPopupWindow = new SelectPopup(IndoorListAdapter.this.context, new SelectPopup.SelectCallback() {
                        @Override
                        public void setAffirm() {
                            pay(item.getPlateNo());
                        }
                    });
                    // The message puts the record's free time in minutes into the warning that
                    // charging continues after that time.
                    myPopupWindow.setContent("提示", "请在"+item.getFreeTime()+"分钟内离场，超时继续计费，\n是否继续支付");
                       myPopupWindow.showPopupWindow();
                   }
        });
    }

    /**
     * Asks the server for an order number for the plate; it runs only after the popup is
     * confirmed.
     */
    private void pay(String carNumber) {
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getOrderNo(carNumber), new RequestCallBack<Object>(context) {

            @Override
            protected void onSuccess(Object object) {
                Gson gson = new Gson();
                JsonObject jsonObject = gson.toJsonTree(object).getAsJsonObject();
                // Navigates only when orderNumber holds a value, so a null or absent one (the tree
                // drops nulls) leaves the user on the list with no feedback.
                if(jsonObject.has("orderNumber") && !jsonObject.get("orderNumber").isJsonNull()) {
                    Intent intent = new Intent(IndoorListAdapter.this.context, OrderDetailActivity.class);
                    intent.putExtra("billCode", jsonObject.get("orderNumber").getAsString());
                    IndoorListAdapter.this.context.startActivity(intent);
                }
            }

            @Override
            protected void onFailed(String message) {
                // Only the "401" message is handled; any other failure is ignored here and the
                // list stays as it is.
                if(message.equals("401")){
                    IndoorListAdapter.this.context.startActivity(new Intent(IndoorListAdapter.this.context, LoginRegisterActivity.class));
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });

    }
}
