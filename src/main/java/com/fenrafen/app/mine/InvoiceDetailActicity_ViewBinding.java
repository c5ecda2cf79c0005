/*
 * Wires InvoiceDetailActicity's nine display fields to their views by id and routes taps on the
 * tv_preview view to the activity's onClick. The preview view is kept so unbind can detach its
 * listener after nulling the fields.
 */
package com.fenrafen.app.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrafen.app.R;

public class InvoiceDetailActicity_ViewBinding implements Unbinder {
    private InvoiceDetailActicity target;

    /**
     * Held only so unbind can remove the click listener from the view.
     */
    private View tvPreviewView;

    public InvoiceDetailActicity_ViewBinding(InvoiceDetailActicity target) {
        this(target, target.getWindow().getDecorView());
    }

    public InvoiceDetailActicity_ViewBinding(final InvoiceDetailActicity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the inflated layout, so a layout lacking
        // one of these views fails when binding, not on first use.
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_person_phone = Utils.findRequiredViewAsType(source, R.id.tv_person_phone, "field 'tv_person_phone'", TextView.class);
        target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.ll_code = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'll_code'", LinearLayout.class);
        target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
        target.tv_invoice_code = Utils.findRequiredViewAsType(source, R.id.tv_invoice_code, "field 'tv_invoice_code'", TextView.class);
        target.tv_invoice_num = Utils.findRequiredViewAsType(source, R.id.tv_invoice_num, "field 'tv_invoice_num'", TextView.class);
        target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_preview, "method 'onClick'");
        tvPreviewView = view;
        // The debouncing listener ignores a repeat tap that arrives before the first has been
        // handled, so a quick double tap triggers onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        InvoiceDetailActicity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw.
        this.target = null;

        target.tv_time = null;
        target.tv_person_phone = null;
        target.tv_email = null;
        target.tv_title = null;
        target.ll_code = null;
        target.tv_code = null;
        target.tv_invoice_code = null;
        target.tv_invoice_num = null;
        target.tv_money = null;

        // Detaching the listener drops the reference to the activity that the anonymous listener
        // holds.
        tvPreviewView.setOnClickListener(null);
        tvPreviewView = null;
    }
}
