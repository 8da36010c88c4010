/*
 * Parses the server's location reply. Each object in its "list" array becomes a TacticLocation
 * that is appended to the element's serverLocations, which the sync element reads later.
 */
package zte.com.wilink.service.sync;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TacticLocationResponseHandler implements SyncHelper.ResponseCallback {
    final TacticLocationSyncElement element;

    TacticLocationResponseHandler(TacticLocationSyncElement ele) {
        element = ele;
    }

    @Override
    public void onResponse(JSONObject jo) {
        // A null reply adds nothing, so hasServerData stays false and the engine skips the merge.
        if (jo == null) return;
        JSONArray ja = null;
        try {
            ja = jo.getJSONArray("list");
            JSONObject tmpJo;
            if (ja == null) {
                Log.d("TacticLocationSyncElement", "get jason list failed");
                return;
            }

            Log.d("TacticLocationSyncElement", "ja:" + ja.toString());
            // A JSONException ends the loop, and the entries parsed before it stay in the list.
            for (int i = 0; i < ja.length(); i++) {
                tmpJo = (JSONObject) ja.get(i);
                Log.v("TacticLocationSyncElement", "jo:" + tmpJo.toString());
                TacticLocation.TacticLocationBuilder builder = new TacticLocation.TacticLocationBuilder();
                TacticLocation location = builder.fromJson(tmpJo);
                element.serverLocations.add(location);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
