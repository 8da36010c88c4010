/*
 * Tracks the phone's serving cell and uses it to decide when to turn Wi-Fi on for saved locations,
 * and to record new cells for the network Wi-Fi is connected to. Each cell-location callback, or a
 * cloud status callback, runs handleCellChange. It first calls updateLac, which reads the serving
 * cell through getCellInfos into the static lac and cid and keeps the prior pair in priLac and
 * priCid. If the cell is unchanged it rebuilds the SSID match list. If Wi-Fi is disabled it
 * matches the "lac,cid" string against the cells of each checked location and calls
 * enableWifiIfNeeded on a hit; otherwise it adds the current cell to the saved entry for the
 * connected network. The cell codes, the zone flag and the SSID list are static, so every instance
 * and every static getter reads and writes the same state.
 */
package zte.com.wilink.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import zte.com.wilink.service.LinkZoneService;
import zte.com.wilink.service.ZoneStateListener;

public class CellStateListener extends PhoneStateListener implements ZoneStateListener{

    /**
     * Set true when the current cell matches a checked location and false otherwise; written by
     * handleCellChange and refreshSsidZones, never by hasSsidInZone.
     */
    private static boolean inZone = false;
    /**
     * Previous serving-cell pair, copied from lac and cid by updateLac just before they take a new
     * nonnegative reading; handleCellChange compares against it to tell whether the cell moved.
     */
    private static int priLac = 0;
    private static int priCid = 0;
    /**
     * Current serving cell; 0,0 means the last updateLac got no cell info, and handleCellChange
     * then skips zone matching and cell learning.
     */
    private static int cid = 0;
    private static int lac = 0;
    private LinkZoneService service;
    private Context context;
    private TelephonyManager telephonyManager;
    private WifiManager mWifiManager;
    /**
     * SSIDs of checked locations whose cell list holds the current "lac,cid"; emptied and refilled
     * on each match pass, and handed out as the live list by getSsidNames.
     */
    private static ArrayList<String> ssidNames = new ArrayList<String>();
    private CellLocation cellLocation;
    protected SharedPreferences preferences;
    /**
     * Registers for cell-location updates at once, so onCellLocationChanged may run as soon as the
     * telephony service delivers a location; the Wi-Fi manager is taken from the application
     * context.
     */
    public CellStateListener(Context context, LinkZoneService service) {
        this.context = context;
        this.service = service;
        Log.i("CellStateListener", "mContext:" + this.context);
        this.telephonyManager = (TelephonyManager) context.getSystemService("phone");
        this.telephonyManager.listen(this, PhoneStateListener.LISTEN_CELL_LOCATION);// 注册phonestate
        this.mWifiManager = (WifiManager) this.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        preferences = this.context.getSharedPreferences("Planning", Context.MODE_PRIVATE);
    }



    /**
     * Returns the shared list itself, so callers see later refills, and any change they make to it
     * is seen here.
     */
    public static ArrayList<String> getSsidNames() {
        return ssidNames;
    }

    public static int getCid(){
        return cid;
    }

    public static int getLac(){
        return lac;
    }

    /**
     * 自动打开或者关闭wifi的时候，要判断当前是否有通话
     * 如果有通话的话是不能打开或者关闭Wifi的
     */
    private boolean hasActiveCall(Context context) {
        // Returns true when the call state is idle and false while ringing or in a call, so a true
        // result means Wi-Fi may be switched.
        boolean canTurn;
        if (((TelephonyManager) context.getSystemService("phone")).getCallState() != TelephonyManager.CALL_STATE_IDLE) {
            Log.i("CellStateListener", "have call,you should't  open wifi ");
            canTurn = false;
        } else {
            Log.i("CellStateListener", " NO call,you can  open wifi ");
            canTurn = true;
        }
        return canTurn;
    }

    /**
     * 当Cell位置改变的时候，开关wifi
     */
    private void handleCellChange(){
        // cellLocation stays null until the first onCellLocationChanged callback, so a cloud
        // status callback before that does nothing.
        if (this.cellLocation != null) {
            updateLac(context);

            Log.i("CellStateListener", "[doOnCellLocationChanged] lac = " + this.lac);
            Log.i("CellStateListener", "[doOnCellLocationChanged] cid = " + this.cid);
            Log.d("CellStateListener", "[doOnCellLocationChanged] priLac+priCid = " + priLac + "," + priCid);
            Log.i("CellStateListener", "[doOnCellLocationChanged] mLastLacCid = " + LinkZoneService.closeWifiLocation);

            // Current cell in the same "lac,cid" form as the lacCid strings of saved locations,
            // e.g. lac 4660 and cid 22136 give "4660,22136".
            String lacCid = this.lac + "," + this.cid;
            if ((this.service != null) && !service.isCloseWifiFlag()) {
                // With the close flag off, being in a cell outside the saved zone of
                // closeWifiLocation while no call is in progress resets the close location to
                // "0,0", which isSameUserZone treats as no zone.
                if (!isSameUserZone(LinkZoneService.closeWifiLocation,lacCid) && hasActiveCall(context)){
                    this.service.setCloseWifiFlag(false);
                    this.service.setCloseWifiLocation("0,0");
                    Log.i("CellStateListener", "[onCellLocationChanged] cid changes mLastLacCid = 0,0 ");
                }
                Log.i("CellStateListener", "[doOnCellLocationChanged] just print....");
            }

            // Unchanged cell: rebuild the SSID list and zone flag without switching Wi-Fi.
            if ((priLac == lac) && (cid == priCid)) {
                refreshSsidZones(context);
            } else if (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                // A missing preference counts as on.
                if(!service.getSharedBoolean("locations_management_on", true)){
                    Log.i("CellStateListener", "[onCellLocationChanged] KEY_LOCATIONS_MANAGEMENT_ON is false ");
                }else{
                    // A 0,0 pair means no cell was read, so nothing is matched and inZone keeps
                    // its value.
                    if((lac != 0) && (cid != 0)){
                        String lacs = lac + "," + cid;
                        ArrayList mLocations = LocationDao.getCheckedLocations(context.getContentResolver());
                        Log.i("CellStateListener", "[doOnCellLocationChanged] lacs = " + lacs);
                        Log.i("CellStateListener", "[doOnCellLocationChanged] getIsAppBackgroundCloseWifi() = " + service.isCloseWifiFlag());
                        Log.i("CellStateListener", "[doOnCellLocationChanged] LocationListener.mLastLacCid = " + LinkZoneService.closeWifiLocation);
                        // Reduces to: the close flag is set, or the current cell is not in the
                        // same saved zone as closeWifiLocation; with no checked locations nothing
                        // is matched.
                        if (mLocations != null && mLocations.size() > 0 && (service.isCloseWifiFlag() || !service.isCloseWifiFlag() &&
                                !isSameUserZone(LinkZoneService.closeWifiLocation,lacs))) {
                            Log.i("CellStateListener", "[doOnCellLocationChanged] IN..... = ");
                            // Emptying the shared list first keeps names from an earlier cell out
                            // of this match.
                            this.ssidNames.removeAll(ssidNames);
                            Iterator localIterator = mLocations.iterator();
                            while (localIterator.hasNext()) {
                                LocationBean location = (LocationBean) localIterator.next();
                                if (location.lacCids != null && location.lacCids.size() > 0) {
                                    Iterator localIterator2 = location.lacCids.iterator();
                                    while (localIterator2.hasNext()) {
                                        LacCidBean lacs1 = (LacCidBean) localIterator2.next();
                                        // Exact string match on "lac,cid"; a location that lists
                                        // the cell twice adds its SSID twice.
                                        if (lacs.equals(lacs1.lacCid)) {
                                            this.ssidNames.add(location.ssidName);
                                            inZone = true;

                                            Log.i("CellStateListener", "[doOnCellLocationChanged] ssidNames.size() = " + ssidNames.size());
                                        }
                                    }
                                }
                            }
                            // Any match enables Wi-Fi through the service and returns early so
                            // inZone stays true; no match falls through to clear it.
                            if (this.ssidNames.size() > 0) {
                                enableWifiIfNeeded();
                                return;
                            }
                        }
                        Log.i("CellStateListener", "[doOnCellLocationChanged] OUT.....  ");
                        inZone = false;
                    }
                }
            } else {
                // Wi-Fi in any state but disabled, enabling included: when connected, learn the
                // current cell for the connected network.
                Log.i("CellStateListener", "[doOnCellLocationChanged] mWifiManager.isWifiEnabled()!");
                WifiInfo locationBean = this.mWifiManager.getConnectionInfo();
                // Counts as connected only with a nonzero IP address and a completed supplicant
                // handshake.
                if ((locationBean != null) && (locationBean.getIpAddress() != 0)
                        && (locationBean.getSupplicantState() != null)
                        && (locationBean.getSupplicantState().equals(SupplicantState.COMPLETED))) {
                    Log.i("CellStateListener", "[onCellLocationChanged] mWifiManager.getIpAddress");
                    // Probe bean built from the connection; findLocation looks up the saved entry
                    // that matches it.
                    LocationBean tBean = new LocationBean();
                    tBean.locationName = locationBean.getSSID();
                    tBean.ssidName = locationBean.getSSID();
                    tBean.mac = locationBean.getBSSID();
                    tBean.lac = this.lac + "," + this.cid;
                    LocationBean savedBean = LocationDao.findLocation(tBean, this.context.getContentResolver());
                    Log.i("CellStateListener", "[doOnCellLocationChanged] tBean = " + savedBean);
                    if (savedBean != null) {
                        savedBean.lac = tBean.lac;
                    }
                    // A "0,0" pair means no cell was read and is never stored.
                    if ((savedBean != null) && (!tBean.lac.equals("0,0"))) {
                        Object mLacCidBeans = savedBean.lacCids;
                        boolean isExists = false;
                        if ((mLacCidBeans != null) && (savedBean.lacCids.size() > 0)) {
                            Iterator lacCidIterator = savedBean.lacCids.iterator();

                            while (lacCidIterator.hasNext()) {
                                LacCidBean lacCidBean = (LacCidBean) lacCidIterator.next();
                                if (tBean.lac.equals(lacCidBean.lacCid)) {
                                    isExists = true;
                                }
                            }
                        }

                        // Only a cell not yet in the saved entry's list is passed to
                        // updateLocation, with lac set to the current pair.
                        if (!isExists) {
                            LocationDao.updateLocation(savedBean, this.context.getContentResolver());
                        } else {
                            Log.i("CellStateListener", "[doOnCellLocationChanged] lac  already  exists");
                        }
                    }
                }
            }
        }

    }

    /**
     * 更新当前的Lac
     */
    private void updateLac(Context context){
        Log.i("CellStateListener", "[updateLac]");
        // An exception from getCellInfos is printed and leaves this empty list, which zeroes lac
        // and cid below.
        ArrayList mList = new ArrayList();
        try {
            mList = getCellInfos(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null or empty input sets lac and cid to 0 but keeps priLac and priCid as they were.
        if (mList == null || mList.size() == 0) {
            Log.i("CellStateListener", " arrayList.size()==0,set lac=cid=0 ");
            this.lac = 0;
            this.cid = 0;
        } else if (((LocationRecord) mList.get(0)).locationAreaCode >= 0 && ((LocationRecord) mList.get(0)).cellId >= 0) {
            this.priLac = this.lac;
            this.priCid = this.cid;
            this.lac = ((LocationRecord) mList.get(0)).locationAreaCode;
            this.cid = ((LocationRecord) mList.get(0)).cellId;

            Log.i("CellStateListener", "[updateLac] lac =" + lac + ",cid =" + cid);
            // A move to a different cell resets the service's screen-on count.
            if ((priLac != lac) || (priCid != cid)) {
                Log.i("CellStateListener", "[resetScreenOnNum] priLac = " + priLac + ",priCid = " + priCid);
                if(service != null){
                    service.resetScreenOnNum();
                }
            }
        }
    }

    @Override
    public void onCloudStatusChanged(int thing) {
        // Reruns the cell handling against the last stored cell location.
        Log.v("CellStateListener", "[CellStateListener] startServerCallbackFunc");
        handleCellChange();
    }

    /**
     * Recomputes ssidNames and inZone for the current cell without switching Wi-Fi; it calls
     * updateLac itself, so the pair can differ from the one the caller saw if the cell moved in
     * between.
     */
    public void refreshSsidZones(Context mContext){
        this.ssidNames.removeAll(this.ssidNames);
        updateLac(mContext);

        ArrayList mLocations = LocationDao.getCheckedLocations(mContext.getContentResolver());
        String lacs = this.lac + "," + this.cid;
        Log.i("CellStateListener", "[isShouOpenThisClass] lacs = " + lacs);
        Log.i("CellStateListener", "[isShouOpenThisClass] getIsAppBackgroundCloseWifi() = " + service.isCloseWifiFlag());
        Log.i("CellStateListener", "[isShouOpenThisClass] LinkZoneService.closeWifiLocation = " + LinkZoneService.closeWifiLocation);
        // Same gate as in handleCellChange, except the close location must equal the current pair
        // exactly rather than share a saved zone, e.g. closeWifiLocation "1,2" with current "1,3"
        // passes here even if one location lists both.
        boolean  shouldContinue = mLocations != null && mLocations.size() > 0 && (service.isCloseWifiFlag() || !service.isCloseWifiFlag() &&
                !LinkZoneService.closeWifiLocation.equals(lacs));

        if (shouldContinue) {
            Iterator ssids = mLocations.iterator();
            while (ssids.hasNext()) {
                LocationBean mLocationBean = (LocationBean) ssids.next();
                Log.i("CellStateListener", "[isShouOpenThisClass] mLocationBean.ssidName = " + mLocationBean.ssidName + "  lac = " + mLocationBean.lacCids + "  ischock = " + mLocationBean.checkState);
                if (mLocationBean.lacCids != null && mLocationBean.lacCids.size() > 0) {
                    Iterator lac = mLocationBean.lacCids.iterator();
                    while (lac.hasNext()) {
                        LacCidBean lacCid = (LacCidBean) lac.next();
                        if (lacs.equals(lacCid.lacCid)) {
                            inZone = true;
                            this.ssidNames.add(mLocationBean.ssidName);
                            Log.v("CellStateListener", "[isShouOpen] ssidName = " + mLocationBean.ssidName);
                            Log.i("CellStateListener", "[isShouOpenThisClass] same palce");
                        }
                    }
                }
            }

            // A match returns with inZone true; otherwise, including when the gate fails, inZone
            // is cleared.
            if (this.ssidNames.size() > 0) {
                return;
            }
        }
        inZone = false;
    }

    /**
     * True only when a single checked location lists both closeWifiLac and currentLocationLac; if
     * they sit in different locations the result is false. For example, a location with cells
     * "10,20" and "10,21" makes those two the same zone.
     */
    public boolean isSameUserZone(String closeWifiLac, String currentLocationLac) {
        boolean istheSameUserZoom = false;
        // A null argument or a close location of "0,0" returns false without reading the database.
        if ((closeWifiLac != null) && (currentLocationLac != null) && (!closeWifiLac.equals("0,0"))) {
            ArrayList mLocations = LocationDao.getCheckedLocations(context.getContentResolver());
            if (mLocations != null && mLocations.size() > 0) {
                boolean isExistCurrentLac = false;
                boolean isExistLastLac = false;
                Iterator locationIterator = mLocations.iterator();
                while (locationIterator.hasNext()) {
                    LocationBean location = (LocationBean) locationIterator.next();
                    if (location.lacCids != null && location.lacCids.size() > 0) {
                        // Flags are reset for each location, so a match needs both strings in the
                        // same location's list.
                        isExistCurrentLac = false;
                        isExistLastLac = false;
                        Iterator localIterator2 = location.lacCids.iterator();
                        while (localIterator2.hasNext()) {
                            LacCidBean lacs = (LacCidBean) localIterator2.next();
                            if (closeWifiLac.equals(lacs.lacCid)) {
                                isExistCurrentLac = true;
                            }
                            if (currentLocationLac.equals(lacs.lacCid)) {
                                isExistLastLac = true;
                            }
                        }
                    }else{
                        isExistCurrentLac = false;
                        isExistLastLac = false;
                    }
                    if (isExistCurrentLac && isExistLastLac) {
                        istheSameUserZoom = true;

                        Log.i("CellStateListener", "[onCellLocationChanged]atSameUseZoom = true ");
                        break;
                    }

                }
            }

        } else {
            Log.i("CellStateListener", "[isTheSameUserZoom] closeWifiLac == " + closeWifiLac);
        }
        return istheSameUserZoom;
    }

    /**
     * Turns Wi-Fi on only when there is a service and its auto-scan setting is on; otherwise does
     * nothing.
     */
    public void enableWifiIfNeeded() {
        if(service != null){
            if ((service.isAutoScanOn())) {
                Log.i("CellStateListener", "[onCellLocationChanged] ScreenListener.setWifiEnable(true)");
                service.setWifiEnable(true, 1);
            }
        }
    }

    /**
     * Like refreshSsidZones, but returns whether any SSID matched, leaves inZone untouched, and
     * reads the close flag from the service_pref preferences, defaulting to false, instead of from
     * the service.
     */
    public boolean hasSsidInZone(Context mContext) {
        this.ssidNames.removeAll(this.ssidNames);
        Log.i("CellStateListener", "[isShouOpen] LinkZoneService.closeWifiLocation = " + LinkZoneService.closeWifiLocation);

        updateLac(mContext);
        ArrayList mLocations = LocationDao.getCheckedLocations(mContext.getContentResolver());
        Log.i("CellStateListener", "[isShouOpen] lac = " + this.lac + "   cid = " + this.cid);
        Log.i("CellStateListener", "[isShouOpen] ScreenListener.closeWifiLocation = " + LinkZoneService.closeWifiLocation);
        boolean isAppBackgroundCloseWifi = mContext.getSharedPreferences("service_pref",  Context.MODE_PRIVATE).getBoolean("is_Linkzone_close_wifi", false);

        Log.i("CellStateListener", "[isShouOpen] ScreenListener.isAppBackgroundCloseWifi = " + isAppBackgroundCloseWifi);
        String lacs = this.lac + "," + this.cid;
        // Proceeds when the close flag is set, or when the current pair differs from
        // closeWifiLocation.
        if (mLocations != null && mLocations.size() > 0 && (isAppBackgroundCloseWifi || !isAppBackgroundCloseWifi && !service.closeWifiLocation.equals(lacs))) {
            Iterator ssids = mLocations.iterator();
            while (ssids.hasNext()) {
                LocationBean mLocationBean = (LocationBean) ssids.next();
                Log.i("CellStateListener", "[isShouOpen] mLocationBean.ssidName = " + mLocationBean.ssidName + "  lac = " + mLocationBean.lacCids + "  ischock = " + mLocationBean.checkState);
                if (mLocationBean.lacCids != null && mLocationBean.lacCids.size() > 0) {
                    Iterator lac = mLocationBean.lacCids.iterator();

                    while (lac.hasNext()) {
                        LacCidBean lacCid = (LacCidBean) lac.next();
                        if (lacs.equals(lacCid.lacCid)) {
                            this.ssidNames.add(mLocationBean.ssidName);
                            Log.v("CellStateListener", "[isShouOpen] ssidName = " + mLocationBean.ssidName);
                        }
                    }
                }
            }
        }

        Log.v("CellStateListener", "[isShouOpen] ssidNames.size() = " + this.ssidNames.size());
        return this.ssidNames.size() > 0;
    }



    /**
     * Returns the serving cell first, then one record per neighbouring cell; the list stays empty
     * when the cell location is neither GSM nor CDMA.
     */
    public ArrayList getCellInfos(Context context) {// 通过现有技术获取位置信息
        ArrayList arrayList = new ArrayList();
        LocationRecord info = new LocationRecord();
        // Falls back to a fresh TelephonyManager lookup if the field was never set.
        if (telephonyManager == null) {
            Log.i("CellStateListener", "manager is null");
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        Log.d("CellStateListener", "getCellIDInfo-->         NetworkType = " + telephonyManager.getNetworkType());
        Log.d("CellStateListener", "getCellIDInfo-->         phoneType = " + telephonyManager.getPhoneType());
        if (telephonyManager.getCellLocation() instanceof GsmCellLocation) {
            GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();//gsm 移动
            if (location != null) {
                int lac = location.getLac();
                Log.i("CellStateListener", "[getCellIDInfo] getNetworkOperator MccMnc = " + telephonyManager.getNetworkOperator());
                Log.i("CellStateListener",
                        "[getCellIDInfo] getNetworkOperator NetworkOperatorName = " + telephonyManager.getNetworkOperatorName());
                String mcc = "0";
                String mnc = "0";
                // The numeric operator string starts with a 3-digit MCC followed by the MNC, of
                // which two digits are taken: "12345" gives MCC "123" and MNC "45". Shorter
                // strings keep "0" for both.
                if (telephonyManager.getNetworkOperator().length() < 5) {
                    Log.i("CellStateListener", "[getCellIDInfo] getNetworkOperator MccMnc is wrong");
                } else {
                    mcc = telephonyManager.getNetworkOperator().substring(0, 3);
                    mnc = telephonyManager.getNetworkOperator().substring(3, 5);
                }

                // Keeps the low 16 bits of a nonnegative cell ID, e.g. 131075 % 65536 = 3; -1 for
                // an unknown cell stays -1, because Java's remainder keeps the sign.
                info.cellId = location.getCid() % 65536;
                info.mobileCountryCode = mcc;
                info.mobileNetworkCode = mnc;
                info.locationAreaCode = lac;
                // Only the serving-cell record gets this tag. Neighbour records take the serving
                // cell's LAC and codes, and their radioType stays unset.
                info.radioType = "gsm"; //用来区别运营商，gsm 移动
                Log.i("CellStateListener", "[getCellIDInfo] lac =" + info.locationAreaCode + ",cid =" + info.cellId);
                arrayList.add(info);

                List<NeighboringCellInfo> neighboringCellInfolist = telephonyManager.getNeighboringCellInfo();
                int count = neighboringCellInfolist.size();
                Log.i("CellStateListener", "[getCellIDInfo] getNeighboringCellInfo size = " + count);
                // Neighbour records reuse the serving cell's LAC, MCC and MNC; only their cell ID
                // comes from the neighbour.
                for (int i = 0; i < count; i++) {
                    info = new LocationRecord();
                    info.cellId = neighboringCellInfolist.get(i).getCid() % 65536;
                    info.mobileCountryCode = mcc;
                    info.mobileNetworkCode = mnc;
                    info.locationAreaCode = lac;
                    arrayList.add(info);
                }
            } else {
                Log.e("CellStateListener", "GsmCellLocation is null!!!");
                arrayList = null;
            }
        } else if (telephonyManager.getCellLocation() instanceof CdmaCellLocation) {
            CdmaCellLocation location = (CdmaCellLocation) telephonyManager.getCellLocation(); //cdma 电信
            if (location == null) {
                Log.e("CellStateListener", "CdmaCellLocation is null!!!");
                arrayList = null;
            } else {
                // For CDMA the network ID fills the LAC slot and the system ID the MNC slot; the
                // MCC is the first three operator characters, or "0" when the string is shorter.
                int networkID = location.getNetworkId();//获取网络ID
                int lac = networkID;
                String operator = telephonyManager.getNetworkOperator();
                String mcc = operator.length() < 3 ? "0" : operator.substring(0, 3);
                String mnc = String.valueOf(location.getSystemId());
                info.cellId = location.getBaseStationId() % 65536;//基站ID 取值范围:0～65535
                info.mobileCountryCode = mcc;
                info.mobileNetworkCode = mnc;
                info.locationAreaCode = lac;
                info.radioType = "cdma"; //用来区别运营商，cdma 电信
                arrayList.add(info);

                List<NeighboringCellInfo> neighboringCellInfolist = telephonyManager.getNeighboringCellInfo();
                int count = neighboringCellInfolist.size();
                Log.i("CellStateListener", "[getCellIDInfo] getNeighboringCellInfo size = " + count);
                for (int i = 0; i < count; i++) {
                    info = new LocationRecord();
                    info.cellId = neighboringCellInfolist.get(i).getCid() % 65536;
                    info.mobileCountryCode = mcc;
                    info.mobileNetworkCode = mnc;
                    info.locationAreaCode = lac;
                    Log.i("CellStateListener", "[getCellIDInfo] getNeighboringCellInfo info.cellId = " + info.cellId + " info.locationAreaCode = " + info.locationAreaCode);
                    arrayList.add(info);
                }
            }
        }
        return arrayList;
    }

    @Override
    public void onCellLocationChanged(CellLocation cellLocation) {
        // Stores the location before handling so handleCellChange passes its null check; only its
        // nullness is used, since getCellInfos rereads the codes.
        super.onCellLocationChanged(cellLocation);
        this.cellLocation = cellLocation;
        handleCellChange();
    }
}
