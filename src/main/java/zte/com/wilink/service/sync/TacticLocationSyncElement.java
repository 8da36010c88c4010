/*
 * Syncs location tactics between the server and local storage. The engine calls reset and
 * fetchFromServer; when rows came back it then calls buildLocalAddedList, deleteStaleLocal and
 * insertServerData; last it calls collectLocalData and uploadLocalData. The response handler fills
 * serverLocations. The added list holds the server rows that are neither stored locally nor
 * recorded as deleted, and the delete drops local rows that match no server row. The upload list
 * is rebuilt from local storage after the merge.
 */
package zte.com.wilink.service.sync;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import zte.com.wilink.db.DeletedLocationContract;
import zte.com.wilink.db.LocationSql;
import zte.com.wilink.location.LocationBean;
import zte.com.wilink.location.TimePlanData;

public class TacticLocationSyncElement implements SyncElement {
    private static final String TAG = "TacticLocationSyncElement";
    private Context context;
    private static final String GET_PATH = "/linkzone/getTacticLocation.html";
    private static final String POST_PATH = "/linkzone/postTacticLocation.html";
    /**
     * Package-visible so that TacticLocationResponseHandler can append the rows it parses.
     */
    ArrayList<TacticLocation> serverLocations = new ArrayList<>();
    private ArrayList<TacticLocation> localAddedLocations = new ArrayList<>();
    private ArrayList<JSONObject> uploadList = new ArrayList<>();
    private SyncHelper.ResponseCallback responseHandler = new TacticLocationResponseHandler(this);

    public TacticLocationSyncElement(Context applicationContext) {
        context = applicationContext;
    }

    @Override
    public void reset() {
        serverLocations.clear();
        localAddedLocations.clear();
        uploadList.clear();
    }

    @Override
    public boolean fetchFromServer() {
        // The result is whatever requestUserList returns, and a false result makes the engine skip
        // this element.
        return SyncHelper.requestUserList(SyncHelper.BASE_URL + GET_PATH, context, responseHandler);
    }

    @Override
    public boolean hasServerData() {
        return serverLocations.size() > 0;
    }

    @Override
    public void prepare() {

    }

    @Override
    public void buildLocalAddedList() {
        Log.d(TAG, "buildLocalAddedData " + serverLocations.size());
        for (TacticLocation location : serverLocations) {
            // A server row is added only if no local row shares its ssid and mac and no deleted
            // row does either. For example, a location that has an entry in the deleted table is
            // not restored from the server.
            if (!existsInLocalStorage(location) && !isInDeletedStorage(location)) {
                localAddedLocations.add(location);
            }
        }
    }

    private boolean existsInLocalStorage(TacticLocation location) {
        // Only ssid and mac are set on the probe bean, so lac and the name do not affect the
        // match. Any non-null result counts as present.
        LocationBean bean = new LocationBean();
        bean.ssidName = location.ssid;
        bean.mac = location.mac;
        LocationBean lb = LocationSql.findLocation(bean, context.getContentResolver());
        if (lb != null)
            return true;
        return false;
    }

    private boolean isInDeletedStorage(TacticLocation location) {
        boolean found = false;
        Uri CONTENT_URI = DeletedLocationContract.CONTENT_URI;
        String[] projections = new String[]{"_id"};
        String where = "ssid=? AND mac=?";
        String[] args = new String[2];
        args[0] = location.ssid;
        args[1] = location.mac;
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, projections, where, args, null);
        // When there is no cursor, the location counts as not deleted.
        if (cursor == null) {
            return found;
        }
        int count = cursor.getCount();
        if (count > 0) {
            Log.d(TAG, "isInLocalDeletedLocationStorage " + count);
            found = true;
        }
        cursor.close();
        return found;
    }


    @Override
    public void collectLocalData() {
        // Emits one object for each pair of location and time plan, with the plan name in lac and
        // its endTime narrowed to int in lacIndex. Example: a location with two plans gives two
        // objects, and one with no plans gives none.
        ArrayList<LocationBean> localLocations = LocationSql.getUserLocations(context.getContentResolver());
        for (LocationBean lb : localLocations) {
            for (TimePlanData tpd : lb.timePlans) {
                JSONObject r = new TacticLocation.TacticLocationBuilder()
                        .setLocName(lb.locationName)
                        .setSsid(lb.ssidName)
                        .setMac(lb.mac)
                        .setLac(tpd.name)
                        .setLacIndex((int) tpd.endTime)
                        .toJson();
                uploadList.add(r);
            }
        }
    }

    @Override
    public void deleteStaleLocal() {
        Uri CONTENT_URI = LocationSql.contentUri;
        CONTENT_URI = CONTENT_URI.buildUpon().
                appendQueryParameter("deletedCompletely", "true").
                appendQueryParameter("do_not_notify", "false").
                build();
        String deleteSelection = null;
        String[] deleteSelectionArgs = null;
        // with server data, delete local rows matching no server row in ssid, mac and lac; without, delete all
        if (serverLocations.size() > 0) {
            StringBuilder sbLocations = new StringBuilder();
            for (TacticLocation lb : serverLocations) {
                sbLocations.append("(ssid='").append(escapeQuotes(lb.ssid))
                        .append("' and mac='").append(escapeQuotes(lb.mac))
                        .append("' and lac='").append(escapeQuotes(lb.lac)).append("') or ");
            }
            // Drops the trailing " or ". The list is non-empty in this branch, so there is always
            // one to drop. The three columns are tested together. For example, server rows (A,m1)
            // and (B,m2) do not keep a local row (A,m2).
            deleteSelection = "not (" + sbLocations.substring(0, sbLocations.length() - 4) + ")";
        }
        // Selection args stay null because the values are written into the selection text itself.
        context.getContentResolver().delete(CONTENT_URI, deleteSelection, deleteSelectionArgs);
    }

    /**
     * Doubles each single quote so that a value stays inside its SQL literal, for example Bob's
     * becomes Bob''s. A null stays null, and StringBuilder appends it as the text null.
     */
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public void insertServerData() {
        Log.d(TAG, "mLocalAddedLocationGroup: " + localAddedLocations.size());
        for (TacticLocation lb : localAddedLocations) {
            LocationBean bean = new LocationBean();
            bean.locationName = lb.locName;
            bean.ssidName = lb.ssid;
            bean.mac = lb.mac;
            bean.lac = lb.lac;
            bean.lacIndex = lb.lacIndex;
            // Both extra lac fields are stored as empty strings for rows that come from the
            // server.
            bean.lac1 = "";
            bean.lac2 = "";
            LocationSql.addLocation(bean, context.getContentResolver());
        }
    }

    @Override
    public void uploadLocalData() {
        // Nothing is sent when no local data was collected, and the return code is only logged.
        if (uploadList.size() > 0) {
            JSONArray jsonArray = SyncHelper.toJsonArray(uploadList);
            int ret = SyncHelper.uploadList(SyncHelper.BASE_URL + POST_PATH, context, jsonArray);
            Log.d(TAG, "uploadUserArrayDataFromServer return code: " + ret);
        }
    }
}
