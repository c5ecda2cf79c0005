package com.fenrafen.baselibrary.base;

import android.view.View;
import android.widget.ImageView;

/**
 * Base of the pages of a ViewPager (FragmentPagerAdapter with user-visible hints). After
 * initView it reports the page's visibility: onFirstUserVisible the first time the page is
 * shown with its view, onUserVisible each later time it is shown again, onUserInvisible when it
 * is left. Only the pager's hints count: resuming the activity calls none of them, so a
 * subclass that reloads in onResume is not asked to reload twice.
 */
public abstract class LazyFragment extends BaseFragment {

    private LoadingDialog loading;
    /**
     * True between initView and the destruction of the view.
     */
    private boolean viewReady;
    /**
     * True once onFirstUserVisible ran for the current view; a recreated view starts over,
     * since initView has built it empty.
     */
    private boolean firstVisibleDone;

    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();

    /**
     * Runs after initView: the view is ready, and a page already shown gets onFirstUserVisible.
     */
    @Override
    protected final void initData() {
        viewReady = true;
        if (getUserVisibleHint()) {
            firstVisibleDone = true;
            onFirstUserVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (!changed || !viewReady) {
            return;
        }
        if (isVisibleToUser) {
            if (firstVisibleDone) {
                onUserVisible();
            } else {
                firstVisibleDone = true;
                onFirstUserVisible();
            }
        } else if (firstVisibleDone) {
            onUserInvisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        firstVisibleDone = false;
        loadingDismiss();
    }

    protected void loadingShow() {
        loadingShow("正在加载...");
    }

    protected void loadingShow(String msg) {
        if (loading == null) {
            loading = new LoadingDialog(context);
        }
        loading.show(msg);
    }

    protected void loadingDismiss() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * A new view for an adapter's empty state, showing the given picture.
     */
    protected View getEmptyLayout(int drawableRes) {
        ImageView empty = new ImageView(context);
        empty.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        empty.setImageResource(drawableRes);
        return empty;
    }
}
