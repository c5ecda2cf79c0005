/*
 * Displays one article as a banner page, showing its cover image and its title. The article
 * travels as a Serializable under "dataBean" in the fragment's arguments, is read in initView, and
 * is drawn the first time the page becomes visible. A tap opens WebViewActivity with the article
 * url and share set to true, but only when the url is non-empty.
 */
package com.fenrafen.app.homepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fenrafen.app.R;
import com.fenrafen.baselibrary.base.LazyFragment;
import com.fenrafen.baselibrary.bean.ArticleBean;
import com.fenrafen.baselibrary.glide.GlideUtil;

public class TrafficBannerFragment extends LazyFragment {

    @BindView(R.id.item_view)
    LinearLayout item_view;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.tv_title)
    TextView tv_title;
    private ArticleBean.DataBean dataBean;

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.item_traffic_recommend_layout;
    }

    /**
     * Arguments are kept when the system recreates the fragment, so the article comes back after
     * recreation without extra saving.
     */
    public static TrafficBannerFragment newInstance(ArticleBean.DataBean dataBean){
        TrafficBannerFragment fragment = new TrafficBannerFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("dataBean",dataBean);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    protected void initView() {
        // Assumes the fragment was built through newInstance; otherwise getArguments returns null
        // here.
        dataBean = (ArticleBean.DataBean) getArguments().getSerializable("dataBean");
    }

    @Override
    protected void onFirstUserVisible() {
        // Binding happens only on first visibility. onUserVisible is empty, so later visits show
        // the same data without reloading.
        GlideUtil.glideLoad(context,dataBean.getCover_image_url(),img);
        tv_title.setText(dataBean.getName());
        item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty url makes the tap do nothing.
                if (!TextUtils.isEmpty(dataBean.getUrl())){
                    Bundle bundle=new Bundle();
                    bundle.putString("url",dataBean.getUrl());
                    bundle.putBoolean("share",true);
                    readyGo(WebViewActivity.class,bundle);
                }
            }
        });
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }
}
