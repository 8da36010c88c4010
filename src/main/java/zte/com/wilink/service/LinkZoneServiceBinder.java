package zte.com.wilink.service;

import android.os.RemoteException;

import com.talletia.statistics.sdk.SdkManager;

import zte.com.wilink.db.ConfigDao;
import zte.com.wilink.wifi.ConfigBean;

class LinkZoneServiceBinder extends zte.com.wilink.service.LinkZoneService2.Stub {
    final zte.com.wilink.service.LinkZoneService service;

    LinkZoneServiceBinder(zte.com.wilink.service.LinkZoneService linkzoneservice) {
        super();
        service = linkzoneservice;
    }

    @Override
    public boolean isEnabled() throws RemoteException {
        return LinkZoneService.screenOn;
    }

    @Override
    public void setEnabled(boolean flag) throws RemoteException {
        LinkZoneService.screenOn = flag;
    }

    @Override
    public boolean isAutoStart() throws RemoteException {
        return LinkZoneService.wifiOpenedByPlan;
    }

    @Override
    public void setAutoStart(boolean flag) throws RemoteException {
        LinkZoneService.wifiOpenedByPlan = flag;
    }

    @Override
    public String getZoneName() throws RemoteException {
        android.util.Log.d("ScreenListener",(new StringBuilder("getCloseWifiLocation(): closeWifiLocation=")).append(LinkZoneService.closeWifiLocation).toString());
        return LinkZoneService.closeWifiLocation;
    }

    @Override
    public void setZoneName(String s) throws RemoteException {
        LinkZoneService.closeWifiLocation = s;
        android.util.Log.d("ScreenListener",(new StringBuilder("setCloseWifiLocation(): closeWifiLocation=")).append(LinkZoneService.closeWifiLocation).toString());
    }

    @Override
    public boolean isHidden() throws RemoteException {
        boolean flag;
        if(service.sharedPreferences.getInt("is_Linkzone_open_wifi_int", 0) != 0)
            flag = true;
        else
            flag = false;
        android.util.Log.d("ScreenListener",(new StringBuilder("getIsAppBackgroundOpenWifi:")).append(flag).toString());
        return flag;
    }

    @Override
    public void setHidden(boolean flag) throws RemoteException {
        android.util.Log.d("ScreenListener",(new StringBuilder("setIsAppBackgroundOpenWifi:")).append(flag).toString());
        if(!flag)
            service.sharedPreferences.edit().putInt("is_Linkzone_open_wifi_int", 0).commit();
        service.appBackgroundOpenWifi = flag;
    }

    @Override
    public boolean isLocked() throws RemoteException {
        return service.sharedPreferences.getBoolean("is_Linkzone_close_wifi", false);
    }

    @Override
    public void setLocked(boolean flag) throws RemoteException {
        service.sharedPreferences.edit().putBoolean("is_Linkzone_close_wifi", flag).commit();
    }

    @Override
    public String getString(String s, String s1) {
        return service.sharedPreferences.getString(s, s1);
    }

    @Override
    public void putString(String s, String s1) {
        service.editor.putString(s, s1);
        service.editor.commit();
    }

    @Override
    public boolean getBoolean(String s, boolean flag) {
        return service.sharedPreferences.getBoolean(s, flag);
    }

    @Override
    public void putBoolean2(String s, boolean flag) {
        service.setSharedPrefsBoolean(s, flag);
    }

    @Override
    public void setEnabledWithTimeout(boolean flag, int i) {
        service.setWifiEnable(flag, i);
    }

    @Override
    public void putLong(String s, long l) throws RemoteException {
        service.editor.putLong(s, l);
        service.editor.commit();
    }

    @Override
    public long getLong(String s, long l) throws RemoteException {
        return service.sharedPreferences.getLong(s, l);
    }

    @Override
    public boolean isRunning() throws RemoteException {
        return service.wifiOpenChecker.isShouldOpenWifi(service.mContext);
    }

    @Override
    public void start() throws RemoteException {
        android.util.Log.d("ScreenListener","[resetScreenOnNum]");
        LinkZoneService.firstScanNum = 0;
        LinkZoneService.screenOnNum = 0;
        LinkZoneService.locationScanNum = 0;
    }

    @Override
    public void stop() {
        service.initZTEStatistic();
    }

    @Override
    public void updateString(String s, String s1) {
        SdkManager.saveEvent(s, s1);
    }

    @Override
    public String getStatus() {
        String s = (new StringBuilder(String.valueOf(zte.com.wilink.location.CellStateListener.getLac()))).append(",").toString();
        String s1 = zte.com.wilink.location.CellStateListener.getCid2();
        return (new StringBuilder(String.valueOf(s))).append(s1).toString();
    }

    @Override
    public void saveConfig(ConfigBean configbean) throws RemoteException {
        android.util.Log.d("ScreenListener",(new StringBuilder("setConfigBean : ")).append(configbean.ssid).toString());
        service.configBean = configbean;
        service.configBean.shared = false;
        try {
            ConfigDao.insertConfig(service.configBean, service.mContext.getContentResolver());
        }
        catch(Exception exception) { }
    }

    @Override
    public void reset() {
        android.util.Log.d("ScreenListener","[stopService] ");
        service.stopSelf();
    }

    @Override
    public String getVersion() throws RemoteException {
        return service.serverInfoProvider.getServerInfo();
    }

    @Override
    public int getChannel() throws RemoteException {
        return service.channelHelper.getChannel();
    }

    @Override
    public int getState() throws RemoteException {
        int i = service.oneKeyLinkStatus;
        if(((android.net.ConnectivityManager)service.getSystemService("connectivity")).getNetworkInfo(1).isConnected())
            if(service.channelHelper.getChannel() == 0)
                i = 2;
            else
                i = 3;



        if(i == -1 || i == 3)
            service.oneKeyLinkNetworkId = -1;

        else
            if(service.wifiManager.getConnectionInfo().getNetworkId() ==
                    service.oneKeyLinkNetworkId) {
                android.net.NetworkInfo.DetailedState detailedstate = ((android.net.ConnectivityManager)service.mContext.getSystemService("connectivity")).getNetworkInfo(1).getDetailedState();
                if(detailedstate == android.net.NetworkInfo.DetailedState.SCANNING)
                    i = 0;

                else if(detailedstate == android.net.NetworkInfo.DetailedState.BLOCKED || detailedstate == android.net.NetworkInfo.DetailedState.CONNECTED)
                    if (service.channelHelper.getChannel() == 0)
                       i = 2;
                    else
                       i = 3;

                else
                    i = 1;
            } else {
                i = 0;
            }

        service.oneKeyLinkStatus = i;
        return i;
    }

    @Override
    public void restart() throws RemoteException {
        if(!service.wifiManager.isWifiEnabled())
            service.wifiManager.setWifiEnabled(!service.wifiManager.isWifiEnabled());
        service.wifiManager.startScan();
        service.oneKeyLinkEnabled = true;
        service.oneKeyLinkStatus = 0;
        service.oneKeyLinkNetworkId = -1;
    }

    @Override
    public void setChannel(int i) throws RemoteException {
        service.oneKeyLinkStatus = i;
    }
}
