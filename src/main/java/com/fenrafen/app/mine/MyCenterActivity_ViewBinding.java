/*
 * Connects MyCenterActivity's view fields and click handler to its layout. The constructor looks
 * up each required view in source, which defaults to the activity's decor view, and stores it in
 * the matching field of the target. It also gives the seven clickable rows a listener that
 * forwards to target.onClick. unbind reverses all of this and may be called only once per binding.
 */
package com.fenrafen.app.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrafen.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyCenterActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value marks the binding as already released.
   */
  private MyCenterActivity target;

  /**
   * Each clickable view is kept so that unbind can remove its listener later.
   */
  private View rlAvatarClick;

  private View rlPhoneClick;

  private View rlPayPwdClick;

  private View rlChangePwdClick;

  private View rlPermissionClick;

  private View tvLogoutClick;

  private View tvCloseAccountClick;

  @UiThread
  public MyCenterActivity_ViewBinding(MyCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCenterActivity_ViewBinding(final MyCenterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time, quoting the field name, when an id is missing
    // from the layout or has another view type. The activity is never left with a null field.
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", LinearLayout.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
    target.et_nickName = Utils.findRequiredViewAsType(source, R.id.et_nickName, "field 'et_nickName'", EditText.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.sw_push = Utils.findRequiredViewAsType(source, R.id.sw_push, "field 'sw_push'", Switch.class);
    // Every row forwards to the same onClick, so the activity tells the rows apart by view id.
    // DebouncingOnClickListener drops a rapid second tap instead of running the action twice.
    view = Utils.findRequiredView(source, R.id.rl_avatar, "method 'onClick'");
    rlAvatarClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_phone, "method 'onClick'");
    rlPhoneClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_payPwd, "method 'onClick'");
    rlPayPwdClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_changePwd, "method 'onClick'");
    rlChangePwdClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_permission, "method 'onClick'");
    rlPermissionClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
    tvLogoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close_account, "method 'onClick'");
    tvCloseAccountClick = view;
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
    MyCenterActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled so they no longer hold the views after unbinding.
    target.root_view = null;
    target.iv_avatar = null;
    target.et_nickName = null;
    target.tv_phone = null;
    target.sw_push = null;

    // Each listener is detached before its reference is dropped, so the views no longer call back
    // into the activity.
    rlAvatarClick.setOnClickListener(null);
    rlAvatarClick = null;
    rlPhoneClick.setOnClickListener(null);
    rlPhoneClick = null;
    rlPayPwdClick.setOnClickListener(null);
    rlPayPwdClick = null;
    rlChangePwdClick.setOnClickListener(null);
    rlChangePwdClick = null;
    rlPermissionClick.setOnClickListener(null);
    rlPermissionClick = null;
    tvLogoutClick.setOnClickListener(null);
    tvLogoutClick = null;
    tvCloseAccountClick.setOnClickListener(null);
    tvCloseAccountClick = null;
  }
}
