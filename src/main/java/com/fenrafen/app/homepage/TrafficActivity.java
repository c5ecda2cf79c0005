/*
 * Shows articles in one tab per category from getArticleCategory, led by a "全部" tab whose category
 * id is the empty string. Each tab is a TrafficFragment held in a ViewPager linked to a
 * SlidingTabLayout. The search box stays disabled until the tabs exist. Every keystroke copies its
 * text into the static searchTxt, and the keyboard's search action posts an EventBusMessage
 * "traffic" on the default EventBus.
 */
package com.fenrafen.app.homepage;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.fenrafen.app.R;
import com.fenrafen.app.login_register.LoginRegisterActivity;
import com.fenrafen.app.utils.EventBusMessage;
import com.fenrafen.baselibrary.base.ActivityManager;
import com.fenrafen.baselibrary.base.BaseActivity;
import com.fenrafen.baselibrary.bean.CategoryBean;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;
import com.fenrafen.baselibrary.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TrafficActivity extends BaseActivity {

    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPage)
    ViewPager viewPage;
    @BindView(R.id.et_search)
    EditText et_search;
    /**
     * Null until categories load; ViewPagerAdapter reads it, so the adapter is only created after
     * it is filled.
     */
    private ArrayList<TrafficFragment> mFragments;
    /**
     * Kept parallel to mFragments: titles.get(i) labels fragment i. It is only ever appended to,
     * never cleared.
     */
    private List<String>titles=new ArrayList<>();
    private ViewPagerAdapter adapter;
    /**
     * Static so every TrafficFragment can read the current search text. Because it is static, it
     * is emptied when the screen opens, as its search box is.
     */
    public static String searchTxt="";

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.traffic_activity;
    }

    @Override
    protected void initView() {
        searchTxt = "";
        // Re-enabled only after categories load, so a failed load leaves the box disabled.
        et_search.setEnabled(false);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchTxt=s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Returning false still lets the default
                // editor-action handling run.
                if (actionId==EditorInfo.IME_ACTION_SEARCH){
                    Util.HideSoftKeyboard(context,et_search);
                    EventBus.getDefault().post(new EventBusMessage("traffic"));
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getArticleCategory(), new RequestCallBack<List<CategoryBean>>(context) {
            @Override
            protected void onSuccess(List<CategoryBean> list) {
                mFragments=new ArrayList<>();
                // The leading tab gets an empty category id. For example, categories {3,"A"} and
                // {7,"B"} give ids "", "3", "7" and titles "全部", "A", "B".
                mFragments.add(TrafficFragment.newInstance(""));
                titles.add("全部");
                for(int i=0;i<list.size();i++){
                    mFragments.add(TrafficFragment.newInstance(list.get(i).getId()+""));
                    titles.add(list.get(i).getName());
                }
                adapter=new ViewPagerAdapter(getSupportFragmentManager());
                viewPage.setAdapter(adapter);
                // With the limit set to the page count, every tab's fragment stays alive on both
                // sides of the current page.
                viewPage.setOffscreenPageLimit(mFragments.size());
                // setViewPager reads the titles and the count from the pager's adapter, so it must
                // follow setAdapter.
                tabLayout.setViewPager(viewPage);
                et_search.setEnabled(true);
            }

            @Override
            protected void onFailed(String failCode) {
                //401失效
                if (failCode.equals("401")) {
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });
    }

    /**
     * Serves the pages straight from mFragments and titles, so getCount, getItem and getPageTitle
     * agree as long as the two lists stay parallel.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public TrafficFragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);


        }
    }
}
