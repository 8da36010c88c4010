package com.talletia.statistics.sdk.comm;

import com.talletia.statistics.sdk.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.json.JSONObject;

/**
 * @file ConfigClient.java
 * @description 与统计服务器(Config.channel)通讯：上报数据，获取应用配置
 *
 */
public class ConfigClient
{
  private static final int TIMEOUT = 30000;

  private HttpURLConnection open(String url) throws Exception
  {
    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
    if (conn instanceof HttpsURLConnection) {
      SSLContext ssl = SSLContext.getInstance("TLS");
      ssl.init(null, new TrustManager[] { new TrustAllTrustManager(this) }, null);
      ((HttpsURLConnection) conn).setSSLSocketFactory(ssl.getSocketFactory());
      ((HttpsURLConnection) conn).setHostnameVerifier(new TrustAllHostnameVerifier(this));
    }
    conn.setConnectTimeout(TIMEOUT);
    conn.setReadTimeout(TIMEOUT);
    return conn;
  }

  /**
   * POSTs one payload to the channel URL. Returns the HTTP status, or -1 when no answer came.
   */
  public int send(String json)
  {
    HttpURLConnection conn = null;
    try {
      conn = open(com.talletia.statistics.sdk.Config.channel);
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Content-Type", "application/json");
      conn.setRequestProperty("Accept", "application/json");
      conn.setDoOutput(true);
      OutputStream os = conn.getOutputStream();
      os.write(json.getBytes("UTF-8"));
      os.close();
      return conn.getResponseCode();
    } catch (Exception e) {
      Logger.warn("Error posting JSON: " + e);
      return -1;
    } finally {
      if (conn != null) conn.disconnect();
    }
  }

  /**
   * GETs "config?did=<androidId>" under the channel URL and returns the JSON object's values; empty
   * when the server has none or cannot be reached.
   */
  public HashMap<String, Object> fetch(String androidId)
  {
    HashMap<String, Object> config = new HashMap<String, Object>();
    HttpURLConnection conn = null;
    try {
      conn = open(com.talletia.statistics.sdk.Config.channel + "config?did="
          + URLEncoder.encode(String.valueOf(androidId), "UTF-8"));
      if (conn.getResponseCode() / 100 != 2) {
        return config;
      }
      InputStream in = conn.getInputStream();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int n;
      while ((n = in.read(buffer)) != -1) {
        out.write(buffer, 0, n);
      }
      in.close();
      JSONObject obj = new JSONObject(new String(out.toByteArray(), "UTF-8"));
      for (Iterator<?> keys = obj.keys(); keys.hasNext(); ) {
        String key = (String) keys.next();
        config.put(key, obj.get(key));
      }
    } catch (Exception e) {
      Logger.warn("Error fetching configuration: " + e);
    } finally {
      if (conn != null) conn.disconnect();
    }
    return config;
  }
}
