/*
 * Runs the order checkout screen. It shows the amount and the stored balance, lets the user pick
 * one of four payment methods, and on confirm sends the bill code to the server call for that
 * method. Balance payment first checks that the stored balance covers the amount, then opens a uni
 * mini-program page for pay-password entry, whose "payPassword" event shows the confirm popup; the
 * other methods show the popup directly. The popup calls back setAffirmPay, which dispatches on
 * payType. Alipay, WeChat and balance payments end by showing loading and finishing three seconds
 * later through handler message 0.
 */
package com.fenrafen.app.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenrafen.app.R;
import com.fenrafen.app.homepage.WebViewActivity;
import com.fenrafen.app.login_register.LoginRegisterActivity;
import com.fenrafen.app.mine.PayResult;
import com.fenrafen.app.mine.RechargeActivity;
import com.fenrafen.app.popupwindow.AffirmPayPopup;
import com.fenrafen.app.popupwindow.AffirmRechargePopup;
import com.fenrafen.app.utils.Contacts;
import com.fenrafen.app.utils.EventBusMessage;
import com.fenrafen.baselibrary.base.ActivityManager;
import com.fenrafen.baselibrary.base.BaseActivity;
import com.fenrafen.baselibrary.base.RechargeWeixinPayBean;
import com.fenrafen.baselibrary.bean.BannerBean;
import com.fenrafen.baselibrary.bean.OrderAliPayBean;
import com.fenrafen.baselibrary.bean.UniInfo;
import com.fenrafen.baselibrary.bean.UpdateBean;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;
import com.fenrafen.baselibrary.utils.ArithUtil;
import com.fenrafen.baselibrary.utils.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.RectangleIndicator;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.unimp.DCUniMPJSCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements both popup callbacks so that the recharge popup's action comes back as setRecharge
 * and the pay popup's confirm comes back as setAffirmPay.
 */
public class AffirmPayActivity extends BaseActivity implements AffirmRechargePopup.RechargeCallback, AffirmPayPopup.AffirmPay {

    @BindView(R.id.iv_balance)
    ImageView iv_balance;
    @BindView(R.id.iv_ali)
    ImageView iv_ali;
    @BindView(R.id.iv_weixin)
    ImageView iv_weixin;
    @BindView(R.id.iv_bank)
    ImageView iv_bank;
    @BindView(R.id.banner1)
    Banner banner1;
    @BindView(R.id.root_view)
    LinearLayout root_view;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tv_money)
    TextView tv_money;

    /**
     * onClick and setAffirmPay compare against exactly these four literals, so adding a method
     * means updating both. The default means confirming without a tap on any option takes the
     * balance path.
     */
    private String payType = "balance";//微信=weixin  支付宝=ali  余额=balance 网银=bank

    private AffirmRechargePopup affirmRechargePopup;
    private AffirmPayPopup affirmPayPopup;
    /**
     * billcode is sent with every payment request; money is parsed as a double in onClick and
     * setAffirmPay, so it must hold numeric text once initView has filled both fields.
     */
    private String billcode = "";
    private String money = "";

    /**
     * Created lazily on the first WeChat payment and reused for later ones on this screen.
     */
    private IWXAPI iwxapi;

    @Override
    protected void initView() {
        initTopbar(R.string.pay, R.string.empty, 0, null, false);
        // The extra keys differ in casing, "money" versus "billCode", and a sender must match them
        // exactly.
        money = getIntent().getStringExtra("money");
        billcode = getIntent().getStringExtra("billCode");
        tv_money.setText(money);
        // Both popups are anchored to root_view, and this activity serves as their callback
        // target.
        affirmRechargePopup = new AffirmRechargePopup(context, root_view, this);
        affirmPayPopup = new AffirmPayPopup(context, root_view, this);
        // The banner starts with an empty list, and initData fills it later. The cast needs
        // context to be this activity, which is a LifecycleOwner.
        banner1.setAdapter(new BannerImgAdapter(new ArrayList<>())).addBannerLifecycleObserver((LifecycleOwner) context).setIndicator(new RectangleIndicator(context));
    }

    @Override
    protected void initData() {
        // Banners are requested with a fixed position key. A non-empty list shows the banner with
        // those items, and an empty list hides it.
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getBanner("支付界面幻灯片"), new RequestCallBack<List<BannerBean>>() {
            @Override
            protected void onSuccess(List<BannerBean> list) {
                if (list.size() > 0) {
                    banner1.setVisibility(View.VISIBLE);
                    banner1.setDatas(list);
                } else {
                    banner1.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onFailed(String messsage) {
                // The failure text "401" is treated as an expired session: open login and close
                // every activity. The same check repeats in each request callback in this class.
                // Any failure also hides the banner.
                if (messsage.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
                banner1.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every resume, so returning from RechargeActivity shows whatever balance is now
        // stored.
        tv_balance.setText("余额：" + spUtils.getUserInfoBean().getMoney());
    }

    @OnClick({R.id.ll_balance, R.id.ll_ali, R.id.ll_weixin, R.id.ll_bank, R.id.tv_affirm})
    public void onClick(View view) {
        int id = view.getId();

        // Each option branch acts only when the choice changes, marking its own icon selected and
        // the other three unselected so exactly one shows as chosen.
        if (id == R.id.ll_weixin) {
            if (!payType.equals("weixin")) {
                payType = "weixin";
                iv_balance.setImageDrawable(getResources().getDrawable(R.drawable.select_no_rb_icon));
                iv_ali.setImageDrawable(getResources().getDrawable(R.drawable.select_no_rb_icon));
                iv_weixin.setImageDrawable(getResources().getDrawable(R.drawable.select_rb_icon));
                iv_bank.setImageDrawable(getResources().getDrawable(R.drawable.select_no_rb_icon));
            }
        } else if (id == R.id.ll_ali) {
            if (!payType.equals("ali")) {
                payType = "ali";
                iv_balance.setImageDrawable(getResources().getDrawable(R.drawable.select_no_rb_icon));
                iv_ali.setImageDrawable(getResources().getDrawable(R.drawable.select_rb_icon));
                iv_weixin.setImageDrawable(getResources().getDrawable(R.drawable.select_no_rb_icon));
                iv_bank.setImageDrawable(getResources().getDrawable(R.drawable.select_no_rb_icon));
            }
        } else if (id == R.id.ll_balance) {
            if (!payType.equals("balance")) {
                payType = "balance";
                iv_balance.setImageDrawable(getResources().getDrawable(R.drawable.select_rb_icon));
                iv_ali.setImageDrawable(getResources().getDrawable(R.drawable.select_no_rb_icon));
                iv_weixin.setImageDrawable(getResources().getDrawable(R.drawable.select_no_rb_icon));
                iv_bank.setImageDrawable(getResources().getDrawable(R.drawable.select_no_rb_icon));
            }
        } else if (id == R.id.ll_bank) {
            if (!payType.equals("bank")) {
                payType = "bank";
                iv_balance.setImageDrawable(getResources().getDrawable(R.drawable.select_no_rb_icon));
                iv_ali.setImageDrawable(getResources().getDrawable(R.drawable.select_no_rb_icon));
                iv_weixin.setImageDrawable(getResources().getDrawable(R.drawable.select_no_rb_icon));
                iv_bank.setImageDrawable(getResources().getDrawable(R.drawable.select_rb_icon));
            }
        } else if (id == R.id.tv_affirm) {
            if (payType.equals("balance")) {
                // Sufficiency test, for example balance 50.00 and money 30.00 gives 20 ≥ 0, which
                // leads to the password flow. Money 60.00 gives -10 and opens the recharge popup.
                // An equal balance passes.
                if (Double.parseDouble(spUtils.getUserInfoBean().getMoney()) - Double.parseDouble(money) >= 0) {
                    // Values 0, 2, 3 and 4 each stop here with a toast: loading or permission
                    // needed, resource parse failure, resource download failure, or unsupported
                    // until restart with storage granted. Any other value continues.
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
                    // The stored mini-program info supplies the app id and the pay-password page
                    // path, and the session token is appended to that path as a query parameter.
                    UniInfo uniInfo = (UniInfo) spUtils.getUniInfo("uniInfo");
                    try {
                        IUniMP uniMP = DCUniMPSDK.getInstance().openUniMP(context, uniInfo.getAppid(), uniInfo.getPage().getPaypasswords() + "&token=" + spUtils.getToken());
                        //支付密码验证通过后关闭小程序并弹出确认支付
                        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new IOnUniMPEventCallBack() {
                            @Override
                            public void onUniMPEventReceive(String appid, String event, Object data, DCUniMPJSCallback dcUniMPJSCallback) {
                                if (event.equals("payPassword") && String.valueOf(data).equals("1")) {
                                    try {
                                        affirmPayPopup.showPopupWindow();
                                        uniMP.closeUniMP();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Insufficient balance goes to the recharge popup, whose callback setRecharge
                    // opens RechargeActivity.
                    affirmRechargePopup.showPopupWindow();
                }
            } else {
                // Alipay, WeChat and bank skip both the balance check and the password step.
                affirmPayPopup.showPopupWindow();
            }
        }
    }

    //去充值
    @Override
    public void setRecharge() {
        readyGo(RechargeActivity.class);
    }

    //确认支付
    @Override
    public void setAffirmPay() {
        // A zero or negative amount, such as "0.00", goes to payFree whatever payType holds.
        if (Double.parseDouble(money) > 0) {
            if (payType.equals("balance")) {
                balancePay();
            } else if (payType.equals("ali")) {
                aliPay();
            } else if (payType.equals("weixin")) {
                WeiXinPay();
            } else if (payType.equals("bank")) {
                bankPay();
            }
        } else {
            payFree();
        }
    }


    //免费支付
    private void payFree() {
        // Success finishes at once, without the loading delay that the paid flows use.
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().payFree(billcode), new RequestCallBack<Object>(context) {

            @Override
            protected void onSuccess(Object object) {
                finish();
            }

            @Override
            protected void onFailed(String messsage) {
                if (messsage.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });
    }

    //余额支付流程
    private void balancePay() {
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().balancePay(billcode), new RequestCallBack<Object>(context) {

            @Override
            protected void onSuccess(Object object) {
                // The label is computed locally as the stored balance minus the amount, for
                // example 50 − 30 shows 20.0. This method does not update the stored user info.
                // Message 0 then closes the screen after 3000 ms.
                tv_balance.setText("余额：" + ArithUtil.sub(Double.parseDouble(spUtils.getUserInfoBean().getMoney()), Double.parseDouble(money)));
                loadingShow();
                handler.sendEmptyMessageDelayed(0, 3000);
            }

            @Override
            protected void onFailed(String messsage) {
                if (messsage.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });
    }

    //网银支付
    private void bankPay() {
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().bankPay(billcode, "jiaotong"), new RequestCallBack<UpdateBean>(context) {

            @Override
            protected void onSuccess(UpdateBean data) {
                Bundle bundle = new Bundle();
                // The payment URL from the response is handed to BankPayWebActivity, whose result
                // comes back in onActivityResult.
                bundle.putString("url", data.getUrl());
                // The request code must match the check in onActivityResult.
                readyGoForResult(BankPayWebActivity.class, Contacts.PAY_BANK, bundle);
            }

            @Override
            protected void onFailed(String messsage) {
                if (messsage.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });
    }


    //支付宝支付流程
    private void aliPay() {
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().aliPay(billcode), new RequestCallBack<OrderAliPayBean>(context) {

            @Override
            protected void onSuccess(OrderAliPayBean bean) {
                // The payUrl field is passed straight through as the order string for the SDK
                // call.
                aliPayApi(bean.getPayUrl());
            }

            @Override
            protected void onFailed(String messsage) {
                if (messsage.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });
    }


    //微信支付流程
    private void WeiXinPay() {
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().WeiXinPay(billcode, "app"), new RequestCallBack<RechargeWeixinPayBean.PayUrlBean>(context) {

            @Override
            protected void onSuccess(RechargeWeixinPayBean.PayUrlBean payUrlBean) {
                weChatPay(payUrlBean);
            }

            @Override
            protected void onFailed(String messsage) {
                if (messsage.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });
    }

    /**
     * Every PayReq field, including the sign, is copied as-is from the server response, so nothing
     * is computed on the client. Completion is handled in onMessageEvent.
     */
    private void weChatPay(RechargeWeixinPayBean.PayUrlBean payBean) {
        if (iwxapi == null) {
            // Created and registered only when iwxapi is still null, so this runs at most once per
            // activity instance.
            iwxapi = WXAPIFactory.createWXAPI(this, null);
            iwxapi.registerApp("WX_APP_ID_PLACEHOLDER");
        }
        PayReq req = new PayReq();
        req.appId = payBean.getAppid();
        req.partnerId = payBean.getPartnerid();
        req.prepayId = payBean.getPrepayid();
        req.packageValue = payBean.getPackageX();
        req.nonceStr = payBean.getNoncestr();
        req.timeStamp = payBean.getTimestamp();
        req.sign = payBean.getSign();
        iwxapi.sendReq(req);
    }

    /**
     * The handler is created during field initialisation on the main thread and is bound to its
     * looper. Message 0 dismisses loading and closes the screen. Message 1 carries the Alipay
     * result map posted from the payment thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    loadingDismiss();
                    finish();
                    break;
                case 1:
                    // The map comes from payV2 in aliPayApi, which is the only sender of message
                    // 1.
                    @SuppressWarnings("unchecked") PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();//同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    //判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        loadingShow();
                        handler.sendEmptyMessageDelayed(0, 3000);
                    }
                    break;
                default:
            }
        }
    };

    /**
     * Only the "weixinPay" message reacts. Others, including the "paySuccess" message this class
     * posts after a bank payment, are ignored here.
     */
    @Subscribe
    public void onMessageEvent(EventBusMessage message) {
        if (message.getMessage().equals("weixinPay")) {
            loadingShow();
            handler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    @Override
    protected boolean isBindEventBus() {
        // onMessageEvent depends on this returning true.
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.affirm_pay_activity;
    }

    /**
     * payV2 blocks until the payment UI returns, so it runs on a new thread. Its result is passed
     * back to the main thread as message 1 through the handler.
     */
    private void aliPayApi(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(AffirmPayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success the bank page result is broadcast as "paySuccess" before this screen closes;
        // any other result keeps it open.
        if (requestCode == Contacts.PAY_BANK && resultCode == RESULT_OK) {
            EventBus.getDefault().post(new EventBusMessage("paySuccess"));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any pending delayed message 0 so loadingDismiss and finish cannot run after the
        // screen is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Binds each BannerBean to an image and a click action chosen by its clickeven text.
     */
    private class BannerImgAdapter extends BannerAdapter<BannerBean, BannerImgAdapter.BannerViewHolder> {
        public BannerImgAdapter(List<BannerBean> mDatas) {
            super(mDatas);
        }

        //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_img_layout, parent, false);
            return new BannerViewHolder(view);
        }


        @Override
        public void onBindView(BannerViewHolder holder, BannerBean data, int position, int size) {
            // Glide loads the bean's image address into the holder's ImageView. The load is tied
            // to the activity context.
            Glide.with(context).load(data.getImage()).into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null action does nothing. A value matching no case also falls through the
                    // switch with no effect.
                    if (data.getClickeven() == null) {
                        return;
                    }
                    switch (data.getClickeven()) {
                        // The same getUseUni gate as balance payment applies. Here evendata is the
                        // mini-program page path, with the token appended.
                        case "打开模块功能":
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
                            UniInfo uniInfo = (UniInfo) spUtils.getUniInfo("uniInfo");
                            try {
                                DCUniMPSDK.getInstance().openUniMP(context, uniInfo.getAppid(), data.getEvendata() + "&token=" + spUtils.getToken());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // The remaining cases open recharge, or show evendata as a URL in the
                        // in-app WebViewActivity, or hand it to an external app through
                        // ACTION_VIEW.
                        case "打开充值页":
                            readyGo(RechargeActivity.class);
                            break;
                        case "打开URL":
                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", data.getEvendata());
                                readyGo(WebViewActivity.class, bundle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "外部浏览器":
                            try {
                                Uri uri = Uri.parse(data.getEvendata());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri); // 设置可以用浏览器打开
                                // If no app can handle the URI, startActivity throws. The catch
                                // below prints the exception and the click does nothing.
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            });

        }

        class BannerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public BannerViewHolder(@NonNull View view) {
                super(view);
                imageView = view.findViewById(R.id.imageView);
                // Forces the image to fill the item in both directions, replacing the layout
                // params set when the item was inflated.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(params);
            }
        }
    }
}
