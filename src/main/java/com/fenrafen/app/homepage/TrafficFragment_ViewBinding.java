/*
 * Looks up the refresh layout, banner pager and content list of TrafficFragment in the given view,
 * failing with the field name if an id is missing or has the wrong type. unbind nulls those fields
 * so the fragment no longer holds the views, and it throws if called twice.
 */
package com.fenrafen.app.homepage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.fenrafen.app.R;

public class TrafficFragment_ViewBinding implements Unbinder {
    private TrafficFragment target;

    public TrafficFragment_ViewBinding(TrafficFragment target, View source) {
        this.target = target;

        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ViewPager.class);
        target.contentRecycler = Utils.findRequiredViewAsType(source, R.id.contentRecycler, "field 'contentRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TrafficFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refresh = null;
        target.banner = null;
        target.contentRecycler = null;
    }
}
