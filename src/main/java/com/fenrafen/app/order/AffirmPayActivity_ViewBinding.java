/*
 * Looks up the payment screen's views in the given root and stores them in the fields of
 * AffirmPayActivity. It also sends clicks on the four payment-method rows and on the confirm
 * button to the activity's single onClick. The views must already be inflated when the constructor
 * runs, because each lookup is required and fails if its view is missing. unbind reverses
 * everything: it clears the activity's fields and removes the listeners, and it may be called only
 * once per binding.
 */
package com.fenrafen.app.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrafen.app.R;
import com.youth.banner.Banner;

public class AffirmPayActivity_ViewBinding implements Unbinder {
    /**
     * Points at the activity until unbind runs; a null here is how a second unbind is detected.
     */
    private AffirmPayActivity target;

    /**
     * Keeps each clickable view so that unbind can remove the listener it was given; these are not
     * fields of the activity.
     */
    private View view7f0801b0;
    private View view7f0801af;
    private View view7f0801ae;
    private View view7f0801cb;
    private View view7f0802df;

    @UiThread
    public AffirmPayActivity_ViewBinding(AffirmPayActivity target) {
        // Searches the window's decor view, so the activity's content view has to be set before
        // this binding is created.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AffirmPayActivity_ViewBinding(final AffirmPayActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent or the view is of another type; the
        // quoted text names the field in that error.
        target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", LinearLayout.class);
        target.banner1 = Utils.findRequiredViewAsType(source, R.id.banner1, "field 'banner1'", Banner.class);
        target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
        target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
        target.iv_balance = Utils.findRequiredViewAsType(source, R.id.iv_balance, "field 'iv_balance'", ImageView.class);
        target.iv_ali = Utils.findRequiredViewAsType(source, R.id.iv_ali, "field 'iv_ali'", ImageView.class);
        target.iv_weixin = Utils.findRequiredViewAsType(source, R.id.iv_weixin, "field 'iv_weixin'", ImageView.class);
        target.iv_bank = Utils.findRequiredViewAsType(source, R.id.iv_bank, "field 'iv_bank'", ImageView.class);
        // The quoted text names the handler that would lose its view, for the error thrown when
        // the id is absent.
        view = Utils.findRequiredView(source, R.id.ll_ali, "method 'onClick'");
        view7f0801ae = view;
        // The debouncing listener drops a second click that arrives before the first one has been
        // handled, so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All five views share one handler, so the activity has to tell them apart by the
                // id of the view passed in.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_weixin, "method 'onClick'");
        view7f0801cb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_balance, "method 'onClick'");
        view7f0801af = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_bank, "method 'onClick'");
        view7f0801b0 = view;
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
    }

    @Override
    @CallSuper
    public void unbind() {
        AffirmPayActivity target = this.target;
        // Calling unbind twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so the binding no longer points at the
        // activity even though the local copy is still used below.
        this.target = null;

        target.root_view = null;
        target.banner1 = null;
        target.tv_money = null;
        target.tv_balance = null;
        target.iv_balance = null;
        target.iv_ali = null;
        target.iv_weixin = null;
        target.iv_bank = null;

        // Removing the listeners drops the anonymous classes that capture the activity, so the
        // views no longer keep it reachable.
        view7f0801ae.setOnClickListener(null);
        view7f0801ae = null;
        view7f0801cb.setOnClickListener(null);
        view7f0801cb = null;
        view7f0801af.setOnClickListener(null);
        view7f0801af = null;
        view7f0801b0.setOnClickListener(null);
        view7f0801b0 = null;
        view7f0802df.setOnClickListener(null);
        view7f0802df = null;
    }
}
