/*
 * Base for every report body: a JSONObject seeded with appid from Config.apiKey, which subclasses
 * fill through putNested, with helpers for the SDK version and a device block. toJsonString yields
 * the text that PayloadSender encrypts and stores.
 */
package com.talletia.statistics.sdk.payload;

import android.os.Build;

import com.talletia.statistics.sdk.Config;
import com.talletia.statistics.sdk.Logger;
import com.talletia.feedback.exception.sdk.util.NetworkTypes;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Payload
{
  protected JSONObject payload = new JSONObject();
  
  public Payload() {
      try
      {
        putNested(Config.apiKey, new String[] { "appid" });
      }
      catch (JSONException e)
      {
        Logger.errorWithException("Exception setting date.", e, new Object[0]);
      }

  }
  
  public String toJsonString()
  {
    return this.payload.toString();
  }
  
  /**
   * Walks keys as a path, reusing existing objects and creating missing ones, and puts value under
   * the last key, replacing any earlier value. For example, ("x", "device", "model") then ("y",
   * "device", "brand") yields {"device":{"model":"x","brand":"y"}}. With no keys nothing is
   * stored, and if an inner key already holds a non-object value, getJSONObject throws
   * JSONException.
   */
  public void putNested(String value, String... keys)
    throws JSONException
  {
    JSONObject node = payload;
    for (int l = 0; l < keys.length; l++)
    {
      String key = keys[l];
      if (l == keys.length - 1) {
        node.put(key, value);
      } else if (node.has(key)) {
        node = node.getJSONObject(key);
      } else {
        JSONObject newNode = new JSONObject();
        node.put(key, newNode);
        node = newNode;
      }
    }
  } 
  
  public void addSdkVersion()
    throws JSONException
  {
    putNested("23", new String[] { "sdk_version" });
  }  
  
  /**
   * Every value goes under the device object; did is the same Config.imei that launch metrics
   * send.
   */
  public void addDeviceInfo()
    throws JSONException
  {
    putNested("Android", new String[] { "device", "os_name" });
    putNested(Build.VERSION.RELEASE, new String[] { "device", "os_version" });
    putNested(Build.VERSION.INCREMENTAL, new String[] { "device", "os_build" });
    putNested(Build.MANUFACTURER, new String[] { "device", "manufacturer" });
    putNested(Build.MODEL, new String[] { "device", "model" });
    putNested(Build.PRODUCT, new String[] { "device", "product" });
    putNested(Build.BRAND, new String[] { "device", "brand" });
    putNested(Build.DEVICE, new String[] { "device", "device" });
    putNested(Config.networkOperator, new String[] { "device", "current_carrier" });
    putNested(NetworkTypes.nameOf(Config.networkType), new String[] { "device", "network_type" });
    putNested(Config.imei, new String[] { "device", "did" });
  }
}
