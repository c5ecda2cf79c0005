/*
 * Connects AutoCarPayActivity to its layout by finding the recycler view and the add-car row under
 * the given root view. Clicks on that row go to the activity's onClick through a debouncing
 * listener, and unbind undoes both bindings.
 */
package com.fenrafen.app.homepage;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrafen.app.R;

public class AutoCarPayActivity_ViewBinding implements Unbinder {
  private AutoCarPayActivity target;

  private View rlAddcarView;

  @UiThread
  public AutoCarPayActivity_ViewBinding(AutoCarPayActivity target) {
    // With no root given, the activity window's decor view is the view searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoCarPayActivity_ViewBinding(final AutoCarPayActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_addcar, "method 'onClick'");
    rlAddcarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AutoCarPayActivity target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Clearing the listener drops the anonymous listener's reference to the activity.
    rlAddcarView.setOnClickListener(null);
    rlAddcarView = null;
  }
}
