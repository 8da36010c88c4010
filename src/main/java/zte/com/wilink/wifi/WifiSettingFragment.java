/*
 * Drives the Wi-Fi list screen. While resumed, it listens to platform Wi-Fi broadcasts, app
 * broadcasts and a content observer, and turns most of them into message 6 on WifiHandler, which
 * calls updateAccessPoints to rebuild displayedAps on the main thread. The rebuild merges saved
 * networks, scan results and shared hot spots read from the content provider into connected,
 * available, locked and EAP groups. AccessPointAdapter then draws each row, plus an expanded panel
 * for the connected network with votes, remark counts, portal or share buttons and a background
 * security check. Taps go through ItemClickListener to connectNetwork, and updateConnectionState
 * follows supplicant and network events, pausing or resuming ScanHandler's 15 second scan loop and
 * retrying dropped connections.
 */
package zte.com.wilink.wifi;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zte.com.wilink.LinkZoneUtil;
import zte.com.wilink.R;
import zte.com.wilink.db.ConfigDao;
import zte.com.wilink.db.DataBean;
import zte.com.wilink.db.HotSpotContract;
import zte.com.wilink.db.LocationSql;
import zte.com.wilink.domain.HotSpot;
import zte.com.wilink.domain.HotSpotBundle;
import zte.com.wilink.domain.User;
import zte.com.wilink.domain.UserHotSpot;
import zte.com.wilink.intf.WifiLinkNative;
import zte.com.wilink.location.LocationBean;
import zte.com.wilink.location.LocationListener;
import zte.com.wilink.map.PlaceSelectListener;
import zte.com.wilink.neigh.MacAddress;
import zte.com.wilink.onekeylink.OneKeyLinkHandle;
import zte.com.wilink.service.LinkZoneServiceManager;
import zte.com.wilink.service.ValueListener;
import zte.com.wilink.wifi.serverInterface.LinkZoneServerInterface;
import zte.com.wilink.wifi.subitems.BaseFragment;
import zte.com.wilink.wifi.subitems.FragmentSwitcher;
import zte.com.wilink.wifi.subitems.WiFiSubItemManager;
import zte.com.wilink.wifi.webportal.WebPortalManager;

public class WifiSettingFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        PlaceSelectListener, ValueListener, PullToRefreshListener,
        WebPortalManager.WebPortalListener {

    private static final String TAG = "WifiSettingFragment";

    private static final int MSG_UPDATE_STATE = 1;
    private static final int MSG_UPDATE_FAILED = 2;

    private static final int WIFI_STATE_DISABLED = 0;
    private static final int WIFI_STATE_DISABLING = 0;
    private static final int WIFI_STATE_ENABLING = 1;

    public static final String SSID_KEY = "ssid_name";

    public static final String MODE_KEY = "mode";

    public static final String SIGNAL_KEY = "signal";

    public static final String SECURITY_KEY = "security";

    /**
     * Scan results whose securityType equals this go to eapAps rather than secureAps.
     * ItemClickListener opens no connect dialog for an unknown network of this type.
     */
    public static final int SECURITY_EAP = 4;

    public static final int SECURITY_OTHER_5 = 5;

    public static final int SECURITY_OTHER_6 = 6;

    /**
     * Read only by isOperatorSsid, which compares these names exactly and case-sensitively. The
     * icon tables below fold case or match substrings, but this list does neither.
     */
    private static final String[] MOBILE_SSIDS = {
            "CMCC",
            "CMCC-EDU",
            "CMCC-AUTO",
            "ChinaNet_HomeCW",
            "ChinaNet_CW",
            "ChinaNet",
            "ChinaUnicom"
    };

    /**
     * WifiManager.addNetwork returns -1 when it cannot add a network, so connectNetwork and
     * onClick skip any id equal to this instead of trying to enable it.
     */
    private static final int NETWORK_ID_NONE = -1;

    /**
     * Result code for a security check whose HTTP probe failed. It travels as arg1 to
     * SecurityResultHandler, becomes selectedApIndex, and getView then shows the network-failure
     * icon. It is kept apart from -1, which selectedApIndex uses for a check still running.
     */
    private static final int CHECK_FAILED = -2;

    /**
     * Static, so it outlives this fragment instance. onClick sets it from the config dialog right
     * after adding a network and passes the same bean to locationService.setConfigBean.
     */
    public static ConfigBean lastConfigBean;

    /**
     * Taken when the fragment is constructed and may be null if no service manager exists yet.
     * initViews, refreshWifiState and enableLocationManagement fetch it again before they use it.
     */
    LinkZoneServiceManager locationService = LocationListener.getServiceManager();

    /**
     * WifiHandler treats codes 1 and 2 alike by rebuilding the list, so a server reply and a
     * server failure look the same on screen. messageHandler is also handed to
     * LinkZoneServerInterface in ServerThread.
     */
    private static final int MSG_HTTP_SUCCESS = 1;

    private static final int MSG_HTTP_FAIL = 2;

    /**
     * Posted 1.5 seconds after showScanResultToast writes the count into the pull header, so the
     * text stays readable before resetHeader closes the header.
     */
    private static final int MSG_STOP_REFRESH = 3;

    /**
     * Compared with AccessPoint.securityType. updateAccessPoints treats 0 as open, and autoConnect
     * looks up shared passwords only for types 1 and 2.
     */
    private static final int SECURITY_NONE = 0;

    private static final int SECURITY_WEP = 1;

    private static final int SECURITY_PSK = 2;

    /**
     * Compared with AccessPoint.connectType. getView picks the signal icon by these modes, and
     * ItemClickListener uses AP_MODE_KNOWN to decide that a row is joined by its saved network id.
     */
    private static final int AP_MODE_CONNECTED = 3;

    private static final int AP_MODE_OPEN = 0;

    private static final int AP_MODE_KNOWN = 1;

    private static final int AP_MODE_UNKNOWN = 2;

    /**
     * A value of 0 makes the next notifyDataSetChanged scroll the list to the top and then set
     * this to -1, so the jump happens once. Each connection tap sets it back to 0.
     */
    private int scrollPosition = 0;

    /**
     * Set by connectNetwork, whose enableNetwork(id, true) disables every other saved network.
     * enableNetworks re-enables them on CONNECTED, DISCONNECTED or FAILED and clears the flag.
     * While it is true, updateAccessPoints shows saved networks with status DISABLED (1) as
     * CURRENT (0).
     */
    private boolean networksNeedEnable = false;

    /**
     * autoConnect returns at once while this is false.
     */
    private boolean autoConnectEnabled = false;

    /**
     * Stops autoConnect from starting a second attempt. It is reset when the supplicant reports
     * CONNECTED or FAILED.
     */
    private boolean autoConnected = false;

    /**
     * 66 density-independent units in pixels, computed once when the class initializes.
     * LinkZoneUtil.screenDensity must therefore already hold the real density at that moment; at
     * density 2.0 this gives 132.
     */
    public static final int ICON_SIZE = (int) (66.0F * LinkZoneUtil.screenDensity);

    /**
     * Drives the periodic scans. It is paused in onPause, while joining a network and when Wi-Fi
     * is off, and resumed in the other cases.
     */
    private ScanHandler scanner;

    private PullToRefreshView refreshView;

    /**
     * Registered in onResume and unregistered in onPause together with wifiReceiver. Each change
     * it sees posts a rebuild.
     */
    private ContentObserver dbObserver;

    private IntentFilter eventFilter;

    /**
     * Forwards every broadcast matching eventFilter to handleEvent on the main thread.
     */
    private BroadcastReceiver wifiReceiver;

    WifiManager wifiManager;

    ImageView wifiToggleButton;

    private AlertDialog alertDialog;

    private ListView listView;

    private View deleteNetworksButton;

    private View intelligentButton;

    private View autoNetworkButton;

    private TextView disableText;

    /**
     * Created in onCreate, so its messages run on the main thread. Every list rebuild is posted
     * here, which lets worker threads and broadcasts request one without touching views.
     */
    private WifiHandler messageHandler;

    /**
     * The "Planning" preferences. updateAccessPoints reads "uid" from it to tell whether a user is
     * logged in.
     */
    private SharedPreferences planningPrefs;

    /**
     * At most one dialog is kept. showConnectDialog dismisses the previous one, onPause dismisses
     * and clears it, and onClick does nothing while it is null.
     */
    private WifiConfigDialog configDialog;

    /**
     * Created on first use and reused afterwards, with setApLists giving it the current lists each
     * time it opens.
     */
    DeleteWifiDialog apSelectDialog = null;

    private AlertDialog operationDialog;

    /**
     * Group header titles. getView identifies a header row's group by comparing its label with
     * these strings, so the four texts must differ.
     */
    private String openTypeTitle;

    private String historyTypeTitle;

    private String unknownTypeTitle;

    private String connectedTypeTitle;

    /**
     * Backing list of the adapter. After each rebuild the last element is addNetworkItem, and
     * getView draws that final position as the add-network row.
     */
    ArrayList<AccessPoint> displayedAps = new ArrayList<AccessPoint>();

    /**
     * Saved networks in range with an IP address and a CONNECTED state. A header is shown only
     * when it holds exactly one, and applyRemarkVote, showLocationActivity and the portal
     * broadcast use its first entry.
     */
    ArrayList<AccessPoint> connectedAps = new ArrayList<AccessPoint>();

    /**
     * Saved networks in range but not connected, plus unsaved networks that are open or marked as
     * shared.
     */
    private ArrayList<AccessPoint> openAps = new ArrayList<AccessPoint>();

    /**
     * Unsaved locked networks other than EAP.
     */
    private ArrayList<AccessPoint> secureAps = new ArrayList<AccessPoint>();

    /**
     * Holds every saved network at first. Entries matched by a scan result are removed, so
     * afterwards it holds saved networks that are out of range.
     */
    private ArrayList<AccessPoint> configuredAps = new ArrayList<AccessPoint>();

    private ArrayList<AccessPoint> eapAps = new ArrayList<AccessPoint>();

    /**
     * The two lists handed to DeleteWifiDialog by showDialogForType.
     */
    ArrayList<AccessPoint> apSelectList = new ArrayList<AccessPoint>();

    ArrayList<AccessPoint> apSelectConfigured = new ArrayList<AccessPoint>();

    ArrayList<AccessPoint> scanAps = new ArrayList<AccessPoint>();

    /**
     * Every AccessPoint built in the last rebuild. Connection updates, enableNetworks and the
     * priority reset in connectNetwork all iterate over it.
     */
    private ArrayList<AccessPoint> allAps = new ArrayList<AccessPoint>();

    private AccessPointAdapter apAdapter;

    /**
     * Reloaded from ConfigDao on each rebuild. findConfigBean searches it by BSSID.
     */
    private ArrayList<ConfigBean> configBeans = new ArrayList<ConfigBean>();

    /**
     * Index into displayedAps of the row that showEditBroadcastDialog edits. It must point to a
     * real row when that dialog opens.
     */
    int selectedIndex = -1;

    /**
     * filterByType keeps only access points whose connectType equals this value minus 1.
     */
    private int typeFilter = 0;

    Context appContext;

    /**
     * Placeholder appended as the last row of displayedAps; getView draws it as the add-network
     * button.
     */
    private AccessPoint addNetworkItem = new AccessPoint();

    /**
     * Access point joined through a shared password. updateConnectionState removes its network
     * once a different network reports CONNECTED.
     */
    private AccessPoint sharedAccessPoint = null;

    private AccessPoint connectingAccessPoint;

    /**
     * Last connection info read in updateConnectionState. It is passed to every
     * AccessPoint.updateConnection, including for the saved networks built during a rebuild.
     */
    private WifiInfo lastWifiInfo;

    /**
     * Last non-null detailed state. RSSI events pass null and leave it unchanged.
     */
    private DetailedState lastDetailedState;

    /**
     * Set only by updateWifiState. Its default 0 equals WifiManager.WIFI_STATE_DISABLING, so
     * updateAccessPoints hides the list until the first state broadcast. Because that broadcast is
     * sticky, it arrives as soon as wifiReceiver is registered.
     */
    private int wifiState;

    private boolean scanRequested = false;

    /**
     * Set by pull-to-refresh, so the next rebuild writes its count into the pull header instead of
     * a toast.
     */
    private boolean refreshing = false;

    /**
     * False until the first onResume. That first call skips refreshWifiState because onCreateView
     * or onValueChanged has already run it.
     */
    private boolean isOnResume = false;

    /**
     * Lets the first CONNECTED or DISCONNECTED after a connect attempt clear
     * connectingAccessPoint. CONNECTING sets it again while an attempt is known.
     */
    boolean firstConnect = true;

    /**
     * Highest priority among saved networks, recomputed on each rebuild. connectNetwork gives the
     * chosen network one more than this.
     */
    private int maxPriority;

    /**
     * Networks added from the config dialog or from an open-network tap start at priority
     * basePriority + 1.
     */
    private int basePriority;

    private View rootView;

    /**
     * Place fields written by onPlaceSelected before ServerThread starts. Thread.start makes these
     * writes visible to the new thread.
     */
    private String address;

    private double latitude;

    private double longitude;

    private Thread serverThread;

    /**
     * Together with pendingConnect, asks refreshWifiState to open the connect dialog for this
     * access point once; both are cleared afterwards.
     */
    AccessPoint pendingAccessPoint;

    private static boolean pendingConnect = false;

    private WiFiSubItemManager subItemManager;

    /**
     * Shared hot spots from the content provider for SSIDs in range, reloaded at the start of each
     * rebuild. It is null when the query found no rows.
     */
    private HotSpotBundle hotSpotList;

    private SecurityResultHandler securityHandler;

    /**
     * Static, so all instances share it. A value of 1 means internet access works, and getView
     * then shows the internet-ok text. 2 is both the initial value and the value used when the
     * broadcast carries no status.
     */
    private static int internetStatus = 2;

    /**
     * Network named by the last share broadcast. It is treated as shared until message 4 clears
     * it.
     */
    private String lastSharedSsid = null;

    private int lastSharedEncrypt = -1;

    /**
     * Set by refreshWifiState before the sticky state broadcast arrives. updateWifiState clears it
     * once Wi-Fi reports enabled or disabled.
     */
    private boolean wifiToggling = false;

    private String connectingSsid;

    /**
     * Reconnect attempts left. A tap sets 3 and each DISCONNECTED spends one reconnecting to
     * pendingNetworkId, so a dropped connection is retried at most three times.
     */
    private int reconnectCount = 0;

    private int pendingNetworkId = -1;

    /**
     * BSSID whose security check was started last. The initial "" makes the first connected row
     * start a check. It is compared ignoring case.
     */
    public String lastBssid = "";

    private View.OnClickListener shareClickListener = new SpeedTestClickListener(this);

    /**
     * Security check result for the connected row: -1 while running, 0 and 1 for the two check
     * outcomes getView draws, and CHECK_FAILED when the probe failed.
     */
    private int selectedApIndex = -1;

    // SSIDs matched exactly (ignoring case): {ssid, icon, description, url}
    Object[][] knownSsidTable = {{"CMCC", R.drawable.wifi_001, "\u4e2d\u56fd\u79fb\u52a8\u6536\u8d39\u70ed\u70b9",
            "url"},
            {"CMCC-EDU", R.drawable.wifi_001,
            "\u4e2d\u56fd\u79fb\u52a8\u6821\u56ed\u6536\u8d39\u70ed\u70b9", "url"},
            {"ChinaNet", R.drawable.wifi_002, "\u4e2d\u56fd\u7535\u4fe1\u6536\u8d39\u70ed\u70b9", "url"},
            {"ChinaUnicom", R.drawable.wifi_003, "\u4e2d\u56fd\u8054\u901a\u6536\u8d39\u70ed\u70b9",
            "url"},
            {"i-LiaoNing", R.drawable.wifi_000, "\u8fbd\u5b81\u7701\u514d\u8d39\u70ed\u70b9", "url"},
            {"CMCC-FREE", R.drawable.wifi_001, "\u4e2d\u56fd\u79fb\u52a8\u514d\u8d39\u70ed\u70b9", "url"},
            {"CMCC-GX", R.drawable.wifi_001, "\u5e7f\u897f\u79fb\u52a8\u6536\u8d39\u70ed\u70b9", "url"},
            {"CMCC-XJ", R.drawable.wifi_001, "\u65b0\u7586\u79fb\u52a8\u6536\u8d39\u70ed\u70b9", "url"},
            {"CMCC-HENAN", R.drawable.wifi_001,
            "\u4e2d\u56fd\u79fb\u52a8\u6cb3\u5357\u6536\u8d39\u70ed\u70b9", "url"},
            {"CMCC-JIAYUAN", R.drawable.wifi_001, "\u79fb\u52a8\u5bb6\u56ed\u5bbd\u5e26\u70ed\u70b9",
            "url"},
            {"CMCC-IHOME", R.drawable.wifi_001, "\u79fb\u52a8\u5bb6\u5ead\u5957\u9910\u70ed\u70b9",
            "url"},
            {"CMCC-GS", R.drawable.wifi_001, "\u7518\u8083\u79fb\u52a8\u6536\u8d39\u70ed\u70b9", "url"},
            {"CMCC-GZ", R.drawable.wifi_001, "\u8d35\u5dde\u79fb\u52a8\u6536\u8d39\u70ed\u70b9", "url"},
            {"CU_Campus", R.drawable.wifi_003, "\u4e2d\u56fd\u8054\u901a\u6821\u56ed\u70ed\u70b9", "url"},
            {"CMCC-AUTO", R.drawable.wifi_001, "\u4e2d\u56fd\u79fb\u52a8\u6536\u8d39\u70ed\u70b9", "url"},
            {"CMCC-4G", R.drawable.wifi_001, "\u4e2d\u56fd\u79fb\u52a8\u514d\u8d39\u70ed\u70b9", "url"},
            {"iWiFi-Free", R.drawable.wifi_002, "\u4e2d\u56fd\u7535\u4fe1\u514d\u8d39\u70ed\u70b9",
            "url"},
            {"ChinaNet-Free", R.drawable.wifi_002, "\u4e2d\u56fd\u7535\u4fe1\u514d\u8d39\u70ed\u70b9",
            "url"},
            {"i-Shanghai", R.drawable.wifi_004, "\u4e0a\u6d77\u5e02\u653f\u5e9c\u514d\u8d39\u70ed\u70b9",
            "url"},
            {"My Beijing", R.drawable.wifi_006, "\u5317\u4eac\u5e02\u653f\u5e9c\u514d\u8d39\u70ed\u70b9",
            "url"},
            {"iNingbo", R.drawable.wifi_018, "\u5b81\u6ce2\u5e02\u653f\u5e9c\u514d\u8d39\u70ed\u70b9",
            "url"}, {"HomeInns", R.drawable.wifi_007, "\u5982\u5bb6\u514d\u8d39\u70ed\u70b9", "url"},
            {"CMCC-7DaysInn", R.drawable.wifi_017, "7\u5929\u8fde\u9501\u514d\u8d39\u70ed\u70b9", "url"},
            {"ZTEHotel", R.drawable.wifi_030, "\u4e2d\u5174\u548c\u6cf0\u514d\u8d39\u70ed\u70b9", "url"},
            {"16wifi", R.drawable.wifi_005, "\u516c\u4ea4\u514d\u8d39\u70ed\u70b9", "url"},
            {"SRWS-FREE", R.drawable.wifi_008, "\u706b\u8f66\u514d\u8d39\u70ed\u70b9", "url"},
            {"AIRPORT-FREE-WiFi", R.drawable.wifi_009, "\u673a\u573a\u514d\u8d39\u70ed\u70b9", "url"},
            {"aWiFi", R.drawable.wifi_002, "\u53f7\u7801\u767e\u4e8b\u901a\u514d\u8d39\u70ed\u70b9",
            "url"},
            {"aWiFi-Free", R.drawable.wifi_002, "\u53f7\u7801\u767e\u4e8b\u901a\u514d\u8d39\u70ed\u70b9",
            "url"},
            {"114 Free", R.drawable.wifi_002, "\u53f7\u7801\u767e\u4e8b\u901a\u514d\u8d39\u70ed\u70b9",
            "url"},
            {"CMB", R.drawable.wifi_000, "\u62db\u5546\u94f6\u884c\u514d\u8d39\u70ed\u70b9", "url"},
            {"CCB", R.drawable.wifi_029, "\u5efa\u8bbe\u94f6\u884c\u514d\u8d39\u70ed\u70b9", "url"},
            {"BOCOMFree", R.drawable.wifi_031, "\u4ea4\u901a\u94f6\u884c\u514d\u8d39\u70ed\u70b9", "url"},
            {"\u4ea4\u901a\u94f6\u884c\u4fe1\u7528\u5361", R.drawable.wifi_031,
            "\u4ea4\u901a\u94f6\u884c\u514d\u8d39\u70ed\u70b9", "url"},
            {"CMCC-ICBC", R.drawable.wifi_000, "\u5de5\u5546\u94f6\u884c\u514d\u8d39\u70ed\u70b9"},
            {".DaYang.", R.drawable.wifi_032, "\u5927\u6d0b\u767e\u8d27\u514d\u8d39\u70ed\u70b9", "url"},
            {"i-PudongFree", R.drawable.wifi_004,
            "\u6d66\u4e1c\u533a\u653f\u5e9c\u514d\u8d39\u70ed\u70b9", "url"},
            {"YOWiFi", R.drawable.wifi_020, "\u516c\u8def\u514d\u8d39\u70ed\u70b9", "url"},
            {"iwuhan-Free", R.drawable.wifi_021,
            "\u6b66\u6c49\u5e02\u653f\u5e9c\u514d\u8d39\u70ed\u70b9", "url"},
            {"@Wanda", R.drawable.wifi_028, "\u4e07\u8fbe\u5e7f\u573a\u514d\u8d39\u70ed\u70b9", "url"},
            {"SEU-WLAN", R.drawable.wifi_000, "\u4e1c\u5357\u5927\u5b66\u70ed\u70b9", "url"},
            {"jinying-free", R.drawable.wifi_033, "\u91d1\u9e70\u514d\u8d39\u70ed\u70b9", "url"},
            {"i-hangzhou", R.drawable.wifi_019, "\u676d\u5dde\u5e02\u653f\u5e9c\u514d\u8d39\u70ed\u70b9",
            "url"},
            {"\u667a\u6167\u798f\u7530", R.drawable.wifi_000,
            "\u667a\u6167\u798f\u7530\u514d\u8d39\u70ed\u70b9", "url"},
            {"i-PudongFree", R.drawable.wifi_004,
            "\u6d66\u4e1c\u533a\u653f\u5e9c\u514d\u8d39\u70ed\u70b9", "url"},
            {"CMCC-NJYHZF", R.drawable.wifi_000,
            "\u96e8\u82b1\u533a\u653f\u5e9c\u514d\u8d39\u70ed\u70b9", "url"},
            {"Njmuseum-WIFI", R.drawable.wifi_000,
            "\u5357\u4eac\u535a\u7269\u9986\u514d\u8d39\u70ed\u70b9", "url"},
            {"WIRELESS_GZ", R.drawable.wifi_000,
            "\u5e7f\u5dde\u5e02\u653f\u5e9c\u514d\u8d39\u70ed\u70b9", "url"},
            {"dejiplaza", R.drawable.wifi_000, "\u5fb7\u57fa\u514d\u8d39\u70ed\u70b9", "url"},
            {"CMCC-FREEGAME", R.drawable.wifi_001,
            "\u79fb\u52a8\u514d\u8d39\u6e38\u620f\u4e0b\u8f7d\u70ed\u70b9", "rul"},
            {"chicony", R.drawable.wifi_000, "\u7fa4\u5149\u5e7f\u573a\u514d\u8d39\u70ed\u70b9", "url"},
            {"CMCC-XFXJWXW", R.drawable.wifi_000, "\u5e78\u798f\u65b0\u6d25\u65e0\u7ebf\u7f51", "url"},
            {"iTaiwan", R.drawable.wifi_000, "\u53f0\u6e7e\u514d\u8d39\u70ed\u70b9", "url"},
            {"CMHK", R.drawable.wifi_001, "\u4e2d\u56fd\u79fb\u52a8\u9999\u6e2f\u6536\u8d39\u70ed\u70b9",
            "rul"},
            {"PMCW", R.drawable.wifi_000, "\u7535\u8baf\u76c8\u79d1\u6536\u8d39\u70ed\u70b9", "url"},
            {"QDU.EDU.CN", R.drawable.wifi_034, "\u9752\u5c9b\u5927\u5b66\u70ed\u70b9", "url"},
            {"sdnu", R.drawable.wifi_035, "\u5c71\u4e1c\u5e08\u8303\u5927\u5b66\u70ed\u70b9", "url"},
            {"nhpcc", R.drawable.wifi_037, "\u592a\u5e73\u6d0b\u767e\u8d27\u514d\u8d39\u70ed\u70b9",
            "url"},
            {"CS-ChinaNet", R.drawable.wifi_040, "\u56db\u5ddd\u5e08\u8303\u5927\u5b66\u70ed\u70b9",
            "url"},
            {"ChinaNet-BYD", R.drawable.wifi_002, "\u7535\u4fe1\u6bd4\u4e9a\u8fea\u70ed\u70b9", "url"},
            {"ChinaNet-shanxun", R.drawable.wifi_002, "\u7535\u4fe1\u95ea\u8baf\u70ed\u70b9", "url"},
            {"Jscn-internet", R.drawable.wifi_041, "\u6c5f\u82cf\u5e7f\u7535\u514d\u8d39\u70ed\u70b9",
            "url"}, {"EGOGO-WIFI", R.drawable.wifi_005, "\u516c\u4ea4\u514d\u8d39\u70ed\u70b9", "url"},
            {"WiFigo", R.drawable.wifi_000, "\u6fb3\u95e8\u514d\u8d39\u70ed\u70b9", "url"},
            {"hi-haikou", R.drawable.wifi_000, "\u6d77\u53e3\u5e02\u514d\u8d39\u70ed\u70b9", "url"},
            {"airxmbtn", R.drawable.wifi_000, "\u9f13\u6d6a\u5c7f\u514d\u8d39\u70ed\u70b9", "url"},
            {"@Longfor-Free", R.drawable.wifi_000, "\u9f99\u6e56\u5730\u4ea7\u514d\u8d39\u70ed\u70b9",
            "url"}, {"TOPWAY", R.drawable.wifi_000, "\u5929\u5a01\u5bbd\u5e26\u70ed\u70b9", "url"},
            {"Wi-Fi.HK", R.drawable.wifi_000, "\u9999\u6e2f\u653f\u5e9c\u514d\u8d39\u70ed\u70b9", "url"},
            {"S@LE", R.drawable.wifi_042, "\u641c\u5566\u7f51\u514d\u8d39\u70ed\u70b9", "url"},
            {"CMCC-NJTOURFREE", R.drawable.wifi_000, "\u5357\u4eac\u666f\u533a\u514d\u8d39\u70ed\u70b9",
            "url"}, {"Wireless PKU", R.drawable.wifi_000, "\u5317\u4eac\u5927\u5b66\u70ed\u70b9", "url"},
            {"ustcnet", R.drawable.wifi_000,
            "\u4e2d\u56fd\u79d1\u6280\u5927\u5b66\u514d\u8d39\u70ed\u70b9", "url"},
            {"NJU-WLAN", R.drawable.wifi_000, "\u5357\u4eac\u5927\u5b66\u70ed\u70b9", "url"},
            {"XMUNET", R.drawable.wifi_000, "\u53a6\u95e8\u5927\u5b66\u70ed\u70b9", "url"},
            {"Tju_Wlan", R.drawable.wifi_000, "\u5929\u6d25\u5927\u5b66\u70ed\u70b9", "url"},
            {"HITWLAN-XIAONEI", R.drawable.wifi_000, "\u54c8\u5de5\u5927\u70ed\u70b9", "url"},
            {"ZJUWLAN", R.drawable.wifi_000, "\u6d59\u6c5f\u5927\u5b66\u70ed\u70b9", "url"},
            {"NKUWLAN", R.drawable.wifi_000, "\u5357\u5f00\u5927\u5b66\u70ed\u70b9", "url"},
            {"XJTU_WLAN", R.drawable.wifi_000, "\u897f\u5b89\u4ea4\u5927\u70ed\u70b9", "url"},
            {"HUST_WIRELESS", R.drawable.wifi_000, "\u534e\u4e2d\u79d1\u5927\u70ed\u70b9", "url"},
            {"sdu_net", R.drawable.wifi_000, "\u5c71\u4e1c\u5927\u5b66\u70ed\u70b9", "url"},
            {"OUC-WIFI", R.drawable.wifi_000, "\u6d77\u6d0b\u5927\u5b66\u70ed\u70b9", "url"},
            {"WHU-WLAN", R.drawable.wifi_000, "\u6b66\u6c49\u5927\u5b66\u70ed\u70b9", "url"},
            {"BIT", R.drawable.wifi_000, "\u5317\u4eac\u7406\u5de5\u70ed\u70b9", "url"},
            {"RUC", R.drawable.wifi_000, "\u4e2d\u56fd\u4eba\u5927\u70ed\u70b9", "url"},
            {"HNU", R.drawable.wifi_000, "\u6e56\u5357\u5927\u5b66\u70ed\u70b9", "url"},
            {"JLU.NET", R.drawable.wifi_000, "\u5409\u6797\u5927\u5b66\u70ed\u70b9", "url"},
            {"CQUNET", R.drawable.wifi_000, "\u91cd\u5e86\u5927\u5b66\u70ed\u70b9", "url"},
            {"SCUNET", R.drawable.wifi_000, "\u56db\u5ddd\u5927\u5b66\u70ed\u70b9", "url"},
            {"uestc", R.drawable.wifi_000, "\u7535\u5b50\u79d1\u5927\u70ed\u70b9", "url"},
            {"DLUT", R.drawable.wifi_000, "\u5927\u8fde\u7406\u5de5\u70ed\u70b9", "url"},
            {"SYSUWLAN", R.drawable.wifi_000, "\u4e2d\u5c71\u5927\u5b66\u70ed\u70b9", "url"},
            {"scut", R.drawable.wifi_000, "\u534e\u5357\u7406\u5de5\u70ed\u70b9", "url"},
            {"CSU", R.drawable.wifi_000, "\u4e2d\u5357\u5927\u5b66\u70ed\u70b9", "url"},
            {"ecnu-lib", R.drawable.wifi_000, "\u534e\u4e1c\u5e08\u5927\u70ed\u70b9", "url"},
            {"SYSUWLAN", R.drawable.wifi_000, "\u4e2d\u5c71\u5927\u5b66\u70ed\u70b9", "url"},
            {"ncepu", R.drawable.wifi_043, "\u534e\u5317\u7535\u529b\u5927\u5b66\u70ed\u70b9", "url"},
            {"SWUN-EDU", R.drawable.wifi_044, "\u897f\u5357\u6c11\u65cf\u5927\u5b66\u70ed\u70b9", "url"},
            {"ISETAN", R.drawable.wifi_045, "\u4f0a\u52bf\u4e39\u767e\u8d27\u514d\u8d39\u70ed\u70b9",
            "url"}};

    // SSIDs matched when they contain the keyword (ignoring case)
    Object[][] ssidKeywordTable = {{"iTV", R.drawable.wifi_000, "\u7535\u4fe1\u79c1\u4eba\u70ed\u70b9", "url"},
            {"CRH", R.drawable.wifi_000, "\u9ad8\u94c1\u514d\u8d39\u70ed\u70b9", "url"},
            {"Starbucks", R.drawable.wifi_000, "\u661f\u5df4\u514b\u514d\u8d39\u70ed\u70b9", "url"},
            {"KFC", R.drawable.wifi_026, "\u80af\u5fb7\u57fa\u514d\u8d39\u70ed\u70b9", "url"},
            {"McDonald", R.drawable.wifi_027, "\u9ea6\u5f53\u52b3\u514d\u8d39\u70ed\u70b9", "url"},
            {"firstleap", R.drawable.wifi_000, "\u52b1\u6b65\u514d\u8d39\u70ed\u70b9", "url"},
            {"Airport", R.drawable.wifi_000, "\u673a\u573a\u514d\u8d39\u70ed\u70b9", "url"},
            {"\u9ea6\u5f53\u52b3", R.drawable.wifi_027, "\u9ea6\u5f53\u52b3\u514d\u8d39\u70ed\u70b9",
            "url"},
            {"pizzahut", R.drawable.wifi_000, "\u5fc5\u80dc\u5ba2\u514d\u8d39\u70ed\u70b9", "url"},
            {"suning", R.drawable.wifi_036, "\u82cf\u5b81\u514d\u8d39\u70ed\u70b9", "url"},
            {"360", R.drawable.wifi_038, "360\u968f\u8eabwifi", "url"},
            {"haidilao", R.drawable.wifi_000, "\u6d77\u5e95\u635e\u514d\u8d39\u70ed\u70b9", "url"},
            {"Android", R.drawable.wifi_039, "Android\u4fbf\u643a\u5f0f\u70ed\u70b9", "url"},
            {"iwujin", R.drawable.wifi_000, "\u6b66\u8fdb\u5e02\u514d\u8d39\u70ed\u70b9", "url"},
            {"\u4e00\u8def\u901a", R.drawable.wifi_008, "\u706b\u8f66\u7ad9\u514d\u8d39\u70ed\u70b9",
            "url"},
            {"xinjiekou", R.drawable.wifi_000, "\u65b0\u8857\u53e3\u5546\u5708\u514d\u8d39\u70ed\u70b9",
            "url"}, {"liebao", R.drawable.wifi_000, "\u730e\u8c79\u5171\u4eabwifi", "url"},
            {"xiaomi", R.drawable.wifi_000, "\u5c0f\u7c73\u5171\u4eabwifi", "url"},
            {"costa", R.drawable.wifi_000, "Costa \u5496\u5561\u5385", "url"}};

    // Router vendors matched against the manufacturer looked up by MAC
    Object[][] routerVendorTable = {{"TP-LINK", R.drawable.wifi_012, "\u666e\u8054\u65e0\u7ebf\u8def\u7531\u5668", "url"},
            {"ZTE", R.drawable.wifi_010, "\u4e2d\u5174\u65e0\u7ebf\u8def\u7531\u5668", "url"},
            {"HUAWEI", R.drawable.wifi_014, "\u534e\u4e3a\u65e0\u7ebf\u8def\u7531\u5668", "url"},
            {"D-Link", R.drawable.wifi_011, "\u53cb\u8baf\u65e0\u7ebf\u8def\u7531\u5668", "url"},
            {"NETGEAR", R.drawable.wifi_013, "\u7f8e\u56fd\u7f51\u4ef6\u65e0\u7ebf\u8def\u7531\u5668",
            "url"}, {"3COM", R.drawable.wifi_015, "H3C\u65e0\u7ebf\u8def\u7531\u5668", "url"},
            {"TENDA", R.drawable.wifi_016, "\u817e\u8fbe\u65e0\u7ebf\u8def\u7531\u5668", "url"},
            {"netcore", R.drawable.wifi_022, "\u78ca\u79d1\u65e0\u7ebf\u8def\u7531\u5668", "url"},
            {"Alcatel-Lucent", R.drawable.wifi_023, "\u963f\u6717\u65e0\u7ebf\u8def\u7531\u5668", "url"},
            {"Buffalo", R.drawable.wifi_024, "BUFFALO\u65e0\u7ebf\u8def\u7531\u5668", "url"},
            {"Linksys", R.drawable.wifi_025, "Linksys\u65e0\u7ebf\u8def\u7531\u5668", "url"}};

    /**
     * Share state for one network as returned by getSharedInfo. A new instance reports not shared
     * and not shared by this user, which is the answer whenever nothing matches.
     */
    private class SharedInfo {

        private String password;

        private int encryptType;

        private String broadcast;

        private boolean shared = false;

        private boolean sharedByMe = false;

        public boolean isShared() {
            return shared;
        }

        public void setShared(boolean shared) {
            this.shared = shared;
        }

        public boolean isSharedByMe() {
            return sharedByMe;
        }

        public void setSharedByMe(boolean sharedByMe) {
            this.sharedByMe = sharedByMe;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getEncryptType() {
            return encryptType;
        }

        public void setEncryptType(int encryptType) {
            this.encryptType = encryptType;
        }

        public String getBroadcast() {
            return broadcast;
        }

        public void setBroadcast(String broadcast) {
            this.broadcast = broadcast;
        }
    }

    /**
     * Receives the result of the security check thread.
     */
    public class SecurityResultHandler extends Handler {

        /**
         * arg1 carries the check result. Storing it and refreshing the adapter lets getView draw
         * it on the next bind. The handler is built in onCreate, so it runs on the main thread
         * even though the check runs on a worker.
         */
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "Message is " + msg.what);
            switch (msg.what) {
                case 0:
                    Log.e(TAG, "WIFI_SECURITY_CHECK");
                    Log.e(TAG, "jane roe");
                    WifiSettingFragment.this.setSelectedApIndex(msg.arg1);
                    WifiSettingFragment.this.apAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds what outlives the view: the broadcast filter, the receiver, group titles and the
     * handlers. The handlers are made here so they bind to the main thread's looper.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "[onCreate] ");
        getActivity().getActionBar().setHomeButtonEnabled(false);
        // Mode 0 is Context.MODE_PRIVATE, so the preferences are visible only to this app.
        planningPrefs = this.getActivity().getSharedPreferences("Planning", 0);
        planningPrefs.getString("version", null);

        eventFilter = new IntentFilter();
        eventFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        eventFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        eventFilter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
        eventFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        eventFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        eventFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        // App broadcasts for a finished share, a portal change and an internet status change; each
        // is handled in handleEvent.
        eventFilter.addAction("SHARE_HOTSPOT_SUCESS_FROM_WIFI_SETTING_ACTIVITY");
        eventFilter.addAction("ACTION_WEB_PORTAL_CHANGED");
        eventFilter.addAction("linkzone_action_internet_status_changed");

        wifiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleEvent(intent);
            }
        };
        openTypeTitle = getString(R.string.wifi_type_open_title);
        historyTypeTitle = getString(R.string.wifi_type_history_title);
        unknownTypeTitle = getString(R.string.wifi_type_unknow_title);
        connectedTypeTitle = getString(R.string.wifi_type_connect_title);
        dbObserver = new DatabaseObserver();
        messageHandler = new WifiHandler();
        securityHandler = new SecurityResultHandler();
    }

    /**
     * Inflates the layout, then either builds the views now or waits for LocationListener's
     * service manager.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        appContext = getActivity().getApplicationContext();
        isOnResume = false;
        rootView = inflater.inflate(R.layout.wifi_setting, null);
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        scanner = new ScanHandler();
        Log.i(TAG, "LocationListener.isServiceManagerAviliable()="
                + LocationListener.isLocationManagementOn());
        // When location management is off, a LinkZoneServiceManager is created with this fragment
        // as listener and code 2. onValueChanged handles that code by running initViews and
        // refreshWifiState; until then listView and the adapter are null.
        if (LocationListener.isLocationManagementOn()) {
            initViews();
            refreshWifiState();
        } else {
            LocationListener.setServiceManager(new LinkZoneServiceManager(appContext, this, 2));
            Log.v(TAG, "oncreate delaying....");
        }

        return rootView;
    }

    public int getInternetStatus() {
        return internetStatus;
    }

    /**
     * Posts a rebuild only when the value changes, so repeated broadcasts with the same status
     * cause no extra list work.
     */
    public void setInternetStatus(int internetStatus) {
        Log.i(TAG, "setConnectApNetwork networkisOk:" + internetStatus);
        if (internetStatus != WifiSettingFragment.internetStatus) {
            WifiSettingFragment.internetStatus = internetStatus;
            sendUpdateMessage();
        }
    }

    /**
     * Looks up the views and attaches listeners. It needs rootView from onCreateView and must run
     * before refreshWifiState, which uses the toggle and the delete button.
     */
    private void initViews() {
        locationService = LocationListener.getServiceManager();

        refreshView = (PullToRefreshView) rootView.findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);

        disableText = (TextView) rootView.findViewById(R.id.wifi_disable_text);
        initWifiButton();

        listView = (ListView) rootView.findViewById(R.id.accesspoints_listview);
        apAdapter = new AccessPointAdapter(this.getActivity());
        listView.setAdapter(apAdapter);
        ItemClickListener itemClickListener = new ItemClickListener();
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(new AccessPointLongClickListener(this));
        deleteNetworksButton = rootView.findViewById(R.id.wifi_delete_networks_button);
        deleteNetworksButton.setOnClickListener(new DeleteWifiClickListener(this));

        intelligentButton = rootView.findViewById(R.id.intellegent_btn);
        intelligentButton.setOnClickListener(new IntelligentWlanClickListener(this));

        autoNetworkButton = rootView.findViewById(R.id.wifi_auto_network_button);
        autoNetworkButton.setOnClickListener(new OneKeyLinkClickListener(this));
        autoNetworkButton.setOnLongClickListener(new OneKeyLinkLongClickListener(this));
    }

    /**
     * Type 0 shows the four-option list, type 1 the three-option list, and type 2 the delete
     * dialog with the current selection lists. Other values do nothing.
     */
    void showDialogForType(int type) {
        switch (type) {
            case 0:
                operationDialog = new AlertDialog.Builder(this.getActivity())
                        .setItems(R.array.delete_list2, new FourOptionDialogListener(this))
                        .create();
                operationDialog.show();
                break;
            case 1:
                operationDialog = new AlertDialog.Builder(this.getActivity())
                        .setItems(R.array.delete_list, new ThreeOptionDialogListener(this)).create();
                operationDialog.show();
                break;
            case 2:
                if (apSelectDialog == null) {
                    apSelectDialog = new DeleteWifiDialog(this, apSelectList, apSelectConfigured);
                } else {
                    apSelectDialog.setApLists(apSelectList, apSelectConfigured);
                }
                apSelectDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Broadcasts ACTION_SHOW_WEB_PORTAL_VIEW; the portal page is shown by whichever component
     * receives it.
     */
    protected void openWebPortal() {
        com.umeng.a.f.b(appContext, "onButtonClick", "settingFragment_WebPortal");
        Intent intent = new Intent("ACTION_SHOW_WEB_PORTAL_VIEW");
        getActivity().sendBroadcast(intent);
    }

    protected void openUnshareDialog() {
        Intent intent = new Intent(getActivity(), UnshareApDialog.class);
        startActivity(intent);
    }

    /**
     * Edits the annotation of the row at selectedIndex. The annotation is kept in eapIdentity, and
     * getView shows it in place of the description.
     */
    final void showEditBroadcastDialog() {
        final AccessPoint accessPoint = displayedAps.get(selectedIndex);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.broadcast_dialog, null);
        final EditText broadcastText = (EditText) view.findViewById(R.id.broadcast);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.change_anovition);
        ((TextView) view.findViewById(R.id.summry)).setVisibility(View.GONE);
        Button okButton = (Button) view.findViewById(R.id.btn_ok);
        Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        broadcastText.setText(accessPoint.eapIdentity);
        // Moves the caret after the current text; this is skipped when the row has no annotation.
        if (accessPoint.eapIdentity != null) {
            broadcastText.setSelection(accessPoint.eapIdentity.length());
        }

        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setInverseBackgroundForced(true)
                .create();
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();

        // The stored config is looked up by SSID and security type and may be null.
        // SaveConfigClickListener receives it exactly as found, together with the dialog it
        // closes.
        final ConfigBean configBean = ConfigDao.getConfig(accessPoint.ssid, accessPoint.securityType, getActivity().getContentResolver());
        okButton.setOnClickListener(new SaveConfigClickListener(this, configBean, broadcastText, accessPoint, dialog));
        cancelButton.setOnClickListener(new DismissFragmentDialogClickListener(this, dialog));
    }

    /**
     * Undoes onResume: it stops broadcasts, the content observer, scanning and location updates,
     * and closes the config dialog.
     */
    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(wifiReceiver);
        getActivity().getContentResolver().unregisterContentObserver(dbObserver);
        if (LocationListener.isLocationManagementOn()) {
            scanner.pauseScan();
            // refreshWifiState starts locating again on the next resume.
            LinkZoneUtil.stopLocating();
            Log.i(TAG, "[onPause] mInterNetIsOK = " + getInternetStatus());
            Log.i(TAG, "[onPause] ");
            // Clearing the dialog here means onClick ignores anything that arrives after the
            // pause.
            if (configDialog != null) {
                configDialog.dismiss();
                configDialog = null;
            }
            com.umeng.a.f.b(TAG);
        }
    }

    /**
     * Registers the receiver and the content observer each time the fragment comes to the front,
     * then refreshes the state on every resume except the first.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume,isOnResume" + isOnResume);

        if (getActivity() != null) {
            // Registering also replays the sticky Wi-Fi state broadcast, so updateWifiState runs
            // right away with the current state.
            getActivity().registerReceiver(wifiReceiver, eventFilter);
            if (getActivity().getContentResolver() != null) {
                // The true flag also delivers changes to descendant URIs under this authority, so
                // any table change below it posts a rebuild.
                getActivity()
                        .getContentResolver()
                        .registerContentObserver(
                                Uri.parse("content://zte.com.wilink"), true,
                                dbObserver);
            } else {
                Log.e(TAG, "getActivity().getContentResolver()==null");
            }
        } else {
            Log.e(TAG, "getActivity()==null");
        }

        // The first resume after creation is skipped because onCreateView or onValueChanged has
        // already refreshed.
        if (isOnResume) {
            if (LocationListener.isLocationManagementOn()) {
                refreshWifiState();
            } else {
                LocationListener.setServiceManager(new LinkZoneServiceManager(appContext, this, 1));
                Log.v(TAG, "oncreate delaying....");
            }

        }
        isOnResume = true;
        com.umeng.a.f.a(TAG);
    }

    /**
     * Restarts scanning and locating, opens a pending connect dialog, sets the toggle image for
     * the current Wi-Fi state and pulls the internet status from the service.
     */
    private void refreshWifiState() {
        locationService = LocationListener.getServiceManager();
        scanner.resumeScan();
        // The first place found starts ServerThread, which fetches the hotspots shared around it;
        // each return to the front fetches them again, so a stopped share is no longer marked.
        LinkZoneUtil.startLocating(appContext, this, 0);
        Log.i(TAG, "[onResume] mInterNetIsOK = " + getInternetStatus());
        // The dialog opens only when both the static flag and the access point are set. Both are
        // cleared afterwards, so it opens once.
        if (pendingConnect && (pendingAccessPoint != null)) {
            showConnectDialog(pendingAccessPoint, false);
            pendingAccessPoint = null;
            pendingConnect = false;
        }
        // Show the toggle position correctly on first load.
        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            // Set so the sticky state broadcast that follows does not replay the switching
            // animation on a toggle that already shows the right position.
            wifiToggling = true;
            wifiToggleButton.setBackgroundResource(R.drawable.btn_on);
            setButtonsEnabled(true);
            onWifiOn();
        } else if ((wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING)
                || (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING)) {
            // During a transition the toggle shows a waiting animation and stays unclickable until
            // updateWifiState reports the final state.
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                wifiToggleButton.setBackgroundResource(R.drawable.button_close_to_wait_animation);
                ((AnimationDrawable) wifiToggleButton.getBackground()).start();
            } else {
                wifiToggleButton.setBackgroundResource(R.drawable.button_open_to_wait_animation);
                ((AnimationDrawable) wifiToggleButton.getBackground()).start();
            }
            wifiToggleButton.setClickable(false);
            setButtonsEnabled(false);
        } else {
            wifiToggling = true;
            wifiToggleButton.setBackgroundResource(R.drawable.btn_off);
            setButtonsEnabled(false);
        }
        // Takes the status from the service manager. setInternetStatus posts a rebuild only if it
        // differs from the stored value.
        setInternetStatus(locationService.getInternetStatus());
    }

    private void onWifiOn() {
    }

    /**
     * Finds the share record by MAC, SSID and encryption type. Database hot spots are searched
     * when any were loaded, and the first match there wins; otherwise the server cache is scanned
     * and its last match wins. A record counts as shared only with a non-empty password.
     */
    private SharedInfo getSharedInfo(String ssid, String mac, int encryption) {
        Log.d(TAG, "getIsApShared,ssid:" + ssid + ",mac:" + mac);
        SharedInfo sharedInfo = new SharedInfo();
        // Without both MAC and SSID nothing can match, so the result reports not shared.
        if ((mac == null) || (ssid == null)) {
            return sharedInfo;
        }
        HotSpot hotSpot = null;
        User user = null;
        if ((hotSpotList != null) && (hotSpotList.getCount() > 0)) {
            List<UserHotSpot> userHotSpots = hotSpotList.getSpots();
            if (userHotSpots.size() > 0) {
                for (int j = 0; j < userHotSpots.size(); j++) {
                    user = userHotSpots.get(j).getUser();
                    HotSpot spot = userHotSpots.get(j).getSpot();
                    if (mac.equals(spot.getMac()) && ssid.equals(spot.getSsid())
                            && (encryption == Integer.valueOf(spot.getEncryptionType()))) {
                        hotSpot = spot;
                        break;
                    }
                }
            }
        } else {
            for (HotSpot hotSpotCached : LinkZoneServerInterface.cachedHotSpots) {
                if (mac.equals(hotSpotCached.getMac()) && ssid.equals(hotSpotCached.getSsid())
                        && (encryption == Integer.valueOf(hotSpotCached.getEncryptionType()))) {
                    hotSpot = hotSpotCached;
                    Log.d(TAG, "find cached hotspot " + hotSpotCached.getSsid() + " !!");
                }
            }
        }
        if ((hotSpot != null) && (hotSpot.getPassword() != null) && !hotSpot.getPassword().isEmpty()) {
            sharedInfo.setShared(true);
            sharedInfo.setPassword(hotSpot.getPassword());
            sharedInfo.setEncryptType(Integer.valueOf(hotSpot.getEncryptionType()));
            String username = appContext.getSharedPreferences("Planning", 0).getString("user", null);
            // user is assigned only in the database branch, so a hot spot found in the server
            // cache never counts as shared by this user. Shared-by-me also requires the stored
            // "user" name to equal the sharer's name.
            if (user != null) {
                String shareUsername = user.getUserName();
                if ((username != null) && (shareUsername != null) && username.equals(shareUsername)) {
                    sharedInfo.setSharedByMe(true);
                    sharedInfo.setBroadcast(hotSpot.getBroadcast());
                }
            }
        }
        return sharedInfo;
    }

    /**
     * Item 1 starts a scan, item 2 is consumed with no action, and item 3 opens the add-network
     * dialog when Wi-Fi is on.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                startWifiScan();
                return true;
            case 2:
                return true;
            case 3:
                if (wifiManager.isWifiEnabled()) {
                    showConnectDialog(null, true);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Routes each registered action. List changes go through sendUpdateMessage, connection changes
     * through updateConnectionState, and toggle changes through updateWifiState.
     */
    private void handleEvent(Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, "[handleEvent] action = " + action);
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            updateWifiState(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                    WifiManager.WIFI_STATE_UNKNOWN));
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            sendUpdateMessage();
        } else if (WifiManager.NETWORK_IDS_CHANGED_ACTION.equals(action)) {
            sendUpdateMessage();
        } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
            DetailedState state = WifiInfo.getDetailedStateOf((SupplicantState) intent
                    .getParcelableExtra(WifiManager.EXTRA_NEW_STATE));
            // The supplicant state map reports OBTAINING_IPADDR for a completed association.
            // Ignoring it here leaves that stage to NETWORK_STATE_CHANGED_ACTION, which carries
            // the network's own detailed state.
            if (state != DetailedState.OBTAINING_IPADDR) {
                updateConnectionState(state);
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo networkInfo = (NetworkInfo) intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            updateConnectionState(networkInfo.getDetailedState());
        } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
            // A null state refreshes the connection info and resumes scanning without changing
            // lastDetailedState or posting a rebuild.
            updateConnectionState((DetailedState) null);
        } else if ("SHARE_HOTSPOT_SUCESS_FROM_WIFI_SETTING_ACTIVITY".equals(action)) {
            lastSharedSsid = intent.getStringExtra("ssid");
            lastSharedEncrypt = intent.getIntExtra("encrypt", -1);
            Log.d(TAG, "SHARE_HOTSPOT_SUCESS_FROM_WIFI_SETTING_ACTIVITY,mLastSharedSsid = "
                    + lastSharedSsid + ",mLastSharedEncrypt = " + lastSharedEncrypt);
        } else if ("ACTION_WEB_PORTAL_CHANGED".equals(action)) {
            // The portal is opened only when exactly one network is connected and its SSID equals
            // the service's portal SSID. The list is rebuilt in either case.
            if (connectedAps.size() == 1) {
                AccessPoint ap = connectedAps.get(0);
                if ((ap.ssid != null) && ap.ssid.equals(locationService.getPortalSsid())) {
                    openWebPortal();
                }
            }
            sendUpdateMessage();
        } else if ("linkzone_action_internet_status_changed".equals(action)) {
            // 2 is used when the extra is missing, which matches the initial status.
            int networkisOk = intent.getIntExtra("linkzone_extra_internet_status", 2);
            Log.i(TAG, "ACTION_INTERNET_STATUS_CHANGED isStatusOk  =" + networkisOk);
            setInternetStatus(networkisOk);
        }
    }

    /**
     * Rebuilds displayedAps from scratch when wifiState is ENABLED and hides the list in every
     * other state. The rebuild loads shared hot spots and splits saved networks into connected or
     * available by matching scan results. It sorts unsaved results by security and share state and
     * attaches annotations, icons and signs. It then appends the add-network row and refreshes the
     * adapter.
     */
    public void updateAccessPoints() {
        Log.i(TAG, "[updateAccessPoints]  wifiState = " + wifiState);
        switch (wifiState) {
            case WifiManager.WIFI_STATE_DISABLING:
                listView.setVisibility(View.GONE);
                break;

            case WifiManager.WIFI_STATE_DISABLED:
                listView.setVisibility(View.GONE);
                break;

            case WifiManager.WIFI_STATE_ENABLING:
                listView.setVisibility(View.GONE);
                break;

            case WifiManager.WIFI_STATE_ENABLED:
                listView.setVisibility(View.VISIBLE);
                // Loaded first because getSharedInfo, called below for every match, reads
                // hotSpotList.
                loadHotSpotsFromDb();

                // Each list removes all of its own elements, which empties it, so no row from the
                // last rebuild survives.
                connectedAps.removeAll(connectedAps);
                openAps.removeAll(openAps);
                secureAps.removeAll(secureAps);
                configuredAps.removeAll(configuredAps);
                eapAps.removeAll(eapAps);
                scanAps.removeAll(scanAps);
                displayedAps.removeAll(displayedAps);
                allAps.removeAll(allAps);

                List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
                if (configs != null) {
                    // Reset each rebuild so it tracks the highest priority among the networks
                    // saved now.
                    maxPriority = 0;
                    for (final WifiConfiguration config : configs) {
                        if (config.priority > maxPriority) {
                            maxPriority = config.priority;
                        }
                        // WifiConfiguration.Status values are CURRENT 0, DISABLED 1 and ENABLED 2.
                        // CURRENT is shown as ENABLED, and while networksNeedEnable is set a
                        // DISABLED network is shown as CURRENT.
                        if (config.status == 0) {
                            config.status = 2;
                        } else if ((networksNeedEnable) && (config.status == 1)) {
                            config.status = 0;
                        }
                        // Each saved network starts in configuredAps, allAps and scanAps, with its
                        // connection state taken from the last event.
                        AccessPoint configuredAccessPoint = new AccessPoint(config);
                        configuredAccessPoint.updateConnection(lastWifiInfo, lastDetailedState);
                        configuredAps.add(configuredAccessPoint);
                        allAps.add(configuredAccessPoint);
                        scanAps.add(configuredAccessPoint);
                    }
                }
                List<ScanResult> results = wifiManager.getScanResults();
                if (results != null) {
                    for (ScanResult result : results) {
                        // Ignore hidden and ad-hoc networks.
                        if ((result.SSID == null) || (result.SSID.length() == 0)
                                || (result.capabilities.contains("[IBSS]"))) {
                            continue;
                        }
                        boolean found = false;
                        // A saved network is removed from configuredAps once a scan result matches
                        // it. A second result for the same network from another BSSID then finds
                        // no saved entry and takes the unsaved path below, and addNewAps later
                        // drops that duplicate by SSID and security.
                        for (int i = 0; i < configuredAps.size(); i++) {
                            AccessPoint tmpAcceccesPoint = configuredAps.get(i);
                            if (tmpAcceccesPoint.matchesScan(result)) {
                                SharedInfo sharedInfo = getSharedInfo(tmpAcceccesPoint.ssid,
                                        tmpAcceccesPoint.getBssid(),
                                        tmpAcceccesPoint.securityType);
                                // Share status precedence: a hot spot from the database or server
                                // cache first, then the network just reported by the share
                                // broadcast, otherwise not shared. The shared password is kept in
                                // the AccessPoint sharePassword field and read back with getSharePassword
                                // when the row is clicked.
                                if (sharedInfo.isShared()) {
                                    Log.d(TAG, tmpAcceccesPoint.ssid + " is shared!");
                                    tmpAcceccesPoint.setChecked(true);
                                    tmpAcceccesPoint.setSharePassword(sharedInfo.getPassword());
                                    if (sharedInfo.isSharedByMe()) {
                                        Log.d(TAG, tmpAcceccesPoint.ssid + " is shared by ME!");
                                        tmpAcceccesPoint.setShared(true);
                                    } else {
                                        tmpAcceccesPoint.setShared(false);
                                    }
                                } else if (tmpAcceccesPoint.ssid.equals(lastSharedSsid)
                                        && (tmpAcceccesPoint.securityType == lastSharedEncrypt)) {
                                    Log.d(TAG, "tmpAcceccesPoint.ssid.equals(mLastSharedSsid), "
                                            + "setShared true");
                                    tmpAcceccesPoint.setChecked(true);
                                    // A just-shared saved network counts as shared by this user
                                    // only when a "uid" is stored, that is, after login.
                                    if (!planningPrefs.getString("uid", "").equals("")) {
                                        Log.d(TAG, "already login, setSharedByMe true");
                                        tmpAcceccesPoint.setShared(true);
                                    } else {
                                        tmpAcceccesPoint.setShared(false);
                                    }
                                } else {
                                    tmpAcceccesPoint.setChecked(false);
                                    tmpAcceccesPoint.setShared(false);
                                }
                                // The frequency is taken from the matching scan result.
                                tmpAcceccesPoint.setFrequency(result.frequency);
                                WifiInfo info = wifiManager.getConnectionInfo();
                                // Connected means an IP address is assigned, the SSID matches once
                                // quotes are removed, and the access point's own state is
                                // CONNECTED. startDetailActivity and getView use the same test.
                                if ((info != null) && (info.getIpAddress() != 0)
                                        && (tmpAcceccesPoint.ssid != null)
                                        && tmpAcceccesPoint.ssid.equals(AccessPoint
                                                .cleanSsid(info.getSSID()))
                                        && (tmpAcceccesPoint.getDetailedState() == DetailedState.CONNECTED)) {
                                    connectedAps.add(tmpAcceccesPoint);
                                } else {
                                    openAps.add(tmpAcceccesPoint);
                                }
                                configuredAps.remove(i);
                                found = true;
                            }
                        }

                        // handle the others not in the configured list
                        if (!found) {
                            AccessPoint tmpAcceccesPoint = new AccessPoint(result);
                            SharedInfo sharedInfo = getSharedInfo(tmpAcceccesPoint.ssid,
                                    tmpAcceccesPoint.getBssid(), tmpAcceccesPoint.securityType);
                            if (sharedInfo.isShared()) {
                                Log.d(TAG, "not in history," + tmpAcceccesPoint.ssid
                                        + " is shared!");
                                tmpAcceccesPoint.setChecked(true);
                                tmpAcceccesPoint.setSharePassword(sharedInfo.getPassword());
                                if (sharedInfo.isSharedByMe()) {
                                    Log.d(TAG, "not in history," + tmpAcceccesPoint.ssid
                                            + " is shared by ME!");
                                    tmpAcceccesPoint.setShared(true);
                                } else {
                                    tmpAcceccesPoint.setShared(false);
                                }
                            } else if (tmpAcceccesPoint.ssid.equals(lastSharedSsid)
                                    && (tmpAcceccesPoint.securityType == lastSharedEncrypt)) {
                                // Unlike the saved-network branch, a just-shared unsaved network
                                // is marked as shared by this user without checking the login.
                                tmpAcceccesPoint.setChecked(true);
                                tmpAcceccesPoint.setShared(true);
                            } else {
                                tmpAcceccesPoint.setChecked(false);
                                tmpAcceccesPoint.setShared(false);
                            }
                            tmpAcceccesPoint.setFrequency(result.frequency);
                            // Open networks, and shared ones whose password is known, go to the
                            // available group. The rest are split into EAP and other locked
                            // networks.
                            if ((tmpAcceccesPoint.securityType == 0)
                                    || tmpAcceccesPoint.isChecked()) {
                                openAps.add(tmpAcceccesPoint);
                            } else {
                                if (tmpAcceccesPoint.securityType == SECURITY_EAP) {
                                    eapAps.add(tmpAcceccesPoint);
                                } else {
                                    secureAps.add(tmpAcceccesPoint);
                                }
                            }
                            allAps.add(tmpAcceccesPoint);
                        }
                    }
                }
                // The connected header appears only when exactly one network is connected. With
                // none or several, no connected row is displayed.
                if (connectedAps.size() == 1) {
                    connectedAps.get(0).selected = true;
                    connectedAps.get(0).label = connectedTypeTitle;
                    // Added before any other group so the connected network tops the list.
                    displayedAps.add(connectedAps.get(0));
                }
                int size = 0;
                size = openAps.size();
                // The first row of each group carries selected = true and the group label, which
                // getView turns into a header. Open rows are first sorted with
                // AccessPointComparator.
                if (size >= 1) {
                    sortByRssi(openAps);
                    openAps.get(0).selected = true;
                    openAps.get(0).label = openTypeTitle;
                    addNewAps(openAps);
                }
                int count = secureAps.size();
                // Locked networks use AccessPoint's natural order. EAP rows follow them and are
                // added only inside this branch, that is, when at least one other locked network
                // exists.
                if (count >= 1) {
                    Collections.sort(secureAps);
                    secureAps.get(0).selected = true;
                    secureAps.get(0).label = unknownTypeTitle;
                    addNewAps(secureAps);
                    int eapCount = eapAps.size();
                    if (eapCount >= 1) {
                        addNewAps(eapAps);
                    }
                }
                // The saved networks left over are out of range. After sorting, the first is
                // labelled with the history title.
                int historyCount = configuredAps.size();
                if (historyCount >= 1) {
                    Collections.sort(configuredAps);
                    configuredAps.get(0).selected = true;
                    configuredAps.get(0).label = historyTypeTitle;
                }
                configBeans = ConfigDao.getConfigList(appContext.getContentResolver());
                for (AccessPoint accessPoint : allAps) {
                    if ((configBeans != null) && (configBeans.size() > 0)) {

                        Log.i(TAG, "configBeans.size = " + configBeans.size());
                        for (ConfigBean cb : configBeans) {
                            // Stored SSIDs are unquoted in place, so "\"Home\"" becomes "Home" and
                            // compares with scan SSIDs. A matching SSID and security type copies
                            // the stored annotation into eapIdentity.
                            cb.ssid = LinkZoneUtil.unquoteString(cb.ssid);
                            Log.i(TAG, "cb.ssid = " + cb.ssid + "   cb.encrypt = " + cb.encrypt);
                            if (cb.ssid.equals(accessPoint.ssid) && (cb.encrypt == accessPoint.securityType)) {
                                accessPoint.eapIdentity = cb.annotation;
                            }
                        }
                    }
                }

                // fill ap info & priority
                for (AccessPoint accessPoint : displayedAps) {
                    // Icons and descriptions are looked up only for displayed rows, since the
                    // vendor lookup opens a database on every call.
                    fillAccessPointInfo(accessPoint);
                }

                // Signs, remarks and star levels come from the shared hot spots, matched to rows
                // by BSSID.
                applyHotSpotSigns(displayedAps);

                Log.i(TAG, "[updateAccessPoints] notifyDataSetChanged");
                if (apAdapter != null) {
                    // Appended last, and only when the adapter exists, because getView treats the
                    // final position as the add-network row.
                    displayedAps.add(addNetworkItem);
                    apAdapter.notifyDataSetChanged();
                }
                // Shows the count only when this rebuild follows a pull refresh or a requested
                // scan.
                showScanResultToast();

                break;

            default:
                break;
        }
    }

    /**
     * Joins the best candidate when nothing is connected or connecting. Available candidates are
     * gathered first, then locked ones, and one scoring pass picks among them.
     */
    private void autoConnect(Context context) {
        if (!autoConnectEnabled) {
            return;
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        DetailedState state = WifiInfo.getDetailedStateOf(info.getSupplicantState());
        // CONNECTED or FAILED ends an attempt, so a later call may try again.
        if ((state == DetailedState.CONNECTED) || (state == DetailedState.FAILED)) {
            autoConnected = false;
        }
        // An attempt already in progress is left alone.
        if ((state == DetailedState.CONNECTED) || (state == DetailedState.OBTAINING_IPADDR)
                || (state == DetailedState.CONNECTING) || (state == DetailedState.AUTHENTICATING)) {
            Log.i(TAG, "connecting.....");
            return;
        }
        if (!autoConnected) {
            ArrayList<AccessPoint> candidates = new ArrayList<AccessPoint>();
            if (openAps.size() > 0) {
                candidates.addAll(openAps);
            }
            if (secureAps.size() > 0) {
                candidates.addAll(secureAps);
            }
            AccessPoint target = null;
            if (candidates.size() > 0) {
                target = findBestAccessPoint(candidates);
                if (target != null) {
                    Log.i(TAG, "Select AP:" + target.ssid + " with signal = " + target.signalLevel
                            + " and security = " + target.securityType);
                    // For WEP and PSK a shared password is looked up; with one it connects
                    // directly, otherwise the connect dialog asks the user. Other security types
                    // connect directly.
                    if ((target.securityType == 1) || (target.securityType == 2)) {
                        HotSpot candidate = OneKeyLinkHandle.findHotSpot(target.ssid,
                                target.getBssid(), target.securityType);
                        if (candidate != null) {
                            target.setSharePassword(candidate.getPassword());
                            OneKeyLinkHandle.connectToCandidate(target, this.wifiManager);
                        } else {
                            showConnectDialog(target, false);
                        }
                    } else {
                        OneKeyLinkHandle.connectToCandidate(target, this.wifiManager);
                    }
                    // Set after any attempt, including one that only opened the dialog, so a
                    // single attempt is made until the state settles.
                    autoConnected = true;
                } else {
                    Log.e(TAG, "No available AP");
                }
            } else {
                Log.e(TAG, "No AP Find!");
            }
        }
    }

    /**
     * Keeps the first candidate with the highest score above -100, so scores 40, 55, 55 return the
     * second candidate. It returns null when every score is -100 or lower.
     */
    private AccessPoint findBestAccessPoint(ArrayList<AccessPoint> candidates) {
        AccessPoint winner = null;
        int bestScore = -100;
        for (AccessPoint candidate : candidates) {
            int score = OneKeyLinkHandle.computeScore(candidate);
            if (score > bestScore) {
                bestScore = score;
                winner = candidate;
            }
        }
        return winner;
    }

    private void filterByType(ArrayList<AccessPoint> list) {
        for (AccessPoint ap : list) {
            // With typeFilter 1, only AP_MODE_OPEN (0) entries stay.
            if (ap.connectType != (typeFilter - 1)) {
                list.remove(ap);
            }
        }
    }

    /**
     * Handles one state event: it refreshes the connection info, pauses or resumes scanning,
     * retries a dropped connection and forgets a shared network. It then pushes the state into
     * every access point and posts a rebuild for the states that change the list.
     */
    private void updateConnectionState(DetailedState state) {
        Log.d(TAG, "[updateConnectionState]  state = " + state);
        // With Wi-Fi off, only scanning is paused.
        if (!wifiManager.isWifiEnabled()) {
            scanner.pauseScan();
        } else {
            lastWifiInfo = wifiManager.getConnectionInfo();
            if (lastWifiInfo != null) {
                Log.i(TAG, "[updateConnectionState]  mLastInfo.getSSID = " + lastWifiInfo.getSSID()
                        + " networkid:" + lastWifiInfo.getNetworkId());

            }
            // A new connection without confirmed internet access clears the retry budget.
            if ((state == DetailedState.CONNECTED) && (getInternetStatus() != 1)) {
                Log.i(TAG, "@@@@@@DetailedState.CONNECTED");
                reconnectCount = 0;
                if (firstConnect) {
                    connectingAccessPoint = null;
                    firstConnect = false;
                }
            }
            if (state == DetailedState.DISCONNECTED) {
                if (firstConnect) {
                    connectingAccessPoint = null;
                    firstConnect = false;
                }
                // Each DISCONNECTED spends one retry. With reconnectCount 3 after a tap, the
                // network pendingNetworkId names is reconnected up to three times.
                if (reconnectCount > 0) {
                    reconnectCount--;
                    connectNetwork(pendingNetworkId);
                }
            }

            // Scanning is held while joining a network and resumed for every other state,
            // including the null state from RSSI events.
            if (state == DetailedState.OBTAINING_IPADDR) {
                scanner.pauseScan();
                // Records the SSID as the platform reports it. It is cleared again once the
                // attempt ends.
                connectingSsid = lastWifiInfo.getSSID();
            } else if (state == DetailedState.CONNECTING) {
                scanner.pauseScan();
                if (connectingAccessPoint != null) {
                    firstConnect = true;
                }
            } else {
                scanner.resumeScan();
            }

            // Forget the network added from a shared password once another network is in use.
            if ((lastWifiInfo != null) && (sharedAccessPoint != null)
                    && (state == DetailedState.CONNECTED)) {
                // Only a different network id triggers removal; reconnecting to the shared network
                // itself keeps it.
                if (lastWifiInfo.getNetworkId() != sharedAccessPoint.networkId) {
                    wifiManager.removeNetwork(sharedAccessPoint.networkId);
                    sharedAccessPoint = null;
                    Log.i(TAG, "forgetting the password of share ap!");
                }
            }
            if (state != null) {
                lastDetailedState = state;
            }
            // Every row gets the latest info. With a null state, the last known state is reused.
            for (AccessPoint accessPoint : allAps) {
                accessPoint.updateConnection(lastWifiInfo, lastDetailedState);
            }
            if ((state == DetailedState.CONNECTING) || (state == DetailedState.AUTHENTICATING)
                    || (state == DetailedState.OBTAINING_IPADDR)
                    || (state == DetailedState.CONNECTED) || (state == DetailedState.DISCONNECTED)
                    || (state == DetailedState.FAILED)) {
                sendUpdateMessage();
                // Other networks are re-enabled once an attempt settles: after success only when
                // connectNetwork disabled them, and always after DISCONNECTED or FAILED.
                if (((networksNeedEnable) && (state == DetailedState.CONNECTED))
                        || (state == DetailedState.DISCONNECTED) || (state == DetailedState.FAILED)) {
                    enableNetworks();
                }
            }

            if ((state == DetailedState.CONNECTED) || (state == DetailedState.DISCONNECTED)
                    || (state == DetailedState.FAILED)) {
                connectingSsid = null;
            }
        }
    }

    /**
     * Runs inside connectNetwork before the chosen network is enabled with disableOthers, so the
     * saved list is re-enabled and stored first.
     */
    private void saveAndRefresh() {
        enableNetworks();
        wifiManager.saveConfiguration();
        sendUpdateMessage();
    }

    /**
     * Status 2 is ENABLED, so only networks that are disabled or current are enabled again, each
     * without disabling others.
     */
    private void enableNetworks() {
        Log.i(TAG, "[enableNetworks]");
        for (AccessPoint accessPoint : allAps) {
            WifiConfiguration config = accessPoint.getWifiConfig();
            if ((config != null) && (config.status != 2)) {
                wifiManager.enableNetwork(config.networkId, false);
            }
        }
        networksNeedEnable = false;
    }

    /**
     * Plays the toggle animation only when the state change was not caused by
     * the initial load, which sets wifiToggling.
     */
    private void updateWifiState(int state) {
        Log.i(TAG, "[updateWifiState] state = " + state);
        wifiState = state;
        // On ENABLED it clears retries, rebuilds, ends the switching animation, resumes scans and
        // enables the buttons.
        if (state == WifiManager.WIFI_STATE_ENABLED) {
            reconnectCount = 0;
            sendUpdateMessage();
            if (!wifiToggling) {
                wifiToggleButton.setBackgroundResource(R.drawable.button_wait_to_open_animation);
                ((AnimationDrawable) wifiToggleButton.getBackground()).start();
            }
            wifiToggling = false;
            wifiToggleButton.setClickable(true);
            scanner.resumeScan();
            disableText.setVisibility(View.GONE);
            setButtonsEnabled(true);
        } else if (state == WifiManager.WIFI_STATE_ENABLING) {

            disableText.setText(R.string.wifi_state_opening);
            disableText.setVisibility(View.VISIBLE);
            setButtonsEnabled(false);
        } else if (state != WifiManager.WIFI_STATE_DISABLING) {
            if (allAps != null) {
                // Emptied so later connection events touch no rows left from before Wi-Fi went
                // off.
                allAps.removeAll(allAps);
            }
            sendUpdateMessage();
            if (!wifiToggling) {
                wifiToggleButton.setBackgroundResource(R.drawable.button_wait_to_close_animation);
                ((AnimationDrawable) wifiToggleButton.getBackground()).start();
            }
            wifiToggling = false;
            wifiToggleButton.setClickable(true);
            // No scans are requested while Wi-Fi is off.
            scanner.pauseScan();
            setButtonsEnabled(false);
        } else {
            // While disabling, the list is hidden and the disabled text is shown until the
            // DISABLED broadcast arrives.
            setButtonsEnabled(false);
            listView.setVisibility(View.GONE);
            disableText.setText(R.string.wifi_state_disabled);
            disableText.setVisibility(View.VISIBLE);
        }
    }

    private void reserved() {

    }

    private void initWifiButton() {
        wifiToggleButton = (ImageView) rootView.findViewById(R.id.wifi_button);
        wifiToggleButton.setOnClickListener(new WifiToggleClickListener(this));
    }

    public static void setPendingConnect(boolean isPending) {
        pendingConnect = isPending;
    }

    private void loadWifiModes() {
        getResources().getStringArray(R.array.wifi_list_mode);
    }

    /**
     * Passes the row's data as a positional string list: SSID, signal, security, BSSID, channel,
     * network id, maxPriority, checked flag, shared flag, gateway and share password. Flags are
     * written as "1" or "0".
     */
    void startDetailActivity(AccessPoint ap) {
        Log.i(TAG, "[startDetaileActivity]");
        Intent intent = new Intent();
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(appContext, WifiDetailActivity.class);
        ArrayList<String> items = new ArrayList<String>();
        items.add(ap.ssid);
        items.add("" + ap.signalLevel);
        items.add("" + ap.securityType);
        items.add(ap.getBssid());
        items.add(Integer.toString(ap.getChannel()));
        items.add(Integer.toString(ap.networkId));
        items.add(Integer.toString(maxPriority));
        items.add(Integer.toString(ap.isChecked() ? 1 : 0));
        items.add(Integer.toString(ap.isShared() ? 1 : 0));
        items.add(ap.getGateway());
        items.add(ap.getSharePassword());
        Log.i(TAG, "[onClick] mAPoint.getMac() = " + ap.getBssid());
        WifiInfo info = wifiManager.getConnectionInfo();
        Log.d(TAG, "ap.ssid = " + ap.ssid + ", info.getSSID() = " + info.getSSID()
                + ", ap.getMac() = " + ap.getBssid() + ", info.getBSSID() = " + info.getBSSID());
        // Uses the same connected test as updateAccessPoints.
        if ((info != null) && (info.getIpAddress() != 0) && (ap.ssid != null)
                && ap.ssid.equals(AccessPoint.cleanSsid(info.getSSID()))
                && (ap.getDetailedState() == DetailedState.CONNECTED)) {
            intent.putExtra("wifi_info_isconnect", true);
        } else {
            intent.putExtra("wifi_info_isconnect", false);
        }
        intent.putStringArrayListExtra("wifi_info", items);
        appContext.startActivity(intent);
    }

    /**
     * Posts code 6 and can be called from any thread, because messageHandler runs on the main
     * thread. Messages are not merged, so a burst of events queues one rebuild each.
     */
    final void sendUpdateMessage() {
        Message message = new Message();
        message.what = 6;
        messageHandler.sendMessage(message);
    }

    /**
     * Raises the network's priority above all others, saves, enables it alone and reconnects.
     * NETWORK_ID_NONE is ignored.
     */
    private void connectNetwork(int networkId) {
        Log.i(TAG, "[connect]" + "networkId = " + networkId);
        if (networkId != NETWORK_ID_NONE) {
            // The last displayed row with this id becomes connectingAccessPoint.
            for (AccessPoint ap : displayedAps) {
                if (ap.networkId == networkId) {
                    connectingAccessPoint = ap;
                }
            }
            // Keeps priorities bounded: above 1,000,000 every saved network is reset to 0, so the
            // chosen one restarts at 1.
            if (maxPriority > 1000000) {
                for (AccessPoint accessPoint : allAps) {
                    if ((accessPoint != null) && (accessPoint.networkId != -1)) {
                        WifiConfiguration config = new WifiConfiguration();
                        config.networkId = accessPoint.networkId;
                        config.priority = 0;
                        wifiManager.updateNetwork(config);
                    }
                }
                maxPriority = 0;
            }
            Log.i(TAG, "[connect]  networkId = " + networkId);
            // A config carrying only networkId and priority updates just that network's priority.
            // For example, with maxPriority 7 the chosen network gets 8.
            WifiConfiguration config = new WifiConfiguration();
            config.networkId = networkId;
            config.priority = (++maxPriority);
            wifiManager.updateNetwork(config);
            saveAndRefresh();
            // true disables every other network; networksNeedEnable below brings them back after
            // the attempt.
            wifiManager.enableNetwork(networkId, true);
            wifiManager.reconnect();
            networksNeedEnable = true;
        }
    }

    /**
     * ap null with isAddNetwork true opens the dialog for adding a network by hand.
     */
    void showConnectDialog(AccessPoint ap, boolean isAddNetwork) {
        if (configDialog != null) {
            configDialog.dismiss();
        }
        Log.i(TAG, "[showDialog]");
        configDialog = new WifiConfigDialog(this.getActivity(), ap, this, isAddNetwork);
        configDialog.show();
    }

    /**
     * Only the delete button changes: clickable and opaque when enabled, half transparent and
     * unclickable otherwise.
     */
    private void setButtonsEnabled(boolean isEnable) {
        if (isEnable) {
            Log.d(TAG, "setButtonEnable setTextColor white");
            disableText.setVisibility(View.GONE);
        } else {
            Log.d(TAG, "setButtonEnable setTextColor black");
        }
        deleteNetworksButton.setClickable(isEnable);
        deleteNetworksButton.setAlpha((float) (isEnable ? 1.0 : 0.5));
    }

    /**
     * Handles the config dialog's confirm. It adds the built network and connects to it, and for a
     * location network it also stores a new location with the current volumes and default
     * ringtone. The dialog is cancelled in both outcomes.
     */
    @Override
    public void onClick(View view) {
        if (configDialog != null) {
            WifiConfiguration config = configDialog.buildConfiguration();
            if (config != null) {
                // connectNetwork then replaces this with maxPriority + 1.
                config.priority = (basePriority + 1);
                int networkId = wifiManager.addNetwork(config);
                Log.i(TAG, "[onClick] networkId = " + networkId);
                if (networkId != NETWORK_ID_NONE) {
                    wifiManager.enableNetwork(networkId, false);
                    config.networkId = networkId;
                    connectNetwork(networkId);
                    lastConfigBean = configDialog.getConfigBean();
                    locationService.setConfigBean(lastConfigBean);
                    Log.d(TAG,
                            "[onClick] mConfigBean:"
                                    + (lastConfigBean == null ? "null" : "not null"));
                    Log.i(TAG, "[onClick] isAddLocationAp = " + configDialog.isLocationAp());
                    Log.i(TAG, "[onClick] getApMac = " + configDialog.getAccessPointDetail());
                    // The location branch needs both the location flag and a MAC from the dialog.
                    if (configDialog.isLocationAp() && (configDialog.getAccessPointDetail() != null)) {
                        Log.i(TAG,
                                "[onClick] SSID.substring = "
                                        + config.SSID.substring(1, config.SSID.length() - 1));
                        locationService.setSharedBoolean("locations_management_on", true);
                        getActivity().getSharedPreferences("Planning", 0).edit()
                                .putBoolean("locations_management_on", true).commit();
                        LocationBean mLocationBean = new LocationBean();
                        mLocationBean.locationName = LinkZoneUtil.generateLocationName(appContext);
                        // substring(1, length - 1) strips the surrounding quotes, so "\"Home\""
                        // gives Home; the SSID is expected to be quoted.
                        mLocationBean.ssidName = config.SSID.substring(1, config.SSID.length() - 1);
                        mLocationBean.mac = configDialog.getAccessPointDetail();
                        mLocationBean.lac = locationService.getLacCid();
                        mLocationBean.checkState = 1;

                        AudioManager audioMgr = (AudioManager) getActivity().getSystemService(
                                Context.AUDIO_SERVICE);
                        // Current volumes and the default ringtone are captured so the new
                        // location starts from the phone's present settings.
                        int alarmVolume = audioMgr.getStreamVolume(AudioManager.STREAM_ALARM);
                        int ringVolume = audioMgr.getStreamVolume(AudioManager.STREAM_RING);
                        int mediaVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                        Uri ringUri = RingtoneManager.getActualDefaultRingtoneUri(appContext,
                                RingtoneManager.TYPE_RINGTONE);
                        String ringtoneName = (ringUri != null) ? ringUri.toString() : "";

                        mLocationBean.wallpaper = "";
                        mLocationBean.useWallpaper = 0;
                        mLocationBean.useVolume = 0;
                        mLocationBean.mediaVolume = mediaVolume;
                        mLocationBean.ringVolume = ringVolume;
                        mLocationBean.alarmVolume = alarmVolume;
                        mLocationBean.useRingtone = 0;
                        mLocationBean.ringtone = ringtoneName;
                        // A LAC/CID of "0,0" means no cell location is known, so the location is
                        // not stored and a toast says so.
                        if (!mLocationBean.lac.equals("0,0")) {
                            if (!LocationSql.addLocation(mLocationBean,
                                    appContext.getContentResolver())) {
                            }
                        } else {
                            Toast.makeText(this.getActivity(),
                                    R.string.location_gps_not_connect, Toast.LENGTH_SHORT).show();
                        }

                    }

                }
                // Cancelled after a successful add and after a failed one alike.
                configDialog.cancel();
            } else {
                configDialog.cancel();
                Log.i(TAG, "[onClick] config == null ");
            }
        }
    }

    /**
     * getMethod is given only the name, so this finds a public method that takes no parameters.
     */
    public Object invokeWifiMethod(String methodName, Object[] args) throws Exception {
        Method m = wifiManager.getClass().getMethod(methodName);
        return m.invoke(wifiManager, args);
    }

    public boolean isWifiApEnabled() {
        Boolean ret = false;
        // Any reflection failure leaves the result false.
        try {
            ret = (Boolean) this.invokeWifiMethod("isWifiApEnabled", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public Object setWifiApEnabled(String methodName, boolean enabled) throws Exception {
        Method m = wifiManager.getClass().getMethod(methodName, WifiConfiguration.class,
                Boolean.TYPE);
        // getDeclaredField throws when the field is missing, so the call fails before the method
        // is invoked.
        wifiManager.getClass().getDeclaredField("WIFI_AP_STATE_CHANGED_ACTION");
        return m.invoke(wifiManager, (WifiConfiguration) null, enabled);
    }

    /**
     * Marks the refresh so the count goes to the pull header; the list follows when the scan
     * results arrive.
     */
    @Override
    public void onRefresh(PullToRefreshView view) {
        refreshing = true;
        startWifiScan();
    }

    /**
     * null, or any name not in the list, returns false.
     */
    public static boolean isOperatorSsid(String ssid) {
        String[] arr = MOBILE_SSIDS;
        boolean isMobile = false;
        for (String mobile : arr) {
            if (mobile.equals(ssid)) {
                isMobile = true;
                break;
            }
        }
        return isMobile;
    }

    /**
     * Code 2 continues the creation path and code 1 the resume path. Other codes, such as the 0
     * used by addToLocation, are ignored.
     */
    @Override
    public void onValueChanged(int ret) {
        Log.i(TAG, "startServerCallbackFunc ret=" + ret);
        if (ret == 2) { // oncreate
            initViews();
            refreshWifiState();
        } else if (ret == 1) { // onresume
            refreshWifiState();
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        LinkZoneUtil.stopLocating();
        super.onDestroy();
    }

    /**
     * Stores the place and starts a new ServerThread on every callback.
     */
    @Override
    public void onPlaceSelected(double latitude, double longitude, String address, int flag,
            String city) {
        Log.d(TAG, "locationCallback");
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        serverThread = new ServerThread();
        serverThread.start();
    }

    /**
     * Logs in, then uploads the local access point list with the last place; replies go to
     * messageHandler.
     */
    private class ServerThread extends Thread {

        @Override
        public void run() {

            LinkZoneServerInterface serverInterface = new LinkZoneServerInterface(appContext,
                    messageHandler);
            serverInterface.loginUser();
            serverInterface.uploadLocalApList(latitude, longitude, address);
        }
    }

    private void sortByRssi(ArrayList<AccessPoint> list) {
        Collections.sort(list, new AccessPointComparator(this));
    }

    /**
     * Returning false leaves the event to the view.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return false;
    }

    @Override
    public void onWebPortalChanged() {
    }

    /**
     * Built in onCreateView on the main thread. Message 0 is its only message.
     */
    private class ScanHandler extends Handler {

        private int retryCount = 0;

        /**
         * Queues a scan only when none is pending, so repeated calls keep a single loop.
         */
        void resumeScan() {
            Log.i(TAG, "[resume]");
            if (!hasMessages(0)) {
                Log.i(TAG, "[sendEmptyMessage]");
                sendEmptyMessage(0);
            }
        }

        void pauseScan() {
            Log.i(TAG, "Scanner [pause] ");
            retryCount = 0;
            // Dropping the pending message stops the loop, and the failure count starts over next
            // time.
            removeMessages(0);
        }

        @Override
        public void handleMessage(Message message) {
            Log.i(TAG, "Scanner handleMessage");
            // A started scan resets the failures. A third failure in a row ends the loop until
            // resumeScan; otherwise the next scan is 15 seconds away.
            if (wifiManager.startScan()) {
                retryCount = 0;
            } else if (++retryCount >= 3) {
                retryCount = 0;
                return;
            }
            Log.i(TAG, "Scanner sendEmptyMessageDelayed");
            sendEmptyMessageDelayed(0, 15000);
        }
    }

    class AccessPointAdapter extends BaseAdapter {
        final WifiSettingFragment fragment = WifiSettingFragment.this;
        /**
         * RSSI in dBm at or below -100 reads as no signal, and at or above -55 as full.
         */
        private static final int NONE_MATCH = -100;

        private static final int GOOD_MATCH = -55;

        private View.OnClickListener personClickListener = new ModeOneClickListener(this);

        private View.OnClickListener storeClickListener = new ModeTwoClickListener(this);

        private View.OnClickListener operatorClickListener = new ModeThreeClickListener(this);

        private Context context;

        private View.OnClickListener dangerousClickListener = new ModeFiveClickListener(this);

        private View.OnClickListener goodClickListener = new EnableClickListener(this);

        private View.OnClickListener badClickListener = new DisableClickListener(this);

        private View.OnClickListener portalClickListener = new ShowDetailClickListener(this);

        private View.OnClickListener unshareClickListener = new ShowSettingClickListener(this);

        private View.OnClickListener locationClickListener = new RefreshClickListener(this);

        private View.OnClickListener securityClickListener = new HotSpotSsidClickListener(this);

        private View.OnClickListener speedTestClickListener = new ModeFourClickListener(this);

        /**
         * Holder of the row bound last. The check-animation helpers act on it, so they affect
         * whichever row getView handled most recently.
         */
        private ViewHolder holder;

        private LayoutInflater inflater;

        /**
         * When true, the connected row shows its expanded panel.
         */
        private boolean showExtras = true;

        public AccessPointAdapter(Context context) {

            inflater = LayoutInflater.from(context);
            this.context = context;

        }

        /**
         * Adds one vote to the connected network's sign slot: type 0 person, 1 store, 2 operator,
         * 3 dangerous. The config is found by BSSID only and created with zero counts when absent.
         * It is saved with synSign 1 and reported to the server on a separate thread.
         */
        void applySignVote(int type) {
            // Votes apply to the current connection as the platform reports it, not to the row
            // that was tapped.
            WifiInfo info = wifiManager.getConnectionInfo();
            HotSpot hotSpot = new HotSpot();
            hotSpot.setMac(info.getBSSID());
            hotSpot.setSsid(LinkZoneUtil.unquoteString(info.getSSID()));
            // Matched by BSSID only. A new config starts with zero sign and remark counts.
            ConfigBean config = findConfigBean(hotSpot.getMac(), 0);
            if (config == null) {
                config = new ConfigBean();
                config.ssid = hotSpot.getSsid();
                config.bssid = hotSpot.getMac();
                config.sign = "0,0,0,0";
                config.remark = "0,0";
            }
            if (type == 0) {
                hotSpot.setSign("1,0,0,0");
                config.sign = LinkZoneUtil.mergeTrafficLists(config.sign, "1,0,0,0", config.synSign);
            } else if (type == 1) {
                hotSpot.setSign("0,1,0,0");
                config.sign = LinkZoneUtil.mergeTrafficLists(config.sign, "0,1,0,0", config.synSign);
            } else if (type == 2) {
                hotSpot.setSign("0,0,1,0");
                config.sign = LinkZoneUtil.mergeTrafficLists(config.sign, "0,0,1,0", config.synSign);
            } else if (type == 3) {
                hotSpot.setSign("0,0,0,1");
                config.sign = LinkZoneUtil.mergeTrafficLists(config.sign, "0,0,0,1", config.synSign);
            }
            Log.i(TAG, "configBean.sign:" + config.sign);
            config.synSign = 1;
            ConfigDao.insertConfig(config, appContext.getContentResolver());
            // The server report runs off the main thread, while the local insert above has already
            // happened.
            HotSpotReportThread reportThread = new HotSpotReportThread(this, hotSpot);
            reportThread.start();
            notifyDataSetChanged();
        }

        /**
         * @param isGood true represents good,false represents bad
         */
        void applyRemarkVote(boolean isGood) {
            // Without a connected network there is nothing to rate.
            if (connectedAps.size() == 0) {
                return;
            }
            com.umeng.a.f.b(appContext, "onButtonClick", "settingFragment_Evaluate");
            AccessPoint ap = connectedAps.get(0);
            Log.i(TAG, "onRemarkClick mac:" + ap.getBssid());
            // Matched by BSSID only. A new config carries the SSID, BSSID and security type of the
            // connected row.
            ConfigBean config = findConfigBean(ap.getBssid(), 0);
            if (config == null) {
                config = new ConfigBean();
                config.ssid = ap.ssid;
                config.bssid = ap.getBssid();
                config.sign = "0,0,0,0";
                config.remark = "0,0";
                config.encrypt = ap.securityType;
            }
            if (isGood) {
                config.remark = LinkZoneUtil.mergeTrafficLists(config.remark, "1,0", config.synRemark);
            } else {
                config.remark = LinkZoneUtil.mergeTrafficLists(config.remark, "0,1", config.synRemark);
            }
            Log.i(TAG, "configBean.remark:" + config.remark + " bssid:" + config.bssid);
            // When the merge yields "0,0", the vote itself is stored with synRemark 0. Otherwise
            // the merged value is kept with synRemark 1.
            if ("0,0".equals(config.remark)) {
                config.remark = isGood ? "1,0" : "0,1";
                config.synRemark = 0;
            } else {
                config.synRemark = 1;
            }
            // The config is written only when absent, as the ConfigDao method name says.
            ConfigDao.insertConfigIfAbsent(config, appContext.getContentResolver());
            // The rebuild reloads configBeans so the remark buttons show the new vote.
            sendUpdateMessage();
        }

        @Override
        public int getCount() {
            return displayedAps != null ? displayedAps.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the access point; callers read displayedAps directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Runs once per inflated row. It looks up every view, attaches the shared listeners and
         * stores the holder as the view tag for reuse.
         */
        private void bindViewHolder(View convertView) {

            holder = new ViewHolder();
            holder.accessPointLayout = (RelativeLayout) convertView.findViewById(R.id.acc_id);
            holder.signalImage = (ImageView) convertView.findViewById(R.id.wifi_signal_picture);
            holder.ssidImage = (ImageView) convertView.findViewById(R.id.ssid_imageview);
            holder.ssidText = (TextView) convertView.findViewById(R.id.wifi_ssid);
            holder.stateText = (TextView) convertView.findViewById(R.id.wifi_state);
            holder.signalText = (TextView) convertView.findViewById(R.id.wifi_signal_text);
            holder.modeText = (TextView) convertView.findViewById(R.id.wifi_mode_text);
            holder.moreButton = convertView.findViewById(R.id.wifi_more);
            // The more button and the star area both use the holder's own listener, so they act on
            // this row's access point.
            holder.moreButton.setOnClickListener(holder.moreClickListener);
            holder.starLevelLayout = convertView.findViewById(R.id.star_level_layout);
            holder.starLevelLayout.setOnClickListener(holder.moreClickListener);
            holder.listTypeText = (TextView) convertView.findViewById(R.id.list_type_text);
            holder.listTypeView = convertView.findViewById(R.id.list_type_view);
            holder.listTypeIcon = (TextView) convertView.findViewById(R.id.list_type_icon);
            holder.portalFrame = (LinearLayout) convertView.findViewById(R.id.frame_portal);
            holder.portalFrame.setOnClickListener(portalClickListener);
            holder.shareFrame = (LinearLayout) convertView.findViewById(R.id.frame_share);
            holder.shareButtonText = (TextView) convertView
                    .findViewById(R.id.share_button_textView);
            holder.locationFrame = (LinearLayout) convertView.findViewById(R.id.frame_location);
            holder.locationFrame.setOnClickListener(locationClickListener);
            holder.securityCheckFrame = (LinearLayout) convertView
                    .findViewById(R.id.frame_security_check);
            holder.securityCheckFrame.setOnClickListener(securityClickListener);
            holder.securityButtonText = (TextView) convertView
                    .findViewById(R.id.security_button_textView);
            holder.speedTestFrame = (LinearLayout) convertView.findViewById(R.id.frame_speed_test);
            holder.speedTestFrame.setOnClickListener(speedTestClickListener);
            holder.extendView = (RelativeLayout) convertView.findViewById(R.id.extend_view);

            holder.personLayout = (LinearLayout) convertView.findViewById(R.id.layout_person);
            holder.storeLayout = (LinearLayout) convertView.findViewById(R.id.layout_store);
            holder.operatorLayout = (LinearLayout) convertView.findViewById(R.id.layout_operator);
            holder.dangerousLayout = (LinearLayout) convertView.findViewById(R.id.layout_dangerous);
            holder.personLayout.setOnClickListener(personClickListener);
            holder.storeLayout.setOnClickListener(storeClickListener);
            holder.operatorLayout.setOnClickListener(operatorClickListener);
            holder.dangerousLayout.setOnClickListener(dangerousClickListener);

            holder.goodFrame = (LinearLayout) convertView.findViewById(R.id.frame_grade_good);
            holder.goodImage = (ImageView) convertView.findViewById(R.id.imageView_good);
            holder.goodCountText = (TextView) convertView.findViewById(R.id.textView_good_num);
            holder.goodText = (TextView) convertView.findViewById(R.id.textView_good);
            holder.badFrame = (LinearLayout) convertView.findViewById(R.id.frame_grade_bad);
            holder.badImage = (ImageView) convertView.findViewById(R.id.imageView_bad);
            holder.badCountText = (TextView) convertView.findViewById(R.id.textView_bad_num);
            holder.badText = (TextView) convertView.findViewById(R.id.textView_bad);
            holder.goodFrame.setOnClickListener(goodClickListener);
            holder.badFrame.setOnClickListener(badClickListener);
            holder.addNetworkLayout = convertView.findViewById(R.id.wifi_add_network_layout);
            holder.addNetworkButton = convertView.findViewById(R.id.wifi_add_network_button);
            holder.addNetworkButton.setOnClickListener(new AddPlanClickListener(this));

            holder.star1 = (ImageView) convertView.findViewById(R.id.ap_imageView_star1);
            holder.star2 = (ImageView) convertView.findViewById(R.id.ap_imageView_star2);
            holder.star3 = (ImageView) convertView.findViewById(R.id.ap_imageView_star3);
            holder.star4 = (ImageView) convertView.findViewById(R.id.ap_imageView_star4);
            holder.star5 = (ImageView) convertView.findViewById(R.id.ap_imageView_star5);
            holder.checkingSecurityLayout = (LinearLayout) convertView
                    .findViewById(R.id.checking_security_layout);
            holder.checkingSecurityLayout.setOnClickListener(securityClickListener);
            holder.statusImage = (ImageView) convertView.findViewById(R.id.imageView_status);
            holder.wifiFrameLayout = (LinearLayout) convertView.findViewById(R.id.wifi_frame_layout);
            convertView.setTag(holder);
        }

        /**
         * Spins the status image of holder, the last bound row.
         */
        public void startCheckAnimation() {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh_rotate);
            LinearInterpolator lin = new LinearInterpolator();
            animation.setInterpolator(lin);
            holder.statusImage.startAnimation(animation);
        }

        public void stopCheckAnimation() {
            holder.statusImage.clearAnimation();
        }

        /**
         * Hides the frame and shows the spinner while a check runs; showResultState reverses both.
         */
        public void showCheckingState() {
            holder.wifiFrameLayout.setVisibility(View.GONE);
            holder.checkingSecurityLayout.setVisibility(View.VISIBLE);
            startCheckAnimation();
        }

        public void showResultState() {
            stopCheckAnimation();
            holder.checkingSecurityLayout.setVisibility(View.GONE);
            holder.wifiFrameLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Levels fall through, so level 3 lights stars 1 to 3 and shows all five, while 0 hides
         * them. Other values leave all stars dark with whatever visibility the recycled view had.
         */
        private void setStarLevel(ViewHolder holder, int level) {
            Log.i(TAG, "setStarLevel level:" + level);

            holder.star1.setBackgroundResource(R.drawable.star_dark_small);
            holder.star2.setBackgroundResource(R.drawable.star_dark_small);
            holder.star3.setBackgroundResource(R.drawable.star_dark_small);
            holder.star4.setBackgroundResource(R.drawable.star_dark_small);
            holder.star5.setBackgroundResource(R.drawable.star_dark_small);
            switch (level) {
                default:
                    break;
                case 0:
                    holder.star1.setVisibility(View.INVISIBLE);
                    holder.star2.setVisibility(View.INVISIBLE);
                    holder.star3.setVisibility(View.INVISIBLE);
                    holder.star4.setVisibility(View.INVISIBLE);
                    holder.star5.setVisibility(View.INVISIBLE);
                    break;
                case 5:
                    holder.star5.setBackgroundResource(R.drawable.star_light_small);
                case 4:
                    holder.star4.setBackgroundResource(R.drawable.star_light_small);
                case 3:
                    holder.star3.setBackgroundResource(R.drawable.star_light_small);
                case 2:
                    holder.star2.setBackgroundResource(R.drawable.star_light_small);
                case 1:
                    holder.star1.setBackgroundResource(R.drawable.star_light_small);
                    holder.star1.setVisibility(View.VISIBLE);
                    holder.star2.setVisibility(View.VISIBLE);
                    holder.star3.setVisibility(View.VISIBLE);
                    holder.star4.setVisibility(View.VISIBLE);
                    holder.star5.setVisibility(View.VISIBLE);
                    break;
            }
        }

        /**
         * Maps RSSI linearly onto numLevels steps. With 5 levels, -75 gives 25 * 4 / 45 = 2.2,
         * truncated to 2.
         */
        public int signalLevel(int rssi, int numLevels) {
            if (rssi <= NONE_MATCH) {
                return 0;
            }
            if (rssi >= GOOD_MATCH) {
                return numLevels - 1;
            }
            float inputRange = GOOD_MATCH - NONE_MATCH;
            float outputRange = (numLevels - 1);
            return (int) ((float) (rssi - NONE_MATCH) * outputRange / inputRange);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String networkStatus = null;
            AccessPoint ap = null;
            int imageIndex = 0;
            String preSharedKey = null;
            // Inflates a row once and reuses its holder afterwards.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.accesspoint_layout, null);
                bindViewHolder(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The last position is the add-network row, so the access point views are hidden.
            if ((displayedAps != null) && (position == (displayedAps.size() - 1))) {
                holder.extendView.setVisibility(View.GONE);
                stopCheckAnimation();
                holder.listTypeView.setVisibility(8);
                holder.accessPointLayout.setVisibility(View.GONE);
                holder.addNetworkLayout.setVisibility(View.VISIBLE);
            } else if ((displayedAps != null) && (displayedAps.size() > 0)) {
                ap = displayedAps.get(position);
                // The row's click listeners read the access point from the holder.
                holder.accessPoint = ap;
                holder.ssidText.setText(ap.ssid);
                holder.stateText.setText("");

                int score = OneKeyLinkHandle.computeScore(ap);
                int signalScore = OneKeyLinkHandle.getSignalScore(ap.signalLevel);
                String scoreText = signalScore + "+" + (score - signalScore);

                // Stars come from the hot spot level set by applyHotSpotSigns.
                setStarLevel(holder, ap.getPriority());

                holder.accessPointLayout.setVisibility(View.VISIBLE);
                holder.extendView.setVisibility(View.GONE);
                holder.addNetworkLayout.setVisibility(View.GONE);
                holder.portalFrame.setVisibility(View.GONE);
                holder.locationFrame.setVisibility(View.GONE);
                // Only the first row of each group has selected set and a label, which makes it
                // the group header.
                if (ap.selected) {
                    holder.listTypeText.setText(ap.label);
                    if (ap.label.equals(openTypeTitle)) {
                        holder.listTypeIcon.setBackgroundResource(R.drawable.wifi_type_avaliable);
                    } else if (ap.label.equals(connectedTypeTitle)) {

                        holder.listTypeIcon.setBackgroundResource(R.drawable.wifi_type_connected);
                        holder.locationFrame.setVisibility(View.VISIBLE);
                        if (showExtras) {
                            holder.extendView.setVisibility(View.VISIBLE);

                            // A new BSSID starts a fresh check on its own thread and marks the
                            // result as pending. The same BSSID shows the stored result instead.
                            if (!ap.getBssid().equalsIgnoreCase(lastBssid)) {
                                lastBssid = ap.getBssid();
                                showCheckingState();
                                new SecurityCheckThread(ap).start();
                                setSelectedApIndex(-1);

                            } else {
                                int flag = getSelectedApIndex();
                                // -1 means the check is still running, so the spinner keeps
                                // turning.
                                if (flag != -1) {
                                    showResultState();
                                    Drawable topDrawable = null;
                                    if (flag == 0) {
                                        topDrawable = getResources().getDrawable(
                                                R.drawable.sec_security);
                                        holder.securityButtonText
                                                .setText(getString(R.string.wifi_check_security));
                                    } else if (flag == 1) {
                                        topDrawable = getResources().getDrawable(
                                                R.drawable.sec_dangerous);
                                        holder.securityButtonText
                                                .setText(getString(R.string.wifi_check_dangerous));
                                    } else if (flag == CHECK_FAILED) {
                                        topDrawable = getResources().getDrawable(
                                                R.drawable.wifi_net_fail);
                                        holder.securityButtonText
                                                .setText(getString(R.string.wifi_check_net_fail));
                                    }
                                    // The result icon is drawn above the button text.
                                    holder.securityButtonText
                                            .setCompoundDrawablesWithIntrinsicBounds(null,
                                                    topDrawable, null, null);
                                } else {
                                    startCheckAnimation();
                                }
                            }

                            // Sign and remark buttons reflect the local config for this BSSID, or
                            // their neutral state when there is none.
                            ConfigBean configBean = findConfigBean(ap.getBssid(), ap.securityType);
                            if (configBean != null) {
                                setSignButtons(holder, ap, configBean.sign);
                            } else {
                                setSignButtons(holder, ap, (String) null);
                            }
                            setRemarkButtons(holder, ap, configBean);
                        }
                        // The portal button is enabled only when this SSID is the service's portal
                        // SSID.
                        if (locationService != null) {
                            holder.portalFrame.setVisibility(View.VISIBLE);
                            holder.shareFrame.setVisibility(View.GONE);
                            holder.portalFrame.setEnabled(ap.ssid.equals(locationService
                                    .getPortalSsid()));
                            holder.portalFrame
                                    .setAlpha((float) (holder.portalFrame.isEnabled() ? 1.0 : 0.5));
                        }
                        // With no portal, an open or shared network shows unshare only if this
                        // user shared it, and a locked network shows share.
                        if (!holder.portalFrame.isEnabled()) {
                            if ((ap.securityType == 0) || ap.isChecked()) {
                                if (ap.isShared()) {
                                    holder.portalFrame.setVisibility(View.GONE);
                                    holder.shareFrame.setVisibility(View.VISIBLE);
                                    holder.shareButtonText
                                            .setText(R.string.unshare_hotspot);
                                    holder.shareFrame.setOnClickListener(unshareClickListener);
                                }
                            } else {
                                holder.portalFrame.setVisibility(View.GONE);
                                holder.shareFrame.setVisibility(View.VISIBLE);
                                holder.shareButtonText.setText(R.string.share);
                                holder.shareFrame.setOnClickListener(shareClickListener);
                            }

                        }

                    } else if (ap.label.equals(historyTypeTitle)) {
                        holder.listTypeIcon.setBackgroundResource(R.drawable.wifi_type_history);
                    } else if (ap.label.equals(unknownTypeTitle)) {
                        holder.listTypeIcon.setBackgroundResource(R.drawable.wifi_type_lock);
                    }
                    holder.listTypeView.setVisibility(View.VISIBLE);
                } else {
                    holder.listTypeView.setVisibility(View.GONE);
                    holder.extendView.setVisibility(View.GONE);
                }
                // rank holds the drawable chosen by fillAccessPointInfo.
                holder.ssidImage.setImageResource(ap.rank);

                // The annotation, when set, replaces the description.
                if (ap.eapIdentity != null && ap.eapIdentity.length() != 0) {
                    holder.modeText.setText(ap.eapIdentity);
                } else {
                    holder.modeText.setText(ap.anonymousIdentity);
                }
                // Percent with -100 dBm as 0 and -55 as 100. For -70: 30 / 45 = 0.667, shown as
                // 66% with image level 2. Integer.MAX_VALUE means no reading and shows 0%.
                int signal = ap.signalLevel;
                if ((signal <= NONE_MATCH) || (signal == Integer.MAX_VALUE)) {
                    preSharedKey = "0%";
                    imageIndex = 0;
                } else if (signal >= GOOD_MATCH) {
                    preSharedKey = "100%";
                    imageIndex = 3;
                } else {
                    signal += 100;
                    float rate = signal / 45F;
                    signal = (int) (rate * 100);
                    imageIndex = signal / 25;
                    preSharedKey = signal + "%";
                }
                // The percent text is kept in the preSharedKey field for display.
                ap.preSharedKey = preSharedKey;
                holder.signalText.setText(ap.preSharedKey);
                switch (ap.connectType) {
                    default:
                        break;
                    case AP_MODE_OPEN:
                        holder.signalImage.setImageResource(R.drawable.wifi_signal_open);
                        holder.signalImage.setImageLevel(imageIndex);
                        break;
                    case AP_MODE_KNOWN:
                        if (ap.securityType == 0) {
                            holder.signalImage.setImageResource(R.drawable.wifi_signal_open);
                            // Saved networks without signal use dedicated empty icons instead of a
                            // level.
                            if (!preSharedKey.equals("0%")) {
                                holder.signalImage.setImageLevel(imageIndex);
                            } else {
                                holder.signalImage
                                        .setImageResource(R.drawable.ic_wifi_signal_00);
                            }
                        } else {
                            holder.signalImage.setImageResource(R.drawable.wifi_signal_lock);
                            if (!preSharedKey.equals("0%")) {
                                holder.signalImage.setImageLevel(imageIndex);
                            } else {
                                holder.signalImage
                                        .setImageResource(R.drawable.ic_wifi_signal_lock_00);
                            }
                        }
                        break;
                    case AP_MODE_UNKNOWN:
                        holder.signalImage.setImageResource(R.drawable.wifi_signal_lock);
                        holder.signalImage.setImageLevel(imageIndex);
                        break;
                }
                DetailedState apState = ap.getDetailedState();
                if (apState != null) {
                    Log.i(TAG, " mAPoint.getDetailedState() = " + ap.getDetailedState() + " ssid = "
                            + ap.ssid);
                    if (apState != null) {
                        networkStatus = WifiStatusText.getStatusText(appContext, apState);
                    }
                    if (networkStatus != null && !networkStatus.isEmpty()) {
                        holder.stateText.setText("(" + networkStatus + ")");
                    }
                }
                // The connected row shows the internet-ok text when the service reports status 1,
                // and no state text otherwise.
                WifiInfo info = wifiManager.getConnectionInfo();
                if ((info != null) && (info.getIpAddress() != 0) && (ap.ssid != null)
                        && ap.ssid.equals(AccessPoint.cleanSsid(info.getSSID()))
                        && (ap.getDetailedState() == DetailedState.CONNECTED)) {
                    if (locationService.getInternetStatus() == 1) {
                        holder.stateText.setText(R.string.internet_is_ok);
                    } else {
                        holder.stateText.setText("");
                    }
                }
            }
            return convertView;
        }

        /**
         * Counts come from the server remark, the local remark, or both. No local remark shows
         * server counts. A server "0,0" shows local counts with -1 read as 0. Local synRemark 0
         * shows server counts. Otherwise both are added, for example local "1,0" plus server "3,2"
         * gives 4 good and 2 bad.
         */
        private void setRemarkButtons(ViewHolder holder, AccessPoint ap, ConfigBean config) {
            String remark = null;
            if (config != null) {
                remark = config.remark;
                Log.i(TAG, "setRemark:" + remark + " ap:" + ap.getRemark() + " " + ap.ssid
                        + " syn=" + config.synRemark);
            }
            Log.i(TAG, "setRemark:" + remark + " ap:" + ap.getRemark() + " " + ap.ssid);

            int[] data = null;

            if (remark == null) {
                data = LinkZoneUtil.parseIntList(ap.getRemark());
            } else {
                if ("0,0".equals(ap.getRemark())) {
                    remark = remark.replace("-1", "0");
                    data = LinkZoneUtil.parseIntList(remark);
                } else {
                    if ((config != null) && (config.synRemark == 0)) {
                        data = LinkZoneUtil.parseIntList(ap.getRemark());
                    } else {
                        int[] configData = LinkZoneUtil.parseIntList(remark);
                        int[] netData = LinkZoneUtil.parseIntList(ap.getRemark());
                        data = LinkZoneUtil.addIntArrays(configData, netData);
                    }
                }
            }
            // Every binding resets both buttons, since rows are recycled.
            holder.goodImage.setImageResource(R.drawable.btn_grade_good_ic);
            holder.goodFrame.setEnabled(true);
            holder.goodCountText.setText(String.valueOf(data[0]));
            holder.badImage.setImageResource(R.drawable.btn_grade_bad_ic);
            holder.badFrame.setEnabled(true);
            holder.badCountText.setText(String.valueOf(data[1]));

            holder.badCountText.setTextColor(Color.parseColor("#808080"));
            holder.badText.setTextColor(Color.parseColor("#808080"));
            holder.goodCountText.setTextColor(Color.parseColor("#808080"));
            holder.goodText.setTextColor(Color.parseColor("#808080"));
            // After -1 is read as 0, a remark of exactly "1,0" or "0,1" marks that vote and
            // disables its button.
            if (remark != null) {
                remark = remark.replace("-1", "0");
                if ("1,0".equals(remark)) {
                    holder.goodFrame.setEnabled(false);
                    holder.goodImage.setImageResource(R.drawable.btn_good_press);
                    holder.goodCountText.setTextColor(Color.parseColor("#404040"));
                    holder.goodText.setTextColor(Color.parseColor("#404040"));
                } else if ("0,1".equals(remark)) {
                    holder.badFrame.setEnabled(false);
                    holder.badImage.setImageResource(R.drawable.btn_bad_press);
                    holder.badCountText.setTextColor(Color.parseColor("#404040"));
                    holder.badText.setTextColor(Color.parseColor("#404040"));
                }
            }
        }

        /**
         * Resets the four type buttons, then marks and disables the one matching a single vote. -1
         * reads as 0, so "-1,0,1,0" marks operator, while mixed values like "1,1,0,0" mark none.
         */
        private void setSignButtons(ViewHolder holder, AccessPoint ap, String config) {
            holder.personLayout.setBackgroundResource(R.drawable.btn_type_unknow);
            holder.personLayout.setEnabled(true);
            holder.operatorLayout.setBackgroundResource(R.drawable.btn_type_unknow);
            holder.operatorLayout.setEnabled(true);
            holder.storeLayout.setBackgroundResource(R.drawable.btn_type_unknow);
            holder.storeLayout.setEnabled(true);
            holder.dangerousLayout.setBackgroundResource(R.drawable.btn_type_unknow);
            holder.dangerousLayout.setEnabled(true);

            if (config != null) {
                config = config.replace("-1", "0");
                if ("1,0,0,0".equals(config)) {
                    holder.personLayout.setBackgroundResource(R.drawable.btn_person);
                    holder.personLayout.setEnabled(false);
                } else if ("0,0,1,0".equals(config)) {
                    holder.operatorLayout.setBackgroundResource(R.drawable.btn_operator);
                    holder.operatorLayout.setEnabled(false);
                } else if ("0,1,0,0".equals(config)) {
                    holder.storeLayout.setBackgroundResource(R.drawable.btn_store_normal);
                    holder.storeLayout.setEnabled(false);
                } else if ("0,0,0,1".equals(config)) {
                    holder.dangerousLayout.setBackgroundResource(R.drawable.btn_dangerous);
                    holder.dangerousLayout.setEnabled(false);
                }
            }
        }

        /**
         * Scrolls to the top once after a connect click; scrollPosition -1 means no jump.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (scrollPosition == 0) {
                listView.setSelection(scrollPosition);
                scrollPosition = -1;
            }
        }

        /**
         * Runs on a worker thread and reports through securityHandler, which updates on the
         * handler's thread. Locked networks report 0 (secure) and open networks 1 (dangerous). A
         * failed HTTP test reports CHECK_FAILED, and any other exception reports 1.
         */
        class SecurityCheckThread extends Thread {
            private final AccessPoint checkedAp;

            SecurityCheckThread(AccessPoint checkedAp) {
                this.checkedAp = checkedAp;
            }

            @Override
            public void run() {
                int security = 0;
                // Results are stored in the "wifisecurity" preferences for the detail screens to
                // read.
                WifiPreferences pref = new WifiPreferences(getActivity(), "wifisecurity");
                try {
                    // When a MAC from an earlier check is stored, all saved results are cleared
                    // first.
                    if (!pref.getWifiMacAddress().equalsIgnoreCase("")) {
                        pref.clear();
                    }
                    AccessPoint ap = checkedAp;
                    pref.setWifiMacAddress(ap.getBssid());

                    // an open network is recorded as -1 and reported as dangerous
                    if (ap.securityType == 0) {
                        pref.setWifiSecret(-1);
                    } else {
                        pref.setWifiSecret(1);
                        security = 1;
                    }
                    try {
                        // Probes a fixed URL with a 10 second connect timeout. Any response other
                        // than 200, or any error, counts as failed.
                        URL url = new URL(
                                zte.com.wilink.wifi.subitems.WiFiSpeedTestFragment.UDASHI_EXE_URL);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setConnectTimeout(10000);
                        if (conn.getResponseCode() != 200) {
                            Log.e(TAG, "netwofk access error");
                            markCheckFailed(pref);
                            Message msg = Message.obtain(securityHandler, 0,
                                    CHECK_FAILED, 0);
                            securityHandler.sendMessage(msg);
                            return;
                        }
                        Log.e(TAG, "netwofk access success");
                        pref.setWifiNetwork(1);
                    } catch (Exception e) {
                        Log.e(TAG, "netwofk access error exception");
                        markCheckFailed(pref);
                        Message msg = Message.obtain(securityHandler, 0,
                                CHECK_FAILED, 0);
                        securityHandler.sendMessage(msg);
                        return;
                    }
                    // The remaining checks store fixed values after fixed pauses totalling 2.8
                    // seconds.
                    pref.setWifiOfficial(-1);
                    Thread.sleep(1000);
                    pref.setWifiDns(1);
                    Thread.sleep(1000);
                    pref.setWifiArp(1);
                    Thread.sleep(500);
                    pref.setWifiFake(1);
                    Thread.sleep(300);
                    pref.setWifiFish(1);
                    if (security != 0) {
                        Log.e(TAG, "message true");
                        Message msg = Message.obtain(securityHandler, 0, 0, 0);
                        securityHandler.sendMessage(msg);
                    } else {
                        Log.e(TAG, "message false");
                        Message msg = Message.obtain(securityHandler, 0, 1, 0);
                        securityHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // Reached by errors outside the probe, such as an interrupted sleep.
                    e.printStackTrace();
                    Log.e(TAG, "Exception message false");
                    Message msg = Message.obtain(securityHandler, 0, 1, 0);
                    securityHandler.sendMessage(msg);
                }
            }

            /**
             * Writes CHECK_FAILED into every result slot.
             */
            private void markCheckFailed(WifiPreferences pref) {
                pref.setWifiNetwork(CHECK_FAILED);
                pref.setWifiOfficial(CHECK_FAILED);
                pref.setWifiDns(CHECK_FAILED);
                pref.setWifiArp(CHECK_FAILED);
                pref.setWifiFake(CHECK_FAILED);
                pref.setWifiFish(CHECK_FAILED);
            }
        }
    }

    /**
     * Matches by BSSID only; encrypt is not compared. Stored SSIDs are unquoted in place as a side
     * effect, and the first match wins.
     */
    private ConfigBean findConfigBean(String bssid, int encrypt) {
        if (configBeans != null) {
            for (ConfigBean configBean : configBeans) {
                configBean.ssid = LinkZoneUtil.unquoteString(configBean.ssid);
                Log.i(TAG, "cb.ssid = " + configBean.ssid + "   cb.encrypt = " + configBean.encrypt
                        + " to find mac:" + bssid);
                if (configBean.bssid.equals(bssid)) {
                    return configBean;
                }
            }
        }
        return null;
    }

    /**
     * Views of one row plus the access point it shows, for the row's click listeners.
     */
    class ViewHolder {
        final WifiSettingFragment fragment = WifiSettingFragment.this;

        /**
         * Set in getView for every access point row.
         */
        AccessPoint accessPoint;

        LinearLayout badFrame;

        LinearLayout goodFrame;

        LinearLayout operatorLayout;

        LinearLayout dangerousLayout;

        LinearLayout personLayout;

        LinearLayout storeLayout;

        ImageView badImage;

        ImageView goodImage;

        public TextView badCountText;

        public TextView goodCountText;

        public TextView badText;

        public TextView goodText;

        TextView listTypeText;

        TextView listTypeIcon;

        RelativeLayout extendView;

        RelativeLayout accessPointLayout;

        View moreButton;

        View listTypeView;

        View addNetworkLayout;

        View addNetworkButton;

        View starLevelLayout;

        public ImageView star5;

        public ImageView star4;

        public ImageView star3;

        public ImageView star2;

        public ImageView star1;

        ImageView signalImage;

        ImageView ssidImage;

        TextView ssidText;

        TextView signalText;

        TextView modeText;

        TextView extraText;

        TextView stateText;

        LinearLayout shareFrame;

        TextView shareButtonText;

        LinearLayout portalFrame;

        LinearLayout securityCheckFrame;

        TextView securityButtonText;

        LinearLayout locationFrame;

        LinearLayout checkingSecurityLayout;

        LinearLayout speedTestFrame;

        ImageView statusImage;

        LinearLayout wifiFrameLayout;

        int position;

        /**
         * Created per holder, so the listener knows which row it belongs to.
         */
        View.OnClickListener moreClickListener = new ConfigSelectClickListener(this);
    }

    /**
     * Returns the first access point whose BSSID equals the hot spot MAC; a null on either side
     * never matches.
     */
    private AccessPoint findApByMac(ArrayList<AccessPoint> apList, HotSpot hotSpot) {
        if (apList == null || hotSpot == null) {
            return null;
        }
        for (AccessPoint ap : apList) {
            if (ap.getBssid() != null && hotSpot.getMac() != null
                    && ap.getBssid().equals(hotSpot.getMac())) {
                return ap;
            }
        }
        return null;
    }

    private AccessPoint findApBySsid(ArrayList<AccessPoint> apList, String ssid) {
        if (apList == null) {
            return null;
        }
        for (AccessPoint ap : apList) {
            if (ap.ssid.equals(ssid)) {
                return ap;
            }
        }
        return null;
    }

    /**
     * Each shared hot spot updates the first displayed row with the same BSSID. A later hot spot
     * with that BSSID overwrites the earlier one.
     */
    private void applyHotSpotSigns(ArrayList<AccessPoint> apList) {
        if ((hotSpotList != null) && (hotSpotList.getCount() > 0)) {
            List<UserHotSpot> userHotSpots = hotSpotList.getSpots();
            if (userHotSpots.size() > 0) {
                for (int j = 0; j < userHotSpots.size(); j++) {
                    userHotSpots.get(j).getUser();
                    HotSpot hotSpot = userHotSpots.get(j).getSpot();
                    AccessPoint ap = findApByMac(apList, hotSpot);
                    if (ap != null) {
                        ap.setLinkInfo(hotSpot.getSign());
                        ap.setRemark(hotSpot.getRemark());
                        ap.setPriority(hotSpot.getLevel());
                    }
                }
            }
        }
    }

    /**
     * Skips rows already shown with the same SSID and security, so two BSSIDs of one network give
     * one row: the first after sorting.
     */
    private void addNewAps(ArrayList<AccessPoint> apList) {
        for (AccessPoint ap : apList) {
            if (!isApDisplayed(ap)) {
                displayedAps.add(ap);
            }
        }
    }

    /**
     * Matches by SSID and security type, not by BSSID.
     */
    private boolean isApDisplayed(AccessPoint ap) {
        for (AccessPoint displayed : displayedAps) {
            if (ap.ssid.equals(displayed.ssid) && ap.securityType == displayed.securityType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the location editor for the connected network. An existing location with the same SSID
     * and BSSID and a checkState other than 5 is edited; otherwise editTempLocationBean decides.
     * It does nothing without a connected network.
     */
    final void showLocationActivity() {
        Log.i(TAG, "showLocationActivity");
        ArrayList<String> stringInfo = new ArrayList<String>();
        ArrayList<Integer> intInfo = new ArrayList<Integer>();
        WifiConfiguration config = new WifiConfiguration();
        if (connectedAps.size() != 0) {
            AccessPoint ap = connectedAps.get(0);
            config.SSID = ap.ssid;
            config.BSSID = ap.getBssid();
            Log.i(TAG, "config.SSID = " + config.SSID + "config.BSSID=" + config.BSSID);
            ArrayList<LocationBean> locations = LocationSql.getAllLocations(appContext.getContentResolver());
            boolean found = false;
            if (locations != null && locations.size() > 0) {
                for (LocationBean bean : locations) {
                    Log.i(TAG, "mLocationBean.ssidName = " + bean.ssidName + "  lac = " + bean.lacCids
                            + "  ischock = " + bean.checkState);
                    if (bean.ssidName.equals(config.SSID) && bean.mac.equals(config.BSSID)
                            && bean.checkState != 5) {
                        Log.i(TAG, "Current ssid has been found in LocationsSQL");
                        // The string and int lists are positional; the same order is used in
                        // editTempLocationBean and addToLocation.
                        stringInfo.add(bean.locationName);
                        stringInfo.add(bean.ssidName);
                        stringInfo.add(bean.mac);
                        stringInfo.add(bean.wallpaper);
                        stringInfo.add(bean.ringtone);
                        intInfo.add(Integer.valueOf(bean.useWallpaper));
                        intInfo.add(Integer.valueOf(bean.mode));
                        intInfo.add(Integer.valueOf(bean.useVolume));
                        intInfo.add(Integer.valueOf(bean.mediaVolume));
                        intInfo.add(Integer.valueOf(bean.ringVolume));
                        intInfo.add(Integer.valueOf(bean.alarmVolume));
                        intInfo.add(Integer.valueOf(bean.useRingtone));
                        intInfo.add(Integer.valueOf(bean.checkState));
                        intInfo.add(Integer.valueOf(bean.contextualType));
                        found = true;
                        break;
                    }
                }
            }
            if (found) {
                Log.i(TAG, "findLocationInfo== true");
                Bundle bundle = new Bundle();
                bundle.putBoolean("location_info_is_edit", true);
                bundle.putStringArrayList("location_info", stringInfo);
                bundle.putIntegerArrayList("location_info_int", intInfo);
                showSubItemFragment(bundle, 2);
            } else {
                editTempLocationBean(wifiManager.getConnectionInfo(), locations);
            }
        }
    }

    /**
     * Switches the sub item manager to itemType and shows its fragment with bundle. The manager is
     * disabled during the switch and reset afterwards, so a call while it is disabled does
     * nothing.
     */
    void showSubItemFragment(Bundle bundle, int itemType) {
        try {
            if (subItemManager != null && subItemManager.isEnabled()) {
                subItemManager.setEnabled(false);
                subItemManager.setCurrentIndex(itemType);
                FragmentSwitcher switcher = subItemManager.getCurrentPage();
                if (switcher != null) {
                    switcher.setFragmentArguments(bundle);
                    BaseFragment fragment = subItemManager.getCurrentFragment();
                    if (fragment != null) {
                        switcher.showFragment(R.id.fragment_container, fragment);
                    }
                    subItemManager.reset();
                }
            }
        } catch (Exception e) {
            // the sub item is simply not shown
        } finally {
            if (subItemManager != null) {
                subItemManager.reset();
            }
        }
    }

    /**
     * Matches a location by name only when the RSSI reads Integer.MAX_VALUE, setting its
     * checkState to 1 in the copy sent to the editor. Otherwise addToLocation builds a new one.
     */
    private void editTempLocationBean(WifiInfo info, ArrayList<LocationBean> locations) {
        ArrayList<String> stringInfo = new ArrayList<String>();
        ArrayList<Integer> intInfo = new ArrayList<Integer>();
        String ssid = info.getSSID();
        String bssid = info.getBSSID();
        int rssi = info.getRssi();
        Log.i(TAG, "editTempSQLLocationBean ssid = " + ssid + "  bssid = " + bssid + "  rssi = " + rssi);
        boolean found = false;
        if (locations != null && locations.size() > 0) {
            for (LocationBean bean : locations) {
                Log.i(TAG, "  mLocationBean.ssidName = " + bean.ssidName + "  laccids = " + bean.lacCids
                        + "  ischock = " + bean.checkState);
                if (bean.ssidName.equals(ssid) && rssi == Integer.MAX_VALUE) {
                    Log.i(TAG, "Current ssid has been found in LocationsSQL, ischock 5 -> 1");
                    bean.checkState = 1;
                    stringInfo.add(bean.locationName);
                    stringInfo.add(bean.ssidName);
                    stringInfo.add(bean.mac);
                    stringInfo.add(bean.wallpaper);
                    stringInfo.add(bean.ringtone);
                    intInfo.add(Integer.valueOf(bean.useWallpaper));
                    intInfo.add(Integer.valueOf(bean.mode));
                    intInfo.add(Integer.valueOf(bean.useVolume));
                    intInfo.add(Integer.valueOf(bean.mediaVolume));
                    intInfo.add(Integer.valueOf(bean.ringVolume));
                    intInfo.add(Integer.valueOf(bean.alarmVolume));
                    intInfo.add(Integer.valueOf(bean.useRingtone));
                    intInfo.add(Integer.valueOf(bean.checkState));
                    intInfo.add(Integer.valueOf(bean.contextualType));
                    found = true;
                    break;
                }
            }
        }
        if (found) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("location_info_is_edit", true);
            bundle.putStringArrayList("location_info", stringInfo);
            bundle.putIntegerArrayList("location_info_int", intInfo);
            showSubItemFragment(bundle, 2);
        } else {
            Log.i(TAG, "findLocationInfo == false");
            addToLocation(info);
        }
    }

    /**
     * Needs a non-empty BSSID and SSID and a known cell location, since "0,0" means none. It turns
     * on location management and opens the editor for a new location filled with the current
     * volumes and ringtone.
     */
    private void addToLocation(WifiInfo info) {
        ArrayList<String> stringInfo = new ArrayList<String>();
        ArrayList<Integer> intInfo = new ArrayList<Integer>();
        if (info != null && info.getBSSID() != null && info.getBSSID().length() != 0 && info.getSSID() != null
                && info.getSSID().length() != 0) {
            LocationBean bean = new LocationBean();
            bean.locationName = LinkZoneUtil.generateLocationName(appContext);
            bean.ssidName = info.getSSID();
            bean.mac = info.getBSSID();
            bean.checkState = 1;
            if (!locationService.getLacCid().equals("0,0")) {
                if (LocationListener.isLocationManagementOn()) {
                    enableLocationManagement();
                } else {
                    // onValueChanged ignores code 0, so this only creates the manager.
                    LocationListener.setServiceManager(new LinkZoneServiceManager(appContext, this, 0));
                    Log.v(TAG, "delaying....");
                }
                AudioManager audioMgr = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
                int alarmVolume = audioMgr.getStreamVolume(AudioManager.STREAM_ALARM);
                int ringVolume = audioMgr.getStreamVolume(AudioManager.STREAM_RING);
                int mediaVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                Uri ringUri = RingtoneManager.getActualDefaultRingtoneUri(appContext,
                        RingtoneManager.TYPE_RINGTONE);
                String ringtoneName = ringUri != null ? ringUri.toString() : "";
                bean.wallpaper = "";
                bean.useWallpaper = 0;
                bean.useVolume = 0;
                bean.mediaVolume = mediaVolume;
                bean.ringVolume = ringVolume;
                bean.alarmVolume = alarmVolume;
                bean.useRingtone = 0;
                bean.ringtone = ringtoneName;
                bean.contextualType = LinkZoneUtil.getContextualType();
                Log.i(TAG, "[addToLocation]mBean.lac = " + bean.locationName);
                Log.i(TAG, "[addToLocation]mBean.lac = " + bean.ssidName);
                Log.i(TAG, "[addToLocation]mBean.lac = " + bean.mac);
                stringInfo.add(bean.locationName);
                stringInfo.add(bean.ssidName);
                stringInfo.add(bean.mac);
                stringInfo.add(bean.wallpaper);
                stringInfo.add(bean.ringtone);
                intInfo.add(Integer.valueOf(bean.useWallpaper));
                intInfo.add(Integer.valueOf(bean.mode));
                intInfo.add(Integer.valueOf(bean.useVolume));
                intInfo.add(Integer.valueOf(bean.mediaVolume));
                intInfo.add(Integer.valueOf(bean.ringVolume));
                intInfo.add(Integer.valueOf(bean.alarmVolume));
                intInfo.add(Integer.valueOf(bean.useRingtone));
                intInfo.add(Integer.valueOf(bean.checkState));
                intInfo.add(Integer.valueOf(bean.contextualType));
                Bundle bundle = new Bundle();
                // false opens the editor to add a new location rather than edit one.
                bundle.putBoolean("location_info_is_edit", false);
                bundle.putStringArrayList("location_info", stringInfo);
                bundle.putIntegerArrayList("location_info_int", intInfo);
                showSubItemFragment(bundle, 2);
            } else {
                Toast.makeText(appContext, getResources().getString(R.string.location_gps_not_connect),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(appContext, R.string.ssid_or_bssid_is_null, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stores the flag both through the service manager and in the "Planning" preferences.
     */
    private void enableLocationManagement() {
        locationService = LocationListener.getServiceManager();
        locationService.setSharedBoolean("locations_management_on", true);
        appContext.getSharedPreferences("Planning", 0).edit().putBoolean("locations_management_on", true).commit();
    }

    /**
     * Loads hot spots for the SSIDs now in range, one bound placeholder each. For example, three
     * SSIDs give "ssid IN(?,?,?) AND mac IS NOT NULL". With no SSIDs the previous hotSpotList is
     * kept; with no rows it is cleared.
     */
    private void loadHotSpotsFromDb() {
        Log.i(TAG, "initHotSpotInfoFromDB");
        List<ScanResult> results = wifiManager.getScanResults();
        StringBuilder builder = new StringBuilder();
        ArrayList<String> selectionArgs = new ArrayList<String>();
        if (results != null) {
            for (ScanResult result : results) {
                Log.i(TAG, "ScanResult ssid:" + result.SSID);
                // Uses the same filter as updateAccessPoints: SSIDs that are empty or ad-hoc are
                // left out.
                if (result.SSID != null && result.SSID.length() != 0 && !result.capabilities.contains("[IBSS]")) {
                    if (builder.length() != 0) {
                        builder.append(',');
                    }
                    // SSIDs are bound as arguments so quotes in them cannot alter the query
                    builder.append('?');
                    selectionArgs.add(result.SSID);
                }
            }
        } else {
            Log.i(TAG, "results == null");
        }
        if (builder.length() != 0) {
            String selection = "ssid IN(" + builder.toString() + ") AND mac IS NOT NULL";
            Log.i(TAG, "selection :" + selectionArgs);
            Cursor cursor = appContext.getContentResolver().query(HotSpotContract.ShareHotSpotsTable.CONTENT_URI,
                    HotSpotContract.ShareHotSpotsTable.PROJECTION, selection,
                    selectionArgs.toArray(new String[selectionArgs.size()]), null);
            if (cursor == null) {
                Log.i(TAG, "cursor == null");
            } else {
                try {
                    // With no rows, hotSpotList is cleared so stale shares from an earlier scan
                    // disappear.
                    if (!cursor.moveToFirst()) {
                        Log.i(TAG, "cursor.moveToFirst() false cursor size:" + cursor.getCount());
                        hotSpotList = null;
                        return;
                    }
                    Log.i(TAG, "initHotSpotInfoFromDB cursor size:" + cursor.getCount());
                    hotSpotList = new HotSpotBundle();
                    List<UserHotSpot> userHotSpots = new ArrayList<UserHotSpot>();
                    // moveToFirst already moved to row 0, so the cursor is rewound to -1 for the
                    // loop to read every row.
                    cursor.moveToPosition(-1);
                    while (cursor.moveToNext()) {
                        UserHotSpot userHotSpot = new UserHotSpot();
                        User user = new User();
                        HotSpot hotSpot = new HotSpot();
                        // Column indexes follow HotSpotContract.ShareHotSpotsTable.PROJECTION by
                        // position and must change with it.
                        hotSpot.setSsid(cursor.getString(2));
                        hotSpot.setMac(cursor.getString(9));
                        hotSpot.setSign(cursor.getString(14));
                        hotSpot.setRemark(cursor.getString(13));
                        hotSpot.setAddress(cursor.getString(6));
                        hotSpot.setOperator(cursor.getInt(1));
                        hotSpot.setEncryptionType(cursor.getInt(10));
                        // Stored passwords are decrypted as they are read.
                        hotSpot.setPassword(WifiLinkNative.getInstance().decryptData(cursor.getString(11)));
                        hotSpot.setLevel(cursor.getInt(15));
                        userHotSpot.setSpot(hotSpot);
                        user.setIdUser(cursor.getInt(16));
                        user.setUserName(cursor.getString(17));
                        userHotSpot.setUser(user);
                        userHotSpots.add(userHotSpot);
                    }
                    // The count always equals the number of rows read.
                    hotSpotList.setSpots(userHotSpots);
                    hotSpotList.setCount(userHotSpots.size());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closed on every path, including after an exception.
                    cursor.close();
                }
            }
        }
    }

    /**
     * Results arrive as SCAN_RESULTS_AVAILABLE_ACTION, which posts a rebuild.
     */
    private void startWifiScan() {
        if (wifiManager.isWifiEnabled()) {
            wifiManager.startScan();
            onWifiOn();
        }
    }

    /**
     * Sets icon and description from the known SSID tables, falling back to the
     * router vendor looked up by MAC address.
     */
    private void fillAccessPointInfo(AccessPoint ap) {
        if (ap.ssid != null) {
            // The default icon stays when no table matches. The first matching entry wins, with
            // exact names checked before keywords.
            ap.rank = R.drawable.wifi_000;
            for (int i = 0; i < knownSsidTable.length; i++) {
                if (ap.ssid.equalsIgnoreCase((String) knownSsidTable[i][0])) {
                    ap.rank = (Integer) knownSsidTable[i][1];
                    ap.anonymousIdentity = (String) knownSsidTable[i][2];
                    return;
                }
            }
            for (int i = 0; i < ssidKeywordTable.length; i++) {
                // An SSID containing a keyword anywhere, in any case, matches.
                if (ap.ssid.toLowerCase().contains(((String) ssidKeywordTable[i][0]).toLowerCase())) {
                    ap.rank = (Integer) ssidKeywordTable[i][1];
                    ap.anonymousIdentity = (String) ssidKeywordTable[i][2];
                    return;
                }
            }
            // Column 1 gives the vendor name for the table lookup. Column 2 gives the description
            // used when no vendor entry matches.
            String vendor = queryMacVendor(ap.getBssid(), 1);
            if (vendor != null) {
                ap.anonymousIdentity = queryMacVendor(ap.getBssid(), 2) + "\u65e0\u7ebf\u8def\u7531\u5668";
                for (int i = 0; i < routerVendorTable.length; i++) {
                    // Vendor names are compared exactly, including case.
                    if (vendor.equals((String) routerVendorTable[i][0])) {
                        ap.rank = (Integer) routerVendorTable[i][1];
                        ap.anonymousIdentity = (String) routerVendorTable[i][2];
                        return;
                    }
                }
            }
        }
    }

    /**
     * Looks up the manufacturer of a MAC prefix in the bundled mac.db, copying it
     * from the assets on first use. column 1 is the name, 2 the Chinese name.
     */
    private String queryMacVendor(String mac, int column) {
        SQLiteDatabase database = null;
        // Kept in the app's databases directory. A missing file is copied from the assets in 4 KB
        // chunks.
        String path = getActivity().getApplicationContext().getFilesDir().getParent() + "/databases/mac.db";
        File file = new File(path);
        if (!file.exists()) {
            try {
                InputStream input = getActivity().getApplicationContext().getAssets().open("mac.db");
                FileOutputStream output = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                while (true) {
                    int read = input.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Exception:" + e.getMessage());
            }
        }
        String value = null;
        try {
            database = SQLiteDatabase.openOrCreateDatabase(file, null);
            // Shifting the 48-bit address right by 24 keeps its 24-bit prefix. For example,
            // 00:11:22:33:44:55 gives 0x001122, that is 4386, which is queried as "4386".
            long prefix = MacAddress.parse(mac).toLong() >> 24;
            // The single projection string expands to four columns, so index 1 is ManufName and
            // index 2 ManufCNName.
            Cursor cursor = database.query("MacList", new String[]{"MAC,ManufName,ManufCNName,DeviceType"},
                    "MAC = ?", new String[]{String.valueOf(prefix)}, null, null, null, null);
            value = null;
            // The last matching row wins. Any error leaves the result null.
            while (cursor.moveToNext()) {
                value = cursor.getString(column);
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(getClass().toString(), e.getMessage());
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return value;
    }

    /**
     * Writes a fixed sample config with a speed row and a connection row through ConfigDao.
     */
    private void insertTestConfig() {
        ConfigBean bean = new ConfigBean();
        bean.bssid = "0035416541212314";
        bean.ssid = "testSsid";
        bean.encrypt = 2;
        bean.remark = "0,1";
        bean.synRemark = 1;
        bean.sync = 1;
        DataBean speedData = new DataBean();
        speedData.label = "zte.com.wilink.cursor.item/speed";
        speedData.state = 1;
        speedData.setValue("data1", "400KB/s");
        speedData.setValue("data2", "250KB/s");
        DataBean connectionData = new DataBean();
        connectionData.label = "zte.com.wilink.cursor.item/connection";
        connectionData.state = 1;
        connectionData.setValue("data1", "1");
        ArrayList<DataBean> dataList = new ArrayList<DataBean>();
        dataList.add(speedData);
        dataList.add(connectionData);
        ConfigDao.insertConfigWithData(bean, dataList, getActivity().getContentResolver());
    }

    /**
     * Counts connected, available and locked rows; EAP and history rows are excluded. A requested
     * scan shows a toast, while a pull refresh writes into the header and resets it after 1.5
     * seconds.
     */
    private void showScanResultToast() {
        if (refreshing || scanRequested) {
            int count = connectedAps.size() + openAps.size() + secureAps.size();
            Resources resources = getResources();
            String text;
            // Chinese locales get a prefix before the count; other locales show the count first.
            if (LinkZoneUtil.isChineseLocale(getActivity().getApplicationContext())) {
                text = resources.getString(R.string.wifi_have_scaned) + count
                        + resources.getString(R.string.wifi_spot_num);
            } else {
                text = count + resources.getString(R.string.wifi_spot_num);
            }
            if (scanRequested) {
                Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
                scanRequested = false;
            } else {
                refreshView.showRefreshResult(text.toString());
                messageHandler.sendEmptyMessageDelayed(MSG_STOP_REFRESH, 1500L);
                refreshing = false;
            }
        }
    }

    /**
     * Chooses an action by row type. Shared networks are joined with their shared password, saved
     * ones by id, and open ones are added and joined; unknown locked ones open the connect dialog.
     * Tapping the connected row opens its details.
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AccessPoint ap = displayedAps.get(position);
            Log.i(TAG, "[onItemClick] ap.ssid = " + ap.ssid);
            // Shared path: the row is marked shared, is not saved, and has a signal reading.
            if (ap.isChecked() && (ap.connectType != AP_MODE_KNOWN)
                    && (ap.signalLevel > -100) && (ap.signalLevel != Integer.MAX_VALUE)) {
                Log.d(TAG, "MyOnItemClick shared ap");
                if (displayedAps.get(position).selected
                        && connectedTypeTitle.equals(displayedAps.get(position).label)) {
                    startDetailActivity(displayedAps.get(position));
                    return;
                }
                Log.d(TAG, "MyOnItemClick shared ap, ssid:" + WifiConfigDialog.quoteSsid(ap.ssid));
                WifiConfiguration config = new WifiConfiguration();
                config.SSID = WifiConfigDialog.quoteSsid(ap.ssid);
                String mPassword = ap.getSharePassword();
                switch (ap.securityType) {
                    case SECURITY_WEP:
                        Log.d(TAG, "SECURITY_WEP, mPassword.length():" + mPassword.length());
                        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                        config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                        config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                        // Nothing is added when the shared password is empty, and config.networkId
                        // then keeps its default -1.
                        if (mPassword.length() != 0) {
                            int length = mPassword.length();
                            // WEP-40, WEP-104, and 256-bit WEP (WEP-232?)
                            String password = WifiDetailActivity.stripQuotes(mPassword);
                            // Hex keys of 10, 26 or 58 digits are stored raw; anything else is
                            // quoted as ASCII, so "abc12" becomes "\"abc12\"". The length is taken
                            // before quotes are stripped.
                            if (((length == 10) || (length == 26) || (length == 58))
                                    && password.matches("[0-9A-Fa-f]*")) {
                                config.wepKeys[0] = password;
                            } else {
                                config.wepKeys[0] = '"' + password + '"';
                            }
                            int networkId = wifiManager.addNetwork(config);
                            Log.d(TAG, "config.wepKeys[0] set, networkId:" + networkId);
                            if (networkId != -1) {
                                wifiManager.enableNetwork(networkId, false);
                                config.networkId = networkId;
                                connectNetwork(networkId);
                            }
                        }
                        break;
                    case SECURITY_PSK:
                        Log.d(TAG, "SECURITY_PSK, mPassword.length():" + mPassword.length());
                        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                        if (mPassword.length() != 0) {
                            String password = WifiDetailActivity.stripQuotes(mPassword);
                            // 64 hex digits are a raw PSK; any other password is quoted as a
                            // passphrase.
                            if (password.matches("[0-9A-Fa-f]{64}")) {
                                config.preSharedKey = password;
                            } else {
                                config.preSharedKey = '"' + password + '"';
                            }
                            int networkId = wifiManager.addNetwork(config);
                            Log.d(TAG, "config.preSharedKey set, networkId:" + networkId);
                            if (networkId != -1) {
                                wifiManager.enableNetwork(networkId, false);
                                config.networkId = networkId;
                                connectNetwork(networkId);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Remembered so updateConnectionState forgets this network once another one
                // connects, and the new id gets three reconnect tries.
                sharedAccessPoint = ap;
                sharedAccessPoint.networkId = config.networkId;
                scrollPosition = 0;
                reconnectCount = 3;
                pendingNetworkId = config.networkId;
                com.umeng.a.f.b(appContext, "onButtonClick", "settingFragment_Connect");
            } else {
                // A saved network with a signal is joined by its id, with up to three retries.
                if ((ap.connectType == AP_MODE_KNOWN) && (ap.signalLevel > -100)
                        && (ap.signalLevel != Integer.MAX_VALUE)) {
                    if (displayedAps.get(position).selected
                            && connectedTypeTitle.equals(displayedAps.get(position).label)) {
                        startDetailActivity(displayedAps.get(position));
                        return;
                    }
                    Log.d(TAG, "connect " + displayedAps.get(position).networkId);
                    connectNetwork(displayedAps.get(position).networkId);
                    scrollPosition = 0;
                    reconnectCount = 3;
                    pendingNetworkId = displayedAps.get(position).networkId;
                } else {
                    if ((ap.securityType == SECURITY_NONE)
                            && (ap.connectType != AP_MODE_KNOWN)) {

                        // stdConfig, with the SSID quoted and no key management, is what gets
                        // added; config only carries the BSSID for logging.
                        WifiConfiguration stdConfig = new WifiConfiguration();
                        WifiConfiguration config = new WifiConfiguration();
                        stdConfig.SSID = WifiConfigDialog.quoteSsid(ap.ssid);
                        config.SSID = ap.ssid;
                        config.BSSID = ap.getBssid();
                        Log.i(TAG, "[onItemClick] config.BSSID = " + config.BSSID);
                        stdConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                        stdConfig.priority = basePriority + 1;

                        // The location service receives the network details before the network is
                        // added.
                        ConfigBean save = new ConfigBean();
                        save.ssid = ap.ssid;
                        save.bssid = ap.getBssid();
                        save.encrypt = ap.securityType;
                        locationService.setConfigBean(save);

                        int networkId = wifiManager.addNetwork(stdConfig);
                        Log.i(TAG, "[onClick] networkId = " + networkId);
                        if (networkId != -1) {
                            wifiManager.enableNetwork(networkId, false);
                            stdConfig.networkId = networkId;
                            connectNetwork(networkId);
                            scrollPosition = 0;
                            reconnectCount = 3;
                            pendingNetworkId = networkId;
                        }
                    } else {
                        // Unknown locked networks ask for a password, while EAP networks get no
                        // dialog.
                        if (ap.connectType == AP_MODE_UNKNOWN) {
                            int mSecurity = ap.securityType;
                            Log.i(TAG, "[onClick] AcceccesPoint.MODETYPE_UNKNOW ");
                            if (mSecurity != SECURITY_EAP) {
                                showConnectDialog(ap, false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Codes 1, 2, 5 and 6 (also sent by the database observer) rebuild the list. Code 4, the
     * server's hot spot list, also drops the just-shared marker because the shared hot spot is now
     * in the database.
     */
    private class WifiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "@@@@@@handleMessage is " + msg.what);
            switch (msg.what) {
                case MSG_HTTP_SUCCESS:
                    Log.i(TAG, "@@@@@@ HTTP_MSG_GET_RESPONSE_SUCCESS");
                    updateAccessPoints();
                    break;
                case MSG_HTTP_FAIL:
                    Log.i(TAG, "@@@@@@ HTTP_MSG_GET_RESPONSE_FAIL");
                    updateAccessPoints();
                    break;
                // Posted by showScanResultToast to close the pull header.
                case MSG_STOP_REFRESH:
                    refreshView.resetHeader();
                    break;
                case 4:
                    // obj is read, but the list is rebuilt from the database and the scan results.
                    HotSpotBundle hotSpotBundle = (HotSpotBundle) msg.obj;
                    lastSharedSsid = null;
                    lastSharedEncrypt = -1;
                    updateAccessPoints();
                    break;
                case 5:
                    updateAccessPoints();
                    break;
                case 6:
                    updateAccessPoints();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handler() binds to the thread that builds it, onCreate's main thread, so onChange runs there
     * and posts code 6.
     */
    private class DatabaseObserver extends ContentObserver {
        public DatabaseObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            Log.i(TAG, "OfflineDBObserver onChange");
            Message msg = new Message();
            msg.what = 6;
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Written from SecurityResultHandler and from getView, both on the main thread.
     */
    public void setSelectedApIndex(int index) {
        selectedApIndex = index;
    }

    public int getSelectedApIndex() {
        return selectedApIndex;
    }

    public void setSubItemManager(WiFiSubItemManager subItemManager) {
        this.subItemManager = subItemManager;
    }

}
