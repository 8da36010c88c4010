package zte.com.wilink.location;

import java.util.ArrayList;

/**
 * One wifi_statistics row. Columns: label = ssidname, ssid = mac, updateTime = count, bssid = lac,
 * lacCid = lac1, locationTag = lac2, checkState = lac3, hourlyCounts = hourHit, priority =
 * lastConnectHour, remark = backup.
 */
public class WifiStatBean {
    public long updateTime;
    public String locationTag;
    public String remark;
    public String checkState;
    public String lacCid;
    public String bssid;
    public String ssid;   
    public String label; 
    public int priority;
    /**
     * The constructor fills all 24 slots, indices 0 to 23, with 0, so get(23) never fails.
     */
    public ArrayList<Long> hourlyCounts = new ArrayList<Long>(24);
    
    public WifiStatBean() {
        for (int i = 0; i < 24; i++) {
            hourlyCounts.add(0l);
        }
    }
}
