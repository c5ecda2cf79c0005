/*
 * Shows either the user agreement or the privacy policy, chosen by the "title" intent extra, in a
 * WebView that is built in code and added to the bound root layout. initView sets the top bar
 * title, creates the WebView, applies its settings and clients, and only then loads the page. The
 * clients show a loading indicator when a page starts and hide it once progress passes 60 or the
 * page finishes. Back presses step through the WebView's history before leaving the activity, and
 * onDestroy tears the WebView down.
 */
package com.fenrafen.app.login_register;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.fenrafen.app.R;
import com.fenrafen.baselibrary.base.BaseActivity;

public class AgreementActivity extends BaseActivity {
    /**
     * Filled in by the view binding; initView appends the WebView to it as its only added child.
     */
    @BindView(R.id.root_view)
    LinearLayout root_view;

    /**
     * Created in initView and set to null in onDestroy; onSaveInstanceState and onBackPressed
     * dereference it, so they depend on running between those two points.
     */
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
        // Only the exact text "用户协议" (user agreement) picks the agreement title; any other value
        // gets the privacy title. The same test below picks the page, which keeps title and page
        // paired.
        if (getIntent().getStringExtra("title").equals("用户协议")) {
            initTopbar(R.string.agreement1, R.string.empty, 0, null, true);
        } else {
            initTopbar(R.string.agreement2, R.string.empty, 0, null, true);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Built with the activity context rather than inflated from the layout; the MATCH_PARENT
        // params make it fill root_view.
        wv = new WebView(context);
        wv.setLayoutParams(layoutParams);
        root_view.addView(wv);
        // Settings and clients are applied before loadUrl, so the first load already uses them and
        // shows the loading indicator.
        initWebView();
        setWebViewListener();
        if (getIntent().getStringExtra("title").equals("用户协议")) {
            wv.loadUrl("https://app.example/agreement.html");
        } else {
            wv.loadUrl("https://app.example/privacy.html");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Adds the WebView's back/forward history to the same bundle as the activity state.
        wv.saveState(outState);
    }


    @Override
    protected void onDestroy() {
        // The page is stopped, its child views detached and the WebView destroyed before the
        // reference is dropped and the base class finishes its teardown.
        wv.stopLoading();
        wv.removeAllViews();
        wv.destroy();
        wv = null;
        super.onDestroy();
    }

    private void initWebView() {

        WebSettings settings = wv.getSettings();
        // A wide viewport together with overview mode scales the page so its full width fits the
        // screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        // LOAD_NO_CACHE fetches each page from the network instead of reusing a stored copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        // setMixedContentMode only exists from API 21 (LOLLIPOP), so the call is guarded by the
        // SDK level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    private void setWebViewListener() {
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link is loaded in this same WebView and true is returned, so navigation
                // stays inside the activity and builds the history that onBackPressed walks.
                wv.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The indicator text means "loading…"; it is shown again for every page, including
                // links followed inside the WebView.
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
                // Hides the indicator once progress passes 60, before onPageFinished;
                // loadingDismiss can therefore run twice for one page.
                if (newProgress > 60) {
                    loadingDismiss();
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onBackPressed() {
        // Back pops one WebView history entry while there is one, and only closes the activity
        // from the first page.
        if(wv.canGoBack()){
            wv.goBack();
        }else {
            super.onBackPressed();
        }

    }


}
