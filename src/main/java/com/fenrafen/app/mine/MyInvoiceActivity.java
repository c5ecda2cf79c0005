/*
 * Invoice screen with two swipeable tabs, TaiTouListFragment and InvoiceListFragment, and a
 * top-bar action that opens ApplyInvoiceActivity. initView builds the fragment list and passes it
 * to an inner pager adapter, which reads mFragments and mTitles by position. It then links the tab
 * strip to the pager.
 */
package com.fenrafen.app.mine;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.fenrafen.app.R;
import com.fenrafen.baselibrary.base.BaseActivity;

import java.util.ArrayList;

/**
 * 发票管理
 */
public class MyInvoiceActivity extends BaseActivity {
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPage)
    ViewPager viewPage;
    private ArrayList<Fragment> mFragments;
    /**
     * Indexed the same way as mFragments. Both must keep the same length and order, because
     * getPageTitle looks up mTitles by pager position.
     */
    private String[] mTitles = {"新增抬头", "我的发票"};
    private ViewPagerAdapter adapter;

    @Override
    protected void initView() {

        initTopbar(R.string.invoice1, R.string.invoice2, R.color.color_45d08d, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGo(ApplyInvoiceActivity.class);
            }
        }, true);

        mFragments = new ArrayList<>();
        mFragments.add(TaiTouListFragment.newInstance());       //抬头列表
        mFragments.add(InvoiceListFragment.newInstance());      //发票列表
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPage.setAdapter(adapter);
        // A limit equal to the page count, here two, keeps both fragments alive, so switching tabs
        // does not rebuild either list.
        viewPage.setOffscreenPageLimit(mFragments.size());
        // Called after setAdapter, because the tab strip takes its titles and page count from the
        // pager's adapter.
        tabLayout.setViewPager(viewPage);
    }

    @Override
    protected int setLayout() {
        // The layout must contain views with the ids tabLayout and viewPage, because the binding
        // requires both.
        return R.layout.mycoupon_activity;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    /**
     * Hands out the fragments already built in initView instead of creating one per position.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
        }
    }
}
