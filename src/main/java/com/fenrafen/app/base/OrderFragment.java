/*
 * Shows a park-type switch above a pager of order lists. initView finds the views, hooks the two
 * type buttons and applies the stored type. Each setType updates the button highlight, removes
 * every child fragment and installs a fresh adapter that creates one OrderListFragment per title.
 * type and code are static, so both outlive any one instance; MainActivity.jumpOrder sets code
 * before switching to this tab.
 */
package com.fenrafen.app.base;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.fenrafen.app.R;
import com.fenrafen.app.order.OrderListFragment;
import com.fenrafen.baselibrary.base.BaseFragment;

/**
 * The order tab: a choice of park type (1 car park, 2 roadside) over one OrderListFragment tab per
 * order status. The tabs are built anew when the type changes, since each list picks its mode once.
 */
public class OrderFragment extends BaseFragment {
    /**
     * Static, so the last choice outlives this instance; 2, roadside, is what a fresh process
     * starts with.
     */
    public static int type = 2;
    public static String code = "";

    /**
     * The titles give both the page count and the argument each OrderListFragment is created with,
     * so reordering them moves the lists.
     */
    private final String[] mTitles = {"正在停车", "待缴费", "已完成"};
    private TextView tv_park;
    private TextView tv_roadside;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int setLayout() {
        return R.layout.order_fragment;
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void initView() {
        // getView() is non-null only once the fragment's view exists, so initView must run after
        // inflation.
        tv_park = getView().findViewById(R.id.tv_park);
        tv_roadside = getView().findViewById(R.id.tv_roadside);
        tabLayout = getView().findViewById(R.id.tabLayout);
        viewPager = getView().findViewById(R.id.viewPager);
        tv_park.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setType(1);
            }
        });
        tv_roadside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setType(2);
            }
        });
        // Applying the stored type rather than a fixed one restores the previous choice when the
        // fragment is rebuilt.
        setType(type);
    }

    @Override
    protected void initData() {
    }

    private void setType(int parkType) {
        type = parkType;
        tv_park.setSelected(type == 1);
        tv_roadside.setSelected(type == 2);
        // The old adapter is detached first, so the pager stops using its pages before they are
        // removed.
        viewPager.setAdapter(null);
        // FragmentPagerAdapter tags its fragments by pager id and position and reuses any fragment
        // it finds under a tag. Without this removal, the new adapter would get back the previous
        // type's lists instead of calling getItem.
        if (!getChildFragmentManager().getFragments().isEmpty()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                transaction.remove(fragment);
            }
            // commitNow makes sure the removal is complete before the new adapter looks up
            // fragments by tag.
            transaction.commitNow();
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return OrderListFragment.newInstance(mTitles[position]);
            }

            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        // The tab strip is rebound so it picks up the new adapter's titles.
        tabLayout.setViewPager(viewPager);
    }
}
