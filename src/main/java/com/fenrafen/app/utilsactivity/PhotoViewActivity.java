/*
 * Shows a list of image addresses passed in the intent as a swipeable full-screen gallery,
 * building each page's ImageView on demand and loading it with GlideUtil.
 */
package com.fenrafen.app.utilsactivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenrafen.app.R;
import com.fenrafen.baselibrary.base.BaseActivity;
import com.fenrafen.baselibrary.glide.GlideUtil;

import java.util.ArrayList;

/**
 * Pages full screen through the "imgList" pictures, starting at "position"; a tap closes it.
 */
public class PhotoViewActivity extends BaseActivity {

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.photo_view_activity;
    }

    @Override
    protected void initView() {
        // Read once here; the adapter below keeps reading this same list for its count and for
        // each page's address.
        final ArrayList<String> imgList = getIntent().getStringArrayListExtra("imgList");
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // The page key returned by instantiateItem is the view itself, so identity is
                // enough.
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A fresh ImageView per page; the pager drops it again in destroyItem when the
                // page moves out of its kept range.
                ImageView imageView = new ImageView(context);
                GlideUtil.glideLoad(context, imgList.get(position), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the pager has pages to move to; a missing extra opens the first
        // picture.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    @Override
    protected void initData() {
    }
}
