/*
 * Subclasses supply the title and address; initView builds the WebView, passes every link through
 * onLink before loading it in place, and shows the loading dialog from page start to page finish.
 */
package com.fenrafen.app.utilsactivity;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.fenrafen.app.R;
import com.fenrafen.baselibrary.base.BaseActivity;

/**
 * A screen showing one web page, in a WebView added to root_view (bound by each screen's
 * binding), with its title in the top bar; links load in place and back walks the page history.
 */
public abstract class WebPageActivity extends BaseActivity {
    /**
     * Must be bound to a layout container before initView runs, since the WebView is added to it
     * there.
     */
    public LinearLayout root_view;

    public WebView wv;

    protected abstract int titleRes();

    protected abstract String url();

    /**
     * Whether the screen itself handles a link instead of loading it.
     */
    protected boolean onLink(String url) {
        return false;
    }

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
        // No right-text listener, the default colour and no divider, since the page starts right
        // under the bar.
        initTopbar(titleRes(), R.string.empty, 0, null, true);
        wv = new WebView(context);
        wv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root_view.addView(wv);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!onLink(url)) {
                    wv.loadUrl(url);
                }
                // Returning true keeps the WebView from navigating on its own: a link is either
                // taken by onLink or loaded here, so none is handed to another app.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A redirect that starts a new page while the dialog shows only changes its text.
                loadingShow("正在加载...");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingDismiss();
            }
        });
        wv.loadUrl(url());
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onBackPressed() {
        // The top bar's back button also calls onBackPressed, so both walk the page history first.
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
