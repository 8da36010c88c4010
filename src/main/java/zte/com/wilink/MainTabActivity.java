/*
 * Hosts a tabbed main screen in which the action bar tabs and a ViewPager follow each other:
 * selecting a tab moves the pager, and swiping a page selects the matching tab. On one device
 * model the map tab is left out, which makes tabCount 2 and moves the Wi-Fi list to index 0, so
 * every check for the list tab compares against (tabCount == 2 ? 0 : TAB_WIFI_LIST_INDEX). Key,
 * touch and dialog requests are routed to the map fragment or to the Wi-Fi location sub-fragment,
 * depending on the selected tab. Creation binds the cloud account service and prepares the
 * location service manager; destruction may stop that service, unbinds, and ends the process.
 */
package zte.com.wilink;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONObject;

import zte.com.wilink.location.LocationListener;
import zte.com.wilink.lottery.LotteryDialog;
import zte.com.wilink.magicBox.MagicBoxFragment;
import zte.com.wilink.map.LinkZoneMapFragment;
import zte.com.wilink.service.LinkZoneServiceManager;
import zte.com.wilink.service.ValueListener;
import zte.com.wilink.settings.WiLinkSettings;
import zte.com.wilink.wifi.WifiSettingFragment;
import zte.com.wilink.wifi.serverInterface.CloudAccountInterface;
import zte.com.wilink.wifi.subitems.FragmentSwitcher;
import zte.com.wilink.wifi.subitems.WiFiLocationFragment;
import zte.com.wilink.wifi.subitems.WiFiSubItemManager;

public class MainTabActivity extends FragmentActivity implements ActionBar.TabListener, ValueListener {

	private static final String TAG = "MainTabActivity";

	private static final int TAB_MAP_INDEX = 0;
	private static final int TAB_WIFI_LIST_INDEX = 1;
	private static final int TAB_MAGIC_BOX_INDEX = 2;
	private static final int DEFAULT_MODE = Activity.MODE_PRIVATE;

	private static final String TAB_MAP_NAME = "map";
	private static final String TAB_WIFI_LIST_NAME = "wifi_list";
	private static final String TAB_MAGIC_BOX_NAME = "magic_box";

	private Context appContext;
	private SharedPreferences preferences;
	private ActionBar actionBar;
	private TabPagerAdapter pagerAdapter;
	private MyViewPager viewPager;
	private WifiSettingFragment wifiSettingFragment;
	private MagicBoxFragment magicBoxFragment;
	/**
	 * 3 normally, set to 2 in onCreate before the adapter exists; getCount returns it, so it must
	 * not change once the pager is set up.
	 */
	private int tabCount = 3;
	/**
	 * Assigned only when the adapter builds the map page, so it stays null in the two-tab layout;
	 * every map call checks it first.
	 */
	private LinkZoneMapFragment mapFragment = null;
	/**
	 * Filled in onCreate only when location management is already on, otherwise later by
	 * onValueChanged; onDestroy skips stopping when it is still null.
	 */
	private LinkZoneServiceManager serviceManager;
	/**
	 * Set by the first Back press in onKeyDown, which also sends a delayed message to
	 * MainTabHandler.
	 */
	boolean backPressedOnce = false;
	/**
	 * Created in onCreate before the adapter, because getItem hands it to the Wi-Fi list fragment.
	 */
	WiFiSubItemManager subItemManager = null;
	private Handler handler = new MainTabHandler(this);

	@Override
	protected void onCreate(Bundle pBundle) {
		super.onCreate(pBundle);
		Log.d(TAG, "onCreate");
		com.umeng.a.f.d(this);

		setContentView(R.layout.main_tab_activity);
		appContext = this.getApplicationContext();

		// Setup action bar for tabs
		actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// On the "ZTE V975" model no map tab is added and only two pages exist.
		if (!Build.MODEL.equals("ZTE V975")) {
			actionBar.addTab(actionBar.newTab().setText(R.string.hotspot_map)
					.setTabListener(this));
		} else {
			tabCount = 2;
		}
		subItemManager = new WiFiSubItemManager(this);
		actionBar.addTab(actionBar.newTab().setText(R.string.wifi_list)
				.setTabListener(this));
		actionBar.addTab(actionBar.newTab().setText(R.string.magic_box)
				.setTabListener(this));

		viewPager = (MyViewPager) findViewById(R.id.pager);
		getFragmentManager();
		pagerAdapter = new TabPagerAdapter(this.getSupportFragmentManager());

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		// A limit of tabCount keeps every page alive, so fragments referenced by the activity
		// fields are not torn down when off screen.
		viewPager.setOffscreenPageLimit(tabCount);
		// Starts on the Wi-Fi list, which is index 0 with two tabs and index 1 with three.
		viewPager.setCurrentItem(tabCount == 2 ? 0 : TAB_WIFI_LIST_INDEX);

		// Stored globally and unbound again in onDestroy.
		AppConfig.cloud_server = new CloudAccountInterface(appContext);
		AppConfig.cloud_server.bindRemoteService();

		// When the feature is on, the existing manager is reused and a start statistic is sent.
		// Otherwise a new manager is registered with this activity as its listener, and the field
		// is filled only through onValueChanged.
		if (LocationListener.isLocationManagementOn()) {
			serviceManager = LocationListener.getServiceManager();
			serviceManager.sendStatistics("ActivityStart", "MainTabActivity");
		} else {
			LocationListener.setServiceManager(new LinkZoneServiceManager(
					getApplicationContext(), MainTabActivity.this, DEFAULT_MODE));
		}
		WifiManager wifiManager = (WifiManager) getApplicationContext()
				.getSystemService(WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		// A non-zero IP address is taken to mean Wi-Fi is connected, and the pager then jumps to
		// index 2.
		if (info != null && info.getIpAddress() != 0) {
			viewPager.setCurrentItem(2);
		}

		new com.umeng.fb.l(this).c();
		com.umeng.message.i pushKit = com.umeng.message.i.a(this);
		pushKit.a();
		checkAppVersion();
	}

	/**
	 * Shows the lottery dialog once per app version. The stored "version" in the "Planning"
	 * preferences is compared with the constant. For example, if the stored value is null or
	 * "2.1.0", it writes "2.1.1" and shows the dialog, while a later launch finds the values equal
	 * and skips it.
	 */
	private void checkAppVersion() {
		preferences = getSharedPreferences("Planning", DEFAULT_MODE);
		final String ver = "2.1.1";
		String verHis = preferences.getString("version", null);
		Log.d("logtrace", "verHis = " + verHis + " ver = " + ver);
		if (null == verHis || !verHis.equals(ver)) {
			preferences.edit().putString("version", ver).commit();
			LotteryDialog d = new LotteryDialog(this, R.style.dialogFullScreen);
			d.show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.f.b(MainTabActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.f.a(MainTabActivity.this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.i(TAG, "onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		// The service is stopped only when both flags are off; a missing location flag defaults to
		// true, which keeps the service running.
		if (serviceManager != null) {
			boolean isLocationOn = serviceManager.getSharedBoolean(
					"locations_management_on", true);

			boolean isLinkZoneOn = serviceManager.getSharedBoolean(
					"linkzone_floating_view", false);
			if (!isLocationOn && !isLinkZoneOn) {
				// neither feature is switched on, so the service is not needed
				serviceManager.stopService();
				Log.d(TAG, "cloud server is stop, mSerivceManager.stopService");
			}
		}

		AppConfig.cloud_server.unbindRemoteService();

		// Ends the whole process of the app.
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		Log.d(TAG, "onTabSelected, index = " + tab.getPosition());
		// Tabs are added in onCreate before viewPager is assigned, so selection callbacks at that
		// point find it null and are ignored.
		if (viewPager != null) {
			viewPager.setCurrentItem(tab.getPosition());
			// Entering the map tab starts its offline load; leaving it takes a snapshot in
			// onTabUnselected.
			if (mapFragment != null && tab.getPosition() == TAB_MAP_INDEX) {
				mapFragment.startOfflineLoad();
			}
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		if (mapFragment != null && tab.getPosition() == TAB_MAP_INDEX) {
			mapFragment.takeSnapshot();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The map fragment gets the first chance to consume a key while its tab is shown.
		if (actionBar.getSelectedTab().getPosition() == TAB_MAP_INDEX
				&& mapFragment != null) {
			if (mapFragment.handleBackKey(keyCode, event)) {
				return true;
			}
		}
		// On the Wi-Fi list tab, the current sub-page's listener may consume the key, and the
		// sub-page is then hidden. Any exception is printed and handling falls through, and the
		// finally block resets the sub-item manager in every case.
		if (actionBar.getSelectedTab().getPosition() == (tabCount == 2 ? 0 : TAB_WIFI_LIST_INDEX)) {
			try {
				subItemManager.setCurrentIndex(subItemManager.getCurrentIndex());
				FragmentSwitcher item = subItemManager.getCurrentPage();
				if (item.getListener().onKeyPressed(keyCode, event)) {
					item.hideFragment();
					return true;
				}
			} catch (Exception e) {

				e.printStackTrace();
			} finally {
				if (subItemManager != null) {
					subItemManager.reset();
				}
			}
		}

		// The first Back shows a hint and is consumed. Only this method sets the flag; the message
		// after 3000 ms goes to MainTabHandler.
		if (keyCode == KeyEvent.KEYCODE_BACK && (!backPressedOnce)) {
			Toast.makeText(this,
					this.getResources()
							.getString(R.string.press_another_time_to_quit),
					Toast.LENGTH_SHORT).show();
			backPressedOnce = true;
			handler.sendEmptyMessageDelayed(0, 3000);
			return true;
		} else {
			// A second Back within the 3000 ms window, and every other key, goes to the default
			// handling.
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstance) {
		super.onRestoreInstanceState(savedInstance);

		if (mapFragment != null && actionBar.getSelectedTab().getPosition()
				== TAB_MAP_INDEX) {
			mapFragment.restoreState(savedInstance);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog ids are served by sub-item 2, cast to WiFiLocationFragment, but only while the
		// list tab is selected and the Wi-Fi settings fragment is visible; otherwise the default
		// is used.
		if (actionBar.getSelectedTab().getPosition() == (tabCount == 2 ? 0 : TAB_WIFI_LIST_INDEX)
				&& subItemManager != null) {
			WiFiLocationFragment fragment = (WiFiLocationFragment) subItemManager
					.getFragment(2);
			if (fragment != null && wifiSettingFragment.isVisible()) {
				return fragment.createDialog(id);
			}
		}
		return super.onCreateDialog(id);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The event reaches the map or the Wi-Fi location fragment, whichever tab applies, and is
		// still passed on to the default handling.
		if (mapFragment != null
				&& actionBar.getSelectedTab().getPosition() == TAB_MAP_INDEX) {
			mapFragment.onMapTouch(event);
		}
		if (actionBar.getSelectedTab().getPosition() == (tabCount == 2 ? 0 : TAB_WIFI_LIST_INDEX)
				&& subItemManager != null) {
			WiFiLocationFragment fragment = (WiFiLocationFragment) subItemManager
					.getFragment(2);
			if (fragment != null && wifiSettingFragment.isVisible()) {
				fragment.handleTouchEvent(event);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outstate) {
		// Intentionally saves no state.
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_activity_actionbar, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_setting:
			startActivity(new Intent(appContext, WiLinkSettings.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Builds pages on demand and stores the map, Wi-Fi and magic box fragments in activity fields,
	 * so the activity's routing can reach them. Two tabs map 0 to Wi-Fi and 1 to magic box; three
	 * tabs map 0 to map, 1 to Wi-Fi and 2 to magic box.
	 */
	class TabPagerAdapter extends FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			Fragment fragment = null;
			if (tabCount == 2) {
				switch (index) {
				case 0:
					wifiSettingFragment = new WifiSettingFragment();
					wifiSettingFragment.setSubItemManager(subItemManager);
					fragment = wifiSettingFragment;
					break;
				case 1:
					fragment = new MagicBoxFragment();
				default:
					break;
				}
			} else if (tabCount == 3) {
				switch (index) {
				case TAB_MAP_INDEX:
					mapFragment = new LinkZoneMapFragment();
					fragment = mapFragment;
					break;
				case TAB_WIFI_LIST_INDEX:

					wifiSettingFragment = new WifiSettingFragment();
					wifiSettingFragment.setSubItemManager(subItemManager);
					fragment = wifiSettingFragment;
					break;

				case TAB_MAGIC_BOX_INDEX:
					magicBoxFragment = new MagicBoxFragment();
					fragment = magicBoxFragment;
					break;
				default:
					break;
				}
			}

			if (null != fragment) {
				return fragment;
			}

			// Any index without a page, such as 2 when tabCount is 2, ends in this exception.
			throw new IllegalStateException("No fragment at position " + index);
		}

		@Override
		public int getCount() {
			return tabCount;
		}
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int index, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int index) {
			// A swipe selects the tab, which calls back into onTabSelected and sets the pager to
			// the page it already shows.
			getActionBar().selectTab(getActionBar().getTabAt(index));
		}
	}

	/**
	 * Reads only the first line of /proc/cpuinfo and returns the text after the first colon and
	 * its following whitespace. For example, "Processor\t: ARMv7 rev 1" splits into "Processor\t"
	 * and "ARMv7 rev 1", and the second part is returned. File or read errors return null.
	 */
	public static String getCpuModel() {
		try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader bReader = new BufferedReader(fr);
			String str;
			try {
				str = bReader.readLine();
			} finally {
				bReader.close();
			}
			String[] array = str.split(":\\s+", 2);
			for (int i = 0; i < array.length; i++) {
			}
			return array[1];
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onValueChanged(int value) {
		// Called back by the manager created in onCreate, so the field picks it up once
		// LocationListener holds it.
		serviceManager = LocationListener.getServiceManager();
	}

	/**
	 * Returns JSON with "mac" and "device_id", or null on any exception. The id falls back from
	 * the telephony device id to the MAC address, then to ANDROID_ID, each used only when the
	 * previous one is empty.
	 */
	public static String buildDeviceInfo(Context context) {
		try {
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();

			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String macAddress = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", macAddress);

			if (TextUtils.isEmpty(device_id)) {
				device_id = macAddress;
			}

			if (TextUtils.isEmpty(device_id)) {
				device_id = Settings.Secure.getString(context
						.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);

			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
