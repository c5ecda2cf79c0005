/*
 * Shows parking lots on a map around a request point and lets the user filter them, inspect one
 * and start route planning to it. The map is set up in savedInstanceState, and initView then asks
 * for location permissions, turns on the location dot, wires the touch, search and marker
 * listeners and builds the popups. The first location fix, a successful address search or a failed
 * permission request calls getParkingList, which clears the map and adds one marker per returned
 * lot. Tapping a marker fills the fl_navi card from the lot data stored in the marker. Choosing a
 * value in the filter popup comes back through getSelectType, which updates one of four filter
 * fields and reloads the list.
 */
package com.fenrafen.app.base;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviTheme;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.fenrafen.app.R;
import com.fenrafen.app.login_register.LoginRegisterActivity;
import com.fenrafen.app.map.MapUtilClass;
import com.fenrafen.app.popupwindow.JumpNaviPopop;
import com.fenrafen.app.popupwindow.MapDisplainPopup;
import com.fenrafen.app.popupwindow.MapFilterPopup;
import com.fenrafen.baselibrary.base.ActivityManager;
import com.fenrafen.baselibrary.base.BaseFragment;
import com.fenrafen.baselibrary.bean.ParkingBean;
import com.fenrafen.baselibrary.glide.GlideUtil;
import com.fenrafen.baselibrary.permission.PermissionUtil;
import com.fenrafen.baselibrary.retrofit.RequestCallBack;
import com.fenrafen.baselibrary.retrofit.RetrofitFactory;
import com.fenrafen.baselibrary.retrofit.RxManager;
import com.fenrafen.baselibrary.utils.ArithUtil;
import com.fenrafen.baselibrary.utils.GsonUtil;
import com.fenrafen.baselibrary.utils.ToastUtil;

import java.util.List;

public class MapFragment extends BaseFragment implements MapFilterPopup.SelectType{

    /**
     * Map widget; the fragment forwards its lifecycle callbacks (create, resume, pause, destroy,
     * save state) to it, and the map depends on them.
     */
    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.iv_location)
    ImageView iv_location;
    @BindView(R.id.iv_displan)
    ImageView iv_displan;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.root_view)
    LinearLayout root_view;
    /**
     * Card for the tapped lot. A marker tap shows it, and touches on the root view, on the search
     * box or on the map hide it.
     */
    @BindView(R.id.fl_navi)
    FrameLayout fl_navi;
    @BindView(R.id.iv_parkingcounts)
    ImageView iv_parkingcounts;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.tv_distance)
    TextView tv_distance;
    @BindView(R.id.iv_parking)
    ImageView iv_parking;
    @BindView(R.id.tv_residue)
    TextView tv_residue;

    @BindView(R.id.tv_standard)
    TextView tv_standard;
    @BindView(R.id.iv_navi)
    ImageView iv_navi;

    /**
     * Anchor view that the explanation popup opens against.
     */
    @BindView(R.id.ll_displain)
    LinearLayout ll_displain;
    /**
     * Map controller taken from the MapView. Every map call in this class goes through it, so it
     * has to be set before initView runs.
     */
    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    /**
     * Latest location from the location dot. It stays null until the first update arrives, so
     * every reader checks it or runs only after that update.
     */
    private Location currentLocation=null;
    private MapUtilClass mapUtilClass;
    /**
     * Point sent with every parking request. It starts at fixed coordinates, the same ones the
     * initial camera uses. The first usable location fix replaces it, and so does each successful
     * address search.
     */
    private double requestLat=23.63499;
    private double requestLon=102.82699;
    /**
     * Latch set by the first accepted location fix, so only that fix moves the request point,
     * reloads the list and recentres the camera. Later fixes only update currentLocation.
     */
    private boolean isLocation=false;

    private MapFilterPopup mapFilterPopup;
    private JumpNaviPopop jumpNaviPopop;

    private MapDisplainPopup mapDisplainPopup;

    /**
     * Name of the filter whose popup was opened last. getSelectType reads it to decide which field
     * the chosen value belongs to. While it is still empty, no case there matches and a selection
     * is ignored.
     */
    private String currentType="";

    @BindView(R.id.ll_1)
    LinearLayout ll_1;
    @BindView(R.id.ll_2)
    LinearLayout ll_2;
    @BindView(R.id.ll_3)
    LinearLayout ll_3;
    @BindView(R.id.ll_4)
    LinearLayout ll_4;

    @BindView(R.id.tv_1)
    TextView tv_1;
    @BindView(R.id.iv_1)
    ImageView iv_1;
    @BindView(R.id.tv_2)
    TextView tv_2;
    @BindView(R.id.iv_2)
    ImageView iv_2;
    @BindView(R.id.tv_3)
    TextView tv_3;
    @BindView(R.id.iv_3)
    ImageView iv_3;
    @BindView(R.id.tv_4)
    TextView tv_4;
    @BindView(R.id.iv_4)
    ImageView iv_4;

    /**
     * Current filter values sent with each request. Their starting values (0, 0, 2, 1) are also
     * the values getSelectType treats as the default, black-label state.
     */
    private Integer type=0;
    private Integer order=0;
    private Integer level=2;
    private Integer state=1;




    /**
     * Stores the given string in the arguments bundle under the key "type".
     */
    public static MapFragment newInstance(String type) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void savedInstanceState(Bundle savedInstanceState) {
        // The MapView must receive onCreate before getMap is used. The null check keeps an
        // existing controller if this runs again.
        map.onCreate(savedInstanceState);
        if(aMap==null){
            aMap=map.getMap();
        }
        LatLng latLng = new LatLng(23.63499,102.82699);
        // Starts the camera at zoom 17 on the default request point, until a location fix or a
        // search moves it.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,17f));
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Built after aMap is known, because it draws markers and runs geocoding on this map.
        mapUtilClass=new MapUtilClass(context,aMap);
    }

    @Override
    protected int setLayout() {
        return R.layout.map_fragment;
    }


    @Override
    protected void initView() {
        // On a grant, only GPS is checked. If permission is refused, the list is loaded at once
        // around the default point, because no location fix will come to trigger it.
        String[] needPermission = new String[]{ Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE
        };
        PermissionUtil permissionUtil=new PermissionUtil(context, new PermissionUtil.RequestPermissionCallBack() {
            @Override
            public void Success() {
                if(!checkGpsIsOpen()){
                    openGPSSEtting();
                }
            }

            @Override
            public void failed() {
                getParkingList();
            }
        });
        // setLocationPoint runs right after the request without waiting for its result. The list
        // then loads when the first location update arrives.
        permissionUtil.requestPermission(needPermission);
        setLocationPoint();
        setListener();
        mapFilterPopup=new MapFilterPopup(context,root_view,this);
        jumpNaviPopop=new JumpNaviPopop(context,root_view);
        mapDisplainPopup=new MapDisplainPopup(context,ll_displain);

    }



    @Override
    public void onResume() {
        super.onResume();
        map.onResume();
    }

    private void setLocationPoint(){
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        // The style updates every 2000 ms. Every update calls onMyLocationChange below.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);

        // With the no-center type, location updates move the dot but not the camera. The handler
        // recentres the camera once, for the first fix only.
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                currentLocation=location;
                // A fix counts only if its latitude is above zero and none has been accepted yet.
                // For example, a fix at latitude 0 is stored in currentLocation but moves neither
                // the request point nor the camera.
                if(location.getLatitude()>0&&isLocation==false){
                    isLocation=true;
                    requestLat=location.getLatitude();
                    requestLon=location.getLongitude();
                    getParkingList();
                    // Message 1 is sent only after currentLocation has been set on the line above,
                    // so the handler can read it without a null check.
                    handler.sendEmptyMessage(1);
                }
            }
        });

    }


    private void setListener(){
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Geocoding runs only for the search action with non-empty text. Returning true
                // consumes that action, and other actions return false so they keep their default
                // handling.
                if(actionId==EditorInfo.IME_ACTION_SEARCH&&!TextUtils.isEmpty(et_search.getText().toString())){
                    mapUtilClass.addressToLatlon(et_search.getText().toString(),new MapUtilClass.OnGeocodeSearchRes() {
                        @Override
                        public void getGeocodeResult(GeocodeResult geocodeResult) {
                            // The first geocode match is used. Its point becomes the new request
                            // point, so later filter changes also search around it. A failed
                            // search gives no result.
                            if(geocodeResult!=null&&geocodeResult.getGeocodeAddressList().size()>0){
                                GeocodeAddress geocodeAddress= geocodeResult.getGeocodeAddressList().get(0);
                                LatLonPoint latLonPoint=geocodeAddress.getLatLonPoint();
                                LatLng latLng = new LatLng(latLonPoint.getLatitude(),latLonPoint.getLongitude());
                                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,17f));
                                requestLat=latLonPoint.getLatitude();
                                requestLon=latLonPoint.getLongitude();
                                getParkingList();
                            }else{
                                ToastUtil.showToast("没有匹配的位置");
                            }
                        }

                        @Override
                        public void getRegeocodeResult(RegeocodeResult regeocodeResult) {

                        }
                    });
                    return true;
                }
                // Returning false lets other editor actions fall through to their default
                // handling.
                return false;
            }
        });
        root_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                fl_navi.setVisibility(View.GONE);
                // These touch listeners return false, so hiding the card does not stop the view's
                // normal touch handling, such as focusing the search box.
                return false;
            }
        });
        et_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                fl_navi.setVisibility(View.GONE);
                return false;
            }
        });
        aMap.addOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                fl_navi.setVisibility(View.GONE);
            }
        });
        iv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // no location fix yet
                if(currentLocation==null){
                    return;
                }
                // Centres on the latest fix at the same zoom 17 used everywhere else in this
                // class.
                LatLng latLng = new LatLng(currentLocation.getLatitude(),currentLocation.getLongitude());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,17f));
            }
        });
        fl_navi.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consuming every touch keeps it from falling through to root_view, whose listener
                // would hide the card while the user is tapping inside it.
                return true;
            }
        });
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The card replaces the marker's info window.
                marker.hideInfoWindow();
                fl_navi.setVisibility(View.VISIBLE);
                // The marker snippet carries the lot as JSON, written by mapUtilClass.setMarker,
                // and is parsed back into the bean here.
                ParkingBean parkingBean=GsonUtil.parseJsonToBean(marker.getSnippet(),ParkingBean.class);
                GlideUtil.glideLoadCenterInside(context,parkingBean.getMark(),iv_parkingcounts);
                tv_name.setText(parkingBean.getParkName());
                tv_address.setText(parkingBean.getParkingAddress());
                // currentLocation is null until the first location update, so the distance is
                // shown only once a fix has arrived.
                if(currentLocation!=null){
                LatLng sourceLatlng=new LatLng(currentLocation.getLatitude(),currentLocation.getLongitude());
                // The lot coordinates arrive as strings and must parse as doubles, or parseDouble
                // throws NumberFormatException. The same parsing is repeated for the navigation
                // end point.
                LatLng  destLatlng=new LatLng(Double.parseDouble(parkingBean.getParkLatitude()),Double.parseDouble(parkingBean.getParkLongitude()));
                float distance=AMapUtils.calculateLineDistance(sourceLatlng,destLatlng);
                // Above 1000 m the distance is shown in km to two decimals, otherwise as whole
                // metres. For example, 1534.7 becomes "1.53km" (div rounds to 2 places),
                // and 812.9 becomes "812m" because the cast truncates.
                if(distance>1000){
                    //转成千米为单位
                    double distanceKm= ArithUtil.div(distance,1000,2);
                    tv_distance.setText(distanceKm+"km");
                }else{
                    int distanceInt=(int)distance;
                    tv_distance.setText(distanceInt+"m");
                }
                }
                GlideUtil.glideLoad(context,parkingBean.getImg_url(),iv_parking);
                // Shows free spaces over total spaces after the label, for example 3/20.
                tv_residue.setText("空余车位："+parkingBean.getLeftPlot()+"/"+parkingBean.getTotalPlot());
                tv_standard.setText("收费标准："+parkingBean.getPayRuleDesc());
                // The listener is bound again on every marker tap, so the navigation button always
                // targets the lot shown on the card.
                iv_navi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Poi end = new Poi(parkingBean.getParkName(), new LatLng(Double.parseDouble(parkingBean.getParkLatitude()),Double.parseDouble(parkingBean.getParkLongitude())), "");
                        // Only an end point is passed, with no start point or waypoints, for
                        // driving and opening on the route page. The drive manager is destroyed
                        // when navigation exits.
                        AmapNaviParams params = new AmapNaviParams(null, null, end, AmapNaviType.DRIVER, AmapPageType.ROUTE);
                        params.setTheme(AmapNaviTheme.WHITE);
                        params.setNeedDestroyDriveManagerInstanceWhenNaviExit(true);
                        AmapNaviPage.getInstance().showRouteActivity(context,params,null);
                    }
                });
                // Returning true marks the tap as handled, so the map does not run its own default
                // marker-click behaviour.
                return true;
            }
        });

        iv_displan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               mapDisplainPopup.showPopupWindow();
            }
        });

    }

    /**
     * Each tab opens the filter popup for its filter and records which filter is open, so the
     * later selection callback can update the right field.
     */
    @OnClick({R.id.ll_1,R.id.ll_2,R.id.ll_3,R.id.ll_4})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.ll_1:
                // The popup gets the filter name plus the current value, so it can mark that
                // option as selected.
                mapFilterPopup.setDataList("type",type);
                currentType="type";
                break;
            case R.id.ll_2:
                mapFilterPopup.setDataList("order",order);
                currentType="order";
                break;
            case R.id.ll_3:
                mapFilterPopup.setDataList("level",level);
                currentType="level";
                break;
            case R.id.ll_4:
                mapFilterPopup.setDataList("state",state);
                currentType="state";
                break;

        }
        // Opening any filter also closes the lot card.
        fl_navi.setVisibility(View.GONE);
    }

    @Override
    public void getSelectType(MapFilterPopup.ContentBean bean) {
        switch (currentType){
            case "type":
                type=bean.getId();
                getParkingList();
                tv_1.setText(bean.getContent());
                if(type==0){
                    tv_1.setTextColor(getResources().getColor(R.color.color_333333));
                    iv_1.setImageDrawable(getResources().getDrawable(R.drawable.map_down_black));
                }else{
                    tv_1.setTextColor(getResources().getColor(R.color.color_45d08d));
                    iv_1.setImageDrawable(getResources().getDrawable(R.drawable.map_down_green));
                }
                break;
            case "order":
                order=bean.getId();
                getParkingList();
                tv_2.setText(bean.getContent());
                if(order==0){
                    tv_2.setTextColor(getResources().getColor(R.color.color_333333));
                    iv_2.setImageDrawable(getResources().getDrawable(R.drawable.map_down_black));
                }else{
                    tv_2.setTextColor(getResources().getColor(R.color.color_45d08d));
                    iv_2.setImageDrawable(getResources().getDrawable(R.drawable.map_down_green));
                }
                break;
            case "level":
                level=bean.getId();
                getParkingList();
                tv_3.setText(bean.getContent());
                if(level==2){
                    tv_3.setTextColor(getResources().getColor(R.color.color_333333));
                    iv_3.setImageDrawable(getResources().getDrawable(R.drawable.map_down_black));
                }else{
                    tv_3.setTextColor(getResources().getColor(R.color.color_45d08d));
                    iv_3.setImageDrawable(getResources().getDrawable(R.drawable.map_down_green));
                }
                break;
            case "state":
                state=bean.getId();
                getParkingList();
                tv_4.setText(bean.getContent());
                if(state==1){
                    tv_4.setTextColor(getResources().getColor(R.color.color_333333));
                    iv_4.setImageDrawable(getResources().getDrawable(R.drawable.map_down_black));
                }else{
                    tv_4.setTextColor(getResources().getColor(R.color.color_45d08d));
                    iv_4.setImageDrawable(getResources().getDrawable(R.drawable.map_down_green));
                }
                break;
        }
    }

    /**
     * Loads lots around requestLat and requestLon using the four filter values. Every trigger
     * (first fix, search, filter change, refused permission) goes through here.
     */
    private void getParkingList(){
        // Clears everything drawn on the map before the request, so old markers disappear even if
        // the request fails.
        aMap.clear();
        RxManager.getInstance().toSubscribe(RetrofitFactory.getInstance().getHttpApi().getParkingList(requestLat,requestLon,type,order,level,state), new RequestCallBack<List<ParkingBean>>() {
            @Override
            protected void onSuccess(List<ParkingBean> parkingBeanList) {
                // An empty list leaves the map without markers. Each lot becomes one marker, whose
                // snippet the marker-click listener later parses.
                if(parkingBeanList.size()>0){
                    for(int i=0;i<parkingBeanList.size();i++){
                        mapUtilClass.setMarker(parkingBeanList.get(i));
                    }
                }
            }

            @Override
            protected void onFailed(String error) {
                // An error string of "401" sends the user to the login screen and then finishes
                // all activities through ActivityManager. Any other failure is ignored.
                if(error.equals("401")){
                    readyGo(LoginRegisterActivity.class);
                    ActivityManager.getActivityManager().finishAllActivity();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        map.onPause();
    }

    private boolean checkGpsIsOpen() {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so network-only location still counts as off and
        // triggers the settings dialog.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
    private void openGPSSEtting() {
        // The dialog cannot be cancelled and has a single button, which opens the system location
        // settings.
        new AlertDialog.Builder(context).setTitle("温馨提示").setMessage("请打开GPS定位服务").setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                 Intent intent  = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                 startActivity(intent);
            }
        }).setCancelable(false).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks guard against teardown when the view or the handler was never set up.
        if(map!=null){
            map.onDestroy();
        }
        if(handler!=null){
            // Removes a pending recentre message, so it cannot run against the map after destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView saves its own state into the same bundle as the fragment.
        map.onSaveInstanceState(outState);
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment. Message
     * 1 recentres the camera on the first accepted fix at zoom 17.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    LatLng latLng = new LatLng(currentLocation.getLatitude(),currentLocation.getLongitude());
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,17f));
                    break;

            }
        }
    };
}
