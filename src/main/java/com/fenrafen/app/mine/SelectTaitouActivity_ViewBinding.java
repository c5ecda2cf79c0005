/*
 * Connects SelectTaitouActivity to its layout. The constructor looks up refreshLayout and
 * recyclerView and routes clicks on tv_add_taitou to target.onClick, and unbind undoes all of
 * this. The one-argument constructor searches the activity's window decor view.
 */
package com.fenrafen.app.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.fenrafen.app.R;

public class SelectTaitouActivity_ViewBinding implements Unbinder {
  private SelectTaitouActivity target;

  private View view2131231453;

  public SelectTaitouActivity_ViewBinding(SelectTaitouActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectTaitouActivity_ViewBinding(final SelectTaitouActivity target, View source) {
    this.target = target;

    View view;
    // These lookups throw if the id is absent or the view has another type, so a layout without
    // these views fails at bind time.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_taitou, "method 'onClick'");
    view2131231453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SelectTaitouActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;

    // Removing the listener drops the handler that still refers to target.
    view2131231453.setOnClickListener(null);
    view2131231453 = null;
  }
}
