/*
 * Wires FeedbackDetailWebActivity's root_view field to the LinearLayout with that id, and clears
 * it again on unbind.
 */
package com.fenrafen.app.mine;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrafen.app.R;

public class FeedbackDetailWebActivity_ViewBinding implements Unbinder {
    private FeedbackDetailWebActivity target;

    public FeedbackDetailWebActivity_ViewBinding(FeedbackDetailWebActivity target) {
        // Uses the activity window's decor view as the root to search.
        this(target, target.getWindow().getDecorView());
    }

    public FeedbackDetailWebActivity_ViewBinding(FeedbackDetailWebActivity target, View source) {
        this.target = target;

        // Throws an exception naming root_view if the layout has no view with this id.
        target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FeedbackDetailWebActivity target = this.target;
        // A second call throws because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root_view = null;
    }
}
