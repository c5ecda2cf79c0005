package com.fenrafen.baselibrary.retrofit;

import android.content.Context;

import com.fenrafen.baselibrary.base.LoadingDialog;
import com.fenrafen.baselibrary.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Receives one request's answer on the main thread. Code 1 gives onSuccess(data), where data
 * may be null; code 401 or HTTP 401 gives onFailed("401") (session gone); anything else, network
 * errors included, gives onFailed with a readable text, which is also toasted unless the
 * callback was built with showToast false. With a Context a loading dialog covers the request;
 * with a SmartRefreshLayout its refresh and load-more are finished when the answer arrives,
 * before onSuccess/onFailed run, so the caller's own no-more-data calls there stay in force.
 */
public abstract class RequestCallBack<T> implements Observer<HttpResult<T>> {

    private Context context;
    private boolean showToast = true;
    private SmartRefreshLayout refreshLayout;
    private LoadingDialog loading;

    public RequestCallBack() {
    }

    public RequestCallBack(Context context) {
        this.context = context;
    }

    public RequestCallBack(boolean showToast) {
        this.showToast = showToast;
    }

    public RequestCallBack(Context context, boolean showToast) {
        this.context = context;
        this.showToast = showToast;
    }

    public RequestCallBack(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public RequestCallBack(Context context, SmartRefreshLayout refreshLayout) {
        this.context = context;
        this.refreshLayout = refreshLayout;
    }

    protected abstract void onSuccess(T data);

    protected abstract void onFailed(String message);

    @Override
    public void onSubscribe(Disposable d) {
        if (context != null) {
            loading = new LoadingDialog(context);
            loading.show("正在加载...");
        }
    }

    @Override
    public void onNext(HttpResult<T> result) {
        end();
        if (result.getCode() == 1) {
            onSuccess(result.getData());
        } else if (result.getCode() == 401) {
            onFailed("401");
        } else {
            fail(result.getMsg() == null ? "请求失败" : result.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        end();
        if (e instanceof HttpException && ((HttpException) e).code() == 401) {
            onFailed("401");
        } else if (e instanceof HttpException) {
            fail("服务器错误（" + ((HttpException) e).code() + "）");
        } else if (e instanceof IOException) {
            fail("网络连接失败，请检查网络");
        } else {
            fail("请求失败");
        }
    }

    @Override
    public void onComplete() {
        end();
    }

    private void fail(String message) {
        if (showToast) {
            ToastUtil.showToast(message);
        }
        onFailed(message);
    }

    /**
     * Closes the dialog and ends the refresh layout's gesture; running it twice does nothing more.
     */
    private void end() {
        if (loading != null) {
            if (loading.isShowing()) {
                try {
                    loading.dismiss();
                } catch (IllegalArgumentException e) {
                    // the activity's window is already gone
                }
            }
            loading = null;
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            refreshLayout = null;
        }
    }
}
