/*
 * One traffic-table row: app name, Wi-Fi byte counters and ignore flag.
 */
package zte.com.wilink.app;

public class AppTrafficBean{
    public String appName;
    public long wifiTotalRx;
    public long wifiTotalTx;
    public long wifiCurrentRx;
    public long wifiCurrentTx;
    public int ignore;
}
