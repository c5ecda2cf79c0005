/*
 * Offers three external navigation apps for a route from a start point to a destination. It
 * launches the chosen app with a URI intent, or opens its store page when the app isn't installed.
 * setData should run before a row is tapped, because each click handler reads the start, end and
 * address fields at that moment; until then they hold 0 and null. Each handler first dismisses the
 * popup, whose dismiss listener restores the window alpha lowered in showPopupWindow. The Baidu
 * route converts both points with qqMapTransBMap and declares bd09ll, while the other two apps get
 * the coordinates unchanged.
 */
package com.fenrafen.app.popupwindow;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.fenrafen.app.R;
import com.fenrafen.baselibrary.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class JumpNaviPopop {
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String PN_TENCENT_MAP = "com.tencent.map";
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    private PopupWindow popupWindow;
    private Activity context;
    private View root_view;
    private View contentView;
    private double lat; //导航起始点经纬度
    private double lon;
    private double endLat;//导航终点经纬度
    private double endLon;
    private String address; //目的地地址

    public JumpNaviPopop(Context context, View root_view) {
        // Requires an Activity, because startActivity and the window dimming both go through it;
        // any other Context makes the cast throw.
        this.context = (Activity) context;
        this.root_view = root_view;
        initView();
    }

    public void initView() {
        if (contentView == null || popupWindow == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.popup_jump_navi, null);
            contentView.findViewById(R.id.tv_tencent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before launching lets the dismiss listener restore the window
                    // alpha before the map app's activity is started.
                    closePopupWindow();
                    if (isAvilible(PN_TENCENT_MAP)) {
                        Intent intent = new Intent();
                        // The address is encoded, so characters like & or # in it stay in the name.
                        intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&fromcoord=" + lat + "," + lon +"&to=" + Uri.encode(address) + "&tocoord=" + endLat+ "," + endLon +"&referer=YOUR_TENCENT_MAP_KEY"));
                        context.startActivity(intent);
                    } else {//没有安装
                        // The market: scheme needs a store app; with none installed nothing opens.
                        Uri uri = Uri.parse("market://details?id=" + PN_TENCENT_MAP);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            context.startActivity(it);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            contentView.findViewById(R.id.tv_baidu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePopupWindow();
                    if (isAvilible(PN_BAIDU_MAP)) {
                        Intent intent = new Intent();
                        // qqMapTransBMap returns {lat, lon}, so index 0 comes first in each
                        // lat,lng pair. Each point is converted twice, once per index.
                        intent.setData(Uri.parse("baidumap://map/direction?origin=" + qqMapTransBMap(lat, lon)[0] + "," + qqMapTransBMap(lat, lon)[1] +
                                "&destination=name:" + Uri.encode(address) + "|latlng:" + qqMapTransBMap(endLat, endLon)[0] + "," + qqMapTransBMap(endLat, endLon)[1] +
                                "&coord_type=bd09ll&mode=driving&src=andr.baidu.openAPIdemo"));
                        context.startActivity(intent);
                    } else {//没有安装
                        Uri uri = Uri.parse("market://details?id=" + PN_BAIDU_MAP);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            context.startActivity(it);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            contentView.findViewById(R.id.tv_gaode).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePopupWindow();
                    if (isAvilible(PN_GAODE_MAP)) {
                        Intent intent = new Intent();
                        // Start and end go as separate slat/slon and dlat/dlon parameters with no
                        // conversion, unlike the Baidu route.
                        intent.setData(Uri.parse("amapuri://route/plan/?slat=" + lat + "&slon=" + lon +
                                "&dlat=" + endLat + "&dlon=" + endLon + "&dname=" + Uri.encode(address) + "&dev=0&t=0"));
                        context.startActivity(intent);
                    } else {//没有安装
                        Uri uri = Uri.parse("market://details?id=" + PN_GAODE_MAP);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            context.startActivity(it);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Measuring here gives showPopupWindow the content height it subtracts from the
            // display height on API 24 and later.
            contentView.measure(0, 0);
            popupWindow = new PopupWindow(contentView, Util.getDisplay("w"), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);// 获得焦点
            popupWindow.setOutsideTouchable(false);//设置是否点击外部区域消失
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1f);
                }
            });
        }
    }

    /**
     * Only stores the route for the next tap and does not show anything. Call it any time before
     * the user picks an app.
     */
    public void setData(double lat, double lon, double endLat, double endLon, String address) {
        this.lat = lat;
        this.lon = lon;
        this.endLat = endLat;
        this.endLon = endLon;
        this.address = address;
    }

    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    public void showPopupWindow() {
        setBackgroundAlpha(0.6f);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Before API 24 the popup is anchored to root_view with bottom gravity; later versions
            // place it by an explicit y on the decor view.
            popupWindow.showAtLocation(root_view, Gravity.BOTTOM, 0, 0);
        } else {
            popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, Util.getDisplay("h") - contentView.getMeasuredHeight());
        }
        // Set after showing, so the update() that follows makes the visible window pick up the
        // animation style.
        popupWindow.setAnimationStyle(R.style.DialogAnimtion);
        popupWindow.update();
    }

    private void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    // Converts Tencent (GCJ-02) coordinates to Baidu (BD-09); 52.35987755982988 is PI * 3000 / 180
    private double[] qqMapTransBMap(double lat, double lon) {
        // With x as longitude and y as latitude, the point is turned into polar form, nudged by
        // small sine and cosine terms, then shifted by 0.0065 and 0.006. For (0, 0): z = 0 and
        // theta = 0.000003, so the result is {0.006, 0.0065}.
        double x = lon, y = lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * 52.35987755982988);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new double[]{bd_lat, bd_lon};
    }


    /**
     * Loads the installed packages with getInstalledPackages, copies their names into a list and
     * checks for an exact match. A null package list counts as not installed.
     */
    private boolean isAvilible(String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }
}
