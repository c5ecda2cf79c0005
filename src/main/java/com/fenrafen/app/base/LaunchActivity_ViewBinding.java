/*
 * Connects LaunchActivity to its layout. The constructor looks up each required view by id and
 * stores the typed ones in the activity's fields. It also attaches debouncing click listeners to
 * six views, and each listener forwards the clicked View to the activity's single onClick. The
 * clicked views are also held here so that unbind can detach their listeners later. Construct this
 * after the layout is set, and call unbind only once, because a second call throws.
 */
package com.fenrafen.app.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrafen.app.R;

public class LaunchActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, so it also serves as the already-unbound flag.
   */
  private LaunchActivity target;

  private View view_tv_jump;

  private View view2131231510;

  private View view_tv_agreement1;

  private View view_tv_agreement2;

  private View view_tv_affirm;

  private View view_tv_cancle;

  @UiThread
  public LaunchActivity_ViewBinding(LaunchActivity target) {
    // This form binds against the window's decor view, so each id is searched across the whole
    // activity layout. The content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LaunchActivity_ViewBinding(final LaunchActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws if the id is absent from source, and the quoted text names
    // the field in the message. A layout edit that drops an id therefore fails at bind time rather
    // than as a later null.
    target.RL_launch = Utils.findRequiredViewAsType(source, R.id.RL_launch, "field 'RL_launch'", RelativeLayout.class);
    target.iv_launch = Utils.findRequiredViewAsType(source, R.id.iv_launch, "field 'iv_launch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_jump, "field 'tv_jump' and method 'onClick'");
    target.tv_jump = Utils.castView(view, R.id.tv_jump, "field 'tv_jump'", TextView.class);
    view_tv_jump = view;
    // The debouncing listener drops a click that arrives before the previous click's posted reset
    // has run, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_agreement = Utils.findRequiredViewAsType(source, R.id.rl_agreement, "field 'rl_agreement'", RelativeLayout.class);
    target.RL_guide = Utils.findRequiredViewAsType(source, R.id.RL_guide, "field 'RL_guide'", RelativeLayout.class);
    target.viewPage = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'viewPage'", ViewPager.class);
    target.LL_point = Utils.findRequiredViewAsType(source, R.id.LL_point, "field 'LL_point'", LinearLayout.class);
    // This view is looked up by a raw numeric id rather than an R constant. The same number is
    // repeated in the cast and in the field name, so all three must change together.
    view = Utils.findRequiredView(source, 2131231510, "field 'tv_enterapp' and method 'onClick'");
    target.tv_enterapp = Utils.castView(view, 2131231510, "field 'tv_enterapp'", TextView.class);
    view2131231510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four views have no field in the activity; they are held here only so unbind can clear
    // their listeners.
    view = Utils.findRequiredView(source, R.id.tv_agreement1, "method 'onClick'");
    view_tv_agreement1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement2, "method 'onClick'");
    view_tv_agreement2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_affirm, "method 'onClick'");
    view_tv_affirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'onClick'");
    view_tv_cancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LaunchActivity target = this.target;
    // target was nulled by the first unbind, so any later call fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.RL_launch = null;
    target.iv_launch = null;
    target.tv_jump = null;
    target.rl_agreement = null;
    target.RL_guide = null;
    target.viewPage = null;
    target.LL_point = null;
    target.tv_enterapp = null;

    // Each anonymous listener captures the activity, so the listeners are detached before the view
    // references are dropped. A view kept alive elsewhere then no longer reaches the activity.
    view_tv_jump.setOnClickListener(null);
    view_tv_jump = null;
    view2131231510.setOnClickListener(null);
    view2131231510 = null;
    view_tv_agreement1.setOnClickListener(null);
    view_tv_agreement1 = null;
    view_tv_agreement2.setOnClickListener(null);
    view_tv_agreement2 = null;
    view_tv_affirm.setOnClickListener(null);
    view_tv_affirm = null;
    view_tv_cancle.setOnClickListener(null);
    view_tv_cancle = null;
  }
}
