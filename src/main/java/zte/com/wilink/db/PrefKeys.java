/*
 * Names the two SharedPreferences files and the keys of the settings stored in them. Each *Default
 * constant holds the fallback value for the key declared just before it.
 */
package zte.com.wilink.db;

public class PrefKeys {
    public static final String linkInfoPrefFile = "linkInfo_pref";

    public static final String servicePrefFile = "service_pref";
    // 断开网络后无信号时关闭WiFi
    public static final String withoutSignalCloseWifiKey = "without_signal_close_wifi";
    public static final boolean withoutSignalCloseWifiDefault = true;
    // 长时间不使用自动关闭WiFi
    public static final String noUseCloseWifiKey = "no_use_close_wifi";
    public static final boolean noUseCloseWifiDefault = false;
    // 位置提醒
    public static final String locationsManagementOnKey = "locations_management_on";
    public static final boolean locationsManagementOnDefault = true;
    public static final String linkzoneOpenWifiKey = "is_Linkzone_open_wifi_int";
    /**
     * Unlike the boolean toggles around it, this key holds an int, with a default of 0.
     */
    public static final int linkzoneOpenWifiDefault = 0;
    public static final String linkzoneCloseWifiKey = "is_Linkzone_close_wifi";
    public static final boolean linkzoneCloseWifiDefault = false;
    /**
     * No default constant is declared for this key.
     */
    public static final String linkzoneMsgSendTimeKey = "linkzon_msg_send_time";
    // Linkzone 小手勾
    public static final String linkzoneFloatingViewKey = "linkzone_floating_view";
    public static final boolean linkzoneFloatingViewDefault = false;
    // Linkzone 自动连接
    public static final String linkzoneAutoConnectKey = "linkzone_auto_connect";
    public static final boolean linkzoneAutoConnectDefault = false;
    public static final String syncStrategyKey = "sync_strategy";
    /**
     * syncStrategyKey takes the values 1 to 4; its default, 2, equals syncStrategyTwo.
     */
    public static final int syncStrategyOne = 1;
    public static final int syncStrategyTwo = 2;
    public static final int syncStrategyThree = 3;
    public static final int syncStrategyFour = 4;
    public static final int syncStrategyDefault = 2;

    /**
     * None of these four keys has a default constant, so each reader supplies its own fallback.
     */
    public static final String backupClickedKey = "backup_clicked";
    public static final String homenetClickedKey = "homenet_clicked";
    public static final String youyuanClickedKey = "youyuan_clicked";
    public static final String xingzuoClickedKey = "xingzuo_clicked";
}
