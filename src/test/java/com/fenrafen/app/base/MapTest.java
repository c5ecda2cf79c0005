/*
 * Robolectric tests open the map tab through MainActivity and check which car park markers appear,
 * and what the info panel, the filters and the address search do. held and collect walk the AMap
 * object graph by reflection to find the markers and listeners the app gave the SDK, so the tests
 * can call those listeners directly. openMap fills the fields main, map and aMap that every other
 * helper reads, so each test calls it first. answerLocation then answers the location permission
 * request that the tab makes. Park markers are told apart by a non-null snippet, and waitForParks
 * compares the parkName values taken from those snippets with an expected list.
 */
package com.fenrafen.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.fenrafen.app.AppTest;
import com.fenrafen.app.R;
import com.fenrafen.app.map.MapUtilClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The map tab, from the app's start against the replacement server. AMap's renderer and servers
 * are out of reach: what they would call (marker taps, location fixes, map touches, geocode
 * answers) is called here on the listeners the app gave to the real SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest extends AppTest {

    /**
     * Set by openMap and read by every helper below.
     */
    private MainActivity main;
    private MapFragment map;
    private AMap aMap;

    private void openMap(String mobile) throws Exception {
        main = startMain(mobile);
        main.findViewById(R.id.tv_tab_map).performClick();
        settle();
        map = (MapFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MapFragment).findFirst().get();
        // The AMap of the fragment's MapView is the root that held searches from.
        aMap = ((MapView) view(R.id.map)).getMap();
    }

    private <T extends View> T view(int id) {
        return map.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The user answers the location dialog. */
    private void answerLocation(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf((Activity) main).getLastRequestedPermission();
        // TreeSets compare the requested permissions as sets, so the order in the request does not
        // matter.
        assertEquals(new TreeSet<>(List.of(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)),
                new TreeSet<>(List.of(request.requestedPermissions)));
        // A new int array is all zeros, which equals PERMISSION_GRANTED. A grant therefore only
        // needs the shadow grant, while a refusal fills every slot with PERMISSION_DENIED.
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            shadowOf(app()).grantPermissions(request.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // The answer reaches the activity as the system would deliver it, using the request's own
        // code.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Objects of a type held by the map (the markers on it, the listeners the app set on it). */
    private <T> List<T> held(Class<T> type) {
        List<T> out = new ArrayList<>();
        // An IdentityHashMap tracks visits by reference, so objects that are equal but distinct
        // are each searched, and cycles end.
        collect(aMap, type, out, new IdentityHashMap<>(), 0);
        return out;
    }

    private static <T> void collect(Object o, Class<T> type, List<T> out, Map<Object, Boolean> seen, int depth) {
        // The method stops on null, beyond depth 10, or on an object already visited; put returns
        // the old value, so a non-null return means the object was seen before.
        if (o == null || depth > 10 || seen.put(o, true) != null) {
            return;
        }
        // A match is collected but not opened further, so objects nested inside a found marker are
        // not searched.
        if (type.isInstance(o)) {
            out.add(type.cast(o));
            return;
        }
        if (o instanceof Collection || o instanceof Map || o instanceof Object[]) {
            // Maps give only their values and arrays are wrapped as a list. The items are copied
            // before the loop, so the walk runs over a snapshot of each container.
            Collection<?> items = o instanceof Map ? ((Map<?, ?>) o).values() : o instanceof Object[] ? List.of((Object[]) o) : (Collection<?>) o;
            for (Object item : new ArrayList<>(items)) {
                collect(item, type, out, seen, depth + 1);
            }
            return;
        }
        // Only objects whose class lies under com.amap are opened field by field. Any other object
        // is visited only when it matches the type.
        if (!o.getClass().getName().startsWith("com.amap")) {
            return;
        }
        // The loop walks the class and each superclass up to Object, since the SDK's fields may be
        // declared on a parent.
        for (Class<?> c = o.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // Static fields and primitive fields are skipped, because neither can hold a
                // marker or a listener of this map.
                if (!Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) {
                    try {
                        f.setAccessible(true);
                        collect(f.get(o), type, out, seen, depth + 1);
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        // a field the SDK keeps closed
                    }
                }
            }
        }
    }

    private <T> T listener(Class<T> type) {
        List<T> found = held(type);
        // The type's simple name is the failure message, so finding none or more than one of that
        // listener fails the test by name.
        assertEquals(type.getSimpleName(), 1, found.size());
        return found.get(0);
    }

    /** The car parks on the map: the markers carrying a park in their snippet. */
    private List<Marker> parks() {
        List<Marker> parks = new ArrayList<>();
        for (Marker m : held(Marker.class)) {
            // Markers without a snippet are left out of the parks.
            if (m.getSnippet() != null) {
                parks.add(m);
            }
        }
        return parks;
    }

    private void waitForParks(String... names) {
        List<String> expected = new ArrayList<>(List.of(names));
        Collections.sort(expected);
        waitFor(() -> {
            List<String> shown = new ArrayList<>();
            for (Marker m : parks()) {
                // The pattern keeps only the parkName value, so a snippet containing
                // "parkName":"城市之星停车场" gives 城市之星停车场. Both lists are sorted, so marker order does
                // not matter.
                shown.add(m.getSnippet().replaceAll(".*\"parkName\":\"([^\"]*)\".*", "$1"));
            }
            Collections.sort(shown);
            return shown.equals(expected);
        });
    }

    private Marker park(String name) {
        // There is no closing quote after the name, so a prefix is enough: 解放东路 finds 解放东路路边停车.
        return parks().stream().filter(m -> m.getSnippet().contains("\"parkName\":\"" + name)).findFirst().get();
    }

    /**
     * The five parks shown around a point when no filter narrows the list.
     */
    private static final String[] ALL = {"市民中心地下停车场", "解放东路路边停车", "城市之星停车场", "富春路路边停车", "体育中心停车场"};

    private static void touch(View v) {
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (1, 1), with down time equal to event time, is enough to reach
        // the view's touch handling.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void refusedLocationLoadsTheParksAroundTheDefaultPoint() throws Exception {
        openMap("13900000801");
        // No park is requested before the location request has been answered.
        assertTrue(parks().isEmpty());
        answerLocation(false);
        waitForParks(ALL);
        for (Marker m : parks()) {
            assertNotNull(m.getOptions().getIcon());
        }
        // the legend
        view(R.id.iv_displan).performClick();
        PopupWindow legend = shadowOf(app()).getLatestPopupWindow();
        assertTrue(legend.isShowing());
    }

    @Test
    public void grantedLocationWithGpsOffAsksForTheSettings() throws Exception {
        LocationManager location = app().getSystemService(LocationManager.class);
        // With GPS off and the all-files app op errored, granting location first leads to the
        // all-files settings screen and then to the GPS prompt.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        AppOpsManager ops = app().getSystemService(AppOpsManager.class);
        String storage = "android:manage_external_storage";
        int uid = app().getApplicationInfo().uid;
        shadowOf(ops).setMode(storage, uid, app().getPackageName(), AppOpsManager.MODE_ERRORED);
        openMap("13900000802");
        answerLocation(true);
        // all-files access, asked with it, is a special access granted on its settings screen
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult access = shadowOf((Activity) main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, access.intent.getAction());
        // The app op is switched to allowed before the result comes back, as if the user had
        // granted it on that screen.
        shadowOf(ops).setMode(storage, uid, app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf((Activity) main).receiveResult(access.intent, Activity.RESULT_OK, null);

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请打开GPS定位服务", shadowOf(prompt).getMessage().toString());
        // Empties the queue of started activities, so the next one read is the one started by the
        // dialog's button.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            continue;
        }
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // no car parks until the first fix
        settle();
        // With GPS off and no fix delivered, settling still leaves the map without parks.
        assertTrue(parks().isEmpty());
    }

    @Test
    public void markerTapShowsTheParkBeforeAndAfterTheFirstFix() throws Exception {
        openMap("13900000803");
        answerLocation(false);
        waitForParks(ALL);
        AMap.OnMarkerClickListener tap = listener(AMap.OnMarkerClickListener.class);
        assertTrue(tap.onMarkerClick(park("解放东路")));
        assertEquals(View.VISIBLE, view(R.id.fl_navi).getVisibility());
        assertEquals("解放东路路边停车", text(R.id.tv_name));
        assertEquals("解放东路（富春路至民心路段）", text(R.id.tv_address));
        assertEquals("空余车位：6/40", text(R.id.tv_residue));
        assertEquals("收费标准：首15分钟免费，超过后每小时3.00元，每日封顶30.00元", text(R.id.tv_standard));
        // Before any fix, no position is known, so the distance text is empty.
        assertEquals("", text(R.id.tv_distance));
        view(R.id.iv_location).performClick();

        // the first fix, by the citizens' centre: the car parks are asked for around it
        Location fix = new Location("gps");
        fix.setLatitude(30.2458);
        fix.setLongitude(120.2102);
        // The fix is delivered through the listener the app set on the map, and the parks are then
        // requested around it.
        listener(AMap.OnMyLocationChangeListener.class).onMyLocationChange(fix);
        waitForParks(ALL);
        tap.onMarkerClick(park("解放东路"));
        // The expected text is the straight-line distance between the fix and the park's point,
        // cast to whole metres with m appended.
        int metres = (int) AMapUtils.calculateLineDistance(new LatLng(30.2458, 120.2102), new LatLng(30.2471, 120.2125));
        assertEquals(metres + "m", text(R.id.tv_distance));
        tap.onMarkerClick(park("体育中心"));
        // A farther park shows one digit before the point and km after it.
        assertTrue(text(R.id.tv_distance).matches("\\d\\.\\d+km"));
        view(R.id.iv_location).performClick();

        // navigation: AMap's route screen (its native library is missing here, the SDK logs that)
        assertTrue(view(R.id.iv_navi).hasOnClickListeners());
        view(R.id.iv_navi).performClick();
        // touches on the panel stay there; touches elsewhere hide it
        touch(view(R.id.fl_navi));
        assertEquals(View.VISIBLE, view(R.id.fl_navi).getVisibility());
        // A null event is enough for the map-touch listener to hide the panel.
        listener(AMap.OnMapTouchListener.class).onTouch(null);
        assertEquals(View.GONE, view(R.id.fl_navi).getVisibility());
        tap.onMarkerClick(park("解放东路"));
        // The marker tap shows the panel again, so this check shows that a touch on the root view
        // also hides it.
        touch(view(R.id.root_view));
        assertEquals(View.GONE, view(R.id.fl_navi).getVisibility());
    }

    /** Opens a filter of the bar and picks the row at position. */
    private void filter(int bar, int position) {
        view(bar).performClick();
        // Idling lets the popup show and its rows lay out. position counts laid-out child views,
        // not adapter items.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
        rows.getChildAt(position).performClick();
    }

    @Test
    public void filtersAskAgainWithTheChosenValue() throws Exception {
        openMap("13900000804");
        answerLocation(false);
        waitForParks(ALL);
        filter(R.id.ll_1, 1);
        assertEquals("路边停车", text(R.id.tv_1));
        // A chosen value colours the label color_45d08d, and going back to row 0 restores
        // color_333333.
        assertEquals(map.getResources().getColor(R.color.color_45d08d), ((TextView) view(R.id.tv_1)).getCurrentTextColor());
        // Row 1 of the first filter keeps the two roadside parks, and row 3 of the fourth narrows
        // them to one, so the choices combine.
        waitForParks("解放东路路边停车", "富春路路边停车");
        filter(R.id.ll_4, 3);
        assertEquals("紧张", text(R.id.tv_4));
        waitForParks("解放东路路边停车");
        filter(R.id.ll_1, 0);
        assertEquals("全部", text(R.id.tv_1));
        assertEquals(map.getResources().getColor(R.color.color_333333), ((TextView) view(R.id.tv_1)).getCurrentTextColor());
        settle();
        // Resetting the first filter leaves the fourth filter's choice in force, so one park still
        // shows.
        waitForParks("解放东路路边停车");
    }

    /** Stands in for AMap's geocoding servers: keeps the search and answers it when told. */
    private static class Geocoder extends MapUtilClass {
        /**
         * Both fields stay null until the fragment starts a search, so a null address means no
         * search was started.
         */
        String address;
        OnGeocodeSearchRes answer;

        Geocoder(MapFragment map, AMap aMap) {
            super(map.getActivity(), aMap);
        }

        @Override
        public void addressToLatlon(String address, OnGeocodeSearchRes answer) {
            this.address = address;
            this.answer = answer;
        }
    }

    @Test
    public void addressSearchMovesTheRequestPoint() throws Exception {
        openMap("13900000805");
        answerLocation(false);
        waitForParks(ALL);
        filter(R.id.ll_3, 1);
        assertEquals("500M", text(R.id.tv_3));
        // The 500M choice leaves no park around the default point.
        waitForParks();
        Geocoder geocoder = new Geocoder(map, aMap);
        // mapUtilClass is private, so it is replaced by reflection to route the fragment's
        // searches to this Geocoder.
        Field helper = MapFragment.class.getDeclaredField("mapUtilClass");
        helper.setAccessible(true);
        helper.set(map, geocoder);

        EditText search = view(R.id.et_search);
        // A search with empty text starts nothing, and so does the done action with text; only the
        // search action with text reaches addressToLatlon.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(geocoder.address);
        search.setText("市民中心");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertNull(geocoder.address);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("市民中心", geocoder.address);
        geocoder.answer.getGeocodeResult(new GeocodeResult(null, new ArrayList<>()));
        assertEquals("没有匹配的位置", ShadowToast.getTextOfLatestToast());
        // Resetting between the two answers keeps the second check from passing on the first
        // toast.
        ShadowToast.reset();
        geocoder.answer.getGeocodeResult(null); // a failed search
        assertEquals("没有匹配的位置", ShadowToast.getTextOfLatestToast());
        GeocodeAddress place = new GeocodeAddress();
        place.setLatLonPoint(new LatLonPoint(30.2458, 120.2102));
        // A result with a point moves the request point there. With the 500M choice still set,
        // three parks fall within range.
        geocoder.answer.getGeocodeResult(new GeocodeResult(null, List.of(place)));
        waitForParks("市民中心地下停车场", "解放东路路边停车", "富春路路边停车");
    }
}
