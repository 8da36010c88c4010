// Stand-in for the LinkZone server (placeholder host server.example): a small HTTP server on loopback answering the /linkzone/ endpoints LinkZoneServerInterface calls.
package zte.com.wilink.wifi.serverInterface;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Keeps what it is sent: shared hotspots (with their owner), users, signs, remarks, messages,
 * uploads; later queries answer from that. start() listens on an ephemeral loopback port and
 * points LinkZoneServerInterface at it. Sign-in (user/login) just records the user.
 */
public class LinkZoneServerReplacement {
    private static final String[] STRING_FIELDS = { "mac", "ssid", "password", "name", "address",
            "coverageArea", "country", "province", "city", "district", "hotSpotType", "laccid",
            "broadcast", "occupiedName" };
    private static final String[] INT_FIELDS = { "encryptionType", "operator", "createType", "level" };

    private HttpServer server;
    private final List<JSONObject> hotSpots = new ArrayList<JSONObject>();
    private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
    private final Map<Integer, JSONArray> messages = new HashMap<Integer, JSONArray>();
    private final Map<String, List<String>> received = new HashMap<String, List<String>>();
    private int nextId = 1;
    private int offlineVersion = 0;
    private long offlineTimestamp = 0;
    private byte[] offlineDb;
    private String uploadType = "0";

    /** Starts on an ephemeral loopback port and sets the client's URLs to it; returns the base URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/linkzone/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, e.toString().getBytes("UTF-8"));
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        LinkZoneServerInterface.HTTPS_CLOUD_URL = url;
        LinkZoneServerInterface.HTTP_CLOUD_URL = url;
        return url;
    }

    public void stop() {
        server.stop(0);
    }

    /** Bodies received on a path such as "shareAP", oldest first. */
    public synchronized List<String> received(String endpoint) {
        List<String> list = received.get(endpoint);
        return list == null ? new ArrayList<String>() : list;
    }

    /** Publishes an offline database file (as the server's operator would): served zipped. */
    public synchronized void publishOfflineDb(int version, long timestamp, String fileName, byte[] content)
            throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry(fileName));
        zip.write(content);
        zip.closeEntry();
        zip.close();
        offlineVersion = version;
        offlineTimestamp = timestamp;
        offlineDb = bytes.toByteArray();
    }

    public synchronized void setUploadType(int type) {
        uploadType = String.valueOf(type);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring("/linkzone/".length()).replace(".html", "");
        String body = read(exchange.getRequestBody());
        List<String> list = received.get(endpoint);
        if (list == null) {
            list = new ArrayList<String>();
            received.put(endpoint, list);
        }
        list.add(body);

        if (endpoint.startsWith("user/queryWifi/")) {
            String[] p = endpoint.substring("user/queryWifi/".length()).split("/");
            double x = Double.parseDouble(p[0]), y = Double.parseDouble(p[1]), d = Double.parseDouble(p[2]);
            JSONArray around = new JSONArray();
            for (JSONObject ap : hotSpots) {
                if (ap.optBoolean("shared") && Math.abs(ap.getDouble("locationX") - x) <= d
                        && Math.abs(ap.getDouble("locationY") - y) <= d) {
                    around.put(ap);
                }
            }
            json(exchange, 200, new JSONObject().put("shareAPs", around));
            return;
        }
        switch (endpoint) {
            case "user/login": {
                JSONObject user = new JSONObject(body);
                JSONObject known = users.get(user.optString("userName"));
                user.put("idUser", known != null ? known.getInt("idUser") : users.size() + 1);
                users.put(user.optString("userName"), user);
                json(exchange, 200, user);
                return;
            }
            case "shareAP": {
                JSONObject request = new JSONObject(body);
                String userName = request.getJSONObject("user").optString("userName");
                JSONObject sent = request.getJSONObject("hotSpot");
                JSONObject ap = find(sent.optString("mac"), sent.optString("ssid"));
                if (ap != null && ap.optBoolean("shared") && !userName.equals(ap.optString("owner"))) {
                    json(exchange, 403, new JSONObject().put("content", "shared by another user"));
                    return;
                }
                ap = record(sent);
                ap.put("shared", true);
                ap.put("owner", userName);
                json(exchange, 200, new JSONObject().put("idAp", ap.getInt("idAp")));
                return;
            }
            case "unShareAP": {
                JSONObject request = new JSONObject(body);
                String userName = request.getJSONObject("user").optString("userName");
                JSONObject sent = request.getJSONObject("hotSpot");
                JSONObject ap = find(sent.optString("mac"), sent.optString("ssid"));
                if (ap == null || !ap.optBoolean("shared")) {
                    json(exchange, 404, new JSONObject().put("content", "not shared"));
                } else if (!userName.equals(ap.optString("owner"))) {
                    json(exchange, 403, new JSONObject().put("content", "shared by another user"));
                } else {
                    ap.put("shared", false);
                    ap.put("password", "");
                    json(exchange, 200, new JSONObject().put("idAp", ap.getInt("idAp")));
                }
                return;
            }
            case "getUserSharedAps": {
                String userName = new JSONObject(body).optString("userName");
                JSONArray mine = new JSONArray();
                for (JSONObject ap : hotSpots) {
                    if (ap.optBoolean("shared") && userName.equals(ap.optString("owner"))) {
                        mine.put(ap);
                    }
                }
                send(exchange, 200, mine.toString().getBytes("UTF-8"));
                return;
            }
            case "localAPList": {
                JSONArray found = new JSONArray();
                for (JSONObject sent : list(body)) {
                    JSONObject ap = find(sent.optString("mac"), sent.optString("ssid"));
                    if (ap != null && ap.optBoolean("shared")) {
                        JSONObject owner = users.get(ap.optString("owner"));
                        JSONObject user = new JSONObject().put("userName", ap.optString("owner"))
                                .put("idUser", owner != null ? owner.optInt("idUser") : 0);
                        found.put(new JSONObject().put("user", user).put("hotSpot", ap));
                    }
                }
                json(exchange, 200, new JSONObject().put("count", found.length()).put("userAndHotSpotList", found));
                return;
            }
            case "localConfigList": {
                JSONArray found = new JSONArray();
                for (JSONObject sent : list(body)) {
                    for (JSONObject ap : hotSpots) {
                        if (ap.optBoolean("shared") && ap.optString("ssid").equals(sent.optString("ssid"))
                                && ap.optInt("encryptionType") == sent.optInt("encryptionType")) {
                            found.put(ap);
                        }
                    }
                }
                send(exchange, 200, found.toString().getBytes("UTF-8"));
                return;
            }
            case "addOccupiedName": {
                JSONObject sent = new JSONObject(body).getJSONObject("hotSpot");
                JSONObject ap = find(sent.optString("mac"), sent.optString("ssid"));
                if (ap == null) {
                    json(exchange, 404, new JSONObject());
                } else {
                    ap.put("occupiedName", sent.optString("occupiedName"));
                    json(exchange, 200, new JSONObject().put("idAp", ap.getInt("idAp")));
                }
                return;
            }
            case "addApMessage": {
                JSONObject request = new JSONObject(body);
                JSONObject ap = record(request.getJSONObject("hotSpot"));
                JSONObject message = request.getJSONObject("apMessage");
                JSONArray msgList = messages.get(ap.getInt("idAp"));
                if (msgList == null) {
                    msgList = new JSONArray();
                    messages.put(ap.getInt("idAp"), msgList);
                }
                msgList.put(new JSONObject().put("message", message.optString("name"))
                        .put("messageType", message.optInt("channel"))
                        .put("updateTime", System.currentTimeMillis())
                        .put("user", request.getJSONObject("user").optString("userName")));
                json(exchange, 200, new JSONObject().put("idAp", ap.getInt("idAp")));
                return;
            }
            case "queryMessageList": {
                JSONArray groups = new JSONArray();
                for (JSONObject sent : list(body)) {
                    for (JSONObject ap : hotSpots) {
                        if (ap.getInt("idAp") == sent.optInt("idAp")) {
                            JSONArray msgList = messages.get(ap.getInt("idAp"));
                            groups.put(new JSONObject().put("ssid", ap.optString("ssid")).put("mac", ap.optString("mac"))
                                    .put("msgList", msgList != null ? msgList : new JSONArray()));
                        }
                    }
                }
                send(exchange, 200, groups.toString().getBytes("UTF-8"));
                return;
            }
            case "versionAndNewestTimestamp":
                json(exchange, 200, new JSONObject().put("version", offlineVersion).put("timestamp", offlineTimestamp));
                return;
            case "getOfflineDb":
                if (offlineDb == null) {
                    json(exchange, 404, new JSONObject());
                } else {
                    send(exchange, 201, offlineDb);
                }
                return;
            case "updatedHotspot": {
                long since = Long.parseLong(body.trim().substring(body.trim().lastIndexOf('-') + 1));
                JSONArray updated = new JSONArray();
                for (JSONObject ap : hotSpots) {
                    if (ap.optBoolean("shared") && ap.getLong("updateTime") > since) {
                        updated.put(ap);
                    }
                }
                json(exchange, 200, new JSONObject().put("shareAPs", updated));
                return;
            }
            case "updateSignForHotSpot":
                vote(new JSONObject(body));
                json(exchange, 200, new JSONObject());
                return;
            case "updateRemarkAndSignForHotSpots": {
                JSONArray result = new JSONArray();
                for (JSONObject sent : list(body)) {
                    result.put(vote(sent));
                }
                json(exchange, 200, new JSONObject().put("hotSpotList", result));
                return;
            }
            case "getSignForHotspots":
            case "getRemarkForHotspots":
            case "getRemarkAndSignForHotspots": {
                JSONArray found = new JSONArray();
                for (JSONObject sent : list(body)) {
                    JSONObject ap = find(sent.optString("mac"), sent.optString("ssid"));
                    if (ap != null) {
                        found.put(ap);
                    }
                }
                json(exchange, 200, new JSONObject().put("list", found));
                return;
            }
            case "uploadOriData":
                json(exchange, 200, new JSONObject().put("content", "1"));
                return;
            case "getUploadType":
                json(exchange, 200, new JSONObject().put("content", uploadType));
                return;
            default:
                json(exchange, 404, new JSONObject());
        }
    }

    /** Adds the sign ("a,b,c,d") and remark ("good,bad") counts sent to the hotspot's totals. */
    private JSONObject vote(JSONObject sent) throws JSONException {
        JSONObject ap = record(new JSONObject().put("mac", sent.optString("mac")).put("ssid", sent.optString("ssid")));
        if (sent.has("sign")) {
            ap.put("sign", add(ap.optString("sign"), sent.optString("sign"), 4));
        }
        if (sent.has("remark")) {
            ap.put("remark", add(ap.optString("remark"), sent.optString("remark"), 2));
        }
        return ap;
    }

    private static String add(String total, String vote, int size) {
        String[] a = total.split(",");
        String[] b = vote.split(",");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            int sum = Math.max(0, number(a, i)) + Math.max(0, number(b, i));
            sb.append(i == 0 ? "" : ",").append(sum);
        }
        return sb.toString();
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JSONObject find(String mac, String ssid) {
        for (JSONObject ap : hotSpots) {
            if (ap.optString("mac").equalsIgnoreCase(mac) && ap.optString("ssid").equals(ssid)) {
                return ap;
            }
        }
        return null;
    }

    /** The stored hotspot for the sent one's mac and ssid, created if new, with the sent fields copied in. */
    private JSONObject record(JSONObject sent) throws JSONException {
        JSONObject ap = find(sent.optString("mac"), sent.optString("ssid"));
        if (ap == null) {
            ap = new JSONObject().put("idAp", nextId++).put("shared", false).put("sign", "0,0,0,0")
                    .put("remark", "0,0").put("locationX", 0.0).put("locationY", 0.0);
            for (String f : STRING_FIELDS) {
                ap.put(f, "");
            }
            for (String f : INT_FIELDS) {
                ap.put(f, 0);
            }
            hotSpots.add(ap);
        }
        for (String f : STRING_FIELDS) {
            if (sent.has(f) && !sent.isNull(f)) {
                ap.put(f, sent.get(f).toString());
            }
        }
        for (String f : INT_FIELDS) {
            if (sent.has(f)) {
                ap.put(f, sent.optInt(f));
            }
        }
        if (sent.has("locationX")) {
            ap.put("locationX", sent.optDouble("locationX"));
            ap.put("locationY", sent.optDouble("locationY"));
        }
        ap.put("updateTime", System.currentTimeMillis());
        return ap;
    }

    private static List<JSONObject> list(String body) throws JSONException {
        List<JSONObject> result = new ArrayList<JSONObject>();
        JSONArray array = new JSONObject(body).optJSONArray("hotSpotList");
        for (int i = 0; array != null && i < array.length(); i++) {
            result.add(array.getJSONObject(i));
        }
        return result;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void json(HttpExchange exchange, int code, JSONObject body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        send(exchange, code, body.toString().getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
