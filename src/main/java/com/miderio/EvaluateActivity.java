package com.miderio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miderio.netscan.ScanEntry;
import com.miderio.netscan.ScanResultStore;
import com.miderio.netscan.common.Evaluate_selfviewRandom;
import com.miderio.netscan.common.Evaluate_selfview_ClearDisturb;
import com.miderio.netscan.device.ConfirmDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class EvaluateActivity extends Activity {

	static final ArrayList CHANNEL_FREQUENCIES = new ArrayList(Arrays.asList(
			new Integer[] { Integer.valueOf(0), Integer.valueOf(2412),
					Integer.valueOf(2417), Integer.valueOf(2422),
					Integer.valueOf(2427), Integer.valueOf(2432),
					Integer.valueOf(2437), Integer.valueOf(2442),
					Integer.valueOf(2447), Integer.valueOf(2452),
					Integer.valueOf(2457), Integer.valueOf(2462),
					Integer.valueOf(2467), Integer.valueOf(2472),
					Integer.valueOf(2484) }));

	List scanResults = null;
	String bssid = null;
	String ssid;
	WifiManager wifiManager = null;
	BroadcastReceiver wifiReceiver = null;

	int screenWidth = 0;
	int screenHeight = 0;

	ImageView cursorView;
	int cursorWidth;

	int cursorOffset = 0;

	int pageOffset = 0;

	TextView distributionTab;
	TextView interferenceTab;

	private View distributionPage = null;

	private View clearPage = null;
	Evaluate_selfview_ClearDisturb clearDisturbView = null;

	Evaluate_selfviewRandom randomView = null;
	private RelativeLayout locationLayout = null;
	private int[] relativeLocation;
	private int[] selfLocation;
	boolean callbackPending = false;
	ConfirmDialog downloadDialog;

	int scanInterval = 1500;

	ScanEntry connectedAp = null;
	ScanEntry nearestAp = null;
	ScanEntry matchingAp = null;

	private Button optimizeButton = null;

	private List pages;
	ViewPager viewPager;
	boolean layoutReady = false;
	int expectedStrength = 0;

	int maxChannel = 13;

	Handler handler = new Handler();

	Runnable scanTask = new ScanRepeatRunnable(this);

	private BroadcastReceiver connectivityReceiver = new WifiConnectReceiver(
			this);

	static void markCallbackPending(EvaluateActivity activity) {
		activity.callbackPending = true;
	}

	static void markLayoutReady(EvaluateActivity activity) {
		activity.layoutReady = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(1);

		SharedPreferences activation = getSharedPreferences(
				"homenet", Context.MODE_APPEND);

		if (AppConfig.packageName == null)
			AppConfig.packageName = activation.getString("package_name", null);

		int id = getResources().getIdentifier("netevaluate", "layout",
				AppConfig.packageName);
		setContentView(id);
		setRequestedOrientation(1);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager) getSystemService("window")).getDefaultDisplay()
				.getMetrics(displayMetrics);
		this.screenWidth = displayMetrics.widthPixels;
		this.screenHeight = displayMetrics.heightPixels;

		this.cursorView = ((ImageView) findViewById(getResources()
				.getIdentifier("evaluate_cursor", "id", AppConfig.packageName)));
		this.cursorWidth = BitmapFactory.decodeResource(getResources(),
				getResources().getIdentifier("evaluate_cursor", "drawable",
						AppConfig.packageName)).getWidth();
		DisplayMetrics windowMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(windowMetrics);

		this.cursorOffset = (windowMetrics.widthPixels / 2 - this.cursorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(this.cursorOffset, 0.0F);
		this.cursorView.setImageMatrix(matrix);

		this.distributionTab = ((TextView) findViewById(getResources()
				.getIdentifier("radar_fenbu", "id", AppConfig.packageName)));
		this.interferenceTab = ((TextView) findViewById(getResources()
				.getIdentifier("radar_ganrao", "id", AppConfig.packageName)));
		this.distributionTab.setOnClickListener(new TabClickListener(this, 1));
		this.interferenceTab.setOnClickListener(new TabClickListener(this, 0));

		this.viewPager = ((ViewPager) findViewById(getResources()
				.getIdentifier("evaluate_pager", "id", AppConfig.packageName)));

		this.cursorView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ListHeightListener(this));

		this.pages = new ArrayList();
		LayoutInflater inflater = getLayoutInflater();
		this.clearPage = inflater.inflate(getResources()
				.getIdentifier("net_clear", "layout", AppConfig.packageName),
				null);
		this.pages.add(this.clearPage);

		this.distributionPage = inflater.inflate(getResources()
				.getIdentifier("netevaluate_fenbu", "layout",
						AppConfig.packageName), null);
		this.pages.add(this.distributionPage);

		this.viewPager.setAdapter(new ViewPagerAdapter(this, this.pages));
		this.viewPager.setCurrentItem(0);
		this.viewPager.setOnPageChangeListener(new TabPageChangeListener(this));

		IntentFilter f = new IntentFilter();
		f.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(this.connectivityReceiver, f);

		this.randomView = ((Evaluate_selfviewRandom) this.distributionPage
				.findViewById(getResources().getIdentifier("evaluate_selfview",
						"id", AppConfig.packageName)));
		this.locationLayout = ((RelativeLayout) this.distributionPage
				.findViewById(getResources().getIdentifier(
						"evaluate_location_relative", "id",
						AppConfig.packageName)));
		this.randomView.init_view();

		this.selfLocation = new int[2];
		this.relativeLocation = new int[2];
		this.randomView.getViewTreeObserver().addOnGlobalLayoutListener(
				new LayoutReadyListener(this));

		this.clearDisturbView = ((Evaluate_selfview_ClearDisturb) this.clearPage
				.findViewById(getResources().getIdentifier("clear_disturb",
						"id", AppConfig.packageName)));
		RelativeLayout testLayout = (RelativeLayout) this.clearPage
				.findViewById(getResources().getIdentifier(
						"relative_ceshi", "id", AppConfig.packageName));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				this.screenWidth, this.screenWidth);
		testLayout.setLayoutParams(layoutParams);
		this.clearDisturbView.getViewTreeObserver().addOnGlobalLayoutListener(
				new FirstLayoutListener(this));

		this.optimizeButton = ((Button) this.clearPage.findViewById(getResources()
				.getIdentifier("evaluate_youhua_ganrao", "id",
						AppConfig.packageName)));
		this.optimizeButton.setOnClickListener(new ShowPromptClickListener(
				this));
	}

	static void showDownloadDialog(EvaluateActivity activity, String message) {
		activity.downloadDialog = new ConfirmDialog(activity, "下载提示",
				message).setOkListener(new ConfirmClickListener(activity))
				.setCancelListener(new DismissDialogListener(activity));
		activity.downloadDialog.setCanceledOnTouchOutside(true);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			activity.downloadDialog.getWindow().setType(2003);
		activity.downloadDialog.show();
	}

	 public final void showSelfDevice()
	  {
	    String name = this.ssid;
	    String label = "自己(" + Build.MODEL + ")";
	    this.clearDisturbView.setData(name, label, this.screenWidth);
	  }
		final void updateSelfviewPosition() {
			Rect visibleFrame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);

			if (this.randomView != null) {
				if (!this.layoutReady) {
					this.randomView.getLocationOnScreen(this.selfLocation);
					this.locationLayout.getLocationOnScreen(this.relativeLocation);
				}
				this.randomView.name_info(2 * this.screenWidth
						- this.selfLocation[0], this.screenHeight,
						this.relativeLocation[1] - this.selfLocation[1],
						this.relativeLocation[1]);
			}
		}
		
		public final boolean updateConnectedWifi() {
		    boolean connected = false;

		    WifiManager wifi = (WifiManager)getSystemService("wifi");

		    WifiManager wifiCheck = (WifiManager)getSystemService("wifi");
		    WifiInfo checkInfo = wifiCheck.getConnectionInfo();
		    int ipAddress = checkInfo == null ? 0 : checkInfo.getIpAddress();
		    if (wifiCheck.isWifiEnabled() && ipAddress != 0 && wifi != null)
		    {
		      WifiInfo connectionInfo = wifi.getConnectionInfo();
		      String connectedBssid = connectionInfo.getBSSID();
		      if (connectedBssid != null)
		        connectedBssid = connectedBssid.toUpperCase(Locale.US);
		      this.ssid = connectionInfo.getSSID();
		      if (connectedBssid != null)
		      {
		        this.bssid = connectedBssid;
		        connected = true;
		      }
		    }
		    return connected;
		  }

		  @Override
		public void onResume() {
			super.onResume();
		}

		@Override
		public void onDestroy() {
			if (this.wifiReceiver != null)
				try {
					unregisterReceiver(this.wifiReceiver);
					this.wifiReceiver = null;
				} catch (Exception ignored) {
				}
			if (this.connectivityReceiver != null)
				try {
					unregisterReceiver(this.connectivityReceiver);
					this.connectivityReceiver = null;
				} catch (Exception ignored) {
				}
			if (this.handler != null && this.scanTask != null) {
				this.handler.removeCallbacks(this.scanTask);
				this.callbackPending = false;
			}
			super.onDestroy();
		}

		static void createScanReceiver(EvaluateActivity activity) {
			activity.wifiManager = (WifiManager) activity.getSystemService("wifi");
			if (activity.wifiManager.isWifiEnabled()) {
				activity.wifiReceiver = new ScanResultsReceiver(activity);
			}
		}

		public void evaluate_tn_goback(View view) {
			onBackPressed();
		}

		static void processScanResults(EvaluateActivity activity) {
			if (activity.scanResults != null && activity.scanResults.size() != 0) {
				for (ScanResult result : (List<ScanResult>) activity.scanResults) {
					if (result.BSSID == null)
						continue;
					int frequency = result.frequency;
					int channel = CHANNEL_FREQUENCIES.indexOf(frequency);
					int strength = WifiManager.calculateSignalLevel(result.level, 5) + 1;
					ScanEntry entry = new ScanEntry(result.BSSID.toUpperCase(Locale.US),
							result.SSID, channel, strength, result.level);
					if (activity.bssid != null && result.BSSID != null
							&& result.BSSID.toUpperCase(Locale.US).equals(activity.bssid)) {
						activity.connectedAp = entry;
					}
					ScanResultStore.getInstance().add(entry);
				}
				if (!ScanResultStore.getInstance().getResults().isEmpty()) {
					Collections.sort(ScanResultStore.getInstance().getResults(),
							new ResultComparator(activity));
				}
				if (activity.randomView != null) {
					activity.updateSelfviewPosition();
					activity.randomView.redraw(activity.bssid);
				}
				if (activity.connectedAp != null) {
					int channel = activity.connectedAp.getChannel();
					if (channel >= 10) {
						activity.maxChannel = channel;
					} else {
						activity.maxChannel = 9;
					}
				}
				if (activity.connectedAp != null) {
					int channel = activity.connectedAp.getChannel();
					// look at the channels up to three below and above the connected one
					int first = channel - 3;
					if (first <= 0) {
						first = 1;
					}
					int last = channel + 3;
					if (last > activity.maxChannel) {
						last = activity.maxChannel;
					}
					double minDifference = 5.0;
					double expected = 0.0;
					for (int current = first; current <= last; current++) {
						if (current == channel) {
							if (ScanResultStore.getInstance().getByChannel(current).size() > 0) {
								if (ScanResultStore.getInstance().getByChannel(current).size() != 1) {
									for (int index = 0; index < ScanResultStore.getInstance()
											.getByChannel(current).size(); index++) {
										String ownBssid = activity.bssid;
										String otherBssid = ((ScanEntry) ScanResultStore.getInstance()
												.getByChannel(current).get(index)).getBssid();
										// compare the two BSSIDs character by character
										boolean[] matches = new boolean[17];
										for (int pos = 0; pos < ownBssid.length(); pos++) {
											if (pos < otherBssid.length() && ownBssid.charAt(pos) == otherBssid.charAt(pos)) {
												matches[pos] = true;
											} else {
												matches[pos] = false;
											}
										}
										int differences = 0;
										for (int pos = 0; pos < matches.length; pos++) {
											if (!matches[pos]) {
												differences++;
											}
										}
										// more than two differing characters: another device on the same channel
										if (!(differences <= 2)) {
											activity.matchingAp = (ScanEntry) ScanResultStore.getInstance()
													.getByChannel(current).get(index);
											break;
										}
									}
								} else {
									activity.matchingAp = null;
								}
							}
						} else if (ScanResultStore.getInstance().getByChannel(current).size() > 0) {
							ScanEntry neighbour = (ScanEntry) ScanResultStore.getInstance()
									.getByChannel(current).get(0);
							if (neighbour != null) {
								int neighbourStrength = neighbour.getStrength();
								// weight the neighbour's strength by its channel distance
								if (Math.abs(channel - current) == 3) {
									expected = neighbourStrength * 0.4;
								} else if (Math.abs(channel - current) == 2) {
									expected = neighbourStrength * 0.7;
								} else if (Math.abs(channel - current) == 1) {
									expected = neighbourStrength * 0.9;
								} else if (Math.abs(channel - current) == 0) {
									expected = neighbourStrength;
								}
								double difference = activity.connectedAp.getStrength() - expected;
								if (Math.abs(difference) <= minDifference) {
									minDifference = Math.abs(difference);
									activity.nearestAp = neighbour;
									if (Math.rint(expected) < 1.0) {
										activity.nearestAp = null;
									} else {
										activity.expectedStrength = (int) Math.rint(expected);
									}
								}
							}
						}
					}
				}
				if (activity.clearDisturbView != null && activity.connectedAp != null) {
					if (activity.nearestAp != null && activity.matchingAp != null) {
						activity.clearDisturbView.setInterference(activity.connectedAp.getStrength(),
								activity.expectedStrength, activity.nearestAp.getSsid(),
								activity.matchingAp.getStrength(), activity.matchingAp.getSsid());
					} else {
						if (activity.nearestAp == null && activity.matchingAp != null) {
							activity.clearDisturbView.setInterference(activity.connectedAp.getStrength(), 0,
									null, activity.matchingAp.getStrength(), activity.matchingAp.getSsid());
						}
						if (activity.nearestAp != null && activity.matchingAp == null) {
							activity.clearDisturbView.setInterference(activity.connectedAp.getStrength(),
									activity.expectedStrength, activity.nearestAp.getSsid(), 0, null);
						}
						if (activity.nearestAp == null && activity.matchingAp == null) {
							activity.clearDisturbView.setInterference(activity.connectedAp.getStrength(), 0,
									null, 0, null);
						}
					}
				}
				activity.matchingAp = null;
				activity.nearestAp = null;
			}
		}

		@Override
		public void onBackPressed() {

			this.layoutReady = false;

			if (this.wifiReceiver != null)
				try {
					unregisterReceiver(this.wifiReceiver);
					this.wifiReceiver = null;
					this.wifiManager = null;
				} catch (Exception ignored) {
				}
			if (this.connectivityReceiver != null)
				try {
					unregisterReceiver(this.connectivityReceiver);
					this.connectivityReceiver = null;
				} catch (Exception ignored) {
				}
			ScanResultStore.getInstance().getResults().clear();
			ScanResultStore.getInstance().getFiltered().clear();

			if (this.callbackPending) {
				this.handler.removeCallbacks(this.scanTask);
				this.callbackPending = false;
			}

			if (this.handler != null)
				this.handler = null;
			if (this.scanTask != null)
				this.scanTask = null;
			if (this.randomView != null)
				this.randomView.recycleBitMap();
			if (this.clearDisturbView != null)
				this.clearDisturbView.release();
			super.onBackPressed();
		}

}
