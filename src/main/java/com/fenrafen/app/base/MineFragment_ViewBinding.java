/*
 * Connects MineFragment to its inflated layout. Eleven views are stored in the fragment's fields.
 * Fifteen views get a debouncing click listener that forwards the tapped View to the fragment's
 * onclick. Five views, rl_fanli through rl_kaizha, are both a field and clickable; the other ten
 * clickable views exist only in this class. unbind reverses both parts and may run only once.
 */
package com.fenrafen.app.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrafen.app.R;

/**
 * Binds the mine tab's views from the inflated layout; unbind clears them.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. It becomes null after unbind, which is how a repeated unbind is detected.
   */
  private MineFragment target;

  /**
   * A clicked view without a fragment field, held only so unbind can remove its listener.
   */
  private View view_iv_set;

  private View view_rl_mycenter;

  private View view_rl_share;

  private View view_rl_mycar;

  private View view_rl_myinvoice;

  private View view_rl_mymember;

  private View view_ll_coupon;

  private View view_rl_myopinion;

  private View view_rl_aboutme;

  private View view_rl_mycoupon;

  /**
   * These five views are also stored on the fragment. This View-typed copy is what unbind uses to
   * remove the listener.
   */
  private View view_rl_fanli;

  private View view_rl_hezuo;

  private View view_rl_cuishou;

  private View view_rl_kefu;

  private View view_rl_kaizha;

  /**
   * There is no single-argument form here. source must be the fragment's inflated view, and every
   * lookup is scoped to it.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // A missing id throws at this point, and the quoted text names the field that needed it.
    // Binding stops at the first missing id, leaving the fields after it unset.
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.tv_nickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tv_nickName'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
    // Typed as CircleImageView, so the layout element must be that class or a subclass; otherwise
    // the cast throws.
    target.iv_avart = Utils.findRequiredViewAsType(source, R.id.iv_avart, "field 'iv_avart'", CircleImageView.class);
    // The view is found once as a plain View and then cast for the field, so the listener and the
    // field refer to the same object.
    view = Utils.findRequiredView(source, R.id.rl_fanli, "field 'rl_fanli' and method 'onclick'");
    target.rl_fanli = Utils.castView(view, R.id.rl_fanli, "field 'rl_fanli'", RelativeLayout.class);
    view_rl_fanli = view;
    // Every listener forwards the tapped View to onclick. The debounce drops a second tap that
    // lands before the first tap's posted reset runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_hezuo, "field 'rl_hezuo' and method 'onclick'");
    target.rl_hezuo = Utils.castView(view, R.id.rl_hezuo, "field 'rl_hezuo'", RelativeLayout.class);
    view_rl_hezuo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cuishou, "field 'rl_cuishou' and method 'onclick'");
    target.rl_cuishou = Utils.castView(view, R.id.rl_cuishou, "field 'rl_cuishou'", RelativeLayout.class);
    view_rl_cuishou = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_kefu, "field 'rl_kefu' and method 'onclick'");
    target.rl_kefu = Utils.castView(view, R.id.rl_kefu, "field 'rl_kefu'", RelativeLayout.class);
    view_rl_kefu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_kaizha, "field 'rl_kaizha' and method 'onclick'");
    target.rl_kaizha = Utils.castView(view, R.id.rl_kaizha, "field 'rl_kaizha'", RelativeLayout.class);
    view_rl_kaizha = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // root_view is bound among the clickable rows but gets no listener.
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", LinearLayout.class);
    // From here on the views have listeners only; the description omits "field" because the
    // fragment has no field for them.
    view = Utils.findRequiredView(source, R.id.iv_set, "method 'onclick'");
    view_iv_set = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mycenter, "method 'onclick'");
    view_rl_mycenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_share, "method 'onclick'");
    view_rl_share = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mycar, "method 'onclick'");
    view_rl_mycar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_myinvoice, "method 'onclick'");
    view_rl_myinvoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mymember, "method 'onclick'");
    view_rl_mymember = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_coupon, "method 'onclick'");
    view_ll_coupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_myopinion, "method 'onclick'");
    view_rl_myopinion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_aboutme, "method 'onclick'");
    view_rl_aboutme = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mycoupon, "method 'onclick'");
    view_rl_mycoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so the state check above fails on any later call.
    this.target = null;

    // The fragment's fields are released so that it holds no view references once unbound.
    target.tv_version = null;
    target.tv_nickName = null;
    target.tv_money = null;
    target.tv_coupon = null;
    target.iv_avart = null;
    target.rl_fanli = null;
    target.rl_hezuo = null;
    target.rl_cuishou = null;
    target.rl_kefu = null;
    target.rl_kaizha = null;
    target.root_view = null;

    // Each listener captures the fragment, so a view kept alive elsewhere would still reach it
    // unless the listener is removed.
    view_iv_set.setOnClickListener(null);
    view_iv_set = null;
    view_rl_mycenter.setOnClickListener(null);
    view_rl_mycenter = null;
    view_rl_share.setOnClickListener(null);
    view_rl_share = null;
    view_rl_mycar.setOnClickListener(null);
    view_rl_mycar = null;
    view_rl_myinvoice.setOnClickListener(null);
    view_rl_myinvoice = null;
    view_rl_mymember.setOnClickListener(null);
    view_rl_mymember = null;
    view_ll_coupon.setOnClickListener(null);
    view_ll_coupon = null;
    view_rl_myopinion.setOnClickListener(null);
    view_rl_myopinion = null;
    view_rl_aboutme.setOnClickListener(null);
    view_rl_aboutme = null;
    view_rl_mycoupon.setOnClickListener(null);
    view_rl_mycoupon = null;
    // The five field-backed views are cleaned last through this class's own references, because
    // the fragment's copies were already nulled above.
    view_rl_fanli.setOnClickListener(null);
    view_rl_fanli = null;
    view_rl_hezuo.setOnClickListener(null);
    view_rl_hezuo = null;
    view_rl_cuishou.setOnClickListener(null);
    view_rl_cuishou = null;
    view_rl_kefu.setOnClickListener(null);
    view_rl_kefu = null;
    view_rl_kaizha.setOnClickListener(null);
    view_rl_kaizha = null;
  }
}
