/*
 * Collects the string names and values of logged events in one place, so callers reference
 * constants instead of repeating literals.
 */
package zte.com.wilink;

public class EventConstants {
    /**
     * Inner class that holds only compile-time constants, so callers read them as
     * EventConstants.Events.NAME without creating an instance of either class. The constants fall
     * into groups by prefix: buttons on the setting screen, the share dialog, intelligent WLAN
     * planning, the desk shortcut, the values that go with onServiceStart, the sites that go with
     * onURLClick, and the apps that go with onAPPClick. The remaining entries cover activity
     * starts and button clicks. A value does not always match its constant's name letter for
     * letter, and senders and readers must agree on the value itself.
     */
    public class Events {


        public static final String SETTING_EVALUATE = "settingFragment_Evaluate";
        public static final String SETTING_CONNECT_PLAN = "settingFragment_CONNECT_PALN";
        public static final String SETTING_CONNECT = "settingFragment_Connect";
        public static final String SETTING_ONE_LINK = "settingFragment_OneLink";
        public static final String SETTING_WEB_PORTAL = "settingFragment_WebPortal";
        public static final String SETTING_ADD_PLAN = "settingFragment_AddPlan";
        public static final String SETTING_SHARE_AP = "settingFragment_ShareAp";

        public static final String SHARE_AP_DIALOG_OK = "ShareApDialog_Ok";


        public static final String INTELLIGENT_WLAN_ADD_LOCATION = "IntelligentWLAN_AddLocation";
        public static final String INTELLIGENT_WLAN_ADD_TIME = "IntelligentWLAN_AddTime";

        public static final String DESK_ONE_LINK = "Desk_OneLink";

        public static final String ON_SERVICE_START = "onServiceStart";
        public static final String LOCATION_PLAN = "location_plan";
        public static final String TIME_PLAN = "time_plan";
        public static final String SECURITY_TYPE = "security_type";
        public static final String WEB_PORTAL = "web_portal";
        public static final String OPEN = "open";
        public static final String SECURITY = "security";

        public static final String ON_URL_CLICK = "onURLClick";
        public static final String SITE_58 = "58";
        public static final String SITE_BAOZOU = "baozoumanhua";
        public static final String SITE_QIUSHI = "qiushibaike";
        public static final String SITE_TOUTIAO = "toutiao";
        public static final String SITE_SHIJI = "shijijiayuan";
        public static final String SITE_HUABAN = "huaban";
        public static final String SITE_QIDIAN = "qidianxiaoshuo";
        public static final String SITE_SINA_XINGZUO = "sina_xingzuo";
        public static final String SITE_BAIDU = "baidu";

        public static final String ON_APP_CLICK = "onAPPClick";
        public static final String APP_HOMENET = "Homenet";
        public static final String APP_SPEED_TEST = "SpeedTest";
        public static final String APP_TRAFFIC_HELPER = "TrafficHelper";
        public static final String APP_TRAFFIC_STATISTICS = "TrafficStatistics";
        public static final String APP_ALIVE_SHARE = "AliveShare";
        public static final String APP_BACKUP = "BackUp";
        public static final String APP_NEAR_CHAT = "NearChat";
        public static final String APP_WEB_SHARE = "WebShare";

        public static final String USED_APP_NAME = "usedAppName";

        public static final String ACTIVITY_START = "ActivityStart";

        public static final String MAIN_TAB_ACTIVITY = "MainTabActivity";
        public static final String ON_BUTTON_CLICK = "onButtonClick";
    }
}
