/*
 * Switches four fragments in one container by hiding the visible one and then showing the chosen
 * one, or adding it if it has not been added yet. Each fragment therefore keeps its state across
 * switches. initView builds the fragment and tab arrays in matching order and opens tab 0.
 * initData then records the mini-program state and, on success, passes the result directly to the
 * home and mine fragments. jumpMap and jumpOrder let a caller holding this activity as OnJump
 * switch tabs.
 */
package com.fenrafen.app.base;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.amap.api.maps.MapsInitializer;
import com.amap.api.navi.NaviSetting;
import com.fenrafen.app.R;
import com.fenrafen.baselibrary.base.BaseActivity;
import com.fenrafen.baselibrary.bean.UniInfo;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;

/**
 * The tab host: home, map, orders and mine, each created once on its first selection and then
 * shown or hidden. It also fetches the mini-program info that the tabs and screens read back from
 * storage as "uniInfo", with its state: 0 until ready, 1 once stored, 3 when the fetch failed.
 */
public class MainActivity extends BaseActivity implements OnJump {
    public static String couponCount;
    public static String moneyCount;
    public static String arrears;
    public static String orderCount;

    private HomepageFragment homepageFragment;
    private MineFragment mineFragment;
    private Fragment[] fragments;
    private TextView[] tabs;
    /**
     * Index of the visible tab. It stays -1 until the first selectTab, so that call has nothing to
     * hide.
     */
    private int current = -1;

    @Override
    protected int setLayout() {
        return R.layout.main_activity;
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void initView() {
        // the user has accepted the privacy agreement on the launch screen before reaching here
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        NaviSetting.updatePrivacyShow(this, true, true);
        NaviSetting.updatePrivacyAgree(this, true);
        homepageFragment = HomepageFragment.newInstance("homepage");
        mineFragment = MineFragment.newInstance("mine");
        // The order of this array must match tabs below. jumpMap relies on index 1 and jumpOrder
        // on index 2.
        fragments = new Fragment[]{homepageFragment, MapFragment.newInstance("map"), new OrderFragment(), mineFragment};
        tabs = new TextView[]{findViewById(R.id.tv_tab_home), findViewById(R.id.tv_tab_map), findViewById(R.id.tv_tab_order), findViewById(R.id.tv_tab_mine)};
        for (int i = 0; i < tabs.length; i++) {
            // i is copied to a final local because the anonymous listener can only capture
            // effectively final values.
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        selectTab(0);
    }

    @Override
    protected void initData() {
        // The state is reset to 0 before the request, so a value stored by an earlier run does not
        // read as ready while this fetch is in flight.
        spUtils.putUseUni(0);
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getUniInfo(), new RequestCallBack<UniInfo>(false) {
            @Override
            protected void onSuccess(UniInfo uniInfo) {
                spUtils.putUniInfo("uniInfo", uniInfo);
                spUtils.putUseUni(1);
                // This relies on initView having run before the response arrives, because both
                // fragment fields are assigned there.
                homepageFragment.setUniButtons(uniInfo);
                mineFragment.setShowView(uniInfo);
            }

            @Override
            protected void onFailed(String message) {
                spUtils.putUseUni(3);
            }
        });
    }

    private void selectTab(int index) {
        // Reselecting the visible tab returns early, so no empty transaction is committed.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != -1) {
            transaction.hide(fragments[current]);
            tabs[current].setSelected(false);
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.fl_content, fragments[index]);
        }
        // commitNow applies the change synchronously, so isAdded is already true if the same tab
        // is picked again at once. A deferred commit would leave isAdded false until it ran.
        transaction.commitNow();
        tabs[index].setSelected(true);
        current = index;
    }

    @Override
    public void jumpMap() {
        selectTab(1);
    }

    @Override
    public void jumpOrder(String coupon) {
        // The coupon is placed in OrderFragment's static field before the switch, rather than
        // passed as arguments.
        OrderFragment.code = coupon;
        selectTab(2);
    }
}
