/*
 * Connects MyMemberActivity's three view fields to views looked up by id in the given root view.
 * It also routes clicks on the recharge and bank views to the activity's onClick. unbind clears
 * those fields and listeners, and it works only once.
 */
package com.fenrafen.app.mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.fenrafen.app.R;

public class MyMemberActivity_ViewBinding implements Unbinder {
  private MyMemberActivity target;

  private View rechargeView;
  private View bankView;

  public MyMemberActivity_ViewBinding(MyMemberActivity target) {
    // Without an explicit root, the window's decor view is searched for all ids.
    this(target, target.getWindow().getDecorView());
  }

  public MyMemberActivity_ViewBinding(final MyMemberActivity target, View source) {
    this.target = target;

    View view;
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'onClick'");
    // The clicked views are kept so unbind can detach their listeners later.
    rechargeView = view;
    // The debouncing listener wraps onClick, so rapid repeated taps are not each passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bank, "method 'onClick'");
    bankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyMemberActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_money = null;
    target.refreshLayout = null;
    target.recyclerView = null;

    rechargeView.setOnClickListener(null);
    rechargeView = null;
    bankView.setOnClickListener(null);
    bankView = null;
  }
}
