/*
 * Handles scan steps on the ScanController's looper. RUN reads gateway and phone details from
 * Wi-Fi and DHCP and reports them. It optionally collects ARP-table devices and sends NetBIOS
 * queries across the subnet, then schedules three ArpReader groups through one GroupStarter at
 * 500, 1000 and 2000 ms. PING_DONE and PING_FAIL tell the owning group a worker finished and add
 * to progress; STOP ends the scan.
 */
package com.miderio.netscan;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ScanHandler extends Handler {

	final ScanController controller;

	public ScanHandler(ScanController scanController, Looper looper) {
		super(looper);
		
		controller = scanController;
	}

	public final void handleMessage(Message msg)
	{
		switch (msg.what) {

		case NetworkScanner.RUN:
			controller.startTime = System.currentTimeMillis();
			controller.progress = 0;
			// send wake on lan to previously found devices
			NetworkScanner.wakeAll(NetScanner.getScanner().devices);
			
			// clear previous results
			NetScanner.getScanner().devices.clear();
			// getNetInfo fails only without a BSSID; then ERROR_NOTIFY is sent and this looper is
			// quit, ending the controller thread.
			if (getNetInfo()) {
				// send gw and phone info to UI
				controller.sendMessage(NetworkScanner.INFO_NOTIFY, controller.gatewayInfo);
				controller.sendMessage(NetworkScanner.SELF_NOTIFY, controller.phoneInfo);
				
				// Runs only when the scanner is not idle; each entry other than the gateway with a
				// non-zero MAC becomes a Device in controller.devices.
				if (NetScanner.getScanner().isIdle() == false) {
					// Add mac address who connect to my mobile
					try {
						String line;
						BufferedReader arpReader = new BufferedReader(
								new FileReader("/proc/net/arp"));
						arpReader.readLine(); // skip header
						while ((line = arpReader.readLine()) != null) {
							// Each data line begins with the IP followed by a space; the regex
							// then takes the first MAC-like run of two to six hex pairs on the
							// line.
							int addrEnd = line.indexOf(" ");
							String ipAddress = line.substring(0, addrEnd);
							if( ! ipAddress.equals(controller.gatewayInfo.ip)) { //except gateway
							    Pattern p = Pattern
									.compile("((([0-9,A-F,a-f]{1,2}:){1,5})[0-9,A-F,a-f]{1,2})");
							    Matcher m = p.matcher(line);
							    if (m.find()) {
								   String macAddress = m.group(1);
								   if (macAddress.equals("00:00:00:00:00:00") == false) {
									   Device device = new Device(ipAddress,
											macAddress.toUpperCase(Locale.US));
									   controller.devices.add(device);
								   }
							    }
							}
						}
						arpReader.close();
					} catch (Exception e) {
						System.out.print(e.toString());
					}
				}
				
				//正式进行net bios 广播
				NetbiosQuery ndbs = null;
				try {
					ndbs = new NetbiosQuery();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				String ip;
				// broadip is the gateway's first three octets with the trailing dot, so the
				// queries reach .0 and .255 of that prefix before each target.
				String broadip = controller.gatewayInfo.ip.substring(0,
						controller.gatewayInfo.ip.lastIndexOf(".") + 1);
				try {
					ndbs.sendQuery(broadip + "0");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					ndbs.sendQuery(broadip + "255");
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				for (int j = 0; j < controller.ipList.size(); j++)
				{
					ip = (String) controller.ipList.get(j);
					try {
						ndbs.sendQuery(ip);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (ndbs != null)
					ndbs.close();

				// getNetInfo left progress at 20, so the UI sees 25 after the first NetBIOS round.
				controller.progress += 5;
				controller.sendMessage(NetworkScanner.REFRESHUI, null);

				// 开始ARP探测
				NetScanner.getScanner().devices.clear();
				controller.groupIndex = 0;
				// groupIndex restarts at 0 and every slot is null until GroupStarter fills it; the
				// same starter is posted three times, and each run starts the next group.
				controller.groups = new ArpReader[3];
				GroupStarter GroupStart = new GroupStarter(controller);
			    for (int i = 0; i < 3; ++i) {
					controller.groups[i] = null;
					//当前扫描的是第一组，延时之后启动组扫
					if (i == 0) {
						controller.handler.postDelayed(GroupStart, 500L);
					} else {
						//当前扫描的是第三组，netbios扫描
						if (i == 2) {
							NetbiosQuery ndbsQuery = null;
							try {
								ndbsQuery = new NetbiosQuery();
							} catch (Exception e) {
								e.printStackTrace();
							}							
							for (int j = 0; j < controller.ipList.size(); j++)
							{
								ip = (String) controller.ipList.get(j);
								try {
									ndbsQuery.sendQuery(ip);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if (ndbsQuery != null)
								ndbsQuery.close();
							controller.handler.postDelayed(GroupStart, 2000L);
						} else {
							controller.handler.postDelayed(GroupStart, 1000L);
						}
					}
			    }
			    	
			} else {
				controller.sendMessage(NetworkScanner.ERROR_NOTIFY, null);				
				controller.self.quitLooper();
			}

			break;
		case NetworkScanner.PING_DONE:
			HostScanner task;
			task = (HostScanner) msg.obj;
			task.getOwner().onWorkerDone();
			
			HostInfo foundHost = new HostInfo(task.getHostInfo());
			int progress = controller.progress;
			// Each finished worker adds (int)(15 / total) for its group: a total of 5 adds 3, a
			// total of 254 adds 0.
			float oneProgress = (float)(1.0) / task.getOwner().getTotal();
			progress += (int)(15*oneProgress);
			
			controller.progress = progress;
			
			controller.sendMessage(NetworkScanner.DEVICE_NOTIFY, foundHost);
			
			break;
		case NetworkScanner.PING_FAIL:
			HostScanner task2;
			task2 = (HostScanner) msg.obj;
			task2.getOwner().onWorkerDone();
			
			int progress2 = controller.progress;
			float oneProgress2 = (float)(1.0) / task2.getOwner().getTotal();
			progress2 += (int)(15*oneProgress2);
			controller.progress = progress2;		
			// A failed probe advances progress the same way but sends only a refresh, with no
			// host.
			controller.sendMessage(NetworkScanner.REFRESHUI, null);
			break;
		case NetworkScanner.STOP:
			controller.stopScan();
			break;
		default:
			super.handleMessage(msg);
		}
		// check for possible thread exit after groups have finished
		controller.checkGroups();
	}

	/**
	 * Fills gatewayInfo and phoneInfo from DhcpInfo and WifiInfo, taking the gateway's MAC from
	 * the access point's BSSID. It returns false only when there is no BSSID. On success it builds
	 * the target list and sets progress to 20.
	 */
	private boolean getNetInfo()
	{
		WifiManager wm;
        NetScanner.getInstance();
		wm = (WifiManager) NetScanner.getContext().getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcp = wm.getDhcpInfo();
		WifiInfo wifi = wm.getConnectionInfo();

	    String strDateFormat = "yyyy-MM-dd hh:mm:ss";
	    SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
	    String timeNow = sdf.format(new Date());
	    
		controller.gatewayInfo = new HostInfo();		
		controller.gatewayInfo.ip = Ip4Address.formatAddress(dhcp.gateway);
		controller.gatewayInfo.time = timeNow;
		controller.gatewayInfo.deviceType = 1; // gateway
		controller.gatewayInfo.hostName = "Gateway";
			
		controller.gatewayInfo.mac = wifi.getBSSID();
		
		if (controller.gatewayInfo.mac == null) {
			return false;
		}
		
		controller.gatewayInfo.mac = controller.gatewayInfo.mac.toUpperCase();	
		controller.gatewayInfo.manufacturer   = NetScanner.getScanner().lookupVendor(controller.gatewayInfo.mac);
		
		controller.phoneInfo = new HostInfo();
		controller.phoneInfo.ip = Ip4Address.formatAddress(dhcp.ipAddress);
		controller.phoneInfo.time = timeNow;
		controller.phoneInfo.deviceType = 2; // this phone
		controller.phoneInfo.hostName = "My Phone";
		
		controller.phoneInfo.mac = wifi.getMacAddress().toUpperCase();
		String str = NetScanner.getScanner().lookupVendor(controller.phoneInfo.mac);
		// Falls back to the device's build manufacturer when the MAC prefix has no vendor entry.
		if(str == null)
			str = android.os.Build.MANUFACTURER;
		controller.phoneInfo.manufacturer  = str;

		controller.phoneInfo.model = android.os.Build.MODEL;

		controller.phoneInfo.os = "Android " + android.os.Build.VERSION.RELEASE;

		controller.netmask = new Ip4Address(dhcp.netmask);
		controller.buildIpList();

		controller.progress = 20;
		return true;
	}
}
