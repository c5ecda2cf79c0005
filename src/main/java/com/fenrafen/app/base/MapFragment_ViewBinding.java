/*
 * Binds a MapFragment's layout to its fields, in the style of Butter Knife, and undoes that
 * binding later. The constructor looks up each view in the source tree by resource id and stores
 * it in the matching field of the fragment. Four clickable rows get a debouncing click listener
 * that forwards to the fragment's onClick. unbind then clears every field and removes those
 * listeners, and it may run only once per binding.
 */
package com.fenrafen.app.base;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.fenrafen.app.R;

/**
 * Implements Unbinder so the owner can release view references through one call, typically when
 * the fragment's view is destroyed.
 */
public class MapFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound, held until unbind sets it to null; a null value marks the binding as
   * already cleared.
   */
  private MapFragment target;

  /**
   * Kept so unbind can remove the click listener even after the fragment's own ll_1 field has been
   * nulled; the other three fields serve the same role for their rows.
   */
  private View ll1ClickView;
  private View ll2ClickView;
  private View ll3ClickView;
  private View ll4ClickView;

  /**
   * Every lookup is required, so a missing id or a view of the wrong class fails here with an
   * exception naming the field, not later with a null dereference.
   */
  public MapFragment_ViewBinding(final MapFragment target, View source) {
    this.target = target;

    View view;
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", LinearLayout.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    // This view is fetched untyped first because it serves both as the ll_1 field and as the click
    // source; the cast to LinearLayout follows separately.
    view = Utils.findRequiredView(source, R.id.ll_1, "field 'll_1' and method 'onClick'");
    target.ll_1 = Utils.castView(view, R.id.ll_1, "field 'll_1'", LinearLayout.class);
    ll1ClickView = view;
    // The debouncing listener filters rapid repeated taps before doClick runs, so onClick sees
    // only accepted clicks; all four rows share onClick and must be told apart by the view passed
    // in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv_1'", TextView.class);
    target.iv_1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv_1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_2, "field 'll_2' and method 'onClick'");
    target.ll_2 = Utils.castView(view, R.id.ll_2, "field 'll_2'", LinearLayout.class);
    ll2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv_2'", TextView.class);
    target.iv_2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv_2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_3, "field 'll_3' and method 'onClick'");
    target.ll_3 = Utils.castView(view, R.id.ll_3, "field 'll_3'", LinearLayout.class);
    ll3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv_3'", TextView.class);
    target.iv_3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'iv_3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_4, "field 'll_4' and method 'onClick'");
    target.ll_4 = Utils.castView(view, R.id.ll_4, "field 'll_4'", LinearLayout.class);
    ll4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'tv_4'", TextView.class);
    target.iv_4 = Utils.findRequiredViewAsType(source, R.id.iv_4, "field 'iv_4'", ImageView.class);
    // The views from here on are bound as fields only and get no listeners, so unbind has nothing
    // to detach for them.
    target.fl_navi = Utils.findRequiredViewAsType(source, R.id.fl_navi, "field 'fl_navi'", FrameLayout.class);
    target.iv_navi = Utils.findRequiredViewAsType(source, R.id.iv_navi, "field 'iv_navi'", ImageView.class);
    target.iv_parkingcounts = Utils.findRequiredViewAsType(source, R.id.iv_parkingcounts, "field 'iv_parkingcounts'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tv_distance'", TextView.class);
    target.iv_parking = Utils.findRequiredViewAsType(source, R.id.iv_parking, "field 'iv_parking'", ImageView.class);
    target.tv_residue = Utils.findRequiredViewAsType(source, R.id.tv_residue, "field 'tv_residue'", TextView.class);
    target.tv_standard = Utils.findRequiredViewAsType(source, R.id.tv_standard, "field 'tv_standard'", TextView.class);
    target.iv_location = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'iv_location'", ImageView.class);
    target.iv_displan = Utils.findRequiredViewAsType(source, R.id.iv_displan, "field 'iv_displan'", ImageView.class);
    target.ll_displain = Utils.findRequiredViewAsType(source, R.id.ll_displain, "field 'll_displain'", LinearLayout.class);
  }

  /**
   * Calling this twice throws IllegalStateException, because the first call nulls target.
   */
  @Override
  public void unbind() {
    MapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is cleared before the fields, so a second call fails even though the
    // local copy is still in use below.
    this.target = null;

    target.root_view = null;
    target.tv_location = null;
    target.et_search = null;
    target.map = null;
    target.ll_1 = null;
    target.tv_1 = null;
    target.iv_1 = null;
    target.ll_2 = null;
    target.tv_2 = null;
    target.iv_2 = null;
    target.ll_3 = null;
    target.tv_3 = null;
    target.iv_3 = null;
    target.ll_4 = null;
    target.tv_4 = null;
    target.iv_4 = null;
    target.fl_navi = null;
    target.iv_navi = null;
    target.iv_parkingcounts = null;
    target.tv_name = null;
    target.tv_address = null;
    target.tv_distance = null;
    target.iv_parking = null;
    target.tv_residue = null;
    target.tv_standard = null;
    target.iv_location = null;
    target.iv_displan = null;
    target.ll_displain = null;

    // Listeners are removed from the retained views, so the anonymous listeners, which capture the
    // fragment, no longer keep it reachable through the view tree.
    ll1ClickView.setOnClickListener(null);
    ll1ClickView = null;
    ll2ClickView.setOnClickListener(null);
    ll2ClickView = null;
    ll3ClickView.setOnClickListener(null);
    ll3ClickView = null;
    ll4ClickView.setOnClickListener(null);
    ll4ClickView = null;
  }
}
