/*
 * Records app launches. onAppLaunch compares the current timestamp with the last one kept under
 * "ITL". When at least the comm Config.cacheTimeout has passed, it derives the launch count from
 * the stored launch record, saves the new timestamp, and sends count, market, app version and did
 * through MetricReporter. It relies on MetricReporter.init and PayloadSender attach having run,
 * since send uses their contexts.
 */
package com.talletia.statistics.sdk.payload;

import android.content.Context;
import android.content.SharedPreferences;

import com.talletia.statistics.sdk.Config;
import com.talletia.statistics.sdk.comm.EventType;
import com.talletia.statistics.sdk.metric.MetricReporter;
import com.talletia.statistics.sdk.util.AccountUtils;
import com.talletia.statistics.sdk.util.DesCipher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchCounter {
  private static Context appContext = null;

  /**
   * Reads count from the first preference key containing the given text and deletes every later
   * match. The first key is deleted too, but only if it fails to parse as JSON with a count. A
   * failed decrypt leaves the raw string to be parsed. Returns 0 when nothing matches, so a first
   * launch reports count 1.
   */
  private static int countMatching(String key) {
    boolean ok = false;
    int count = 0;

    for(String pkey : prefs().getAll().keySet()) {
      if (pkey.contains(key)) {
        if (!ok) {
          String record = prefs().getString(pkey, "");
          DesCipher descipher = new DesCipher("CIPHER_KEY_PLACEHOLDER");
          try {
            record = descipher.decrypt(record);
          }  catch (Exception e) {
            e.printStackTrace();
          }
          try {
            JSONObject obj = new JSONObject(record);
            count = Integer.parseInt(obj.getString("count"));
            ok = true;
          }  catch (JSONException e) {
            e.printStackTrace();
            prefs().edit().remove(pkey).commit();
            ok = true;
          }
        } else {
          prefs().edit().remove(pkey).commit();
        }
      }
    }
    return count;
  }

  private static SharedPreferences prefs() {
    return appContext.getSharedPreferences("STATISTICS", Context.MODE_PRIVATE);
  }

  public static void onAppLaunch(Context appContext) {
    initContext(appContext);
    // Without a stored ITL the last launch reads as 0, so the difference is the whole current
    // timestamp.
    long lastlaunch = prefs().getLong("ITL", 0L);
    long nowInSeconds = Integer.valueOf(AccountUtils.currentTimestamp()).intValue();
    long duration = nowInSeconds - lastlaunch;

    // Launches within cacheTimeout of the last recorded one are skipped
    if (duration >= com.talletia.statistics.sdk.comm.Config.cacheTimeout) {
      int count = countMatching("launch") + 1;
      prefs().edit().putLong("ITL", nowInSeconds).commit();

      Map<String, String> customizedFields = new HashMap<String, String>();
      customizedFields.put("count", count + "");
      customizedFields.put("market", Config.marketChannel);
      customizedFields.put("app_version", Config.versionCode);
      customizedFields.put("did", Config.imei);

      MetricReporter.send(customizedFields, EventType.LAUNCH);
    }
  }

  /**
   * Keeps the first application context; later calls leave it unchanged.
   */
  private static void initContext(Context appContext) {
    if (LaunchCounter.appContext == null) {
      LaunchCounter.appContext = appContext.getApplicationContext();
    }
  }
}
