/*
 * Answers the ILinkZoneServiceStub calls by forwarding each one to static flags on
 * LinkZoneService, to its SharedPreferences, to its Wi-Fi and connectivity managers, or to the
 * portal and cloud helpers. The auto-scan flag, the Wi-Fi-opened-by-app flag and the scan counters
 * are statics, so every binder instance shares them. One-key link state is a small status code
 * kept on the service: enableOneKeyLink resets it, setOneKeyLinkStatus writes it, and
 * getOneKeyLinkStatus recomputes it from live Wi-Fi state and stores the result. Cloud calls
 * update both Zcloud and the static CloudConfig.
 */
package zte.com.wilink.service;

import android.os.RemoteException;

import com.talletia.statistics.sdk.SdkManager;

import java.util.Arrays;

import zte.com.wilink.WiLink;
import zte.com.wilink.cloud.Zcloud;
import zte.com.wilink.cloud.service.CloudConfig;
import zte.com.wilink.cloud.util.FileInfo;
import zte.com.wilink.db.ConfigDao;
import zte.com.wilink.wifi.AccessPoint;
import zte.com.wilink.wifi.ConfigBean;
import zte.com.wilink.wifi.portal.CMCCWebPortal;
import zte.com.wilink.wifi.portal.CMCCWebPortalState;

/**
 * The service side of ILinkZoneService: each call acts on the LinkZoneService it was made for.
 */
class LinkZoneServiceBinder extends ILinkZoneServiceStub {
    final zte.com.wilink.service.LinkZoneService service;

    LinkZoneServiceBinder(zte.com.wilink.service.LinkZoneService linkzoneservice) {
        super();
        service = linkzoneservice;
    }

    @Override
    public boolean isAutoScanOn() throws RemoteException {
        return LinkZoneService.autoScanOn;
    }

    @Override
    public void setAutoScanOn(boolean flag) throws RemoteException {
        LinkZoneService.autoScanOn = flag;
    }

    @Override
    public boolean isWifiOpenedByApp() throws RemoteException {
        return LinkZoneService.wifiOpenedByApp;
    }

    @Override
    public void setWifiOpenedByApp(boolean flag) throws RemoteException {
        LinkZoneService.wifiOpenedByApp = flag;
    }

    @Override
    public void setCloseWifiLocation(String s) throws RemoteException {
        LinkZoneService.closeWifiLocation = s;
        android.util.Log.d("ScreenListener",(new StringBuilder("setCloseWifiLocation(): closeWifiLocation=")).append(LinkZoneService.closeWifiLocation).toString());
    }

    @Override
    public boolean isAppBackgroundOpenWifi() throws RemoteException {
        boolean flag;
        // The flag is stored as an int, and any non-zero value counts as true.
        if(service.prefs.getInt("is_Linkzone_open_wifi_int", 0) != 0)
            flag = true;
        else
            flag = false;
        android.util.Log.d("ScreenListener",(new StringBuilder("getIsAppBackgroundOpenWifi:")).append(flag).toString());
        return flag;
    }

    @Override
    public void setAppBackgroundOpenWifi(boolean flag) throws RemoteException {
        android.util.Log.d("ScreenListener",(new StringBuilder("setIsAppBackgroundOpenWifi:")).append(flag).toString());
        // Only false is written, as 0, and true leaves the stored int as it is, so this method can
        // clear the flag but never set it.
        if(!flag)
            service.prefs.edit().putInt("is_Linkzone_open_wifi_int", 0).commit();
    }

    @Override
    public boolean isAppBackgroundCloseWifi() throws RemoteException {
        return service.prefs.getBoolean("is_Linkzone_close_wifi", false);
    }

    @Override
    public void setAppBackgroundCloseWifi(boolean flag) throws RemoteException {
        service.prefs.edit().putBoolean("is_Linkzone_close_wifi", flag).commit();
    }

    @Override
    public String getString(String s, String s1) {
        return service.prefs.getString(s, s1);
    }

    @Override
    public void putString(String s, String s1) {
        // This goes through the service's shared editor and commits at once, so the write is done
        // when the call returns; putLong follows the same pattern.
        service.prefsEditor.putString(s, s1);
        service.prefsEditor.commit();
    }

    @Override
    public boolean getBoolean(String s, boolean flag) {
        return service.prefs.getBoolean(s, flag);
    }

    @Override
    public void putBoolean(String s, boolean flag) {
        // Unlike putString and putLong, booleans go through a service method rather than straight
        // to the shared editor.
        service.setSharedPrefsBoolean(s, flag);
    }

    @Override
    public void setWifiEnable(boolean flag, int i) {
        service.setWifiEnable(flag, i);
    }

    @Override
    public void putLong(String s, long l) throws RemoteException {
        service.prefsEditor.putLong(s, l);
        service.prefsEditor.commit();
    }

    @Override
    public long getLong(String s, long l) throws RemoteException {
        return service.prefs.getLong(s, l);
    }

    @Override
    public boolean shouldOpenWifi() throws RemoteException {
        return service.shouldOpenWifi();
    }

    @Override
    public void resetScreenOnNum() throws RemoteException {
        android.util.Log.d("ScreenListener","[resetScreenOnNum]");
        // Zeroes all three static counters on LinkZoneService, so every user of them starts again
        // from 0.
        LinkZoneService.firstScanNum = 0;
        LinkZoneService.screenOnNum = 0;
        LinkZoneService.locationScanNum = 0;
    }

    @Override
    public void initZteStatistics() {
        service.initZTEStatistic();
    }

    @Override
    public void sendStatistics(String s, String s1) {
        SdkManager.saveEvent(s, s1);
    }

    @Override
    public String getLacCid() {
        // The result has the form "lac,cid", so a LAC of 4567 and a CID of 12345 give
        // "4567,12345".
        String s = (new StringBuilder(String.valueOf(zte.com.wilink.location.CellStateListener.getLac()))).append(",").toString();
        String s1 = String.valueOf(zte.com.wilink.location.CellStateListener.getCid());
        return (new StringBuilder(String.valueOf(s))).append(s1).toString();
    }

    @Override
    public void saveConfig(ConfigBean configbean) throws RemoteException {
        android.util.Log.d("ScreenListener",(new StringBuilder("setConfigBean : ")).append(configbean.ssid).toString());
        service.configBean = configbean;
        // The config is marked as not shared before it is inserted. Insert failures are swallowed,
        // so configBean stays set on the service even when no database row is written.
        service.configBean.shared = false;
        try {
            ConfigDao.insertConfig(service.configBean, service.context.getContentResolver());
        }
        catch(Exception exception) { }
    }

    @Override
    public void stop() {
        android.util.Log.d("ScreenListener","[stopService] ");
        service.stopSelf();
    }

    @Override
    public String getPortalSsid() throws RemoteException {
        return service.webPortalManager.getPortalSsid();
    }

    @Override
    public int getInternetStatus() throws RemoteException {
        return service.internetStatusManager.getInternetStatus();
    }

    @Override
    public int getOneKeyLinkStatus() throws RemoteException {
        int i = service.oneKeyLinkStatus;
        // Network type 1 is Wi-Fi. While it is connected, the stored status is replaced by 2 when
        // getInternetStatus returns 0, or by 3 otherwise.
        if(((android.net.ConnectivityManager)service.getSystemService("connectivity")).getNetworkInfo(1).isConnected())
            if(getInternetStatus() == 0)
                i = 2;
            else
                i = 3;



        // Status -1 or 3 ends the one-key attempt by forgetting its network id; any other status
        // is checked against the current connection. For example, stored status 1, Wi-Fi down, a
        // current network id of 5 and a target id of 7 give 0.
        if(i == -1 || i == 3)
            service.oneKeyLinkNetworkId = -1;

        else
            if(service.wifiManager.getConnectionInfo().getNetworkId() ==
                    service.oneKeyLinkNetworkId) {
                // On the target network, the detailed state decides: SCANNING gives 0, BLOCKED or
                // CONNECTED gives 2 or 3 by the internet check, and any other state gives 1.
                android.net.NetworkInfo.DetailedState detailedstate = ((android.net.ConnectivityManager)service.context.getSystemService("connectivity")).getNetworkInfo(1).getDetailedState();
                if(detailedstate == android.net.NetworkInfo.DetailedState.SCANNING)
                    i = 0;

                else if(detailedstate == android.net.NetworkInfo.DetailedState.BLOCKED || detailedstate == android.net.NetworkInfo.DetailedState.CONNECTED)
                    if (getInternetStatus() == 0)
                       i = 2;
                    else
                       i = 3;

                else
                    i = 1;
            } else {
                i = 0;
            }

        // The computed value is written back, so it becomes the starting status for the next call.
        service.oneKeyLinkStatus = i;
        return i;
    }

    @Override
    public void enableOneKeyLink() throws RemoteException {
        // Wi-Fi is switched on only when it is off, in which case the argument evaluates to true.
        // A scan then starts, and the one-key state resets to status 0 with no target network.
        if(!service.wifiManager.isWifiEnabled())
            service.wifiManager.setWifiEnabled(!service.wifiManager.isWifiEnabled());
        service.wifiManager.startScan();
        service.oneKeyLinkEnabled = true;
        service.oneKeyLinkStatus = 0;
        service.oneKeyLinkNetworkId = -1;
    }

    @Override
    public void setOneKeyLinkStatus(int i) throws RemoteException {
        service.oneKeyLinkStatus = i;
    }

    @Override
    public void webPortalLogout() {
        CMCCWebPortal.getInstance(service.context).logout();
    }

    @Override
    public CMCCWebPortalState getPortalState() {
        return CMCCWebPortal.getInstance(service.context).getState();
    }

    @Override
    public long getLoginTime() {
        return CMCCWebPortal.getInstance(service.context).getLoginTime();
    }

    @Override
    public String getLoginAccount() {
        return CMCCWebPortal.getInstance(service.context).getLoginAccount();
    }

    @Override
    public void webPortalLogin(String account, String password) {
        // Portal login runs on its own thread, with the account and password passed as a two-item
        // list.
        new ConnectPortalThread(service, Arrays.asList(account, password)).start();
    }

    @Override
    public void startPppoe(String account, String password) {
        service.startPppoe(account, password);
    }

    @Override
    public void startPppoeAuto() {
        // Auto-login uses the cleaned SSID of the current connection.
        service.autoLoginAccount(AccessPoint.cleanSsid(service.getWifiManager().getConnectionInfo().getSSID()));
    }

    @Override
    public void setFriendReceiverThreadStatus(boolean flag) {
        // The friend receiver runs while a friend screen is shown or sharing is on, and Wi-Fi is
        // fit for it; leaving a friend screen while sharing keeps it running.
        service.friendReceiverReady = flag;
        // While no cloud sync service exists, only the flag is stored. A true flag with Wi-Fi
        // unfit also pauses. A false flag with Wi-Fi fit and the cloud server started leaves the
        // receiver as it is.
        if (service.cloudSyncService != null) {
            if (flag && service.wifiStateOkForFriend) {
                service.cloudSyncService.setResume();
            } else if (!WiLink.cloudServerStarted || !service.wifiStateOkForFriend) {
                service.cloudSyncService.setPause();
            }
        }
    }

    @Override
    public void setCloudPasswordStatus(int passwordStatus) {
        // The same code is stored as a string in both Zcloud and CloudConfig.
        Zcloud.setPasswordStatus(String.valueOf(passwordStatus));
        // friends learn the password flag from the UDP lines
        CloudConfig.passwordStatus = String.valueOf(passwordStatus);
    }

    @Override
    public void setCloudPath(String path) {
        Zcloud.setPath(path);
        CloudConfig.sharedDir = path;
        // The path counts as available unless it is exactly "/mnt/". A null path throws here,
        // after Zcloud and sharedDir have already been set.
        CloudConfig.cloudPathAvailable = !path.equals("/mnt/");
    }

    @Override
    public void setLinkZoneDir(String path) {
        CloudConfig.linkZoneDir = path;
    }

    @Override
    public boolean queueTransfer(FileInfo fileInfo) {
        // each queued transfer gets its history row, waiting (state 0)
        fileInfo.setId(CloudConfig.nextId());
        // The id comes from CloudConfig.nextId and the time stamp from the clock, and both are set
        // before the history row is inserted.
        fileInfo.setUpdateTime(System.currentTimeMillis());
        zte.com.wilink.cloud.HistoryDao.insertHistory(fileInfo, service.getContentResolver());
        boolean added = CloudConfig.pendingTransfers.add(fileInfo);
        // resumeTransfer is called whether or not add succeeded, and the add result is what the
        // caller gets back.
        service.cloudNotifyService.resumeTransfer();
        return added;
    }

    @Override
    public void removeTransfer(FileInfo fileInfo) {
        // Only the pending list changes here; nothing in this method touches the history row that
        // queueTransfer wrote.
        CloudConfig.pendingTransfers.remove(fileInfo);
    }

    @Override
    public String getConnectedSsid() {
        return AccessPoint.cleanSsid(service.getWifiManager().getConnectionInfo().getSSID());
    }
}
