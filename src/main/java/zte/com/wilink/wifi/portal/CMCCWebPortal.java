package zte.com.wilink.wifi.portal;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Login to the CMCC web portal. Until a user logs in, a CMCC hotspot answers any web page with a
 * redirect to its portal; login follows that redirect from a probe page, posts the account there
 * and checks the probe again. Every change of state is broadcast as
 * android.net.wifi.CMCC_STATE_CHANGED with the state in "cmcc_state" and, on failure, the
 * WebportalErrorNum ordinal in "cmcc_webportal_error_num".
 */
public class CMCCWebPortal {
	private static final String TAG = "CMCCWebPortal";

	/** Failure reasons; receivers compare the broadcast ordinal, so the order is fixed. */
	public enum WebportalErrorNum {
		DEFAULT, NOTOPENWLAN, USERLOGINED, PASSWORDERROR, TEMPPASSWORDERROR, USERLOGINING, NETWORKERROR
	}

	public static final String ACTION_CMCC_STATE_CHANGED = "android.net.wifi.CMCC_STATE_CHANGED";
	/** Page requested to find the portal; tests point it at a local server. */
	public static String probeUrl = "http://www.baidu.com";

	private static CMCCWebPortal instance;
	private final Context context;
	private CMCCWebPortalState state = CMCCWebPortalState.IDLE;
	private String account;
	private String portalUrl;
	private long loginTime;

	private CMCCWebPortal(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized CMCCWebPortal getInstance(Context context) {
		if (instance == null) {
			instance = new CMCCWebPortal(context);
		}
		return instance;
	}

	public synchronized CMCCWebPortalState getState() {
		return state;
	}

	public synchronized String getLoginAccount() {
		return account;
	}

	/** Time of the last successful login, in milliseconds; 0 when not logged in. */
	public synchronized long getLoginTime() {
		return loginTime;
	}

	/** Blocks while it talks to the portal, so callers run it on a worker thread. */
	public void login(String account, String password) {
		synchronized (this) {
			if (state == CMCCWebPortalState.CONNECTING || state == CMCCWebPortalState.DISCONNECTING) {
				report(CMCCWebPortalState.CONNECT_FAILED, WebportalErrorNum.USERLOGINING);
				return;
			}
			if (state == CMCCWebPortalState.CONNECTED) {
				report(CMCCWebPortalState.CONNECT_FAILED, WebportalErrorNum.USERLOGINED);
				return;
			}
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (!wifiManager.isWifiEnabled()) {
				setState(CMCCWebPortalState.CONNECT_FAILED, WebportalErrorNum.NOTOPENWLAN);
				return;
			}
			this.account = account;
			setState(CMCCWebPortalState.CONNECTING, null);
		}
		try {
			String portal = findPortal();
			if (portal == null) {
				// The hotspot already lets pages through: someone is logged in.
				setState(CMCCWebPortalState.CONNECT_FAILED, WebportalErrorNum.USERLOGINED);
				return;
			}
			post(portal, "username=" + URLEncoder.encode(account, "UTF-8") + "&password="
					+ URLEncoder.encode(password, "UTF-8"));
			if (findPortal() == null) {
				synchronized (this) {
					portalUrl = portal;
					loginTime = System.currentTimeMillis();
				}
				setState(CMCCWebPortalState.CONNECTED, null);
			} else {
				setState(CMCCWebPortalState.CONNECT_FAILED, WebportalErrorNum.PASSWORDERROR);
			}
		} catch (IOException e) {
			Log.e(TAG, "login: " + e);
			setState(CMCCWebPortalState.CONNECT_FAILED, WebportalErrorNum.NETWORKERROR);
		}
	}

	/** Ends a portal session; does nothing when not logged in. */
	public void logout() {
		String portal;
		synchronized (this) {
			if (state != CMCCWebPortalState.CONNECTED) {
				return;
			}
			portal = portalUrl;
			setState(CMCCWebPortalState.DISCONNECTING, null);
		}
		try {
			post(portal, "logout=" + URLEncoder.encode(account, "UTF-8"));
		} catch (IOException e) {
			Log.e(TAG, "logout: " + e);
		}
		synchronized (this) {
			account = null;
			portalUrl = null;
			loginTime = 0;
		}
		setState(CMCCWebPortalState.DISCONNECTED, null);
	}

	/** The portal page the probe is redirected to, or null when the probe page itself answers. */
	private static String findPortal() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(probeUrl).openConnection();
		try {
			connection.setInstanceFollowRedirects(false);
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			int code = connection.getResponseCode();
			if (code >= 300 && code < 400) {
				return new URL(new URL(probeUrl), connection.getHeaderField("Location")).toString();
			}
			return null;
		} finally {
			connection.disconnect();
		}
	}

	private static void post(String url, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			connection.getResponseCode();
		} finally {
			connection.disconnect();
		}
	}

	private void setState(CMCCWebPortalState newState, WebportalErrorNum error) {
		synchronized (this) {
			state = newState;
		}
		report(newState, error);
	}

	private void report(CMCCWebPortalState reported, WebportalErrorNum error) {
		Intent intent = new Intent(ACTION_CMCC_STATE_CHANGED);
		intent.putExtra("cmcc_state", (android.os.Parcelable) reported);
		if (error != null) {
			intent.putExtra("cmcc_webportal_error_num", error.ordinal());
		}
		context.sendBroadcast(intent);
	}
}
