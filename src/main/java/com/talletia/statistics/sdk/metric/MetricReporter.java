/*
 * Turns a map of string fields into a metric payload and queues it on the shared PayloadSender.
 * init must run first, because send reads its Context's "STATISTICS" preferences for the metrics
 * switch and the stored launch record. send merges the record's times list with the current
 * timestamp, keeps count and times in step and caps both at Config.retryCount, then copies every
 * map entry into the payload.
 */
package com.talletia.statistics.sdk.metric;

import android.content.Context;
import android.content.SharedPreferences;

import com.talletia.statistics.sdk.comm.Config;
import com.talletia.statistics.sdk.comm.EventType;
import com.talletia.statistics.sdk.payload.PayloadSender;
import com.talletia.statistics.sdk.util.AccountUtils;
import com.talletia.statistics.sdk.util.DesCipher;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class MetricReporter {
  private static Context appContext = null;

  /**
   * Returns the current timestamp and resets count to "1" only if the map already holds that key;
   * a null map is tolerated here.
   */
  private static String resetCountAndGetTime(Map map) {
    String time = AccountUtils.currentTimestamp();
    if (map != null && map.containsKey("count")) {
      map.remove("count");
      map.put("count", "1");
    }
    return time;
  }

  /**
   * Once count exceeds retryCount, drops count - retryCount + 1 leading ";"-separated entries.
   * With retryCount 3, count 5 and "t1;t2;t3;t4;t5;t6", three passes leave "t4;t5;t6", and the
   * map's count becomes "3". A string without ";" comes back unchanged, since indexOf gives -1 and
   * substring(0) keeps it all.
   */
  private static String trimTimes(Map map, String times, int count) {
    if (count > Config.retryCount) {
      for (int m = 0; m <= count - Config.retryCount; m++) {
        times = times.substring(times.indexOf(";") + 1);
      }

      String trimed = Integer.toString(Config.retryCount);
      if (map.containsKey("count")) {
        map.remove("count");
        map.put("count", trimed);
      }
    }
    return times;
  }

  public static void init(Context appContext) {
    MetricReporter.appContext = appContext;
  }

  public static void send(Map map, EventType eventType) {
    SharedPreferences prefs = appContext.getSharedPreferences("STATISTICS", Context.MODE_PRIVATE);
    if (prefs.getBoolean("appConfiguration.metrics_enabled", true)) {
      MetricPayload metricPayload = new MetricPayload(eventType);
      String time = "";
      String record = "";
      Set<String> prefKeys = prefs.getAll().keySet();
      boolean launchEventExist = false;

      // Only the first key containing "launch" is read and then removed, whatever its prefix, so a
      // payload-launch-... key written by PayloadSender.enqueue also matches.
      for (String key : prefKeys) {
        if (key.contains("launch")) {
          launchEventExist = true;
          if (launchEventExist) {
            record = prefs.getString(key, "");
            prefs.edit().remove(key).commit();
            break;
          }
        }
      }

      if (launchEventExist) {
        try {
          DesCipher descipher = new DesCipher("CIPHER_KEY_PLACEHOLDER");
          record = descipher.decrypt(record);
          JSONObject obj = new JSONObject(record);
          // The record must decrypt to JSON with string fields count and times, as MetricPayload
          // writes them. Any failure here falls back to a single fresh timestamp with count reset
          // to "1".
          int count = Integer.parseInt(obj.getString("count"));
          String rtimes = obj.getString("times");
          int rcount = AccountUtils.countChar(rtimes, ";") + 1;
          time = rtimes + ";" + AccountUtils.currentTimestamp();

          // reset the count when it disagrees with the stored times, then trim times beyond retryCount
          String timestamp = (count != rcount) ? resetCountAndGetTime(map) : time;
          time = trimTimes(map, timestamp, count);
        } catch (Exception e) {
            e.printStackTrace();
            time = resetCountAndGetTime(map);
        }
      } else {
        time = AccountUtils.currentTimestamp();
      }

      metricPayload.addTimes(time);
      // A null map adds no fields, and nothing is enqueued.
      if (map != null) {
        for (Iterator i = map.keySet().iterator(); i.hasNext(); ) {
          String key = (String) i.next();
          metricPayload.addField(key, (String) map.get(key));
        }
        PayloadSender.getInstance().enqueue(metricPayload);
      }
    }
  }
}
