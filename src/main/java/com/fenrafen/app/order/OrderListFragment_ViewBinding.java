/*
 * Binds each annotated view of OrderListFragment by its id, failing at once if a required view is
 * missing or has the wrong type. Both iv_total_select and tv_settlement get a debouncing click
 * listener that forwards to the fragment's single onClick, which tells them apart by view id. The
 * two clickable views are kept so unbind can detach their listeners. unbind clears all fields and
 * listeners and may run only once.
 */
package com.fenrafen.app.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.fenrafen.app.R;

public class OrderListFragment_ViewBinding implements Unbinder {
  private OrderListFragment target;

  private View ivTotalSelectView;
  private View tvSettlementView;

  /**
   * Must run before the fragment touches any bound field, since initView uses refreshLayout,
   * recyclerView and rl_all_price straight away.
   */
  public OrderListFragment_ViewBinding(OrderListFragment target, View source) {
    this.target = target;

    View view;
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_total_select, "field 'iv_total_select' and method 'onClick'");
    target.iv_total_select = Utils.castView(view, R.id.iv_total_select, "field 'iv_total_select'", ImageView.class);
    ivTotalSelectView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap on settle does not start
    // two payment checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_settlement, "field 'tv_settlement' and method 'onClick'");
    target.tv_settlement = Utils.castView(view, R.id.tv_settlement, "field 'tv_settlement'", TextView.class);
    tvSettlementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tv_total_preice = Utils.findRequiredViewAsType(source, R.id.tv_total_preice, "field 'tv_total_preice'", TextView.class);
    target.rl_all_price = Utils.findRequiredViewAsType(source, R.id.rl_all_price, "field 'rl_all_price'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OrderListFragment target = this.target;
    // A second unbind throws, because the first call nulls `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_view = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.iv_total_select = null;
    target.tv_settlement = null;
    target.tv_total_preice = null;
    target.rl_all_price = null;

    // The listeners are detached, so a stale view can no longer call back into the fragment.
    ivTotalSelectView.setOnClickListener(null);
    ivTotalSelectView = null;
    tvSettlementView.setOnClickListener(null);
    tvSettlementView = null;
  }
}
