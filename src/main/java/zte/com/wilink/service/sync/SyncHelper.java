/*
 * Static HTTP helpers for syncing with a JSON server. requestUserList and uploadList build a
 * request body around a User whose name comes from stored preferences. They send it as a POST
 * through sendHttpRequest and read the status code. requestUserList also parses the reply with
 * parseJsonResponse and hands it to a ResponseCallback. toJsonObject and toJsonArray turn plain
 * objects into JSON by calling their methods reflectively.
 */
package zte.com.wilink.service.sync;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zte.com.wilink.R;
import zte.com.wilink.domain.User;

/**
 * http utils to transfer data
 *
 */
public class SyncHelper {
	private static final String TAG = "SyncHelper";

	
	public static final String LIST_KEY = "list";
	/**
	 * Public and not final, so any caller may point it elsewhere; the request methods here take
	 * their URL as a parameter instead.
	 */
	public static String BASE_URL = "https://sync.example:443";
	
	public static void startSyncService(Context context) {
		Log.d(TAG, "startSyncService");
		// The action name comes from a string resource, and setPackage limits the intent to this
		// app, which Android requires for starting services.
		context.startService(new Intent(context.getString(R.string.sync_service)).setPackage(context.getPackageName()));
	}
	
	public static boolean requestUserList(String urlStr, Context context, ResponseCallback cb) {
		boolean result = false;
		HttpURLConnection conn = null;
		SharedPreferences spf = context.getSharedPreferences("Planning",
				Context.MODE_PRIVATE);
		User user = new User();
		// Falls back to the user name "1234" when no uid is stored.
		user.setUserName(spf.getString("uid", "1234"));
		JSONObject jsonObject= toJsonObject(user);
		String data = jsonObject.toString();
		conn = sendHttpRequest(urlStr, data, null);
		if (conn != null) {
			// Stays 0 when reading the code fails, which makes the result false.
			int response = 0;
			try {
				response = conn.getResponseCode();
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(TAG, ""+e);
			} catch (NullPointerException e) {
				e.printStackTrace();
				Log.e(TAG, ""+e);
			} catch (Throwable e) {
				Log.e(TAG, "response:" + response);
				throw e;
			}
			result =  (response == HttpURLConnection.HTTP_OK);
			if (result) {
				// The callback receives null when the body cannot be read or parsed.
				cb.onResponse(parseJsonResponse(conn));
			} else {
				Log.e(TAG, "response:" + response);
			}
			conn.disconnect();
		}
		return result;
	}
	/**
	 * Sends {"user": {...}, "list": data} and returns the HTTP status code, or 0 when no
	 * connection was made or the code could not be read.
	 */
	public static int uploadList(String urlStr, Context context, JSONArray data) {
		int response = 0;
		HttpURLConnection conn = null;
		SharedPreferences spf = context.getSharedPreferences("Planning",
				Context.MODE_PRIVATE);
		User user = new User();
		user.setUserName(spf.getString("uid", "1234"));
		JSONObject jsonObject= toJsonObject(user);
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("user", jsonObject);
			jsonData.put(LIST_KEY, data);		
			conn = sendHttpRequest(urlStr, jsonData.toString(), null);
			try {
				response = conn.getResponseCode();
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(TAG, ""+e);
			} catch (NullPointerException e) {
				e.printStackTrace();
				Log.e(TAG, ""+e);
			}
			if (conn != null) {
				conn.disconnect();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
		
	}
	
	/**
	 * Elements that are already JSONObject are kept as they are; every other element is converted
	 * by reflection through toJsonObject.
	 */
	public static JSONArray toJsonArray(List<?> datas) {
		Log.d(TAG, "list");
		JSONArray result = new JSONArray();
		for (int i = 0; i < datas.size(); i++) {
			Object temp = datas.get(i);
			if (temp instanceof JSONObject) {
				result.put(temp);
			} else {
				result.put(toJsonObject(temp));
			}
		}
		return result;
	}
	
	public static JSONObject toJsonObject(Object object) {
		Field[] fields = object.getClass().getDeclaredFields();
		Method[] methods = object.getClass().getDeclaredMethods();
		JSONObject result = new JSONObject();
		for (int i = 0; i < methods.length; i++) {

			// Drops a three-letter prefix and lowercases the next letter, so getUserName becomes
			// the key userName.
			String temp = methods[i].getName().substring(3);
			temp = temp.substring(0, 1).toLowerCase() + temp.substring(1);
			try {
				// Invoked with no arguments; methods that need arguments, such as setters, throw
				// IllegalArgumentException, which is caught, so they add no key.
				result.put(temp, methods[i].invoke(object));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
		
	/**
	 * Parse the http response into a JSONObject. The response must be in utf-8
	 * encoding.
	 *
	 * @return JSONObject the parsed http response, null if any error;
	 */
	public static JSONObject parseJsonResponse(HttpURLConnection conn) {
		JSONObject result = null;
		String rspBuf = null;
		if (conn == null) {
			Log.e(TAG, "retriveJsonObjcetFromHttpStream conn is null");
			return result;
		}

		BufferedReader reader = null;
		try {
			int cod = conn.getResponseCode();
			Log.i(TAG, "http response code is " + cod);
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream(),
					"UTF-8"));
			StringBuffer tempbuf = new StringBuffer();
			while (true) {
				String str = reader.readLine();
				if (str == null) {
					break;
				}
				// Lines are rejoined with CRLF, which the JSON parser treats as whitespace.
				tempbuf.append(str + "\r\n");
			}

			rspBuf = tempbuf.toString();
			Log.d(TAG, "getResult rspBuf" + rspBuf);
			// A top-level array is wrapped under the list key so callers always receive an object,
			// e.g. [1,2] becomes {"list":[1,2]}.
			if (rspBuf.startsWith("[")) {
				Log.d(TAG, "rspBuf.startsWith(\"[\")");
				JSONArray array = new JSONArray(rspBuf);
				result = new JSONObject();
				result.put(LIST_KEY, array);
			} else {
				result = new JSONObject(rspBuf);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Null when the connection is null or when reading or parsing failed.
		return result;
	}


	/**
	 * Connect to a Url, send a http message, return the http connection. Any
	 * connection set up error, the function return null.
	 * 
	 * @param url
	 *            The url connect to.
	 * @param data
	 *            The http message send to Url.
	 * @param contentType
	 *            The message type like: "application/json". It may be NULL, and
	 *            will set as "application/json; charset=UTF-8" default.
	 * @return HttpURLConnection. It may be null.
	 */
	private static HttpURLConnection sendHttpRequest(String url, String data,
			String contentType) {

		HttpURLConnection result = null;
		try {
			URL actualurl = new URL(url);

			try {
				// Installs a TLS socket factory with the default key and trust managers as the
				// process-wide default, so it affects every later HttpsURLConnection, not only
				// this one.
				SSLContext sc = SSLContext.getInstance("TLS");
				sc.init(null, null, new SecureRandom());

				HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (KeyManagementException e) {
				e.printStackTrace();
			}

			result = (HttpsURLConnection) actualurl.openConnection();
			String method = "POST";
			result.setRequestMethod(method);
			if ("POST".equals(method)) {
				result.setDoOutput(true);
			}
			result.setDoInput(true);

			result.setRequestProperty("Accept", "application/json");

			if (contentType != null) {
				result.setRequestProperty("Content-Type",
						contentType);
			} else {
				result.setRequestProperty("Content-Type",
						"application/json; charset=UTF-8");
			}
			result.setRequestProperty("connection", "keep-alive");
			result.setConnectTimeout(5000);
			if (!"GET" .equals(method)) {
				Log.d(TAG, "method = " + "POST") ;
				// Content-Length is the byte count of data in the platform default charset, which
				// matches the bytes written below.
				byte[] out = data.getBytes();
				result.setRequestProperty("Content-Length",
						String.valueOf(out.length));
				// Writing and closing the output stream sends the request; the caller then reads
				// the response from the returned connection.
				OutputStream os = result.getOutputStream();
				os.write(out);
				os.flush();
				os.close();
			}else{
				Log.d(TAG, "method = " + "GET") ;
				result.connect();
			}
			return result;
		} catch (MalformedURLException e) {
			Log.e(TAG,"MalformedURLException "+ e);
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG,"IOException "+ e);
			e.printStackTrace();
		}

		// Reached on a malformed URL or on any IO failure while connecting or writing.
		return null;
	}

	/**
	 * Callback on gather or parse success
	 */
	public static interface ResponseCallback {
		/**
		 * Called synchronously on the thread that called requestUserList, and only after a 200
		 * reply; the argument may be null if parsing failed.
		 */
		public void onResponse(JSONObject response);
	}

}
