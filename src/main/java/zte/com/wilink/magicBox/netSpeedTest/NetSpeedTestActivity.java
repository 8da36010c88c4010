/*
 * Runs a Wi-Fi download speed test and shows the result on a dial and in text views. onCreate
 * builds the screen and calls startTest. startTest checks the Wi-Fi connection and starts a
 * DownloadRunner thread, which builds a SpeedDownloader and hands it to a MultiThreadDownloader.
 * SpeedSampler copies the downloader's counters into the shared speedData once per second. The
 * worker threads here write speedData and post MSG_ codes to messageHandler instead of touching
 * views, and updateSpeedViews renders speedData as text, a dial angle and a hint. The testing flag
 * keeps startTest from starting a second run, and stopTest and setTestingState(false) cancel the
 * download.
 */
package zte.com.wilink.magicBox.netSpeedTest;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miderio.CallHomeNet;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import zte.com.wilink.BaseActivity;
import zte.com.wilink.LinkZoneUtil;
import zte.com.wilink.R;
import zte.com.wilink.db.ConfigDao;
import zte.com.wilink.db.DataBean;
import zte.com.wilink.wifi.AccessPoint;
import zte.com.wilink.wifi.ConfigBean;

public class NetSpeedTestActivity extends BaseActivity {

	private static final String LOG_TAG = "NetSpeedTestActivity";

	// code for ping, whether is ok, also to know the ping time
	private static final String PING_SUCCESS = "ping_success";
	private static final String PING_FAILED = "ping_failed";

	/**
	 * Thresholds on averageSpeed (KB/s) that choose the usage icon and label in updateHint. Below
	 * SPEED_WEB_LIMIT the chat category is used.
	 */
	private static final int SPEED_CHAT_LIMIT = 25;
	private static final int SPEED_WEB_LIMIT = 75;
	private static final int SPEED_GAME_LIMIT = 125;
	private static final int SPEED_VIDEO_LIMIT = 250;

	private final static String TEST_URL_BAIDUYUN = "http://gdown.baidu.com/data/wisegame/cbebdfe14611b520/baiduyun_303.apk";
	private final static String TEST_URL_BAIDUSEARCH = "http://gdown.baidu.com/data/wisegame/baidusearch_Android_10189_1399k.apk";
    /**
     * The download source passed to the SpeedDownloader created in DownloadRunner.
     */
    static String TEST_URL_UDASHI = "http://dlsw.baidu.com/sw-search-sp/soft/1d/10375/udashi_3.0.1393831545.exe";
    private final static String TEST_URL_HIAPK = "http://cdn.market.hiapk.com/data/upload/2012/12_09/22/cn.lgx.phoneexpert_221804.apk";

	long speedStartTime;
	long speedEndTime;
	long lastSampleTime;

	/** Testing State */
	private boolean testing;
	/**
	 * PauseWaiter polls this once per second and returns once it is false.
	 */
	private boolean paused;

	/** Components */
	private View speedTestingLayout;
	private View speedInfoLayout;
	private TextView warnText;
	TextView hintText;
	TextView avgSpeedUnitText;
	private ImageView speedImage;
	private ImageView pointerImage;
	private CircleBackgroundView circleView;

	private Button retestButton;
	private Button loiterButton;

	private WifiManager wifiManager;
	private static Toast toast;

	TextView totalSizeText = null;
	TextView speedText = null;
	TextView speedUnitText = null;// KB/s or MB/s
	TextView avgSpeedText = null;
	TextView maxSpeedText = null;
	TextView downloadedText = null;
	TextView pingText = null;
	ImageView spareImage = null;

	byte buffer[] = null;
	/**
	 * Shared between threads: DownloadRunner and SpeedSampler write it, while updateSpeedViews,
	 * updateHint and the formatters read it.
	 */
	SpeedStats speedData = null;
	/**
	 * Assigned in DownloadRunner.run. SpeedSampler reads it, so it must be set before a sampler
	 * runs.
	 */
	SpeedDownloader downloader = null;
	DownloadRunner downloadRunner;
	SpeedSampler speedSampler;
	Thread samplerThread;
	Thread downloadThread;
	PauseWaiter waiter;
	Thread waiterThread;
	private MultiThreadDownloader downloadTask;

	// message signal
	private final int MSG_START = 1;
	private final int MSG_UPDATE = 2;
	private final int MSG_PING = 3;
	private final int MSG_FINISH = 4;
	private final int MSG_ERROR = 5;
	private final int MSG_STOP = 6;

	/**
	 * Worker threads post the MSG_ codes here; the handler is constructed with this activity.
	 */
	Handler messageHandler = new SpeedHandler(this);

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_speed_test);
		getActionBar().setHomeButtonEnabled(true);
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		speedTestingLayout = findViewById(R.id.speed_testing_layout);
		speedInfoLayout = findViewById(R.id.speed_info_layout);
		warnText = (TextView) findViewById(R.id.textView_warn);
		hintText = (TextView) findViewById(R.id.textView_hint);
		downloadedText = (TextView) findViewById(R.id.has_down);
		totalSizeText = (TextView) findViewById(R.id.all_size);
		speedText = (TextView) findViewById(R.id.net_speed);
		speedUnitText = (TextView) findViewById(R.id.net_speed_unit);
		avgSpeedText = (TextView) findViewById(R.id.ave_speed);
		maxSpeedText = (TextView) findViewById(R.id.max_speed);
		avgSpeedUnitText = (TextView) findViewById(R.id.textView_unit);
		pingText = (TextView) findViewById(R.id.ping_time);
		retestButton = (Button) findViewById(R.id.button_retest);
		loiterButton = (Button) findViewById(R.id.button_loiter);

		// set speed data
		speedData = new SpeedStats();
		paused = false;

		retestButton.setOnClickListener(new TestStartListener(this));
		loiterButton.setOnClickListener(new WifiCheckListener(this));

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.animation_layout_1);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The dial background is created in code and added to animation_layout_1, filling it.
		circleView = new CircleBackgroundView(this);
		layout.addView(circleView, lp);
		pointerImage = (ImageView) findViewById(R.id.imageView_pointer);
		speedImage = (ImageView) findViewById(R.id.imageView_speed);
		// A test starts as soon as the screen is created. startTest shows the Wi-Fi dialog instead
		// when there is no usable connection.
		startTest();
	}

	final void callHome() {
		new CallHomeNet().callHomeNet(this, "zte.com.wilink");
	}

	/**
	 * Builds a dialog from simple_dialog with the given title and a fixed Wi-Fi-off summary. The
	 * listeners are attached after show(), and each receives the dialog.
	 */
	void showWifiDialog(int strId) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.simple_dialog, null);

		TextView titleView = (TextView) view.findViewById(R.id.title);
		titleView.setText(strId);
		TextView summryView = (TextView) view.findViewById(R.id.summry);
		summryView.setText(R.string.location_wifi_not_open);
		Button okButton = (Button) view.findViewById(R.id.btn_ok);
		okButton.setText(R.string.location_open_wlan_button);
		Button cancleButton = (Button) view.findViewById(R.id.btn_cancel);
		cancleButton.setText(R.string.location_dialog_cancel_button);

		AlertDialog.Builder buidler = new AlertDialog.Builder(this);
		AlertDialog dialog = buidler.setInverseBackgroundForced(true).create();
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
		okButton.setOnClickListener(new WifiEnableListener(this, dialog));
		cancleButton.setOnClickListener(new DialogCancelListener(this, dialog));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(LOG_TAG, "onDestroy");
		// Cancels a running download when the activity goes away.
		stopTest();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void startDownload(SpeedDownloader d) {
		// An invalid downloader is only logged: no MultiThreadDownloader is created and
		// downloadTask keeps its previous value.
		if (!d.isValid()) {
			Log.i(LOG_TAG, "sorry, you can not download ");
			return;
		}
		downloadTask = new MultiThreadDownloader(d);
		downloadTask.startDownload();
	}

	private void cancelDownload() {
		// downloadTask is null until a first download starts, so cancelling before that does
		// nothing.
		if (downloadTask != null) {
			downloadTask.stopThreads();
		}
	}

	// update the view for the ping time
	final void updatePing() {
		// Shows speedData.url, which holds "-2 ms" after startTest and "0 ms" when DownloadRunner
		// finds the downloader invalid.
		pingText.setText(speedData.url);
	}

	final void updateSpeedViews() {
		maxSpeedText.setText(formatMaxSpeed());
		updateHint();
		String avgSpeedStr = formatAverageSpeed();
		// formatSpeed appends " MB/s" or " KB/s". The number and the unit are split into separate
		// views here.
		if (avgSpeedStr.contains(" MB/s")) {
			avgSpeedText.setText(avgSpeedStr.replace(" MB/s", ""));
			avgSpeedUnitText.setText("MB/s");
		} else if (avgSpeedStr.contains(" KB/s")) {
			avgSpeedText.setText(avgSpeedStr.replace(" KB/s", ""));
			avgSpeedUnitText.setText("KB/s");
		}
		String speedStr = formatCurrentSpeed();
		if (speedStr.contains(" MB/s")) {
			speedText.setText(speedStr.replace(" MB/s", ""));
			speedUnitText.setText("MB/s");
		} else if (speedStr.contains(" KB/s")) {
			speedText.setText(speedStr.replace(" KB/s", ""));
			speedUnitText.setText("KB/s");
		}
		float angle = speedToAngle(speedData.currentSpeed);
		circleView.setAngle(angle);
		// Adding 125 puts the pointer on the end of the green wedge, which CircleBackgroundView
		// starts at 125°.
		pointerImage.setRotation(angle + 125);
		downloadedText.setText(formatDownloaded());
		totalSizeText.setText(formatTotalSize());
	}

	// map the speed in KB/s to the sweep angle of the dial
	private float speedToAngle(float speed) {
		float angle = 0;
		// Three linear bands: 0–150 KB/s covers 0–217.5°, 150–250 covers the next 36°, and 250–999
		// the next 36°. From 999 upward the angle is 280. Fractions are truncated by the int cast;
		// e.g. 100 gives 145, 200 gives 235 and 500 gives 265.
		if (speed <= 150) {
			angle = (int) (speed * 217.5 / 150.0);
		} else if (speed < 250) {
			angle = (int) ((speed - 150) * 36 / 100 + 217.5);
		} else if ((speed < 999)) {
			angle = (int) ((speed - 250) * 36 / 749 + 217.5 + 36.0);
		} else {
			angle = 280;
		}
		return angle;
	}

	private void updateHint() {
		String speedType = "";
		if (speedData.averageSpeed >= SPEED_VIDEO_LIMIT) {
			speedImage.setBackgroundResource(R.drawable.speed_video);
			speedType = getResources().getString(R.string.speed_video);
		} else if (speedData.averageSpeed >= SPEED_GAME_LIMIT) {
			speedImage.setBackgroundResource(R.drawable.speed_game);
			speedType = getResources().getString(R.string.speed_game);
		} else if (speedData.averageSpeed >= SPEED_WEB_LIMIT) {
			speedImage.setBackgroundResource(R.drawable.speed_web);
			speedType = getResources().getString(R.string.speed_web);
		} else {
			speedImage.setBackgroundResource(R.drawable.speed_chat);
			speedType = getResources().getString(R.string.speed_chat);
		}
		warnText.setVisibility(View.GONE);
		hintText.setVisibility(View.GONE);
		// averageSpeed is in KB/s; multiplying by 8 gives kilobits per second for the hint text.
		float speedData2 = speedData.averageSpeed * 8;
		// 0 means nothing was measured and shows the failure text. Below 200 only the warning text
		// is shown.
		if (speedData2 == 0) {
			hintText.setText(R.string.speed_test_failed);
			hintText.setVisibility(View.VISIBLE);
		} else if (speedData2 < 200) {
			hintText.setVisibility(View.GONE);
			warnText.setVisibility(View.VISIBLE);
		} else if (speedData2 > 1024) {
			// Above 1024 the rate is shown in megabits as integer division plus one; e.g.
			// averageSpeed 300 gives 2400, 2400/1024 = 2, plus 1 gives "3M".
			int net_speed = (int) speedData2;
			net_speed = net_speed / 1024;
			net_speed = net_speed + 1;
			String network_speed = String.valueOf(net_speed) + "M";
			String hintStr = getResources().getString(R.string.speed_hint, network_speed, speedType);
			hintText.setText(hintStr);
			hintText.setVisibility(View.VISIBLE);
		} else {
			// Between 200 and 1024 the kilobit value is printed with no decimals; e.g.
			// averageSpeed 100 gives "800K".
			String network_speed = formatWithPattern(speedData2, "0") + "K";
			String hintStr = getResources().getString(R.string.speed_hint, network_speed, speedType);
			hintText.setText(hintStr);
			hintText.setVisibility(View.VISIBLE);
		}
	}

	private String formatOneDecimal(float f) {
		DecimalFormat df = new DecimalFormat("0.0");
		return df.format(f);
	}

	private String formatWithPattern(float f, String format) {
		DecimalFormat df = new DecimalFormat(format);
		return df.format(f);
	}

	/**
	 * Values from 1024 switch to MB/s with one decimal; e.g. 1536 gives "1.5 MB/s" and 512 gives
	 * "512.0 KB/s".
	 */
	final String formatSpeed(float speed) {
		String per_second;
		if (speed >= 1024) {
			per_second = formatOneDecimal(((float) speed) / 1024) + " MB/s";
		} else {
			per_second = formatOneDecimal((float) speed) + " KB/s";
		}
		return per_second;
	}

	final String formatAverageSpeed() {
		return formatSpeed(speedData.averageSpeed);
	}

	private String formatCurrentSpeed() {
		return formatSpeed(speedData.currentSpeed);
	}

	final String formatMaxSpeed() {
		return formatSpeed(speedData.maxSpeed);
	}

	private String formatTotalSize() {
		// startTest sets totalLength to 1024 bytes, which shows here as "1.0 KB" until
		// DownloadRunner stores the real file size.
		float perK = speedData.totalLength / 1024;
		if (perK >= 1024) {
			float perM = perK / 1024;
			return formatOneDecimal(perM) + " MBytes";
		} else {
			return formatOneDecimal((float) perK) + " KB";
		}
	}

	private String formatDownloaded() {
		// Same KB/MB split as formatTotalSize, but labelled KBytes below 1 MB.
		float downloadedK = speedData.bytesRead / 1024;
		if (downloadedK >= 1024) {
			float downloadedM = downloadedK / 1024;
			return formatOneDecimal(downloadedM) + " MBytes";
		} else {
			return formatOneDecimal((float) downloadedK) + " KBytes";
		}
	}

	public static void showToast(Context context, String text, int duration) {
		// One static Toast is reused, so a new call replaces the text of the current toast instead
		// of queueing another. It is built from the application context.
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), text, duration);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	// get the time string from the ping process standard output and calc the
	// time
	private String pingHost(String _targetIp) {
		Process p = null;
		String strPing = "failed";
		String samples = null;
		String linePingDone = null;
		try {
			// Sends a single echo request and blocks until ping exits. A nonzero exit status
			// returns PING_FAILED without reading any output.
			p = Runtime.getRuntime().exec("/system/bin/ping -c 1 " + _targetIp);
			int status = p.waitFor();
			Log.i(LOG_TAG, "getPingTimes try PING ...status:" + status);

			if (status == 0) {
				strPing = PING_SUCCESS;
			} else {
				strPing = PING_FAILED;
				Log.i(LOG_TAG, "getPingTimes  " + strPing);
				return strPing;

			}

		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage() + " 01");
		}

		// read output is one line
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String str = new String();
			while ((str = in.readLine()) != null) {
				linePingDone = str + "\r\n";

				// Takes the text between "time=" and "ms"; e.g. "time=12.3 ms" gives "12.3 ",
				// which is trimmed on return. With no such line the result stays PING_SUCCESS.
				if (linePingDone.contains("time=")) {
					int begin = linePingDone.indexOf("time=");
					int end = linePingDone.indexOf("ms");
					samples = linePingDone.substring(begin, end);
					// only get the num like 12.12ms, discard "time="
					Log.i(LOG_TAG, "PING timeresult = " + linePingDone.substring(begin + 5, end) + " " + begin + " "
							+ end);
					strPing = linePingDone.substring(begin + 5, end);
				}
				Log.i(LOG_TAG, "PING info = " + linePingDone);
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage() + " 02");
		}

		Log.i(LOG_TAG, "getPingTimes ok ...");
		return strPing.trim();
	}

	final void startTest() {
		// Ignored while a run is active, so the retest button cannot start a second download.
		if (testing) {
			return;
		}
		// Resets the shown figures before the connection check, so a failed check still clears the
		// previous result.
		speedData.code = 0;
		speedData.bytesRead = 0;
		speedData.averageSpeed = 0;
		speedData.maxSpeed = 0;
		speedData.currentSpeed = 0;
		speedData.totalLength = 1024;
		speedData.url = "-2 ms";
		updateSpeedViews();
		WifiInfo w = wifiManager.getConnectionInfo();
		// A usable connection needs Wi-Fi enabled, connection info with an SSID, and a nonzero IP
		// address; otherwise the Wi-Fi dialog is shown.
		if (wifiManager.isWifiEnabled() && w != null && w.getSSID() != null && w.getIpAddress() != 0) {
			messageHandler.sendEmptyMessage(MSG_START);
			downloadRunner = new DownloadRunner();
			downloadThread = new Thread(downloadRunner);
			speedSampler = new SpeedSampler();
			samplerThread = new Thread(speedSampler);
			downloadThread.start();
			setTestingState(true);
		} else {
			setTestingState(false);
			showWifiDialog(R.string.wifi_speed_test);
		}
	}

	private void stopTest() {
		Log.i(LOG_TAG, "stopTest");
		if (testing) {
			cancelDownload();
			// The thread references are dropped, while the download itself is stopped through
			// cancelDownload. Pending MSG_STOP messages are removed.
			waiterThread = null;
			samplerThread = null;
			downloadThread = null;
			speedStartTime = 0;
			messageHandler.removeMessages(MSG_STOP);
		}
		// Runs even when not testing, and itself calls cancelDownload again.
		setTestingState(false);
	}

	void setTestingState(boolean testing) {
		this.testing = testing;
		speedTestingLayout.setVisibility(testing ? View.VISIBLE : View.GONE);
		speedInfoLayout.setVisibility(testing ? View.GONE : View.VISIBLE);
		// Leaving the testing state cancels the download, so any caller that turns the flag off
		// also stops the download threads.
		if (!testing) {
			cancelDownload();
		}
	}

	/**
	 * Polls the downloader once per second until it reports finished or stopped. Each round it
	 * copies the counters into speedData and posts MSG_START.
	 */
	class SpeedSampler implements Runnable {
		public SpeedSampler() {
		}

		@Override
		public void run() {
			// Reads the downloader field, so it relies on DownloadRunner having assigned it.
			while ((!downloader.isFinished() && !downloader.isStopped())) {
				speedData.code = downloader.getFinishedThreads();
				speedData.bytesRead = downloader.getDownloadedBytes();
				speedData.currentSpeed = downloader.getCurrentSpeed();
				speedData.averageSpeed = downloader.getAverageSpeed();
				speedData.maxSpeed = downloader.getMaxSpeed();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				messageHandler.sendEmptyMessage(MSG_START);
			}
			Log.i(LOG_TAG, "download complete,send the message to update");
			// Final copy of the counts and speeds after the loop, then one last refresh and MSG_ERROR
			// for the handler.
			speedData.code = downloader.getFinishedThreads();
			speedData.bytesRead = downloader.getDownloadedBytes();
			speedData.averageSpeed = downloader.getAverageSpeed();
			speedData.maxSpeed = downloader.getMaxSpeed();
			messageHandler.sendEmptyMessage(MSG_START);
			messageHandler.sendEmptyMessage(MSG_ERROR);
		}
	}

	/**
	 * Blocks its thread, checking once per second, while paused is true.
	 */
	class PauseWaiter implements Runnable {
		public PauseWaiter() {
		}

		@Override
		public void run() {
			while (paused) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	class DownloadRunner implements Runnable {

		public DownloadRunner() {

		}

		@Override
		public void run() {
			// Requests three threads. The constructor builds the download info here on the worker
			// thread rather than on the UI thread.
			downloader = new SpeedDownloader(TEST_URL_UDASHI, null, 3);
			if (downloader.isValid()) {
				// The file size is narrowed to int for speedData.totalLength.
				speedData.totalLength = (int) downloader.getFileSize();
				startDownload(downloader);
				// Posted after startDownload returns.
				messageHandler.sendEmptyMessage(MSG_FINISH);
			} else {
				// An invalid downloader sets the ping text to "0 ms" and posts MSG_PING instead of
				// downloading.
				speedData.url = "0 ms";
				messageHandler.sendEmptyMessage(MSG_PING);
			}
		}
	}

	/**
	 * Saves the max and average speed strings against the current network, but only when it has a
	 * nonzero IP address.
	 */
	void recordSpeed(String maxSpeed, String aveSpeed) {
		Log.i(LOG_TAG, "recordSpeed maxSpeed:" + maxSpeed + " aveSpeed:" + aveSpeed);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		boolean connected = wifiInfo.getIpAddress() != 0;
		if (connected) {
			ConfigBean config = new ConfigBean();
			config.bssid = wifiInfo.getBSSID();
			config.ssid = LinkZoneUtil.unquoteString(wifiInfo.getSSID());
			// encrypt gets the security type of the matching scan result, or -1 when there is
			// none.
			config.encrypt = findSignalLevel(config.ssid);
			config.band = 1;

			DataBean data = new DataBean();
			// The speed pair is stored under this label, as data1 (max) and data2 (average).
			data.label = "zte.com.wilink.cursor.item/speed";
			data.state = 1;
			data.setValue("data1", maxSpeed);
			data.setValue("data2", aveSpeed);

			ArrayList<DataBean> dataList = new ArrayList<DataBean>();
			dataList.add(data);
			ConfigDao.insertConfigWithData(config, dataList, this.getContentResolver());
		}
	}

	/**
	 * Returns AccessPoint's security type for the first scan result whose unquoted SSID equals
	 * ssid. It returns -1 for a null ssid, no scan results, or no match.
	 */
	private int findSignalLevel(String ssid) {
		if (ssid == null)
			return -1;
		List<ScanResult> scanResults = wifiManager.getScanResults();
		if (scanResults != null) {
			for (ScanResult sr : scanResults) {
				if (ssid.equals(LinkZoneUtil.unquoteString(sr.SSID))) {
					return AccessPoint.getSecurityTypeFromScan(sr);
				}
			}
		}
		return -1;
	}
}
