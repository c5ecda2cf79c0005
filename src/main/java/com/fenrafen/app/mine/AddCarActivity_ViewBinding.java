/*
 * Connects an AddCarActivity to its inflated layout. The constructor looks up each view by
 * resource id and stores it in the activity's field. For the clickable views it also attaches a
 * debouncing listener that forwards every click to the activity's single onClick(View) method.
 * Those clickable views are kept in this object's own fields so unbind can detach their listeners
 * later. unbind may run only once after binding: it nulls the activity's view fields and the
 * listener hosts, and a second call throws IllegalStateException.
 */
package com.fenrafen.app.mine;

import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrafen.app.R;

public class AddCarActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private AddCarActivity target;

  /**
   * One reference per view that received a click listener, held only so unbind can clear the
   * listener. Views without listeners, such as line_1 or cb_check, have no entry here.
   */
  private View tv1View;
  private View tv2View;
  private View tv3View;
  private View tv4View;
  private View tv5View;
  private View tv6View;
  private View tv7View;
  private View tv8View;
  private View tvType1View;
  private View tvType2View;
  private View tvType3View;
  private View tvSaveView;
  private View tvDelateView;
  private View ivHideKeyboardView;
  private View tvWebviewView;

  /**
   * Binds against the window's decor view, so lookups search the whole activity layout. The
   * activity's content view must already be set, or the required lookups fail.
   */
  public AddCarActivity_ViewBinding(AddCarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required. A missing id or a view of the wrong class makes Butter Knife throw
   * IllegalStateException with the quoted description, so a layout change that drops one of these
   * ids breaks the screen as soon as binding runs.
   */
  public AddCarActivity_ViewBinding(final AddCarActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the found view across the typed cast into the
    // activity field, the store for unbind and the listener registration.
    View view;
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", LinearLayout.class);
    // The view is fetched untyped first so the same reference can be cast to TextView for the
    // field and also kept in tv1View for unbind.
    view = Utils.findRequiredView(source, R.id.tv_1, "field 'tv_1' and method 'onClick'");
    target.tv_1 = Utils.castView(view, R.id.tv_1, "field 'tv_1'", TextView.class);
    tv1View = view;
    // Every listener routes to the same target.onClick, which must tell the views apart by id. The
    // debouncing base class ignores a further click, on this or any other debounced view, until a
    // runnable it posts to the main thread has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2, "field 'tv_2' and method 'onClick'");
    target.tv_2 = Utils.castView(view, R.id.tv_2, "field 'tv_2'", TextView.class);
    tv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_3, "field 'tv_3' and method 'onClick'");
    target.tv_3 = Utils.castView(view, R.id.tv_3, "field 'tv_3'", TextView.class);
    tv3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_4, "field 'tv_4' and method 'onClick'");
    target.tv_4 = Utils.castView(view, R.id.tv_4, "field 'tv_4'", TextView.class);
    tv4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_5, "field 'tv_5' and method 'onClick'");
    target.tv_5 = Utils.castView(view, R.id.tv_5, "field 'tv_5'", TextView.class);
    tv5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_6, "field 'tv_6' and method 'onClick'");
    target.tv_6 = Utils.castView(view, R.id.tv_6, "field 'tv_6'", TextView.class);
    tv6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_7, "field 'tv_7' and method 'onClick'");
    target.tv_7 = Utils.castView(view, R.id.tv_7, "field 'tv_7'", TextView.class);
    tv7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_8, "field 'tv_8' and method 'onClick'");
    target.tv_8 = Utils.castView(view, R.id.tv_8, "field 'tv_8'", TextView.class);
    tv8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three type views are clickable like the numbered views and share the same onClick
    // dispatch.
    view = Utils.findRequiredView(source, R.id.tv_type1, "field 'tv_type1' and method 'onClick'");
    target.tv_type1 = Utils.castView(view, R.id.tv_type1, "field 'tv_type1'", TextView.class);
    tvType1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type2, "field 'tv_type2' and method 'onClick'");
    target.tv_type2 = Utils.castView(view, R.id.tv_type2, "field 'tv_type2'", TextView.class);
    tvType2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type3, "field 'tv_type3' and method 'onClick'");
    target.tv_type3 = Utils.castView(view, R.id.tv_type3, "field 'tv_type3'", TextView.class);
    tvType3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The line views are bound as plain View with no cast and no listener, so any View subclass in
    // the layout satisfies them.
    target.line_1 = Utils.findRequiredView(source, R.id.line_1, "field 'line_1'");
    target.line_2 = Utils.findRequiredView(source, R.id.line_2, "field 'line_2'");
    target.line_3 = Utils.findRequiredView(source, R.id.line_3, "field 'line_3'");
    // cb_check gets a typed lookup only; this binding attaches no listener to it.
    target.cb_check = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'cb_check'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'onClick'");
    target.tv_save = Utils.castView(view, R.id.tv_save, "field 'tv_save'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delate, "field 'tv_delate' and method 'onClick'");
    target.tv_delate = Utils.castView(view, R.id.tv_delate, "field 'tv_delate'", TextView.class);
    tvDelateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hide_keyboard, "field 'iv_hide_keyboard' and method 'onClick'");
    target.iv_hide_keyboard = Utils.castView(view, R.id.iv_hide_keyboard, "field 'iv_hide_keyboard'", ImageView.class);
    ivHideKeyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both keyboards must be declared in the layout as KeyboardView or a subclass, or the typed
    // lookup throws. Neither gets a click listener here.
    target.engAndNumKeyboard = Utils.findRequiredViewAsType(source, R.id.engAndNumKeyboard, "field 'engAndNumKeyboard'", KeyboardView.class);
    target.carKeyboard = Utils.findRequiredViewAsType(source, R.id.carKeyboard, "field 'carKeyboard'", KeyboardView.class);
    target.ll_cartype = Utils.findRequiredViewAsType(source, R.id.ll_cartype, "field 'll_cartype'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_webview, "field 'tv_webview' and method 'onClick'");
    target.tv_webview = Utils.castView(view, R.id.tv_webview, "field 'tv_webview'", TextView.class);
    tvWebviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is the last lookup. If it fails, every earlier field has already been assigned and
    // every earlier listener attached.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field cleared before any other work, so a second
    // unbind sees null and throws instead of touching the views again.
    AddCarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity holds no view references, and it must not use these
    // fields again.
    target.root_view = null;
    target.tv_1 = null;
    target.tv_2 = null;
    target.tv_3 = null;
    target.tv_4 = null;
    target.tv_5 = null;
    target.tv_6 = null;
    target.tv_7 = null;
    target.tv_8 = null;
    target.tv_type1 = null;
    target.tv_type2 = null;
    target.tv_type3 = null;
    target.line_1 = null;
    target.line_2 = null;
    target.line_3 = null;
    target.cb_check = null;
    target.tv_save = null;
    target.tv_delate = null;
    target.iv_hide_keyboard = null;
    target.engAndNumKeyboard = null;
    target.carKeyboard = null;
    target.ll_cartype = null;
    target.tv_webview = null;
    target.image = null;

    // Each stored view has its listener removed before the reference is dropped. The anonymous
    // listeners capture target, so leaving them attached would keep the activity reachable from
    // the view tree.
    tv1View.setOnClickListener(null);
    tv1View = null;
    tv2View.setOnClickListener(null);
    tv2View = null;
    tv3View.setOnClickListener(null);
    tv3View = null;
    tv4View.setOnClickListener(null);
    tv4View = null;
    tv5View.setOnClickListener(null);
    tv5View = null;
    tv6View.setOnClickListener(null);
    tv6View = null;
    tv7View.setOnClickListener(null);
    tv7View = null;
    tv8View.setOnClickListener(null);
    tv8View = null;
    tvType1View.setOnClickListener(null);
    tvType1View = null;
    tvType2View.setOnClickListener(null);
    tvType2View = null;
    tvType3View.setOnClickListener(null);
    tvType3View = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvDelateView.setOnClickListener(null);
    tvDelateView = null;
    ivHideKeyboardView.setOnClickListener(null);
    ivHideKeyboardView = null;
    tvWebviewView.setOnClickListener(null);
    tvWebviewView = null;
  }
}
