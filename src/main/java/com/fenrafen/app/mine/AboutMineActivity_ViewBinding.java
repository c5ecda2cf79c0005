/*
 * Looks up the required root_view LinearLayout in a source view and stores it on the
 * AboutMineActivity; the one-argument constructor searches the activity's window decor view, and
 * unbind clears the field.
 */
package com.fenrafen.app.mine;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrafen.app.R;

public class AboutMineActivity_ViewBinding implements Unbinder {
  private AboutMineActivity target;

  public AboutMineActivity_ViewBinding(AboutMineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutMineActivity_ViewBinding(AboutMineActivity target, View source) {
    this.target = target;

    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AboutMineActivity target = this.target;
    // A second unbind throws, because the first call nulls target before clearing the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_view = null;
  }
}
