/*
 * Connects `OpinionActivity`'s bound fields and its `onClick` handler to the views in its layout.
 * The constructor looks up each required view by id and stores it in the activity. It sends clicks
 * on `tv_addImg` and `tv_affirm` through debouncing listeners to `target.onClick`, and keeps those
 * two views so `unbind` can detach the listeners. The one-argument constructor searches the
 * window's decor view, so it must run after the content view is set.
 */
package com.fenrafen.app.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrafen.app.R;

public class OpinionActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by `unbind`, which also marks these bindings as already cleared.
   */
  private OpinionActivity target;

  /**
   * Holds the `tv_addImg` view, kept only so `unbind` can remove its listener.
   */
  private View view7f0802db;

  /**
   * Holds the `tv_affirm` view, for the same reason.
   */
  private View view7f0802df;

  public OpinionActivity_ViewBinding(OpinionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OpinionActivity_ViewBinding(final OpinionActivity target, View source) {
    this.target = target;

    View view;
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.tv_content_num = Utils.findRequiredViewAsType(source, R.id.tv_content_num, "field 'tv_content_num'", TextView.class);
    // Looked up once and used both as the field value and as the click source. The description
    // string is used in the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_addImg, "field 'tv_addImg' and method 'onClick'");
    target.tv_addImg = Utils.castView(view, R.id.tv_addImg, "field 'tv_addImg'", TextView.class);
    view7f0802db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgRecycler = Utils.findRequiredViewAsType(source, R.id.imgRecycler, "field 'imgRecycler'", RecyclerView.class);
    // `tv_affirm` has a click binding but no field, so it is stored only in `view7f0802df`.
    view = Utils.findRequiredView(source, R.id.tv_affirm, "method 'onClick'");
    view7f0802df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OpinionActivity target = this.target;
    // A second call to `unbind` throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_view = null;
    target.recyclerView = null;
    target.et_content = null;
    target.tv_content_num = null;
    target.tv_addImg = null;
    target.imgRecycler = null;

    view7f0802db.setOnClickListener(null);
    view7f0802db = null;
    view7f0802df.setOnClickListener(null);
    view7f0802df = null;
  }
}
