/*
 * Front object for a LAN scan. start checks Wi-Fi, resets per-scan state and sends RUN to a
 * ScanController thread; stop sends it STOP. The controller reports back through a ResultHandler
 * bound to the main looper, which calls the listener and updates the result fields here. The
 * scanning flag gates start, stop and ResultHandler's processing. Helpers check the Wi-Fi link,
 * map a MAC prefix to a vendor from a bundled properties resource, send wake-on-LAN to a device
 * list and read the Wi-Fi MAC.
 */
package com.miderio.netscan;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;

import zte.com.wilink.R;

//提供工具方法，判断设备状态，获取设备厂商、解析设备MAC地址、发送WOL

public final class NetworkScanner {

	public final String version = "1"; 
	
	/**
	 * Message codes: the notify codes and REFRESHUI go from the controller thread to
	 * ResultHandler; RUN and STOP go to ScanHandler, which also receives PING_DONE and PING_FAIL.
	 */
	public static final int INFO_NOTIFY   = 1;
	public static final int SELF_NOTIFY   = 2;
	public static final int DEVICE_NOTIFY = 3; // 用于最终的设备列表显示
	public static final int STOP_NOTIFY   = 902;
	public static final int ERROR_NOTIFY  = 908;
	public static final int RUN 		  = 901;
	public static final int STOP          = 900;
	public static final int REFRESHUI     = 903;
	public static final int PING_DONE     = 905;
	public static final int PING_FAIL     = 907;

	public Context context = null;
	/**
	 * Set by ResultHandler from INFO_NOTIFY and SELF_NOTIFY; cleared at each start.
	 */
	HostInfo gatewayResult = null;
	HostInfo phoneResult = null;

	private int pending = 0;
	/**
	 * ScanHandler wakes and then clears this list at each RUN; ResultHandler flags an entry found
	 * when indexOf locates a Device equal to a reported host.
	 */
	public ArrayList devices;
	/**
	 * HostInfo results kept across scans once idle is false; removeStale trims them at each start.
	 */
	public ArrayList foundHosts;

	boolean scanning = false;//为ture表示正在扫描中
	/**
	 * ResultHandler clears this on STOP_NOTIFY or ERROR_NOTIFY; while it is false, ScanHandler
	 * also reads the ARP table and ResultHandler collects foundHosts.
	 */
	boolean idle = true;

	private static Properties vendorProps = null;
	private ScanController controller = null;
    /**
     * Bound to the main looper, so listener callbacks run on that thread.
     */
    private Handler handler;
    //传递扫描到的结果供调用者使用
    ScanListener listener = null;
    
    public final Handler getHandler() {
		return handler;
	}
    
    public final boolean isIdle() {
		return idle;
	}

	/** The first scan since start-up probes every device; later ones skip those the ARP table already held. */
	public final boolean isFullScan() {
		return idle;
	}

	NetworkScanner() {

		devices = new ArrayList();
		foundHosts = new ArrayList();

		// The vendor cache is static, so constructing a scanner forces the next lookupVendor to
		// reload the resource.
		vendorProps = null;

		handler = new ResultHandler(this, Looper.getMainLooper());
	}
	
	/**
	 * Drops entries whose timestamp is at least 15000 ms behind now; i is stepped back after a
	 * removal so the element shifted into slot i is checked too.
	 */
	private void removeStale() {
		long now = System.currentTimeMillis();
		for (int i = 0; i < foundHosts.size(); ++i) {
			long dif = now - ((HostInfo) foundHosts.get(i)).timestamp;
			if (dif >= 15000) {
				foundHosts.remove(i);
				--i;
			}
		}
	}

	/**
	 * Returns false and changes nothing when Wi-Fi is not connected or a scan is already running.
	 * Otherwise it resets per-scan state, creates and starts a controller only if none exists,
	 * waits for its handler, and queues RUN.
	 */
	public final boolean start(ScanListener paramListener) {
		if (isWifiConnected()) {
			System.out.println("--YN--Start" + scanning);
			if (scanning == false) {
			    NetScanner.getInstance().setStopping(false);					
				pending = 0;
				listener = paramListener;
				gatewayResult = null;
				phoneResult = null;
				scanning = true;

				removeStale();
			
				if (controller == null) {
					controller = new ScanController("ScanIP's Main Thread");
					controller.start();
				}
				// The controller's handler is created inside its run, so without this wait
				// getHandler could still return null.
				controller.waitReady();
				controller.getHandler().sendMessage(controller.getHandler().obtainMessage(RUN));
				return true;
			}
		}
		return false;
	}

	/**
	 * Only acts while scanning. reset runs at once rather than on STOP_NOTIFY, so a following
	 * start builds a fresh controller while the old one shuts down.
	 */
	public final void stop() {
		System.out.println("--YN--scan stop" + scanning);
		if (scanning) {
			System.out.println("--YN--scan stop" + controller);
			if (controller != null) {
				controller.waitReady();
				controller.getHandler().sendMessage(controller.getHandler().obtainMessage(STOP));
			}
			reset();
		}
	}

	final void reset() {
		scanning = false;
		controller = null;
	}

	/**
	 * True only when the active network is Wi-Fi and the connection info yields both a BSSID and
	 * an SSID; each failing check prints the same message.
	 */
	public static final boolean isWifiConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) NetScanner.getInstance().getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
		if (netInfo == null || netInfo.getType() != ConnectivityManager.TYPE_WIFI) {
			System.out.print("WiFi is not active.");
			return false;
		}
		WifiManager wifiManager;
		WifiInfo wifiInfo;
		String str;
		
		str = null;				
		wifiManager = (WifiManager) NetScanner.getInstance().getContext().getSystemService(Context.WIFI_SERVICE);
		wifiInfo = wifiManager.getConnectionInfo();
		
		if (wifiInfo != null && wifiInfo.getBSSID() != null)
		    str =wifiInfo.getBSSID().toUpperCase(Locale.US);
		if (str == null) {
			System.out.print("WiFi is not active.");
			return false;
		}
		
		str = null;		
		wifiManager = (WifiManager) NetScanner.getInstance().getContext().getSystemService(Context.WIFI_SERVICE);
		wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo != null)	str = wifiInfo.getSSID();
		if (str == null) {
			System.out.print("WiFi is not active.");
			return false;
		}
		
		return true;
	}

	/**
	 * Takes characters 0-1, 3-4 and 6-7 of a separated MAC such as AA:BB:CC:DD:EE:FF to form the
	 * key AABBCC. The resource loads once, under this instance's lock, into the static cache. If
	 * loading fails, null is returned and the empty Properties stays cached, so later lookups
	 * return null without reloading.
	 */
	public final String lookupVendor(String paramString) {

		String vendor = null;
		try {
			if ((paramString != null) && (paramString != "")
					&& (paramString.length() >= 8)) {
				synchronized (this) {
					if (vendorProps == null) {
						vendorProps = new Properties();
						InputStream ins = null;
						try {
							ins = NetScanner.getInstance().getContext().getResources().openRawResource(R.raw.ethouissrc);

							vendorProps.load(ins);
						} catch (Exception ex) {
							ex.printStackTrace();
							return null;
						} finally {
							if (ins != null) {
								try {
									ins.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
					String oui = paramString.substring(0, 2)
							+ paramString.substring(3, 5)
							+ paramString.substring(6, 8);
					vendor = vendorProps.getProperty(oui);
					if (vendor != null) {
						// Properties.load reads bytes as ISO 8859-1, so re-encoding with that
						// charset and decoding as UTF-8 restores names stored as UTF-8 in the
						// resource.
						vendor = new String(vendor.getBytes("ISO8859-1"),"utf-8");
					}

				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return vendor;
	}

	

	/**
	 * Uses one sender for every Device's ip and mac; an exception ends the loop early, and the
	 * sender is closed whenever it was created.
	 */
	public static void wakeAll(ArrayList devices) {

		WakeOnLanSender wol = null;
		try {
			wol = new WakeOnLanSender();
			for (int i = 0; i < devices.size(); ++i) {
				Device dvc = (Device) devices.get(i);
				wol.wake(dvc.ip, dvc.mac);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (wol != null) wol.close();
	}

	/**
	 * Returns null when there is no connection info; otherwise the MAC is upper-cased in the US
	 * locale.
	 */
	public static String getWifiMac() {
		
		String str = null;
		WifiManager wm = (WifiManager) NetScanner.getInstance().getContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifi = wm.getConnectionInfo();
		if(wifi != null)
             str = wifi.getMacAddress().toUpperCase(Locale.US);
		return str  ;
	}

}
