/*
 * Connects InvoiceListFragment to its inflated layout. Four views go into the fragment's fields,
 * and three more get debouncing listeners that pass the tapped View to the fragment's onClick.
 * Those three are held here only so unbind can detach them. unbind also nulls the fields and
 * throws on a second call.
 */
package com.fenrafen.app.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrafen.app.R;

/**
 * Binds the invoice list's views from the inflated layout; unbind clears them.
 */
public class InvoiceListFragment_ViewBinding implements Unbinder {
  private InvoiceListFragment target;

  private View view_ll_time;

  private View view_ll_price;

  private View view_ll_status;

  /**
   * source must be the fragment's inflated view. Each lookup throws on a missing id, naming the
   * field or method that required it.
   */
  public InvoiceListFragment_ViewBinding(final InvoiceListFragment target, View source) {
    this.target = target;

    View view;
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", LinearLayout.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // ll_time, ll_price and ll_status share one handler, which receives the tapped View and so can
    // branch on its id.
    view = Utils.findRequiredView(source, R.id.ll_time, "method 'onClick'");
    view_ll_time = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_price, "method 'onClick'");
    view_ll_price = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_status, "method 'onClick'");
    view_ll_status = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InvoiceListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding as spent, so a later unbind fails the check above.
    this.target = null;

    target.root_view = null;
    target.tv_status = null;
    target.refreshLayout = null;
    target.recyclerView = null;

    // Each listener holds the fragment through the captured target, so the listeners are removed
    // before the views are dropped.
    view_ll_time.setOnClickListener(null);
    view_ll_time = null;
    view_ll_price.setOnClickListener(null);
    view_ll_price = null;
    view_ll_status.setOnClickListener(null);
    view_ll_status = null;
  }
}
