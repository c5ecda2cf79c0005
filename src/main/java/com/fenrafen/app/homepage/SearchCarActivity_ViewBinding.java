/*
 * Wires SearchCarActivity to its layout. It finds each required view by id, stores it in the
 * matching activity field, and routes clicks on iv_hide_keyboard and tv_query to the activity's
 * onClick through a debouncing listener that drops quick repeat clicks. unbind clears those fields
 * and listeners, and a second call throws.
 */
package com.fenrafen.app.homepage;

import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrafen.app.R;
import com.fenrafen.baselibrary.customview.LastInputEditText;

public class SearchCarActivity_ViewBinding implements Unbinder {
  private SearchCarActivity target;

  private View viewHideKeyboard;

  private View viewQuery;

  public SearchCarActivity_ViewBinding(SearchCarActivity target) {
    // With no root given, the activity's window decor view is searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public SearchCarActivity_ViewBinding(final SearchCarActivity target, View source) {
    this.target = target;

    View view;
    target.et_input = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'et_input'", LastInputEditText.class);
    target.phoneRecycler = Utils.findRequiredViewAsType(source, R.id.phoneRecycler, "field 'phoneRecycler'", RecyclerView.class);
    // iv_hide_keyboard is both a field and a click target, so the same view is cast for the field
    // and also kept in viewHideKeyboard, letting unbind remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_hide_keyboard, "field 'iv_hide_keyboard' and method 'onClick'");
    target.iv_hide_keyboard = Utils.castView(view, R.id.iv_hide_keyboard, "field 'iv_hide_keyboard'", ImageView.class);
    viewHideKeyboard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.engAndNumKeyboard = Utils.findRequiredViewAsType(source, R.id.engAndNumKeyboard, "field 'engAndNumKeyboard'", KeyboardView.class);
    target.carKeyboard = Utils.findRequiredViewAsType(source, R.id.carKeyboard, "field 'carKeyboard'", KeyboardView.class);
    // tv_query has no field in the activity; it is looked up only to attach the click, and is kept
    // so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.tv_query, "method 'onClick'");
    viewQuery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SearchCarActivity target = this.target;
    // target doubles as the "still bound" flag: it is nulled first, so calling unbind again fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_input = null;
    target.phoneRecycler = null;
    target.iv_hide_keyboard = null;
    target.engAndNumKeyboard = null;
    target.carKeyboard = null;

    viewHideKeyboard.setOnClickListener(null);
    viewHideKeyboard = null;
    viewQuery.setOnClickListener(null);
    viewQuery = null;
  }
}
