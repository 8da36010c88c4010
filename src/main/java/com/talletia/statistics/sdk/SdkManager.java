/*
 * Public entry point of the statistics SDK, and init must run first. init stores the application
 * context, fills SdkConfig from manifest metadata, build and telephony info, saves the device
 * record and resets the server URL. The other public calls forward to StatisticsFacade, UploadTask
 * or the database, and each holds the shared lock so calls from different threads run one at a
 * time. Shared state lives in static SdkConfig fields and in appContext, so a flush or saveEvent
 * made before init passes a null context.
 */
package com.talletia.statistics.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.talletia.statistics.sdk.database.StatisticsDatabase;
import com.talletia.statistics.sdk.database.dao.DeviceDao;
import com.talletia.statistics.sdk.database.dao.PageViewDao;
import com.talletia.statistics.sdk.dispatch.StatisticsFacade;
import com.talletia.statistics.sdk.dispatch.UploadTask;
import com.talletia.statistics.sdk.network.ServerConfig;
import com.talletia.statistics.sdk.util.DeviceInfoUtils;

import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.SimpleTimeZone;

public class SdkManager {
    /**
     * Monitor shared by every public method except setServerUrl; the empty array is used only for
     * its identity.
     */
    public final static Byte[] lock = new Byte[0];

    /**
     * 上下文
     */
    private static Context appContext = null;

    private SdkManager() {
    }

    /**
     * 初始化上下文, 使用之前必须调用该方法
     *
     * @param context Context
     */
    public static void init(Context context) {
        synchronized (lock) {
            // Storing the application context rather than the passed one avoids holding an
            // Activity for the lifetime of the process.
            appContext = context.getApplicationContext();

            initialize();
            // Resets serverUrl to ServerConfig.baseUrl on every init, so a custom URL must be set
            // with setServerUrl after init, not before.
            setServerUrl((String) null);
        }
    }

    /**
     * 数据迁移
     *
     */
    public static void upgradeDb() {
        synchronized (lock) {
            StatisticsDatabase db = StatisticsDatabase.getInstance();
            // Invokes onUpgrade directly on the writable database with old and new versions both
            // 1.
            db.onUpgrade(db.getWritableDatabase(), 1, 1);
        }
    }

    /**
     * 发送缓存数据
     */
    public static void flush() {
        synchronized (lock) {
            StatisticsFacade.flush(appContext);
        }
    }

    /**
     * 页面访问开始
     *
     * @param activity Activity
     */
    public static void startSession(Context activity) {
        synchronized (lock) {
            StatisticsFacade.trackEnter(activity);
        }
    }

    /**
     * 页面访问结束
     *
     * @param activity Activity
     */
    public static void endSession(Context activity) {
        synchronized (lock) {
            StatisticsFacade.trackExit(activity);
        }
    }

    /**
     * 保存事件
     *
     * @param eventMap key1, value1, key2, value2...
     */
    public static void saveEvent(String... eventMap) {
        synchronized (lock) {
            // Arguments alternate key and value; pairing them up is left to
            // StatisticsFacade.trackEvent.
            StatisticsFacade.trackEvent(appContext, eventMap);
        }
    }

    /**
     * 设置结果回调
     *
     * @param listener ResultCallback
     */
    public static void setListener(final ResultCallback listener) {
        synchronized (lock) {
            // Starts an upload through the UploadTask singleton; the listener receives the results
            // mapped by event type.
            UploadTask.getInstance().startUpload(listener);
        }
    }

    /**
     * 初始化SDK
     */
    private static void initialize() {
        // The guard makes repeated init calls return early. The flag is set only after the device
        // row is saved, so a failed save makes the next init run every step again.
        if (SdkConfig.initialized) {
            Logger.verbose("Already initialized...");
            return;
        }
        SdkConfig.context = appContext;

        Logger.verbose("Initializing...");

        // GregorianCalendar months are zero-based. The GMT zone is set before the instant is read,
        // and dividing by 1000 stores baseTime in seconds.
        GregorianCalendar gc = new GregorianCalendar(2000, 1, 1, 0, 0, 0);
        gc.setTimeZone(new SimpleTimeZone(0, "GMT"));
        SdkConfig.baseTime = gc.getTimeInMillis() / 1000;

        loadAppMetaData();
        // Metadata is read before device info, and deviceId goes through toHexId only after
        // loadDeviceInfo has had the chance to fill it with the IMEI.
        loadDeviceInfo();
        SdkConfig.deviceId = DeviceInfoUtils.toHexId(SdkConfig.deviceId);

        PackageInfo info;
        try {
            info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            SdkConfig.versionName = info.versionName;
            // versionCode is stored as a decimal string; if the package lookup fails, both version
            // fields keep their earlier values.
            SdkConfig.versionCode = Integer.toString(info.versionCode);

        } catch (PackageManager.NameNotFoundException e1) {
            Logger.verbose(e1.toString());
        }

        // A result of -1 counts as failure: initialized stays false, and the app UID lookup and
        // the page-view cleanup are skipped.
        long deviceId = new DeviceDao().saveDevice();
        if (deviceId != -1) {
            SdkConfig.appUid = DeviceInfoUtils.getOrCreateStartTime(appContext);
            // Page views stored as unfinished are deleted before the SDK is marked initialized.
            new PageViewDao().deleteUnfinished();
            SdkConfig.initialized = true;
            Logger.verbose("Done initializing...");
        }

    }

    /**
     * 加载设备信息
     */
    private static void loadDeviceInfo() {
        // Any exception, for example a SecurityException from the IMEI query when phone-state
        // permission is missing, is logged, and the fields not yet reached keep their previous
        // values.
        try {
            SdkConfig.model = Build.MODEL;
            SdkConfig.release = Build.VERSION.RELEASE;
            SdkConfig.display = Build.DISPLAY;
            SdkConfig.manufacturer = Build.MANUFACTURER;
            SdkConfig.brand = Build.BRAND;
            SdkConfig.language = Locale.getDefault().getLanguage();
            SdkConfig.simOperator = DeviceInfoUtils.getScreenResolution(appContext);
            SdkConfig.macAddress = DeviceInfoUtils.getWifiMacAddress(appContext);
            SdkConfig.androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);

            //IMEI
            TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);

            // When no IMEI is returned, deviceId keeps whatever value it had, which is null on the
            // first run.
            if (telephonyManager.getDeviceId() != null) {
                SdkConfig.deviceId = telephonyManager.getDeviceId();

            } else {
                Logger.error("NO IMEI");
            }
        } catch (Exception e) {

            Logger.verbose(e.toString());
        }
    }

    /**
     * 加载清单文件(AndroidManifest)中appuid, Market信息, 是否增强模式等
     */
    private static void loadAppMetaData() {
        String app_id = null;
        String market_info = null;
        boolean enhancedMode = false;

        try {
            ApplicationInfo ai = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);

            // Each key is read only when it is present; a missing key leaves the local defaults of
            // null, null and false.
            if (ai != null && ai.metaData != null) {
                if (ai.metaData.containsKey("appuid")) {
                    app_id = ai.metaData.getString("appuid");
                }

                if (ai.metaData.containsKey("marketinfo")) {
                    market_info = ai.metaData.getString("marketinfo");
                }

                if (ai.metaData.containsKey("enhanced")) {
                    enhancedMode = ai.metaData.getBoolean("enhanced");
                }

            }

        } catch (Exception e) {
            Logger.error("error while reading application info.", e);
        }

        // A missing app id is only logged; appId is still assigned, possibly null or empty.
        if (app_id == null || app_id.equals("")) {
            Logger.error("No AcmeStatistics appid specified. ");
        }

        if (market_info == null || market_info.equals("")) {
            // Missing or empty market info falls back to the same default that
            // SdkConfig.marketInfo starts with.
            market_info = "preload";
        }

        if (enhancedMode) {
            Logger.info("Enhanced modle");
        }

        SdkConfig.appId = app_id;
        SdkConfig.marketInfo = market_info;
        SdkConfig.enhancedMode = enhancedMode;
    }

    /**
     * 设置服务器地址
     *
     * @param url String
     */
    public static void setServerUrl(final String url) {
        // Null or empty input restores the default base URL. This method does not take the lock.
        if (url != null && !url.isEmpty()) {
            SdkConfig.serverUrl = url;

        } else {
            SdkConfig.serverUrl = ServerConfig.baseUrl;
        }

    }

}
