/*
 * Picks and joins the best Wi-Fi access point for a one-key connect, and adds a launcher shortcut
 * for that feature. pickBestCandidate first loads shared-hotspot rows whose SSID appears in the
 * current scan into the static hotSpotCache. It then scores every scan result that has an SSID and
 * is not ad-hoc: networks already saved on the device get a fixed bonus plus a signal score, and
 * all others go through computeScore. computeScore adds a star-based score for a cached shared
 * hotspot, or applies SSID keyword adjustments otherwise. connectToCandidate turns the winner into
 * a WifiConfiguration, adds it, enables it and reconnects; findHotSpot sees only what the latest
 * load stored, so the load has to run first.
 */
package zte.com.wilink.onekeylink;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zte.com.wilink.LinkZoneUtil;
import zte.com.wilink.R;
import zte.com.wilink.db.HotSpotContract;
import zte.com.wilink.domain.HotSpot;
import zte.com.wilink.domain.HotSpotBundle;
import zte.com.wilink.domain.User;
import zte.com.wilink.domain.UserHotSpot;
import zte.com.wilink.intf.WifiLinkNative;
import zte.com.wilink.wifi.AccessPoint;

public class OneKeyLinkHandle {
    private static final String TAG = "OneKeyLinkHandle";
    public static final int INVALID_NETWORK_ID = -1;
    public static final int SECURITY_OPEN = 0;
    public static final int SECURITY_WEP = 1;
    public static final int SECURITY_PSK = 2;
    public static final int SECURITY_EAP = 3;

    /**
     * Shared hotspots written by initHotSpotInfoFromDb and searched by findHotSpot; it is replaced
     * only when the query returns at least one row, otherwise whatever an earlier load stored
     * stays in place.
     */
    private static HotSpotBundle hotSpotCache;

    /**
     * Regex alternation of public hotspot SSIDs; it is lowercased at use and matched with find, so
     * any SSID that contains one of these names, in any letter case, counts as known.
     */
    private static final String KNOWN_HOTSPOT_SSIDS =
            "(WIRELESS_GZ|Wireless-CH|AIRPORT-WIFI-FREE|i-Shanghai|SHA-Airport-FreeWifi|@wanda" +
                    "|i-hangzhou|dejiplaza|CMCC-NJYHZF|DaYang|Njmuseum-WIFI|My Beijing|AIRPORT-WiFi" +
                    "|EGOGO-WIFI|szairport|szbookcity|cocopark|CMCC-WINS|MyWifi|SZPARKS" +
                    "|hi-haikou|iwujin-chinanet|iwujin-cmcc|freegovwifi-e|freegovwifi|CMHK|PMCW" +
                    "|WiFigo|WiFigo-s|iTaiwan|WIRELESS WUXI|iwuhan-Free|SYOFJ|Airport_Free_WiFi_Shenyang" +
                    "|DaYang|CMCC-4G|yeahwifi|免费极速WiFi|firstleap|CMB|Starbucks|haidilao|COSTA" +
                    "|chinanet-free|CMCC-XFXJWXW|AIRPORT-FREE-WiFi|WFJ-WIFI01|WFJ-WIFI02" +
                    "|chicony|1FA-AP1-61|1FA-AP2-62i|ChinaNet|CDMidTow|longfor|AIRPORT-WiFi" +
                    "|LAAN COFFEE|AIRPORT-FREE-WIFI|XiGang|CMCC-dlhcz|CMCC-DLXMT|cmcc-ddhkss" +
                    "|Kuai Yong|CMCC-DLTRC|CMCC-DLJZY|cmcc-dlshk|iNingbo|aiterw01|aiterw02" +
                    "|Airport Free WiFi HEB|My-Haidian|xmtsgwifi|yahudianwan|ZZSMSC-FREE|zzgxq" +
                    "|Airport_wifi_free|Bus—FreeWiFi|TianShanYun-Free|AIRPORT-FREE-WiFi|suning" +
                    "|W-FoShan|MASTERKONG|CISCOSB|baker's-pizza|nhpcc|airxmbtn|Jscn-internet" +
                    "|aWiFi|aWiFi-Free)";
    /**
     * Public-place fragments, matched the same way as the known list; in computeScore a match
     * earns a smaller bonus (+10) than a known-hotspot match (+20).
     */
    private static final String PUBLIC_PLACE_KEYWORDS =
            "(airport|museum|plaza|free|cmcc-|免费|crh|starbucks|西安路友谊商城|wins|bus|一路通" +
                  "|nanjing|beijing|shanghai|hangzhou|shenzhen|guangzhou|COFFEE|café|hotel|pizza)";
    /**
     * Carrier fragments; an open or EAP SSID with no shared entry that contains any of them is
     * penalised, and this list is checked before the other two.
     */
    private static final String CARRIER_KEYWORDS =
            "(16wifi|chinanet|cmcc)";


    //from db,user share hotspot
    private static void initHotSpotInfoFromDb(WifiManager wm, Context context) {
        // Loads shared-hotspot rows for the SSIDs in the latest scan into hotSpotCache, skipping
        // the query entirely when the scan yields no usable SSID.
        Log.i(TAG, "initHotSpotInfoFromDB");
        List<ScanResult> results = wm.getScanResults();

        StringBuilder selection = new StringBuilder();
        if (results != null) {
            for (ScanResult result : results) {
                Log.i(TAG, "ScanResult ssid:" + result.SSID);
                // Hidden networks (empty SSID) and ad-hoc networks flagged [IBSS] are left out,
                // the same filter that pickBestCandidate applies.
                if (result.SSID != null && result.SSID.length() != 0 &&
                        !result.capabilities.contains("[IBSS]")) {
                    if (selection.length() != 0) {
                        selection.append(',');
                    }
                    selection.append('\'');
                    // escape single quotes so the SSID stays a plain SQL literal
                    selection.append(result.SSID.replace("'", "''"));
                    selection.append('\'');
                }
            }
        } else {
            Log.i(TAG, "results == null");
        }

        if (selection.length() != 0) {
            // Example: scanned SSIDs A and O'Neil give "ssid IN('A','O''Neil') AND mac IS NOT
            // NULL"; rows without a MAC are excluded because findHotSpot can only match on MAC.
            String whereExpression = "ssid IN(" + selection.toString() + ")"
                    + " AND mac IS NOT NULL";
            Log.i(TAG, "selection :" + selection.toString());
            Cursor cursor = context.getContentResolver().query(HotSpotContract.ShareHotSpotsTable.CONTENT_URI,
                    HotSpotContract.ShareHotSpotsTable.PROJECTION, whereExpression, null, null);

            if (cursor == null) {
                Log.i(TAG, "cursor == null");
                return;
            }

            try {
                if (cursor.moveToFirst()) {
                    Log.i(TAG, "initHotSpotInfoFromDB cursor size:" + cursor.getCount());
                    hotSpotCache = new HotSpotBundle();
                    List<UserHotSpot> hotSpotList = new ArrayList<>();
                    // moveToFirst only proves there is a row; rewinding to -1 lets the moveToNext
                    // loop visit the first row as well.
                    cursor.moveToPosition(-1);
                    while (cursor.moveToNext()) {
                        UserHotSpot userHotSpot = new UserHotSpot();
                        User user = new User();
                        HotSpot hotSpot = new HotSpot();
                        // These column indexes depend on the column order of
                        // ShareHotSpotsTable.PROJECTION, so changing that projection means
                        // renumbering every getString and getInt call here.
                        hotSpot.setSsid(cursor.getString(2));
                        hotSpot.setMac(cursor.getString(9));
                        hotSpot.setSign(cursor.getString(14));
                        hotSpot.setRemark(cursor.getString(13));
                        hotSpot.setAddress(cursor.getString(6));
                        hotSpot.setOperator(cursor.getInt(1));
                        hotSpot.setEncryptionType(cursor.getInt(10));
                        // The stored password is passed through decryptData before it is kept in
                        // the cache.
                        hotSpot.setPassword(WifiLinkNative.getInstance().decryptData(cursor.getString(11)));
                        hotSpot.setLevel(cursor.getInt(15));//星星个数
                        userHotSpot.setSpot(hotSpot);
                        user.setIdUser(cursor.getInt(16));
                        user.setUserName(cursor.getString(17));
                        userHotSpot.setUser(user);
                        hotSpotList.add(userHotSpot);
                    }
                    hotSpotCache.setSpots(hotSpotList);
                    hotSpotCache.setCount(hotSpotList.size());
                } else {
                    Log.i(TAG, "cursor.moveToFirst() false cursor size:" + cursor.getCount());
                }
            } catch (Exception e) {
                // Any exception while reading rows is printed and swallowed, and the finally block
                // still closes the cursor.
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * 从自己查询到的热点信息中找热点
     */
    public static HotSpot findHotSpot(String ssid, String mac, int x) {
        // Linear search for an entry whose MAC, SSID and encryption type all equal the arguments,
        // returning the first hit. The result is null when either string is null, when the cache
        // is unloaded or empty, or when nothing matches; computeScore passes the access point's
        // security type as x.
        if (mac != null && ssid != null) {
            if (hotSpotCache != null && hotSpotCache.getCount() > 0) {
                HotSpot hotSpot;
                List<UserHotSpot> hotSpotList = hotSpotCache.getSpots();
                if (hotSpotList.size() > 0) {
                    for (int i = 0; i < hotSpotList.size(); i++) {
                        hotSpot = hotSpotList.get(i).getSpot();
                        if (mac.equals(hotSpot.getMac()) && ssid.equals(hotSpot.getSsid()) && x == Integer.valueOf(hotSpot.getEncryptionType())) {
                            return hotSpot;
                        }
                    }
                }
            }
        }
        return null;
    }

    private static boolean matchesKnownHotspot(String ssid) {
        // Both the pattern and the SSID are lowercased, so matching ignores case; the pattern is
        // recompiled on every call.
        Pattern pattern = Pattern.compile(KNOWN_HOTSPOT_SSIDS.toLowerCase());
        Matcher match = pattern.matcher(ssid.toLowerCase());
        return match.find();
    }

    private static boolean matchesPublicPlace(String ssid) {
        // find accepts a fragment anywhere in the SSID; for example, "Hotel Lobby" matches hotel.
        Pattern pattern = Pattern.compile(PUBLIC_PLACE_KEYWORDS.toLowerCase());
        Matcher match = pattern.matcher(ssid.toLowerCase());
        return match.find();
    }

    private static boolean matchesCarrier(String ssid) {
        Pattern carrierPattern = Pattern.compile(CARRIER_KEYWORDS);
        // CARRIER_KEYWORDS is already lowercase, so only the SSID needs lowercasing.
        Matcher carrierMatch = carrierPattern.matcher(ssid.toLowerCase());
        return carrierMatch.find();
    }


    //信号强度得分规则
    public static int getSignalScore(int signalLevel) {
        // Maps signal level in dBm to points using strict bounds, so for example -70 gives 40 and
        // exactly -85 gives 0; zero or positive input also scores 0.
        if (signalLevel < 0) {
            if (signalLevel > -60) {
                return 50;
            } else if (signalLevel > -75) {
                return 40;
            } else if (signalLevel > -85) {
                return 20;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    private static int getSecurityScore(int level, int securityType) {
        // Converts a shared hotspot's star level into points, with secured networks getting more
        // at each level than open ones (securityType 0); for example, level 5 gives 40 when open
        // and 50 otherwise. Levels outside 0 to 5 fall through to 0.
        if (securityType == 0) {
            switch (level) {
                case 0:
                    return 30;
                case 1:
                    return 0;
                case 2:
                    return 10;
                case 3:
                    return 30;
                case 4:
                    return 35;
                case 5:
                    return 40;
            }
        } else {
            switch (level) {
                case 0:
                    return 40;
                case 1:
                    return 10;
                case 2:
                    return 15;
                case 3:
                    return 40;
                case 4:
                    return 45;
                case 5:
                    return 50;
            }
        }
        return 0;
    }

    private static boolean isConfiguredNetwork(WifiManager wifiManager, AccessPoint accessPoint) {
        // When Wi-Fi is off the saved list is never consulted and the result is false.
        if (wifiManager.isWifiEnabled()) {
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            if (configuredNetworks == null || configuredNetworks.size() <= 0) {
                return false;
            }
            Iterator<WifiConfiguration> iterator = configuredNetworks.iterator();

            while (iterator.hasNext()) {
                WifiConfiguration wifiConfiguration = iterator.next();
                // 要求  Configured Network 为wpa_supplicant配置好的。
                if (wifiConfiguration.SSID.equals("\"" + accessPoint.ssid + "\"")
                        && AccessPoint.getSecurityTypeFromConfig(wifiConfiguration) == accessPoint.securityType) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int findNetworkId(WifiManager wifiManager, AccessPoint accessPoint) {
        // Uses the same match as isConfiguredNetwork but without the Wi-Fi-enabled check; it
        // returns the first matching network ID, or -1, the value of INVALID_NETWORK_ID.
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks != null && configuredNetworks.size() > 0) {
            Iterator<WifiConfiguration> iterator = configuredNetworks.iterator();

            while (iterator.hasNext()) {
                WifiConfiguration wifiConfiguration = iterator.next();
                // 要求  Configured Network 为wpa_supplicant配置好的。
                if (wifiConfiguration.SSID.equals("\"" + accessPoint.ssid + "\"")
                        && AccessPoint.getSecurityTypeFromConfig(wifiConfiguration) == accessPoint.securityType) {
                    return wifiConfiguration.networkId;
                }
            }
        }
        return -1;
    }

    public static int computeScore(AccessPoint accessPoint) {
        // Example: an open "Hotel Lobby" at -70 dBm with no shared entry scores 40 + 10 = 50,
        // while a cached PSK hotspot at -50 dBm with level 5 scores 50 + 50 = 100.
        int score = getSignalScore(accessPoint.signalLevel);
        HotSpot hotSpot = findHotSpot(accessPoint.ssid, accessPoint.getBssid(), accessPoint.securityType);//从本地db中找到BSSID匹配的ssid
        if (hotSpot != null) {
            score += getSecurityScore(hotSpot.getLevel(), accessPoint.securityType);//星星数转换为得分，加上
        } else {
            // A WEP or PSK network with no shared entry loses 100, which leaves it at most -50.
            if (accessPoint.securityType == SECURITY_WEP ||
                    accessPoint.securityType == SECURITY_PSK) {
                //explicitly lower secured AP
                score -= 100;
            } else {
                // Order matters here: the carrier check runs first, so an SSID that holds both a
                // carrier fragment and a known or public-place name gets -60. Open and EAP
                // networks both land in this branch.
                if (matchesCarrier(accessPoint.ssid)) {
                    score -= 60;
                } else if (matchesKnownHotspot(accessPoint.ssid)) {
                    score += 20;
                } else if (matchesPublicPlace(accessPoint.ssid)) {
                    score += 10;
                } else {
                    score -= 20;
                }
            }
        }

        return score;
    }

    public static AccessPoint pickBestCandidate(
            WifiManager wifiManager,
            Context context) {
        // Scores start from a floor of -100 and a new best needs a strictly higher score, so ties
        // keep the earlier scan result. An unknown secured network at -90 dBm scores exactly -100
        // and is never chosen, and the result is null if nothing beats the floor.
        int currentScore = -100;
        AccessPoint candidate = null;
        // The reload has to come before scoring so that findHotSpot sees the rows for this scan.
        initHotSpotInfoFromDb(wifiManager, context);
        List<ScanResult> results = wifiManager.getScanResults();
        if (results == null) {
            Log.i(TAG, "results == null");
            return null;
        }
        for (ScanResult result : results) {
            if (result.SSID == null || result.SSID.length() == 0
                    || result.capabilities.contains("[IBSS]")) {
                continue;
            }

            AccessPoint accessPoint = new AccessPoint(result);

            int score;
            if (isConfiguredNetwork(wifiManager, accessPoint)) {
                // Saved networks bypass computeScore and get 50 plus their signal score; their
                // saved network ID is recorded on the returned candidate.
                score = 50 + getSignalScore(accessPoint.signalLevel);
                accessPoint.networkId = findNetworkId(wifiManager, accessPoint);
            } else {
                score = computeScore(accessPoint);
            }

            if (score > currentScore) {
                currentScore = score;
                candidate = accessPoint;
            }
        }
        return candidate;
    }

    public static int connectToCandidate(AccessPoint candidate, WifiManager wifiManager) {
        // Builds a new WifiConfiguration for the candidate and adds it. The result is the new
        // network ID, or -1 when the password is empty, when the security type is neither open,
        // WEP nor PSK, or when addNetwork fails, which it reports by returning -1.
        int networkId;
        WifiConfiguration wifiConfiguration;
        if (candidate.securityType != SECURITY_OPEN) {
            wifiConfiguration = new WifiConfiguration();
            wifiConfiguration.SSID = LinkZoneUtil.quoteString(candidate.ssid);

            String strPassword = candidate.getSharePassword();
            switch (candidate.securityType) {
                case SECURITY_WEP:
                    Log.d(TAG, "SECURITY_WEP," + "mPassword.length():" + strPassword.length());
                    wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                    wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);

                    if (strPassword.length() != 0) {
                        int length = strPassword.length();
                        String passwordStr = LinkZoneUtil.unquoteString(strPassword);
                        // Length is measured before unquoting. A key of 10, 26 or 58 hex digits is
                        // used as a raw hex WEP key, and anything else is quoted as a text key, so
                        // 0123456789 stays bare while abc12 becomes "abc12".
                        if ((length == 10 || length == 26 || length == 58) &&
                                passwordStr.matches("[0-9A-Fa-f]*")) {
                            wifiConfiguration.wepKeys[0] = passwordStr;
                        } else {
                            wifiConfiguration.wepKeys[0] = '"' + passwordStr + '"';
                        }
                    } else {
                        // With an empty password, no network is added and -1 is returned.
                        networkId = -1;
                        break;
                    }

                    networkId = wifiManager.addNetwork(wifiConfiguration);
                    Log.d(TAG, "SECURITY_WEP, networkId:" + networkId);
                    break;
                case SECURITY_PSK:
                    Log.d(TAG, "SECURITY_PSK," + "mPassword.length():" + strPassword.length());
                    wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                    if (strPassword.length() != 0) {
                        String passwordStr = LinkZoneUtil.unquoteString(strPassword);
                        // A key of exactly 64 hex digits is used as a raw PSK; any other value is
                        // quoted and treated as a passphrase.
                        if (passwordStr.matches("[0-9A-Fa-f]{64}")) {
                            wifiConfiguration.preSharedKey = passwordStr;
                        } else {
                            wifiConfiguration.preSharedKey = '"' + passwordStr + '"';
                        }
                    } else {
                        networkId = -1;
                        break;
                    }

                    networkId = wifiManager.addNetwork(wifiConfiguration);
                    Log.d(TAG, "SECURITY_PSK, networkId:" + networkId);
                    break;
                default:
                    networkId = -1;
                    break;
            }
        } else {
            wifiConfiguration = new WifiConfiguration();
            WifiConfiguration configBssid = new WifiConfiguration();
            wifiConfiguration.SSID = LinkZoneUtil.quoteString(candidate.ssid);
            configBssid.SSID = candidate.ssid;
            configBssid.BSSID = candidate.getBssid();
            Log.i(TAG, "[onItemClick] config.BSSID = " + configBssid.BSSID);
            // For an open network, only the quoted SSID and key management NONE are set on the
            // configuration that gets added.
            wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            networkId = wifiManager.addNetwork(wifiConfiguration);
            Log.i(TAG, "[onClick] networkId = " + networkId);
        }

        if (networkId != -1) {
            // enableNetwork with true also disables the other saved networks so the device tries
            // this one, and reconnect then starts the attempt.
            wifiManager.enableNetwork(networkId, true);
            wifiConfiguration.networkId = networkId;
            wifiManager.reconnect();
        }
        return networkId;
    }

    public static void createDesktopShortcut(Context context) {
        Intent shortcutIntent = new Intent();
        // The launch target is MainStatusFloatActivity, named by its package and simple class
        // name, inside this app's package.
        String packageName = MainStatusFloatActivity.class.getPackage().getName();
        shortcutIntent.setComponent(new ComponentName(context.getPackageName(), packageName + "." + MainStatusFloatActivity.class.getSimpleName()));
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent addShortCut = new Intent();
        addShortCut.putExtra("duplicate", false); // 不允许重复创建
        addShortCut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addShortCut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getResources().getString(R.string.wifi_single_click_link));
        //服务图片（桌面上显示）
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(context, R.drawable.onekeylink);
        addShortCut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        // This action is the launcher's install-shortcut broadcast, so whether a shortcut appears
        // depends on the launcher handling it.
        addShortCut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        context.sendBroadcast(addShortCut);
        com.umeng.a.f.b(context, "onButtonClick", "Desk_OneLink");
    }
}
