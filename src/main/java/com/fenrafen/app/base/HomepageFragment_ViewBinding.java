/*
 * Connects a HomepageFragment to its inflated layout: the constructor looks up each required view
 * by id and stores it in the fragment's fields. It also attaches a debounced click listener to ten
 * views, and all ten forward to the fragment's single onClick. unbind reverses this by clearing
 * those fields and detaching each listener. It may run once per binding, and it needs the
 * constructor to have completed, because it dereferences the saved click views without checking
 * them for null.
 */
package com.fenrafen.app.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.fenrafen.app.R;
import com.youth.banner.Banner;

public class HomepageFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private HomepageFragment target;

  /**
   * The click targets are kept in these fields only so unbind can remove their listeners. The
   * fragment has a field of its own for none of them except tv_pricedic.
   */
  private View pricedicView;

  private View qrCodeView;

  private View messageView;

  private View findCarportView;

  private View orderView;

  private View payView;

  private View trafficView;

  private View carManageView;

  private View mydataView;

  private View llMydataView;

  /**
   * source is the root of the inflated layout. Each lookup below throws if the id is absent or the
   * view has the wrong type, and the quoted text goes into the message. A layout missing any of
   * these views therefore fails at bind time rather than later.
   */
  public HomepageFragment_ViewBinding(final HomepageFragment target, View source) {
    this.target = target;

    View view;
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.banner1 = Utils.findRequiredViewAsType(source, R.id.banner1, "field 'banner1'", Banner.class);
    target.banner3 = Utils.findRequiredViewAsType(source, R.id.banner3, "field 'banner3'", Banner.class);
    target.tv_point = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tv_point'", TextView.class);
    target.buttonRecycler = Utils.findRequiredViewAsType(source, R.id.buttonRecycler, "field 'buttonRecycler'", RecyclerView.class);
    // tv_pricedic both fills a fragment field and receives clicks. It is looked up once as a plain
    // View, cast to ImageView for the field, and saved in pricedicView for unbind.
    view = Utils.findRequiredView(source, R.id.tv_pricedic, "field 'tv_pricedic' and method 'onClick'");
    target.tv_pricedic = Utils.castView(view, R.id.tv_pricedic, "field 'tv_pricedic'", ImageView.class);
    pricedicView = view;
    // Debounced listener, so repeat taps in quick succession are dropped. Every click view below
    // passes the tapped view to the same target.onClick, which must tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_current_parking = Utils.findRequiredViewAsType(source, R.id.ll_current_parking, "field 'll_current_parking'", LinearLayout.class);
    target.tv_parking_time = Utils.findRequiredViewAsType(source, R.id.tv_parking_time, "field 'tv_parking_time'", TextView.class);
    target.tv_into_time = Utils.findRequiredViewAsType(source, R.id.tv_into_time, "field 'tv_into_time'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.ll_roadside = Utils.findRequiredViewAsType(source, R.id.ll_roadside, "field 'll_roadside'", LinearLayout.class);
    target.iv_indoor = Utils.findRequiredViewAsType(source, R.id.iv_indoor, "field 'iv_indoor'", ImageView.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
    target.tv_car_code = Utils.findRequiredViewAsType(source, R.id.tv_car_code, "field 'tv_car_code'", TextView.class);
    target.tv_parking1 = Utils.findRequiredViewAsType(source, R.id.tv_parking1, "field 'tv_parking1'", TextView.class);
    target.tv_parking2 = Utils.findRequiredViewAsType(source, R.id.tv_parking2, "field 'tv_parking2'", TextView.class);
    target.tv_parking3 = Utils.findRequiredViewAsType(source, R.id.tv_parking3, "field 'tv_parking3'", TextView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    target.ll_current_order = Utils.findRequiredViewAsType(source, R.id.ll_current_order, "field 'll_current_order'", LinearLayout.class);
    target.orderRecyclerView = Utils.findRequiredViewAsType(source, R.id.orderRecyclerView, "field 'orderRecyclerView'", RecyclerView.class);
    target.tv_moeneycounts = Utils.findRequiredViewAsType(source, R.id.tv_moeneycounts, "field 'tv_moeneycounts'", TextView.class);
    target.tv_debt = Utils.findRequiredViewAsType(source, R.id.tv_debt, "field 'tv_debt'", TextView.class);
    target.tv_ordercounts = Utils.findRequiredViewAsType(source, R.id.tv_ordercounts, "field 'tv_ordercounts'", TextView.class);
    target.tv_unreadcount = Utils.findRequiredViewAsType(source, R.id.tv_unreadcount, "field 'tv_unreadcount'", TextView.class);
    // From here on the views are click-only: no fragment field is set, and each View is saved only
    // so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.iv_qr_code, "method 'onClick'");
    qrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_message, "method 'onClick'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_find_carport, "method 'onClick'");
    findCarportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order, "method 'onClick'");
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "method 'onClick'");
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_traffic, "method 'onClick'");
    trafficView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_car_manage, "method 'onClick'");
    carManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mydata, "method 'onClick'");
    mydataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mydata, "method 'onClick'");
    llMydataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must be called at most once, and only after the constructor has run.
   */
  @Override
  public void unbind() {
    HomepageFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The rest of the method works on the local copy, so clearing the field first marks the
    // binding as spent before any view is touched.
    this.target = null;

    // Releases the fragment's references to the views. Fragment code that reads these fields after
    // unbind gets null.
    target.root_view = null;
    target.refreshLayout = null;
    target.banner = null;
    target.banner1 = null;
    target.banner3 = null;
    target.tv_point = null;
    target.buttonRecycler = null;
    target.tv_pricedic = null;
    target.ll_current_parking = null;
    target.tv_parking_time = null;
    target.tv_into_time = null;
    target.tv_price = null;
    target.ll_roadside = null;
    target.iv_indoor = null;
    target.tv_location = null;
    target.tv_car_code = null;
    target.tv_parking1 = null;
    target.tv_parking2 = null;
    target.tv_parking3 = null;
    target.tv_hint = null;
    target.ll_current_order = null;
    target.orderRecyclerView = null;
    target.tv_moeneycounts = null;
    target.tv_debt = null;
    target.tv_ordercounts = null;
    target.tv_unreadcount = null;

    // Removing each listener drops the anonymous listener that captures the fragment, and then the
    // saved view reference is released.
    pricedicView.setOnClickListener(null);
    pricedicView = null;
    qrCodeView.setOnClickListener(null);
    qrCodeView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    findCarportView.setOnClickListener(null);
    findCarportView = null;
    orderView.setOnClickListener(null);
    orderView = null;
    payView.setOnClickListener(null);
    payView = null;
    trafficView.setOnClickListener(null);
    trafficView = null;
    carManageView.setOnClickListener(null);
    carManageView = null;
    mydataView.setOnClickListener(null);
    mydataView = null;
    llMydataView.setOnClickListener(null);
    llMydataView = null;
  }
}
