/*
 * Binds parking order records into a list row, choosing which fields, status icon, selection
 * circle and buttons appear from the list source, the column, parkType and the order status.
 * Detail, more and pay buttons open the order detail screen by bill code, and the invoice button
 * opens the invoice title selection screen. When a coupon code has been set through setCode, pay
 * first calls useCoupon, which requests the coupon's use and then opens the detail screen.
 * Long-pressing the order number copies it to the clipboard, and the selection circle's clicks are
 * handed to the host through the adapter's child-click listener.
 */
package com.fenrafen.app.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrafen.app.R;
import com.fenrafen.app.login_register.LoginRegisterActivity;
import com.fenrafen.app.mine.SelectTaitouActivity;
import com.fenrafen.baselibrary.base.ActivityManager;
import com.fenrafen.baselibrary.bean.OrderBean;
import com.fenrafen.baselibrary.glide.GlideUtil;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;
import com.fenrafen.baselibrary.utils.TimeUtil;
import com.fenrafen.baselibrary.utils.ToastUtil;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<OrderBean.DataBean, BaseViewHolder> {
    /**
     * Used for resources, the clipboard service and for starting every screen the row opens.
     */
    private Context context;
    /**
     * Only "invoice" and "homepage" change behaviour in convert; it must not be null because
     * convert calls equals on it.
     */
    private String type = "";//列表来源，如 homepage、invoice
    /**
     * Coupon code read by the pay listener at click time, so a new value from setCode applies to
     * rows already on screen without rebinding.
     */
    private String code = "";
    /**
     * Only "待缴费" matters here: it shows the selection circle even outside the invoice list.
     */
    private String column = "";
    /**
     * A value of 1 shows the parking duration line; any other value hides it.
     */
    private int parkType;

    /**
     * Leaves column empty and parkType 0, so the duration line stays hidden and the circle shows
     * only when type is "invoice".
     */
    public OrderListAdapter(Context context, List<OrderBean.DataBean> data, String type) {
        super(R.layout.item_home_orderlist_layout, data);
        this.context = context;
        this.type = type;
    }

    public OrderListAdapter(Context context, List<OrderBean.DataBean> data, String type, String column, int parkType) {
        super(R.layout.item_home_orderlist_layout, data);
        this.context = context;
        this.type = type;
        this.column = column;
        this.parkType = parkType;
    }


    public void setCode(String code) {
        this.code = code;
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrderBean.DataBean item) {
        ImageView ivSelect = helper.getView(R.id.iv_select);
        // Rows are recycled, so the circle is hidden first and only re-shown below when this item
        // qualifies.
        ivSelect.setVisibility(View.GONE);
        helper.setText(R.id.tv_orderid, "订单号：" + item.getBillCode());
        helper.setText(R.id.tv_status, item.getStatus());
        helper.setText(R.id.tv_address, item.getParkName());
        helper.setText(R.id.tv_car_number, "车牌号：" + item.getPlateNo());
        if (parkType == 1) {
            helper.setGone(R.id.tv_parking_time, true);
            helper.setText(R.id.tv_parking_time, "停车时长：" + item.getShowParkPeriodTime());
        } else {
            helper.setGone(R.id.tv_parking_time, false);

        }
        // Times are epoch seconds, so a non-numeric value makes Long.parseLong throw; empty or "0"
        // shows the no-data text instead.
        if (TextUtils.isEmpty(item.getEnterTime()) || item.getEnterTime().equals("0")) {
            helper.setText(R.id.tv_start_time, "入场时间：暂无数据");
        } else {
            helper.setText(R.id.tv_start_time, "入场时间：" + TimeUtil.formattimestamp("yyyy-MM-dd HH:mm", Long.parseLong(item.getEnterTime()) * 1000));
        }
        // Like the entry time, an empty or "0" exit time (a car still parked) shows the no-data
        // text. The value is taken as seconds and multiplied by 1000, so 1700000000 becomes
        // 1700000000000 ms.
        if (TextUtils.isEmpty(item.getCostTime()) || item.getCostTime().equals("0")) {
            helper.setText(R.id.tv_end_time, "出场时间：暂无数据");
        } else {
            helper.setText(R.id.tv_end_time, "出场时间：" + TimeUtil.formattimestamp("yyyy-MM-dd HH:mm", Long.parseLong(item.getCostTime()) * 1000));
        }
        // The circle image mirrors item.isSelect(), which the host flips after receiving the child
        // click registered at the end of convert.
        if (column.equals("待缴费") || type.equals("invoice")) {//订单待缴费
            ivSelect.setVisibility(View.VISIBLE);
            if (item.isSelect()) {
                ivSelect.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_select));
            } else {
                ivSelect.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_no_select));

            }
        }
        ImageView ivStatus = helper.getView(R.id.iv_status);
        // Unfinished orders are iconed by the integer exceed value: "2" gives homepage_10, "5"
        // gives homepage_11 and "9" gives order_3.
        if (item.getStatus().equals("已完成")) {
            ivStatus.setImageResource(R.drawable.order_1);
        } else {
            if (Integer.parseInt(item.getExceed()) <= 3) {
                ivStatus.setImageResource(R.drawable.homepage_10);
            } else if (3 < Integer.parseInt(item.getExceed()) && Integer.parseInt(item.getExceed()) <= 7) {
                ivStatus.setImageResource(R.drawable.homepage_11);
            } else if (7 < Integer.parseInt(item.getExceed())) {
                ivStatus.setImageResource(R.drawable.order_3);
            }
        }
        // The overdue line appears only for a positive amount, so "0.00" hides it while "3.50"
        // shows "您的逾期金额：3.50元".
        if (Double.parseDouble(item.getDeductMoney()) > 0) {
            helper.setGone(R.id.tv_current_consume, true);
            helper.setText(R.id.tv_current_consume, "您的逾期金额：" + item.getDeductMoney() + "元");
        } else {
            helper.setGone(R.id.tv_current_consume, false);
        }
        if (!TextUtils.isEmpty(item.getIco())) {
            // setVisible toggles between visible and invisible, so the payment icon keeps its
            // space when there is no icon URL.
            helper.setVisible(R.id.iv_pay_status, true);
            GlideUtil.glideLoadCenterInside(context, item.getIco(), helper.getView(R.id.iv_pay_status));
        } else {
            helper.setVisible(R.id.iv_pay_status, false);
        }
        //应收
        helper.setText(R.id.tv_money, item.getMoney());
        // Defaults for the button row and the more link; both status branches below may override
        // them.
        helper.setGone(R.id.rl_apply_invoice, true);
        helper.setGone(R.id.tv_homepage_more, false);
        if (item.getStatus().equals("已完成")) {//重新设置状态以及按钮的显示内容
            // Completed orders are greyed out and never show the pay button.
            helper.setTextColor(R.id.tv_money, context.getResources().getColor(R.color.color_999999));
            helper.setTextColor(R.id.tv_detial, context.getResources().getColor(R.color.color_999999));
            helper.setBackgroundRes(R.id.tv_detial, R.drawable.frame_999_5);
            helper.setGone(R.id.tv_pay, false);
            if (type.equals("invoice")) {
                //申请发票列表：显示开票按钮，隐藏详情按钮
                helper.setGone(R.id.tv_apply_invoice, true);
                helper.setGone(R.id.tv_detial, false);
            } else {
                //其他列表：显示详情按钮，隐藏开票按钮
                helper.setGone(R.id.tv_apply_invoice, false);
                helper.setGone(R.id.tv_detial, true);
            }

        } else {
            // Unfinished orders use red text and a red frame on the detail button.
            helper.setTextColor(R.id.tv_money, context.getResources().getColor(R.color.color_f1404b));
            helper.setTextColor(R.id.tv_detial, context.getResources().getColor(R.color.color_f1404b));
            helper.setBackgroundRes(R.id.tv_detial, R.drawable.frame_ff0000_5);
            // On the home page the whole button row is replaced by the more link; other lists show
            // pay and detail but not invoice.
            if (type.equals("homepage")) {
                //首页
                helper.setGone(R.id.tv_homepage_more, true);
                helper.setGone(R.id.rl_apply_invoice, false);
            } else {
                helper.setGone(R.id.tv_homepage_more, false);
                helper.setGone(R.id.rl_apply_invoice, true);
                helper.setGone(R.id.tv_pay, true);
                helper.setGone(R.id.tv_detial, true);
                helper.setGone(R.id.tv_apply_invoice, false);
            }
        }
        helper.setText(R.id.tv_platform_type, "支付方式：" + item.getPlatform_type());
        // Returning false leaves the long press unconsumed after the bill code is copied.
        helper.getView(R.id.tv_orderid).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", item.getBillCode());
// 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                ToastUtil.showToast("复制成功！");
                return false;
            }
        });
        // The detail and more buttons do the same thing: open the detail screen for this bill
        // code.
        helper.getView(R.id.tv_detial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("billCode", item.getBillCode());
                context.startActivity(intent);
            }
        });
        helper.getView(R.id.tv_homepage_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("billCode", item.getBillCode());
                context.startActivity(intent);
            }
        });
        helper.getView(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no coupon code, or when the order already carries this coupon, pay goes
                // straight to the detail screen; otherwise the coupon is applied first.
                if (TextUtils.isEmpty(code)) {
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("billCode", item.getBillCode());
                    context.startActivity(intent);
                } else {
                    if (code.equals(item.getCoupon())) {//当前优惠券已用于该订单，直接进入详情
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("billCode", item.getBillCode());
                        context.startActivity(intent);
                    } else {
                        useCoupon(item.getBillCode());
                    }

                }

            }
        });
        helper.getView(R.id.tv_apply_invoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectTaitouActivity.class);
                intent.putExtra("billCode", item.getBillCode());
                context.startActivity(intent);

            }
        });
        // The adapter forwards clicks on the circle to the host's item-child click listener rather
        // than handling them here.
        helper.addOnClickListener(R.id.iv_select);
    }

    /**
     * Sends the bill code with the current coupon code. The detail screen opens after success or
     * after any failure other than "401".
     */
    private void useCoupon(final String billcode) {
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().useCoupon(billcode, code)
                , new RequestCallBack<Object>(context) {
                    @Override
                    protected void onSuccess(Object o) {
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("billCode", billcode);
                        context.startActivity(intent);
                    }

                    @Override
                    protected void onFailed(String message) {
                        // A "401" failure message starts the login screen and then finishes all
                        // activities; any other message still opens the detail screen.
                        if (message.equals("401")) {
                            context.startActivity(new Intent(context, LoginRegisterActivity.class));
                            ActivityManager.getActivityManager().finishAllActivity();
                        } else {
                            Intent intent = new Intent(context, OrderDetailActivity.class);
                            intent.putExtra("billCode", billcode);
                            context.startActivity(intent);
                        }

                    }
                });
    }
}
