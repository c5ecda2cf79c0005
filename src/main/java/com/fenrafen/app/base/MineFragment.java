/*
 * Builds the user's profile page: avatar, nickname, balance, coupon count and app version, plus
 * rows that open screens or mini programs. In initData a queued handler message reads the stored
 * UniInfo and hides each of five mini-program rows whose page path is empty. A "userInfo" EventBus
 * message makes it re-read the stored profile. Tapping a mini-program row checks a stored status
 * code, then opens that row's page with the login token appended. Sharing first fetches a
 * ShareBean from the server and shows a popup, whose callbacks send a WeChat webpage message built
 * from that bean.
 */
package com.fenrafen.app.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenrafen.app.R;
import com.fenrafen.app.mine.AboutMineActivity;
import com.fenrafen.app.mine.FeedBackActivity;
import com.fenrafen.app.mine.MyCarActivity;
import com.fenrafen.app.mine.MyCenterActivity;
import com.fenrafen.app.mine.MyInvoiceActivity;
import com.fenrafen.app.mine.MyMemberActivity;
import com.fenrafen.app.mine.MycouponActivity;
import com.fenrafen.app.popupwindow.SharePopup;
import com.fenrafen.app.utils.Contacts;
import com.fenrafen.app.utils.EventBusMessage;
import com.fenrafen.baselibrary.base.BaseFragment;
import com.fenrafen.baselibrary.bean.ShareBean;
import com.fenrafen.baselibrary.bean.UniInfo;
import com.fenrafen.baselibrary.bean.UserInfoBean;
import com.fenrafen.baselibrary.glide.GlideUtil;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;
import com.fenrafen.baselibrary.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.io.ByteArrayOutputStream;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements SharePopup.ShareCallBack so the popup created in initView can call shareWeixin and
 * shareCircle back on this fragment.
 */
public class MineFragment extends BaseFragment implements SharePopup.ShareCallBack {
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.tv_nickName)
    TextView tv_nickName;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_coupon)
    TextView tv_coupon;
    @BindView(R.id.iv_avart)
    CircleImageView iv_avart;
    @BindView(R.id.rl_fanli)
    RelativeLayout rl_fanli;
    @BindView(R.id.rl_hezuo)
    RelativeLayout rl_hezuo;
    @BindView(R.id.rl_cuishou)
    RelativeLayout rl_cuishou;
    @BindView(R.id.rl_kefu)
    RelativeLayout rl_kefu;
    @BindView(R.id.rl_kaizha)
    RelativeLayout rl_kaizha;
    @BindView(R.id.root_view)
    LinearLayout root_view;
    /**
     * Created and registered in initView; weixinShare sends through it, so initView must have run
     * before any share callback fires.
     */
    private IWXAPI api;
    /**
     * Set only on a successful getShareData call, just before the popup is shown, so the share
     * callbacks that read it run after it holds a fetched bean.
     */
    private ShareBean shareBean;
    private SharePopup sharePopup;
    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * fragment; only what == 3 does work, the rest are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // Reads the stored UniInfo fresh on every message, so the rows follow whatever
                    // was last saved under the "uniInfo" key.
                    UniInfo uniInfo = (UniInfo) spUtils.getUniInfo("uniInfo");
                    setShowView(uniInfo);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Passes the type through the arguments Bundle so it is restored with the fragment when the
     * system recreates it.
     */
    public static MineFragment newInstance(String type) {
        MineFragment fragment = new MineFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.mine_fragment;
    }

    @Override
    protected void initView() {
        // The same app id is used to create the API object and to register it, and sendReq in
        // weixinShare goes through this instance.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The popup is anchored to root_view and gets this fragment as its callback target.
        sharePopup = new SharePopup(context, root_view, this);
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        // Looks up this app's own package to show its versionName, e.g. "2.1" becomes "版本：V2.1";
        // if the lookup fails the label keeps its layout text.
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            tv_version.setText("版本：V" + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected void initData() {
        // Even with zero delay the message is queued, so setShowView runs on a later pass of the
        // looper, after the rest of initData has filled in the profile.
        handler.sendEmptyMessageDelayed(3, 0);
        UserInfoBean userInfoBean = spUtils.getUserInfoBean();
        // The coupon count is read from a static field on MainActivity, so the label is only as
        // current as that field at this moment.
        GlideUtil.glideLoadHead(context, userInfoBean.getAvatar(), iv_avart);
        tv_nickName.setText(userInfoBean.getNickname());
        tv_money.setText(userInfoBean.getMoney());
        tv_coupon.setText(MainActivity.couponCount);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onMessageEvent(EventBusMessage event) {
        // Only the "userInfo" message is handled; it repeats the profile fill from initData but
        // leaves row visibility alone.
        if (event.getMessage().equals("userInfo")) {
            UserInfoBean userInfoBean = spUtils.getUserInfoBean();
            GlideUtil.glideLoadHead(context, userInfoBean.getAvatar(), iv_avart);
            tv_nickName.setText(userInfoBean.getNickname());
            tv_money.setText(userInfoBean.getMoney());
            tv_coupon.setText(MainActivity.couponCount);
        }
    }

    /**
     * Returns early when rl_fanli is null, which happens when the views are not bound. Each of the
     * five rows is shown only when UniInfo, its page and that row's own path are all non-empty.
     * For example, a page with fanli "pages/a" and an empty kefu shows the 返利 row and hides the 客服
     * row.
     */
    public void setShowView(UniInfo uniInfo) {
        if (rl_fanli == null) {
            return;
        }
        if (uniInfo != null && uniInfo.getPage() != null && !TextUtils.isEmpty(uniInfo.getPage().getFanli())) {
            rl_fanli.setVisibility(View.VISIBLE);
        } else {
            rl_fanli.setVisibility(View.GONE);
        }
        if (uniInfo != null && uniInfo.getPage() != null && !TextUtils.isEmpty(uniInfo.getPage().getHezuo())) {
            rl_hezuo.setVisibility(View.VISIBLE);
        } else {
            rl_hezuo.setVisibility(View.GONE);
        }
        if (uniInfo != null && uniInfo.getPage() != null && !TextUtils.isEmpty(uniInfo.getPage().getCuishou())) {
            rl_cuishou.setVisibility(View.VISIBLE);
        } else {
            rl_cuishou.setVisibility(View.GONE);
        }
        if (uniInfo != null && uniInfo.getPage() != null && !TextUtils.isEmpty(uniInfo.getPage().getKefu())) {
            rl_kefu.setVisibility(View.VISIBLE);
        } else {
            rl_kefu.setVisibility(View.GONE);
        }
        if (uniInfo != null && uniInfo.getPage() != null && !TextUtils.isEmpty(uniInfo.getPage().getKaizha())) {
            rl_kaizha.setVisibility(View.VISIBLE);
        } else {
            rl_kaizha.setVisibility(View.GONE);
        }
    }

    /**
     * The two coupon entries share one request code, and iv_set and rl_mycenter open the same screen.
     */
    @OnClick({R.id.iv_set, R.id.rl_mycenter, R.id.rl_share, R.id.rl_mycar, R.id.rl_myinvoice, R.id.rl_mymember, R.id.ll_coupon, R.id.rl_myopinion, R.id.rl_aboutme, R.id.rl_mycoupon, R.id.rl_fanli, R.id.rl_hezuo, R.id.rl_cuishou, R.id.rl_kefu, R.id.rl_kaizha})
    public void onclick(View v) {
        // Several ids lead to the same place: the settings icon and the center row both open
        // MyCenterActivity, and both coupon ids start MycouponActivity for a result.
        switch (v.getId()) {
            case R.id.iv_set:       //设置
                readyGo(MyCenterActivity.class);
                break;
            case R.id.rl_mycenter:       //个人中心
                readyGo(MyCenterActivity.class);
                break;
            case R.id.rl_share:        //分享
                getShareData();
                break;
            case R.id.rl_mycoupon:        //优惠券
                // This request code is what onActivityResult matches to pass a chosen coupon up to
                // the host activity.
                readyGoForResult(MycouponActivity.class, Contacts.COUPON);
                break;
            case R.id.ll_coupon:        //优惠券
                readyGoForResult(MycouponActivity.class, Contacts.COUPON);
                break;
            case R.id.rl_mycar:        //我的车辆
                readyGo(MyCarActivity.class);
                break;
            case R.id.rl_myinvoice:        //开票记录
                readyGo(MyInvoiceActivity.class);
                break;
            case R.id.rl_mymember:        //我的会员
                readyGo(MyMemberActivity.class);
                break;
            case R.id.rl_myopinion:        //意见反馈
                readyGo(FeedBackActivity.class);
                break;
            case R.id.rl_aboutme:        //关于我们
                readyGo(AboutMineActivity.class);
                break;
            case R.id.rl_fanli:    //返利
                // The status is read again for each check. Values 0, 2, 3 and 4 each show their
                // own toast and stop. Any other value, including 1, goes on to open the mini
                // program.
                if (spUtils.getUseUni() == 0) {
                    ToastUtil.showToast("加载中，此功能需要读写权限，需要您同意授权");
                    return;
                }
                if (spUtils.getUseUni() == 2) {
                    ToastUtil.showToast("资源解析失败，请联系管理员或重启应用");
                    return;
                }
                if (spUtils.getUseUni() == 3) {
                    ToastUtil.showToast("资源下载失败，请联系管理员或重启应用");
                    return;
                }
                if (spUtils.getUseUni() == 4) {
                    ToastUtil.showToast("该功能暂不支持，您需重启应用并授权存储功能");
                    return;
                }
                // The stored page path gets "&token=" plus the saved token, so "pages/a?x=1" with
                // token "t" becomes "pages/a?x=1&token=t". Any exception here, including a null
                // UniInfo or page, is printed and swallowed, so the tap shows nothing.
                UniInfo uniInfo = (UniInfo) spUtils.getUniInfo("uniInfo");
                try {
                    DCUniMPSDK.getInstance().openUniMP(context, uniInfo.getAppid(), uniInfo.getPage().getFanli() + "&token=" + spUtils.getToken());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same status checks and open sequence as the 返利 row, using the hezuo page path.
            case R.id.rl_hezuo:    //合作
                if (spUtils.getUseUni() == 0) {
                    ToastUtil.showToast("加载中，此功能需要读写权限，需要您同意授权");
                    return;
                }
                if (spUtils.getUseUni() == 2) {
                    ToastUtil.showToast("资源解析失败，请联系管理员或重启应用");
                    return;
                }
                if (spUtils.getUseUni() == 3) {
                    ToastUtil.showToast("资源下载失败，请联系管理员或重启应用");
                    return;
                }
                if (spUtils.getUseUni() == 4) {
                    ToastUtil.showToast("该功能暂不支持，您需重启应用并授权存储功能");
                    return;
                }
                UniInfo uniInfo1 = (UniInfo) spUtils.getUniInfo("uniInfo");
                try {
                    DCUniMPSDK.getInstance().openUniMP(context, uniInfo1.getAppid(), uniInfo1.getPage().getHezuo() + "&token=" + spUtils.getToken());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same status checks and open sequence as the 返利 row, using the cuishou page path.
            case R.id.rl_cuishou:    //催收
                if (spUtils.getUseUni() == 0) {
                    ToastUtil.showToast("加载中，此功能需要读写权限，需要您同意授权");
                    return;
                }
                if (spUtils.getUseUni() == 2) {
                    ToastUtil.showToast("资源解析失败，请联系管理员或重启应用");
                    return;
                }
                if (spUtils.getUseUni() == 3) {
                    ToastUtil.showToast("资源下载失败，请联系管理员或重启应用");
                    return;
                }
                if (spUtils.getUseUni() == 4) {
                    ToastUtil.showToast("该功能暂不支持，您需重启应用并授权存储功能");
                    return;
                }
                UniInfo uniInfo2 = (UniInfo) spUtils.getUniInfo("uniInfo");
                try {
                    DCUniMPSDK.getInstance().openUniMP(context, uniInfo2.getAppid(), uniInfo2.getPage().getCuishou() + "&token=" + spUtils.getToken());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same status checks and open sequence as the 返利 row, using the kefu page path.
            case R.id.rl_kefu:    //客服
                if (spUtils.getUseUni() == 0) {
                    ToastUtil.showToast("加载中，此功能需要读写权限，需要您同意授权");
                    return;
                }
                if (spUtils.getUseUni() == 2) {
                    ToastUtil.showToast("资源解析失败，请联系管理员或重启应用");
                    return;
                }
                if (spUtils.getUseUni() == 3) {
                    ToastUtil.showToast("资源下载失败，请联系管理员或重启应用");
                    return;
                }
                if (spUtils.getUseUni() == 4) {
                    ToastUtil.showToast("该功能暂不支持，您需重启应用并授权存储功能");
                    return;
                }
                UniInfo uniInfo3 = (UniInfo) spUtils.getUniInfo("uniInfo");
                try {
                    DCUniMPSDK.getInstance().openUniMP(context, uniInfo3.getAppid(), uniInfo3.getPage().getKefu() + "&token=" + spUtils.getToken());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same status checks and open sequence as the 返利 row, using the kaizha page path.
            case R.id.rl_kaizha:    //开闸
                if (spUtils.getUseUni() == 0) {
                    ToastUtil.showToast("加载中，此功能需要读写权限，需要您同意授权");
                    return;
                }
                if (spUtils.getUseUni() == 2) {
                    ToastUtil.showToast("资源解析失败，请联系管理员或重启应用");
                    return;
                }
                if (spUtils.getUseUni() == 3) {
                    ToastUtil.showToast("资源下载失败，请联系管理员或重启应用");
                    return;
                }
                if (spUtils.getUseUni() == 4) {
                    ToastUtil.showToast("该功能暂不支持，您需重启应用并授权存储功能");
                    return;
                }
                UniInfo uniInfo4 = (UniInfo) spUtils.getUniInfo("uniInfo");
                try {
                    DCUniMPSDK.getInstance().openUniMP(context, uniInfo4.getAppid(), uniInfo4.getPage().getKaizha() + "&token=" + spUtils.getToken());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the coupon request is forwarded. A null Intent passes an empty coupon
        // string. The coupon is dropped when the host activity does not implement OnJump.
        if (requestCode == Contacts.COUPON && resultCode == Activity.RESULT_OK) {
            String coupon = "";
            if (data != null) {
                // getStringExtra returns null when the "coupon" extra is absent, so jumpOrder can
                // receive null here as well as the empty default.
                coupon = data.getStringExtra("coupon");
            }
            if (getActivity() instanceof OnJump) {
                ((OnJump) getActivity()).jumpOrder(coupon);
            }
        }
    }

    private void getShareData() {
        // The popup opens only after the request succeeds with a non-null body. The empty onFailed
        // adds no handling of its own, so a failed request leaves the popup closed.
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getShareData(), new RequestCallBack<ShareBean>(context) {
            @Override
            protected void onSuccess(ShareBean data) {
                if (data != null) {
                    shareBean = data;
                    sharePopup.showPopupWindow();
                }
            }

            @Override
            protected void onFailed(String msg) {

            }
        });
    }

    /**
     * Sends through the system chooser. The body is the title directly followed by the url with no
     * separator: title "T" and url "U" give "TU". FLAG_ACTIVITY_NEW_TASK is set on the inner send
     * intent.
     */
    private void share(ShareBean shareBean) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, TextUtils.isEmpty(shareBean.getTitle()) ? "标题" : "");
        intent.putExtra(Intent.EXTRA_TEXT, shareBean.getTitle() + shareBean.getUrl());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, "分享到"));
    }

    //到微信分享
    private void weixinShare(int scene) {
        // Builds a webpage message from shareBean: the url is both the link and the description,
        // the title is the heading, and scene picks the destination passed in by the caller.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareBean.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareBean.getTitle();
        msg.description = shareBean.getUrl();
        //分享缩略图
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.weixin_share);
        msg.setThumbImage(bmp);
        bmp.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction string that tags this
        // request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    //Bitmap 转为 JPEG 字节数组
    public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect on the buffer already copied into
            // result.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //拨打电话
    private void callPhone() {
        // ACTION_DIAL only opens the dialer with the number filled in and leaves the call to the
        // user, so no call permission is involved.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + "400-0000000");
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void shareWeixin() {
        // WXSceneSession sends the webpage to a WeChat chat.
        weixinShare(SendMessageToWX.Req.WXSceneSession);
    }

    @Override
    public void shareCircle() {
        // WXSceneTimeline posts the webpage to the WeChat Moments timeline.
        weixinShare(SendMessageToWX.Req.WXSceneTimeline);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued what == 3 message so setShowView does not run after destroy;
        // setShowView's own null check covers a message that runs once the views are unbound.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }
}
