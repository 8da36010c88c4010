package com.miderio.netscan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Registers for connectivity changes, and once Wi-Fi is connected records the connected BSSID,
 * scans every scanIntervalMs and rates the connection with a quality value from 1 to 5.
 */
public final class WifiScanner {
	
	List				scanResults			= null;
	WifiManager			wifiManager			= null;
	BroadcastReceiver	scanReceiver		= null;
	boolean				scanning			= false;
	int					scanIntervalMs		= 1500;
	ScanEntry			connectedEntry		= null;	
	ScanEntry			bestCandidate		= null;
	ScanEntry			nearbyCandidate		= null;
	String				connectedBssid 		= null;
	int					estimatedSignal		= 0;
	int					minSignalLevel		= 13;
	int					quality 			= 0;
	
	ScanCallback		listener 			= null;
	Handler				handler				= new Handler();

	Runnable			scanTask = new ScanTask(this);

	private BroadcastReceiver	connectivityReceiver = new ConnectivityReceiver(this);	
	
	/**
	 * The list index is the channel number: index 1 is 2412 MHz and index 14 is 2484 MHz. Slot 0
	 * keeps the indexes aligned, and any frequency not listed gives -1 from indexOf.
	 */
	final ArrayList channelFrequencies = new ArrayList(Arrays.asList(0, 2412, 2417, 2422, 2427, 2432, 
																			   2437, 2442, 2447, 2452, 
																			   2457, 2462, 2467, 2472, 2484));	
	/**
	 * diff is connected RSSI minus the stronger of the two others. For example, -60 against -55
	 * gives -5 and quality 5. A diff of -1 or -2 gives 4, 0 gives 3, 1 or 2 gives 2, and more than
	 * 2 gives 1.
	 */
	final void updateQuality(int connectedRssi, int bestCandidateRssi, int nearbyCandidateRssi)
	{		
		int current = connectedRssi;
        int best    = Math.max(bestCandidateRssi, nearbyCandidateRssi);
        int diff    = current - best;
        if (diff <= -3) {
        	quality = 5;
        }
        else if (diff < 0) {
        	quality = 4;
        }
        else if (diff <= 0) {
        	quality = 3;
        }
        else if (diff > 2) {
        	quality = 1;
        }
        else {
        	quality = 2;
        }
	}

	/**
	 * Only the connectivity receiver is registered here. Scanning starts later on a CONNECTED
	 * broadcast, so listener must be set before that broadcast arrives.
	 */
	public final void startMonitoring(ScanCallback wifiScanResultsCallback)
	{
		// Register the receiver that waits for a Wi-Fi connection
		listener = wifiScanResultsCallback;
		
		IntentFilter connectivityFilter = new IntentFilter();
		connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); //	"android.net.conn.CONNECTIVITY_CHANGE"
		NetScanner.getInstance();
		NetScanner.getContext().registerReceiver(connectivityReceiver, connectivityFilter);
	}
	
	/**
	 * Unregister failures are swallowed. Fields are nulled so a repeated call skips the receivers.
	 * handler and scanTask stay null afterwards, so an instance is single use.
	 */
	public final void stopMonitoring()
	{
		if (scanReceiver != null)
		{
			try	{ 
				NetScanner.getInstance();
				NetScanner.getContext().unregisterReceiver(scanReceiver); 
				scanReceiver = null;
				wifiManager = null;
			}	
			catch (Exception e) { } 
		}

		if (connectivityReceiver != null)
		{
			try	{ 
				NetScanner.getInstance();
				NetScanner.getContext().unregisterReceiver(connectivityReceiver); 
				connectivityReceiver = null;
			}	
			catch (Exception e) { } 
		}

        // This clears the process-wide store shared by every user of ScanResultStore.
        ScanResultStore.getInstance().getResults().clear();
        ScanResultStore.getInstance().getFiltered().clear();		

        // The pending task is removed before handler is dropped, so the self-posting ScanTask
        // chain ends.
        if (scanning)
		{
			handler.removeCallbacks(scanTask);
			scanning = false;
		}
		if (handler != null){ handler = null; }
		if (scanTask != null) { scanTask = null; }
		if (listener != null) { listener = null; }
	}

	/**
	 * Connected means Wi-Fi is enabled and the IP is nonzero. The BSSID is upper-cased with
	 * Locale.US to match ScanEntry BSSIDs. A false return leaves connectedBssid at its earlier
	 * value.
	 */
	public final boolean captureConnectedBssid()
	{
    	boolean			isValid		= false;
		NetScanner.getInstance();
		WifiManager		wifiManager	= (WifiManager)NetScanner.getContext()
										.getSystemService(Context.WIFI_SERVICE);
		NetScanner.getInstance();
	    WifiManager 	mgrWifi		= (WifiManager)NetScanner.getContext()
				                   		.getSystemService(Context.WIFI_SERVICE);					
		WifiInfo		wifiInfo	= mgrWifi.getConnectionInfo();
		// A null connection info counts as IP 0, which means not connected.
		int				ipInt		= (wifiInfo==null) ? 0 : wifiInfo.getIpAddress();
		boolean			connected	= (mgrWifi.isWifiEnabled() && ipInt != 0);
    	
		if (connected)
		{
			if (wifiManager != null)
			{
		    	String	bssid = wifiManager.getConnectionInfo().getBSSID();
		    	if (bssid != null) { bssid = bssid.toUpperCase(Locale.US); }
		    	if (bssid != null)
		    	{
		    		connectedBssid = bssid;
		    		isValid = true;
		    	}
			}
		}

		return isValid;
	}
}
