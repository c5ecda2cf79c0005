/*
 * Butter Knife binding for AddTaitouActivity. The constructor looks up every required form view
 * into the activity's fields and attaches debouncing click listeners to the delete and save views,
 * both forwarding to the activity's onClick. unbind may run only once: it clears those fields and
 * removes the two listeners.
 */
package com.fenrafen.app.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrafen.app.R;

public class AddTaitouActivity_ViewBinding implements Unbinder {
  private AddTaitouActivity target;

  /**
   * Only the two clickable views are kept here, so unbind can remove their listeners.
   */
  private View tvDelateView;
  private View tvSaveView;

  public AddTaitouActivity_ViewBinding(AddTaitouActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddTaitouActivity_ViewBinding(final AddTaitouActivity target, View source) {
    this.target = target;

    View view;
    // Form views get typed lookups with no listeners. A missing id or a mismatched class throws
    // IllegalStateException naming the field.
    target.rg_type = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'rg_type'", RadioGroup.class);
    target.rb_company = Utils.findRequiredViewAsType(source, R.id.rb_company, "field 'rb_company'", RadioButton.class);
    target.rb_personal = Utils.findRequiredViewAsType(source, R.id.rb_personal, "field 'rb_personal'", RadioButton.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    target.ll_code = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'll_code'", LinearLayout.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.ll_address = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'll_address'", LinearLayout.class);
    target.et_address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'et_address'", EditText.class);
    target.ll_bank = Utils.findRequiredViewAsType(source, R.id.ll_bank, "field 'll_bank'", LinearLayout.class);
    target.et_bank = Utils.findRequiredViewAsType(source, R.id.et_bank, "field 'et_bank'", EditText.class);
    target.ll_bank_user = Utils.findRequiredViewAsType(source, R.id.ll_bank_user, "field 'll_bank_user'", LinearLayout.class);
    target.et_bank_user = Utils.findRequiredViewAsType(source, R.id.et_bank_user, "field 'et_bank_user'", EditText.class);
    target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
    // tv_delate is both stored in the activity and clickable, so the untyped view is cast for the
    // field and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_delate, "field 'tv_delate' and method 'onClick'");
    target.tv_delate = Utils.castView(view, R.id.tv_delate, "field 'tv_delate'", TextView.class);
    tvDelateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_save is looked up only for its click method, so the activity has no field for it, but the
    // view is still kept in tvSaveView so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing the target first makes a second unbind throw instead of repeating the work.
    AddTaitouActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rg_type = null;
    target.rb_company = null;
    target.rb_personal = null;
    target.et_email = null;
    target.et_title = null;
    target.ll_code = null;
    target.et_code = null;
    target.ll_address = null;
    target.et_address = null;
    target.ll_bank = null;
    target.et_bank = null;
    target.ll_bank_user = null;
    target.et_bank_user = null;
    target.et_remark = null;
    target.tv_delate = null;

    // Listeners are removed because they capture the activity through target and would otherwise
    // keep it reachable from the views.
    tvDelateView.setOnClickListener(null);
    tvDelateView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
