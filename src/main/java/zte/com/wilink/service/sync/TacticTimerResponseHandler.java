/*
 * Parses the server's timer reply. Each object in its "list" array becomes a TacticTimer that is
 * appended to the element's serverTimers list.
 */
package zte.com.wilink.service.sync;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TacticTimerResponseHandler implements SyncHelper.ResponseCallback {
    final TacticTimerSyncElement element;

    TacticTimerResponseHandler(TacticTimerSyncElement ele) {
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
                Log.d("TacticTimerSyncElement", "get jason list failed");
                return;
            }

            Log.d("TacticTimerSyncElement", "ja:" + ja.toString());
            // A JSONException ends the loop, and the timers parsed before it are kept.
            for (int i = 0; i < ja.length(); i++) {
                tmpJo = (JSONObject) ja.get(i);
                Log.v("TacticTimerSyncElement", "jo:" + tmpJo.toString());
                // A new builder for each entry gives each entry its own TacticTimer, because a
                // builder always returns the same object.
                TacticTimer.TacticTimerBuilder timerBuilder = new TacticTimer.TacticTimerBuilder();
                TacticTimer r = timerBuilder.fromJson(tmpJo);
                element.serverTimers.add(r);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
