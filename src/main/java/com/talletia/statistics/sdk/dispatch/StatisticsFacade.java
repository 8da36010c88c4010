/*
 * Static entry points that record app launches, custom events and page enter/exit times into local
 * DAOs. flush and trackEvent create one shared UseTimeDao and one shared EventDao on their first
 * call, and use the unset application context as the sign that this has not happened yet.
 * trackEnter and trackExit instead build a fresh PageViewDao on each call and tag rows with
 * SdkConfig.appUid. trackExit also starts a new appUid once the app has left the foreground, so
 * the next page entry is recorded under it.
 */
package com.talletia.statistics.sdk.dispatch;

import android.content.Context;

import com.talletia.statistics.sdk.Logger;
import com.talletia.statistics.sdk.SdkConfig;
import com.talletia.statistics.sdk.database.dao.EventDao;
import com.talletia.statistics.sdk.database.dao.PageViewDao;
import com.talletia.statistics.sdk.database.dao.UseTimeDao;
import com.talletia.statistics.sdk.util.DeviceInfoUtils;

/**
 * 调用接口
 */
public class StatisticsFacade {
    /**
     * Doubles as the initialized flag: the two DAOs are built only while this is still null.
     */
    private static Context appContext = null;
    private static UseTimeDao reporter = null;
    private static EventDao collector = null;

    /**
     * Must run before reporter or collector is used, which is why flush and trackEvent call it
     * first.
     */
    private static void ensureInitialized(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
            reporter = new UseTimeDao();
            collector = new EventDao();

        }
    }

    /**
     * 记录启动
     * @param context
     */
    public static void flush(Context context) {
        ensureInitialized(context);
        reporter.addLaunch();
    }

    /**
     * 添加事件
     * @param context
     * @param event
     */
    public static void trackEvent(Context context, String... event) {
        ensureInitialized(context);
        collector.addEvent(event);
    }

    /**
     * 退出页面
     * @param context
     */
    public static void trackExit(Context context) {
        // The page name is the simple class name parsed from context.toString(), so this expects
        // an Activity context. The timestamp is seconds since SdkConfig.baseTime, and
        // Integer.valueOf throws if that difference leaves int range.
        String pageName = DeviceInfoUtils.getRunningActivityName(context);
        PageViewDao collector = new PageViewDao();
        int timeStamp = Integer.valueOf(DeviceInfoUtils.getRelativeTimestamp());
        collector.updatePageEnd(SdkConfig.appUid, pageName, timeStamp);

        boolean isAppForeground = DeviceInfoUtils.isAppForeground(context);
        Logger.info("Current app is FG = " + isAppForeground);
        // When no process of this package is in the foreground, a new start time is written and
        // becomes the appUid for later page entries.
        if (!isAppForeground) {// 退出app
            SdkConfig.appUid = DeviceInfoUtils.resetStartTime(context);
        }
    }

    /**
     * 进入页面
     * @param context
     */
    public static void trackEnter(Context context) {
        String pageName = DeviceInfoUtils.getRunningActivityName(context);

        PageViewDao collector = new PageViewDao();
        int timeStamp = Integer.valueOf(DeviceInfoUtils.getRelativeTimestamp());
        collector.addPageStart(SdkConfig.appUid, pageName, timeStamp);
    }
}
