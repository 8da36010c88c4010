/*
 * Static helpers shared across the app. They name new saved locations, format byte counts, run a
 * one-shot location request, match carrier SSIDs, pick a writable storage path, merge
 * comma-separated traffic lists and check foreground state. startLocating and stopLocating share
 * the static client and receiver fields. The traffic helpers chain together: mergeTrafficLists
 * parses both strings, builds a sign list, adds the arrays element-wise and joins the result back
 * into text.
 */
package zte.com.wilink;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import zte.com.wilink.db.LocationSql;
import zte.com.wilink.location.LocationBean;
import zte.com.wilink.map.PlaceSelectListener;
import zte.com.wilink.onekeylink.OneKeyLinkWindow;
import zte.com.wilink.service.LinkZoneService;

public class LinkZoneUtil {
    public static final String TAG = "LinkZoneTool";
    public static final int WIFI_MODE_OFF = 0;
    public static final int WIFI_MODE_ON = 1;
    public static final int WIFI_MODE_AUTO = 2;

    public static final String KEY_AUTO_ENABLE_WIFI_TIMES_LOCATION = "auto_enable_wifi_times_location";

    public static final String KEY_AUTO_ENABLE_WIFI_TIMES_PLAN = "auto_enable_wifi_times_plan";

    public static final String KEY_AUTO_DISABLE_WIFI_TIMES = "auto_disable_wifi_times";

    public static final String KEY_SAVED_TRAFFIC_RX = "saved_traffic_by_linkzone_rx";
    public static final String KEY_SAVED_TRAFFIC_TX = "saved_traffic_by_linkzone_tx";
    private static final String AUTH_COMP_PACKAGE = "org.zx.AuthComp";

    /**
     * startLocating replaces both fields on every call, and stopLocating stops the client only
     * when both are set.
     */
    private static LocationClient locationClient = null;
    private static LocationReceiver locationReceiver = null;

    // 密度
    public static float screenDensity = 1.5f;

    /**
     * Returns the first unused name made of the R.string.locale text X plus a counter that starts
     * at 1, checking every stored location each round. With stored names X1 and X2 it returns X3;
     * with a null or empty list it returns X1 at once.
     */
    public static String generateLocationName(Context ctx) {
        int name_num = 1;
        ArrayList<LocationBean> ret_list = LocationSql.getAllLocations(ctx
                .getContentResolver());
        Log.i(TAG, "getLocationName() ");
        while (true) {
            String str = ctx.getResources().getString(R.string.locale)
                    + name_num;
            Log.i(TAG, "str is:" + str);
            if (ret_list != null && ret_list.size() > 0) {
                int i = 0;
                for (LocationBean loc : ret_list) {
                    Log.i(TAG, "loctionBean.locationName:" + loc.locationName);
                    if (loc.locationName != null && loc.locationName.equals(str)) {
                        break;
                    } else {
                        i++;
                    }
                }
                // i reaches the list size only when no break happened, meaning no stored name
                // equals str; stored names that are null never match.
                if (i == ret_list.size()) {
                    Log.i(TAG, "NEW locationName :" + str);
                    return str;
                }
            } else {
                // 当数据库中没有存储地点数据时，则创建
                return str;
            }

            name_num++;
        }
    }// generateLocationName

    /**
     * Takes a byte count and picks the largest unit among M, G and T (powers of 1024) whose whole
     * part is at least 1, with one decimal place. For example, 1572864 gives 1.5 M and 3221225472
     * (3 × 1024³) gives 3.0 G.
     */
    public static String formatTrafficSize(long traffic) {
        StringBuffer buffer = new StringBuffer();
        DecimalFormat df = new DecimalFormat("0.0");// 格式化小数
        int t = (int) (traffic / 1024 / 1024 / 1024);
        int tt = (int) (traffic / 1024 / 1024 / 1024 / 1024);
        if (tt > 0) {
            buffer.append((df.format(traffic / 1024.0 / 1024.0 / 1024.0 / 1024.0)));// 返回的是String类型的
            buffer.append(" T");
        } else if (t > 0) {
            buffer.append(df.format(traffic / 1024.0 / 1024.0 / 1024.0));
            buffer.append(" G");
        } else {
            buffer.append(df.format(traffic / 1024.0 / 1024.0));
            buffer.append(" M");
        }
        // Zero, or any value small enough to round to 0.0, is shown as "0 M".
        if (buffer.toString().equals("0.0 M")) {
            return "0 M";
        } else
            return buffer.toString();
    }

    /**
     * Starts a Baidu LocationClient request for bd09ll coordinates and address text, with a 5000
     * ms scan interval. A new LocationReceiver carries the callback and type, and it stops the
     * client after its first result. Each call overwrites both static fields, so stopLocating only
     * affects the latest pair.
     */
    public static void startLocating(Context ctx,
            PlaceSelectListener callback, int type) {

        // 创建定位服务，context : Activity或者 applicationContext
        locationClient = new LocationClient(ctx);
        // 监听函数
        locationReceiver = new LocationReceiver(callback, locationClient, type);
        // 注册监听函数
        locationClient.registerLocationListener(locationReceiver);

        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        // 设置返回的定位结果坐标系
        int span = 5000;
        option.setScanSpan(span);// 设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(true);// 设置是否需要地址信息
        locationClient.setLocOption(option);

        locationClient.start();// 开始定位

    }

    /**
     * Does nothing when either static field is null, for example before any startLocating call.
     */
    public static void stopLocating() {
        if (locationClient != null && locationReceiver != null) {
            Log.d("LinkZoneTool", "stopGetLocation");
            locationClient.unRegisterLocationListener(locationReceiver);
            locationClient.stop();
            locationClient = null;
        }
    }

    /**
     * Locale.equals compares language, country and variant, so only zh, zh_CN and zh_TW match;
     * zh_HK returns false.
     */
    public static boolean isChineseLocale(Context ctx) {
        Locale locale = ctx.getResources().getConfiguration().locale;
        return (locale.equals(Locale.CHINESE) || locale.equals(Locale.CHINA) || locale.equals(Locale.TAIWAN));
    }

    /**
     * Reads the default display's metrics so that later reads of screenDensity see the real value
     * instead of the 1.5 default.
     */
    public static void readScreenDensity(Activity act) {
        DisplayMetrics metrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenDensity = metrics.density;
        Log.i(TAG, "[onCreate] DENSITY = " + screenDensity);
    }

    /**
     * Exact, case-sensitive match against three SSIDs. A null SSID gives false, and an SSID still
     * wrapped in quotes does not match, so callers need the form that unquoteString returns.
     */
    public static boolean isCmccNetwork(String ncSsid) {
        if ("CMCC".equals(ncSsid)) {
            return true;
        } else if ("CMCC-EDU".equals(ncSsid)) {
            return true;
        } else if ("CMCC-AUTO".equals(ncSsid)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isChinaNetNetwork(String ncSsid) {
        if ("ChinaNet".equals(ncSsid)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null argument becomes the word null in quotes, because of string concatenation.
     */
    public static String quoteString(String str) {
        return "\"" + str + "\"";
    }

    /**
     * Strips one pair of quotes only when both ends are quotes and the length is over 1. A quoted
     * abc becomes abc, a pair of bare quotes becomes an empty string, and a single quote character
     * comes back unchanged.
     */
    public static String unquoteString(String str) {
        if (str == null)
            return null;

        int len = str.length();
        if (len > 1 && str.charAt(0) == '"' && str.charAt(len - 1) == '"') {
            return str.substring(1, len - 1);
        }
        return str;
    }

    /**
     * Returns the first writable storage root, or null. From API 14 the removable directory is
     * tried before the virtual one; older versions try three fixed mount paths in order, each
     * probed with a test file.
     */
    public static String findSdCardPath(Context mCtx) {
        if (Build.VERSION.SDK_INT >= 14) {
            zte.com.wilink.cloud.StorageVolumeHelper spf = new zte.com.wilink.cloud.StorageVolumeHelper(mCtx);
            String p1 = spf.getVirtualStorageDirectory();
            String p2 = spf.getRemovableStorageDirectory();
            if (p2 != null && isPathWritable(p2)) {
                return p2;
            } else if (p1 != null && isPathWritable(p1)) {
                return p1;
            }
        } else {
            if (isPathWritable("/mnt/sdcard")) {
                return "/mnt/sdcard";
            } else if (isPathWritable("/mnt/sdcard-ext")) {
                return "/mnt/sdcard-ext";
            } else if (isPathWritable("/mnt/sdcard2")) {
                return "/mnt/sdcard2";
            }
        }

        return null;
    }

    /**
     * Creates a file named after the current time in milliseconds and deletes it. The result is
     * true only if createNewFile succeeded; an existing file of that name or an IOException gives
     * false.
     */
    public static boolean isPathWritable(String path) {
        long tt = new Date().getTime();
        String test_file = path + "/" + tt + ".test";
        boolean ret = false;
        File f = new File(test_file);
        try {
            ret = f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        f.delete();
        Log.i("test", "isPathAvailable,path:" + path + ", res:" + ret);
        return ret;
    }

    /**
     * Does nothing for null or for a bitmap that is already recycled.
     */
    public static void recycleBitmap(Bitmap bm) {
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
        }
    }

    /**
     * Scans the installed packages (flags 0) and stops at the first one whose name equals
     * AUTH_COMP_PACKAGE.
     */
    public static boolean isAuthCompInstalled(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        List<PackageInfo> packageList = pm.getInstalledPackages(0);
        boolean hasInstall = false;
        for (PackageInfo pi : packageList) {
            if (pi.packageName.equals(AUTH_COMP_PACKAGE)) {
                hasInstall = true;
                break;
            }
        }

        return hasInstall;
    }

    public static String getServiceStatus(Context context) {
        return new LinkZoneService().getCurrentLacCid(context);
    }

    /**
     * 将字符串转换为整数列表
     * 
     * @param str
     * @return
     */
    public static int[] parseIntList(String str) {
        // Each comma-separated token is parsed, so "1,2,3" gives {1,2,3}. An empty string, spaces
        // or any non-numeric token throws NumberFormatException.
        String[] tokens = str.split(",");
        int[] data = new int[tokens.length];
        for (int i = 0; i < tokens.length; ++i) {
            data[i] = Integer.valueOf(tokens[i]);
        }
        return data;
    }

    /**
     * Inverse of parseIntList: {1,2,3} becomes "1,2,3", and an empty array gives an empty string.
     */
    public static String joinIntList(int[] list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.length; i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(String.valueOf(list[i]));
        }
        return sb.toString();
    }
    
    /**
     * 值为1的元素转换为-1，其余为0
     * 
     * @param list
     * @return
     */
    public static int[] toSignList(int[] list) {
        // Example: {1,2,0} becomes {-1,0,0}.
        int[] ret = new int[list.length];
        for (int i = 0; i < list.length; ++i) {
            if (list[i] == 1) {
                ret[i] = -1;
            } else {
                ret[i] = 0;
            }
        }
        return ret;
    }

    /**
     * 按元素相加，长度不同时抛出异常
     * 
     * @param list1
     * @param list2
     * @return
     */
    public static int[] addIntArrays(int[] list1, int[] list2) {
        int[] ret = new int[list1.length];
        if (list1.length != list2.length) {
            throw new IllegalArgumentException("list1 size:" + list1.length + ";list siz:" + list2.length);
        }
        for (int i = 0; i < list1.length; ++i) {
            ret[i] = list1[i] + list2[i];
        }
        return ret;
    }

    /**
     * Merges two lists of equal length. For trafficType 0 each result is the new value, minus 1
     * where the old value was 1. For any other type the result is old plus new, except that old
     * values of 1 add 0. With old "1,2,0" and new "3,4,5" the result is "2,4,5" for type 0 and
     * "3,6,5" otherwise.
     */
    public static String mergeTrafficLists(String oldStr, String newStr, int trafficType) {
        int[] oldList = parseIntList(oldStr);
        int[] negativeList = toSignList(oldList);
        int[] newList = parseIntList(newStr);

        int[] ret;
        if (trafficType == 0) {
            ret = addIntArrays(negativeList, newList);
        } else {
            ret = addIntArrays(addIntArrays(oldList, negativeList), newList);
        }
        Log.i(TAG, "old:"+joinIntList(oldList)+" negative:"+joinIntList(negativeList)+" newList:"+joinIntList(newList)+" ret:"+joinIntList(ret));

        return joinIntList(ret);
    }

    /**
     * Returns 2 on Monday to Friday from 08:00 to 17:59 local time, because hours 8 through 17
     * pass, and 1 otherwise. Wednesday 17:30 gives 2, while Wednesday 18:00 and Saturday 10:00
     * give 1.
     */
    public static int getContextualType() {
        int period = 1;
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        if (hour >= 8 && hour <= 17
                && dayOfWeek != Calendar.SATURDAY
                && dayOfWeek != Calendar.SUNDAY) {
            period = 2;
        }

        Log.d(TAG, "getContextualTypeByTime type = " + period);
        return period;
    }

    /**
     * Compares the class's fully qualified name with the class name of each running service,
     * asking for up to Integer.MAX_VALUE entries.
     */
    private static boolean isServiceRunning(Class<?> service, Context context) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo runningService : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(runningService.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断应用程序是否在前台运行
     */
    public static boolean isAppInForeground(Context context) {
        // 判断服务是否开启
        if (isServiceRunning(OneKeyLinkWindow.class, context)) {
            // A running OneKeyLinkWindow service counts as foreground even when no activity of the
            // app is on top.
            return true;
        }
        // 判断程序是否在栈顶
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // A null or empty task list means false; getRunningTasks is queried separately for each
        // check and for the lookup.
        if (am.getRunningTasks(1) == null || am.getRunningTasks(1).size() == 0) {
            return false;
        }
        ActivityManager.RunningTaskInfo runningTaskInfo = am.getRunningTasks(1).get(0);
        if (runningTaskInfo == null) {
            return false;
        }
        ComponentName baseActivity = runningTaskInfo.baseActivity;
        if (baseActivity == null) {
            return false;
        }
        // The hard-coded package name equals the Java package these classes are declared in.
        return baseActivity.getPackageName().equals("zte.com.wilink");
    }

}
