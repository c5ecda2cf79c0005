/*
 * Runs the account top-up screen. It shows the cached balance, two promotional banners, a grid of
 * regular top-up amounts, an optional grid of bank offer amounts and a free-amount field, with
 * WeChat, Alipay and bank rows to pick the payment method. The grid click handler, the field's
 * focus and text listeners and showDescribe share the fields money, present, id, selectType and
 * type. recharge() reads those fields to choose a server call and a payment path. Alipay results
 * come back through the handler, WeChat results through an EventBus message and bank results
 * through onActivityResult; on success the user info is refetched and the screen closes after a 3
 * second delayed message.
 */
package com.fenrafen.app.mine;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.imagepicker.view.GridSpacingItemDecoration;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenrafen.app.R;
import com.fenrafen.app.homepage.WebViewActivity;
import com.fenrafen.app.login_register.LoginRegisterActivity;
import com.fenrafen.app.order.BankPayWebActivity;
import com.fenrafen.app.popupwindow.CarHintPopup;
import com.fenrafen.app.utils.Contacts;
import com.fenrafen.app.utils.EventBusMessage;
import com.fenrafen.baselibrary.base.ActivityManager;
import com.fenrafen.baselibrary.base.BaseActivity;
import com.fenrafen.baselibrary.base.RechargeWeixinPayBean;
import com.fenrafen.baselibrary.bean.BankPayBean;
import com.fenrafen.baselibrary.bean.BannerBean;
import com.fenrafen.baselibrary.bean.HomePageUserBean;
import com.fenrafen.baselibrary.bean.RechargeActivityBean;
import com.fenrafen.baselibrary.bean.RechargeRuleBean;
import com.fenrafen.baselibrary.bean.UniInfo;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;
import com.fenrafen.baselibrary.utils.ToastUtil;
import com.fenrafen.baselibrary.utils.Util;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.RectangleIndicator;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * One click listener serves both amount grids; onItemClick tells them apart by comparing the
 * adapter it receives with the two adapter fields.
 */
public class RechargeActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener{
    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.et_custom)
    EditText et_custom;
    @BindView(R.id.ll_activity)
    LinearLayout ll_activity;
    @BindView(R.id.tv_activity_bank)
    TextView tv_activity_bank;
    @BindView(R.id.tv_describe)
    TextView tv_describe;
    @BindView(R.id.ll_weixin)
    LinearLayout  ll_weixin;
    @BindView(R.id.ll_ali)
    LinearLayout  ll_ali;
    @BindView(R.id.iv_weixin)
    ImageView iv_weixin;
    @BindView(R.id.iv_ali)
    ImageView iv_ali;
    @BindView(R.id.iv_bank)
    ImageView iv_bank;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.root_view)
    LinearLayout root_view;
    @BindView(R.id.banner1)
    Banner banner1;
    @BindView(R.id.banner2)
    Banner banner2;
    @BindView(R.id.ll_bank)
    LinearLayout ll_bank;
    @BindView(R.id.tv_ativity_name)
    TextView tv_ativity_name;

    private RecyclerViewAdapter adapter;
    private RecyclerViewAdapter1 adapter1;
    /**
     * Regular top-up amounts. The rules response replaces this list, and the adapter is given the
     * same object, so grid positions in onItemClick index the list that is on screen.
     */
    private List<RechargeRuleBean> list = new ArrayList<>();
    /**
     * Amounts of the bank offer, replaced the same way when the offer response reports the offer
     * as open.
     */
    private List<RechargeActivityBean.LiBean> list1 = new ArrayList<>();
    /**
     * Amount to pay, as text. Empty means nothing is chosen and recharge() refuses to go on. It
     * comes from a grid item's price or from the raw text of the free-amount field.
     */
    private  String money = "";
    /**
     * Bonus amount shown in the summary line for regular amounts. It resets to "0" when the
     * free-amount field takes focus, so a typed amount shows a bonus of 0.
     */
    private  String present = "0";
    /**
     * Server id of the chosen grid item, sent with each payment request and used as billCode on
     * the bank offer page. It is empty for a typed amount.
     */
    private  String  id = "";
    /**
     * Payment method key: "wechatpay", "alipay", "jiaotong" or empty. recharge() matches it
     * against exactly these keys, so an empty value makes confirm do nothing.
     */
    private String type = "";
    private int selectType = 0;   //0是普通充值 1是活动充值
    /**
     * Anchored to root_view; shows the server's failure message when a payment request fails.
     */
    private CarHintPopup carHintPopup;
    /**
     * Created on first use in weChatPay and then reused.
     */
    private IWXAPI iwxapi;   //微信支付
    /**
     * Set only when the offer response is non-null and open. The offer details link and the bank
     * tag line read from it.
     */
    private RechargeActivityBean rechargeActivityBean;

    @Override
    protected int setLayout() {
        return R.layout.recharge_activity;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        initTopbar(R.string.recharge,R.string.empty,0,null,false);
        // Banners get adapters with empty lists here. The banner requests in initData fill them
        // later through setDatas.
        initBanner();

        // Both grids use three columns with 8dp spacing and this activity as their click listener.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(context,3);
        recyclerView.setLayoutManager(gridLayoutManager1);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, Util.dp2px(8),
                false));
        recyclerView.setAdapter(adapter = new RecyclerViewAdapter(list));
        adapter.setOnItemClickListener(this);

        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(context,3);
        recyclerView1.setLayoutManager(gridLayoutManager2);
        recyclerView1.addItemDecoration(new GridSpacingItemDecoration(3, Util.dp2px(8),
                false));
        recyclerView1.setAdapter(adapter1 = new RecyclerViewAdapter1(list1));
        adapter1.setOnItemClickListener(this);

        carHintPopup = new CarHintPopup(context,root_view);
    }
    /**
     * Registering the activity as lifecycle owner ties each banner to the screen's lifecycle; the
     * same cast context is used for the rectangle indicators.
     */
    private void initBanner() {
        banner1.setAdapter(new BannerImgAdapter(new ArrayList<>())).addBannerLifecycleObserver((LifecycleOwner) context)
                .setIndicator(new RectangleIndicator(context));
        banner2.setAdapter(new Banner3ImgAdapter(new ArrayList<>())).addBannerLifecycleObserver((LifecycleOwner) context)
                .setIndicator(new RectangleIndicator(context));
    }
    @Override
    protected void initData() {
        // The balance starts from the locally cached user info; it changes only after a successful
        // payment refreshes that cache.
        tv_balance.setText(spUtils.getUserInfoBean().getMoney());
        // Focusing the free-amount field clears both grids and resets the choice fields, so a grid
        // pick and a typed amount never exist at the same time.
        et_custom.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    for(RechargeRuleBean bean:list){
                        bean.setSelect(false);
                    }
                    for(RechargeActivityBean.LiBean bean:list1){
                        bean.setSelect(false);
                    }
                    adapter.notifyDataSetChanged();
                    adapter1.notifyDataSetChanged();
                    money = "";
                     present = "0";
                     id = "";
                     selectType = 0;
                    // With money now empty, showDescribe only hides the summary; the method icons
                    // and the visibility of the rows are left as they were.
                    showDescribe("");
                }
            }
        });
        et_custom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The typed text is taken as the amount with no parsing. For example, typing "50"
                // gives money "50", present "0" and id "", and the summary reads 充值50元赠送0元 with
                // WeChat preselected.
                money = charSequence.toString();
                showDescribe("");
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });

        // Loads the slideshow images; an empty result hides the top banner rather than showing an
        // empty pager.
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi()
                        .getBanner("充值界面幻灯片"),
                new RequestCallBack<List<BannerBean>>() {
                    @Override
                    protected void onSuccess(List<BannerBean> bean) {
                        if(bean.size()>0){
                            banner1.setVisibility(View.VISIBLE);
                            banner1.setDatas(bean);
                        }else {
                            banner1.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFailed(String msg) {
                        // A "401" failure is treated as a lost login: it opens the login screen
                        // and closes every activity. The other requests on this screen repeat this
                        // handling.
                        if(msg.equals("401")){
                            readyGo(LoginRegisterActivity.class);
                            ActivityManager.getActivityManager().finishAllActivity();
                        }
                        banner1.setVisibility(View.GONE);
                    }
                });
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi()
                        .getBanner("充值界面横幅"),
                new RequestCallBack<List<BannerBean>>() {
                    @Override
                    protected void onSuccess(List<BannerBean> bean) {
                        if(bean.size()>0){
                            banner2.setVisibility(View.VISIBLE);
                            banner2.setDatas(bean);
                        }else {
                            banner2.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFailed(String msg) {
                        if(msg.equals("401")){
                            readyGo(LoginRegisterActivity.class);
                            ActivityManager.getActivityManager().finishAllActivity();
                        }
                        banner2.setVisibility(View.GONE);
                    }
                });
        //充值规则
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi()
                        .getRechargeRules(),
                new RequestCallBack<List<RechargeRuleBean>>() {
                    @Override
                    protected void onSuccess(List<RechargeRuleBean> bean) {
                        // Replaces the field itself, not its contents, so the adapter and
                        // onItemClick keep pointing at the same list.
                        list = bean;
                        adapter.setNewData(list);
                    }

                    @Override
                    protected void onFailed(String msg) {
                        if(msg.equals("401")){
                            readyGo(LoginRegisterActivity.class);
                            ActivityManager.getActivityManager().finishAllActivity();
                        }
                    }
                });
        //充值活动
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi()
                        .getRechargeActivity(),
                new RequestCallBack<RechargeActivityBean>() {
                    @Override
                    protected void onSuccess(RechargeActivityBean bean) {
                        // The offer section appears only for a non-null, open offer. Otherwise it
                        // is hidden and rechargeActivityBean stays null.
                        if(bean!=null&&bean.isOpen()){
                            ll_activity.setVisibility(View.VISIBLE);
                            // The section title joins the offer's bank name with 充值活动.
                            tv_ativity_name.setText(bean.getBankname()+"充值活动");
                            rechargeActivityBean = bean;
                            list1 = bean.getLi();
                            adapter1.setNewData(list1);
                        }else{
                            ll_activity.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFailed(String msg) {
                        if(msg.equals("401")){
                            readyGo(LoginRegisterActivity.class);
                            ActivityManager.getActivityManager().finishAllActivity();
                        }
                    }
                });
    }

    /**
     * Method rows set type and redraw all three radio icons so that only one is checked. The
     * details link opens a web page, confirm starts the payment and the agreement link opens the
     * agreement screen.
     */
    @OnClick({R.id.ll_weixin, R.id.ll_ali, R.id.tv_affirm,R.id.tv_agree,R.id.ll_bank,R.id.tv_activity_desc})
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()){
            case R.id.ll_weixin:
                if(!type.equals("weixin")) {
                    type = "wechatpay";
                    iv_weixin.setImageDrawable(getResources().getDrawable(R.drawable.select_rb_icon));
                    iv_ali.setImageDrawable(getResources().getDrawable(R.drawable.select_no_rb_icon));
                    iv_bank.setImageDrawable(getResources().getDrawable(R.drawable.select_no_rb_icon));
                }
                break;
            case R.id.ll_ali:
                if(!type.equals("alipay")) {
                    type = "alipay";
                    iv_weixin.setImageDrawable(getResources().getDrawable(R.drawable.select_no_rb_icon));
                    iv_ali.setImageDrawable(getResources().getDrawable(R.drawable.select_rb_icon));
                    iv_bank.setImageDrawable(getResources().getDrawable(R.drawable.select_no_rb_icon));
                 }
                break;
            case R.id.ll_bank:
                if(!type.equals("jiaotong")) {
                    type = "jiaotong";
                    iv_weixin.setImageDrawable(getResources().getDrawable(R.drawable.select_no_rb_icon));
                    iv_ali.setImageDrawable(getResources().getDrawable(R.drawable.select_no_rb_icon));
                    iv_bank.setImageDrawable(getResources().getDrawable(R.drawable.select_rb_icon));
                }
                break;
            case R.id.tv_activity_desc://查看活动详情
                bundle = new Bundle();
                // The URL comes from the offer bean saved when the offer response was open.
                bundle.putString("url",rechargeActivityBean.getBankinfourl());
                readyGo(WebViewActivity.class,bundle);
                break;
            case R.id.tv_affirm://确认支付
                recharge();
                break;
            case R.id.tv_agree://充值协议
                readyGo(RechargeAgreementActivity.class);
                break;
        }
    }

    /**
     * Selecting a grid item makes it the only selected item across both grids and loads its price,
     * bonus and id into the choice fields.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clearing the field must come first. setText("") fires the text watcher, which sets money
        // to empty; doing it after the assignments below would wipe the amount just picked.
        et_custom.setText("");
        et_custom.clearFocus();
        String activityDesc = "";
        // Identity check: only the regular grid's adapter takes this branch, and any other adapter
        // is treated as the offer grid.
        if(adapter==this.adapter){
            selectType = 0;
            for(int i = 0;i<list.size();i++){
                if(position==i){
                    list.get(i).setSelect(true);
                }else{
                    list.get(i).setSelect(false);
                }
            }
            for(int i = 0;i<list1.size();i++){
                list1.get(i).setSelect(false);
            }
            // For example, a rule with price "100" and give_price "10" sets money "100" and
            // present "10". The summary then reads 充值100元赠送10元 with WeChat preselected.
            money = list.get(position).getPrice();
            present = list.get(position).getGive_price();
            id = list.get(position).getId()+"";
        }else{
            // Offer pick: the item's des text replaces the bonus summary, and showDescribe later
            // limits the method to the bank.
            selectType = 1;
            for(int i = 0;i<list1.size();i++){
                if(position==i){
                    list1.get(i).setSelect(true);
                    activityDesc = list1.get(i).getDes();
                }else{
                    list1.get(i).setSelect(false);
                }
            }
            for(int i = 0;i<list.size();i++){
                list.get(i).setSelect(false);
            }
            money = list1.get(position).getPrice();
            present = list1.get(position).getGive_price();
            id = list1.get(position).getId()+"";
        }
        // Both grids are redrawn, because a pick in one grid clears the selection in the other.
        this.adapter.notifyDataSetChanged();
        adapter1.notifyDataSetChanged();
        showDescribe(activityDesc);
    }

    /**
     * Runs on every amount change. When money is non-empty it switches the method back to
     * "wechatpay" (a bank offer, mode 1, to "jiaotong") and redraws the three radio icons, so a
     * method picked earlier does not survive a new amount.
     */
    private void showDescribe(String activityDesc) {
        // The bank tag is cleared first, so it stays visible only after an offer pick that sets it
        // again.
        tv_activity_bank.setText("");
        // Empty money hides only the summary line; type and the row visibility keep their last
        // state until a non-empty amount arrives.
        if(TextUtils.isEmpty(money)){
            tv_describe.setVisibility(View.GONE);
        }else {
            tv_describe.setVisibility(View.VISIBLE);
            type = selectType==0 ? "wechatpay" : "jiaotong";
            iv_weixin.setImageDrawable(getResources().getDrawable(selectType==0 ? R.drawable.select_rb_icon : R.drawable.select_no_rb_icon));
            iv_ali.setImageDrawable(getResources().getDrawable(R.drawable.select_no_rb_icon));
            iv_bank.setImageDrawable(getResources().getDrawable(selectType==0 ? R.drawable.select_no_rb_icon : R.drawable.select_rb_icon));
            // Regular amounts show the WeChat and Alipay rows again. Offer amounts hide them,
            // leaving the bank row with the offer's tag text.
            if(selectType==0) {
                tv_describe.setText("充值"+money+"元赠送"+present+"元");
                ll_weixin.setVisibility(View.VISIBLE);
                ll_ali.setVisibility(View.VISIBLE);
            }else {
                tv_describe.setText(activityDesc);
                tv_activity_bank.setText(rechargeActivityBean.getBanktage());
                ll_weixin.setVisibility(View.GONE);
                ll_ali.setVisibility(View.GONE);
            }
        }
    }

    //确认充值
    private void recharge() {
        // Guards against confirming with no grid pick and no typed amount.
        if(TextUtils.isEmpty(money)){
            ToastUtil.showToast("请选择金额");
            return;
        }
        // Each method sends id, money and type to its own endpoint; the response decides what
        // happens next.
        if(type.equals("alipay")){//支付宝充值
            RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi()
                            .rechargeAli(id,money,type),
                    new RequestCallBack<BankPayBean>(false) {
                        @Override
                        protected void onSuccess(BankPayBean bean) {
                            // For Alipay, the server's payUrl field is the order string that the
                            // Alipay SDK expects.
                            aliPayApi(bean.getPayUrl());
                        }

                        @Override
                        protected void onFailed(String msg) {
                            // The popup shows the raw failure message, including "401", before any
                            // redirect to login.
                            carHintPopup.showPopupWindow(msg);
                            if(msg.equals("401")){
                                readyGo(LoginRegisterActivity.class);
                                ActivityManager.getActivityManager().finishAllActivity();
                            }
                        }
                    });
        }else if(type.equals("wechatpay")){//微信充值
            RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi()
                            .rechargeWeixin(id,money,type),
                    new RequestCallBack<RechargeWeixinPayBean>(context,false) {
                        @Override
                        protected void onSuccess(RechargeWeixinPayBean bean) {
                            // For WeChat, payUrl holds the prepay fields that weChatPay copies
                            // into a pay request.
                            weChatPay(bean.getPayUrl());
                        }

                        @Override
                        protected void onFailed(String msg) {
                            carHintPopup.showPopupWindow(msg);
                            if(msg.equals("401")){
                                readyGo(LoginRegisterActivity.class);
                                ActivityManager.getActivityManager().finishAllActivity();
                            }
                        }
                    });
        }else if(type.equals("jiaotong")){//银行充值
            // Regular bank top-up: the server returns a payment page URL, which opens in the bank
            // web page for a result under PAY_BANK.
            if(selectType==0){
                RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi()
                                .bankRecharge(id,money,type),
                        new RequestCallBack<BankPayBean>(context,false) {
                            @Override
                            protected void onSuccess(BankPayBean bean) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url",bean.getPayUrl());
                                readyGoForResult(BankPayWebActivity.class,Contacts.PAY_BANK,bundle);
                            }

                            @Override
                            protected void onFailed(String msg) {
                                carHintPopup.showPopupWindow(msg);
                                if(msg.equals("401")){
                                    readyGo(LoginRegisterActivity.class);
                                    ActivityManager.getActivityManager().finishAllActivity();
                                }
                            }
                        });
            }else{//活动充值直接打开支付页
                // Offer top-up skips the server call. The page URL is built from the saved token,
                // the fixed type bankcz and the offer item id as billCode.
                Bundle bundle1 = new Bundle();
                bundle1.putString("url","https://app.pay-portal.example/pay/?token="+spUtils.getToken() + "&type=bankcz" + "&billCode=" + id);
                readyGoForResult(BankPayWebActivity.class,Contacts.PAY_BANK,bundle1);
            }
        }
    }

    /**
     * Creates and registers the WeChat API once, then builds a pay request from the server's
     * prepay data and hands it to the WeChat app.
     */
    private void weChatPay(RechargeWeixinPayBean.PayUrlBean payUrlBean) {
        if(iwxapi==null) {
            iwxapi = WXAPIFactory.createWXAPI(this, null);
            // 将该app注册到微信
            iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        }
        //调起微信支付
        PayReq req = new PayReq();
        // Fields are copied unchanged from the server response. The sign value covers them, so
        // WeChat would reject a request whose fields were altered here.
        req.appId = payUrlBean.getAppid();
        req.partnerId = payUrlBean.getPartnerid();
        req.prepayId = payUrlBean.getPrepayid();
        req.packageValue = payUrlBean.getPackageX();
        req.nonceStr = payUrlBean.getNoncestr();
        req.timeStamp = payUrlBean.getTimestamp();
        req.sign = payUrlBean.getSign();
        // WeChat hands extData back with the result, so the result is announced to this screen only.
        req.extData = "recharge";
        // Returns at once; the payment outcome arrives later through onMessageEvent.
        iwxapi.sendReq(req);
    }
    @Subscribe
    public void onMessageEvent(EventBusMessage eventBusMessage){
        // Only the "weixinRecharge" message triggers the balance refresh and the delayed close.
        // Other EventBus messages are ignored.
        if(eventBusMessage.getMessage().equals("weixinRecharge")){
            // The close and the balance refresh run side by side. Message 0 dismisses the loader
            // and finishes after 3000 ms, whether or not getUserInfo has answered by then.
            loadingShow();
            handler.sendEmptyMessageDelayed(0,3000);
            RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getUserInfo(),
                    new RequestCallBack<HomePageUserBean>() {
                        @Override
                        protected void onSuccess(HomePageUserBean bean) {
                            // The token and the user info are both re-saved, so later screens read
                            // the balance after payment.
                            spUtils.putToken(bean.getInfo().getToken());
                            spUtils.putUserInfoBean(bean.getInfo());
                            tv_balance.setText(spUtils.getUserInfoBean().getMoney());
                        }

                        @Override
                        protected void onFailed(String msg) {
                            if(msg.equals("401")){
                                readyGo(LoginRegisterActivity.class);
                                ActivityManager.getActivityManager().finishAllActivity();
                            }
                        }
                    });
        }
    }
    /**
     * Built as a field of the activity, so it handles messages on the main thread. Message 0
     * closes the screen, and message 1 carries the Alipay result map posted from the payment
     * thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    loadingDismiss();
                    finish();
                    break;
                case 1:  //支付宝支付
                    // The result map from payV2 is wrapped so its status and result fields can be
                    // read.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        loadingShow();
                        // Same close-and-refresh sequence as the WeChat path. Any status other
                        // than 9000 leaves the screen open with nothing shown.
                        handler.sendEmptyMessageDelayed(0,3000);
                        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getUserInfo(),
                                new RequestCallBack<HomePageUserBean>() {
                                    @Override
                                    protected void onSuccess(HomePageUserBean bean) {
                                        spUtils.putToken(bean.getInfo().getToken());
                                        spUtils.putUserInfoBean(bean.getInfo());
                                        tv_balance.setText(spUtils.getUserInfoBean().getMoney());
                                    }

                                    @Override
                                    protected void onFailed(String msg) {
                                        if(msg.equals("401")){
                                            readyGo(LoginRegisterActivity.class);
                                            ActivityManager.getActivityManager().finishAllActivity();
                                        }
                                    }
                                });
                    }
                    break;
            }
        }
    };
    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts its result
     * back as message 1.
     */
    private void aliPayApi(String orderInfo){
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                // The second argument asks the SDK to show its own loading view while it works.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Cell for regular amounts: the price with ¥ and the bonus as 送X元. A selected cell gets the
     * filled background and white text; others get the outline with green price and orange bonus.
     */
    private class RecyclerViewAdapter extends BaseQuickAdapter<RechargeRuleBean, BaseViewHolder> {
        public RecyclerViewAdapter(List<RechargeRuleBean> data) {
            super(R.layout.item_recharge_rules_layout, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, RechargeRuleBean item) {
            LinearLayout root_view = helper.getView(R.id.root_view);
            TextView tv_price = helper.getView(R.id.tv_price);
            TextView tv_give_price = helper.getView(R.id.tv_give_price);
            tv_price.setText("¥"+item.getPrice());
            tv_give_price.setText("送"+item.getGive_price()+"元");
            if(item.isSelect()){
                root_view.setBackgroundResource(R.drawable.radius_45d08b_5);
                tv_price.setTextColor(getResources().getColor(R.color.white));
                tv_give_price.setTextColor(Color.parseColor("#ffffff"));
            }else {
                root_view.setBackgroundResource(R.drawable.frame_45d08d_1);
                tv_price.setTextColor(getResources().getColor(R.color.color_45d08d));
                tv_give_price.setTextColor(Color.parseColor("#ffa500"));
            }
        }
    }
    /**
     * Cell for offer amounts, using the same item layout as the regular grid. Items with ptype "1"
     * show their redcolor text as the headline and one combined line 充X元送Y元 in smaller type; other
     * items look like regular cells.
     */
    private class RecyclerViewAdapter1 extends BaseQuickAdapter<RechargeActivityBean.LiBean, BaseViewHolder> {
        public RecyclerViewAdapter1(List<RechargeActivityBean.LiBean> data) {
            super(R.layout.item_recharge_rules_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RechargeActivityBean.LiBean item) {
            LinearLayout root_view = helper.getView(R.id.root_view);
            TextView tv_price = helper.getView(R.id.tv_price);
            TextView tv_give_price = helper.getView(R.id.tv_give_price);
            if(item.getPtype().equals("1")){
                tv_price.setText(item.getRedcolor());
                tv_give_price.setText("充"+item.getPrice()+"元送"+item.getGive_price()+"元");
                tv_price.setTextSize(16);
                tv_give_price.setTextSize(11);
            }else{
                tv_price.setText("¥"+item.getPrice());
                tv_give_price.setText("送"+item.getGive_price()+"元");
                tv_price.setTextSize(17);
                tv_give_price.setTextSize(14);
            }
            if(item.isSelect()){
                root_view.setBackgroundResource(R.drawable.radius_45d08b_5);
                // ptype "1" headlines keep their red color whether or not the cell is selected;
                // only the bonus line and background change.
                if(item.getPtype().equals("1")){
                    tv_price.setTextColor(getResources().getColor(R.color.color_ff0000));
                    tv_give_price.setTextColor(getResources().getColor(R.color.white));
                }else {
                    tv_price.setTextColor(getResources().getColor(R.color.white));
                    tv_give_price.setTextColor(Color.parseColor("#ffffff"));
                }
            }else {
                root_view.setBackgroundResource(R.drawable.frame_45d08d_1);
                if(item.getPtype().equals("1")){
                    tv_price.setTextColor(getResources().getColor(R.color.color_ff0000));
                    tv_give_price.setTextColor(Color.parseColor("#ffa500"));
                }else{
                    tv_price.setTextColor(getResources().getColor(R.color.color_45d08d));
                    tv_give_price.setTextColor(Color.parseColor("#ffa500"));
                }
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code PAY_BANK is shared by both bank paths. Only RESULT_OK from the pay page
        // closes this screen; a cancel keeps the selection.
        if(requestCode==Contacts.PAY_BANK&&resultCode==RESULT_OK){
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages, such as the delayed close or a late Alipay result, so none reach
        // the handler after the activity is destroyed.
        if(handler!= null){
            handler.removeCallbacksAndMessages(null);
        }
    }
    /**
     * Adapter for the top slideshow: images fill the holder, and a tap acts on the server-supplied
     * label.
     */
    private class BannerImgAdapter extends BannerAdapter<BannerBean, BannerImgAdapter.BannerViewHolder> {
        public BannerImgAdapter(List<BannerBean> mDatas) {
            super(mDatas);
        }

        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_img_layout, parent, false);
            return new BannerViewHolder(view);
        }

        @Override
        public void onBindView(BannerViewHolder holder,BannerBean  data, int position, int size) {
            Glide.with(context).load(data.getImage()).into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click action is chosen by the server-supplied clickeven label. Unknown
                    // or missing labels do nothing, and evendata carries the URL or page path.
                    if (data.getClickeven() == null) {
                        return;
                    }
                    switch (data.getClickeven()){
                        case "打开URL":
                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString("url",data.getEvendata());
                                readyGo(WebViewActivity.class,bundle);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case "外部浏览器":
                            try {
                                Uri uri = Uri.parse(data.getEvendata()); //指定网址
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(intent);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case "打开模块功能":
                            // getUseUni values 0, 2, 3 and 4 each show a toast explaining why the
                            // module cannot open. Any other value opens it with the appid from the
                            // saved UniInfo.
                            if(spUtils.getUseUni()==0){
                                ToastUtil.showToast("加载中，此功能需要读写权限，需要您同意授权");
                            }else if(spUtils.getUseUni()==2){
                                ToastUtil.showToast("资源解析失败，请联系管理员或重启应用");
                            }else if(spUtils.getUseUni()==3){
                                ToastUtil.showToast("资源下载失败，请联系管理员或重启应用");
                            }else if(spUtils.getUseUni()==4){
                                ToastUtil.showToast("该功能暂不支持，您需重启应用并授权存储功能");
                            }else {
                                UniInfo uniInfo= (UniInfo) spUtils.getUniInfo("uniInfo");
                                try {
                                    // The token is appended as "&token=", so evendata is expected
                                    // to already carry a query string. For example, "pages/a?id=1"
                                    // becomes "pages/a?id=1&token=…".
                                    DCUniMPSDK.getInstance().openUniMP(context,uniInfo.getAppid(),
                                            data.getEvendata()+"&token="+spUtils.getToken());
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case "打开充值页":
                            // Opens a fresh instance of this same screen on top of the current
                            // one.
                            readyGo(RechargeActivity.class);
                            break;
                    }
                }
            });
        }
        class BannerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public BannerViewHolder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.imageView);
                // The image is stretched to fill the holder in both directions.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(layoutParams);
            }
        }

    }
    /**
     * Adapter for the lower strip. Tap handling matches the top slideshow, but images get 8dp
     * rounded corners and a fixed height.
     */
    private class Banner3ImgAdapter extends BannerAdapter<BannerBean, Banner3ImgAdapter.BannerViewHolder> {
        public Banner3ImgAdapter(List<BannerBean> mDatas) {
            super(mDatas);
        }

        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_img_layout, parent, false);
            return new BannerViewHolder(view);
        }

        @Override
        public void onBindView(BannerViewHolder holder,BannerBean  data, int position, int size) {
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(Util.dp2px(8)));
            Glide.with(context).load(data.getImage()).apply(requestOptions).into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A missing label makes the tap do nothing; an unknown label falls through the
                    // switch with no action.
                    if (data.getClickeven() == null) {
                        return;
                    }
                    switch (data.getClickeven()){
                        case "打开URL":
                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString("url",data.getEvendata());
                                readyGo(WebViewActivity.class,bundle);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case "外部浏览器":
                            try {
                                Uri uri = Uri.parse(data.getEvendata()); //指定网址
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(intent);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case "打开模块功能":
                            if(spUtils.getUseUni()==0){
                                ToastUtil.showToast("加载中，此功能需要读写权限，需要您同意授权");
                            }else if(spUtils.getUseUni()==2){
                                ToastUtil.showToast("资源解析失败，请联系管理员或重启应用");
                            }else if(spUtils.getUseUni()==3){
                                ToastUtil.showToast("资源下载失败，请联系管理员或重启应用");
                            }else if(spUtils.getUseUni()==4){
                                ToastUtil.showToast("该功能暂不支持，您需重启应用并授权存储功能");
                            }else {
                                // Same module launch as the top slideshow: the appid comes from
                                // the saved UniInfo and the token is appended to evendata.
                                UniInfo uniInfo= (UniInfo) spUtils.getUniInfo("uniInfo");
                                try {
                                    DCUniMPSDK.getInstance().openUniMP(context,uniInfo.getAppid(),
                                            data.getEvendata()+"&token="+spUtils.getToken());
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case "打开充值页":
                            readyGo(RechargeActivity.class);
                            break;
                    }
                }
            });
        }
        class BannerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public BannerViewHolder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.imageView);
                // Fixed at 80dp high and full width, unlike the top slideshow's full-height
                // images.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        Util.dp2px(80));
                imageView.setLayoutParams(layoutParams);
            }
        }
    }
}
