/*
 * Finds TrafficActivity's tab layout, view pager and search box by id and stores them in the
 * activity's fields. unbind sets those fields back to null and throws if it is called a second
 * time.
 */
package com.fenrafen.app.homepage;

import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.fenrafen.app.R;

public class TrafficActivity_ViewBinding implements Unbinder {
  private TrafficActivity target;

  public TrafficActivity_ViewBinding(TrafficActivity target) {
    // The activity's window decor view is the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public TrafficActivity_ViewBinding(TrafficActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPage = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'viewPage'", ViewPager.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
  }

  @Override
  public void unbind() {
    TrafficActivity target = this.target;
    // Nulling target marks the binding as cleared, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPage = null;
    target.et_search = null;
  }
}
