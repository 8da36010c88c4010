package com.miderio.netscan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

final class ConnectivityReceiver extends BroadcastReceiver {
	final WifiScanner scanner;
	ConnectivityReceiver(WifiScanner pRef)
	{
		this.scanner = pRef;
	}

	/**
	 * Only the Wi-Fi state CONNECTED matters. Every such broadcast repeats the whole setup,
	 * replacing the scan receiver and the pending scan task.
	 */
	public final void onReceive(Context context, Intent intent) 
	{
        ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        
        // The enum state is compared through its name, CONNECTED.
        String	wifiAvailable = wifiInfo.getState().toString();
	
		if (wifiAvailable.equals("CONNECTED"))
		{
			scanner.captureConnectedBssid();
			
			// Restart scanning
			NetScanner.getInstance();
			scanner.wifiManager = (WifiManager)NetScanner.getContext()
									    .getSystemService(Context.WIFI_SERVICE);
			if (scanner.scanReceiver != null)
			{
				try
				{
					NetScanner.getContext().unregisterReceiver(scanner.scanReceiver);
				}
				catch (IllegalArgumentException e)
				{
					// Not registered at the moment
				}
			}
			if (scanner.wifiManager.isWifiEnabled())
			{
				scanner.scanReceiver = new ScanResultsReceiver(scanner); 
			}
			NetScanner.getInstance();
			NetScanner.getContext().registerReceiver(scanner.scanReceiver,
									new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
			// Start the first scan
			if (scanner.wifiManager != null)
				scanner.wifiManager.startScan();

			// Keep scanning periodically until monitoring stops
			scanner.handler.removeCallbacks(scanner.scanTask);
			scanner.handler.postDelayed(scanner.scanTask, scanner.scanIntervalMs);
			// stopMonitoring removes the posted task only while this flag is true.
			scanner.scanning = true;					    		
		}
	}
}
