/*
 * Mutable record of one saved Wi-Fi network shown in the cloud config list; logConfig dumps its
 * fields to the log.
 */
package zte.com.wilink.cloud;

import android.text.TextUtils;
import android.util.Log;

public class ConfigBean {
	public int configType = 0;
	public String ssid="";
	public String bssid="";
	/**
	 * ConfigListAdapter reads 0 as none, 1 as WEP, 2 as PSK and 3 as EAP; the default -1 is none
	 * of these.
	 */
	public int encrypt=-1; //NONE,WEP,PSK,EAP
	public String password="";
	public String eapIdentity="";
	public String eapAnonymousIdentity="";
	public boolean shared=false;

	public void logConfig() {
		Log.i("ConfigBean", "^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
		Log.i("ConfigBean", "configType : " + this.configType);
		Log.i("ConfigBean", "ssid : " + this.ssid);
		Log.i("ConfigBean", "encrypt : " + this.encrypt);
		// The log shows only whether a password is set, never its text; bssid is not logged.
		Log.i("ConfigBean", "password : " + (TextUtils.isEmpty(this.password) ? "" : "******"));
		Log.i("ConfigBean", "eapIdentity : " + this.eapIdentity);
		Log.i("ConfigBean", "eapAnonymousIdentity : " + this.eapAnonymousIdentity);
		Log.i("ConfigBean", "shared : " + this.shared);
		Log.i("ConfigBean", "^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
	}
}
