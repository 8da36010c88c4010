/*
 * Builds the JSON body of a metric report on top of Payload: the constructor sets the event type,
 * adds the device model for every type except "event", and adds the SDK version. Later calls add
 * the times list and one top-level string per custom field.
 */
package com.talletia.statistics.sdk.metric;

import android.os.Build;

import com.talletia.statistics.sdk.Logger;
import com.talletia.statistics.sdk.comm.EventType;
import com.talletia.statistics.sdk.payload.Payload;

import org.json.JSONException;

public class MetricPayload extends Payload {

  MetricPayload(EventType eventType) {
    try {
      this.putNested(eventType.getValue(), new String[] { "type" });
      if (!eventType.getValue().equals("event")) {
        this.putNested(Build.MODEL, new String[] { "model" });
      }
      this.addSdkVersion();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  void addTimes(String times) {
    try {
      this.putNested(times, new String[] { "times" });
    } catch (Exception e) {
      Logger.error("Unable to add data to metric: times = " + times);
    }
  }

  /**
   * Each field lands at the top level under its own name, so a field called type, model or times
   * replaces the value set earlier.
   */
  void addField(String fieldName, String value) {
    try {
      this.putNested(value, new String[] { fieldName });
    } catch (Exception e) {
      Logger.error("Unable to add data to metric: " + fieldName + " = " + value);
    }
  }
}
