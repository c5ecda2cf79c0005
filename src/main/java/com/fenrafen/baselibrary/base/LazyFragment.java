package com.fenrafen.baselibrary.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.fenrafen.baselibrary.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the pages of a ViewPager (FragmentPagerAdapter with user-visible hints). After
 * initView it reports the page's visibility: onFirstUserVisible the first time the page is
 * shown with its view, onUserVisible each later time it is shown again, onUserInvisible when it
 * is left. Only the pager's hints count: resuming the activity calls none of them, so a
 * subclass that reloads in onResume is not asked to reload twice.
 */
public abstract class LazyFragment extends Fragment {

    protected Activity context;
    protected SPUtils spUtils;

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

    protected abstract int setLayout();

    protected abstract boolean isBindEventBus();

    protected abstract void initView();

    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(setLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        context = getActivity();
        spUtils = SPUtils.getInstance(context);
        if (isBindEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void readyGo(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    protected void readyGo(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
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
