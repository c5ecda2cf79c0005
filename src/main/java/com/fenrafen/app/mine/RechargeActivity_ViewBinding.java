/*
 * Connects `RechargeActivity`'s seventeen bound fields to views in its layout and sends clicks on
 * six views to its single `onClick` method through debouncing listeners. `ll_weixin`, `ll_ali` and
 * `ll_bank` are both fields and click sources. `tv_activity_desc`, `tv_affirm` and `tv_agree` only
 * have click bindings. Each clickable view is also kept in its own field so `unbind` can remove
 * the listener later. The one-argument constructor searches the window's decor view, so the
 * content view must already be set.
 */
package com.fenrafen.app.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrafen.app.R;
import com.youth.banner.Banner;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  /**
   * These six fields hold, in order, the `ll_weixin`, `ll_ali`, `ll_bank`, `tv_activity_desc`,
   * `tv_affirm` and `tv_agree` views. They are used only by `unbind`.
   */
  private View view7f0801cb;

  private View view7f0801ae;

  private View view7f0801b0;

  private View view7f0802da;

  private View view7f0802df;

  private View view7f0802e0;

  public RechargeActivity_ViewBinding(RechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", LinearLayout.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
    // Both banners are bound as `com.youth.banner.Banner`. A view of another type under that id
    // fails the lookup.
    target.banner1 = Utils.findRequiredViewAsType(source, R.id.banner1, "field 'banner1'", Banner.class);
    target.banner2 = Utils.findRequiredViewAsType(source, R.id.banner2, "field 'banner2'", Banner.class);
    target.ll_activity = Utils.findRequiredViewAsType(source, R.id.ll_activity, "field 'll_activity'", LinearLayout.class);
    target.tv_ativity_name = Utils.findRequiredViewAsType(source, R.id.tv_ativity_name, "field 'tv_ativity_name'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.et_custom = Utils.findRequiredViewAsType(source, R.id.et_custom, "field 'et_custom'", EditText.class);
    // Each dual-use view follows the same steps: find it, cast it into the field, remember it,
    // then attach a listener that forwards to `target.onClick`.
    view = Utils.findRequiredView(source, R.id.ll_weixin, "field 'll_weixin' and method 'onClick'");
    target.ll_weixin = Utils.castView(view, R.id.ll_weixin, "field 'll_weixin'", LinearLayout.class);
    view7f0801cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_weixin = Utils.findRequiredViewAsType(source, R.id.iv_weixin, "field 'iv_weixin'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_ali, "field 'll_ali' and method 'onClick'");
    target.ll_ali = Utils.castView(view, R.id.ll_ali, "field 'll_ali'", LinearLayout.class);
    view7f0801ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_ali = Utils.findRequiredViewAsType(source, R.id.iv_ali, "field 'iv_ali'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_bank, "field 'll_bank' and method 'onClick'");
    target.ll_bank = Utils.castView(view, R.id.ll_bank, "field 'll_bank'", LinearLayout.class);
    view7f0801b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_bank = Utils.findRequiredViewAsType(source, R.id.iv_bank, "field 'iv_bank'", ImageView.class);
    target.tv_activity_bank = Utils.findRequiredViewAsType(source, R.id.tv_activity_bank, "field 'tv_activity_bank'", TextView.class);
    target.tv_describe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tv_describe'", TextView.class);
    // Method-only binding: the view is remembered for `unbind` but not written to any activity
    // field.
    view = Utils.findRequiredView(source, R.id.tv_activity_desc, "method 'onClick'");
    view7f0802da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_affirm, "method 'onClick'");
    view7f0802df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agree, "method 'onClick'");
    view7f0802e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field and detaches all six listeners. Calling it a second time throws, and any
   * activity code that uses these fields afterwards sees null.
   */
  @Override
  public void unbind() {
    RechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_view = null;
    target.tv_balance = null;
    target.recyclerView1 = null;
    target.banner1 = null;
    target.banner2 = null;
    target.ll_activity = null;
    target.tv_ativity_name = null;
    target.recyclerView = null;
    target.et_custom = null;
    target.ll_weixin = null;
    target.iv_weixin = null;
    target.ll_ali = null;
    target.iv_ali = null;
    target.ll_bank = null;
    target.iv_bank = null;
    target.tv_activity_bank = null;
    target.tv_describe = null;

    // Each anonymous listener captures `target`, so removing the listeners drops those references
    // to the activity.
    view7f0801cb.setOnClickListener(null);
    view7f0801cb = null;
    view7f0801ae.setOnClickListener(null);
    view7f0801ae = null;
    view7f0801b0.setOnClickListener(null);
    view7f0801b0 = null;
    view7f0802da.setOnClickListener(null);
    view7f0802da = null;
    view7f0802df.setOnClickListener(null);
    view7f0802df = null;
    view7f0802e0.setOnClickListener(null);
    view7f0802e0 = null;
  }
}
