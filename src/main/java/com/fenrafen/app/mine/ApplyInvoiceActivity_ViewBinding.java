/*
 * Looks up the activity's views inside a root view, stores them in the activity's fields, and
 * routes clicks on nine of those views to the activity's single onClick(View) handler. The
 * constructor does all the binding in one pass, and unbind() undoes it by clearing the activity's
 * fields and detaching every listener. Each clickable view is also kept in a private field of this
 * class so unbind() can reach it, including the three that have no field on the activity. unbind()
 * may run only once; a second call throws.
 */
package com.fenrafen.app.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.fenrafen.app.R;

public class ApplyInvoiceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), and that null is the check that rejects a second unbind.
   */
  private ApplyInvoiceActivity target;

  /**
   * Each of these holds a view that was given a click listener, so unbind() can remove exactly
   * those listeners later.
   */
  private View tvSelectView;
  private View llTimeView;
  private View tvStartTimeView;
  private View tvEndTimeView;
  private View ivTotalSelectView;
  private View tvSettlementView;
  private View rootView;
  private View viewView;
  private View tvAffirmView;

  @UiThread
  public ApplyInvoiceActivity_ViewBinding(ApplyInvoiceActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the activity's
    // whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyInvoiceActivity_ViewBinding(final ApplyInvoiceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if the id is missing or the view has a different
    // class; the quoted text names the field in that error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Looking up and casting in two steps keeps the raw View, which serves as both the activity's
    // field and the holder of the click listener.
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tv_select' and method 'onClick'");
    target.tv_select = Utils.castView(view, R.id.tv_select, "field 'tv_select'", TextView.class);
    tvSelectView = view;
    // Every listener here forwards to the same target.onClick, so that method has to tell the
    // source apart by the clicked view's id; the debouncing base class ignores a click that
    // arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_time, "field 'll_time' and method 'onClick'");
    target.ll_time = Utils.castView(view, R.id.ll_time, "field 'll_time'", LinearLayout.class);
    llTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_startTime, "field 'tv_startTime' and method 'onClick'");
    target.tv_startTime = Utils.castView(view, R.id.tv_startTime, "field 'tv_startTime'", TextView.class);
    tvStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_endTime, "field 'tv_endTime' and method 'onClick'");
    target.tv_endTime = Utils.castView(view, R.id.tv_endTime, "field 'tv_endTime'", TextView.class);
    tvEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_total_select, "field 'iv_total_select' and method 'onClick'");
    target.iv_total_select = Utils.castView(view, R.id.iv_total_select, "field 'iv_total_select'", ImageView.class);
    ivTotalSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_settlement, "field 'tv_settlement' and method 'onClick'");
    target.tv_settlement = Utils.castView(view, R.id.tv_settlement, "field 'tv_settlement'", TextView.class);
    tvSettlementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound only as a field with no listener, so no reference is kept for unbind().
    target.tv_total_preice = Utils.findRequiredViewAsType(source, R.id.tv_total_preice, "field 'tv_total_preice'", TextView.class);
    // root_view, view and tv_affirm only get click handling and have no field on the activity;
    // they are kept here only so unbind() can detach their listeners.
    view = Utils.findRequiredView(source, R.id.root_view, "method 'onClick'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view, "method 'onClick'");
    viewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_affirm, "method 'onClick'");
    tvAffirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied and nulled before any clearing starts, so a repeated call hits the null
    // check and throws instead of clearing twice.
    ApplyInvoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields means the activity no longer holds references to the views after
    // unbinding.
    target.refreshLayout = null;
    target.recyclerView = null;
    target.tv_select = null;
    target.ll_time = null;
    target.tv_startTime = null;
    target.tv_endTime = null;
    target.iv_total_select = null;
    target.tv_settlement = null;
    target.tv_total_preice = null;

    // Removing each listener breaks the link from the view back to the anonymous listener, which
    // holds the activity; each reference is then dropped.
    tvSelectView.setOnClickListener(null);
    tvSelectView = null;
    llTimeView.setOnClickListener(null);
    llTimeView = null;
    tvStartTimeView.setOnClickListener(null);
    tvStartTimeView = null;
    tvEndTimeView.setOnClickListener(null);
    tvEndTimeView = null;
    ivTotalSelectView.setOnClickListener(null);
    ivTotalSelectView = null;
    tvSettlementView.setOnClickListener(null);
    tvSettlementView = null;
    rootView.setOnClickListener(null);
    rootView = null;
    viewView.setOnClickListener(null);
    viewView = null;
    tvAffirmView.setOnClickListener(null);
    tvAffirmView = null;
  }
}
