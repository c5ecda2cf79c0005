/*
 * Runs a home screen that fills its panels from several server requests and keeps them current.
 * initView wires up the views, adapters and popups. initData queues two delayed handler messages.
 * onResume and pull-to-refresh call getData, which fires all the home requests at once, and each
 * callback updates only its own views. The handler runs a startup chain: first the guidance image
 * or the update check, then, once that is closed, declined or fails, the advertisement popup. It
 * also repeats the parking request every ten seconds while the page is resumed, and it rebuilds
 * the optional shortcut buttons from stored uni info. Most requests that fail with the message
 * "401" open the login screen and finish all activities.
 */
package com.fenrafen.app.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenrafen.app.R;
import com.fenrafen.app.homepage.PushMessageActivity;
import com.fenrafen.app.homepage.QRCodeActivity;
import com.fenrafen.app.homepage.TrafficActivity;
import com.fenrafen.app.homepage.WebViewActivity;
import com.fenrafen.app.login_register.LoginRegisterActivity;
import com.fenrafen.app.mine.MyCarActivity;
import com.fenrafen.app.mine.MyInvoiceActivity;
import com.fenrafen.app.mine.MyMemberActivity;
import com.fenrafen.app.mine.RechargeActivity;
import com.fenrafen.app.order.AffirmPayActivity;
import com.fenrafen.app.order.OrderListAdapter;
import com.fenrafen.app.order.StatisticsActivity;
import com.fenrafen.app.popupwindow.AdvPopup;
import com.fenrafen.app.popupwindow.AdvRecharge;
import com.fenrafen.app.popupwindow.AppUpdatePopup;
import com.fenrafen.app.popupwindow.GuidancePopup;
import com.fenrafen.app.popupwindow.SharePopup;
import com.fenrafen.app.utils.EventBusMessage;
import com.fenrafen.baselibrary.base.ActivityManager;
import com.fenrafen.baselibrary.base.BaseFragment;
import com.fenrafen.baselibrary.bean.AppUpdateBean;
import com.fenrafen.baselibrary.bean.BannerBean;
import com.fenrafen.baselibrary.bean.CurrentPakingBean;
import com.fenrafen.baselibrary.bean.GundongBean;
import com.fenrafen.baselibrary.bean.HomePageUserBean;
import com.fenrafen.baselibrary.bean.MessageCountBean;
import com.fenrafen.baselibrary.bean.OrderBean;
import com.fenrafen.baselibrary.bean.ShareBean;
import com.fenrafen.baselibrary.bean.StoreInfoBean;
import com.fenrafen.baselibrary.bean.UniInfo;
import com.fenrafen.baselibrary.bean.ZiXinPointBean;
import com.fenrafen.baselibrary.permission.PermissionUtil;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;
import com.fenrafen.baselibrary.utils.ToastUtil;
import com.fenrafen.baselibrary.utils.Util;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.unimp.DCUniMPJSCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the AppUpdatePopup callback, where cancelling moves the startup chain on to the
 * advertisement popup. It is also the SharePopup callback, where each share target maps to a
 * WeChat scene.
 */
public class HomepageFragment extends BaseFragment implements AppUpdatePopup.UpdateAppCallBack, SharePopup.ShareCallBack {

    @BindView(R.id.buttonRecycler)
    RecyclerView buttonRecycler;
    @BindView(R.id.orderRecyclerView)
    RecyclerView orderRecyclerView;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.iv_indoor)
    ImageView iv_indoor;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_debt)
    TextView tv_debt;
    @BindView(R.id.tv_car_code)
    TextView tv_car_code;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.tv_parking_time)
    TextView tv_parking_time;
    @BindView(R.id.tv_into_time)
    TextView tv_into_time;
    @BindView(R.id.tv_moeneycounts)
    TextView tv_moeneycounts;
    @BindView(R.id.tv_point)
    TextView tv_point;
    /**
     * Container for the current parking card. getParkingInfo fills its text views and switches the
     * roadside and indoor parts inside it.
     */
    @BindView(R.id.ll_current_parking)
    LinearLayout ll_current_parking;
    @BindView(R.id.banner1)
    Banner banner1;
    @BindView(R.id.ll_roadside)
    LinearLayout ll_roadside;
    @BindView(R.id.root_view)
    LinearLayout root_view;
    @BindView(R.id.tv_unreadcount)
    TextView tv_unreadcount;
    @BindView(R.id.tv_ordercounts)
    TextView tv_ordercounts;
    @BindView(R.id.tv_price)
    TextView tv_price;
    /**
     * Shown only when the unpaid-order request returns at least one order. Hidden on an empty
     * result and on any failure.
     */
    @BindView(R.id.ll_current_order)
    LinearLayout ll_current_order;
    @BindView(R.id.banner3)
    Banner banner3;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.tv_parking1)
    TextView tv_parking1;
    @BindView(R.id.tv_parking2)
    TextView tv_parking2;
    @BindView(R.id.tv_parking3)
    TextView tv_parking3;
    /**
     * Bound as an ImageView despite its prefix. getParkingInfo swaps its image by park type, and a
     * click on it opens the price description page.
     */
    @BindView(R.id.tv_pricedic)
    ImageView tv_pricedic;
    private OrderListAdapter recyclerViewAdapter;
    /**
     * Holds at most one order, the first unpaid one from getData. It is cleared on every
     * successful response, so old orders never pile up across refreshes.
     */
    private List<OrderBean.DataBean> orderList = new ArrayList<>();
    private AppUpdatePopup appUpdatePopup;
    /**
     * Grid entries are identified only by their display name. getData and setUniButtons find, add
     * and remove entries by name, and the button adapter's click switch dispatches on the same
     * strings, so renaming one means changing all of those places.
     */
    private List<ButtonBean> buttonBeanList = new ArrayList<>();
    private ButtonRecyclerListAdapter buttonRecyclerListAdapter;
    private AdvPopup advPopup;
    /**
     * Id from the last zixun point response, 0 before any arrives. A click on the traffic entry
     * saves it into spUtils, so the next fetch with the same id hides tv_point.
     */
    private int currentZiXunPointId = 0;
    private IWXAPI api;
    private SharePopup sharePopup;
    private GuidancePopup guidancePopup;
    /**
     * Copied from the last non-null parking response and empty until then. The price description
     * click puts both into its page query.
     */
    private String parkType = "";
    private String page_id = "";

    /**
     * Creates the fragment and saves the given type in its arguments under the key "type".
     */
    public static HomepageFragment newInstance(String type) {
        HomepageFragment fragment = new HomepageFragment();

        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Runs once the views are bound. addFixedButtons must run before the grid adapter is built, so
     * the grid starts with two entries and later inserts at index 1 have an element to follow.
     */
    @Override
    protected void initView() {
        initBanner();


        addFixedButtons();

        // Five columns, so the fixed, store and uni buttons wrap onto a new row after every fifth
        // entry.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        buttonRecycler.setLayoutManager(layoutManager);
        buttonRecyclerListAdapter = new ButtonRecyclerListAdapter(buttonBeanList);
        buttonRecycler.setAdapter(buttonRecyclerListAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        orderRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets orderList and the "homepage" mode. Later, getData refills orderList and
        // hands it back through setNewData.
        recyclerViewAdapter = new OrderListAdapter(context, orderList, "homepage");
        orderRecyclerView.setAdapter(recyclerViewAdapter);

        // Both popups are anchored to root_view and built here, before the delayed messages from
        // initData can ask them to show.
        advPopup = new AdvPopup(context, root_view);
        appUpdatePopup = new AppUpdatePopup(context, root_view, this);

        // Load-more stays off, so the only gesture is pull-to-refresh, which reruns every home
        // request through getData.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });

        // Creates and registers the WeChat API with the same app id. weixinShare later sends its
        // requests through this api field.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");

        sharePopup = new SharePopup(context, root_view, this);

        // Closing the guidance image carries on with the update check, the same step handler case
        // 0 takes when the guidance has already been shown.
        guidancePopup = new GuidancePopup(context, root_view, new GuidancePopup.GuidancePopupCallBack() {
            @Override
            public void closePopup() {
                checkUpdates();
            }
        });
    }

    /**
     * Message 0 starts the startup chain after one second. Message 3 rebuilds the uni buttons
     * after three seconds, from whatever uniInfo spUtils holds at that moment.
     */
    @Override
    protected void initData() {
        handler.sendEmptyMessageDelayed(0, 1000);
        handler.sendEmptyMessageDelayed(3, 3000);
    }

    /**
     * Each return to the page refetches every panel. Through getParkingInfo it also restarts the
     * parking poll that onPause stopped.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    /**
     * These two entries are never removed, because every removal in this class looks up a
     * different name. That keeps the list non-empty for setUniButtons.
     */
    private void addFixedButtons() {
        buttonBeanList.add(new HomepageFragment.ButtonBean("无感支付", R.drawable.sfeelpay));
        buttonBeanList.add(new HomepageFragment.ButtonBean("电子发票", R.drawable.sinvoce));
    }

    /**
     * Syncs three optional buttons with the given uni info. For each one it finds the entry by
     * name, removes it when the matching page path is missing or empty, and adds it when the path
     * is present and the entry is absent. A null uniInfo or page removes all three. It ends by
     * refreshing the grid once.
     */
    public void setUniButtons(UniInfo uniInfo) {
        int daijiaofeiindex = -1;
        for (int m = 0; m < buttonBeanList.size(); m++) {
            if (buttonBeanList.get(m).getName().equals("代缴费")) {
                daijiaofeiindex = m;
                break;
            }
        }
        // The same null and empty test guards each of the three buttons. A blank path string
        // counts as absent, so the button disappears.
        if (uniInfo == null || uniInfo.getPage() == null || TextUtils.isEmpty(uniInfo.getPage().getDaijiaofei())) {
            if (daijiaofeiindex != -1) {
                buttonBeanList.remove(daijiaofeiindex);
            }

        } else {
            // An existing entry is left where it is. Only a missing one is inserted, so repeated
            // calls never add duplicates.
            if (daijiaofeiindex == -1) {
                // Keeps "商家优惠" first when present, so "代缴费" goes right after it. Otherwise it goes
                // at the front. This assumes the list is non-empty; the two fixed buttons from
                // addFixedButtons ensure that.
                if (buttonBeanList.get(0).getName().equals("商家优惠")) {
                    buttonBeanList.add(1, new HomepageFragment.ButtonBean("代缴费", R.drawable.sdaijiaofei));
                } else {
                    buttonBeanList.add(0, new HomepageFragment.ButtonBean("代缴费", R.drawable.sdaijiaofei));
                }
            }
        }

        int jianduindex = -1;
        for (int m = 0; m < buttonBeanList.size(); m++) {
            if (buttonBeanList.get(m).getName().equals("市民监督")) {
                jianduindex = m;
                break;
            }
        }
        if (uniInfo == null || uniInfo.getPage() == null || TextUtils.isEmpty(uniInfo.getPage().getJiandu())) {
            if (jianduindex != -1) {
                buttonBeanList.remove(jianduindex);
            }

        } else {
            if (jianduindex == -1) {
                // Appended at the end, so its position depends on which buttons already exist. For
                // example, with [商家优惠, 代缴费, 无感支付, 电子发票] it lands at index 4.
                buttonBeanList.add(new HomepageFragment.ButtonBean("市民监督", R.drawable.supervision));
            }
        }
        int etcindex = -1;
        for (int e = 0; e < buttonBeanList.size(); e++) {
            if (buttonBeanList.get(e).getName().equals("ETC办理")) {
                etcindex = e;
                break;
            }
        }
        if (uniInfo == null || uniInfo.getPage() == null || TextUtils.isEmpty(uniInfo.getPage().getEtc())) {
            if (etcindex != -1) {
                buttonBeanList.remove(etcindex);
            }
        } else {
            if (etcindex == -1) {
                buttonBeanList.add(new HomepageFragment.ButtonBean("ETC办理", R.drawable.etc));
            }
        }
        // A full refresh because up to three inserts or removals may have shifted positions
        // anywhere in the list.
        buttonRecyclerListAdapter.notifyDataSetChanged();
    }


    /**
     * All three banners start with empty adapters, and getData later supplies their data through
     * setDatas. The cast to LifecycleOwner means the host context must implement it, or a
     * ClassCastException is thrown here.
     */
    private void initBanner() {

        banner.setAdapter(new BannerImgAdapter(new ArrayList()))
                .addBannerLifecycleObserver((LifecycleOwner) context);
        // The top banner and the middle banner both advance every 3000 ms.
        banner.setLoopTime(3000);


        banner3.setAdapter(new Banner3ImgAdapter(new ArrayList()))
                .addBannerLifecycleObserver((LifecycleOwner) context);
        banner3.setLoopTime(3000);

        banner1.setAdapter(new AdvBannerAdapter(new ArrayList<>()))
                .addBannerLifecycleObserver((LifecycleOwner) context);
        // Swiping is turned off on the scrolling-message banner, so its pages change only by the
        // banner's own loop.
        banner1.setUserInputEnabled(false);
    }

    @Override
    public void shareWeixin() {
        // Session scene, which sends the share to a single chat.
        weixinShare(SendMessageToWX.Req.WXSceneSession);
    }

    @Override
    public void shareCircle() {
        // Timeline scene, which posts the share to the moments feed.
        weixinShare(SendMessageToWX.Req.WXSceneTimeline);
    }


    /**
     * Stores the response into shareBean before the share popup is shown. That order matters
     * because the popup's callbacks reach weixinShare, which reads the field. A null response
     * shows nothing, and a failure is silent.
     */
    private void getShareData() {
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getShareData(), new RequestCallBack<ShareBean>(context) {
            @Override
            protected void onSuccess(ShareBean shareBean) {
                if (shareBean != null) {
                    HomepageFragment.this.shareBean = shareBean;
                    sharePopup.showPopupWindow();
                }
            }

            @Override
            protected void onFailed(String message) {

            }
        });
    }

    private ShareBean shareBean;

    /**
     * Builds a webpage message from shareBean. Its description is the URL again, and its thumbnail
     * is decoded from a local drawable. The transaction is the current time in milliseconds, so
     * each send gets its own id.
     */
    private void weixinShare(int scene) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareBean.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareBean.getTitle();
        msg.description = shareBean.getUrl();
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.weixin_share);
        msg.setThumbImage(thumb);
        thumb.recycle();
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }


    /**
     * Starts every home request one after another without waiting. Callbacks may arrive in any
     * order, so no callback depends on another one's result.
     */
    public void getData() {
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().storeInfo(), new RequestCallBack<StoreInfoBean>(false) {
            @Override
            protected void onSuccess(StoreInfoBean storeInfo) {
                // The 商家优惠 button follows the store-info result. A non-null body puts it at index
                // 0, and a null body removes it.
                int shangjiaindex = -1;
                for (int m = 0; m < buttonBeanList.size(); m++) {
                    if (buttonBeanList.get(m).getName().equals("商家优惠")) {
                        shangjiaindex = m;
                        break;
                    }
                }
                if (storeInfo == null) {
                    if (shangjiaindex != -1) {
                        buttonBeanList.remove(shangjiaindex);
                    }

                } else {
                    if (shangjiaindex == -1) {
                        buttonBeanList.add(0, new HomepageFragment.ButtonBean("商家优惠", R.drawable.shangjia));
                    }
                }
                buttonRecyclerListAdapter.notifyDataSetChanged();

            }

            // A non-401 failure hides 商家优惠 like a null result does. Only 401 leads to login.
            @Override
            protected void onFailed(String message) {
                if (!message.equals("401")) {
                    int shangjiaindex = -1;
                    for (int m = 0; m < buttonBeanList.size(); m++) {
                        if (buttonBeanList.get(m).getName().equals("商家优惠")) {
                            shangjiaindex = m;
                            break;
                        }
                    }
                    if (shangjiaindex != -1) {
                        buttonBeanList.remove(shangjiaindex);
                    }

                    buttonRecyclerListAdapter.notifyDataSetChanged();
                } else {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });
        // Top slideshow. An empty list hides it, and the first slide's image also sets the banner
        // height.
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getBanner("首页顶部幻灯片"), new RequestCallBack<List<BannerBean>>() {
            @Override
            protected void onSuccess(List<BannerBean> data) {
                if (data.size() > 0) {
                    banner.setVisibility(View.VISIBLE);
                    banner.setDatas(data);
                    // Loads the first image as a bitmap only to measure it. The slides themselves
                    // are drawn by BannerImgAdapter.
                    Glide.with(context).asBitmap().load(data.get(0).getImage()).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            int height = resource.getHeight();
                            // Heights of 300 px or less keep the layout as is. A 420 px image
                            // gives the banner a 420 px height, and the guidance popup gets the
                            // same height.
                            if (height > 300) {
                                banner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                                guidancePopup.setHeight(height);
                            }

                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
                } else {
                    banner.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onFailed(String message) {
                // After a 401 the banner is still hidden, just like after any other failure.
                if (message.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
                banner.setVisibility(View.GONE);
            }
        });
        // Middle strip, drawn by Banner3ImgAdapter at a fixed 70 dp height. An empty list or a
        // failure hides it.
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getBanner("首页中部横幅幻灯片"), new RequestCallBack<List<BannerBean>>() {
            @Override
            protected void onSuccess(List<BannerBean> data) {
                if (data.size() > 0) {
                    banner3.setVisibility(View.VISIBLE);
                    banner3.setDatas(data);
                } else {
                    banner3.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onFailed(String message) {
                if (message.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
                banner3.setVisibility(View.GONE);
            }
        });
        // Scrolling-message banner, built as pages that each hold up to two messages.
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getGundong(), new RequestCallBack<List<GundongBean>>() {
            @Override
            protected void onSuccess(List<GundongBean> gundongBeanList) {
                if (gundongBeanList.size() > 0) {
                    banner1.setVisibility(View.VISIBLE);
                    // 每两条滚动消息为一页
                    List<List<GundongBean>> list = new ArrayList<>();
                    // The loop's own i++ plus the one inside step by two. With five messages the
                    // pages are [0,1], [2,3], [4], and the odd last page holds one item.
                    for (int i = 0; i < gundongBeanList.size(); i++) {
                        List<GundongBean> datas = new ArrayList<>();
                        datas.add(gundongBeanList.get(i));
                        i++;
                        if (i < gundongBeanList.size()) {
                            datas.add(gundongBeanList.get(i));
                        }
                        list.add(datas);
                    }

                    banner1.setDatas(list);
                } else {
                    banner1.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onFailed(String message) {
                if (message.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
                banner1.setVisibility(View.GONE);
            }
        });


        // The only request handed refreshLayout. It saves the returned token and user info, and it
        // copies four counts into static MainActivity fields that the statistics click reads
        // later.
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getUserInfo(), new RequestCallBack<HomePageUserBean>(refreshLayout) {
            @Override
            protected void onSuccess(HomePageUserBean homePageUserBean) {
                spUtils.putToken(homePageUserBean.getInfo().getToken());
                spUtils.putUserInfoBean(homePageUserBean.getInfo());
                MainActivity.moneyCount = homePageUserBean.getMoneyCount();
                MainActivity.arrears = homePageUserBean.getArrears();
                MainActivity.orderCount = homePageUserBean.getOrderCount();
                MainActivity.couponCount = homePageUserBean.getCouponCount();
                tv_moeneycounts.setText(homePageUserBean.getMoneyCount());
                tv_debt.setText(homePageUserBean.getArrears());
                tv_ordercounts.setText(homePageUserBean.getOrderCount());

                // Posting needs no subscription here. The "userInfo" event tells other subscribers
                // that the counts and the stored user info were just updated.
                EventBus.getDefault().post(new EventBusMessage("userInfo"));
            }

            @Override
            protected void onFailed(String message) {
                if (message.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }

            }
        });


        // Parking info has its own method because the handler's ten-second poll calls it as well.
        getParkingInfo();


        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getOrderList(2, "", "待缴费", "", 1, "", ""), new RequestCallBack<OrderBean>() {
            @Override
            protected void onSuccess(OrderBean data) {
                // Cleared first, so each refresh shows only the newest order. An empty result
                // hides the card without passing the cleared list to the adapter.
                orderList.clear();
                if (data.getData().size() > 0) {
                    ll_current_order.setVisibility(View.VISIBLE);
                    orderList.add(data.getData().get(0));
                    recyclerViewAdapter.setNewData(orderList);
                } else {
                    ll_current_order.setVisibility((View.GONE));
                }
            }

            @Override
            protected void onFailed(String message) {
                ll_current_order.setVisibility((View.GONE));
                if (message.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });

        // Unread badge. Counts from 1 to 99 are shown as numbers, 100 or more shows "99+" (150
        // gives "99+"), and 0 or less hides the badge.
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getMessageCount(), new RequestCallBack<MessageCountBean>() {
            @Override
            protected void onSuccess(MessageCountBean messageCountBean) {
                if (messageCountBean.getCount() > 0) {
                    tv_unreadcount.setVisibility(View.VISIBLE);

                    if (messageCountBean.getCount() < 100) {
                        tv_unreadcount.setText(messageCountBean.getCount() + "");
                    } else {
                        tv_unreadcount.setText("99+");
                    }
                } else {
                    tv_unreadcount.setVisibility(View.GONE);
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


        // tv_point is visible only while the server's current id differs from the one saved by the
        // last traffic click.
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getZixunPoint(), new RequestCallBack<ZiXinPointBean>() {
            @Override
            protected void onSuccess(ZiXinPointBean ziXinPointBean) {
                currentZiXunPointId = ziXinPointBean.getId();
                if (spUtils.getZixunPoint() == ziXinPointBean.getId()) {
                    tv_point.setVisibility(View.GONE);
                } else {
                    tv_point.setVisibility(View.VISIBLE);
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

    /**
     * Removing any pending message 2 first means the calls from onResume and from the poll cannot
     * leave two polls queued. Each response then queues exactly one new poll.
     */
    private void getParkingInfo() {
        handler.removeMessages(2);
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getParkInfo(), new RequestCallBack<CurrentPakingBean>(false) {
            @Override
            protected void onSuccess(CurrentPakingBean currentPakingBean) {
                // A non-null body fills every text field. The roadside or indoor layout is then
                // picked by park type.
                if (currentPakingBean != null) {
                    tv_parking_time.setText(currentPakingBean.getTime());
                    tv_into_time.setText("入场时间：" + currentPakingBean.getInTime());
                    tv_price.setText(currentPakingBean.getPrice());
                    tv_location.setText(currentPakingBean.getAddres());
                    tv_car_code.setText(currentPakingBean.getPlateNo());
                    tv_hint.setText("当前停车信息仅供参考");
                    parkType=currentPakingBean.getParkType();
                    page_id=currentPakingBean.getPage_id();
                    // "1" shows the indoor image, and "2" shows the roadside block with its space
                    // codes. Any other value updates the texts but leaves the visibility and the
                    // price image as they were.
                    if (currentPakingBean.getParkType().equals("1")) {
                        ll_roadside.setVisibility(View.GONE);
                        iv_indoor.setVisibility(View.VISIBLE);
                        tv_pricedic.setImageResource(R.drawable.price_desc);
                    } else if (currentPakingBean.getParkType().equals("2")) {
                        ll_roadside.setVisibility(View.VISIBLE);
                        iv_indoor.setVisibility(View.GONE);
                        tv_pricedic.setImageResource(R.drawable.price_desc1);
                        // setCompoundDrawables draws only with bounds already set, so the drawable
                        // gets its own minimum size first.
                        Drawable drawable = getResources().getDrawable(R.drawable.homepage_09);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置显示图片的位置
                        tv_parking2.setCompoundDrawables(null, drawable, null, null);
                        tv_parking2.setCompoundDrawablePadding(Util.dp2px(5));
                        // Up to three codes fill the three slots, and unused slots are blanked.
                        // With four codes the first three are shown, and an empty list clears all
                        // three.
                        if (currentPakingBean.getCode().size() > 0) {
                            switch (currentPakingBean.getCode().size()) {
                                case 1:
                                    tv_parking1.setText(currentPakingBean.getCode().get(0));
                                    tv_parking2.setText("");
                                    tv_parking3.setText("");
                                    break;
                                case 2:
                                    tv_parking1.setText(currentPakingBean.getCode().get(0));
                                    tv_parking2.setText(currentPakingBean.getCode().get(1));
                                    tv_parking3.setText("");
                                    break;
                                default:
                                    tv_parking1.setText(currentPakingBean.getCode().get(0));
                                    tv_parking2.setText(currentPakingBean.getCode().get(1));
                                    tv_parking3.setText(currentPakingBean.getCode().get(2));
                                    break;
                            }

                        } else {
                            tv_parking1.setText("");
                            tv_parking2.setText("");
                            tv_parking3.setText("");
                        }

                    }


                } else {
                    // A null body resets the card to its empty state and removes the drawable that
                    // park type "2" added.
                    ll_roadside.setVisibility(View.VISIBLE);
                    iv_indoor.setVisibility(View.GONE);
                    tv_parking_time.setText("0分钟");
                    tv_into_time.setText("入场时间：无");
                    tv_price.setText("0");
                    tv_location.setText("");
                    tv_car_code.setText("");
                    tv_parking2.setCompoundDrawables(null, null, null, null);
                    tv_parking1.setText("");
                    tv_parking2.setText("");
                    tv_parking3.setText("");
                    tv_hint.setText("");
                }
                // Polling continues every 10 s while a response, even an empty one, keeps
                // arriving and the page is shown. On a 401 it stops because the app moves to login.
                if (isResumed()) handler.sendEmptyMessageDelayed(2, 10000);
            }

            @Override
            protected void onFailed(String message) {
                if (message.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                } else {
                    // The next poll is queued before the views are reset, but only while resumed.
                    // A 401 queues nothing because the app moves to login.
                    if (isResumed()) handler.sendEmptyMessageDelayed(2, 10000);
                    ll_roadside.setVisibility(View.VISIBLE);
                    iv_indoor.setVisibility(View.GONE);
                    tv_parking_time.setText("0分钟");
                    tv_into_time.setText("入场时间：无");
                    tv_price.setText("0");
                    tv_location.setText("");
                    tv_car_code.setText("");
                    tv_parking2.setCompoundDrawables(null, null, null, null);
                    tv_parking1.setText("");
                    tv_parking2.setText("");
                    tv_parking3.setText("");
                    tv_hint.setText("");
                }
            }
        });
    }


    /**
     * One handler for all of the page's fixed click targets, dispatched by view id.
     */
    @OnClick({R.id.iv_qr_code, R.id.iv_message, R.id.tv_find_carport, R.id.tv_order, R.id.tv_pay, R.id.rl_traffic, R.id.tv_car_manage, R.id.tv_mydata,
            R.id.ll_mydata, R.id.tv_pricedic})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_qr_code:
                // Opens the scanner only after the camera permission is granted. A denial does
                // nothing.
                new PermissionUtil(context, new PermissionUtil.RequestPermissionCallBack() {
                    @Override
                    public void Success() {
                        readyGo(QRCodeActivity.class);
                    }

                    @Override
                    public void failed() {

                    }
                }).requestPermission(new String[]{Manifest.permission.CAMERA});

                break;
            case R.id.iv_message:
                readyGo(PushMessageActivity.class);
                break;
            case R.id.tv_find_carport:
                // Jumps happen only when the host activity implements OnJump. With any other host
                // the click is ignored.
                if (getActivity() instanceof OnJump) {
                    ((OnJump) getActivity()).jumpMap();
                }
                break;
            case R.id.tv_car_manage:
                readyGo(MyCarActivity.class);
                break;
            case R.id.tv_order:
                if (getActivity() instanceof OnJump) {
                    ((OnJump) getActivity()).jumpOrder("");
                }
                break;
            case R.id.tv_pay:
                readyGo(MyMemberActivity.class);
                break;
            // Saving the current point id here makes the next zixun fetch hide tv_point. If the
            // fetch has not returned yet, the saved id is 0.
            case R.id.rl_traffic:
                readyGo(TrafficActivity.class);
                spUtils.putZixunPoint(currentZiXunPointId);
                break;
            // parkType and page_id come from the last parking response. Before any response both
            // are empty in the query.
            case R.id.tv_pricedic:
                Bundle bundle=new Bundle();
                bundle.putString("url","https://app.parking.example/costDescription.html?type="+parkType+"&page_id="+page_id);
                readyGo(WebViewActivity.class,bundle);
                break;
            // Passes the counts that getUserInfo last copied into MainActivity, so the values are
            // those of the latest successful user-info response.
            case R.id.tv_mydata:
            case R.id.ll_mydata:
                Bundle data = new Bundle();
                data.putString("moneyCount", MainActivity.moneyCount);
                data.putString("arrears", MainActivity.arrears);
                data.putString("orderCount", MainActivity.orderCount);
                readyGo(StatisticsActivity.class, data);
                break;
        }
    }

    /**
     * Draws the top slideshow with 20 px rounded corners. A tap runs the action named by the
     * slide's getClickeven, using getEvendata as its argument.
     */
    private class BannerImgAdapter extends BannerAdapter<BannerBean, BannerImgAdapter.BannerViewHolder> {

        public BannerImgAdapter(List<BannerBean> mDatas) {
            super(mDatas);
        }

        class BannerViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;

            public BannerViewHolder(@NonNull View view) {
                super(view);
                imageView = view.findViewById(R.id.imageView);
            }
        }

        //创建ViewHolder
        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_img_layout, parent, false);
            return new BannerViewHolder(view);
        }

        @Override
        public void onBindView(BannerViewHolder holder, BannerBean data, int position, int size) {
            //绑定数据
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20));
            Glide.with(context).load(data.getImage()).apply(options).into(holder.imageView);

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A switch on a null String throws NullPointerException, so slides without an
                    // action are skipped here. Unknown action names fall through the switch and do
                    // nothing.
                    if (data.getClickeven() == null) {
                        return;
                    }
                    switch (data.getClickeven()) {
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
                            // An exception such as a malformed URI or no app to handle the view
                            // intent is printed, and the tap then does nothing.
                            try {
                                Uri uri = Uri.parse(data.getEvendata());
                                //创建Intent意图
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        case "打开充值页":
                            readyGo(RechargeActivity.class);
                            break;
                        // spUtils.getUseUni values 0, 2, 3 and 4 each show their own toast and
                        // stop. Any other value opens the mini program.
                        case "打开模块功能":
                            if (spUtils.getUseUni() == 0) {
                                ToastUtil.showToast("加载中，此功能需要读写权限，需要您同意授权");

                            } else if (spUtils.getUseUni() == 2) {
                                ToastUtil.showToast("资源解析失败，请联系管理员或重启应用");
                            } else if (spUtils.getUseUni() == 3) {
                                ToastUtil.showToast("资源下载失败，请联系管理员或重启应用");
                            } else if (spUtils.getUseUni() == 4) {
                                ToastUtil.showToast("该功能暂不支持，您需重启应用并授权存储功能");
                            } else {


                                // If no uniInfo is stored, the getAppid call throws inside the try
                                // below, and the exception is only printed.
                                UniInfo uniInfo = (UniInfo) spUtils.getUniInfo("uniInfo");

                                try {
                                    // The token is joined with "&", so evendata is expected to
                                    // already carry a query string.
                                    DCUniMPSDK.getInstance().openUniMP(context, uniInfo.getAppid(), data.getEvendata() + "&token=" + spUtils.getToken());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                    }
                }
            });

        }


    }


    /**
     * Grid entry with a label and a drawable id. The label also serves as the entry's key for
     * lookups and click dispatch.
     */
    private class ButtonBean {
        private String name;
        private int img;

        public ButtonBean(String name, int img) {
            this.name = name;
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getImg() {
            return img;
        }

        public void setImg(int img) {
            this.img = img;
        }
    }

    /**
     * Binds each entry's icon and label and gives the row a click listener. That listener switches
     * on the label string, so only the names listed below do anything.
     */
    private class ButtonRecyclerListAdapter extends BaseQuickAdapter<ButtonBean, BaseViewHolder> {

        public ButtonRecyclerListAdapter(List<ButtonBean> data) {
            super(R.layout.item_homepage_button_layout, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ButtonBean item) {
            LinearLayout linearLayout = helper.getView(R.id.ll_item);
            helper.setImageResource(R.id.iv_src, item.getImg());
            helper.setText(R.id.tv_button_name, item.getName());
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (item.getName()) {
                        case "ETC办理":
                            // The same getUseUni gating as the banner action: 0, 2, 3 and 4 each
                            // toast and stop, and any other value opens the mini program.
                            if (spUtils.getUseUni() == 0) {
                                ToastUtil.showToast("加载中，此功能需要读写权限，需要您同意授权");

                            } else if (spUtils.getUseUni() == 2) {
                                ToastUtil.showToast("资源解析失败，请联系管理员或重启应用");
                            } else if (spUtils.getUseUni() == 3) {
                                ToastUtil.showToast("资源下载失败，请联系管理员或重启应用");
                            } else if (spUtils.getUseUni() == 4) {
                                ToastUtil.showToast("该功能暂不支持，您需重启应用并授权存储功能");
                            } else {
                                UniInfo uniInfo = (UniInfo) spUtils.getUniInfo("uniInfo");
                                try {
                                    // Opens the stored ETC page path with the token joined by "&".
                                    // A missing uniInfo or page throws inside the try and is only
                                    // printed.
                                    DCUniMPSDK.getInstance().openUniMP(context, uniInfo.getAppid(), uniInfo.getPage().getEtc() + "&token=" + spUtils.getToken());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                         case "商家优惠":
                             if (spUtils.getUseUni() == 0) {
                                 ToastUtil.showToast("加载中，此功能需要读写权限，需要您同意授权");

                             } else if (spUtils.getUseUni() == 2) {
                                 ToastUtil.showToast("资源解析失败，请联系管理员或重启应用");
                             } else if (spUtils.getUseUni() == 3) {
                                 ToastUtil.showToast("资源下载失败，请联系管理员或重启应用");
                             } else if (spUtils.getUseUni() == 4) {
                                 ToastUtil.showToast("该功能暂不支持，您需重启应用并授权存储功能");
                             } else {
                                 UniInfo uniInfo = (UniInfo) spUtils.getUniInfo("uniInfo");

                                 try {
                                     // The returned handle is kept so the event callback below can
                                     // close this mini program once payment moves to the native
                                     // screen.
                                     IUniMP uniMP = DCUniMPSDK.getInstance().openUniMP(context, uniInfo.getAppid(), uniInfo.getPage().getStore() + "&token=" + spUtils.getToken());
                                     // Registered after each open. An "openOrderPay" event turns
                                     // args into a fastjson object, and its price and billCode go
                                     // to AffirmPayActivity as "money" and "billCode". Other event
                                     // names are ignored.
                                     DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new IOnUniMPEventCallBack() {
                                         @Override
                                         public void onUniMPEventReceive(String appid, String eventName, Object args, DCUniMPJSCallback dcUniMPJSCallback) {
                                             if (eventName.equals("openOrderPay")) {
                                                 JSONObject jsonObject = (JSONObject) JSONObject.toJSON(args);
                                                 Bundle bundle = new Bundle();
                                                 bundle.putString("money", jsonObject.getString("price"));
                                                 bundle.putString("billCode", jsonObject.getString("billCode"));
                                                 readyGo(AffirmPayActivity.class, bundle);
                                                 try {
                                                     // Closed after AffirmPayActivity is launched, so the
                                                     // user lands on the native payment screen rather
                                                     // than back in the mini program.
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
                             }
                            break;

                        case "电子发票":
                            readyGo(MyInvoiceActivity.class);
                            break;
                        case "代缴费":
                            if (spUtils.getUseUni() == 0) {
                                ToastUtil.showToast("加载中，此功能需要读写权限，需要您同意授权");

                            } else if (spUtils.getUseUni() == 2) {
                                ToastUtil.showToast("资源解析失败，请联系管理员或重启应用");
                            } else if (spUtils.getUseUni() == 3) {
                                ToastUtil.showToast("资源下载失败，请联系管理员或重启应用");
                            } else if (spUtils.getUseUni() == 4) {
                                ToastUtil.showToast("该功能暂不支持，您需重启应用并授权存储功能");
                            } else {
                                UniInfo uniInfo = (UniInfo) spUtils.getUniInfo("uniInfo");
                                try {
                                    // The same flow as 商家优惠, but it opens the daijiaofei page
                                    // instead of the store page.
                                    IUniMP uniMP = DCUniMPSDK.getInstance().openUniMP(context, uniInfo.getAppid(), uniInfo.getPage().getDaijiaofei() + "&token=" + spUtils.getToken());

                                    DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new IOnUniMPEventCallBack() {
                                        @Override
                                        public void onUniMPEventReceive(String appid, String eventName, Object args, DCUniMPJSCallback dcUniMPJSCallback) {
                                            if (eventName.equals("openOrderPay")) {
                                                JSONObject jsonObject = (JSONObject) JSONObject.toJSON(args);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("money", jsonObject.getString("price"));
                                                bundle.putString("billCode", jsonObject.getString("billCode"));
                                                readyGo(AffirmPayActivity.class, bundle);
                                                try {
                                                    uniMP.closeUniMP();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    // Unlike the store flow, a failed close here also
                                                    // shows the exception message in a toast.
                                                    ToastUtil.showToast("Exception:" + e.getMessage());
                                                }
                                            }
                                        }
                                    });

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case "市民监督":
                            if (spUtils.getUseUni() == 0) {
                                ToastUtil.showToast("加载中，此功能需要读写权限，需要您同意授权");

                            } else if (spUtils.getUseUni() == 2) {
                                ToastUtil.showToast("资源解析失败，请联系管理员或重启应用");
                            } else if (spUtils.getUseUni() == 3) {
                                ToastUtil.showToast("资源下载失败，请联系管理员或重启应用");
                            } else if (spUtils.getUseUni() == 4) {
                                ToastUtil.showToast("该功能暂不支持，您需重启应用并授权存储功能");
                            } else {
                                UniInfo uniInfo = (UniInfo) spUtils.getUniInfo("uniInfo");
                                try {
                                    // Opens the jiandu page with no event callback, so nothing
                                    // comes back from it.
                                    DCUniMPSDK.getInstance().openUniMP(context, uniInfo.getAppid(), uniInfo.getPage().getJiandu() + "&token=" + spUtils.getToken());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;

                        case "无感支付":
                            if (spUtils.getUseUni() == 0) {
                                ToastUtil.showToast("加载中，此功能需要读写权限，需要您同意授权");

                            } else if (spUtils.getUseUni() == 2) {
                                ToastUtil.showToast("资源解析失败，请联系管理员或重启应用");
                            } else if (spUtils.getUseUni() == 3) {
                                ToastUtil.showToast("资源下载失败，请联系管理员或重启应用");
                            } else if (spUtils.getUseUni() == 4) {
                                ToastUtil.showToast("该功能暂不支持，您需重启应用并授权存储功能");
                            } else {
                                UniInfo uniInfo = (UniInfo) spUtils.getUniInfo("uniInfo");

                                try {
                                    // Opens the payStart page. Like 市民监督, it registers no event
                                    // callback.
                                    DCUniMPSDK.getInstance().openUniMP(context, uniInfo.getAppid(), uniInfo.getPage().getPayStart() + "&token=" + spUtils.getToken());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;

                    }
                }
            });
        }
    }


    /**
     * Middle banner. Its tap actions are the same as BannerImgAdapter's, but each image is forced
     * to full width and 70 dp height.
     */
    private class Banner3ImgAdapter extends BannerAdapter<BannerBean, Banner3ImgAdapter.BannerViewHolder> {

        public Banner3ImgAdapter(List<BannerBean> mDatas) {
            super(mDatas);
        }

        class BannerViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;

            public BannerViewHolder(@NonNull View view) {
                super(view);
                imageView = view.findViewById(R.id.imageView);
                // Set in the holder, so the 70 dp height overrides the inflated item layout for
                // every slide of this banner.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dp2px(70));
                imageView.setLayoutParams(layoutParams);
            }
        }

        //创建ViewHolder
        @Override
        public Banner3ImgAdapter.BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_img_layout, parent, false);
            return new Banner3ImgAdapter.BannerViewHolder(view);
        }

        @Override
        public void onBindView(Banner3ImgAdapter.BannerViewHolder holder, BannerBean data, int position, int size) {
            //绑定数据
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20));
            Glide.with(context).load(data.getImage()).apply(options).into(holder.imageView);

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (data.getClickeven() == null) {
                        return;
                    }
                    switch (data.getClickeven()) {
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
                                //创建Intent意图
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        case "打开充值页":
                            readyGo(RechargeActivity.class);
                            break;
                        case "打开模块功能":
                            if (spUtils.getUseUni() == 0) {
                                ToastUtil.showToast("加载中，此功能需要读写权限，需要您同意授权");

                            } else if (spUtils.getUseUni() == 2) {
                                ToastUtil.showToast("资源解析失败，请联系管理员或重启应用");
                            } else if (spUtils.getUseUni() == 3) {
                                ToastUtil.showToast("资源下载失败，请联系管理员或重启应用");
                            } else if (spUtils.getUseUni() == 4) {
                                ToastUtil.showToast("该功能暂不支持，您需重启应用并授权存储功能");
                            } else {
                                UniInfo uniInfo = (UniInfo) spUtils.getUniInfo("uniInfo");

                                try {
                                    DCUniMPSDK.getInstance().openUniMP(context, uniInfo.getAppid(), data.getEvendata() + "&token=" + spUtils.getToken());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                    }
                }
            });

        }


    }


    /**
     * Each page is a list of one or two scrolling messages, as grouped by getData.
     */
    private class AdvBannerAdapter extends BannerAdapter<List<GundongBean>, AdvBannerAdapter.ViewHolder> {
        public AdvBannerAdapter(List<List<GundongBean>> mDatas) {
            super(mDatas);
        }

        @Override
        public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_text_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindView(ViewHolder holder, List<GundongBean> gundongBeans, int position, int size) {
            // Index 0 always exists, because getData's pairing never builds an empty page.
            holder.tv_1.setText(gundongBeans.get(0).getText());
            // A page may hold one message when the count is odd. Its second line is then cleared,
            // so a recycled holder does not keep the previous page's message.
            if (gundongBeans.size() > 1) {
                holder.tv_2.setText(gundongBeans.get(1).getText());
            } else {
                holder.tv_2.setText("");
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_1, tv_2;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_1 = itemView.findViewById(R.id.tv_1);
                tv_2 = itemView.findViewById(R.id.tv_2);
            }
        }
    }

    private List<ImageView> imageList;


    private AdvRecharge advRecharge;


    /**
     * Shows at most one popup advertisement per call. It picks the first entry whose local show
     * count is still below its shownumber.
     */
    private void getAdv() {
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getBanner("首页弹窗"), new RequestCallBack<List<BannerBean>>() {
            @Override
            protected void onSuccess(List<BannerBean> data) {
                if (data.size() > 0) {
                    BannerBean bannerBean = null;
                    for (int i = 0; i < data.size(); i++) {
                        // The count is kept per entry under "homepageid" plus the id. For example,
                        // with shownumber 3 and a stored count of 1, the count becomes 2 and this
                        // entry is chosen.
                        if (spUtils.getLunchGG("homepageid" + data.get(i).getId()) < data.get(i).getShownumber()) {
                            spUtils.putLunchGG("homepageid" + data.get(i).getId(), spUtils.getLunchGG("homepageid" + data.get(i).getId()) + 1);
                            bannerBean = data.get(i);
                            break;
                        }
                    }
                    // The count has already been raised by this point, so an entry whose getS is 0
                    // or less uses up a show without any popup appearing.
                    if (bannerBean != null && bannerBean.getS() > 0) {
                        advPopup.showPopupWindow(bannerBean);
                    }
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


    /**
     * Sends the installed versionCode and "android" to the update endpoint. If the package info
     * cannot be read, it returns early and queues no advertisement message.
     */
    private void checkUpdates() {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return;
        }

        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().appUpdate(packageInfo.versionCode + "", "android"), new RequestCallBack<AppUpdateBean>(false) {
            @Override
            protected void onSuccess(AppUpdateBean appUpdateBean) {
                // When an update is returned, the chain waits for the popup. Declining it calls
                // onCancleUpdateApp, which queues message 1. A null body queues message 1 straight
                // away.
                if (appUpdateBean != null) {
                    appUpdatePopup.setData(appUpdateBean.isForce(), appUpdateBean.getText(), appUpdateBean.getApk());
                    appUpdatePopup.showPopupWindow();
                } else {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            protected void onFailed(String message) {
                // Every failure, including 401, moves straight on to the advertisement popup.
                handler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    public void onCancleUpdateApp() {
        // Declining the update continues the startup chain with the advertisement popup.
        handler.sendEmptyMessage(1);
    }

    // 0：引导图或检查更新，1：首页弹窗，2：刷新停车信息，3：刷新小程序入口按钮
    private Handler handler = new Handler() {
        // initData queues cases 0 and 3 once, case 1 comes from the update path, and
        // getParkingInfo queues case 2 for itself.
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    // The flag is cleared before showing, so the guidance appears only once. Later
                    // launches go straight to the update check.
                    if (spUtils.isGuidanceImg()) {
                        spUtils.setGuidanceImg(false);
                        guidancePopup.showPopupWindow();
                    } else {
                        checkUpdates();
                    }
                    break;
                case 1:
                    getAdv();
                    break;
                case 2:
                    getParkingInfo();
                    break;
                case 3:
                    // Reads the stored uniInfo, which may be null. setUniButtons then removes all
                    // three optional buttons.
                    UniInfo uniInfo = (UniInfo) spUtils.getUniInfo("uniInfo");
                    setUniButtons(uniInfo);
                    break;
            }
        }
    };

    @Override
    protected boolean isBindEventBus() {
        // Returns false, so the fragment never subscribes to EventBus. It only posts the
        // "userInfo" event from getUserInfo.
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.homapage_fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops any queued poll. A parking response that arrives while paused sees isResumed() as
        // false and queues nothing, so polling stays stopped until onResume.
        handler.removeMessages(2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Clears every pending message, including the parts of the startup chain that have not
            // run yet, so none of them touches views after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
