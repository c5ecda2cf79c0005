/*
 * Finds TrafficBannerFragment's container, image and title by id inside the given fragment view
 * and stores them in its fields. unbind nulls those fields, and a second call throws.
 */
package com.fenrafen.app.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrafen.app.R;

public class TrafficBannerFragment_ViewBinding implements Unbinder {
  private TrafficBannerFragment target;

  /**
   * The caller must supply the inflated root view; unlike the activity bindings, there is no
   * constructor that looks up a window.
   */
  public TrafficBannerFragment_ViewBinding(TrafficBannerFragment target, View source) {
    this.target = target;

    target.item_view = Utils.findRequiredViewAsType(source, R.id.item_view, "field 'item_view'", LinearLayout.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    TrafficBannerFragment target = this.target;
    // Nulling target first records that unbinding happened, so any further call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_view = null;
    target.img = null;
    target.tv_title = null;
  }
}
