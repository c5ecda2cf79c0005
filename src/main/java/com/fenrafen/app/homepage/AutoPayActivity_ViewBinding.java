/*
 * Sends clicks on AutoPayActivity's pay row to its onClick through a debouncing listener and
 * removes that listener in unbind. No fields of the activity are set here.
 */
package com.fenrafen.app.homepage;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrafen.app.R;

public class AutoPayActivity_ViewBinding implements Unbinder {
  private AutoPayActivity target;

  private View rlPayView;

  @UiThread
  public AutoPayActivity_ViewBinding(AutoPayActivity target) {
    // With no root given, the activity window's decor view is the view searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoPayActivity_ViewBinding(final AutoPayActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_pay, "method 'onClick'");
    rlPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    rlPayView.setOnClickListener(null);
    rlPayView = null;
  }
}
