/*
 * Sets up the crash-reporting SDK. Either init overload stores the application context, fills the
 * shared SdkConfig fields once, and installs CrashReporter as the default uncaught-exception
 * handler. Every non-private static entry point takes the sLock monitor, so initialization, table
 * reset, upload start and manual reporting never interleave. initSdkInfo is called only from
 * inside those locked blocks. CrashReporter reaches back here through setUploadCallback when the
 * user chooses to upload.
 */
package com.talletia.feedback.exception.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.talletia.feedback.exception.sdk.comm.Config;
import com.talletia.feedback.exception.sdk.comm.ReportTask;
import com.talletia.feedback.exception.sdk.storage.DatabaseHelper;
import com.talletia.feedback.exception.sdk.util.DeviceUtil;
import com.talletia.feedback.exception.sdk.util.NetworkTypes;

import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;

/**
 * 初始化相关类，提供了各种初始化的方式。
 * 
 * 
 */
public class SdkInitializer {

    private static Context sAppContext = null;
    /**
     * An empty array used only as the monitor object for all locking in this class.
     */
    protected final static Byte[] sLock = {};

    private SdkInitializer() {
        // default
    }

    public static void init(Activity ctx) {
        synchronized (sLock) {
            // The static field keeps the application context, but install below gets ctx itself,
            // which CrashReporter uses for its dialog and for starting the home screen.
            sAppContext = ctx.getApplicationContext();
            initSdkInfo();
            // 设置异常处理器
            CrashReporter.getInstance().install(true, ctx);
        }
    }

    /**
     * 初始化配置信息（sdk级别）。各个应用应当只调用一次该接口。
     * 
     * @param ctx
     *            ，不能为空
     */
    public static void init(Context ctx, String appid) {
        synchronized (sLock) {
            sAppContext = ctx.getApplicationContext();
            initSdkInfo();
            // 设置异常处理器
            CrashReporter.getInstance().install(true, ctx);
            // Set after initSdkInfo and kept apart from SdkConfig.appUid, which comes from the
            // manifest meta-data.
            SdkConfig.appId = appid;
        }
    }
    
    protected static void initDatabase() {
        synchronized (sLock) {
            DatabaseHelper helper = DatabaseHelper.getInstance();
            // Calling onUpgrade with 1 and 1 drops and recreates the exceptions table, so every
            // record stored in the local database is discarded.
            helper.onUpgrade(helper.getWritableDatabase(), 1, 1);
        }
    }

    protected static void setUploadCallback(SendCallback callback) {
        synchronized (sLock) {
            // Starts ReportTask with the callback; CrashReporter passes a SendSuccessCallback,
            // which ends the process once results arrive.
            ReportTask.getInstance().start(callback);
        }
    }
    
    private static void initSdkInfo() {
        // Refreshed on every call, even when the initialized flag skips the rest.
        SdkConfig.appContext = sAppContext;
        if (SdkConfig.initialized) {
            // Do not initialize again.
            ZteLogger.verbose("Already initialized...");
        } else {
            // Initialize all members.
            ZteLogger.verbose("Initializing...");
            GregorianCalendar cal = new GregorianCalendar(2000, 1, 1, 0, 0, 0);
            cal.setTimeZone(new SimpleTimeZone(0, "GMT"));
            // Seconds since a fixed moment, computed in GMT so that the device time zone doesn't
            // shift it.
            SdkConfig.baseTime = (long) cal.getTimeInMillis() / 1000l;

            String appId = null;

            try {
                ApplicationInfo app = sAppContext.getPackageManager().getApplicationInfo(
                        sAppContext.getPackageName(), PackageManager.GET_META_DATA);
                if (app != null && app.metaData != null
                        && app.metaData.containsKey("appuid")) {
                    appId = app.metaData.getString("appuid");
                }
            } catch (Exception e) {
                ZteLogger.error("Unexpected error while reading application info.", e);
            }

            // A missing appuid is only logged; setup continues and appUid stays null.
            if (appId == null || appId.equals("")) {
                ZteLogger
                        .error("No ZTEStatistics appid specified. Please make sure you "
                                + "have specified your appid in your AndroidManifest.xml");
            }

            try {
                SdkConfig.appUid = appId;
                
                SdkConfig.model = Build.MODEL;
                SdkConfig.osVersion = Build.VERSION.RELEASE;
                SdkConfig.display = Build.DISPLAY;
                SdkConfig.manufacturer = Build.MANUFACTURER;
                SdkConfig.brand = Build.BRAND;
                SdkConfig.device = Build.DEVICE;
                SdkConfig.buildIncremental = Build.VERSION.INCREMENTAL;

                TelephonyManager phoneMgr = (TelephonyManager) sAppContext
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // An exception anywhere in this block is logged at verbose level and skips the
                // fields after it, which keep their earlier values.
                SdkConfig.carrier = phoneMgr.getNetworkOperatorName();
                SdkConfig.networkType = NetworkTypes.nameOf(phoneMgr.getNetworkType());
                System.out.println("init currentCarrier="+phoneMgr.getNetworkOperatorName());
                System.out.println("init networkType="+NetworkTypes.nameOf(phoneMgr.getNetworkType()));
                
                if (phoneMgr.getDeviceId() != null) {
                    SdkConfig.deviceId = phoneMgr.getDeviceId();
                } else {
                    ZteLogger.error("NO IMEI");
                    SdkConfig.deviceId = Config.defaultDeviceId;
                }
            } catch (Exception e) {
                ZteLogger.verbose(e.toString());
            }
            // Runs whether or not the block above finished, so it converts whatever deviceId holds
            // at that point.
            SdkConfig.deviceId = DeviceUtil.toHexId(SdkConfig.deviceId);

            try {
                PackageInfo pi = sAppContext.getPackageManager().getPackageInfo(
                        sAppContext.getPackageName(), 0);
                SdkConfig.appVersionName = pi.versionName;
                SdkConfig.appVersionCode = Integer.toString(pi.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                // On failure both version fields keep their previous values.
                ZteLogger.verbose(e.toString());
            }

            // Set last, so that a later call skips all the device and package reads.
            SdkConfig.initialized = true;
            ZteLogger.verbose("Done initializing...");
        }
    }
    
    protected static void reportError(Throwable exception){
        synchronized (sLock) {
            CrashReporter.getInstance().report(exception);
        }
    }
}
