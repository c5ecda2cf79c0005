/*
 * Binds TaiTouListFragment to a given root view. It fills refreshLayout and recyclerView and sends
 * clicks on tv_add_taitou to target.onClick. The unbind method clears those fields and the
 * listener, and may be called only once.
 */
package com.fenrafen.app.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.fenrafen.app.R;

public class TaiTouListFragment_ViewBinding implements Unbinder {
  private TaiTouListFragment target;

  private View view2131231453;

  public TaiTouListFragment_ViewBinding(final TaiTouListFragment target, View source) {
    this.target = target;

    View view;
    // Throws if either view is missing from source or has another type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_taitou, "method 'onClick'");
    view2131231453 = view;
    // The debouncing listener filters rapid repeated clicks before calling target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    TaiTouListFragment target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;

    view2131231453.setOnClickListener(null);
    view2131231453 = null;
  }
}
