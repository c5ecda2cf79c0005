/*
 * Startup screen that takes one of two paths, chosen by the saved first-launch flag. On a first
 * launch the agreement panel is shown. Accepting it clears the flag, initializes the mini-program
 * SDK and, from the SDK's callback, opens the login screen. On later launches initData fetches
 * launch banners and shows one that still has impressions left, with a skippable countdown; login
 * then exchanges the stored session for a token and opens either the main screen or the login
 * screen. The countdown timer and the flags isTimerFinish and isCanJump are shared between the
 * timer callbacks and the skip button.
 */
package com.fenrafen.app.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.igexin.sdk.PushManager;
import com.fenrafen.app.R;
import com.fenrafen.app.homepage.WebViewActivity;
import com.fenrafen.app.login_register.AgreementActivity;
import com.fenrafen.app.login_register.LoginRegisterActivity;
import com.fenrafen.baselibrary.base.BaseActivity;
import com.fenrafen.baselibrary.base.BaseApplication;
import com.fenrafen.baselibrary.bean.BannerBean;
import com.fenrafen.baselibrary.bean.TokenBean;
import com.fenrafen.baselibrary.glide.GlideUtil;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;
import com.fenrafen.baselibrary.utils.Util;

import io.dcloud.common.util.RuningAcitvityUtil;
import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback;
import io.dcloud.feature.sdk.MenuActionSheetItem;

import java.util.ArrayList;
import java.util.List;

public class LaunchActivity extends BaseActivity {
    @BindView(R.id.RL_launch)
    RelativeLayout RL_launch;
    @BindView(R.id.iv_launch)
    ImageView iv_launch;
    @BindView(R.id.tv_jump)
    TextView tv_jump;

    @BindView(R.id.rl_agreement)
    RelativeLayout rl_agreement;

    @BindView(R.id.RL_guide)
    RelativeLayout RL_guide;
    @BindView(R.id.viewpage)
    ViewPager viewPage;
    @BindView(R.id.LL_point)
    LinearLayout LL_point;
    @BindView(R.id.tv_enterapp)
    TextView tv_enterapp;

    /**
     * Set when a timer tick reports under one second left. After that the skip button does
     * nothing, and onFinish is left to call login.
     */
    private boolean isTimerFinish=false;
    /**
     * Cleared on the first skip tap, so repeated taps cannot start login more than once.
     */
    private boolean isCanJump=true;
    /**
     * Created only when a banner with a positive display time is shown. Otherwise it stays null,
     * which onDestroy and the skip handler both check.
     */
    private CountDownTimer timer;

    @Override
    protected int setLayout() {
        return R.layout.launch_activity;
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void initView() {
        launchView();
    }

    @Override
    protected void initData() {
        // Banners are fetched only after the agreement has been accepted. On a first launch the
        // screen waits for the agreement buttons instead.
        if (!spUtils.isFirstLaunch()){
            //请求广告数据
            RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getBanner("启动画面"), new RequestCallBack<List<BannerBean>>() {
                @Override
                protected void onSuccess(List<BannerBean> data) {
                    if (data.size()>0){
                        BannerBean currentBannerBean=null;
                        // Takes the first banner, in server order, whose show counter stored under
                        // "lunchid"+id is still below its shownumber, and increments that counter.
                        // Example: banner A with shownumber 2 and a count of 2 is skipped; banner
                        // B with shownumber 3 and a count of 0 is chosen, its count becomes 1, and
                        // B can appear on two more launches.
                        for (int i = 0; i < data.size(); i++) {
                            if (spUtils.getLunchGG("lunchid"+data.get(i).getId())<data.get(i).getShownumber()){
                                spUtils.putLunchGG("lunchid"+data.get(i).getId(),spUtils.getLunchGG("lunchid"+data.get(i).getId())+1);
                                currentBannerBean=data.get(i);
                                break;
                            }
                        }
                        if (currentBannerBean!=null){
                            Glide.with(context).load(currentBannerBean.getImage()).centerCrop().into(iv_launch);
                            // getS() is the display time in seconds. A value of 0 or less skips
                            // the countdown and goes straight to login in the else branch, even
                            // though the image load has already started.
                            if (!spUtils.isFirstLaunch() && currentBannerBean.getS()>0){
                                tv_jump.setVisibility(View.VISIBLE);
                                // Counts down getS()*1000 ms with one tick per second. For
                                // getS()=5 that is 5000 ms, and onFinish calls login at the end
                                // unless a skip tap cancelled the timer first.
                                timer=new CountDownTimer(currentBannerBean.getS()*1000,1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // Integer division makes this true only when under 1000 ms
                                        // remain, e.g. 999/1000 = 0. It marks the point after
                                        // which skip no longer competes with onFinish.
                                        if (millisUntilFinished/1000==0){
                                            isTimerFinish=true;
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        login();
                                    }
                                };
                                timer.start();
                                // Effectively final copy so the click listener can capture the
                                // chosen banner. The tap handler is installed only on this
                                // positive-time branch.
                                BannerBean finalCurrentBannerBean = currentBannerBean;
                                iv_launch.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The tap action is chosen by the server's clickeven text,
                                        // and any other value, or none, does nothing. Exceptions
                                        // are printed and swallowed so a bad URL cannot crash the
                                        // launch screen.
                                        if (finalCurrentBannerBean.getClickeven() == null) {
                                            return;
                                        }
                                        switch (finalCurrentBannerBean.getClickeven()){
                                            // Opens the evendata address in the in-app
                                            // WebViewActivity, passed under the "url" extra.
                                            case "打开URL":
                                                try {
                                                    Bundle bundle=new Bundle();
                                                    bundle.putString("url", finalCurrentBannerBean.getEvendata());
                                                    readyGo(WebViewActivity.class, bundle);
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }

                                                break;
                                            // Hands evendata to whatever activity handles
                                            // ACTION_VIEW for that URI. If none resolves it, the
                                            // exception is caught below.
                                            case "外部浏览器":
                                                try {
                                                    Uri uri = Uri.parse(finalCurrentBannerBean.getEvendata());
                                                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                                                    context.startActivity(intent);
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }

                                                break;
                                        }
                                    }
                                });
                            }else{
                                if (!spUtils.isFirstLaunch())  {
                                    login();
                                }
                            }
                        }else{
                            // No banner has impressions left, so login starts without showing an
                            // ad.
                            if (!spUtils.isFirstLaunch()) {
                                login();
                            }
                        }
                    }else{
                        // The server returned an empty banner list, so login also starts directly.
                        if (!spUtils.isFirstLaunch()) {
                            login();
                        }
                    }
                }

                @Override
                protected void onFailed(String msg) {
                    // A failed banner request must not block startup, so login runs anyway.
                    if (!spUtils.isFirstLaunch()) {
                        login();
                    }
                }
            });

        }
    }

    /**
     * Chooses the initial panel from the first-launch flag. The guide pager stays hidden in both
     * cases.
     */
    private void launchView(){
        RL_guide.setVisibility(View.GONE);
        if (spUtils.isFirstLaunch())  {
            RL_launch.setVisibility(View.GONE);
            rl_agreement.setVisibility(View.VISIBLE);
        }
        else  {
            RL_launch.setVisibility(View.VISIBLE);
            rl_agreement.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the guide pager with one indicator view per image. On the last page it swaps the
     * indicator row for the enter button.
     */
    private void guideView(){
        RL_launch.setVisibility(View.GONE);
        RL_guide.setVisibility(View.VISIBLE);
        LL_point.setVisibility(View.VISIBLE);
        tv_enterapp.setVisibility(View.GONE);

        final List<String> listGuide=new ArrayList<>();
        listGuide.add("http://dpic.tiankong.com/15/gs/QJ6161465102.jpg");
        listGuide.add("http://dpic.tiankong.com/kx/jl/QJ9124280273.jpg");
        listGuide.add("http://dpic.tiankong.com/30/sa/QJ8190493192.jpg");
        listGuide.add("http://dpic.tiankong.com/na/1z/QJ7117125711.jpg");

        for (int i = 0; i < listGuide.size(); i++) {
            LL_point.addView(addPointView());
        }

        GuideImgAdapter imgAdapter = new GuideImgAdapter(listGuide);
        viewPage.setAdapter(imgAdapter);

        viewPage.setCurrentItem(0);
        viewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // True on the last page; with four images that is position 3.
                if (position==listGuide.size()-1){
                    tv_enterapp.setVisibility(View.VISIBLE);
                    LL_point.setVisibility(View.GONE);
                }else{
                    tv_enterapp.setVisibility(View.GONE);
                    LL_point.setVisibility(View.VISIBLE);
                    for (int i = 0; i < listGuide.size(); i++) {

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Builds a 10 dp square indicator with 5 dp margins on every side, converted to pixels by
     * Util.dp2px.
     */
    private ImageView addPointView(){
        ImageView iv = new ImageView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.dp2px(10), Util.dp2px(10));
        lp.setMargins(Util.dp2px(5), Util.dp2px(5), Util.dp2px(5), Util.dp2px(5));
        iv.setLayoutParams(lp);
        return iv;
    }

    /**
     * Clears the first-launch flag before the SDK starts. Even if initialization reports failure,
     * the next start therefore takes the banner and token path instead of showing the agreement.
     */
    public void onAffirm(){
        spUtils.putFirstLaunch(false);

        //SDK引擎初始化
        MenuActionSheetItem item = new MenuActionSheetItem("关于", "gy");
        List<MenuActionSheetItem> sheetItems = new ArrayList<>();
        sheetItems.add(item);
        DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                .setCapsule(false)
                .setMenuDefFontSize("16px")
                .setMenuDefFontColor("#ff00ff")
                .setMenuDefFontWeight("normal")
                .setMenuActionSheetItems(sheetItems)
                .setEnableBackground(false)
                .build();
        DCUniMPSDK.getInstance().initialize(this,config , new IDCUniMPPreInitCallback() {
            @Override
            public void onInitFinished(boolean isSuccess) {
                Log.i("unimp","onInitFinished----"+isSuccess);
                // Push setup happens only when init reports success; the login screen opens
                // either way.
                if (isSuccess){
                    // Push is initialized only when the current process name does not contain
                    // "io.dcloud.unimp", which keeps it out of any process whose name has that
                    // text.
                    String currentProcess = RuningAcitvityUtil.getAppName(getBaseContext());
                    if (!currentProcess.contains("io.dcloud.unimp")){
                        //GTCID初始化
                        PushManager.getInstance().initialize(BaseApplication.appContext);
                    }
                }
                // Dismisses the loading dialog shown by the tv_affirm click before the login
                // screen opens.
                loadingDismiss();
                readyGoThenKill(LoginRegisterActivity.class);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending onFinish from calling login after this activity is gone.
        if (timer!=null)timer.cancel();
    }

    @OnClick({R.id.tv_jump,R.id.tv_enterapp,R.id.tv_agreement1,R.id.tv_agreement2,R.id.tv_affirm,R.id.tv_cancle})
    public void onClick(View v){
        // tv_affirm shows loading first because onAffirm leaves this screen only from the SDK's
        // asynchronous callback.
        switch (v.getId()){
            case R.id.tv_agreement1:
                Intent intent1 = new Intent(context, AgreementActivity.class);
                intent1.putExtra("title","用户协议");
                context.startActivity(intent1);
                break;
            case R.id.tv_agreement2:
                Intent intent2 = new Intent(context, AgreementActivity.class);
                intent2.putExtra("title","隐私政策");
                context.startActivity(intent2);
                break;
            case R.id.tv_cancle:
                finish();
                break;
            case R.id.tv_affirm:
                loadingShow();
                onAffirm();
                break;
            case R.id.tv_jump:
                // Skip works only while more than a second remains. It cancels the timer so that
                // onFinish cannot also call login.
                if (!isTimerFinish){
                    if (timer!=null)timer.cancel();
                    if (isCanJump){
                        isCanJump=false;
                        login();
                    }
                }
                break;
        }
    }

    private void login(){
        // Trades the saved session for a fresh token. Either result replaces this activity, so
        // back navigation does not return here.
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().tokenLogin(), new RequestCallBack<TokenBean>(context,false) {
            @Override
            protected void onSuccess(TokenBean data) {
                spUtils.putToken(data.getToken());
                readyGoThenKill(MainActivity.class);
            }

            @Override
            protected void onFailed(String msg) {
                // On failure the stored token is overwritten with an empty string before the login
                // screen opens.
                spUtils.putToken("");
                readyGoThenKill(LoginRegisterActivity.class);
            }
        });
    }

    //引导页适配器
    private class GuideImgAdapter extends PagerAdapter{
        /**
         * Image addresses, one page each. isViewFromObject compares by identity because
         * instantiateItem returns the ImageView itself as the page key.
         */
        private List<String> listGuide;

        private GuideImgAdapter(List<String> listGuide) {
            this.listGuide = listGuide;
        }

        @Override
        public int getCount() {
            return listGuide.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view==o;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            GlideUtil.glideLoad(context,listGuide.get(position),imageView);
            container.addView(imageView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's ImageView from the pager when the pager destroys that page.
            container.removeView((View) object);
        }
    }

}
