/*
 * Wires AffirmInvoiceActivity's annotated fields and click handler to its views. The constructor
 * finds each view by id in the source view, checks its type, assigns it to the target field, and
 * attaches a debouncing listener to tv_affirm that forwards to target.onClick. The one-argument
 * constructor uses the window's decor view as the source. unbind clears every field and the
 * listener, and works once per binding.
 */
package com.fenrafen.app.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrafen.app.R;

public class AffirmInvoiceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses null to detect a second call.
   */
  private AffirmInvoiceActivity target;

  /**
   * Keeps the clicked view so unbind can detach its listener later.
   */
  private View view7f0802df;

  @UiThread
  public AffirmInvoiceActivity_ViewBinding(AffirmInvoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AffirmInvoiceActivity_ViewBinding(final AffirmInvoiceActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has another type, and puts the
    // quoted field description in the message.
    target.tv_person_phone = Utils.findRequiredViewAsType(source, R.id.tv_person_phone, "field 'tv_person_phone'", TextView.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_code = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'll_code'", LinearLayout.class);
    target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
    target.ll_address = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'll_address'", LinearLayout.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.ll_bank = Utils.findRequiredViewAsType(source, R.id.ll_bank, "field 'll_bank'", LinearLayout.class);
    target.tv_bank = Utils.findRequiredViewAsType(source, R.id.tv_bank, "field 'tv_bank'", TextView.class);
    target.ll_bank_user = Utils.findRequiredViewAsType(source, R.id.ll_bank_user, "field 'll_bank_user'", LinearLayout.class);
    target.tv_bank_user = Utils.findRequiredViewAsType(source, R.id.tv_bank_user, "field 'tv_bank_user'", TextView.class);
    target.ll_remark = Utils.findRequiredViewAsType(source, R.id.ll_remark, "field 'll_remark'", LinearLayout.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_affirm, "method 'onClick'");
    view7f0802df = view;
    // The debouncing listener ignores clicks that arrive in rapid succession, so a double tap does
    // not fire two invoice requests.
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
    AffirmInvoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind hits the check above and throws instead of
    // running again.
    this.target = null;

    target.tv_person_phone = null;
    target.tv_email = null;
    target.tv_title = null;
    target.ll_code = null;
    target.tv_code = null;
    target.ll_address = null;
    target.tv_address = null;
    target.ll_bank = null;
    target.tv_bank = null;
    target.ll_bank_user = null;
    target.tv_bank_user = null;
    target.ll_remark = null;
    target.tv_remark = null;

    // Removing the listener drops the anonymous class's reference to the activity, so the view no
    // longer keeps it reachable.
    view7f0802df.setOnClickListener(null);
    view7f0802df = null;
  }
}
