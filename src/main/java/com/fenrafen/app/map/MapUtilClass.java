/*
 * Places parking markers on an AMap map and wraps address/coordinate lookups for a fixed context.
 * setMarker parses the bean's coordinates and stores the bean as JSON in the marker snippet. It
 * loads the bean's mark image with Glide into an inflated layout, snapshots that layout to a
 * bitmap, and adds the marker only once the image is ready. The two geocoding methods create a
 * fresh GeocodeSearch per call and pass results asynchronously to an OnGeocodeSearchRes callback.
 */
package com.fenrafen.app.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenrafen.app.R;
import com.fenrafen.baselibrary.bean.ParkingBean;
import com.fenrafen.baselibrary.utils.GsonUtil;
import com.fenrafen.baselibrary.utils.Util;

public class MapUtilClass {
    private Context context;
    private AMap aMap;
    public MapUtilClass(Context context,AMap aMap) {
        this.context=context;
        this.aMap=aMap;
    }

    /**
     * Double.parseDouble throws on a null or non-numeric latitude/longitude, so a bad bean stops
     * here before any view work. No marker is added unless Glide reaches onResourceReady; a failed
     * image load leaves the map unchanged.
     */
    public void setMarker(final ParkingBean bean) {
        LatLng latLng = new LatLng(Double.parseDouble(bean.getParkLatitude()), Double.parseDouble(bean.getParkLongitude()));
        final MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        // The whole bean travels with the marker as JSON, so a handler given the marker can
        // rebuild the ParkingBean from its snippet.
        markerOption.snippet(GsonUtil.parseBeanToJson(bean));
        markerOption.draggable(false);
        markerOption.setFlat(false);
        // Inflated with no parent, so the image's size is set explicitly on the next lines instead
        // of coming from a parent's layout params.
        final View ll_view=LayoutInflater.from(context).inflate(R.layout.img_layout, null);
        ImageView imageView = ll_view.findViewById(R.id.image);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(Util.dp2px(24), Util.dp2px(38)));
        // centerInside scales the image to fit inside the 24×38 dp box while keeping its aspect
        // ratio.
        Glide.with(context).load(bean.getMark()).centerInside()
                .into(new DrawableImageViewTarget(imageView){
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // The super call puts the drawable into imageView first. Without it, the
                        // snapshot below would capture an empty image.
                        super.onResourceReady(resource, transition);
                        Bitmap bitmap = getViewBitmap(ll_view);
                        markerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                        aMap.addMarker(markerOption);
                    }
                });
    }
    /**
     * Renders a view that is not attached to any window. Measuring with UNSPECIFIED lets it take
     * its wanted size, here driven by the fixed image size plus any layout padding. Laying it out
     * at the origin and building the drawing cache follow, so the cache holds a bitmap of exactly
     * the measured width and height.
     */
    public Bitmap getViewBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return Bitmap.createBitmap(view.getDrawingCache());
    }
    /**
     * The resultCode from the search is dropped, so callers see only the result object and must
     * judge success from it. Only onGeocodeSearched is expected for this forward query.
     */
    public void addressToLatlon(String address, final OnGeocodeSearchRes onGeocodeSearchRes){
        GeocodeSearch geocoderSearch = new GeocodeSearch(context);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int resultCode) {
                onGeocodeSearchRes.getRegeocodeResult(result);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int resultCode) {
                onGeocodeSearchRes.getGeocodeResult(result);
            }
        });
        GeocodeQuery geocodeQuery = new GeocodeQuery(address, "532524");// name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode
        // Returns immediately; the listener set above is called later with the outcome.
        geocoderSearch.getFromLocationNameAsyn(geocodeQuery);
    }
    /**
     * Reverse lookup around the point within a 200 m radius. The answer arrives through
     * onRegeocodeSearched, forwarded to the caller's getRegeocodeResult.
     */
    public void latlonToaddress(LatLonPoint latLonPoint, final OnGeocodeSearchRes onGeocodeSearchRes){
        GeocodeSearch geocoderSearch = new GeocodeSearch(context);
        // 第一个参数表示一个Latlng(界址点)，第二参数表示范围多少米，GeocodeSearch.AMAP表示是国测局坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int resultCode) {
                onGeocodeSearchRes.getRegeocodeResult(result);
                System.out.println("3333---------------"+result);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int resultCode) {
                onGeocodeSearchRes.getGeocodeResult(result);
                System.out.println("4444---------------"+result);
            }
        });
    }
    /**
     * Implementers must supply both methods even when they use only one, since each lookup method
     * forwards whichever callback the search fires.
     */
    public interface OnGeocodeSearchRes{
        public void getGeocodeResult(GeocodeResult result);
        public void getRegeocodeResult(RegeocodeResult result);
    }
}
