package com.fenrafen.app.homepage;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.fenrafen.app.R;
import com.fenrafen.baselibrary.base.BaseActivity;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;

/**
 * The user's messages, a web page of the server opened with the session token.
 */
public class PushMessageActivity extends BaseActivity {
    @BindView(R.id.root_view)
    LinearLayout root_view;

    WebView wv;

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.webview_activity;
    }

    @Override
    protected void initView() {
        initTopbar(R.string.messageTitle, R.string.empty, 0, null, true);
        wv = new WebView(context);
        wv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root_view.addView(wv);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                wv.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingShow("正在加载...");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingDismiss();
            }
        });
        wv.loadUrl(RetrofitFactory.baseUrl() + "/index/message?token=" + spUtils.getToken());
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onBackPressed() {
        if (wv.canGoBack()) {
            wv.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        wv.stopLoading();
        wv.destroy();
        wv = null;
        super.onDestroy();
    }
}
