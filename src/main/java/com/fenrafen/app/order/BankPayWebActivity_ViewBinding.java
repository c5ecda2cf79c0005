/*
 * Finds the single root layout of BankPayWebActivity and stores it in the activity's field; unbind
 * clears that field once and throws if it is called again.
 */
package com.fenrafen.app.order;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrafen.app.R;

public class BankPayWebActivity_ViewBinding implements Unbinder {
    private BankPayWebActivity target;

    @UiThread
    public BankPayWebActivity_ViewBinding(BankPayWebActivity target) {
        // Uses the decor view as the search root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BankPayWebActivity_ViewBinding(BankPayWebActivity target, View source) {
        this.target = target;

        target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BankPayWebActivity target = this.target;
        // A cleared target means unbind already ran; calling it a second time is an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root_view = null;
    }
}
