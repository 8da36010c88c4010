/*
 * Decides whether a Wi-Fi scan found a usable saved network, and if not, schedules Wi-Fi to be
 * turned off. handleScanResults matches scan results against saved configurations in one of two
 * ways. Scan type 1 matches by the SSID list from CellStateListener and fills a queue of network
 * ids; any other type matches by SSID plus security type and only reports the match.
 * enableNextNetwork then takes ids from that queue one at a time, gives each a priority above the
 * saved networks and connects. The locations_management_on preference gates both setWifiEnabled
 * and the delayed message that WifiCloseHandler acts on.
 */
package zte.com.wilink.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import zte.com.wilink.service.LinkZoneService;

public class WifiConnectManager {

    /**
     * Network ids queued by the scan-type-1 path of handleScanResults and taken from the front by
     * enableNextNetwork; cleared at the start of every handleScanResults call.
     */
    private ArrayList enableNetworkIds = new ArrayList();
    /**
     * Receives the delayed what-0 message that turns Wi-Fi off after a scan with no match.
     */
    private WifiCloseHandler handler;
    /**
     * Highest priority among the saved networks as of the last scan-type-1 pass, raised by one for
     * each network enableNextNetwork connects, so the newest choice ranks above that maximum.
     */
    private int maxPriority;
    /**
     * Package-visible so WifiCloseHandler can record in the same service_pref file that it turned
     * Wi-Fi off.
     */
    SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    private Context context;
    /**
     * Package-visible because WifiCloseHandler disables Wi-Fi through it directly.
     */
    WifiManager wifiManager;
    public WifiConnectManager(Context context) {
        // The handler is created here, so it binds to the looper of the thread that constructs
        // this manager, and that thread must have one.
        this.handler = new WifiCloseHandler(this);
        this.context = context;
        this.wifiManager = (WifiManager)this.context.getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        this.preferences = this.context.getSharedPreferences("service_pref",
                Context.MODE_PRIVATE);
        this.preferencesEditor = this.preferences.edit();
    }
    /**
     * Classifies a scan result by substrings of its capabilities text; the checks run in order and
     * the first hit wins. Example: "[WPA2-PSK-CCMP][ESS]" contains PSK but not WAPI-PSK, so it
     * gives 3; "[WAPI-PSK]" fails the PSK test because of the exclusion and falls through to 5;
     * text with none of the markers gives 0.
     */
    private static int getScanSecurityType(ScanResult scanResult)
      {
        if (scanResult.capabilities.contains("WEP"))
          return 2;
        if ((scanResult.capabilities.contains("PSK")) && (!scanResult.capabilities.contains("WAPI-PSK")))
          return 3;
        if (scanResult.capabilities.contains("EAP"))
          return 4;
        if (scanResult.capabilities.contains("WAPI-PSK"))
          return 5;
        if (scanResult.capabilities.contains("WAPI-CERT"))
          return 6;
        return 0;
      }

     /**
      * Classifies a saved network from its allowedKeyManagement bits and first WEP key, using the
      * numbers that getScanSecurityType returns so the two can be compared with ==. Bit 1 gives 3;
      * otherwise bit 2 gives 4 and bit 3 alone gives 1; a set first WEP key gives 2; anything else
      * gives 0. The scan side never yields 1 and this side never yields 5 or 6, so such networks
      * never pass the security comparison.
      */
     static int getConfigSecurityType(WifiConfiguration configuration)
      {
        if (configuration.allowedKeyManagement.get(1))
          return 3;
        if ((configuration.allowedKeyManagement.get(2)) || (configuration.allowedKeyManagement.get(3)))
          return configuration.allowedKeyManagement.get(2) ? 4 : 1;
        if (configuration.wepKeys[0] != null)
          return 2;
        return 0;
      }
    /**
     * Removes one pair of surrounding double quotes, the form saved configurations use for SSIDs;
     * for example "\"Home\"" becomes "Home". A null, a lone quote character, or a string not
     * quoted at both ends is returned unchanged.
     */
    static String stripQuotes(String ssid)
      {
        if (ssid != null)
        {
          int length = ssid.length();
          if ((length > 1) && (ssid.charAt(0) == '"') && (ssid.charAt(length - 1) == '"'))
            ssid = ssid.substring(1, length - 1);
        }
        return ssid;
      }
    // WifiManager.connect(int, ActionListener) is called by reflection
    public Object connectNetwork(int networkid)
            throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException
    {
        // connect is looked up by name with an ActionListener parameter and invoked with a null
        // listener, so no result callback is delivered; any lookup or invoke failure is thrown to
        // the caller, and enableNextNetwork relies on that to fall back.
        Method connectMethod = this.wifiManager.getClass().getMethod("connect",
                new Class[] { Integer.TYPE,
                        Class.forName("android.net.wifi.WifiManager$ActionListener") });
        return connectMethod.invoke(this.wifiManager, networkid,null);

    }
    public Object invokeWifiConfigMethod(String methodName, boolean enabled)
            throws IllegalAccessException, NoSuchFieldException,
            NoSuchMethodException, InvocationTargetException
    {
        // Calls a WifiManager method taking a WifiConfiguration and a boolean, always passing a
        // null configuration, as setWifiEnabled does with setWifiApEnabled.
        java.lang.reflect.Method method = this.wifiManager.getClass().getMethod(
                methodName, new Class[] { WifiConfiguration.class, Boolean.TYPE });
        // getDeclaredField throws NoSuchFieldException when WifiManager itself declares no such
        // field, in which case the method is never invoked.
        this.wifiManager.getClass().getDeclaredField("WIFI_AP_STATE_CHANGED_ACTION");
        return method.invoke(this.wifiManager, null,Boolean.valueOf(enabled));
    }
    public Object invokeWifiMethod(String methodName, Object[] args)
            throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException
    {
        // Only a no-argument method is looked up by this name, so args must be null or empty;
        // isWifiApEnabled passes null.
        return this.wifiManager.getClass().getMethod(methodName, new Class[0])
                .invoke(this.wifiManager, args);
    }
    public void setWifiEnabled(boolean enabled)
    {
        // Does nothing while locations_management_on is false; a missing key counts as true.
        if (!preferences.getBoolean("locations_management_on", true)) {
            Log.i("WifiConnectManager", "location managment is close! ");
            return;
        }else {
            Log.i("WifiConnectManager", "[setWifiEnabled] isEnabled = " + enabled);
            // When Wi-Fi is being turned on while the hotspot is on, the hotspot is switched off
            // first; a failure there is only printed and the Wi-Fi call still runs.
            if(isWifiApEnabled() && enabled){
                try {
                    this.invokeWifiConfigMethod("setWifiApEnabled", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {

                this.wifiManager.setWifiEnabled(enabled);
            } catch (Exception ex) {
                Log.v("WifiConnectManager", "error occured during setWifiEnabled,"+ex);
            }
        }


    }

    /**
     * Any reflection failure is printed and reported as false.
     */
    public boolean isWifiApEnabled()
    {
        Boolean isApEnabled = false;
        try {
            isApEnabled = (Boolean) this.invokeWifiMethod("isWifiApEnabled", null);
        } catch (Exception t) {
            t.printStackTrace();
        }
        return isApEnabled;
    }

    /**
     * Returns true when the scan matches a saved network. A scanType of 1 selects the SSID-list
     * path and any other value selects the SSID-plus-security path. delayMillis is the wait before
     * Wi-Fi is turned off after a miss, and flag decides whether the service's first-scan count is
     * reset on a match or incremented on a miss.
     */
    public boolean handleScanResults(int scanType, long delayMillis, boolean flag) {
        // Empties the queue so ids from an earlier scan are never reused.
        enableNetworkIds.removeAll(enableNetworkIds);
        boolean fromSc = false;

        if (scanType == 1)
            fromSc = true;
        Log.i("WifiConnectManager", "handleScanResults begin!");

            // Either list may be null, and each path checks before iterating.
            List scanResults = wifiManager.getScanResults();
            List configuredNetworks = wifiManager.getConfiguredNetworks();
            Iterator configuredNetworkIterator;
            if (fromSc) {
                 // Reset here; the loop below recomputes it only when there are saved networks and
                 // SSID names, otherwise it stays 0.
                 maxPriority = 0;
                Object ssidNames = CellStateListener.getSsidNames();
                Log.i("WifiConnectManager", "[handleScanResults] ssidNames = " + ssidNames);

                if (configuredNetworks != null && configuredNetworks.size() > 0
                        && ssidNames != null && ((ArrayList)ssidNames).size() > 0) {
                    configuredNetworkIterator = configuredNetworks.iterator();

                    while(configuredNetworkIterator.hasNext()) {
                        WifiConfiguration configuredNetwork = (WifiConfiguration)
                                configuredNetworkIterator.next();
                        if (configuredNetwork.priority >= this.maxPriority) {
                            this.maxPriority = configuredNetwork.priority;
                        }

                        if (ssidNames != null && ((ArrayList)ssidNames).size() > 0) {
                            Iterator iterator = ((ArrayList)ssidNames).iterator();

                            while(iterator.hasNext()) {
                                String ssidWithQuotes = (String)iterator.next();
                                String ssid = stripQuotes(ssidWithQuotes);

                                // Saved SSIDs carry quotes, so the list name is stripped and
                                // re-quoted; a list entry of Home or "\"Home\"" therefore matches
                                // a saved "\"Home\"" either way.
                                if (configuredNetwork.SSID.equals("\"" + ssid + "\"")) {
                                    int networkId = configuredNetwork.networkId;
                                    if (networkId > -1 && scanResults != null) {
                                        Iterator scanResultIterator = scanResults.iterator();

                                        while(scanResultIterator.hasNext()) {
                                            ScanResult scanResult = (ScanResult)scanResultIterator.next();
                                            if (scanResult.SSID != null && scanResult.SSID.length() != 0) {
                                            	// Ad-hoc ([IBSS]) results are ignored on both paths.
                                            	if(scanResult.capabilities.contains("[IBSS]")) {
                                            		continue;
                                            	}
                                                if (scanResult.SSID.equals(ssid)) {
                                                    Log.i("WifiConnectManager", "handleScanResults enableNetworks.add networkId = " + networkId);
                                                    // One id is added per matching scan result, so an
                                                    // SSID heard from two access points is queued twice.
                                                    this.enableNetworkIds.add(Integer.valueOf(networkId));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                Log.i("WifiConnectManager", "[handleScanResults] enableNetworks.size() = " + this.enableNetworkIds.size());
                // On a match, the location counters are reset, and with flag the first-scan count
                // returns to 0; no close-Wi-Fi message is scheduled.
                if (this.enableNetworkIds.size() > 0) {
                    if (flag)
                        LinkZoneService.setFirstScanNum(0);

                    LinkZoneService.resetLocationCounts();

                    return true;
                }
            } else {
                if (scanResults != null) {

                    Iterator itp = scanResults.iterator();
                    while(itp.hasNext()) {
                        ScanResult result = (ScanResult)itp.next();
                        if (result.SSID != null && result.SSID.length() != 0) {
                        	if(result.capabilities.contains("[IBSS]")) {
                        		continue;
                        	}
                            if (configuredNetworks != null && configuredNetworks.size() > 0) {
                                configuredNetworkIterator = configuredNetworks.iterator();

                                while(configuredNetworkIterator.hasNext()) {
                                    WifiConfiguration configuredNetwork = (WifiConfiguration)
                                            configuredNetworkIterator.next();
                                    // A match needs the quoted scan SSID to equal the saved SSID
                                    // and the two security numbers to agree; for example, a scan
                                    // of Home with [WPA2-PSK] (3) matches a saved "\"Home\"" with
                                    // key-management bit 1 set (3).
                                    if (("\"" + result.SSID + "\"").equals(configuredNetwork.SSID) &&
                                            getScanSecurityType(result) == getConfigSecurityType(configuredNetwork)) {
                                        Log.i("WifiConnectManager", "handleScanResults find");
                                        // Unlike the scan-type-1 path, this path marks the service
                                        // running itself and returns at the first match without
                                        // queuing anything.
                                        LinkZoneService.running = true;
                                        if (flag)
                                            LinkZoneService.setFirstScanNum(0);

                                        LinkZoneService.resetLocationCounts();

                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        Log.i("WifiConnectManager", "handleScanResults end");
        if (flag) {
            // With flag, each miss adds one to the stored first-scan count; for example, a stored
            // 2 becomes 3.
            int scanNum = LinkZoneService.getFirstScanNum() + 1;
            Log.i("WifiConnectManager", "handleScanResults scanNum = " + scanNum);
            LinkZoneService.setFirstScanNum(scanNum);
        }
        if(preferences.getBoolean("locations_management_on", true)) {
            // Pending what-0 messages are removed first, so repeated misses restart the delay
            // instead of stacking messages, and Wi-Fi goes off delayMillis after the latest miss.
            this.handler.removeMessages(0);
            this.handler.sendEmptyMessageDelayed(0, delayMillis);
        } else {
            Log.i("WifiConnectManager", "location managment is close! ");
        }


            return false;

    }

    /**
     * Takes the first queued id, so it only has work after a scan-type-1 handleScanResults. Each
     * call uses up one id, and it returns false only when the queue is empty.
     */
    public boolean enableNextNetwork()
    {
        boolean isEnabled = false;
        if (this.enableNetworkIds.size() > 0) {
            int networkId = ((Integer)this.enableNetworkIds.remove(0)).intValue();
            LinkZoneService.running = true;
            // A new configuration carrying only the id and the raised priority goes to
            // updateNetwork; for example, with maxPriority 7 the first call sets priority 8 and
            // the next call sets 9.
            WifiConfiguration config = new WifiConfiguration();
            config.networkId = networkId;
            ++this.maxPriority;
            config.priority = this.maxPriority;
            this.wifiManager.updateNetwork(config);
            this.wifiManager.saveConfiguration();

            try {
                Log.i("WifiConnectManager", "[enableNetworkID] connectMethod begain networkId = " + networkId);
                this.connectNetwork(networkId);
                Log.i("WifiConnectManager", "[enableNetworkID] connectMethod networkId = " + networkId);
                isEnabled = true;
            } catch (Exception e) {
                Log.e("WifiConnectManager", e.toString());
                // If the reflective connect throws, the network is enabled with the others
                // disabled and a reconnect is requested, and the attempt still counts as success.
                this.wifiManager.enableNetwork(networkId, true);
                Log.i("WifiConnectManager", "[enableNetworkID] enableNetwork networkId = " + networkId);
                this.wifiManager.reconnect();
                isEnabled = true;
            }
        }
        return isEnabled;
    }



}
