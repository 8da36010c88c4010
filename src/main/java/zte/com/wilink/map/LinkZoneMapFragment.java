/*
 * Shows nearby Wi-Fi hotspots as clustered markers on a Baidu map, and as a two-group expandable
 * list. It also keeps a per-city offline hotspot database up to date. The location listener sets
 * `city` and `currentLatLng`, checks the per-city version saved in the "Planning" preferences, and
 * may start a loader thread. `checkOfflineDb` compares that version with the server's and runs the
 * downloaded `.sql` files into plans.db. When the map settles, `MapHandler` receives `MSG_REFRESH`
 * and calls `refreshWifiOverlay`. That queries hotspots around the map centre, splits them into
 * operator and shared lists, clusters them and redraws the markers. `initMap` must run before any
 * refresh or marker click, because it creates `baiduMap`, the overlays and the cluster manager
 * they use.
 */
package zte.com.wilink.map;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zte.com.wilink.LinkZoneUtil;
import zte.com.wilink.R;
import zte.com.wilink.db.HotSpotContract.HotSpotTable;
import zte.com.wilink.domain.HotSpot;
import zte.com.wilink.hotspot.HotspotInfoActivity;
import zte.com.wilink.wifi.serverInterface.LinkZoneServerInterface;

/**
 * Builds the map lazily: the view only gets an empty container, and the `MapView` is added later
 * by `initMap`.
 */
public class LinkZoneMapFragment extends Fragment {
	static final String LOG_TAG = "LinkZoneMapActivity";

	public static final String MAP_API_KEY = "YOUR_BAIDU_MAP_API_KEY";

	private Context appContext = null;
	RelativeLayout mapContainer = null;

	private View buttonsLayout = null;
	View searchLayout = null;
	AutoCompleteTextView searchEditText = null;
	View myLocationButton = null;
	private TextView cancelSearchView = null;

	private View searchButton = null;

	View viewChangeButton = null;
	/**
	 * False while the map is shown and true while the hotspot list covers it. `toggleViewMode`
	 * flips it and `handleBackKey` reads it.
	 */
	private boolean listMode = false;

	private ExpandableListView apListView = null;

	Bitmap placeholderBitmap = null;

	private static final int MSG_IDLE = 0;
	private static final int MSG_ONE = 1;
	private static final int MSG_TWO = 2;
	private static final int MSG_THREE = 3;
	/**
	 * Also serves as the request code when `HotspotInfoActivity` is started from
	 * `showHotspotInfo`.
	 */
	private static final int MSG_SHOW_MAP = 4;
	/**
	 * Posted by `MapStatusListener` after the map settles. Its handler rebuilds the hotspot lists
	 * and markers, then refreshes the list adapter.
	 */
	private static final int MSG_REFRESH = 5;
	private static final int MSG_INIT_MAP = 6;
	private static final int MSG_START_LOCATION = 7;
	/**
	 * Group 0 of the expandable list holds shared hotspots and group 1 holds operator hotspots.
	 * Both are cleared and refilled by `buildApLists` and also drive `drawMarkers`.
	 */
	ArrayList<ApInfoBean> sharedAps = new ArrayList<ApInfoBean>();
	ArrayList<ApInfoBean> operatorAps = new ArrayList<ApInfoBean>();

	/**
	 * 为 true 时不再启动离线数据加载线程
	 */
	static boolean dbLoadStarted = false;
	/**
	 * 用于开启刷新站点列表标志
	 */
	private static boolean skipStatusRefresh = true;

	/**
	 * 聚合点的像素缩放系数
	 */
	public static double zoomFactor = 0.67;

	MapView mapView = null;

	private AccessPointAdapter apAdapter = null;

	PoiSearch poiSearch = null;
	/**
	 * Holds the POI result currently shown in the popup, set by `showPoiPopup`.
	 */
	PoiResult lastPoiResult = null;

	BaiduMap baiduMap = null;

	public LocationClient locationClient = null;
	public BDLocationListener locationListener = new Loader();
	public OnGetPoiSearchResultListener poiSearchListener = new PoiSearchListener();
	boolean locationFirst = true;

	private BDLocation lastLocation = null;
	private List<HotSpot> hotSpots = new ArrayList<HotSpot>();
	private boolean hasOfflineData = false;
	/**
	 * Replaced by the located city with a trailing "市" removed. It forms the preference keys, the
	 * server request and the table query, so every one of those uses the same spelling.
	 */
	String city = "南京";
	/**
	 * The server's latest version and timestamp, parsed in `checkOfflineDb` from a reply shaped
	 * like "7-123456".
	 */
	private int offlineVersion = 0;
	private long offlineTimeStamp = 0L;
	/**
	 * Appended to the city name to build preference keys, e.g. "南京" gives "南京-VERSION" and
	 * "南京-TIMESTAMP".
	 */
	private static final String VERSION_SUFFIX = "-VERSION";
	private static final String TIMESTAMP_SUFFIX = "-TIMESTAMP";
	/**
	 * 本地离线数据与服务端版本差异上限，达到则丢弃本地数据重新下载
	 */
	private static final int VERSION_GAP_LIMIT = 10;

	/**
	 * Created without a looper argument, so messages run on the thread that constructs the
	 * fragment. That is why `initMap` and the redraws go through it.
	 */
	MapHandler mapHandler = new MapHandler();

	/**
	 * Single-spot operator markers use this icon for operator 1, `iconChinanet` for 2 and
	 * `iconBlue` for 3. Single shared spots use `iconRed`.
	 */
	BitmapDescriptor iconCmcc = BitmapDescriptorFactory
			.fromResource(R.drawable.linkzone_wlanmap_loc_cmcc);// 移动地图坐标
	BitmapDescriptor iconChinanet = BitmapDescriptorFactory
			.fromResource(R.drawable.linkzone_wlanmap_loc_chinanet);
	BitmapDescriptor iconBlue = BitmapDescriptorFactory
			.fromResource(R.drawable.linkzone_wlanmap_loc_blue);
	BitmapDescriptor iconRed = BitmapDescriptorFactory
			.fromResource(R.drawable.linkzone_wlanmap_loc_red);

	public BaiduMap.OnMapStatusChangeListener mapStatusListener = new MapStatusListener();
	public BaiduMap.OnMarkerClickListener markerClickListener = new MarkerClickListener();

	/**
	 * 当前定位坐标
	 */
	private LatLng currentLatLng;

	/**
	 * 获得的运营商热点集合
	 */
	List<SpotCluster> clusters;
	/**
	 * 获得的离线热点集合
	 */
	List<SpotCluster> offlineClusters;
	/**
	 * These three are created together in `initMap` and stay null until then.
	 */
	private ClusterOverlay clusterOverlay;
	PoiMarkerOverlay poiOverlay;
	private ClusterManager clusterManager;

	/**
	 * 地图视觉切换，列表和地图
	 */
	final void toggleViewMode() {
		// Going back to the map shows the search and my-location buttons again and hides the list.
		// The other branch does the reverse and swaps the toggle icon.
		if (listMode) {
			searchButton.setVisibility(View.VISIBLE);
			myLocationButton.setVisibility(View.VISIBLE);
			apListView.setVisibility(View.GONE);
			viewChangeButton.findViewById(R.id.viewChangeText)
					.setBackgroundResource(
							R.drawable.btn_map_viewchange_to_list_background);
			listMode = false;
		} else {
			searchButton.setVisibility(View.GONE);
			myLocationButton.setVisibility(View.GONE);
			apListView.setVisibility(View.VISIBLE);
			viewChangeButton.findViewById(R.id.viewChangeText)
					.setBackgroundResource(
							R.drawable.btn_map_viewchange_to_map_background);
			listMode = true;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is reused later for the location client, preferences, server
		// calls and layout inflation.
		appContext = getActivity().getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, so the layout's root parameters are not applied here; the
		// caller attaches the returned view.
		View mainView = inflater.inflate(R.layout.linkzone_map_layout, null);
		mapContainer = (RelativeLayout) mainView.findViewById(R.id.bmapView);
		buttonsLayout = mainView.findViewById(R.id.wlanmap_buttons_layout);

		// 开启定位
		locationClient = new LocationClient(appContext); // 声明LocationClient类
		locationClient.registerLocationListener(locationListener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		// "bd09ll" asks for coordinates in Baidu's own system, so fixes line up with the map and
		// `DistanceUtil` without conversion.
		option.setCoorType("bd09ll");
		// Asks for a fix every 10000 ms, but the listener stops the client after each fix, so each
		// start yields one update.
		option.setScanSpan(10000);
		option.setOpenGps(true);
		option.setIsNeedAddress(true);
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		locationClient.setLocOption(option);
		locationClient.start();
		// 初始化周边检索
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);

		searchLayout = mainView.findViewById(R.id.wlanmap_search_layout);
		searchEditText = (AutoCompleteTextView) mainView
				.findViewById(R.id.wlanmap_search_et);
		searchEditText
				.setOnClickListener(new ShowKeyboardClickListener(this));
		searchEditText.setOnEditorActionListener(new SearchEditorActionListener(
				this));
		cancelSearchView = (TextView) mainView.findViewById(R.id.wlanap_cancel_search);
		cancelSearchView.setOnClickListener(new ClearMapClickListener(this));

		searchButton = mainView.findViewById(R.id.wlanmap_search_button);
		searchButton.setOnClickListener(new SearchToggleClickListener(this));

		myLocationButton = mainView.findViewById(R.id.mylocation_button);
		myLocationButton.setOnClickListener(new AnimationClickListener(this));

		apListView = (ExpandableListView) mainView.findViewById(R.id.linkzone_map_ap_expandableList);
		apAdapter = new AccessPointAdapter(getActivity());
		apListView.setAdapter(apAdapter);
		apListView.setGroupIndicator(null);
		// Both groups start expanded. The adapter always reports exactly two groups, so these
		// indices exist even when the lists are empty.
		apListView.expandGroup(0);
		apListView.expandGroup(1);
		apListView.setOnChildClickListener(new ExpandableChildClickListener(this));

		viewChangeButton = mainView.findViewById(R.id.viewChangeBtn);
		viewChangeButton.setOnClickListener(new FragmentActionClickListener(this));
		return mainView;
	}

	public void initMap() {
		// The null check makes repeated `MSG_INIT_MAP` messages harmless: the map and its overlays
		// are built only once.
		if (mapView == null) {
			BaiduMapOptions mapOptions = new BaiduMapOptions();
			mapOptions.mapStatus(new MapStatus.Builder().zoom(15).build())
					.zoomControlsEnabled(false)// 关闭缩放按钮
					.rotateGesturesEnabled(false)// 不支持旋转
					.overlookingGesturesEnabled(false)// 不支持俯视
					.compassEnabled(false);// 不显示指南针
			mapView = new MapView(getActivity(), mapOptions);

			mapContainer.addView(mapView);
			baiduMap = mapView.getMap();
			baiduMap.setTrafficEnabled(false);
			baiduMap.setMyLocationEnabled(true);

			baiduMap.setOnMapStatusChangeListener(mapStatusListener);
			baiduMap.setOnMarkerClickListener(markerClickListener);
			// The cluster manager and both overlays depend on `baiduMap`, so they can only be
			// created after `getMap()`.
			clusterManager = new ClusterManager(appContext, baiduMap, 60, false, 60, 400000.0);
			clusterOverlay = new ClusterOverlay(baiduMap);
			poiOverlay=new PoiMarkerOverlay(baiduMap);

			// Restarts location because the listener stops the client after every fix. The next
			// fix then finds `mapView` set and centres the map on the user.
			locationClient.start();
		}
	}

	public void startOfflineLoad() {
		// Picks the background task by whether the map view has been created yet. Either way the
		// work runs on a new thread, not the UI thread.
		if (mapView == null) {
			new Thread(new DelayedMessageRunnable(this)).start();
		} else {
			new Thread(new OfflineLoadRunnable(this)).start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the native map and the search object. Both may be null if the view or map was
		// never created.
		if (mapView != null) {
			mapView.onDestroy();
		}
		if (poiSearch != null) {
			poiSearch.destroy();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.f.b("LinkZoneMapFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.f.a("LinkZoneMapFragment");
	}

	void showHotspotInfo(HotSpot clickedAp) {
		ArrayList<String> passingParm = new ArrayList<String>();

		// Entries carry no keys, so their order alone tells the receiving activity which field is
		// which. There are eleven of them.
		String SSID = clickedAp.getSsid();

		if (SSID != null && SSID.length() > 0) {
			passingParm.add(clickedAp.getSsid());
		} else {
			// A hotspot without an SSID is labelled by its operator or type name instead.
			passingParm.add(getOperatorName(getActivity()
					.getApplicationContext(), clickedAp));
		}
		passingParm.add(clickedAp.getMac());
		passingParm.add(String.valueOf(clickedAp.getEncryptionType()));
		passingParm.add(clickedAp.getPassword());
		Log.i(LOG_TAG, "[onClickedPopup] ap.getUpdateTime() = "
				+ clickedAp.getUpdateTime() + "   ap.getCreateTime() = "
				+ clickedAp.getCreateTime());
		// Prefers the update time, falls back to the creation time, and otherwise adds an empty
		// string so the later positions do not shift.
		if (clickedAp.getUpdateTime() != null) {
			passingParm.add(clickedAp.getUpdateTime());
		} else if (clickedAp.getCreateTime() != null) {
			passingParm.add(clickedAp.getCreateTime().toString());
		} else {
			passingParm.add("");
		}

		passingParm.add(String.valueOf(false));
		passingParm.add(String.valueOf(false));
		passingParm.add(clickedAp.getAddress());
		passingParm.add(getOperatorName(getActivity()
				.getApplicationContext(), clickedAp));
		passingParm.add(String.valueOf(false));
		passingParm.add(clickedAp.getBroadcast());

		Intent intent = new Intent();
		intent.setClass(getActivity().getApplicationContext(),
				HotspotInfoActivity.class);
		intent.putStringArrayListExtra("extra_info", passingParm);
		startActivityForResult(intent, MSG_SHOW_MAP);
	}

	/**
	 * 刷新热点
	 */
	public void refreshWifiOverlay() {
		// Queries around the current map centre, not the device position. This needs `initMap` to
		// have run, since it reads `baiduMap`.
		LatLng centerLatLng = baiduMap.getMapStatus().target;
		Log.i(LOG_TAG, "[refreshWifiOverlay]  hasOfflineData = "
				+ hasOfflineData);
		// Without offline data the lists are not rebuilt, so the markers from the last refresh
		// stay on the map.
		if (hasOfflineData) {
			// The centre is passed as float longitude first, then latitude, followed by the search
			// extent and count arguments.
			hotSpots = HotSpotTable.queryNearby(city, (float)centerLatLng.longitude,(float)centerLatLng.latitude, 0.009f
					, 100, getActivity().getContentResolver());
			// 离线热点
			buildApLists(hotSpots);
		}
	}

	/**
	 * 更新共享APs列表和公共APs列表，并重置地图上的marker
	 * 
	 * 先将 后台取得或离线热点数据塞入 sharedAps operatorAps
	 * 
	 * @param inHotSpots
	 */
	private void buildApLists(List<HotSpot> inHotSpots) {
		// Both lists are emptied first, so each call fully replaces the previous result rather
		// than adding to it.
		sharedAps.removeAll(sharedAps);
		operatorAps.removeAll(operatorAps);
		if (inHotSpots != null && inHotSpots.size() > 0) {

			for (HotSpot hotSpot : inHotSpots) {
				ApInfoBean atAps = new ApInfoBean();
				atAps.name = hotSpot.getSsid();
				atAps.type = hotSpot.getBroadcast();
				atAps.tag = hotSpot.getAddress();
				atAps.hotSpot = hotSpot;

				// `locationY` is used as latitude and `locationX` as longitude, matching the
				// `LatLng(lat, lng)` constructor.
				LatLng p1 = new LatLng(hotSpot.getLocationY(),
						hotSpot.getLocationX());
				// `DistanceUtil` returns metres and the cast drops the fraction. For example,
				// 523.8 m shows as "523" plus the unit string, while 10000 m or more shows the
				// max-distance string.
				int length = (int) DistanceUtil.getDistance(p1, currentLatLng);
				if (length < 10000) {
					atAps.distance = length
							+ getResources().getString(
									R.string.map_ap_info_length);
				} else {
					atAps.distance = getResources()
							.getString(
									R.string.map_ap_info_length_max);
				}

				atAps.index = hotSpot.getOperator();
				int operator = atAps.index;
				// Operators 1 to 3 go to the operator group and are marked non-free. Other spots
				// are kept as shared only when their create type is 3; the rest are dropped from
				// both list and map.
				if (operator == 1 || operator == 2 || operator == 3) {
					atAps.visible = false;
					operatorAps.add(atAps);
				} else {
					if (hotSpot.getCreateType() == 3) {
						atAps.visible = true;
						atAps.checked = true;
						sharedAps.add(atAps);
					}
				}
			}
		}

		int mSharedCount = 0;
		int mOperatorCount = 0;

		if (sharedAps.size() >= 1) {
			// Sorted with `ApInfoBean`'s own ordering before the list and markers are built.
			Collections.sort(sharedAps);
			mSharedCount += sharedAps.size();
		}

		if (operatorAps.size() >= 1) {
			Collections.sort(operatorAps);
			mOperatorCount += operatorAps.size();
		}
		// Redraws markers from the freshly rebuilt lists, so the list and the map always show the
		// same set.
		drawMarkers();
		
	}

	/**
	 * 绘制marker点
	 */
	private void drawMarkers() {
		List<HotSpot> operatorClusterSpots = new ArrayList<HotSpot>();//离线和运营商热点分开聚合
		List<HotSpot> offlineClusterSpots = new ArrayList<HotSpot>();

		// Old markers are removed while their options still exist. The options are then cleared,
		// so nothing from the last draw survives.
		clusterOverlay.removeFromMap();
		clusterOverlay.clearOptions();//清空marker配置项
		// With no hotspots the map is left without cluster markers.
		if (sharedAps.size() == 0 && operatorAps.size() == 0) {
			return;
		}
		if (sharedAps.size() >= 1) {
			for (ApInfoBean ap : sharedAps) {
				offlineClusterSpots.add(ap.hotSpot);
			}
		}
		if (operatorAps.size() >= 1) {
			for (ApInfoBean ap : operatorAps) {
				operatorClusterSpots.add(ap.hotSpot);
			}
		}
		//根据设置的地图级别对热点进行聚合
		clusters = clusterManager.clusterSpots(operatorClusterSpots,ClusterManager.MODE_TWO);
		offlineClusters = clusterManager.clusterSpots(offlineClusterSpots,ClusterManager.MODE_FOUR);

		// Every spot in the operator list has operator 1, 2 or 3, so each single-spot cluster here
		// gets one of the three icons.
		for(SpotCluster cluster :clusters){
			if(cluster.getSpots().size()==1){
				Bundle bundle = new Bundle();
				bundle.putSerializable("ClusterMarker", cluster);
				HotSpot hotSpot = cluster.getSpots().get(0);
				// zIndex 10 marks these as cluster markers. `MarkerClickListener` uses that value
				// to route clicks to `clusterOverlay`.
				if (hotSpot.getOperator() == 1) {
					MarkerOptions option = new MarkerOptions().position(cluster.getCenter())
							.icon(iconCmcc).extraInfo(bundle).zIndex(10);
					clusterOverlay.addOption(option);
				} else if (hotSpot.getOperator() == 2) {
					MarkerOptions option = new MarkerOptions().position(cluster.getCenter())
							.icon(iconChinanet).extraInfo(bundle).zIndex(10);
					clusterOverlay.addOption(option);
				} else if (hotSpot.getOperator() == 3) {
					MarkerOptions option = new MarkerOptions().position(cluster.getCenter())
							.icon(iconBlue).extraInfo(bundle).zIndex(10);
					clusterOverlay.addOption(option);
				}
			}else if(cluster.getSpots().size()>1){
				Bundle bundle = new Bundle();
				bundle.putSerializable("ClusterMarker", cluster);
				//根据聚合的Marker数量，自定义填充icon上的文字等样式
				View iconView = LayoutInflater.from(appContext).inflate(R.layout.drawable_cluster_mark, null);
				TextView textView = (TextView)iconView.findViewById(R.id.drawble_mark);
				textView.setText(""+cluster.getSpots().size());
				textView.setBackgroundResource(R.drawable.cluster_operator);
				Bitmap bitmap = MapUtils.captureView(iconView);
				MarkerOptions option = new MarkerOptions().position(cluster.getCenter())
						.icon(BitmapDescriptorFactory.fromBitmap(bitmap)).extraInfo(bundle).zIndex(10);
				clusterOverlay.addOption(option);
			}
		}
		for(SpotCluster offlineCluster :offlineClusters){
			if(offlineCluster.getSpots().size()==1){
				Bundle bundle = new Bundle();
				bundle.putSerializable("ClusterMarker", offlineCluster);
				MarkerOptions option = new MarkerOptions().position(offlineCluster.getCenter())
						.icon(iconRed).extraInfo(bundle).zIndex(10);
				clusterOverlay.addOption(option);
			}
			if(offlineCluster.getSpots().size()>1){
				Bundle bundle = new Bundle();
				bundle.putSerializable("ClusterMarker", offlineCluster);
				//根据聚合的Marker数量，自定义填充icon上的文字等样式
				View iconView = LayoutInflater.from(appContext).inflate(R.layout.drawable_cluster_mark, null);
				TextView textView = (TextView)iconView.findViewById(R.id.drawble_mark);
				textView.setText(""+offlineCluster.getSpots().size());
				textView.setBackgroundResource(R.drawable.cluster_shared);
				Bitmap bitmap = MapUtils.captureView(iconView);
				MarkerOptions option = new MarkerOptions().position(offlineCluster.getCenter())
						.icon(BitmapDescriptorFactory.fromBitmap(bitmap)).extraInfo(bundle).zIndex(10);
				clusterOverlay.addOption(option);
			}
		}
		// `addToMap` pulls the collected options through `getOverlayOptions`, so the options must
		// all be added before this call.
		clusterOverlay.addToMap();
	}
	
	/**
	 * 检查本地离线数据版本，必要时下载并导入新的离线数据
	 */
	final void checkOfflineDb() {
		SharedPreferences planningPreference = appContext
				.getSharedPreferences("Planning", Context.MODE_PRIVATE);
		Log.d(LOG_TAG, "handleOfflineDb city = " + city);
		int version = planningPreference.getInt(new StringBuffer(city)
				.append(VERSION_SUFFIX).toString(), 0);
		long timeStamp = planningPreference.getLong(new StringBuffer(city)
				.append(TIMESTAMP_SUFFIX).toString(), 0L);
		Log.d(LOG_TAG, "version = " + version + ", timeStamp = " + timeStamp);
		LinkZoneServerInterface server = new LinkZoneServerInterface(
				appContext);
		// A saved version above 0 means local rows exist. Only then is the server asked for its
		// current version, to decide whether to update.
		if (version > 0) {
			hasOfflineData = true;
			String result = server.getVersionCodeAndNewestUpdateTime(city);
			if (result != null) {
				// The server reply is split on "-": "7-123456" gives version 7 and timestamp
				// 123456.
				String[] offlineVersionStr = result.split("-");
				offlineVersion = Integer.valueOf(offlineVersionStr[0]);
				offlineTimeStamp = Long.valueOf(offlineVersionStr[1]);
				Log.d(LOG_TAG, "offlineDataVersion = " + offlineVersion
						+ ", offlineTimeStamp = " + offlineTimeStamp);
				// Nothing is downloaded when the server version is equal to or older than the
				// local one.
				if (offlineVersion > version) {
					// need update
					int versionGap = offlineVersion - version;
					if (versionGap >= VERSION_GAP_LIMIT) {
						Log.d(LOG_TAG, "local db too old,drop");
						HotSpotTable.deleteAll(getActivity().getContentResolver());
						planningPreference.edit()
								.putInt(
										new StringBuffer(city)
												.append(VERSION_SUFFIX)
												.toString(), 0).commit();
						planningPreference.edit()
								.putLong(
										new StringBuffer(city)
												.append(TIMESTAMP_SUFFIX)
												.toString(), 0L).commit();
						hasOfflineData = false;
						version = 0;
						timeStamp = 0L;
						// local data dropped, fetch all files again
					}
					// Downloads from the local version. If the data was just dropped, `version` is
					// 0 here and the full set is fetched.
					importOfflineDb(server, version, timeStamp);
				}
			}
		} else {
			// With no local data the import always starts from version 0 and timestamp 0.
			importOfflineDb(server, version, timeStamp);
		}
	}

	/**
	 * 请求server离线接口获取离线db，并将其导入到数据库中
	 * 
	 * @param server
	 * @param version
	 * @param timeStamp
	 */
	private void importOfflineDb(LinkZoneServerInterface server, int version,
			long timeStamp) {
		Log.d(LOG_TAG, "getOfflineDb = " + server + ",version = " + version
				+ ", timeStamp = " + timeStamp);
		// The server call returns a folder holding the extracted `.sql` files, or null on failure.
		String extractFolder = server.getOfflineDb(city, version);
		if (extractFolder != null) {
			File folder = new File(extractFolder);
			if (folder.isDirectory()) {
				String[] sqlFiles = folder.list();
				if (sqlFiles != null) {
					for (int i = 0; i < sqlFiles.length; i++) {
						// the files folder also holds the app's own files
						if (!sqlFiles[i].endsWith(".sql")) {
							continue;
						}
						File sqlFile = new File(folder + File.separator
								+ sqlFiles[i]);
						boolean dbRes = executeSqlFile(sqlFile);
						Log.d(LOG_TAG, "dbRes = " + dbRes);
						if (dbRes) {
							// The version and timestamp come from the file name. For example,
							// "a-12-b-345.sql" gives prefix "a-12-b-345", so field 1 is version 12
							// and field 3 is timestamp 345.
							String filePrefix = sqlFiles[i].substring(0,
									sqlFiles[i].indexOf("."));
							Log.d(LOG_TAG, "filePrefix = " + filePrefix);
							String[] str = filePrefix.split("-");
							int verTemp = Integer.valueOf(str[1]);// version
							long timeTemp = Long.valueOf(str[3]);// timeStamp
							// Only larger values are kept, so after the loop `version` and
							// `timestamp` hold the maxima over all files that ran successfully.
							if (verTemp > version) {
								version = verTemp;
							} else {
								Log.e(LOG_TAG, "verTemp < version");
							}
							if (timeTemp > timeStamp) {
								timeStamp = timeTemp;
							} else {
								Log.e(LOG_TAG, "timeTemp < timeStamp");
							}
						}
						// Each `.sql` file is deleted after one attempt, whether or not its
						// statements succeeded.
						sqlFile.delete();
					}
					SharedPreferences planningPreference = appContext
							.getSharedPreferences("Planning",
									Context.MODE_PRIVATE);
					// Saved once after the loop. If no file succeeded, the values passed in are
					// written back unchanged.
					planningPreference.edit().putInt(
							new StringBuffer(city).append(VERSION_SUFFIX)
									.toString(), version).commit();
					planningPreference.edit().putLong(
							new StringBuffer(city).append(TIMESTAMP_SUFFIX)
									.toString(), timeStamp).commit();
					hasOfflineData = true;
				}
				folder.delete();
			} else {
				Log.e(LOG_TAG, "getOfflineDb !folder.isDirectory()");
			}
		} else {
			Log.e(LOG_TAG, "getOfflineDb return NULL");
		}
	}

	/**
	 * 逐行执行SQL文件中的语句
	 * 
	 * @param file
	 * @return
	 */
	private boolean executeSqlFile(File file) {
		boolean result = false;
		// Writes straight into plans.db in the app's database folder, opening or creating it.
		File dbFile = getActivity().getDatabasePath("plans.db");
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);

		String sql = "";
		FileInputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader bfread = null;
		// The whole file runs in one transaction, so a failing statement rolls back every line of
		// that file.
		database.beginTransaction();
		try {
			Log.d(LOG_TAG, dbFile.getAbsolutePath() + ", file = "
					+ file.getAbsolutePath());
			fis = new FileInputStream(file);
			isr = new InputStreamReader(fis);
			bfread = new BufferedReader(isr);

			// Each line is treated as one complete SQL statement.
			while ((sql = bfread.readLine()) != null) {
				database.execSQL(sql);
			}
			// Marked successful only after the last line runs. `endTransaction` in the finally
			// block then commits, or rolls back if this was never reached.
			database.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
			Log.d(LOG_TAG, "" + e.toString());
			// The finally block still runs before this false is returned, closing the streams and
			// ending the transaction.
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			Log.d(LOG_TAG, "" + e.toString());
			return result;
		} finally {
			try {
				if (fis != null)
					fis.close();
				if (isr != null)
					isr.close();
				if (bfread != null)
					bfread.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// a failed statement must not leave the database locked
			database.endTransaction();
			database.close();
		}
		Log.d(LOG_TAG, "dreadDb end");
		return true;
	}

	private void initDbStatus() {
		Log.d(LOG_TAG, "initDbStatus city = " + city);
		SharedPreferences planningPreference = appContext
				.getSharedPreferences("Planning", Context.MODE_PRIVATE);
		// Reads only the saved version for the current city: any value above 0 counts as having
		// offline data.
		int version = planningPreference.getInt(new StringBuffer(city)
				.append(VERSION_SUFFIX).toString(), 0);
		if (version > 0) {
			hasOfflineData = true;
		} else {
			hasOfflineData = false;
		}
	}

	public static String getOperatorName(Context mContext, HotSpot ap) {
		String type = null;
		// Operators 1, 2 and 3 each have a fixed name. Otherwise, a spot with create type other
		// than 4 and no business is "open" when its encryption type is 0 and "share" otherwise.
		// Everything else is a commercial tenant.
		if (ap.getOperator() == 1) {
			type = mContext.getResources().getString(
					R.string.map_ap_type_cmcc);
		} else if (ap.getOperator() == 2) {
			type = mContext.getResources().getString(
					R.string.map_ap_type_chinanet);
		} else if (ap.getOperator() == 3) {
			type = mContext.getResources().getString(
					R.string.map_ap_type_uncom);
		} else if (ap.getCreateType() != 4 && ap.getBusiness() == null) {
			if (ap.getEncryptionType() == 0) {
				type = mContext.getResources().getString(
						R.string.map_ap_type_open);
			} else {
				type = mContext.getResources()
						.getString(R.string.map_ap_type_share);
			}
		} else {
			type = mContext.getResources().getString(
					R.string.map_ap_type_commercial_tenant);
		}
		return type;
	}

	private class AccessPointAdapter extends BaseExpandableListAdapter {
		private LayoutInflater inflater = null;
		private GroupHolder holder = null;

		public AccessPointAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getGroupCount() {
			// Always two groups: index 0 is shared hotspots and index 1 is operator hotspots.
			return 2;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			int size = 0;
			// An empty list or a group index other than 0 or 1 gives 0 children.
			if (groupPosition == 0 && sharedAps.size() > 0) {
				size = sharedAps.size();
			} else if (groupPosition == 1 && operatorAps.size() > 0) {
				size = operatorAps.size();
			}
			return size;
		}

		@Override
		public Object getGroup(int groupPosition) {
			String title = null;
			if (groupPosition == 0) {
				title = getResources().getString(
						R.string.map_ap_type_share);
			} else if (groupPosition == 1) {
				title = getResources().getString(
						R.string.map_ap_type_operator);
			}
			return title;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			Object o = null;
			if (groupPosition == 0 && sharedAps.size() > 0) {
				o = sharedAps.get(childPosition);
			} else if (groupPosition == 1 && operatorAps.size() > 0) {
				o = operatorAps.get(childPosition);
			}
			return o;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are only positions and `hasStableIds` is false, so ids change when the lists are
			// rebuilt.
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// The adapter keeps one `holder` field. It is reassigned from the tag or a fresh
			// inflate on every call before it is used.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.linkzone_map_accesspoint_layout, null);
				holder = new GroupHolder();
				holder.iconView = (TextView) convertView
						.findViewById(R.id.list_type_icon);
				holder.typeTextView = (TextView) convertView
						.findViewById(R.id.list_type_text);
				holder.titleImageView = (View) convertView
						.findViewById(R.id.title_image_view);
				holder.accIdView = (View) convertView
						.findViewById(R.id.acc_id);
				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
			}
			// Group headers use the red marker drawable for shared spots and the operator cluster
			// drawable for operator spots.
			if (groupPosition == 0) {
				holder.iconView
						.setBackgroundResource(R.drawable.linkzone_wlanmap_loc_red);
				holder.typeTextView.setText(getResources().getString(
						R.string.map_ap_type_share));
				holder.titleImageView.setVisibility(View.VISIBLE);
				holder.accIdView.setVisibility(View.GONE);
			}
			if (groupPosition == 1) {
				holder.iconView
						.setBackgroundResource(R.drawable.cluster_operator);
				holder.typeTextView.setText(getResources().getString(
						R.string.map_ap_type_operator));
				holder.titleImageView.setVisibility(View.VISIBLE);
				holder.accIdView.setVisibility(View.GONE);
			}

			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ApInfoBean mAPoint = null;

			if (convertView == null) {
				convertView = (View) inflater.inflate(
						R.layout.linkzone_map_accesspoint_layout, null);
				holder = new GroupHolder();
				holder.iconView = (TextView) convertView
						.findViewById(R.id.list_type_icon);
				holder.ssidView = (TextView) convertView
						.findViewById(R.id.wifi_ssid);
				holder.broadcastView = (TextView) convertView
						.findViewById(R.id.broadcast);

				holder.addressView = (TextView) convertView
						.findViewById(R.id.address);
				holder.spaceView = (TextView) convertView
						.findViewById(R.id.space);
				holder.typeTextView = (TextView) convertView
						.findViewById(R.id.list_type_text);
				holder.titleImageView = (View) convertView
						.findViewById(R.id.title_image_view);

				holder.isFreeView = (TextView) convertView
						.findViewById(R.id.isfree);
				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
			}
			if (groupPosition == 0 && sharedAps.size() > 0) {
				mAPoint = (ApInfoBean) sharedAps.get(childPosition);
			}
			if (groupPosition == 1 && operatorAps.size() > 0) {
				mAPoint = (ApInfoBean) operatorAps.get(childPosition);
			}
			if (mAPoint != null) {
				int iconId = 0;
				// For a selected item, `order` is used as a drawable resource id and `imageUrl` as
				// the label text.
				if (mAPoint.selected) {
					iconId = mAPoint.order;
					holder.iconView.setBackgroundResource(iconId);
					String typeString = mAPoint.imageUrl;
					holder.typeTextView.setText(typeString);
					holder.iconView.setVisibility(View.VISIBLE);
					holder.titleImageView.setVisibility(View.VISIBLE);
				} else {
					holder.iconView.setVisibility(View.GONE);
					holder.titleImageView.setVisibility(View.GONE);
				}
				Log.i("LinkZoneMapActivity", "mAPoint.ssid = "
						+ mAPoint.name 
						+ "1" + (mAPoint.name != null ? mAPoint.name.length() : 0));
				// An empty name falls back to the commercial-tenant label only for checked items,
				// which `buildApLists` sets on shared spots.
				if (mAPoint.name != null && mAPoint.name.length() > 0) {
					holder.ssidView.setText(mAPoint.name);
				} else if (mAPoint.checked) {
					holder.ssidView
							.setText(R.string.map_ap_type_commercial_tenant);
				}
				// The literal string "null" is treated the same as a missing broadcast value and
				// hides the view.
				if (mAPoint.type != null && mAPoint.type.length() > 0
						&& !mAPoint.type.equals("null")) {
					holder.broadcastView.setText(mAPoint.type);
					holder.broadcastView.setVisibility(View.VISIBLE);
				} else {
					holder.broadcastView.setVisibility(View.GONE);
				}
				Log.i(LOG_TAG, "[getView] mAPoint.address = " + mAPoint.tag);
				if (mAPoint.tag == null || "null".equals(mAPoint.tag)) {
					holder.addressView.setVisibility(View.GONE);
				} else {
					holder.addressView.setText(mAPoint.tag);
					holder.addressView.setVisibility(View.VISIBLE);
				}

				holder.spaceView.setText(mAPoint.distance);

				// Shared spots have both `visible` and `checked` set, so their free label stays
				// hidden. Operator spots are not visible, so they always show the charge label.
				if (mAPoint.visible) {
					holder.isFreeView.setTextColor(getActivity()
							.getResources().getColor(R.color.free_color));
					holder.isFreeView
							.setText(R.string.map_ap_info_free);
					if (mAPoint.checked) {
						holder.isFreeView.setVisibility(View.GONE);
					} else {
						holder.isFreeView.setVisibility(View.VISIBLE);
					}
				} else {
					holder.isFreeView
							.setTextColor(getActivity().getResources()
									.getColor(R.color.charge_color));
					holder.isFreeView
							.setText(R.string.map_ap_info_charge);
					holder.isFreeView.setVisibility(View.VISIBLE);
				}

			} else {
				// Returns null when there is no item at that position.
				convertView = null;
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	private class ClusterItemAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<HotSpot> items;
		private ItemHolder holder;

		public ClusterItemAdapter(Context context, List<HotSpot> clusterItems) {
			this.inflater = LayoutInflater.from(context);
			this.items = clusterItems;
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the spot; the click listener is given the spot list
			// separately.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.single_list_item, null);
				holder = new ItemHolder();

				holder.titleView = (TextView) convertView
						.findViewById(R.id.item1);
				holder.subtitleView = (TextView) convertView
						.findViewById(R.id.item2);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			if (items != null && items.size() > 0) {
				HotSpot spot= items.get(position);
				String distance = null;
				// A spot with a business shows the business name and the tenant label. Otherwise
				// it shows the SSID and the operator or type name.
				if (spot.getBusiness()!=null) {
					holder.titleView
							.setText(spot.getBusiness().getName());
					distance = getResources().getString(
							R.string.map_ap_type_commercial_tenant) + ":";
				} else {
					holder.titleView.setText(spot.getSsid());
					distance = getOperatorName(
							getActivity().getApplicationContext(), spot)
							+ ":";
				}
				// Same distance rule as `buildApLists`: whole metres under 10000, otherwise the
				// max-distance string. It also needs `currentLatLng` to be set.
				int length = (int) DistanceUtil.getDistance(currentLatLng, new LatLng(
						spot.getLocationY(), spot.getLocationX()));
				if (length < 10000) {
					distance += length
							+ getResources().getString(
									R.string.map_ap_info_length);
				} else {
					distance += getResources().getString(
							R.string.map_ap_info_length_max);
				}
				holder.subtitleView.setText(distance);
			}

			return convertView;
		}
	}

	private class PoiItemAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		List<PoiInfo> pois;// 整页检索结果的POI
		PoiResult result;// 整页检索结果
		private ItemHolder holder;

		public PoiItemAdapter(Context context, PoiResult result) {
			this.inflater = LayoutInflater.from(context);
			this.result = result;
			// Keeps only the current page of POIs from the search result.
			this.pois = result.getAllPoi();
		}

		@Override
		public int getCount() {
			return pois != null ? pois.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Always null; rows are read straight from `pois`.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.linkzone_map_popup_item, null);
				holder = new ItemHolder();

				holder.titleView = (TextView) convertView
						.findViewById(R.id.online_user_list_item_textview1);
				holder.subtitleView = (TextView) convertView
						.findViewById(R.id.online_user_list_item_textview2);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			if (pois != null && pois.size() > 0) {
				holder.titleView
						.setText(pois.get(position).name);
				holder.subtitleView.setText(pois.get(position).address);
			}
			return convertView;
		}
	}

	private void showPoiPopup(PoiResult result) {

		LayoutInflater inflater = LayoutInflater.from(appContext);
		View layoutView = inflater.inflate(R.layout.linkzone_map_popup, null);
		lastPoiResult = result;
		// Shares the `popupWindow` field with the cluster popup, so opening one replaces the
		// reference to the other.
		popupWindow = new PopupWindow(layoutView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));// 否则点其它地方无法取消
		popupWindow.setOutsideTouchable(true);
		
		// The POI markers are added through `poiOverlay`, which handles clicks on markers whose
		// zIndex is not 10.
		poiOverlay.setData(lastPoiResult);
		poiOverlay.addToMap();

		ListView poiList = (ListView) layoutView
				.findViewById(R.id.wlanmap_location_list);

		PoiItemAdapter adapter = new PoiItemAdapter(appContext, result);
		poiList.setAdapter(adapter);
		poiList.setOnItemClickListener(new PoiResultClickListener(this));

		// 显示在下方
		popupWindow.showAtLocation(mapView, Gravity.BOTTOM | Gravity.LEFT, 0,
				buttonsLayout.getHeight());
	}

	/**
	 * Cluster 选择框事件
	 * 
	 * @param cluster
	 */
	private void showClusterPopup(SpotCluster cluster) {

		LayoutInflater inflater = LayoutInflater.from(appContext);
		View layoutView = inflater.inflate(
				R.layout.cluster_items_layout, null);
		int clusterSize = cluster.getSpots().size(); 

		List<HotSpot> clusterItems = cluster.getSpots();
		popupWindow = new PopupWindow(layoutView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));// 否则点其它地方无法取消
		popupWindow.setOutsideTouchable(true);

		ListView poiList = (ListView) layoutView
				.findViewById(R.id.cluster_item_list);
		
		// 列表高度最多显示4项
		ViewGroup.LayoutParams layoutParams = poiList.getLayoutParams();
		// Each row is 40 dp, showing up to four rows plus the dividers between them. For example,
		// 3 spots at density 2 with a 1 px divider give 2*40*3 + 1*2 = 242 px.
		if(clusterSize<=4){
			layoutParams.height = (int)(LinkZoneUtil.screenDensity*40*clusterSize+poiList.getDividerHeight()*(clusterSize-1));
		}else{
			layoutParams.height = (int)(LinkZoneUtil.screenDensity*40*4+poiList.getDividerHeight()*3);
		}
		poiList.setLayoutParams(layoutParams);

		ClusterItemAdapter adapter = new ClusterItemAdapter(appContext,
				clusterItems);
		poiList.setAdapter(adapter);
		poiList.setOnItemClickListener(new HotSpotItemClickListener(this, clusterItems));

		float density = appContext.getResources().getDisplayMetrics().density;
		// The popup is raised from centre by 30 dp plus 20 dp per extra row. For example, 3 spots
		// at density 2 give -(2*(30+40)) = -140 px. For 4 spots this reaches 90 dp, which is also
		// the cap used above 4.
		if(clusterSize<=4){
			popupWindow.showAtLocation(mapView, Gravity.CENTER, 0,
					-(int) (density * (30 + 20 * (clusterSize-1))));
		}else{
			popupWindow.showAtLocation(mapView, Gravity.CENTER, 0,
					-(int) (density * 90.0f));
		}

	}
	
	public void onMapTouch(MotionEvent event){
	}
	
	/**
	 * 地图截图
	 */
	public void takeSnapshot(){
		// Does nothing before `initMap` has created the map.
		if(baiduMap !=null){
			BaiduMap.SnapshotReadyCallback callback = new MapSnapshotCallback(this);
			baiduMap.snapshot(callback);
		}
	}

	class ItemHolder {
		TextView titleView = null;
		TextView subtitleView = null;
	}

	class GroupHolder {
		TextView iconView = null;
		TextView ssidView = null;
		TextView broadcastView = null;
		TextView addressView = null;
		TextView spaceView = null;
		TextView typeTextView = null;
		TextView isFreeView = null;
		View accIdView = null;
		View titleImageView = null;
	}

	/*
	 * Handler处理
	 */
	class MapHandler extends Handler {
		private MapHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_INIT_MAP:
				initMap();
				break;
			case MSG_SHOW_MAP:
				mapView.setVisibility(View.VISIBLE);
				break;
			case MSG_REFRESH:
				// Markers are rebuilt before the adapter is notified, so the list reads the new
				// `sharedAps` and `operatorAps`.
				refreshWifiOverlay();
				apAdapter.notifyDataSetChanged();
				break;
			case MSG_START_LOCATION:
				locationClient.start();
				break;
			}
		}
	}

	/**
	 * 地图位置变化之后的监听
	 * 
	 */
	public class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {

		@Override
		public void onMapStatusChange(MapStatus status) {

		}

		@Override
		public void onMapStatusChangeFinish(MapStatus status) {
			// Below zoom level 13 a finished move triggers no refresh, and the skip flag is left
			// as it is.
			if (status.zoom < 13.0f) {
				return;
			}
			if (skipStatusRefresh) {
				// 状态刷新
				mapHandler.removeMessages(MSG_REFRESH);
				mapHandler.sendEmptyMessage(MSG_REFRESH);
			} else {
				skipStatusRefresh = true;
			}
		}

		@Override
		public void onMapStatusChangeStart(MapStatus status) {
		}
	}

	/**
	 * 百度地图周边检索
	 * 
	 */
	public class PoiSearchListener implements OnGetPoiSearchResultListener {

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {

		}

		@Override
		public void onGetPoiResult(PoiResult poiRes) {
			// A missing result or "not found" is ignored. Errors other than `NO_ERROR` also fall
			// through without any UI change.
			if (poiRes == null
					|| poiRes.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				return;
			}
			if (poiRes.error == SearchResult.ERRORNO.NO_ERROR) {// 检索结果正常返回
				if (poiRes != null) {
					showPoiPopup(poiRes);
				}
				return;
			}
		}
	}

	/**
	 * 标志点点击，按 zIndex 分发给聚合覆盖物或 POI 覆盖物
	 */
	public class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
		@Override
		public boolean onMarkerClick(Marker marker) {
			int markerZindex=marker.getZIndex();
			// 10 is the zIndex `drawMarkers` gives every cluster marker; any other marker is
			// treated as a POI.
			if(markerZindex==10){
				clusterOverlay.onMarkerClick(marker);
			}else{
				poiOverlay.onMarkerClick(marker);
			}
			// Returning false leaves the click unconsumed by this listener.
			return false;
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class Loader implements BDLocationListener {
		final LinkZoneMapFragment fragment = LinkZoneMapFragment.this;

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix stops the client; it restarts only through `initMap` or
			// `MSG_START_LOCATION`.
			if (location == null) {
				locationClient.stop();
				return;
			}
			lastLocation = location;
			city = location.getCity();
			currentLatLng = new LatLng(location.getLatitude(),
					location.getLongitude());

			if (city != null) {
				// Strips the trailing "市", so "南京市" becomes "南京" and matches the preference keys
				// and the default value.
				if (city.endsWith("市"))
					city = city.substring(0, city.length() - 1);
				initDbStatus();

				if (!dbLoadStarted) {
					new LoaderThread(this).start();
				}
			}

			// Once the map exists, it is made visible, the my-location dot is updated and the map
			// pans to the fix.
			if (location != null && mapView != null) {
				mapView.setVisibility(View.VISIBLE);
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				baiduMap.setMyLocationData(locData);
				baiduMap.animateMapStatus(MapStatusUpdateFactory
						.newLatLng(currentLatLng));
			}

			// Stops after every fix, so location acts as a one-shot request.
			locationClient.stop();
		}
	}
	
	class PoiMarkerOverlay extends PoiOverlay {
		
		public PoiMarkerOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}
		
		@Override
		public boolean onPoiClick(int index) {
			return super.onPoiClick(index);
		}
		
	}

	private class ClusterOverlay extends OverlayManager{
		List<OverlayOptions> overlayOptions = new ArrayList<OverlayOptions>();

		public ClusterOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public boolean onMarkerClick(Marker marker) {
			Bundle bundle = marker.getExtraInfo();
			SpotCluster cluster =(SpotCluster)bundle.getSerializable("ClusterMarker");
			// Set before the pan below, so the status-change finish caused by centring on the
			// cluster does not redraw markers while the popup is open.
			skipStatusRefresh = false;
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(cluster.getCenter());
			baiduMap.animateMapStatus(update);
			showClusterPopup(cluster);
			return true;
		}

		@Override
		public List<OverlayOptions> getOverlayOptions() {
			//填充聚合Marker
			return overlayOptions.size()>0?overlayOptions:null;
		}
		
		public void clearOptions(){
			if(overlayOptions.size()>0){
				overlayOptions.clear();
			}
		}
		
		public void addOption(MarkerOptions option){
			overlayOptions.add(option);
		}
		
	}

	
	PopupWindow popupWindow = null;

	public void restoreState(Bundle savedState) {

	}

	public boolean handleBackKey(int keyCode, KeyEvent event) {
		boolean handled = false;
		
		// In list mode, back returns to the map and is consumed. Otherwise false is returned, so
		// the caller handles the key.
		if (listMode) {
			toggleViewMode();
			handled = true;
		} 
		return handled;
	}

}
