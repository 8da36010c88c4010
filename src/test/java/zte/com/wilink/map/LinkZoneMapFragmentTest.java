package zte.com.wilink.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.Marker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import zte.com.wilink.R;
import zte.com.wilink.ShadowPlacesGeocoder;
import zte.com.wilink.db.HotSpotContract.HotSpotTable;
import zte.com.wilink.hotspot.HotspotInfoActivity;
import zte.com.wilink.wifi.serverInterface.LinkZoneServerReplacement;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlacesGeocoder.class)
public class LinkZoneMapFragmentTest {
    private final LinkZoneServerReplacement server = new LinkZoneServerReplacement();

    @org.junit.Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Location fix in Nanjing; the geocoder names the city and answers the POI search. */
    private void placeDeviceInNanjing() {
        Context app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(32.06);
        fix.setLongitude(118.79);
        fix.setAccuracy(30);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setLocality("南京市");
        address.setFeatureName("Xinjiekou");
        address.setAddressLine(0, "Xinjiekou, Nanjing");
        address.setLatitude(32.041);
        address.setLongitude(118.784);
        ShadowPlacesGeocoder.addPlace(address);
    }

    private static void waitFor(String what, java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(what, done.call());
    }

    @Test
    public void offlineHotspotsShowAsClustersAndOpenTheirInfo() throws Exception {
        placeDeviceInNanjing();
        server.publishOfflineDb(3, 1700000000L, "nanjing-3-hotspots-1700000000.sql", (
                "INSERT INTO hotspots (idAp,operator,ssid,createType,locationX,locationY,city,mac,encryptionType) VALUES (1,1,'CMCC',1,118.79,32.06,'南京','00:00:00:00:00:01',0);\n"
              + "INSERT INTO hotspots (idAp,operator,ssid,createType,locationX,locationY,city,mac,encryptionType) VALUES (2,1,'CMCC-EDU',1,118.7901,32.0601,'南京','00:00:00:00:00:02',0);\n"
              + "INSERT INTO hotspots (idAp,operator,ssid,createType,locationX,locationY,city,mac,encryptionType) VALUES (3,0,'Cafe',3,118.7930,32.0630,'南京','00:00:00:00:00:03',2);\n")
                .getBytes("UTF-8"));
        final Context app = RuntimeEnvironment.getApplication();
        app.getContentResolver().query(HotSpotTable.CONTENT_URI, null, null, null, null).close();
        // The data is unpacked into the files folder, next to the app's own files and a cut-off earlier download.
        File appList = new File(app.getFilesDir(), "app_list.xml");
        Files.write(appList.toPath(), "<apps/>".getBytes("UTF-8"));
        Files.write(new File(app.getFilesDir(), "nanjing-2-hotspots-1600000000.sql").toPath(), "INSERT INTO hot".getBytes("UTF-8"));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final LinkZoneMapFragment fragment = new LinkZoneMapFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        ShadowLooper.idleMainLooper();

        // As MainTabActivity does when the map tab is selected: the first time builds the map.
        fragment.startOfflineLoad();
        waitFor("map built", () -> fragment.mapView != null);
        // The location arrives; the city's offline data is fetched, run into plans.db and its version saved.
        waitFor("offline data imported", () -> app.getSharedPreferences("Planning", 0).getInt("南京-VERSION", 0) == 3
                && !LinkZoneMapFragment.dbLoadStarted);
        assertEquals(1700000000L, app.getSharedPreferences("Planning", 0).getLong("南京-TIMESTAMP", 0));
        assertTrue(appList.exists());
        assertEquals(32.06, fragment.baiduMap.getMapStatus().target.latitude, 1e-6);

        // Selecting the tab again refreshes: the two operator hotspots share a cluster, the shared one has its own.
        fragment.startOfflineLoad();
        waitFor("markers drawn", () -> markers(fragment).size() == 2);
        assertEquals(1, fragment.sharedAps.size());
        assertEquals(2, fragment.operatorAps.size());

        // List mode, and Back returns to the map.
        View list = host.findViewById(R.id.linkzone_map_ap_expandableList);
        host.findViewById(R.id.viewChangeBtn).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(fragment.handleBackKey(KeyEvent.KEYCODE_BACK, null));
        assertEquals(View.GONE, list.getVisibility());

        // Tapping the operator cluster opens its popup; its first row opens the hotspot's info.
        Marker cluster = null;
        for (Marker m : markers(fragment)) {
            if (((SpotCluster) m.getExtraInfo().getSerializable("ClusterMarker")).getSpots().size() == 2) {
                cluster = m;
            }
        }
        Point p = fragment.baiduMap.getProjection().toScreenLocation(cluster.getPosition());
        long t = SystemClock.uptimeMillis();
        fragment.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
        fragment.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(fragment.popupWindow.isShowing());
        ListView items = (ListView) fragment.popupWindow.getContentView().findViewById(R.id.cluster_item_list);
        assertEquals(2, items.getAdapter().getCount());
        items.performItemClick(null, 1, 1);
        Intent info = shadowOf(host).getNextStartedActivity();
        assertEquals(HotspotInfoActivity.class.getName(), info.getComponent().getClassName());
        List<String> extra = info.getStringArrayListExtra("extra_info");
        assertEquals("CMCC-EDU", extra.get(0));
        assertEquals(app.getString(R.string.map_ap_type_cmcc), extra.get(8));
    }

    @Test
    public void searchInCityShowsPoiPopup() throws Exception {
        placeDeviceInNanjing();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final LinkZoneMapFragment fragment = new LinkZoneMapFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        ShadowLooper.idleMainLooper();
        fragment.initMap();
        ShadowLooper.idleMainLooper();

        host.findViewById(R.id.wlanmap_search_button).performClick();
        assertEquals(View.VISIBLE, fragment.searchLayout.getVisibility());
        fragment.searchEditText.setText("Xinjiekou");
        fragment.searchEditText.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();

        assertNotNull(fragment.popupWindow);
        assertTrue(fragment.popupWindow.isShowing());
        assertEquals("Xinjiekou", fragment.lastPoiResult.getAllPoi().get(0).name);
        ListView pois = (ListView) fragment.popupWindow.getContentView().findViewById(R.id.wlanmap_location_list);
        pois.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(32.041, fragment.baiduMap.getMapStatus().target.latitude, 1e-6);
    }

    private static List<Marker> markers(LinkZoneMapFragment fragment) throws Exception {
        Field f = com.baidu.mapapi.map.BaiduMap.class.getDeclaredField("overlays");
        f.setAccessible(true);
        List<Marker> out = new ArrayList<Marker>();
        for (Object o : (List<?>) f.get(fragment.baiduMap)) {
            out.add((Marker) o);
        }
        return out;
    }

    /** A merchant's shared hotspot has no SSID: the list names it as a business instead of failing. */
    @Test
    public void sharedHotspotWithoutSsidIsListedAsBusiness() throws Exception {
        LinkZoneMapFragment fragment = openMapWithOfflineHotspots(
                "INSERT INTO hotspots (idAp,operator,ssid,createType,locationX,locationY,city,mac,encryptionType) VALUES (4,0,NULL,3,118.7930,32.0630,'南京','00:00:00:00:00:04',0);\n", 1);
        assertEquals(1, fragment.sharedAps.size());

        fragment.getActivity().findViewById(R.id.viewChangeBtn).performClick();
        ShadowLooper.idleMainLooper();
        View row = ((android.widget.ExpandableListView) fragment.getActivity()
                .findViewById(R.id.linkzone_map_ap_expandableList)).getChildAt(1);
        assertTrue(texts(row).contains(fragment.getString(R.string.map_ap_type_commercial_tenant)));
    }

    /** Moving the map to a place without hotspots takes the previous place's markers off. */
    @Test
    public void movingToAnAreaWithoutHotspotsClearsMarkers() throws Exception {
        final LinkZoneMapFragment fragment = openMapWithOfflineHotspots(
                "INSERT INTO hotspots (idAp,operator,ssid,createType,locationX,locationY,city,mac,encryptionType) VALUES (1,1,'CMCC',1,118.79,32.06,'南京','00:00:00:00:00:01',0);\n", 1);

        // About 15 km north, still in the city: nothing there.
        for (int i = 0; i < 2; i++) {
            fragment.baiduMap.animateMapStatus(com.baidu.mapapi.map.MapStatusUpdateFactory.newLatLng(
                    new com.baidu.mapapi.model.LatLng(32.20, 118.79)));
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, fragment.operatorAps.size());
        assertEquals(0, markers(fragment).size());
    }

    /** The map tab opened twice in Nanjing with the given offline hotspots imported, once their markers are drawn. */
    private LinkZoneMapFragment openMapWithOfflineHotspots(String sql, final int markerCount) throws Exception {
        placeDeviceInNanjing();
        server.publishOfflineDb(3, 1700000000L, "nanjing-3-hotspots-1700000000.sql", sql.getBytes("UTF-8"));
        final Context app = RuntimeEnvironment.getApplication();
        app.getContentResolver().query(HotSpotTable.CONTENT_URI, null, null, null, null).close();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final LinkZoneMapFragment fragment = new LinkZoneMapFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        ShadowLooper.idleMainLooper();
        fragment.startOfflineLoad();
        waitFor("map built", () -> fragment.mapView != null);
        waitFor("offline data imported", () -> app.getSharedPreferences("Planning", 0).getInt("南京-VERSION", 0) == 3
                && !LinkZoneMapFragment.dbLoadStarted);
        fragment.startOfflineLoad();
        waitFor("markers drawn", () -> markers(fragment).size() == markerCount);
        return fragment;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
