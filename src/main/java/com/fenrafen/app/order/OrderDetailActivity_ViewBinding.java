/*
 * Looks up OrderDetailActivity's views in the given root and sends clicks on the pay button to the
 * activity's onClick. The views must already be inflated, because each required lookup fails when
 * its id is missing. unbind clears the activity's fields and removes the pay button's listener,
 * and it may be called only once.
 */
package com.fenrafen.app.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrafen.app.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
    private OrderDetailActivity target;

    /**
     * Keeps the pay button so that unbind can remove its listener.
     */
    private View view7f08033b;

    @UiThread
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
        // Searches the decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
        this.target = target;

        View view;
        target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", LinearLayout.class);
        target.imageList = Utils.findRequiredViewAsType(source, R.id.imageList, "field 'imageList'", RecyclerView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
        target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
        target.ll_pay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'll_pay'", LinearLayout.class);
        // The quoted text names onClick in the error thrown if the pay button is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.tv_pay, "method 'onClick'");
        view7f08033b = view;
        // The debouncing listener ignores a second quick tap, so the pay flow does not start
        // twice.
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
        OrderDetailActivity target = this.target;
        // A second unbind throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root_view = null;
        target.imageList = null;
        target.recyclerView = null;
        target.tv_status = null;
        target.tv_money = null;
        target.ll_pay = null;

        // Removing the listener drops the anonymous class that captures the activity.
        view7f08033b.setOnClickListener(null);
        view7f08033b = null;
    }
}
