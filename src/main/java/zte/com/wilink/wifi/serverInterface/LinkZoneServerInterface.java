/*
 * Client for a hotspot-sharing cloud service: each public method builds a JSON or plain-text body
 * from domain beans, sends it through an HttpClient from HttpClientFactory, and turns the reply
 * into HotSpot lists, Group objects, status codes or strings. Requests are built by createHttpPost
 * or createHttpGet. Replies are read by parseJsonStream, which wraps a top-level JSON array under
 * the key "list", and hotspot objects are decoded by parseHotSpot. The current user's name comes
 * from the "Planning" shared preferences. Results may be written to the HotSpotContract tables,
 * copied into the static cachedHotSpots list, or posted to the optional Handler. Synchronized
 * methods on one instance run one at a time, and all of them block on network I/O.
 */
package zte.com.wilink.wifi.serverInterface;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.baidu.locationProxy.LocationServiceProxy;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zte.com.wilink.db.HotSpotContract.HotSpotTable;
import zte.com.wilink.db.HotSpotContract.ShareHotSpotsTable;
import zte.com.wilink.domain.Group;
import zte.com.wilink.domain.HotSpot;
import zte.com.wilink.domain.HotSpotBundle;
import zte.com.wilink.domain.NetworkRecord;
import zte.com.wilink.domain.User;
import zte.com.wilink.domain.UserHotSpot;
import zte.com.wilink.hotspot.ApInfo;
import zte.com.wilink.hotspot.HotspotResult;
import zte.com.wilink.intf.WifiLinkNative;
import zte.com.wilink.LinkZoneUtil;
import zte.com.wilink.wifi.AccessPoint;
import zte.com.wilink.wifi.ConfigBean;

/**
 * Instances hold only a Context and an optional Handler; every other piece of state is either
 * static or local to a single call, so separate instances share cachedHotSpots and HTTPS_CLOUD_URL
 * but nothing else.
 */
public class LinkZoneServerInterface {
	/**
	 * Every request URL in this class is this prefix plus a path, joined at call time. The field
	 * is public and not final, so assigning it redirects all later requests. openConnection also
	 * checks whether a URL contains this string to choose its TLS set-up.
	 */
	public static String HTTPS_CLOUD_URL = "https://server.example:443";
	/**
	 * Plain HTTP counterpart of HTTPS_CLOUD_URL; every request built in this class uses
	 * HTTPS_CLOUD_URL instead.
	 */
	public static String HTTP_CLOUD_URL = "http://server.example:80";
    static final int QUERY_TYPE_ALL = 0;
    static final int QUERY_TYPE_ENCRYPTED = 1;
    static final int QUERY_TYPE_OPEN = 2;
    static final int QUERY_TYPE_HIDDEN = 3;
    static final int QUERY_TYPE_SHARED = 4;
    private static final String LOG_TAG = "LinkZoneServerInterface";
    /**
     * Keys into the "Planning" preferences. Every request that carries a user reads PREF_KEY_UID;
     * loginUser is the only method that also reads the email, mobile and nickname keys.
     */
    private static final String PREF_KEY_UID = "uid";
    private static final String PREF_KEY_EMAIL = "email";
    private static final String PREF_KEY_MOBILE = "mobile";
    private static final String PREF_KEY_NICKNAME = "nickname";
    /**
     * Static, so all instances share it. cacheEncryptedHotSpots clears it and then refills it,
     * which means each cache call replaces the previous contents rather than adding to them.
     */
    public static List<HotSpot> cachedHotSpots=new ArrayList<HotSpot>();
    /**
     * Needed for preferences, system services, the content resolver and the files directory; every
     * method that touches one of these depends on it being non-null.
     */
    private Context mContext;
    /**
     * Null when the one-argument constructor is used; every method that posts a result first
     * checks this field, so with no handler nothing is reported back.
     */
    private Handler mHandler;
    /**
     * 返回结果
     */
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_SHARED = 1;
    public static final int STATUS_LOCAL = 2;
    public static final int STATUS_CONFIG = 3;
    /**
     * The error codes are negative, so callers that receive either an HTTP status or one of these
     * can tell them apart by sign alone.
     */
    public static final int ERROR_IO = -1;
    public static final int ERROR_JSON = -2;
    /**
     * 热点创建类型
     */
    public static final int CREATE_TYPE_SCAN = 1;
    public static final int CREATE_TYPE_USER = 2;
    /**
     * shareHotSpotRequest writes the literal 3 as the create type, which is the same value as this
     * constant.
     */
    public static final int CREATE_TYPE_IMPORT = 3;
    public static final int CREATE_TYPE_SHARED = 4;
    
    public static final int SHARE_TYPE_PUBLIC = 1;
    public static final int SHARE_TYPE_PRIVATE = 2;
    /**
     * queryWifiAround multiplies the caller's distance by this factor before sending it. For
     * example, a distance of 2 is sent as 0.01104.
     */
    public static final double DISTANCE_DEGREE_FACTOR = 0.00552;
    private static int CACHE_MODE_ALL = 1;
    private static int CACHE_MODE_ENCRYPTED = 2;
    private static int CACHE_MODE_OPEN = 3;
    private static int CACHE_MODE_HIDDEN = 4;
    /**
     * Copied from CACHE_MODE_ENCRYPTED (2) when the class is initialized. Because none of these
     * fields is final, assigning CACHE_MODE_ENCRYPTED later does not change DEFAULT_CACHE_MODE.
     */
    private static int DEFAULT_CACHE_MODE = CACHE_MODE_ENCRYPTED;
    /**
     * With this constructor mHandler stays null, so shareHotSpotRequest, uploadLocalApListRequest
     * and getRemarkAndSignForHotSpots do their network and database work but post no message.
     */
    public LinkZoneServerInterface(Context context) {
        mContext = context;
    }

    public LinkZoneServerInterface(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    /**
     * Single-bean serialization; all request bodies built from HotSpot, User or NetworkRecord
     * objects go through beanToJson by this route.
     */
    private JSONObject toJsonObject(Object obj) {
        return beanToJson(obj);
    }

    /**
     * Serializes each element with beanToJson into a new array. Any argument that is not a List
     * yields null, and putting that null under "hotSpotList" in a JSONObject removes the key
     * rather than sending an empty array.
     */
    private JSONArray toJsonArray(Object obj) {
        List list;
        JSONArray ja = null;
        if (obj instanceof List) {
            Log.d(LOG_TAG, "list");
            list = (List) obj;
            ja = new JSONArray();
            JSONObject jo;
            for (int i = 0; i < list.size(); i++) {
                jo = beanToJson(list.get(i));
                ja.put(jo);
            }
        }
        return ja;
    }

    /**
     * Builds a JSON object by calling every no-argument method the bean's class declares and
     * keying each result by the method name. Inherited methods are not visited, because only
     * getDeclaredMethods is used.
     */
    private JSONObject beanToJson(Object bean) {
        bean.getClass().getDeclaredFields();
        Method[] ms = bean.getClass().getDeclaredMethods();
        JSONObject jo = new JSONObject();
        for (int i = 0; i < ms.length; i++) {
            // The key is the method name with its first three characters removed and the next
            // letter lowercased. For example, getSsid becomes "ssid", and getIdAp becomes "idAp".
            String tempName = ms[i].getName().substring(3);
            tempName = tempName.substring(0, 1).toLowerCase() + tempName.substring(1);
            try {
                // The method is invoked with no arguments. Setters and other methods that take
                // parameters throw IllegalArgumentException and are skipped. A null result leaves
                // no key, because JSONObject.put with a null value removes the name.
                Object obj = ms[i].invoke(bean);
                jo.put(tempName, obj);
            } catch (IllegalArgumentException e) {
                // The remaining catch blocks also fall through to the next method, so one failing
                // accessor costs only its own key and never the whole object.
                continue;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return jo;
    }

    /**
     * Posts the current user and returns that user's shared hotspots, with their passwords
     * decrypted. It returns null on a non-200 status, an unparseable body or a transport error. A
     * JSON error part-way through returns the hotspots parsed so far.
     */
    public synchronized List<HotSpot> getUserSharedHotSpots() {
        int code;
        User user = new User();
        // Mode 0 is Context.MODE_PRIVATE. An absent uid becomes the empty string, and the request
        // is still sent with it.
        SharedPreferences settings = mContext.getSharedPreferences("Planning", 0);
        String userName = settings.getString(PREF_KEY_UID, "");
        user.setUserName(userName);
        JSONObject jsonUser = toJsonObject(user);
        String httpUrl = HTTPS_CLOUD_URL+"/linkzone/getUserSharedAps.html";
        HttpClient httpClient=HttpClientFactory.getHttpClient();
        try {
            HttpPost httpPost= createHttpPost(httpUrl, jsonUser.toString(), null); //set ENTITY DATA
            Log.d(LOG_TAG, "[getUserSharedAps]TRY TO SEND");
            HttpResponse httpResponse=httpClient.execute(httpPost);
            Log.d(LOG_TAG, "[getUserSharedAps]Response getStatusLine = "+String.valueOf(httpResponse.getStatusLine()));
            code = httpResponse.getStatusLine().getStatusCode();

            List<HotSpot> hotSpotList;
            if (code == HttpURLConnection.HTTP_OK) {
                hotSpotList = new ArrayList<HotSpot>();
            } else {
                Log.e(LOG_TAG, "response:" + code);
                return null;
            }
            // The server answers with a bare array. parseJsonStream wraps that array under "list",
            // which is the key read just below.
            JSONObject jsonObjRes = parseJsonStream(httpResponse.getEntity().getContent());
            if (jsonObjRes != null) {
                try {
                    JSONArray ja = jsonObjRes.getJSONArray("list");
                    JSONObject jo = new JSONObject();
                    Log.v(LOG_TAG, "ja:" + ja.toString());
                    for (int i = 0; i < ja.length(); i++) {
                        jo = (JSONObject) ja.get(i);
                        Log.v(LOG_TAG, "jo:" + jo.toString());
                        HotSpot hotSpot = parseHotSpot(jo);
                        // Passwords arrive in the server's encrypted form. If decryptData returns
                        // null, the hotspot keeps the value exactly as received instead of losing
                        // it.
                        if(hotSpot.getPassword() != null){
                            String pwd = WifiLinkNative.getInstance().decryptData(hotSpot.getPassword());
                            if(pwd!=null){
                                hotSpot.setPassword(pwd);
                            }
                        }
                        hotSpotList.add(hotSpot);
                    }
                } catch (JSONException e1) {
                    Log.e(LOG_TAG, "JSONException " + e1);
                    e1.printStackTrace();
                }
                return hotSpotList;
            } else {
                Log.e(LOG_TAG, " getUserSharedAps server return null");
                return null;
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (ClientProtocolException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the stored profile to the login endpoint. The response is read only so that
     * parseJsonStream logs it; nothing is returned and nothing is stored.
     */
    public synchronized void loginUser() {
        User user = new User();
        SharedPreferences settings = mContext.getSharedPreferences("Planning", 0);
        user.setUserName(settings.getString(PREF_KEY_UID, ""));
        user.setName(settings.getString(PREF_KEY_NICKNAME, ""));
        user.setEmail(settings.getString(PREF_KEY_EMAIL, ""));
        user.setPhone(settings.getString(PREF_KEY_MOBILE, ""));
        // getString never returns null here, because of the "" default, so an empty uid is the
        // case this check actually catches. With no uid, no request is made.
        if ((user.getUserName() == null) || (user.getUserName().equals(""))) {
            Log.e(LOG_TAG, "registUserToLinkZoneServer userName is empty,return");
            return;
        }

        JSONObject jo = toJsonObject(user);
        String httpUrl = null;
        Log.d(LOG_TAG, "loginhttp,username =" + user.getUserName()
                + ",jsonuser = " + jo.toString());
        try {
            HttpClient httpClient=HttpClientFactory.getHttpClient();
            httpUrl = HTTPS_CLOUD_URL+"/linkzone/user/login.html";
            HttpPost httpPost= createHttpPost(httpUrl, jo.toString(), null); //set ENTITY DATA
            Log.d(LOG_TAG, "[registUserToLinkZoneServer]TRY TO SEND");
            HttpResponse httpResponse=httpClient.execute(httpPost); //execute HTTPPOST request and get RESPONSE
            Log.d(LOG_TAG, "[registUserToLinkZoneServer]Response getStatusLine = "+String.valueOf(httpResponse.getStatusLine()));
            // The parsed result is discarded. The call drains the response body and writes each
            // key to the log.
            parseJsonStream(httpResponse.getEntity().getContent());
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches shared hotspots near a point and merges them into mergeList, which is changed in
     * place, or into a new list if mergeList is null. The merged list is saved to the hotspot
     * table, and optionally cached. It returns null on a non-200 status, an unparseable body or a
     * JSON error. On a transport error it returns mergeList as it stood when the error happened.
     */
    public synchronized List<HotSpot> queryWifiAround(double locationX, double locationY, double dis, boolean isAutoCache, List<HotSpot> mergeList) {
        String locationXstr = String.valueOf(locationX);
        String locationYstr = String.valueOf(locationY);
        // The radius is scaled before it goes into the URL. For example, dis = 3 becomes 0.01656.
        dis = dis * DISTANCE_DEGREE_FACTOR;
        Log.d("LinkZoneServerInterface", "DIS = " + dis);
        String disStr = String.valueOf(dis);
        int code;
        JSONObject jsonObjRes;
        // The coordinates and radius become path segments through String.valueOf. For example,
        // (1.5, 2.5, 0.01104) gives "/queryWifi/1.5/2.5/0.01104.html".
        String httpUrl = HTTPS_CLOUD_URL + "/linkzone/user/queryWifi/" + locationXstr + "/" + locationYstr + "/" + disStr + ".html";
        try {
            HttpClient httpClient=HttpClientFactory.getHttpClient();
            HttpGet httpGet=createHttpGet(httpUrl);
            Log.d(LOG_TAG, "[queryWifi]TRY TO SEND");
            HttpResponse httpResponse=httpClient.execute(httpGet); //execute HTTPGET request and get RESPONSE
            Log.d(LOG_TAG, "[queryWifi]Response getStatusLine = "+String.valueOf(httpResponse.getStatusLine()));
            code = httpResponse.getStatusLine().getStatusCode();
            // Created only after a response arrives. If execute throws and the caller passed null,
            // the method ends up returning null.
            if(mergeList == null){
                mergeList = new ArrayList<HotSpot>();
            }
            Log.v(LOG_TAG, "CODE = " + code);
            if (code == HttpURLConnection.HTTP_OK) {
                jsonObjRes = parseJsonStream(httpResponse.getEntity().getContent());
                JSONArray ja = new JSONArray();
                if (jsonObjRes != null) {
                    try {
                        // Keys are scanned rather than read with getJSONArray. A reply without
                        // "shareAPs" therefore leaves ja empty, so mergeList is saved unchanged
                        // instead of the call failing.
                        Iterator it = jsonObjRes.keys();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            if (key.equals("shareAPs")) {
                                ja = jsonObjRes.getJSONArray(key);
                            }

                        }
                        JSONObject jo = new JSONObject();
                        for (int i = 0; i < ja.length(); i++) {
                            jo = (JSONObject) ja.get(i);
                            Log.v(LOG_TAG, "jo = " + jo);
                            HotSpot hotSpot = parseHotSpot(jo);
                            // Each server hotspot replaces the first existing entry with the same
                            // idAp and then goes to the end of the list. For example, [A(5), B(7)]
                            // plus a server hotspot with id 7 becomes [A(5), new 7].
                            for(int j = 0; j < mergeList.size(); j++){
                               if(hotSpot.getIdAp() != mergeList.get(j).getIdAp()){
                            	   
                               }else{
                            	   //ap in mergeList,remove it
                            	   Log.d("LinkZoneServerInterface",mergeList.get(j).getIdAp()+"exist,remove");
                            	   // The break is required after the removal. Continuing the loop
                            	   // would skip the element that shifted into index j, and it
                            	   // stops at the first match, so at most one duplicate is removed
                            	   // for each server entry.
                            	   mergeList.remove(j);
                            	   break;
                               }
                            }
                            mergeList.add(hotSpot);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        Log.e(LOG_TAG, "JSONException,return null");
                        return null;
                    }
                    if(isAutoCache){
                        cacheEncryptedHotSpots(mergeList);
                    }
                    // Everything in the merged list is bulk-inserted, including entries the caller
                    // supplied that the server did not return.
                    saveHotSpots(mergeList);
                    
                } else {
                    Log.e(LOG_TAG, " jsonObjRes == null,return null");
                    return null;
                }
            } else {
                Log.e(LOG_TAG, " code != 200,return null");
                return null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mergeList;
         
    }

    /**
     * Replaces the shared static cache with only those hotspots whose encryption type is 1 or 2.
     * An empty input leaves the cache empty.
     */
    private void cacheEncryptedHotSpots(List<HotSpot> hotSpots) {
            cachedHotSpots.clear();
            for(HotSpot ap:hotSpots){
                if(ap.getEncryptionType()==2 || ap.getEncryptionType()==1){
                    cachedHotSpots.add(ap);
                    Log.d(LOG_TAG, "cachedList ADD "+ap.getSsid());
                }
            }
    }

    /**
     * Fills a HotSpot from the full server field set, reading the fields in a fixed order. The
     * first missing or mistyped field throws, and every field after it stays unset. For example, a
     * reply without "name" leaves the address through the level at their defaults. A partly filled
     * object is still returned, never null.
     */
    private HotSpot parseHotSpot(JSONObject jo){
        HotSpot hotSpot = new HotSpot();
        try {
            hotSpot.setIdAp(jo.getInt("idAp"));
            hotSpot.setEncryptionType(jo.getInt("encryptionType"));
            hotSpot.setMac(jo.getString("mac"));
            hotSpot.setSsid(jo.getString("ssid"));
            hotSpot.setPassword(jo.getString("password"));
            hotSpot.setLocationX((float)jo.getDouble("locationX"));
            hotSpot.setLocationY((float) jo.getDouble("locationY"));
            hotSpot.setOperator(jo.getInt("operator"));
            hotSpot.setCreateType(jo.getInt("createType"));
            hotSpot.setName(jo.getString("name"));
            hotSpot.setAddress(jo.getString("address"));
            hotSpot.setCoverageArea(jo.getString("coverageArea"));
            hotSpot.setCountry(jo.getString("country"));
            hotSpot.setProvince(jo.getString("province"));
            hotSpot.setCity(jo.getString("city"));
            hotSpot.setDistrict(jo.getString("district"));
            hotSpot.setHotSpotType(jo.getString("hotSpotType"));
            hotSpot.setLaccid(jo.getString("laccid"));
            // The epoch-millisecond value is stored as the yyyy-mm-dd text that formatTimestamp
            // produces, so the time of day is dropped.
            hotSpot.setUpdateTime(formatTimestamp(jo.getLong("updateTime")));
            hotSpot.setBroadcast(jo.getString("broadcast"));
            hotSpot.setRemark(jo.getString("remark"));
            hotSpot.setSign(jo.getString("sign"));
            hotSpot.setLevel(jo.getInt("level"));
        } catch (JSONException e) {
            Log.e(LOG_TAG, "getHotSpotFromJSON error :" + e);
            e.printStackTrace();
        }
        return hotSpot;
    }

    /**
     * Reads only the id, MAC, SSID, remark and level, with the same rule as parseHotSpot: the
     * first missing field stops the filling, but the object is still returned.
     */
    private HotSpot parseHotSpotBrief(JSONObject jo){
        HotSpot hotSpot = new HotSpot();
        try {
            hotSpot.setIdAp(jo.getInt("idAp"));
            hotSpot.setMac(jo.getString("mac"));
            hotSpot.setSsid(jo.getString("ssid"));
            hotSpot.setRemark(jo.getString("remark"));
            hotSpot.setLevel(jo.getInt("level"));
        } catch (JSONException e) {
            Log.e(LOG_TAG, "getHotSpotFromJSON error :" + e);
            e.printStackTrace();
        }
        return hotSpot;
    }

    /**
     * Returns nothing. The outcome is reported only through mHandler as message 11, and only when
     * a handler was supplied.
     */
    public synchronized void shareHotSpot(double lantitude, double longtitude, HotSpot hotspot) {
        shareHotSpotRequest(lantitude, longtitude, hotspot);
    }

    /**
     * Asks the server to withdraw a shared hotspot on behalf of the stored user. It returns the
     * HTTP status as received, ERROR_JSON if the body cannot be built, or ERROR_IO on a transport
     * failure.
     */
    public synchronized int unShareHotSpot(HotSpot hotspot) {
        int httpCode;
        Log.d(LOG_TAG, "unShareCommonAP:" + hotspot.getMac() + ",ssid:" + hotspot.getSsid());
        User user = new User();
        SharedPreferences settings = mContext.getSharedPreferences("Planning", 0);
        String userName = settings.getString(PREF_KEY_UID, "");
        user.setUserName(userName);
        JSONObject jsonUser = toJsonObject(user);
        // The whole HotSpot is serialized through its getters, so the request carries every field
        // the object currently holds.
        JSONObject jsonAp = toJsonObject(hotspot);
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("user", jsonUser);
            jsonObj.put("hotSpot", jsonAp);
            Log.d(LOG_TAG, "unShareCommonAP,jsonObj:" + jsonObj.toString());
            HttpClient httpClient=HttpClientFactory.getHttpClient();
            HttpPost httpPost= createHttpPost(HTTPS_CLOUD_URL+"/linkzone/unShareAP.html", jsonObj.toString(), null); //set ENTITY DATA
            Log.d(LOG_TAG, "[unShareCommonAP]TRY TO SEND");
            HttpResponse httpResponse=httpClient.execute(httpPost); //execute HTTPPOST request and get RESPONSE
            Log.d(LOG_TAG, "[unShareCommonAP]Response getStatusLine = "+String.valueOf(httpResponse.getStatusLine()));
            httpCode = httpResponse.getStatusLine().getStatusCode();
            parseJsonStream(httpResponse.getEntity().getContent());
        } catch (JSONException e) {
            e.printStackTrace();
            return ERROR_JSON;
        } catch (IOException e) {
            e.printStackTrace();
            return ERROR_IO;
        }
        return httpCode;
    }

    /**
     * Blocks until the upload finishes. The server's reply reaches the caller only through
     * mHandler as message 4.
     */
    public synchronized void uploadLocalApList(double locationX, double locationY,String city) {
        uploadLocalApListRequest(locationX, locationY,city);
    }

    /**
     * Builds {"hotSpotList":[...]} from the current Wi-Fi scan. Each entry carries the MAC, SSID,
     * security type, the given coordinates and city, and, when known, the GSM cell and operator
     * codes.
     */
    private JSONObject buildLocalApListJson(Context context, double locationX, double locationY,String city) { // locationX,locationY
                                                                                                     // 经纬度
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        JSONObject jsonObj = new JSONObject();
        JSONArray ja = new JSONArray();// hotspotlist
        JSONObject joAp = new JSONObject();// hotspot
        ScanResult scanResult;
        String scanSsid;
        List<ScanResult> scanResultList;
        HotSpot apTemp = new HotSpot();
        int mccmnc = 0;
        String laccid = "0,0";
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Cell data is read only on GSM. On any other network type, or with no cell location,
        // laccid stays "0,0" and mccmnc stays 0, so the cell fields are left off every entry.
        if (mTelephonyManager.getCellLocation() instanceof GsmCellLocation) {
            GsmCellLocation location = (GsmCellLocation) mTelephonyManager.getCellLocation();
            int lac = location.getLac();// 获取GSM基站的lac
            int cellid = location.getCid();// 获取GSM基站的cellid
            // Cell IDs above 0x10000 are reduced to their low 16 bits. For example, 0x12345
            // becomes 0x2345; exactly 0x10000 is kept unchanged.
            if ((cellid > 0x10000))
                cellid %= 0x10000;
            laccid = lac + "," + cellid;
            // An operator string shorter than five characters is treated as unknown and leaves
            // mccmnc at 0. Otherwise the whole string is parsed as an integer; for example,
            // "12345" becomes 12345.
            if(mTelephonyManager.getNetworkOperator().length()<5){
                Log.i(LOG_TAG, "[getCellIDInfo] getNetworkOperator MccMnc is wrong");
            }else{
                mccmnc = Integer.valueOf(mTelephonyManager.getNetworkOperator());
            }
            
        }
        Log.d(LOG_TAG, "uploadApListPostString lacCid = " + laccid);
        // getScanResults may return null, in which case the list is sent empty.
        scanResultList = wm.getScanResults();
        if (scanResultList != null) {
            for (int i = 0; i < scanResultList.size(); i++) {
                scanResult = scanResultList.get(i);
                // Hidden networks with an empty SSID and ad-hoc networks marked [IBSS] are left
                // out of the upload.
                if ((scanResult.SSID == null) || (scanResult.SSID.length() == 0)
                        || scanResult.capabilities.contains("[IBSS]")) {
                    continue;
                }
                scanSsid = scanResult.SSID;
                int encryptionType = AccessPoint.getSecurityTypeFromScan(scanResult);
                // One HotSpot is reused for every scan result. This works because toJsonObject
                // copies the current getter values into a new JSONObject on each pass.
                apTemp.setMac(scanResult.BSSID);
                apTemp.setSsid(scanResult.SSID);
                apTemp.setEncryptionType(encryptionType);
                // Both codes must be known before either is attached. The condition is the same
                // for every result, so all entries either carry them or none do.
                if ((mccmnc != 0) && !laccid.equals("0,0")) {
                    apTemp.setLastmccmnc(mccmnc);
                    apTemp.setLaccid(laccid);
                }
                apTemp.setLocationX((float) locationX);
                apTemp.setLocationY((float) locationY);
                apTemp.setCity(city);
                joAp = toJsonObject(apTemp);
                ja.put(joAp);
            }
        }
        try {
            jsonObj.put("hotSpotList", ja);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "" + e);
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * Builds the same {"hotSpotList":[...]} shape from saved configurations, with only the SSID,
     * BSSID and encryption type in each entry.
     */
    private JSONObject buildConfigListJson(ArrayList<ConfigBean> configList) {
        Log.d(LOG_TAG, "ifConfigsSharedString, SIZE : " + configList.size());
        JSONObject jsonObj = new JSONObject();
        JSONArray ja = new JSONArray();// hotspotlist
        JSONObject joAp = new JSONObject();// hotspot
        String scanSsid;
        HotSpot apTemp = new HotSpot();
        for (ConfigBean config : configList) {
            // Configuration SSIDs are stored with surrounding quotes, so they are unquoted to
            // match the plain form used in scan uploads.
            scanSsid = LinkZoneUtil.unquoteString(config.ssid);
            apTemp.setSsid(scanSsid);
            apTemp.setMac(config.bssid);
            apTemp.setEncryptionType(config.encrypt);

            joAp = toJsonObject(apTemp);
            ja.put(joAp);
        }
        try {
            jsonObj.put("hotSpotList", ja);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "" + e);
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * Reads and parses the body of an HttpURLConnection. It returns null for a null connection,
     * and also when getInputStream throws, which happens for error statuses.
     */
    private synchronized JSONObject readResponse(HttpURLConnection httpConn) {
        JSONObject jsonObjRes = null;
        if (httpConn == null) {
            Log.e("LinkZoneServerInterface", "getResult conn is null");
            return null;
        } else {
            try {
                jsonObjRes = parseJsonStream(httpConn.getInputStream());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return jsonObjRes;
    }

    /**
     * Reads the whole stream as UTF-8 and parses it. A body that starts with "[" is wrapped as
     * {"list":[...]}, so callers can always expect an object. It returns null on an I/O error or
     * invalid JSON, which includes an empty body.
     */
    private synchronized JSONObject parseJsonStream(InputStream is) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuffer rspBuf = new StringBuffer();
            String inputLine = null;
            JSONObject jo = null;
            JSONArray ja;
            while ((inputLine = reader.readLine()) != null) {
                // Line breaks are restored as "\r\n". That is plain whitespace to the JSON parser,
                // so it does not change the result.
                rspBuf.append(inputLine + "\r\n");
            }
            Log.d("LinkZoneServerInterface", "getResult rspBuf" + rspBuf.toString());
            // The check is on the raw text, so leading whitespace before "[" sends an array body
            // down the object branch, where parsing fails and null is returned.
            if (rspBuf.toString().startsWith("[")) {
                Log.d("LinkZoneServerInterface", "rspBuf.startsWith(\"[\")");
                ja = new JSONArray(rspBuf.toString());
                jo = new JSONObject();
                jo.put("list", ja);

            } else {
                jo = new JSONObject(rspBuf.toString());
            }
            // The loop only logs each top-level key and its value; the object is returned as
            // parsed.
            Iterator it = jo.keys();
            String key = null;
            String value = null;
            while (it.hasNext()) {
                key = (String) it.next();
                value = jo.get(key).toString();
                Log.d("LinkZoneServerInterface", "getResult,key:" + key + ", value:" + value);
            }
            return jo;
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * 
     * @param method
     *            "GET" or "POST"
     * @param url
     *            URL
     * @return HttpConnection
     */
    private HttpURLConnection openConnectionWithJson(String method, String url, JSONObject json) {
        // A null JSON object becomes a null body. openConnection accepts a null body only for GET.
        return openConnection(method, url, json == null ? null : json.toString(), null);
    }
    /**
     * Opens and sends an HttpURLConnection. GET connects immediately; any other method writes the
     * body first. It returns the open connection for the caller to read, or null on a malformed
     * URL or an I/O error.
     */
    private HttpURLConnection openConnection(String method, String url, String json, String contentType) {
        
        HttpURLConnection conn = null;
        try {
            URL urls = new URL(url);
            // The HTTPS branch is chosen by substring. Any URL containing HTTPS_CLOUD_URL
            // qualifies, even when it is not at the start.
            if(url.indexOf(HTTPS_CLOUD_URL)>=0){
                try {
                    // A TLS context initialized with null key and trust managers uses the platform
                    // defaults. Setting it as the default factory changes every HttpsURLConnection
                    // in the process, not just this one.
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(null, null, new SecureRandom());
                    HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
                } catch (NoSuchAlgorithmException e1) {
                    e1.printStackTrace();
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                }
                conn = (HttpsURLConnection)urls.openConnection();
            }else{
                conn = (HttpURLConnection) urls.openConnection();
            }
            conn.setRequestMethod(method);
            if(method.equals("POST")){
                // Output is enabled only for POST. Another non-GET method such as PUT would still
                // reach getOutputStream below without it.
                conn.setDoOutput(true);
            }

            conn.setDoInput(true);
            conn.setRequestProperty("Accept", "application/json");
            if(contentType!=null){
                conn.setRequestProperty("Content-Type", contentType);
            }else{
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            }
            conn.setRequestProperty("connection", "keep-alive");
            // Only the connect timeout is set, at 5000 ms; reads wait with the platform default.
            conn.setConnectTimeout(5000);
            if (!method.equals("GET")) {
                Log.d("LinkZoneServerInterface", "method = POST");
                // For a non-GET method, json must not be null. Content-Length is taken from the
                // same byte array that is written, so the header always matches the body length.
                byte[] buf = json.getBytes();
                conn.setRequestProperty("Content-Length", String.valueOf(buf.length));
                OutputStream os = conn.getOutputStream();
                os.write(buf);
                os.flush();
                os.close();
            } else {
                Log.d("LinkZoneServerInterface", "method = GET");
                conn.connect();
            }
            return conn;
        } catch (MalformedURLException e) {
            Log.e("LinkZoneServerInterface", "MalformedURLException " + e);
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("LinkZoneServerInterface", "IOException " + e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stamps the hotspot with the location, a create type and cell data, then posts it with the
     * stored user to the share endpoint. The HotSpot argument is changed in place. The status or
     * an error code is always wrapped in a HotspotResult and posted to the handler as message 11.
     */
    private void shareHotSpotRequest(double locationX, double locationY, HotSpot hotSpot) {
        hotSpot.setLocationX((float) locationX);
        hotSpot.setLocationY((float) locationY);
        // The literal 3 has the same value as CREATE_TYPE_IMPORT.
        hotSpot.setCreateType(3);
        int httpCode;
        Log.d(LOG_TAG, "shareCommonAP:" + hotSpot.getMac() + ",ssid:" + hotSpot.getSsid());
        int mccmnc = 0;
        String laccid = "0,0";
        TelephonyManager mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Uses the same GSM cell and operator logic as buildLocalApListJson. For example, a cell
        // ID of 0x12345 is sent as 0x2345, and an operator string shorter than five characters
        // leaves mccmnc at 0.
        if (mTelephonyManager.getCellLocation() instanceof GsmCellLocation) {
            GsmCellLocation location = (GsmCellLocation) mTelephonyManager.getCellLocation();
            int lac = location.getLac();// 获取GSM基站的lac
            int cellid = location.getCid();// 获取GSM基站的cellid
            if ((cellid > 0x10000))
                cellid %= 0x10000;
            laccid = lac + "," + cellid;
            if(mTelephonyManager.getNetworkOperator().length()<5){
                Log.i(LOG_TAG, "[getCellIDInfo] getNetworkOperator MccMnc is wrong");
            }else{
                mccmnc = Integer.valueOf(mTelephonyManager.getNetworkOperator());
            }
        }

        Log.d(LOG_TAG, "shareCommonAP lacCid = " + laccid);
        // In addition to the unknown default "0,0", the pair "-1,-1" is also refused here, so
        // neither value is attached to the hotspot.
        if ((mccmnc != 0) && !laccid.equals("0,0") && !laccid.equals("-1,-1")) {
            hotSpot.setLastmccmnc(mccmnc);
            hotSpot.setLaccid(laccid);
        }
        
        User user = new User();
        SharedPreferences settings = mContext.getSharedPreferences("Planning", 0);
        String userName = settings.getString(PREF_KEY_UID, "");
        user.setUserName(userName);

        JSONObject jsonUser = toJsonObject(user);
        JSONObject jsonAp = toJsonObject(hotSpot);
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("user", jsonUser);
            // Only the JSON copy receives the encrypted password. The HotSpot object keeps the
            // plain value, which is the one copied into the result source below.
            if (hotSpot.getPassword() != null) {
                jsonAp.put("password", WifiLinkNative.getInstance().encryptData(hotSpot.getPassword()));
            }
            jsonObj.put("hotSpot", jsonAp);
            Log.d(LOG_TAG, "shareCommonAP,jsonObj:" + jsonObj.toString() + ", URL:"+HTTPS_CLOUD_URL+"/linkzone/shareAP.html");
            HttpClient httpClient=HttpClientFactory.getHttpClient();
            HttpPost httpPost= createHttpPost(HTTPS_CLOUD_URL+"/linkzone/shareAP.html", jsonObj.toString(), null); //set ENTITY DATA
            Log.d(LOG_TAG, "[shareCommonAP]TRY TO SEND");
            HttpResponse httpResponse=httpClient.execute(httpPost); //execute HTTPPOST request and get RESPONSE
            Log.d(LOG_TAG, "[shareCommonAP]Response getStatusLine = "+String.valueOf(httpResponse.getStatusLine()));
            httpCode = httpResponse.getStatusLine().getStatusCode();
            parseJsonStream(httpResponse.getEntity().getContent());
        } catch (JSONException e) {
            e.printStackTrace();
            // Errors are turned into ERROR_JSON or ERROR_IO rather than returned, so the handler
            // is notified on failure as well as on success.
            httpCode = ERROR_JSON;
        } catch (IOException e) {
            e.printStackTrace();
            httpCode = ERROR_IO;
        }
        // The result code is the raw HTTP status when a response arrived, so a receiver must
        // compare it against 200 rather than treat any positive value as success.
        HotspotResult hotspotResult = new HotspotResult();
        hotspotResult.setResultCode(httpCode);
        ApInfo source = new ApInfo(); 
        source.setMac(hotSpot.getMac());
        source.setEncryptionType( hotSpot.getEncryptionType());
        source.setPassword(hotSpot.getPassword());
        source.setSsid(hotSpot.getSsid());
        hotspotResult.setSource(source);
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = 11;
            msg.obj = hotspotResult;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Uploads the nearby scan and turns the reply into UserHotSpot pairs. These are stored in the
     * shared-hotspots table and posted to the handler as message 4 in a HotSpotBundle. On a
     * non-200 status or an unparseable body, the bundle is still posted, but its count and spots
     * were never set.
     */
    private void uploadLocalApListRequest(double locationX, double locationY,String city) {
        JSONObject jsonObj = buildLocalApListJson(mContext, locationX, locationY,city);
        Log.d(LOG_TAG, "uploadLocalApList: jsonObj:" + jsonObj.toString()+ ", URL:"+HTTPS_CLOUD_URL+"/linkzone/localAPList.html" );

        HttpClient httpClient=HttpClientFactory.getHttpClient();
        try {
            HttpPost httpPost= createHttpPost(HTTPS_CLOUD_URL+"/linkzone/localAPList.html", jsonObj.toString(), null); //set ENTITY DATA
            Log.d(LOG_TAG, "[doUploadLocalApList]TRY TO SEND");
            HttpResponse httpResponse=httpClient.execute(httpPost); //execute HTTPPOST request and get RESPONSE
            Log.d(LOG_TAG, "[doUploadLocalApList]Response getStatusLine = "+String.valueOf(httpResponse.getStatusLine()));
            int code = httpResponse.getStatusLine().getStatusCode();
            HotSpotBundle list = new HotSpotBundle();
            if (code == HttpURLConnection.HTTP_OK) {
                JSONObject jsonObjRes = parseJsonStream(httpResponse.getEntity().getContent());
                JSONArray js = new JSONArray();
                List<UserHotSpot> userAndApList = new ArrayList<UserHotSpot>();
                int count = 0;
                if (jsonObjRes != null) {
                    Log.i(LOG_TAG, "doUploadLocalApList result:" + jsonObjRes.toString());
                    try {
                        Iterator it = jsonObjRes.keys();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            // Keys are scanned one by one, so a reply missing "count" or
                            // "userAndHotSpotList" leaves count at 0 or the array empty instead of
                            // throwing.
                            if (key.equals("count")) {
                                count = jsonObjRes.getInt(key);
                            }
                            if (key.equals("userAndHotSpotList")) {
                                js = jsonObjRes.getJSONArray(key);
                            }
                        }
                        JSONObject temp;
                        Log.v(LOG_TAG, "uploadLocalApList js:" + js);
                        // Each element is expected to be {"user":{...},"hotSpot":{...}}. Either
                        // part may be absent, and an absent part leaves an empty HotSpot or User
                        // in the pair.
                        for (int i = 0; i < js.length(); i++) {
                            temp = (JSONObject) js.get(i);
                            Log.v(LOG_TAG, "joTemp:" + temp);
                            JSONObject joUser = null;
                            JSONObject joShareAP = null;
                            it = temp.keys();
                            HotSpot shareAP = new HotSpot();
                            User user = new User();
                            while (it.hasNext()) {
                                String key = (String) it.next();
                                if (key.equals("user")) {
                                    joUser = temp.getJSONObject(key);
                                }
                                if (key.equals("hotSpot")) {
                                    joShareAP = temp.getJSONObject(key);
                                }
                            }
                            Log.v(LOG_TAG, "joUser:" + joUser);
                            Log.v(LOG_TAG, "joShareAP:" + joShareAP);

                            if (joShareAP != null) {
                                shareAP = parseHotSpot(joShareAP);
                            }

                            // Only idUser and userName are copied from the user object, and each
                            // only when its key is present.
                            if (joUser != null) {
                                it = joUser.keys();
                                while (it.hasNext()) {
                                    String key = (String) it.next();
                                    if (key.equals("idUser")) {
                                        user.setIdUser(joUser.getInt("idUser"));
                                    }
                                    if (key.equals("userName")) {
                                        user.setUserName(joUser.getString("userName"));
                                    }
                                }
                            }
                            UserHotSpot userAndAp = new UserHotSpot();
                            userAndAp.setSpot(shareAP);
                            userAndAp.setUser(user);
                            Log.v(LOG_TAG, "userAndAp:" + userAndAp.toString());
                            userAndApList.add(userAndAp);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // count is the server's value, not userAndApList.size(), so the two can
                    // differ.
                    list.setCount(count);
                    list.setSpots(userAndApList);
                    saveUserHotSpots(userAndApList);
                    
                    
                } else {
                    Log.e(LOG_TAG, "return null");
                }
            } else {
                Log.e(LOG_TAG, "uploadLocalApList connection is null!");
            }
            Log.v(LOG_TAG, "list:" + list.toString());

            // The message is sent even when the status was not 200 or the body was unparseable;
            // only transport exceptions skip it.
            if (mHandler != null) {
                Message msg = new Message();
                msg.what = 4;
                msg.obj = list;
                mHandler.sendMessage(msg);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Null lists are ignored; otherwise every pair is handed to the table's bulk insert.
     */
    private void saveUserHotSpots(List<UserHotSpot> userAndApList){
        if(userAndApList != null){
            ShareHotSpotsTable.bulkInsert(userAndApList ,mContext.getContentResolver());
        }
    }

    private void saveHotSpots(List<HotSpot> hotSpots){
        if(hotSpots != null){
            HotSpotTable.bulkInsert(hotSpots ,mContext.getContentResolver());
        }
    }

    /**
     * Upserts by idAp. Each hotspot first tries an update of its remark, sign and level, and is
     * inserted in full only when no row matched.
     */
    private void updateHotSpotsLocally(List<HotSpot> hotSpots){
        if(hotSpots != null){
            ContentResolver cr = mContext.getContentResolver();
            for(HotSpot hotSpot : hotSpots){
                try {
                    ContentValues values = new ContentValues();
                    values.put("idAp", hotSpot.getIdAp());
                    values.put("remark", hotSpot.getRemark());
                    values.put("sign", hotSpot.getSign());
                    values.put("level", hotSpot.getLevel());
                    // The selection is built from the integer idAp, for example "idAp = 42", so it
                    // matches at most the rows carrying that id.
                    int count = cr.update(HotSpotTable.CONTENT_URI, values, "idAp = "+hotSpot.getIdAp(), null);
                    if(count == 0){
                        HotSpotTable.insert(hotSpot, cr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Sends saved configurations and returns the matching hotspots the server knows about. Unlike
     * most methods here, transport errors from execute propagate to the caller. It returns null on
     * a non-200 status or an unparseable body, and a partial list on a JSON error part-way
     * through.
     */
    public List<HotSpot> getIfConfigsShared(ArrayList<ConfigBean> configList) throws Exception {
        List<HotSpot> hotSpots = null;
        JSONObject jsonObj = buildConfigListJson(configList);
        Log.d(LOG_TAG, "ifConfigsShared: jsonObj:" + jsonObj.toString());

        HttpClient httpClient=HttpClientFactory.getHttpClient();
        HttpPost httpPost= createHttpPost(HTTPS_CLOUD_URL+"/linkzone/localConfigList.html", jsonObj.toString(), null); //set ENTITY DATA
        Log.d(LOG_TAG, "[getIfConfigsShared]TRY TO SEND");
        HttpResponse httpResponse=httpClient.execute(httpPost); //execute HTTPPOST request and get RESPONSE
        Log.d(LOG_TAG, "[getIfConfigsShared]Response getStatusLine = "+String.valueOf(httpResponse.getStatusLine()));
        
        int code;
        try {
            code = httpResponse.getStatusLine().getStatusCode();
        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "" + e);
            return null;
        }
        
        List<HotSpot> hotSpotList;
        if (code == HttpURLConnection.HTTP_OK) {
            hotSpotList = new ArrayList<HotSpot>();
        } else {
            Log.e(LOG_TAG, "response:" + code);
            return null;
        }
        JSONObject jsonObjRes = parseJsonStream(httpResponse.getEntity().getContent());
        if (jsonObjRes != null) {
            try {
                // The server replies with a bare array, which parseJsonStream has wrapped under
                // "list".
                JSONArray ja = jsonObjRes.getJSONArray("list");
                JSONObject jo = new JSONObject();
                Log.v(LOG_TAG, "ja:" + ja.toString());
                for (int i = 0; i < ja.length(); i++) {
                    jo = (JSONObject) ja.get(i);
                    Log.v(LOG_TAG, "jo:" + jo.toString());
                    HotSpot hotSpot = parseHotSpot(jo);
                    hotSpotList.add(hotSpot);
                }

            } catch (JSONException e1) {
                Log.e(LOG_TAG, "JSONException " + e1);
                e1.printStackTrace();
            }

        } else {
            Log.e(LOG_TAG, " getUserSharedAps server return null");
            return null;
        }
        hotSpots = hotSpotList;
        return hotSpots;
    }

    /**
     * Builds a hotspot with only the SSID, MAC and occupied name set. It returns the HTTP status,
     * ERROR_JSON or ERROR_IO from addOccupiedNameRequest.
     */
    public int addOccupiedName(String sSid,String mac,String occupiedName){
        HotSpot hotSpot = new HotSpot();
        hotSpot.setSsid(sSid);
        hotSpot.setMac(mac);
        hotSpot.setOccupiedName(occupiedName);
        return addOccupiedNameRequest(hotSpot);
    }
    /**
     * Posts {"user":...,"hotSpot":...} for the stored uid. The reply body is not read; only the
     * status code is returned.
     */
    private int addOccupiedNameRequest(HotSpot hotSpot) {
        int code;
        User user = new User();
        SharedPreferences settings = mContext.getSharedPreferences("Planning", 0);
        String userName = settings.getString(PREF_KEY_UID, "");
        user.setUserName(userName);
        JSONObject jsonUser = toJsonObject(user);
        JSONObject jsonAp = toJsonObject(hotSpot);
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("user", jsonUser);
            jsonObj.put("hotSpot", jsonAp);
            Log.d(LOG_TAG, "addApMessage,jsonObj:" + jsonObj.toString());
                HttpClient httpClient=HttpClientFactory.getHttpClient();
                HttpPost httpPost= createHttpPost(HTTPS_CLOUD_URL+"/linkzone/addOccupiedName.html", jsonObj.toString(), null); //set ENTITY DATA
                Log.d(LOG_TAG, "[addOccupiedName]TRY TO SEND");
                HttpResponse httpResponse=httpClient.execute(httpPost); //execute HTTPPOST request and get RESPONSE
                Log.d(LOG_TAG, "[addOccupiedName]Response getStatusLine = "+String.valueOf(httpResponse.getStatusLine()));
                code = httpResponse.getStatusLine().getStatusCode();
        } catch (JSONException e) {
            e.printStackTrace();
            return ERROR_JSON;
        } catch (IOException e) {
            e.printStackTrace();
            return ERROR_IO;
        }
        return code;
    }
    /**
     * NetworkRecord is used as a carrier: the message text goes into the name, and the visibility
     * flag into the channel.
     */
    public int addApMessage(String sSid,String mac,String message,boolean visible){
        HotSpot hotSpot = new HotSpot();
        hotSpot.setSsid(sSid);
        hotSpot.setMac(mac);
        NetworkRecord networkRecord = new NetworkRecord();
        networkRecord.setName(message);
        // A visible message is sent with channel 1, and a hidden one with channel 2.
        if(visible){
            networkRecord.setChannel(1);
        }else{
            networkRecord.setChannel(2);
        }
        return addApMessageRequest(hotSpot,networkRecord);
    }
    /**
     * Posts the user, hotspot and message as three sibling objects. It returns the raw status,
     * ERROR_JSON or ERROR_IO, and the reply body is not read.
     */
    private int addApMessageRequest(HotSpot hotSpot, NetworkRecord message) {
        int code;
        User user = new User();
        SharedPreferences settings = mContext.getSharedPreferences("Planning", 0);
        String userName = settings.getString(PREF_KEY_UID, "");
        user.setUserName(userName);
        JSONObject jsonUser = toJsonObject(user);
        JSONObject jsonAp = toJsonObject(hotSpot);
        JSONObject jsonMessage = toJsonObject(message);
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("user", jsonUser);
            jsonObj.put("hotSpot", jsonAp);
            jsonObj.put("apMessage", jsonMessage);
            Log.d(LOG_TAG, "addApMessage,jsonObj:" + jsonObj.toString());
                HttpClient httpClient=HttpClientFactory.getHttpClient();
                HttpPost httpPost= createHttpPost(HTTPS_CLOUD_URL+"/linkzone/addApMessage.html", jsonObj.toString(), null); //set ENTITY DATA
                Log.d(LOG_TAG, "[addApMessage]TRY TO SEND");
                HttpResponse httpResponse=httpClient.execute(httpPost); //execute HTTPPOST request and get RESPONSE
                Log.d(LOG_TAG, "[addApMessage]Response getStatusLine = "+String.valueOf(httpResponse.getStatusLine()));
                code = httpResponse.getStatusLine().getStatusCode();
        } catch (JSONException e) {
            e.printStackTrace();
            return ERROR_JSON;
        } catch (IOException e) {
            e.printStackTrace();
            return ERROR_IO;
        }
        return code;
    }

    /**
     * Looks up the messages for one hotspot id. It always returns a Group, which is empty when the
     * server returned nothing.
     */
    public Group queryApMessage(int id){
        HotSpot ap = new HotSpot();
        ap.setIdAp(id);
        return queryApMessageSingle(ap);
    }
    private Group queryApMessageSingle(HotSpot hotSpot){
        List<HotSpot> aps = new ArrayList<HotSpot>();
        aps.add(hotSpot);
        Group result = new Group();
        List<Group> list = queryApMessageList(aps);
        // Only the first group is used; a reply that yields no groups leaves the freshly created
        // empty Group.
        if(list.size()>0){
            result = list.get(0);
        }
        return result;
    }
    /**
     * Posts the hotspots as {"hotSpotList":[...]} and maps each returned element to a Group of
     * NetworkRecords. An I/O or JSON error returns the groups built so far, and an unparseable
     * body returns an empty list.
     */
    private List<Group> queryApMessageList(List<HotSpot> aps){
        JSONObject jsonObj = new JSONObject();
        JSONArray jsonAps =toJsonArray(aps);
        List<Group> result = new ArrayList<Group>();
        try {
            jsonObj.put("hotSpotList", jsonAps);
            Log.d(LOG_TAG, "queryApMessageList,jsonObj:" + jsonObj.toString());
            HttpClient httpClient=HttpClientFactory.getHttpClient();
            HttpPost httpPost= createHttpPost(HTTPS_CLOUD_URL+"/linkzone/queryMessageList.html", jsonObj.toString(), null); //set ENTITY DATA
            Log.d(LOG_TAG, "[queryApMessageList]TRY TO SEND");
            HttpResponse httpResponse=httpClient.execute(httpPost); //execute HTTPPOST request and get RESPONSE
            Log.d(LOG_TAG, "[queryApMessageList]Response getStatusLine = "+String.valueOf(httpResponse.getStatusLine()));
            int code = httpResponse.getStatusLine().getStatusCode();
            Group group;
            NetworkRecord record;
            JSONObject jsonObjRes = new JSONObject();
            // The body is parsed whatever the status code.
            jsonObjRes = parseJsonStream(httpResponse.getEntity().getContent());
            if(jsonObjRes != null){
                JSONArray ja = jsonObjRes.getJSONArray("list");
                Log.v(LOG_TAG, "ja:" + ja.toString());
                for(int i =0;i<ja.length();i++){
                    group = new Group();
                    List<NetworkRecord> records = new ArrayList<NetworkRecord>();
                    JSONObject jo = new JSONObject();
                    jo = (JSONObject) ja.get(i);
                    String ssid = jo.getString("ssid");
                    String mac = jo.getString("mac");
                    JSONArray msgList = jo.getJSONArray("msgList");
                    if(msgList !=null){
                        for(int j =0;j<msgList.length();j++){
                            record = new NetworkRecord();
                            JSONObject jo1 = new JSONObject();
                            jo1 = (JSONObject) msgList.get(j);
                            String message = jo1.getString("message");
                            record.setName(message);
                            int messageType = jo1.getInt("messageType");
                            record.setChannel(messageType);
                            long updateTime = jo1.getLong("updateTime");
                            record.setDuration(updateTime);
                            String user = jo1.getString("user");
                            record.setLabel(user);
                            records.add(record);
                        }
                    }
                    // Group fields are reused: the name holds the MAC and the code holds the SSID.
                    // In each record, the name holds the message, the channel the message type,
                    // the duration the update time, and the label the user.
                    group.setName(mac);
                    group.setCode(ssid);
                    group.setItems(records);
                    result.add(group);
                }
            } else {
                return result;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * java.sql.Date.toString gives yyyy-mm-dd in the default time zone, so two timestamps on the
     * same local day produce the same string.
     */
    private static String formatTimestamp(long timestamp) {
        return (new java.sql.Date(timestamp)).toString();
    }

    /**
     * Sends obj as plain text and returns the server's offline database version and newest
     * timestamp joined by a dash. For example, version 3 with timestamp 1000 gives "3-1000". It
     * returns null on a transport error, an unparseable body, or a reply missing either field.
     */
    public synchronized String getVersionCodeAndNewestUpdateTime(String obj) { // 获取服务端离线数据库最新版本和时间戳版本和更新的数据库时间戳
        String result = null;
        int version;
        long updatetime;
        try {
            Log.d(LOG_TAG, "getDbVersionAndUpdateTime,");
            HttpClient httpClient=HttpClientFactory.getHttpClient();
            // The body is sent as plain text rather than JSON, so obj goes out exactly as given.
            HttpPost httpPost= createHttpPost(HTTPS_CLOUD_URL+"/linkzone/versionAndNewestTimestamp.html", obj, "text/plain;charset=UTF-8"); //set
                                                                                                                 // ENTITY
                                                                                                                 // DATA
            Log.d(LOG_TAG, "[getVersionCodeAndNewestUpdateTime]TRY TO SEND");
            HttpResponse httpResponse=httpClient.execute(httpPost); //execute HTTPPOST request and get RESPONSE
            Log.d(LOG_TAG, "[getVersionCodeAndNewestUpdateTime]Response getStatusLine = "+String.valueOf(httpResponse.getStatusLine()));
            int code = httpResponse.getStatusLine().getStatusCode();
            JSONObject jsonObjRes = parseJsonStream(httpResponse.getEntity().getContent());
            if (jsonObjRes != null) {
                Log.d(LOG_TAG, "getLatestVersionAndNewestTimestamp jo :" + jsonObjRes.toString());
                version = jsonObjRes.getInt("version");
                updatetime = jsonObjRes.getLong("timestamp");
                result = new StringBuffer().append(version).append("-").append(updatetime).toString();
                return result;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Requests an offline database package for "version-updatetype" and unpacks it into the app's
     * files directory. It returns the directory of the last extracted file, or null.
     */
    public synchronized String getOfflineDb(String version, int updatetype) {
        String cachePath = null;
        String obj = null;
        StringBuffer sbobj = new StringBuffer();
        // For example, version "3" with updatetype 1 is sent as the body "3-1".
        sbobj.append(version).append("-").append(updatetype);
        obj = sbobj.toString();
        try {
            Log.d(LOG_TAG, "getOfflineDb,obj = " + obj);
            HttpClient httpClient=HttpClientFactory.getHttpClient();
            HttpPost httpPost= createHttpPost(HTTPS_CLOUD_URL+"/linkzone/getOfflineDb.html", obj, "text/plain;charset=UTF-8"); //set
                                                                                                              // ENTITY
                                                                                                              // DATA
            Log.d(LOG_TAG, "[getOfflineDb]TRY TO SEND");
            HttpResponse httpResponse=httpClient.execute(httpPost); //execute HTTPPOST request and get RESPONSE
            Log.d(LOG_TAG, "[getOfflineDb]Response getStatusLine = "+String.valueOf(httpResponse.getStatusLine()));
            int code = httpResponse.getStatusLine().getStatusCode();
            Log.d(LOG_TAG, "getOfflineDb code = " + code);
            InputStream is = null;
            // Only 201 Created counts as a package; every other status, including 200, returns
            // null without reading the body.
            if (code == HttpsURLConnection.HTTP_CREATED) {
                String cacheFileName = mContext.getFilesDir() + File.separator + "temp.zip";
                is = httpResponse.getEntity().getContent();
                if (is != null) {
                    // The response stream is unzipped directly, with no temporary file; the
                    // cacheFileName path is never opened.
                    cachePath = extractZipFile(is);
                    
                    Log.d(LOG_TAG, "extractZipfile RES = " + cachePath);
                    is.close();
                } else {
                    Log.e(LOG_TAG, "is!=null!");
                }

                Log.d(LOG_TAG, "getOfflineDb file read finish");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cachePath;
    }

    /**
     * Sends "version-updatetime" and returns the hotspots the server lists under "shareAPs",
     * optionally copying the encrypted ones into cachedHotSpots. Unlike queryWifiAround, nothing
     * is saved to the database. It returns null on any failure, including a JSON error part-way
     * through.
     */
    public synchronized List<HotSpot> getUpdatedHotSpots(String version, long updatetime, boolean isAutoCache) {
        String obj = null;
        StringBuffer sbobj = new StringBuffer();
        // For example, version "3" with updatetime 1000 gives the body "3-1000".
        sbobj.append(version).append("-").append(updatetime);
        obj = sbobj.toString();
        Log.v(LOG_TAG, "[getUpdatedHotSpot]");

        List<HotSpot> updatedHotSpots = new ArrayList<HotSpot>();
        HttpClient httpClient=HttpClientFactory.getHttpClient();
        JSONObject jsonObjRes;
        JSONArray ja;
        try {
            HttpPost httpPost= createHttpPost(HTTPS_CLOUD_URL+"/linkzone/updatedHotspot.html", obj, "text/plain;charset=UTF-8"); //set ENTITY DATA
            Log.d(LOG_TAG, "[getUpdatedHotSpot]TRY TO SEND");
            HttpResponse httpResponse=httpClient.execute(httpPost); //execute HTTPPOST request and get RESPONSE
            Log.d(LOG_TAG, "[getUpdatedHotSpot]Response getStatusLine = "+String.valueOf(httpResponse.getStatusLine()));
            int code = httpResponse.getStatusLine().getStatusCode();
            
            if (code == HttpURLConnection.HTTP_OK) {
                jsonObjRes = parseJsonStream(httpResponse.getEntity().getContent());
                ja = new JSONArray();
                if (jsonObjRes != null) {
                    try {
                        Iterator it = jsonObjRes.keys();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            // A reply without "shareAPs" gives an empty list, which still replaces
                            // the cache when isAutoCache is set.
                            if (key.equals("shareAPs")) {
                                ja = jsonObjRes.getJSONArray(key);
                            }

                        }
                        JSONObject jo = new JSONObject();
                        for (int i = 0; i < ja.length(); i++) {
                            jo = (JSONObject) ja.get(i);
                            Log.v(LOG_TAG, "jo = " + jo);
                            HotSpot hotSpot = parseHotSpot(jo);
                            updatedHotSpots.add(hotSpot);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(LOG_TAG, "JSONException,return null");
                        return null;
                    }
                } else {
                    Log.e(LOG_TAG, " jsonObjRes == null,return null");
                    return null;
                }
            } else {
                Log.e(LOG_TAG, " code != 200,return null");
                return null;
            }
        } catch (ClientProtocolException e1) {
            e1.printStackTrace();
            return null;
        } catch (IOException e1) {
            e1.printStackTrace();
            return null;
        }
        if(isAutoCache){
            cacheEncryptedHotSpots(updatedHotSpots);
        }
        return updatedHotSpots;
    }

    /**
     * Streams the URL's body into a private app file of the given name in 1024-byte chunks. Every
     * error is thrown to the caller. The nested finally blocks close the file, then the input,
     * then disconnect, whichever step fails.
     */
    public static void downloadFile(Context context, String fileUrl, String fileName) throws IOException {
        int BUFFER_SIZE = 1024;
        byte[] buffer = new byte[BUFFER_SIZE];
        int len = 0;
        URL url = new URL(fileUrl);
        HttpURLConnection httpURLConnection = (HttpURLConnection) (url.openConnection());
        httpURLConnection.connect();
        try {
            BufferedInputStream bis = new BufferedInputStream(httpURLConnection.getInputStream());
            try {
                // MODE_PRIVATE without MODE_APPEND replaces any existing file of this name.
                FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                try {
                    while ((len = bis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                } finally {
                    fos.close();
                }
            } finally {
                bis.close();
            }
        } finally {
            httpURLConnection.disconnect();
        }
    }
    
  /**
   * Unpacks each zip entry under the app's files directory, creating parent folders as needed. It
   * returns the parent directory of the last file written, or null when the last accepted entry is
   * a directory. For example, entries "db/a.db" then "db/" return null. Entries that would resolve
   * outside the files directory are skipped.
   */
  private String extractZipFile(InputStream is){
        int BUFFER = 256;
        String temp = mContext.getFilesDir().getAbsolutePath();
        File fileOutputFile = null;
        ZipInputStream mZipInputStream;
        try {
            mZipInputStream = new ZipInputStream(is);
            ZipEntry entry;
            byte buffer[] = new byte[BUFFER];
            while ((entry = mZipInputStream.getNextEntry()) != null) {
                FileOutputStream os = null;
                File entryFile = new File(temp + File.separator + entry.getName());
                // The entry name is joined to the base path unchecked, so this canonical-path test
                // is what stops names such as "../x" from writing outside the files directory.
                if (!isInsideDirectory(temp, entryFile)) {
                    Log.e(LOG_TAG, "extractZipfile skip entry outside files dir: " + entry.getName());
                    mZipInputStream.closeEntry();
                    continue;
                }
                fileOutputFile = entryFile;
                
                Log.d(LOG_TAG, "fileOutputFile = " +fileOutputFile.getAbsolutePath());
                if (entry.isDirectory()) {
                    if (!fileOutputFile.exists() && (!fileOutputFile.mkdirs())) {
                        Log.e(LOG_TAG, "extractZipfile error.");
                    }
                    // Directory entries clear fileOutputFile, so a later directory entry wipes out
                    // the return value left by earlier files.
                    fileOutputFile = null;
                } else {
                    File targetDirectory = new File(fileOutputFile.getParent());
                    if (!targetDirectory.exists() && (!targetDirectory.mkdirs())) {
                        Log.e(LOG_TAG, "extractZipfile error.");
                    }
                    os = new FileOutputStream(fileOutputFile);
                    int len = 0;
                    
                    try {
                        // Copies in 256-byte chunks until read returns -1 at the end of the entry.
                        while (-1 !=(len = mZipInputStream.read(buffer))) {
                            os.write(buffer, 0, len);
                        }
                    } catch (IOException e) {
                        mZipInputStream.closeEntry();
                        }
                    if (os != null) {
                        os.close();
                        
                    }
                }
                
                mZipInputStream.closeEntry();
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
                return (fileOutputFile != null) ? fileOutputFile.getAbsoluteFile().getParent() : null;
    }

    /**
     * Compares canonical paths, so symbolic links and ".." are resolved first. The separator
     * suffix is what rejects a sibling sharing the prefix: with base "/data/files",
     * "/data/files2/x" fails while "/data/files/x" passes.
     */
    private static boolean isInsideDirectory(String baseDir, File file) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.equals(base) || target.startsWith(base + File.separator);
    }

    /**
     * GET requests carry only the Accept and connection headers, because they have no body.
     */
    private HttpGet createHttpGet(String url){
     
        HttpGet httpGet = new HttpGet(url);
        httpGet.addHeader("Accept", "application/json");
        httpGet.addHeader("connection", "keep-alive");
        return httpGet;
    }
    
    /**
     * The body is encoded as UTF-8 whatever the content type. A null contentType means JSON;
     * callers that send dash-joined strings pass text/plain.
     */
    private HttpPost createHttpPost(String url,String data,String contentType)  throws UnsupportedEncodingException {
        HttpPost httpPost=new HttpPost(url);
        httpPost.setEntity(new StringEntity(data,"UTF-8"));
        httpPost.addHeader("Accept", "application/json");
        if(contentType==null){
            httpPost.addHeader("Content-Type", "application/json; charset=UTF-8");
        }else{
            httpPost.addHeader("Content-Type", contentType);
        }
      
        httpPost.addHeader("connection", "keep-alive");
        return httpPost;
    }
    
    //获取热点标签
    public synchronized List<HotSpot> getSignForHotSpots(List<HotSpot> mergeList) {
    	// Posts the given hotspots and returns the server's list under "list". A non-200 status
    	// returns an empty list, not null. An unparseable body, a JSON error or a transport error
    	// returns null.
    	List<HotSpot> hotSpots = new ArrayList<HotSpot>();
        int code;
        // A null mergeList makes toJsonArray return null, and the "hotSpotList" key is then left
        // off the request entirely.
        JSONArray jsonAps = toJsonArray(mergeList);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("hotSpotList", jsonAps);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonObjRes;
        Log.v(LOG_TAG, "[getSignForHotspots]");
        HttpClient httpClient=HttpClientFactory.getHttpClient();
        try {
            HttpPost httpPost= createHttpPost(HTTPS_CLOUD_URL+"/linkzone/getSignForHotspots.html", jsonObj.toString(), null); //set ENTITY DATA
            Log.d(LOG_TAG, "[getSignForHotSpot]TRY TO SEND");
            HttpResponse httpResponse=httpClient.execute(httpPost); //execute HTTPPOST request and get RESPONSE
            Log.d(LOG_TAG, "[getSignForHotSpot]Response getStatusLine = "+String.valueOf(httpResponse.getStatusLine()));
            code = httpResponse.getStatusLine().getStatusCode();
                    
            Log.v(LOG_TAG, "CODE = " + code);
            if (code == HttpURLConnection.HTTP_OK) {
                jsonObjRes = parseJsonStream(httpResponse.getEntity().getContent());
                JSONArray ja = new JSONArray();
                if (jsonObjRes != null) {
                    try {
                        Iterator it = jsonObjRes.keys();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            if (key.equals("list")) {
                                ja = jsonObjRes.getJSONArray(key);
                            }

                        }
                        JSONObject jo = new JSONObject();
                        for (int i = 0; i < ja.length(); i++) {
                            jo = (JSONObject) ja.get(i);
                            Log.v(LOG_TAG, "jo = " + jo);
                            HotSpot hotSpot = parseHotSpot(jo);
                            hotSpots.add(hotSpot);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(LOG_TAG, "getSignForHotspots JSONException,return null");
                        return null;
                    }
                } else {
                    Log.e(LOG_TAG, " getSignForHotspots jsonObjRes == null,return null");
                    return null;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "[getSignForHotspots] IOException,return null");
            return null;
        }
        return hotSpots;
    }



    //更新热点标签
    public synchronized boolean updateSignForHotSpot(HotSpot hotSpot) {
        // Posts a single hotspot and returns true only for status 200; the reply body is not read.
        int code;
        // The whole HotSpot goes out through its getters, so every field it holds is sent, not
        // just the sign.
        JSONObject jsonAp = toJsonObject(hotSpot);

        Log.v(LOG_TAG, "[updateSignForHotSpot]");
        HttpClient httpClient=HttpClientFactory.getHttpClient();
        try {
            HttpPost httpPost= createHttpPost(HTTPS_CLOUD_URL+"/linkzone/updateSignForHotSpot.html", jsonAp.toString(), null); //set ENTITY DATA
            Log.d(LOG_TAG, "[updateSignForHotSpot]TRY TO SEND");
            HttpResponse httpResponse=httpClient.execute(httpPost); //execute HTTPPOST request and get RESPONSE
            Log.d(LOG_TAG, "[updateSignForHotSpot]Response getStatusLine = "+String.valueOf(httpResponse.getStatusLine()));
            code = httpResponse.getStatusLine().getStatusCode();
                    
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "[updateSignForHotSpot] IOException,return null");
            return false;
        }
               Log.v(LOG_TAG, "updateSignForHotSpot CODE = " + code);
            if (code == HttpURLConnection.HTTP_OK) {
               return true;
            }
 
        return  false;
    }

    //获取热点备注
    public synchronized List<HotSpot> getRemarkForHotSpots(List<HotSpot> mergeList) {
    	// Fetches remarks for the given hotspots, then upserts the results into the local hotspot
    	// table. The status and failure rules are the same as in getSignForHotSpots, and a non-200
    	// status still reaches the local upsert with an empty list.
    	List<HotSpot> hotSpots = new ArrayList<HotSpot>();
        int code;
        JSONArray jsonAps = toJsonArray(mergeList);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("hotSpotList", jsonAps);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonObjRes;
        Log.v(LOG_TAG, "[getRemarkForHotspots]");
        HttpClient httpClient=HttpClientFactory.getHttpClient();
        try {
            HttpPost httpPost= createHttpPost(HTTPS_CLOUD_URL+"/linkzone/getRemarkForHotspots.html", jsonObj.toString(), null); //set ENTITY DATA
            Log.d(LOG_TAG, "[getRemarkForHotSpot]TRY TO SEND");
            HttpResponse httpResponse=httpClient.execute(httpPost); //execute HTTPPOST request and get RESPONSE
            Log.d(LOG_TAG, "[getRemarkForHotSpot]Response getStatusLine = "+String.valueOf(httpResponse.getStatusLine()));
            code = httpResponse.getStatusLine().getStatusCode();
                    
            Log.v(LOG_TAG, "CODE = " + code);
            if (code == HttpURLConnection.HTTP_OK) {
                jsonObjRes = parseJsonStream(httpResponse.getEntity().getContent());
                JSONArray ja = new JSONArray();
                if (jsonObjRes != null) {
                    try {
                        Iterator it = jsonObjRes.keys();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            if (key.equals("list")) {
                                ja = jsonObjRes.getJSONArray(key);
                            }

                        }
                        JSONObject jo = new JSONObject();
                        for (int i = 0; i < ja.length(); i++) {
                            jo = (JSONObject) ja.get(i);
                            Log.v(LOG_TAG, "jo = " + jo);
                            HotSpot hotSpot = parseHotSpot(jo);
                            hotSpots.add(hotSpot);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(LOG_TAG, "JSONException,return null");
                        return null;
                    }
                } else {
                    Log.e(LOG_TAG, " jsonObjRes == null,return null");
                    return null;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "[updateRemarkForHotSpot] IOException,return null");
            return null;
        }
        // Only the remark, sign and level are updated for rows that already exist; rows not yet in
        // the table are inserted with everything parseHotSpot read.
        updateHotSpotsLocally(hotSpots);
        return hotSpots;
    }

    /**
     * Posts the hotspots and, on status 200 with a parseable body, upserts the echoed ones locally
     * and returns true. Every other outcome returns false, including a non-200 status and any
     * exception.
     */
    public synchronized boolean updateRemarkAndSignForHotSpots(List<HotSpot> mergeList) {
        int code;
        boolean result = false;
        JSONArray jsonAps = toJsonArray(mergeList);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("hotSpotList", jsonAps);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String httpUrl = HTTPS_CLOUD_URL+"/linkzone/updateRemarkAndSignForHotSpots.html";
        Log.v(LOG_TAG, "[updateRemarkAndSignForHotSpotList]");
        HttpClient httpClient=HttpClientFactory.getHttpClient();
        try {
            HttpPost httpPost= createHttpPost(httpUrl, jsonObj.toString(), null); //set ENTITY DATA
            Log.d(LOG_TAG, "[updateRemarkAndSignForHotSpotList]TRY TO SEND:"+jsonObj.toString());
            HttpResponse httpResponse=httpClient.execute(httpPost); //execute HTTPPOST request and get RESPONSE
            Log.d(LOG_TAG, "[updateRemarkAndSignForHotSpotList]Response getStatusLine = "+String.valueOf(httpResponse.getStatusLine()));
            code = httpResponse.getStatusLine().getStatusCode();

            Log.v(LOG_TAG, "updateRemarkAndSignForHotSpotList CODE = " + code);
            if (code == HttpURLConnection.HTTP_OK) {
                JSONObject jsonObjRes = parseJsonStream(httpResponse.getEntity().getContent());
                JSONArray js = new JSONArray();
                HotSpot shareAP;
                String key;
                if (jsonObjRes != null) {
                    Iterator it = jsonObjRes.keys();
                    while (it.hasNext()) {
                        key = (String) it.next();
                        // A reply without "hotSpotList" leaves js empty, so nothing is written
                        // locally but the method still returns true.
                        if (key.equals("hotSpotList")) {
                            js = jsonObjRes.getJSONArray(key);
                        }
                    }
                    ArrayList<HotSpot> spotList = new ArrayList<HotSpot>();
                    Log.v(LOG_TAG, "updateRemarkAndSignForHotSpotList js:" + js);
                    Log.v(LOG_TAG, "updateRemarkAndSignForHotSpotList js.length:" + js.length());
                    for (int i = 0; i < js.length(); i++) {
                        JSONObject joShareAP = (JSONObject) js.get(i);
                        Log.v(LOG_TAG, "joShareAP:" + joShareAP);
                        if (joShareAP != null) {
                            shareAP = new HotSpot();
                            it = joShareAP.keys();

                            // Fields are copied key by key, so a missing field keeps the HotSpot
                            // default instead of aborting the element the way parseHotSpot does.
                            while (it.hasNext()) {
                                key = (String) it.next();
                                if (key.equals("idAp")) {
                                    shareAP.setIdAp(joShareAP.getInt("idAp"));
                                }
                                if (key.equals("mac")) {
                                    shareAP.setMac(joShareAP.getString("mac"));
                                }
                                if (key.equals("ssid")) {
                                    shareAP.setSsid(joShareAP.getString("ssid"));
                                }
                                if (key.equals("sign")) {
                                    shareAP.setSign(joShareAP.getString("sign"));
                                }
                                if (key.equals("remark")) {
                                    shareAP.setRemark(joShareAP.getString("remark"));
                                }
                                if (key.equals("level")) {
                                    shareAP.setLevel(joShareAP.getInt("level"));
                                }
                            }
                            spotList.add(shareAP);

                        }
                    }
                    // Rows are matched by idAp, so an element without "idAp" updates or inserts
                    // against the HotSpot's default id.
                    updateHotSpotsLocally(spotList);
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "[updateRemarkAndSignForHotSpotList] IOException,return null");
        }catch(Exception e){
            e.printStackTrace();
            Log.e(LOG_TAG, "[updateRemarkAndSignForHotSpotList] Exception " + e);
            
        }
        return result;
    }

    //获取热点备注和标签
    public synchronized List<HotSpot> getRemarkAndSignForHotSpots(List<HotSpot> mergeList) {
    	// Fetches remarks and signs, upserts them locally, and posts message 4 with no obj. A
    	// non-200 status still reaches the upsert and the message with an empty list. JSON or
    	// transport failures return null and post nothing.
    	List<HotSpot> hotSpots = new ArrayList<HotSpot>();
        int code;
        JSONArray jsonAps = toJsonArray(mergeList);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("hotSpotList", jsonAps);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonObjRes;
        String httpUrl = HTTPS_CLOUD_URL+"/linkzone/getRemarkAndSignForHotspots.html";
        Log.v(LOG_TAG, "[getRemarkAndSignForHotSpotList]");
        HttpClient httpClient=HttpClientFactory.getHttpClient();
        try {
            HttpPost httpPost= createHttpPost(httpUrl, jsonObj.toString(), null); //set ENTITY DATA
            Log.d(LOG_TAG, "[getRemarkAndSignForHotSpotList]TRY TO SEND:"+httpPost);
            HttpResponse httpResponse=httpClient.execute(httpPost); //execute HTTPPOST request and get RESPONSE
            Log.d(LOG_TAG, "[getRemarkAndSignForHotSpotList]Response getStatusLine = "+String.valueOf(httpResponse.getStatusLine()));
            code = httpResponse.getStatusLine().getStatusCode();
                    
            Log.v(LOG_TAG, "CODE = " + code);
            if (code == HttpURLConnection.HTTP_OK) {
                jsonObjRes = parseJsonStream(httpResponse.getEntity().getContent());
                JSONArray ja = new JSONArray();
                if (jsonObjRes != null) {
                    try {
                        Iterator it = jsonObjRes.keys();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            if (key.equals("list")) {
                                ja = jsonObjRes.getJSONArray(key);
                            }

                        }
                        JSONObject jo = new JSONObject();
                        for (int i = 0; i < ja.length(); i++) {
                            jo = (JSONObject) ja.get(i);
                            Log.v(LOG_TAG, "jo = " + jo);
                            HotSpot hotSpot = parseHotSpot(jo);
                            hotSpots.add(hotSpot);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(LOG_TAG, "JSONException,return null");
                        return null;
                    }
                } else {
                    Log.e(LOG_TAG, " jsonObjRes == null,return null");
                    return null;
                }
            }
            updateHotSpotsLocally(hotSpots);
            // This message has the same code, 4, as the upload result but carries a null obj, so
            // receivers must check obj before using it.
            if(mHandler != null){
                Message msg = new Message();
                msg.what = 4;
                mHandler.sendMessage(msg);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "[getRemarkAndSignForHotSpotList] IOException,return null");
            return null;
        }
        return hotSpots;
    }

    /**
     * Packs the holder's configuration, raw data and handled data beans into three arrays, and
     * hands them to LocationServiceProxy.uploadData. No HTTP call is made here, and the return
     * value is that call's result. A null bean list becomes an empty array.
     */
    public  synchronized boolean uploadDataToServer(BeanHolder beanHolder) {
        Log.v(LOG_TAG, "[uploadDataToServer]");
        JSONArray configList = new JSONArray();
        if (beanHolder.getConfigBeans() != null) {
            for (int i = 0; i < beanHolder.getConfigBeans().size(); i++) {
                JSONObject jo = toJsonObject(beanHolder.getConfigBeans().get(i));
                configList.put(jo);
            }
        }
        
        JSONArray oriDataList= new JSONArray();
        if (beanHolder.getDataBeans() != null) {
            for (int i = 0; i < beanHolder.getDataBeans().size(); i++) {
                JSONObject jo = toJsonObject(beanHolder.getDataBeans().get(i));
                oriDataList.put(jo);
            }
        }
        
        JSONArray handledDataList= new JSONArray();
        if (beanHolder.getHandledDataBeans() != null) {
            for (int i = 0; i < beanHolder.getHandledDataBeans().size(); i++) {
                JSONObject jo = toJsonObject(beanHolder.getHandledDataBeans().get(i));
                handledDataList.put(jo);
            }
        }
        
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("configList",configList);
            jsonObj.put("dataList",oriDataList);
            jsonObj.put("handledDataList",handledDataList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return LocationServiceProxy.uploadData(jsonObj);
    }
    /**
     * Builds the same three-array body as uploadDataToServer, but posts it to the uploadOriData
     * endpoint itself. The return value depends only on the status code being 200. A JSON or
     * number error while reading the reply is caught and does not change it.
     */
    public  synchronized boolean uploadOriData(BeanHolder beanHolder){
        Log.v(LOG_TAG, "[uploadDataToServer]");
        JSONArray configList = new JSONArray();
        if (beanHolder.getConfigBeans() != null) {
            for (int i = 0; i < beanHolder.getConfigBeans().size(); i++) {
                JSONObject jo = toJsonObject(beanHolder.getConfigBeans().get(i));
                configList.put(jo);
            }
        }
        
        JSONArray oriDataList= new JSONArray();
        if (beanHolder.getDataBeans() != null) {
            for (int i = 0; i < beanHolder.getDataBeans().size(); i++) {
                JSONObject jo = toJsonObject(beanHolder.getDataBeans().get(i));
                oriDataList.put(jo);
            }
        }
        
        JSONArray handledDataList= new JSONArray();
        if (beanHolder.getHandledDataBeans() != null) {
            for (int i = 0; i < beanHolder.getHandledDataBeans().size(); i++) {
                JSONObject jo = toJsonObject(beanHolder.getHandledDataBeans().get(i));
                handledDataList.put(jo);
            }
        }
        
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("configList",configList);
            jsonObj.put("dataList",oriDataList);
            jsonObj.put("handledDataList",handledDataList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        Log.v(LOG_TAG, "[uploadDataToServer],"+jsonObj.toString());
        HttpClient httpClient=HttpClientFactory.getHttpClient();
        int code = 0;
        try {
            HttpPost httpPost= createHttpPost(HTTPS_CLOUD_URL+"/linkzone/uploadOriData.html", jsonObj.toString(), null); //set ENTITY DATA
            Log.d(LOG_TAG, "[uploadDataToServer]TRY TO SEND");
            HttpResponse httpResponse=httpClient.execute(httpPost); //execute HTTPPOST request and get RESPONSE
            Log.d(LOG_TAG, "[uploadDataToServer]Response getStatusLine = "+String.valueOf(httpResponse.getStatusLine()));
            code = httpResponse.getStatusLine().getStatusCode();
            if (code == HttpURLConnection.HTTP_OK) {
                JSONObject jo = parseJsonStream(httpResponse.getEntity().getContent());
                if (jo != null) {
                    String result = (String)jo.get("content");
                    int flag = Integer.valueOf(result).intValue();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "[uploadDataToServer] IOException,return null");
            return false;
        } catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
        Log.v(LOG_TAG, "uploadDataToServer CODE = " + code);
        return code == HttpURLConnection.HTTP_OK;
    }

    //获取上传类型
    public  synchronized int getUploadType() {
         // Stays 0 unless a 200 reply carries a numeric string under "content". For example,
         // "content":"2" returns 2, while a transport, JSON or number error returns 0.
         int type = 0;
        Log.v(LOG_TAG, "[getUploadType]");
        HttpClient httpClient=HttpClientFactory.getHttpClient();
        int code = 0;
        try {
            HttpGet httpGet=createHttpGet(HTTPS_CLOUD_URL+"/linkzone/getUploadType.html");
            Log.d(LOG_TAG, "[getUploadType]TRY TO SEND");
            HttpResponse httpResponse=httpClient.execute(httpGet); //execute HTTPGET request and get RESPONSE
            Log.d(LOG_TAG, "[getUploadType]Response getStatusLine = "+String.valueOf(httpResponse.getStatusLine()));
            code = httpResponse.getStatusLine().getStatusCode();
            if (code == HttpURLConnection.HTTP_OK) {
                JSONObject jo = parseJsonStream(httpResponse.getEntity().getContent());
                
       
                if (jo != null) {
                    String result = (String)jo.get("content");
                    type = Integer.valueOf(result).intValue();
                }
                
               
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "[getUploadType] IOException,return null");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
			e.printStackTrace();
		}
        Log.v(LOG_TAG, "getUploadType CODE = "  + code+", uploadType = " + type);
        return type;
    }


    /**
     * Collects the non-empty SSIDs of the given hotspots into an IN clause and reads the matching
     * rows from the shared-hotspots table. The rows are turned into user and hotspot pairs held in
     * a local bundle. With no usable SSID, the table is not queried.
     */
    private void initHotSpotInfoFromDB(List<HotSpot> scanResult) {
        Log.i(LOG_TAG, "initHotSpotInfoFromDB");
        StringBuilder selection = new StringBuilder();
        for(HotSpot scanner:scanResult){
            Log.i(LOG_TAG, "ScanResult ssid:" + scanner.getSsid());
            if(scanner.getSsid() == null || scanner.getSsid().length() == 0){
                continue;
            }
            if(selection.length() != 0){
                selection.append(',');
            }
            // Each SSID is wrapped in single quotes exactly as stored. For example, "A" and "B"
            // give "'A','B'", which becomes the selection "ssid IN('A','B')".
            selection.append('\'');
            selection.append(scanner.getSsid());
            selection.append('\'');
        }
        if(selection.length() != 0){
            Log.i(LOG_TAG, "selection :" + selection.toString());
            ContentResolver cr = mContext.getContentResolver();
            Cursor cursor = cr.query(ShareHotSpotsTable.CONTENT_URI, ShareHotSpotsTable.PROJECTION, "ssid IN("+selection.toString()+")", null, null);
            
            if(cursor == null){
                Log.i(LOG_TAG, "cursor == null");
            }else{
                try {
                    // The early return on an empty cursor still runs the finally block, so the
                    // cursor is closed on every path.
                    if(!cursor.moveToFirst()){
                        Log.i(LOG_TAG, "cursor.moveToFirst() false cursor size:"+cursor.getCount());
                        return;
                    }
                    Log.i(LOG_TAG, "initHotSpotInfoFromDB cursor size:"+cursor.getCount());
                    HotSpotBundle list = new HotSpotBundle();
                    List<UserHotSpot> userAndApList = new ArrayList<UserHotSpot>();
                    // moveToFirst already advanced the cursor, so it is rewound to before the
                    // first row; otherwise the moveToNext loop would skip row 0.
                    cursor.moveToPosition(-1);
                    while (cursor.moveToNext()){
                        UserHotSpot userAndAp = new UserHotSpot();
                        User user = new User();
                        HotSpot shareAP = new HotSpot();
                        // Columns are read by fixed index into ShareHotSpotsTable.PROJECTION, so
                        // changing that projection's order changes which values land in these
                        // setters.
                        shareAP.setSsid(cursor.getString(2));
                        shareAP.setMac(cursor.getString(9));
                        shareAP.setSign(cursor.getString(14));
                        shareAP.setRemark(cursor.getString(13));
                        userAndAp.setSpot(shareAP);
                        user.setIdUser(cursor.getInt(16));
                        user.setUserName(cursor.getString(17));
                        userAndAp.setUser(user);
                        userAndApList.add(userAndAp);
                        Log.i(LOG_TAG, "ssid:"+shareAP.getSsid()+" userName:"+user.getUserName());
                    }
                    list.setSpots(userAndApList);
                    list.setCount(userAndApList.size());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally{
                    cursor.close();
                }
            }
        }
        
    }
    /**
     * Linear search that returns the first hotspot whose SSID equals the given one. It returns
     * null for a null ssid or when nothing matches.
     */
    private HotSpot findHotSpotBySsid(List<HotSpot> scanResult, String ssid){
        if(ssid != null){
            for(HotSpot scanner:scanResult){
                if(ssid.equals(scanner.getSsid())){
                    return scanner;
                }
            }
        }
        return null;
    }
}
