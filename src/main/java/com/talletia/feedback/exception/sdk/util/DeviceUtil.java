/*
 * Static helpers that read device and network state through Android system services, build a
 * numeric device id, measure time relative to SdkConfig.baseTime, and handle gzip for request and
 * response bodies. The helpers share no state; each takes what it needs from its arguments or from
 * SdkConfig.
 */
package com.talletia.feedback.exception.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.talletia.feedback.exception.sdk.SdkConfig;
import com.talletia.feedback.exception.sdk.ZteLogger;
import com.talletia.feedback.exception.sdk.comm.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;

/**
 * 取设备信息的工具类
 */
public class DeviceUtil {

	/**
	 * 查看网络可用性
	 * 
	 * @return true可以使用，false不可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// True whenever an active network exists; whether it is actually connected is not checked.
		if (cm != null) {
			// 获取NetworkInfo对象
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			// 判断NetworkInfo对象是否为空,也就是判断手机是否连接到了互联网
			return networkInfo != null;
		}

		return false;
	}

	/**
	 * 统计字符串中的字符出现的次数
	 * 
	 * @param str
	 *            被统计的字符串
	 * @param ch
	 *            要统计的字符
	 * @return 出现次数
	 */
	public static int countChar(String str, String ch) {
		int count = 0;
		for (int i = 0; i < str.length(); i++) {
			// Each one-character slice is compared with ch, so a ch of any other length counts 0.
			if (str.subSequence(i, i + 1).equals(ch)) {
				count++;
			}

		}
		return count; // 返回出现次数
	}

	/**
	 * 取当前秒数-基础秒数
	 */
	public static String currentTimeSeconds() {
		// Example: 1000 seconds after SdkConfig.baseTime gives "1000"; the division drops the
		// milliseconds.
		long t = new Date().getTime() / 1000 - SdkConfig.baseTime;
		return "" + t;
	}

	/**
	 * 将设备id转换为十六进制字符串，出错时使用缺省id
	 * 
	 * @param id
	 *            设备id
	 * @return 十六进制字符串
	 */
	public static String toHexId(String id) {
		String hexid = "";
		try {
			// An empty or null id throws here and falls through to the default below.
			char ch = id.charAt(0);
			if ((ch >= 'A' && ch <= 'F') || (ch >= 'a' && ch <= 'f')) { // 首字符为十六进制字母
				// A hex id is cut to its first 14 digits, which keeps it below 2^56 so that adding
				// 2000000000000000000 stays under Long.MAX_VALUE. A later character that is not
				// hex throws and leads to the default.
				if (id.length() >= 15) {
					id = id.substring(0, 14);
				}
				long newid = 2000000000000000000L + Long.parseLong(id, 16);
				hexid = Long.toHexString(newid);
			} else {
				// A decimal id is cut to 15 digits and offset by 1000000000000000000. For example,
				// "123456789012345" becomes the hex of 1000123456789012345. The two offsets keep
				// decimal and hex ids in separate ranges, and a hex letter after a leading digit
				// throws.
				if (id.length() >= 16) {
					id = id.substring(0, 15);
				}
				long newid = 1000000000000000000L + Long.parseLong(id);
				hexid = Long.toHexString(newid);
			}
		} catch (Exception ex) {
			// The fallback parses Config.defaultDeviceId as a decimal and adds the decimal offset,
			// which gives the hex of 1000999999999999999 for its current value. A value that does
			// not parse would throw out of this method.
			hexid = Long.toHexString(Long.parseLong(Config.defaultDeviceId + "") + 1000000000000000000L);// 缺省值
		}
		return hexid;
	}

	/**
	 * 获取BSSID
	 * 
	 * @return BSSID
	 */
	public static String getBssid(Context context) {
		android.net.wifi.WifiManager wifi_service = (android.net.wifi.WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Each call asks the platform for a new scan before reading the current connection.
		wifi_service.startScan();
		android.net.wifi.WifiInfo wifiinfo = wifi_service.getConnectionInfo();// 获取当前WiFi信息
		String MAC = "";
		// Returns an empty string when the BSSID is null, such as when no access point is
		// connected.
		if (wifiinfo.getBSSID() != null) {
			MAC = wifiinfo.getBSSID(); // BSSID包含所连接的无线网络基站MAC地址
		}
		return MAC;
	}

	/**
	 * 获取屏幕尺寸
	 * 
	 * @return 宽x高
	 */
	public static String getScreenSize(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		return width + "x" + height;
	}

	/**
	 * 获取mac地址
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * 程序是否在前台运行
	 * 
	 * @return true在前台，false后台
	 */
	public static boolean isAppInForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE); // 获得ActivityManager服务的对象
		String app_pack_name = context.getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses(); // 获得运行时的运行程序列表
		boolean isForegroundApp = false;
		if (list != null) // 判断运行程序不为空
		{
			for (ActivityManager.RunningAppProcessInfo appProcess : list) {
				// Only a process whose name equals the package name can match, so other processes
				// of the app are not considered.
				if (appProcess.processName.equals(app_pack_name) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) { // 本程序的进程且处于前台
					isForegroundApp = true;
					break;
				}
			}
		}
		return isForegroundApp;
	}

	/**
	 * 取活动的activity名字
	 */
	public static String getRunningActivityName(Context context) {
		String contextString = context.toString();
		String rtn = "";
		try {
			// A context string such as "a.b.MainActivity@1f2e" yields "MainActivity". With no "@",
			// or with the last dot after it, substring throws and the empty string is returned.
			rtn = contextString.substring(contextString.lastIndexOf(".") + 1, contextString.indexOf("@"));
		} catch (Exception ex) {
			ZteLogger.info("getRunningActivityName error " + ex.toString());
		}
		return rtn;
	}

	/**
	 * 取应用当前网络类型
	 */
	public static String getNetworkType(Context context) {

		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wiFiNetwork = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileNetwork = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Wi-Fi wins when both are connected, and "Not" is returned when neither is.
		if (wiFiNetwork != null && wiFiNetwork.getState() == NetworkInfo.State.CONNECTED) {
			return "Wifi";
		} else if (mobileNetwork != null && mobileNetwork.getState() == NetworkInfo.State.CONNECTED) {
			return "DataConnection";
		} else {
			return "Not";
		}

	}

	/**
	 * 读取stream
	 * 
	 * @throws IOException
	 */
	public static String readStream(InputStream inputStream) throws IOException {
		byte[] bytes = new byte[1024];
		ByteArrayOutputStream bais = new ByteArrayOutputStream();
		int i;
		while ((i = inputStream.read(bytes)) != -1) {
			bais.write(bytes, 0, i);
		}
		// Closes the caller's stream after reading to the end, and decodes the bytes with the
		// default charset.
		inputStream.close();
		return new String(bais.toByteArray());
	}

	/**
	 * 设置http gzip处理
	 */
	public static void setGzipEntity(Context base, String requestEn, HttpPost httpPost) {
		try {
			byte[] bb = requestEn.getBytes("UTF-8");
			// The header is set only above the platform's minimum gzip size, the same threshold
			// getCompressedEntity uses to decide whether to compress.
			if (requestEn.length() > AndroidHttpClient.getMinGzipSize(base.getContentResolver())) {
				httpPost.setHeader("Content-Encoding", "gzip");
			}
			httpPost.setEntity(AndroidHttpClient.getCompressedEntity(bb, base.getContentResolver()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * HTTP 返回结果的读取
	 */
	public static String readResponse(HttpResponse httpResponse) {
		String response = null;
		if (httpResponse != null) {
			try {
				// getUngzippedContent unpacks a gzip-encoded entity and otherwise returns the raw
				// stream. On IOException the result stays null, as it does for a null response.
				response = DeviceUtil.readStream(AndroidHttpClient.getUngzippedContent(httpResponse.getEntity()));
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return response;
	}
}
