/*
 * Sets up a coupon screen with three tabs, one CouponListFragment per status title, paged by a
 * ViewPager and labelled by a sliding tab bar. initView copies the order total, jump type, bill
 * code and coupon from the launching intent into public static fields, where other code can read
 * them without receiving them as arguments. onDestroy resets those fields to empty values so a
 * later opening starts clean. The pager adapter hands out the fragments built in initView instead
 * of creating new ones.
 */
package com.fenrafen.app.mine;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.fenrafen.app.R;
import com.fenrafen.baselibrary.base.BaseActivity;

import java.util.ArrayList;

public class MycouponActivity extends BaseActivity {
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPage)
    ViewPager viewPage;

    /**
     * Tab titles, in the same order as mFragments; each title is also passed to its fragment.
     */
    private String[] mTitles = {
            "未使用", "已使用", "已失效"};
    private ArrayList<CouponListFragment> mFragments;
    private ViewPagerAdapter adapter;
    public static Double totalCost;
    public static String jumpType = "";
    public static String billcode = "";
    public static String coupon = "";

    @Override
    protected int setLayout() {
        return R.layout.mycoupon_activity;
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void initView() {
        // Falls back to 0.0 when the launching intent carries no total.
        totalCost = getIntent().getDoubleExtra("totalCost", 0.0d);
        // Each string is overwritten only when its extra is present; otherwise it keeps its
        // current value, which onDestroy resets to "".
        if (getIntent().getStringExtra("type") != null) {
            jumpType = getIntent().getStringExtra("type");
        }
        if (getIntent().getStringExtra("billcode") != null) {
            billcode = getIntent().getStringExtra("billcode");
        }
        if (getIntent().getStringExtra("coupon") != null) {
            coupon = getIntent().getStringExtra("coupon");
        }
        initTopbar(R.string.coupon, R.string.empty, 0, null, true);
        mFragments = new ArrayList<>();
        mFragments.add(CouponListFragment.newInstance(mTitles[0]));
        mFragments.add(CouponListFragment.newInstance(mTitles[1]));
        mFragments.add(CouponListFragment.newInstance(mTitles[2]));
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPage.setAdapter(adapter);
        // The limit equals the fragment count (3), so every tab stays created while the user
        // switches between them.
        viewPage.setOffscreenPageLimit(mFragments.size());
        // Called after setAdapter so the tab bar can read the page count and titles from the
        // adapter.
        tabLayout.setViewPager(viewPage);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Static fields outlive the activity, so without this reset the next opening would still
        // see this order's values.
        totalCost = 0.0d;
        jumpType = "";
        coupon = "";
        billcode = "";
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CouponListFragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        /**
         * Only delegates to the superclass and adds no behaviour.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }
    }
}
