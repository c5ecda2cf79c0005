/*
 * Runs the same setup as BaseActivity once the fragment's view exists: onCreateView inflates the
 * layout, and onViewCreated binds it, sets the shared fields, registers with EventBus when asked
 * and then calls the hooks in order. The EventBus registration lasts until the fragment itself is
 * destroyed, not just its view.
 */
package com.fenrafen.baselibrary.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.fenrafen.baselibrary.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the main tabs and of LazyFragment: inflates setLayout(), binds the views, then calls
 * savedInstanceState, initView and initData.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The host activity, set in onViewCreated, so it is null before the view is created.
     */
    protected Activity context;
    protected SPUtils spUtils;

    protected abstract int setLayout();

    protected abstract boolean isBindEventBus();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Receives the fragment's saved state after the views are bound and before initView.
     */
    protected void savedInstanceState(Bundle savedInstanceState) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here, since the fragment manager adds the returned view to its container
        // itself.
        return inflater.inflate(setLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        context = getActivity();
        spUtils = SPUtils.getInstance(context);
        // onViewCreated runs again for each recreated view while the fragment stays registered,
        // and registering twice makes EventBus throw, hence the check.
        if (isBindEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        savedInstanceState(savedInstanceState);
        initView();
        initData();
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
        // A null bundle starts the screen without extras.
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * The result comes back to this fragment's onActivityResult.
     */
    protected void readyGoForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(getActivity(), cls), requestCode);
    }
}
