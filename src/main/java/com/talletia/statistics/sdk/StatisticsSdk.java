/*
 * Public entry point that sets up the SDK and exposes its actions. init records the upload mode
 * and application context, runs a one-time initialize that fills Config from the manifest,
 * telephony and package data and attaches the payload, feedback and metric components, then may
 * start the remote config fetch. flushEvents, startSession and init serialize on one shared lock,
 * and fetchConfig reads appContext, so init must run first.
 */
package com.talletia.statistics.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.talletia.statistics.sdk.comm.ConfigClient;
import com.talletia.statistics.sdk.comm.NetworkStateReceiver;
import com.talletia.statistics.sdk.comm.UploadMode;
import com.talletia.statistics.sdk.metric.MetricReporter;
import com.talletia.statistics.sdk.payload.LaunchCounter;
import com.talletia.statistics.sdk.payload.PayloadSender;
import com.talletia.statistics.sdk.util.AccountUtils;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.SimpleTimeZone;

public class StatisticsSdk {

	/**
	 * An empty array used only as a monitor; it is public, so outside code can synchronize on the
	 * same lock.
	 */
	public static final Byte[] lock = new Byte[0];
	/**
	 * Null until the first init and replaced by each later call.
	 */
	private static Context appContext = null;

	public static void flushEvents() {
		synchronized (lock) {
			PayloadSender.getInstance().ensureRunning();
		}
	}

	public static void startSession(Context mContext) {
		synchronized (lock) {
			LaunchCounter.onAppLaunch(mContext);
		}
	}

	public static void init(Context context, UploadMode syncMode) {
		synchronized (lock) {
			// syncMode and appContext are replaced on every init call, even though initialize does
			// its setup only once.
			Config.syncMode = syncMode;
			appContext = context.getApplicationContext();
			initialize();

			// autoFetchEnabled defaults to false, so the fetch thread starts only if the flag was
			// set true before init.
			if (Config.autoFetchEnabled) {
				startConfigThread();
			}

			// Resets the channel to the default server URL, so a setChannel call made before init
			// is lost; a custom channel must be set after init.
			setChannel(null);
		}
	}

	public static void setChannel(String channel) {
		// Null or "" restores the comm Config.serverUrl; any other string is stored as given.
		if (channel == null || channel.equals("")) {
			Config.channel = com.talletia.statistics.sdk.comm.Config.serverUrl;
		} else {
			Config.channel = channel;
		}
	}

	public static void setDebugEnabled(boolean debug) {
		CrashManager.getInstance().setEnabled(debug);
	}

	public static FeedbackSender getFeedbackSender() {
		return FeedbackSender.getInstance();
	}

	private static void initialize() {
		if (Config.initialized) {
			Logger.verbose("Already initialized...");
			return;
		}

		Logger.verbose("Initializing...");
		// Builds a calendar from (2000, 1, 1) in GMT and stores its millis as whole seconds.
		// GregorianCalendar months start at 0, so month 1 is February.
		GregorianCalendar epochBegin = new GregorianCalendar(2000, 1, 1, 0, 0, 0);
		epochBegin.setTimeZone(new SimpleTimeZone(0, "GMT"));
		Config.epochSeconds = epochBegin.getTimeInMillis() / 1000;

		// Registration runs before the api key check, so a debuggable app missing its key has
		// already registered when the exception below is thrown, and initialized stays false.
		NetworkStateReceiver.register();

		// Reset first so the flag reflects only this app's FLAG_DEBUGGABLE; if reading the
		// application info throws, it stays false.
		Config.debuggable = false;
		String apiKey = null;
		String marketChannel = null;
		try {
			int flags = 0;
			ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),
					PackageManager.GET_META_DATA);

			if (appInfo != null) {
				flags = appInfo.flags;
				if (appInfo.metaData != null && appInfo.metaData.containsKey("ztefeedback_uid")) {
					apiKey = appInfo.metaData.getString("ztefeedback_uid");
				}else{
					apiKey = null;
				}
				if(appInfo.metaData != null && appInfo.metaData.containsKey("marketinfo")){
					marketChannel = appInfo.metaData.getString("marketinfo");
				}else{
					marketChannel = null;
				}

			}

			if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				Config.debuggable = true;
			}
		} catch (Exception e) {
			Logger.errorWithException("Unexpected error while reading application info.", e);
		}

		// A missing or empty key makes debuggable apps fail fast with a RuntimeException, while
		// other apps log an error and carry on with that value in Config.apiKey. If the info
		// lookup threw, debuggable is false, so this path only logs.
		if (apiKey == null || apiKey.equals("")) {
			if (Config.debuggable) {
				throw new RuntimeException(
						"No ExampleStatistics api key specified. Please make sure you have specified your api key in your AndroidManifest.xml");
			} else {
				Logger.error("No ExampleStatistics api key specified. Please make sure you have specified your api key in your AndroidManifest.xml");
			}
		}
		// A missing or empty "marketinfo" value becomes "preload".
		if (marketChannel == null || marketChannel.equals("")) {
			marketChannel = "preload";
		}

		Config.apiKey = apiKey;
		Config.marketChannel = marketChannel;

		TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
		Config.simOperator = tm.getSimOperatorName();
		Config.networkOperator = tm.getNetworkOperatorName();
		Config.networkType = tm.getNetworkType();
		Config.packageName = appContext.getPackageName();
		Config.androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		Config.macAddress = AccountUtils.getEmailAddress(appContext);
		Config.deviceToken = AccountUtils.getUserName(appContext);
		// A null device id is replaced by the comm default; either way the value then goes through
		// AccountUtils.toHexId before it is kept.
		if ((tm.getDeviceId()) != null)
			Config.imei = tm.getDeviceId();
		else {
			Logger.error("NO IMEI");
			Config.imei = com.talletia.statistics.sdk.comm.Config.defaultImei;
		}
		Config.imei = AccountUtils.toHexId(Config.imei);

		PayloadSender.getInstance().attach(appContext);
		PayloadSender.getInstance().resetQueue();
		FeedbackSender.getInstance().attach(appContext);
		MetricReporter.init(appContext);
		NetworkStateReceiver.addListener(new NetworkChangeListener());
		try {
			PackageManager manager = appContext.getPackageManager();
			PackageInfo info = manager.getPackageInfo(appContext.getPackageName(), 0);
			int code = info.versionCode;
			// A version code of 12 is stored as int 12 under "app_version_code" in the
			// "STATISTICS" preferences and as "12" in Config.versionCode.
			appContext.getSharedPreferences("STATISTICS", Context.MODE_PRIVATE).edit().putInt("app_version_code", code).commit();
			Config.versionCode = Integer.toString(code);
			ApplicationInfo appInfo = manager.getApplicationInfo(info.packageName, 0);
			Config.appName = manager.getApplicationLabel(appInfo).toString();
		} catch (PackageManager.NameNotFoundException e) {
			// If either package lookup fails, appName becomes "this app"; versionCode stays unset
			// when the first lookup is the one that fails.
			Config.appName = "this app";
		}

		// Set last, so an exception earlier in this method makes the next init run the whole setup
		// again.
		Config.initialized = true;
		Logger.verbose("Done initializing...");
	}

	/**
	 * Runs on ConfigFetchThread and needs appContext from init; it asks ConfigClient for the
	 * configuration for Config.androidId and stores the answer in the "STATISTICS" preferences.
	 */
	static void fetchConfig() {
		SharedPreferences prefs = appContext.getSharedPreferences("STATISTICS", Context.MODE_PRIVATE);
		Logger.verbose("Fetching new configuration.");
		HashMap<String, Object> appConfig = new ConfigClient()
				.fetch(Config.androidId);
		Logger.verbose("App configuration: " + appConfig.toString());

		// Store each fetched value under "appConfiguration.<key>" with its own type.
		for (String key : appConfig.keySet()) {
			// An Integer 30 under "interval" becomes int "appConfiguration.interval" = 30. Values
			// of any other type, such as Double, are not stored, and each entry commits on its
			// own.
			Object value = appConfig.get(key);
			Logger.verbose("- %s = %s", key, value);
			if (value instanceof Integer) {
				prefs.edit().putInt("appConfiguration." + key, (Integer) value).commit();
			} else if (value instanceof String) {
				prefs.edit().putString("appConfiguration." + key, (String) value).commit();
			} else if (value instanceof Boolean) {
				prefs.edit().putBoolean("appConfiguration." + key, (Boolean) value).commit();
			} else if (value instanceof Long) {
				prefs.edit().putLong("appConfiguration." + key, (Long) value).commit();
			} else if (value instanceof Float) {
				prefs.edit().putFloat("appConfiguration." + key, (Float) value).commit();
			}
		}
	}

	private static void startConfigThread() {
		new ConfigFetchThread().start();
	}
}
