/*
 * Binds the login/register screen's views into the fields of a LoginRegisterActivity and routes
 * taps on fourteen views to that activity's single onClick(View). The constructor looks up each id
 * under a root view and fails at once if a required id is absent. Views that take clicks are also
 * kept in this object's view7f… fields. unbind() later clears the activity's fields and detaches
 * those listeners. The object is single-use: after unbind() the target reference is gone, and a
 * second unbind() throws.
 */
package com.fenrafen.app.login_register;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrafen.app.R;

public class LoginRegisterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind(); unbind() uses null here as its
   * "already cleared" marker.
   */
  private LoginRegisterActivity target;

  /**
   * Each view7f… field keeps a clickable view so unbind() can remove its listener. For views bound
   * only for clicks, such as tv_forget_pwd, this field is the only reference held.
   */
  private View view7f08032b;

  private View view7f080347;

  private View view7f08031d;

  private View view7f0802e0;

  private View view7f080187;

  private View view7f080188;

  private View view7f080189;

  private View view7f08031a;

  private View view7f080193;

  private View view7f080194;

  private View view7f08032c;

  private View view7f0802e1;

  private View view7f0802e2;

  private View view7f080348;

  /**
   * Uses the window's decor view as the lookup root, so the activity's layout must already be in
   * its window when this runs, or the first required lookup throws.
   */
  public LoginRegisterActivity_ViewBinding(LoginRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups use the given root, so any view tree containing these ids can be bound. Each
   * description string only feeds the error message raised when a lookup or cast fails.
   */
  public LoginRegisterActivity_ViewBinding(final LoginRegisterActivity target, View source) {
    this.target = target;

    View view;
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", RelativeLayout.class);
    // Clickable fields follow one pattern: find the view, cast it to the field's type, store it in
    // a view7f… field, then attach a debounced listener that forwards to target.onClick. Here
    // tv_login is both a field and a click source.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'onClick'");
    target.tv_login = Utils.castView(view, R.id.tv_login, "field 'tv_login'", TextView.class);
    view7f08032b = view;
    // The debouncing listener swallows a click that arrives before its reset runs, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tv_register' and method 'onClick'");
    target.tv_register = Utils.castView(view, R.id.tv_register, "field 'tv_register'", TextView.class);
    view7f080347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views are bound as fields only, with no listener, so unbind() just nulls them.
    target.ll_login = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'll_login'", LinearLayout.class);
    target.ll_register = Utils.findRequiredViewAsType(source, R.id.ll_register, "field 'll_register'", LinearLayout.class);
    target.et_l_account = Utils.findRequiredViewAsType(source, R.id.et_l_account, "field 'et_l_account'", EditText.class);
    target.et_l_pwd = Utils.findRequiredViewAsType(source, R.id.et_l_pwd, "field 'et_l_pwd'", EditText.class);
    target.et_r_account = Utils.findRequiredViewAsType(source, R.id.et_r_account, "field 'et_r_account'", EditText.class);
    target.et_r_phone_code = Utils.findRequiredViewAsType(source, R.id.et_r_phone_code, "field 'et_r_phone_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code' and method 'onClick'");
    target.tv_get_code = Utils.castView(view, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);
    view7f08031d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rl_r_pwd = Utils.findRequiredViewAsType(source, R.id.rl_r_pwd, "field 'rl_r_pwd'", RelativeLayout.class);
    target.et_r_pwd = Utils.findRequiredViewAsType(source, R.id.et_r_pwd, "field 'et_r_pwd'", EditText.class);
    target.rl_r_pwd_again = Utils.findRequiredViewAsType(source, R.id.rl_r_pwd_again, "field 'rl_r_pwd_again'", RelativeLayout.class);
    target.et_r_pwd_again = Utils.findRequiredViewAsType(source, R.id.et_r_pwd_again, "field 'et_r_pwd_again'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tv_agree' and method 'onClick'");
    target.tv_agree = Utils.castView(view, R.id.tv_agree, "field 'tv_agree'", TextView.class);
    view7f0802e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_seePwd, "field 'iv_seePwd' and method 'onClick'");
    target.iv_seePwd = Utils.castView(view, R.id.iv_seePwd, "field 'iv_seePwd'", ImageView.class);
    view7f080187 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_seePwd1, "field 'iv_seePwd1' and method 'onClick'");
    target.iv_seePwd1 = Utils.castView(view, R.id.iv_seePwd1, "field 'iv_seePwd1'", ImageView.class);
    view7f080188 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_seePwd2, "field 'iv_seePwd2' and method 'onClick'");
    target.iv_seePwd2 = Utils.castView(view, R.id.iv_seePwd2, "field 'iv_seePwd2'", ImageView.class);
    view7f080189 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on, views are bound for clicks only. They get no field on the activity, and the
    // cast step is skipped.
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'onClick'");
    view7f08031a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weixin, "method 'onClick'");
    view7f080193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zhifubao, "method 'onClick'");
    view7f080194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_submit, "method 'onClick'");
    view7f08032c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agree_link1, "method 'onClick'");
    view7f0802e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agree_link2, "method 'onClick'");
    view7f0802e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This is the last of fourteen listeners that call the same target.onClick. That method can
    // tell the buttons apart only through the View it receives.
    view = Utils.findRequiredView(source, R.id.tv_register_submit, "method 'onClick'");
    view7f080348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears what the constructor set, in reverse roles: activity fields first, then listeners.
   * Calling it twice throws IllegalStateException.
   */
  @Override
  public void unbind() {
    LoginRegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeat call fails on the check above instead of touching
    // views already nulled below.
    this.target = null;

    // Nulls every field the constructor assigned, eighteen in all, so the activity stops
    // referencing the bound views.
    target.root_view = null;
    target.tv_login = null;
    target.tv_register = null;
    target.ll_login = null;
    target.ll_register = null;
    target.et_l_account = null;
    target.et_l_pwd = null;
    target.et_r_account = null;
    target.et_r_phone_code = null;
    target.tv_get_code = null;
    target.rl_r_pwd = null;
    target.et_r_pwd = null;
    target.rl_r_pwd_again = null;
    target.et_r_pwd_again = null;
    target.tv_agree = null;
    target.iv_seePwd = null;
    target.iv_seePwd1 = null;
    target.iv_seePwd2 = null;

    // Each anonymous listener captures target. Removing them cuts the link from the views back to
    // the activity before the view7f… references are dropped.
    view7f08032b.setOnClickListener(null);
    view7f08032b = null;
    view7f080347.setOnClickListener(null);
    view7f080347 = null;
    view7f08031d.setOnClickListener(null);
    view7f08031d = null;
    view7f0802e0.setOnClickListener(null);
    view7f0802e0 = null;
    view7f080187.setOnClickListener(null);
    view7f080187 = null;
    view7f080188.setOnClickListener(null);
    view7f080188 = null;
    view7f080189.setOnClickListener(null);
    view7f080189 = null;
    view7f08031a.setOnClickListener(null);
    view7f08031a = null;
    view7f080193.setOnClickListener(null);
    view7f080193 = null;
    view7f080194.setOnClickListener(null);
    view7f080194 = null;
    view7f08032c.setOnClickListener(null);
    view7f08032c = null;
    view7f0802e1.setOnClickListener(null);
    view7f0802e1 = null;
    view7f0802e2.setOnClickListener(null);
    view7f0802e2 = null;
    view7f080348.setOnClickListener(null);
    view7f080348 = null;
  }
}
