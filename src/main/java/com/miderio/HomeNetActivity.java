package com.miderio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeNetActivity extends Activity {
	private int connectTimeout = 6000;

	private String imei;

	private int socketTimeout = 6000;

	private int bufferSize = 1048576;

	private String responseBody;
	private JSONObject responseJson;
	private NetworkStatusView statusHelper;
	static String wirelessAddUrl = "http://homenet.example/homenet/homenetWireless_add.action";

	ArrayList wirelessParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(1);
		setRequestedOrientation(1);

		SharedPreferences sp = getSharedPreferences(
				"homenet", Context.MODE_APPEND);

		if (AppConfig.packageName == null) {
			AppConfig.packageName = sp.getString("package_name", null);
		}

		int id = getResources().getIdentifier("homenet_activity", "layout",
				AppConfig.packageName);

		setContentView(id);

		statusHelper = new NetworkStatusView();

		statusHelper.bindActivity(this);
		wirelessParams = new ArrayList();

		TelephonyManager tm = (TelephonyManager) getSystemService("phone");
		
		String imei2 = tm.getDeviceId();
		imei = imei2;
		
		if (imei != null) {
			if ((imei.length() == 15)
					&& (imei.replaceAll("0", "").length() != 0)) {

				BasicNameValuePair bi = new BasicNameValuePair("imei", imei);

				wirelessParams.add(bi);

				BasicNameValuePair bw1 = new BasicNameValuePair("wireless", "1");

				wirelessParams.add(bw1);

				Thread initialization = new InitThread(this);

				initialization.start();

				return;
			}

		}

		imei = null;
		WifiManager wm = (WifiManager) getSystemService("wifi");

		if (wm.getConnectionInfo().getMacAddress() != null) {
			String mac = wm.getConnectionInfo().getMacAddress()
					.replaceAll(":", "");

			imei = "MAC" + mac;

		}
		
	

		if ((imei != null) && (imei.length() == 15)
				&& (imei.replaceAll("0", "").length() > 3)) {
			BasicNameValuePair bi = new BasicNameValuePair("imei", imei);

			wirelessParams.add(bi);

			BasicNameValuePair bw1 = new BasicNameValuePair("wireless", "1");

			wirelessParams.add(bw1);

			Thread retry = new RetryThread(this);

			retry.start();

			return;
		}
		BasicNameValuePair bi = new BasicNameValuePair("imei", "未知终端");

		wirelessParams.add(bi);

		BasicNameValuePair bw1 = new BasicNameValuePair("wireless", "1");

		wirelessParams.add(bw1);

		Thread worker = new WorkerThread(this);

		worker.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.statusHelper.updateDeviceCount();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.statusHelper.stopScan();
	}

	public void btn_goback(View view) {
		super.onBackPressed();
	}

	final int postWirelessInfo(ArrayList params) {
		int returnCode = -1;

		HttpPost httpPost = new HttpPost(this.wirelessAddUrl);

		try {
			httpPost
					.setHeader(
							"User-Agent",
							"Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.22 (KHTML, like Gecko) Chrome/25.0.1364.160 Safari/537.22");

			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
					params, "UTF-8");

			httpPost.setEntity(formEntity);

			DefaultHttpClient httpClient = new DefaultHttpClient();

			httpClient.getParams().setParameter("http.connection.timeout",
					Integer.valueOf(this.connectTimeout));

			httpClient.getParams().setParameter("http.socket.timeout",
					Integer.valueOf(this.socketTimeout));

			httpClient.getParams().setParameter("http.socket.buffer-size",
					Integer.valueOf(this.bufferSize));

			HttpResponse response = httpClient.execute(httpPost);

			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();

				String rspJson = null;

				if (entity != null) {
					rspJson = EntityUtils.toString(entity);

				}

				this.responseBody = rspJson;

				if (this.responseBody == null) {
					return -1;
				}

				this.responseJson = new JSONObject(this.responseBody);
				try {
					returnCode = this.responseJson.getInt("ReturnCode");
				} catch (JSONException ignored) {
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return returnCode;
		} catch (OutOfMemoryError error) {
			error.printStackTrace();
			return returnCode;
		} finally {
			httpPost.abort();
		}
		return returnCode;
	}
}
