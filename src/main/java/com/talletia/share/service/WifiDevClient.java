/*
 * Controls the device's Wi-Fi client and hotspot. saveState() takes a snapshot, other methods join
 * networks or run an access point, and restoreState() puts the snapshot back. Client operations go
 * through a WifiAdmin and hotspot operations through a WifiApAdmin, both built on the same
 * WifiManager. The saved fields carry the snapshot from saveState to restoreState, so saveState
 * must run first. Own hotspots are recognised by SSID, either by a plain prefix or by a Base64
 * name whose decoded text starts with one of four two-character prefixes.
 */
package com.talletia.share.service;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Base64;

import com.talletia.share.config.AppConstants;
import com.talletia.share.info.LocalInfo;
import com.talletia.share.log.ShareLogger;

import java.lang.reflect.Method;
import java.util.List;

public class WifiDevClient {
	
	private static final String TAG = "ASWifiDevClient";
	private static final int INVALID_ID = -1;

	private Context context = null;
	
	private WifiManager wifiManager = null;
	
	private WifiAdmin wifiHelper = null;
	
	public WifiApAdmin apHelper = null;
	
	/**
	 * Snapshot taken by saveState(). restoreState() reads these flags to decide which radio to
	 * switch back on.
	 */
	private boolean wifiWasEnabled = false;
	
	private String savedSsid = null;
	
	/**
	 * Stays -1 unless Wi-Fi was on when the state was saved. restoreWifi rejoins by id only when
	 * the id is valid.
	 */
	private int savedNetworkId = INVALID_ID;
	
	private boolean apWasEnabled = false;
	
	private WifiConfiguration savedApConfig = null;

	public WifiDevClient(Context cxt) {
		context = cxt;
		wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		wifiHelper = new WifiAdmin(context, wifiManager);
		apHelper = new WifiApAdmin(context, wifiManager);
	}
	
	/**
	 * Must be called before restoreState(). The network id and SSID are captured only when Wi-Fi
	 * is on. Both radios being on at once is logged as an error but still recorded.
	 */
	public void saveState() {
		ShareLogger.info(TAG, "[saveWifiState] enter");
		
		wifiWasEnabled = wifiHelper.isWifiEnabled();
		apWasEnabled = apHelper.isApEnabled();
		savedApConfig = apHelper.getApConfiguration();
		
		if(wifiWasEnabled) {		
			savedNetworkId = wifiHelper.getNetworkId();
			savedSsid = wifiHelper.getSSID();
            
			ShareLogger.info(TAG, "[saveWifiState] network id = " + savedNetworkId);
			ShareLogger.info(TAG, "[saveWifiState] ssid = " + savedSsid);
		} 
		
		ShareLogger.info(TAG, "[saveWifiState] old wifi enable = " + wifiWasEnabled);
		ShareLogger.info(TAG, "[saveWifiState] old wifi ap enable = " + apWasEnabled);
		if (apWasEnabled && wifiWasEnabled) {
		    ShareLogger.error(TAG, "[saveWifiState] fatel error!wifi is open and ap is open too, it is impossible!");
		}
	}
	
	/**
	 * Restores the hotspot first, then the client Wi-Fi, and each step turns off the other radio
	 * when its own was on. For example, if Wi-Fi was saved on and the hotspot off, the hotspot
	 * ends stopped and Wi-Fi reconnected.
	 */
	public void restoreState() {
		ShareLogger.info(TAG, "[restoreWifiState] enter");
		ShareLogger.info(TAG, "[restoreWifiState] old wifi enable = " + wifiWasEnabled);
		ShareLogger.info(TAG, "[restoreWifiState] old wifi ap enable = " + apWasEnabled);
		
		restoreAp();
		restoreWifi();
	}
	
	/**
	 * When the hotspot was on, Wi-Fi is closed. The hotspot is restarted with the saved
	 * configuration only if it is off or its SSID differs. savedApConfig must be non-null here,
	 * which saveState provides.
	 */
	private void restoreAp() {
		if (!apWasEnabled) {
			ShareLogger.info(TAG, "[restoreWifiAp] old wifi ap is closed");
			stopAp();
		} else {
			closeWifi();
			if (!apHelper.isApEnabled() || !apHelper.getApConfiguration().SSID.equals(savedApConfig.SSID)) {
				stopAp();
				apHelper.startAp(savedApConfig);
			} else {
				ShareLogger.info(TAG, "[restoreWifiAp] wifi ap is as same as saved one!");
			}
		}
	}
	
	/**
	 * Turns Wi-Fi on, leaves any own-hotspot network and then tries to return to the saved
	 * network. If the configured-network list is null, the saved SSID is joined as an open
	 * network. Otherwise the saved network id is re-enabled when it is valid and differs from the
	 * current id.
	 */
	private void restoreWifi() {
		boolean needReJoin = false;
		
		if (!wifiWasEnabled) {
			ShareLogger.info(TAG, "[restoreWifi] old wifi is closed");
			closeWifi();
		} else {
			int currentNetworkId = INVALID_ID;
			int networkIdBeforeAp = savedNetworkId;
			stopAp();
			openWifi();
			disconnectAliveShareWifi();
			
			if (savedSsid != null) {
				String currentWifiSsid = wifiHelper.getSSID();
				if (currentWifiSsid != null && currentWifiSsid.equals(savedSsid)) {
					ShareLogger.info(TAG, "current ssid is as same as saved one!");
				} else {
				    
				    if (wifiManager.getConfiguredNetworks() == null)
				    {
				        // A value wrapped in double quotes loses them before joining, so "Home"
				        // becomes Home.
				        if (savedSsid != null && savedSsid.startsWith("\"") && savedSsid.endsWith("\"")) {
				            savedSsid = savedSsid.substring(1, savedSsid.length() - 1);
				        }
				        joinSsid(savedSsid);
				    }
				    else
				    {
				    	currentNetworkId = wifiHelper.getNetworkId();
				    	// With saved id 5, a current id of 5 needs no action, while a current id
				    	// of 2 leads to joinNetwork(5). A saved id of -1 never triggers a rejoin.
				    	if (currentNetworkId == networkIdBeforeAp) {
							ShareLogger.info(TAG, "same network id");
						} else if (INVALID_ID != networkIdBeforeAp) {
							needReJoin = true;
						}
				    }
				}
			}
			if (needReJoin) {
				joinNetwork(networkIdBeforeAp);
			}
		}
	}
	
	public void startScan()
	{
	    wifiHelper.startScan();
	}

	public void clearScanResults() {
		// Clears the helper's cached list by setting its field directly.
		wifiHelper.scanResults = null;
	}

	public List<ScanResult> getScanResults() {
	    ShareLogger.info(TAG, "getScanResults---enter");
		return wifiHelper.getScanResults();
	}
	
	/**
	 * Wi-Fi is enabled first if it is off, then the configured network with this id is enabled.
	 */
	public void joinNetwork(int networkId) {
		if (!wifiHelper.isWifiEnabled()) {
			wifiHelper.enableWifi();
		}
		
		ShareLogger.info(TAG, "join network id = " + networkId);
		wifiHelper.enableNetwork(networkId);
	}
	
	public void joinSsid(String ssid) {
		if (!wifiHelper.isWifiEnabled()) {
			wifiHelper.enableWifi();
		}
		
		ShareLogger.info(TAG, "join SSID is " + ssid);
		// Joins as an open network with no password.
		wifiHelper.joinNetwork(ssid, AppConstants.SECURITY_NONE);
	}
	
	public void joinWithPassword(String ssid, String password, int type) {
		if (!wifiHelper.isWifiEnabled()) {
			wifiHelper.enableWifi();
		}
		
		wifiHelper.joinNetworkWithPassword(ssid, password, type);
	}
	
	public void disableNetworkAndDisconnect(String ssid) {
		wifiHelper.disableNetworkAndDisconnect(ssid);
	}
	
	/**
	 * Always returns true, since the outcome of starting the hotspot is not checked here.
	 */
	public boolean enableApNetwork(int apType) {
		apHelper.startApOfType(apType);
		return true;
	}
	
	public void stopAp() {
		apHelper.closeAp();
	}
	
	public void openWifi() {
		wifiHelper.enableWifi();
	}
	
	public void closeWifi() {
		wifiHelper.disableWifi();
	}

	public void setScanHandler(final Handler handler) {
	    // A null handler is ignored rather than clearing the current one; clearScanHandler does
	    // the clearing. The connection and AP handler setters behave the same way.
	    if (handler != null) {
	        wifiHelper.setScanHandler(handler);
        }
	}
	
	public void clearScanHandler() {
		wifiHelper.clearScanHandler();
	}

	public void setConnectionHandler(final Handler handler) {
	    if (handler != null) {
	        wifiHelper.setConnectionHandler(handler);
        }
	}
	
	public void clearConnectionHandler() {
		wifiHelper.clearConnectionHandler();
	}

	public void setApHandler(final Handler handler) {
	    if (handler != null) {
	        apHelper.setHandler(handler);
        }
	}
	
	public void clearApHandler() {
	    apHelper.clearHandler();
	}
	
	/**
	 * Starts both Wi-Fi event listening and hotspot monitoring; stopListening() stops both.
	 */
	public void startListening() {
		wifiHelper.startListening();
		apHelper.startMonitoring();
    }

	public void stopListening() {
		wifiHelper.stopListening();
		apHelper.stopMonitoring();
	}
	
	/**
	 * When the hotspot is on, only apEnabled and the hotspot configuration are filled, and
	 * wifiEnabled stays false. Otherwise network states 1 and 3 from the helper count as
	 * connected. In that case the BSSID goes into nickName, and the SSID and the network id are
	 * each copied into both of their paired fields.
	 */
	public WifiStateInfo buildStateInfo() {
		WifiStateInfo info = new WifiStateInfo();
		info.reset();
		info.setApEnabled(apHelper.isApEnabled());
		
		if (apHelper.isApEnabled()) {
			info.setConfig(apHelper.getApConfiguration());
		} else {
			info.setWifiEnabled(wifiHelper.isWifiEnabled());
			int state = wifiHelper.getNetworkState();
			if (3 == state || 1 == state) {
				info.setConnected(true);
				info.setNickName(wifiHelper.getBSSID());
				info.setRawSsid(wifiHelper.getSSID());
				info.setSsid(wifiHelper.getSSID());
				info.setNetworkId(wifiHelper.getNetworkId());
				info.setApNetworkId(wifiHelper.getNetworkId());
			} else {
				info.setConnected(false);
			}
		}
		return info;
	}
	
	/**
	 * Check if the device is connected to an AliveShare access point.
	 *
	 * @return true if connected to an AliveShare access point else false
	 */
	public boolean isConnectedToAliveShareWifiAp()
	{
		boolean result = false ;
		WifiInfo info = wifiManager.getConnectionInfo() ;
		if (info == null)
		{
		    ShareLogger.info(TAG, "WifiInfo is null");
		    return false ;
		}
		
		String ssid = info.getSSID() ;
		if (ssid == null)
	    {
            ShareLogger.info(TAG, "ssid is null");
            return false ;
	    }
		// From API 17, getSSID() wraps a UTF-8 name in double quotes, so the quotes are stripped
		// only on those versions.
		if (LocalInfo.getSdkVersion() >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1
		        && ssid.startsWith("\"") && ssid.endsWith("\""))
		{
		    ssid = ssid.substring(1,ssid.length() -1) ;
		    ShareLogger.info(TAG, "after remove prefix and postfix, SSID = " + ssid);
		}
		// A plain prefix match counts without any decoding.
		if (ssid != null && ssid.startsWith("aliveshare_"))
		{
		    ShareLogger.info(TAG, "[isConnectedToAliveShareWifiAP] is connect to zero share ap!");
            return true ;
		}
		
        // Otherwise the SSID counts only if it Base64-decodes to text starting with one of the
        // accepted prefixes.
        String decryptSsid = decryptSsid(ssid) ;
        if (decryptSsid == null)
        {
            result = false ;
        }
        else
        {
            result = true ;
        }
        ShareLogger.info(TAG, "[isConnectedToAliveShareWifiAP] result = " + result);
	    
		return result;
	}
	
	/**
	 * disconnect wifi network
	 */
	public void disconnectAliveShareWifi() {
		// Acts only when connected to an own hotspot. The network is then forgotten, disabled and
		// the configuration saved.
		ShareLogger.info(TAG, "enter disconnectAliveShareWifiNetwork");
		if (this.isConnectedToAliveShareWifiAp()) {
			int NetworkId = wifiManager.getConnectionInfo().getNetworkId();
			ShareLogger.info(TAG, "disconnectAliveShareWifiNetwork now networkID = " + NetworkId);
			forgetNetwork(NetworkId);
			
	        wifiManager.disableNetwork(NetworkId);
			wifiManager.saveConfiguration();
		}
	}

	/**
	 * Calls a WifiManager method that is not public, through reflection, trying forgetNetwork(int)
	 * and then forget(int). If both fail, the errors are printed and not rethrown.
	 */
	private void forgetNetwork(int networkId) {
		ShareLogger.info(TAG, "[forgetNetwork]  networkID = " + networkId);
		Method method;
		try {
			method = wifiManager.getClass().getMethod("forgetNetwork", int.class);
			method.invoke(wifiManager, networkId);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				method = wifiManager.getClass().getMethod("forget", int.class);
				method.invoke(wifiManager, networkId);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
    
    /**
     * Decodes the SSID as Base64 into text in the platform default charset. Returns null for names
     * shorter than 4 characters, for input Base64 rejects, and for decoded text not starting with
     * z_, g_, a_ or p_. Decoded text g_Tom, for example, is returned unchanged.
     */
    public String decryptSsid(String ssid)
    {
        String decryptSsid = null ;
        ShareLogger.info(TAG, "[decryptSSID] ssid = "+ssid);
        if (ssid.length()>=4)
        {
            try {
                byte[] decryptResult = Base64.decode(ssid, Base64.DEFAULT);
                decryptSsid = new String(decryptResult, 0, decryptResult.length) ;
                ShareLogger.info(TAG, "[decryptSSID] after decrypt, ssid = "+ decryptSsid);
            } catch (IllegalArgumentException e ) {
                ShareLogger.error(TAG, "[decryptSSID] exception : " + e.toString());
                e.printStackTrace();
            }
            
            if (decryptSsid != null 
                    && (decryptSsid.startsWith("z_") 
                            || decryptSsid.startsWith("g_") 
                            || decryptSsid.startsWith("a_") 
                            || decryptSsid.startsWith("p_"))) {
                
            } else {
                decryptSsid = null;
            }
        }
        
        return decryptSsid ;
    }
    
    public String getConnectedGroupMasterNickName()
    {
        String nickName = null ;
        
        WifiInfo info = wifiManager.getConnectionInfo() ;
        if (info == null)
        {
            ShareLogger.info(TAG, "[getConnectedGroupMasterNickName] WifiInfo is null");
            return nickName ;
        }
        
        String ssid = info.getSSID() ;
        if (ssid == null)
        {
            ShareLogger.info(TAG, "[getConnectedGroupMasterNickName] ssid is null");
            return nickName ;
        }
        // Quotes are stripped here on every API level, unlike in isConnectedToAliveShareWifiAp.
        if (ssid.startsWith("\"") && ssid.endsWith("\""))
        {
            ssid = ssid.substring(1,ssid.length() -1) ;
            ShareLogger.info(TAG, "[getConnectedGroupMasterNickName] after remove prefix and postfix, SSID = " + ssid);
        }
        if (ssid != null && ssid.startsWith("aliveshare_"))
        {
            ShareLogger.info(TAG, "[getConnectedGroupMasterNickName] is connect to zero share ap!");
            return nickName ;
        }
        
        String decryptSsid = decryptSsid(ssid) ;
        if (decryptSsid == null)
        {
            ShareLogger.info(TAG, "[getConnectedGroupMasterNickName] ssid after decrypt is null!");
            return nickName ;
        }
        
        String prefix = null ;
        // The prefix is found with contains, checking g_ before a_. Both are two characters, so
        // the cut that follows is the same either way.
        if (decryptSsid.contains("g_"))
        {
            prefix = "g_" ;
        }
        else if (decryptSsid.contains("a_"))
        {
            prefix = "a_" ;
        }
        else
        {
            return nickName ;
        }
        
        // Drops the two-character prefix and the last character, so g_Tom! gives Tom.
        nickName = decryptSsid.substring(prefix.length(), decryptSsid.length() -1) ;
        ShareLogger.info(TAG, "[getConnectedGroupMasterNickName] nick_name = "+ nickName);
        return nickName ;
    }
	
	/**
	 * Returns the current SSID with surrounding double quotes removed, or null when there is no
	 * connection info or no SSID.
	 */
	public String getConnectedWifiSsid()
	{
	    String ssid = null ;

	    WifiInfo info = wifiManager.getConnectionInfo() ;
        if (info == null)
        {
            ShareLogger.info(TAG, "[getConnectedWifiSSID] WifiInfo is null");
            return ssid ;
        }
        
        ssid = info.getSSID() ;
        if (ssid == null)
        {
            ShareLogger.info(TAG, "[getConnectedWifiSSID] ssid is null");
            return ssid ;
        }
        if (ssid.startsWith("\"") && ssid.endsWith("\""))
        {
            ssid = ssid.substring(1,ssid.length() -1) ;
            ShareLogger.info(TAG, "[getConnectedWifiSSID] after remove prefix and postfix, SSID = " + ssid);
        }
        
        return ssid ;
	}
	
	
}
