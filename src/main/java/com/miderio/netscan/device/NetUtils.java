/*
 * Collects shared static state and helpers for the device screens: router, local and user values
 * that are set and read across the app, storage keys and display texts, the scanning flag that
 * click listeners check, IPv4 and MAC formatting, a timestamp string, and a toast helper. Toasts
 * travel from any calling thread through ToastPoster and ToastShowTask to the main looper, where
 * one shared Toast object is reused.
 */
package com.miderio.netscan.device;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.miderio.netscan.NetScanner;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Calendar;
import java.util.Enumeration;

public final class NetUtils 
{
	private static String routerIp = null;
	private static String routerName = null;
	private static String routerMac = null;
	
	private static String localIp = null;
	private static String localMac = null;

	private static String userName = null;
	private static String userPin = null;

	public static String noWifiMessage = "当前没有连接WiFi";

	public static String deviceIpKey = "Device_IP";
	public static String deviceMacKey = "Device_MAC";
	public static String deviceNameKey = "Device_Name";
	public static String deviceTimeKey = "Device_Time";

	public static String unsetText = "未设置";
	public static String trustText = "信任";
	public static String disabledText = "禁用";
	public static String onlineText = "在线";
	public static String offlineText = "离线";
	public static String limitedText = "限速";

	public static String unnamedDeviceText = "未命名设备";
	public static String unknownVendorText = "未知厂商";
	
	public static String defaultIconName = "ic_generic";

	public static String userNameKey = "User_Name";
	public static String userPinKey = "User_pin";
	public static String userSaveKey = "User_Save";
	public static String routerNameKey = "Router_Name";
	public static String routerMacKey = "Router_Mac";
	public static String routerIpKey = "Router_Ip";

	public static int grayColor = Color.rgb(128, 128, 128);

	/**
	 * Built once when the class loads, from the external storage root plus a fixed file name.
	 */
	public static final String apkPath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/HomeNetKeeper.apk";

	public static int CODE_1000 = 1000;
	public static int CODE_1001 = 1001;
	public static int CODE_1002 = 1002;
	public static int CODE_1003 = 1003;

	/**
	 * While true, the detail, icon and setting listeners show a toast and ignore the tap.
	 */
	public static boolean scanning = false;
	public static int CODE_0 = 0;
	public static int CODE_1 = 1;
	public static int CODE_2 = 2;
	public static int CODE_3 = 3;
	public static int CODE_4 = 4;
	public static int CODE_5 = 5;

	public static String okText = "OK";

	/**
	 * Reads the int least significant byte first: 0x0101A8C0 gives 192, 168, 1, 1, so the result
	 * is 192.168.1.1.
	 */
	public static String intToIp(int i) {

		String header = "";
		String seg;
		for (int k = 0; k < 4; k++) {
			// Shift binds tighter than the mask, so each byte is taken after shifting; the mask
			// also drops the sign bits of negative values.
			seg = (i >> k * 8 & 0xFF) + ".";
			header += seg;
		}
		// Drops the dot left after the fourth segment.
		return header.substring(0, header.length() - 1);
	}

	/**
	 * Returns the first non-loopback IPv4 address found across all interfaces in enumeration
	 * order, or null if none exists or listing fails.
	 */
	public static Inet4Address getLocalAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						if (inetAddress instanceof Inet4Address) {
							System.out.println("GPF: inetAddress:"
									+ inetAddress.getHostAddress().toString());
							return (Inet4Address) inetAddress;
						}
					}
				}
			}
		} catch (SocketException e) {
			Log.e("ServerActivity", e.toString());
		}
		return null;
	}

	/**
	 * 获取设备的mac地址
	 * 
	 * @param ia
	 *            InetAddress
	 * @return mac字符串
	 * @throws SocketException
	 */

	public static String[] getMacAddress(InetAddress ia) throws SocketException {
		// mac数组
		byte[] mac = NetworkInterface.getByInetAddress(ia).getHardwareAddress();
		// mac字符串
		String[] macs = new String[2];
		// sb collects the colon-separated form for macs[0] and sb2 the plain form for macs[1].
		StringBuffer sb = new StringBuffer();
		StringBuffer sb2 = new StringBuffer();
		for (int i = 0; i < mac.length; i++) {
			if (i != 0) {
				sb.append(":");
			}
			// 字节转换为整数
			int temp = mac[i] & 0xff;
			String str = Integer.toHexString(temp);
			// Adding the int 0 to a one-digit string pads it, so byte 0x0A becomes 0a and six
			// bytes give 17 characters with colons or 12 without.
			sb.append(str.length() == 1 ? 0 + str : str);
			str = str.length() == 1 ? 0 + str : str;
			sb2.append(str);
		}
		macs[0] = sb.toString();
		macs[1] = sb2.toString();
		return macs;
	}

	public static String currentTime() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar months start at zero, hence the added one.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int minute = c.get(Calendar.MINUTE);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		// No field is padded, so five past nine is written as 9:5.
		return year + "-" + month + "-" + day + " " + hour + ":" + minute;
	}

	public static final String[] deviceTypes = { "台式机", "电视机", "笔记本", "PAD",
			"手机", "打印机", "电源", "报警器", "存储", "防火墙", "服务器", "机顶盒", "监控摄像头", "相机", "媒体播放器",
			"投影机", "游戏机" };
	public static final Object lock = new Object();

	/**
	 * Single toast reused by ToastShowTask and touched only from the main thread.
	 */
	static Toast toast = null;

	/**
	 * Bound to the main looper, so toast work posted here runs on the UI thread.
	 */
	static Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Can be called from any thread; the context comes from NetScanner at call time, and a
	 * short-lived thread posts the work to the main handler.
	 */
	public static void showToast(String text) {
		Context context = NetScanner.getInstance().getContext();
		(new Thread(new ToastPoster(text, context))).start();
	}

	public static void setRouterName(String routerName) {
		NetUtils.routerName = routerName;
	}

	public static String getRouterName() {
		return routerName;
	}

	public static void setRouterMac(String routerMac) {
		NetUtils.routerMac = routerMac;
	}

	public static String getRouterMac() {
		return routerMac;
	}

	public static void setLocalIp(String ip) {
		localIp = ip;
	}

	public static String getLocalIp() {
		return localIp;
	}

	public static void setLocalMac(String mac) {
		localMac = mac;
	}

	public static String getRouterIp() {
		return routerIp;
	}

	public static void setRouterIp(String routerIp) {
		NetUtils.routerIp = routerIp;
	}

	public static void setUserName(String userName) {
		NetUtils.userName = userName;
	}

	public static void setUserPin(String userPin) {
		NetUtils.userPin = userPin;
	}

	public static String getUserPin() {
		return userPin;
	}

}
