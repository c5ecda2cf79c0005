/*
 * Shows the page named by the "url" extra in a WebView built in code and added to root_view. Links
 * stay inside that view, and back walks its history first. When the "share" extra is true, it
 * registers with the WeChat SDK and shows a share icon that opens SharePopup. The popup's
 * callbacks send the URL as a webpage message to a chat or to Moments, titled with the latest page
 * title. onDestroy tears the WebView down.
 */
package com.fenrafen.app.homepage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenrafen.app.R;
import com.fenrafen.app.popupwindow.SharePopup;
import com.fenrafen.baselibrary.base.BaseActivity;

public class WebViewActivity extends BaseActivity implements SharePopup.ShareCallBack {

    @BindView(R.id.root_view)
    LinearLayout root_view;
    /**
     * Created in initView rather than bound, so it is null before that and set back to null in
     * onDestroy.
     */
    WebView wv;

    private SharePopup sharePopup;
    /**
     * Default share title, replaced by each non-empty title the page reports.
     */
    private String shareTitle = "临安e行";
    /**
     * Created only when sharing is requested; weixinShare uses it, and the popup that leads there
     * can only be opened from the icon set up in that same branch.
     */
    private IWXAPI api;

    @Override
    protected int setLayout() {
        return R.layout.webview_activity;
    }

    @Override
    protected void initView() {
        initTopbar(R.string.webTitle, R.string.empty, 0, null, true);

        if (getIntent().getBooleanExtra("share", false)) {
            api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");
            rightImg.setVisibility(View.VISIBLE);
            rightImg.setImageResource(R.drawable.share_icon);
            rightImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // sharePopup is assigned at the end of initView, so a click before then does
                    // nothing.
                    if (sharePopup != null) {
                        sharePopup.showPopupWindow();
                    }
                }
            });
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wv = new WebView(context);
        wv.setLayoutParams(params);
        root_view.addView(wv);

        // Settings and clients are applied before loadUrl, so the first load already uses them.
        initWebView();
        setWebViewListener();
        wv.loadUrl(getIntent().getStringExtra("url"));

        sharePopup = new SharePopup(context, root_view, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the WebView's own state in the same bundle as the activity's state.
        wv.saveState(outState);
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        WebSettings settings = wv.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 缩放操作
        settings.setSupportZoom(true); // 支持缩放，默认为true。
        settings.setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setDisplayZoomControls(false); // 隐藏原生的缩放控件

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭WebView中缓存
        settings.setAllowFileAccess(false); // 不允许访问本地文件
        settings.setJavaScriptEnabled(true); // 支持js
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        settings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        settings.setDefaultTextEncodingName("utf-8");// 设置编码格式
        settings.setDomStorageEnabled(true);

        // 5.0以上允许在https页面中加载http图片等资源(5.0以下默认允许，5.0+默认禁止)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }


    /**
     * 设置WebView的各种监听
     */
    private void setWebViewListener() {
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link inside this WebView and returns true, so no outside browser is
                // opened.
                wv.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading dialog opens when a page starts and closes when it finishes or once
                // progress passes 60.
                loadingShow("正在加载...");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingDismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                if (newProgress > 60) {
                    loadingDismiss();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are ignored, so the last real title stays in the bar and in
                // shareTitle.
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                    shareTitle = title;
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        // Back goes through the WebView's history before leaving the activity.
        if (wv.canGoBack()) {
            wv.goBack();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // The view is stopped, emptied and destroyed before the reference is cleared, and super
        // runs last.
        wv.stopLoading();
        wv.removeAllViews();
        wv.destroy();
        wv = null;
        super.onDestroy();
    }

    @Override
    public void shareWeixin() {
        // The chat session scene shares to a single conversation; shareCircle uses the timeline
        // scene instead.
        weixinShare(SendMessageToWX.Req.WXSceneSession);
    }

    @Override
    public void shareCircle() {
        weixinShare(SendMessageToWX.Req.WXSceneTimeline);
    }

    private void weixinShare(int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        // The same URL is used both as the link and as the description text.
        webpage.webpageUrl = getIntent().getStringExtra("url");
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = getIntent().getStringExtra("url");
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.weixin_share);
        msg.setThumbImage(thumb);
        thumb.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id of each request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene =  scene;
        api.sendReq(req);
    }

}
