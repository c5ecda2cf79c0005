/*
 * Binds the five views of StatisticsActivity by id, failing at once if any is missing or has the
 * wrong type. The one-argument constructor uses the window's decor view as the search root, so the
 * layout must already be set. The two-argument form lets a caller pick another root view. unbind
 * nulls every field and refuses to run twice.
 */
package com.fenrafen.app.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrafen.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class StatisticsActivity_ViewBinding implements Unbinder {
  private StatisticsActivity target;

  /**
   * The decor view holds the content set by setLayout, so it must be called after the layout is
   * inflated.
   */
  public StatisticsActivity_ViewBinding(StatisticsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StatisticsActivity_ViewBinding(StatisticsActivity target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_moeneycounts = Utils.findRequiredViewAsType(source, R.id.tv_moeneycounts, "field 'tv_moeneycounts'", TextView.class);
    target.tv_debt = Utils.findRequiredViewAsType(source, R.id.tv_debt, "field 'tv_debt'", TextView.class);
    target.tv_ordercounts = Utils.findRequiredViewAsType(source, R.id.tv_ordercounts, "field 'tv_ordercounts'", TextView.class);
  }

  @Override
  public void unbind() {
    StatisticsActivity target = this.target;
    // Throws on a second call, because `target` has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.tv_name = null;
    target.tv_moeneycounts = null;
    target.tv_debt = null;
    target.tv_ordercounts = null;
  }
}
