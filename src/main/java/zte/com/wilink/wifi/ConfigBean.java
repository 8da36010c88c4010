/*
 * Parcelable holder for one Wi-Fi network's settings, including SSID, BSSID, encryption, password,
 * EAP identities, certificate paths, channel and band. writeToParcel and createFromParcelNew,
 * reached through CREATOR, move 16 fields in one fixed order, so a field added to one must be
 * added at the same position in the other. configType, annotation, backup, sign, synSign,
 * synRemark and sync are not parceled, so a copy read from a parcel holds their defaults.
 */
package zte.com.wilink.wifi;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class ConfigBean implements Parcelable {
	private static final String TAG = "ConfigBean";
	public static final int TYPE_DEFAULT = 0;
	
	public int configType = TYPE_DEFAULT;
	
	public String ssid = "";
	public String bssid = "";
	public int encrypt = -1;
	public String password = "";
	public String eapIdentity = "";
	public String eapAnonymousIdentity = "";
	public boolean shared = false;
	
	public boolean sharedToServer = false;
	
	public String caCertPath = "";
	public String clientCertPath = "";
	public String bounds = "0,0,0,0";
	public int weight = 0;
	public String offset = "0,0";
	public int channel = 0;
	public int band = 0;
	public String remark = "0,0";
	public String annotation = "";
	public String backup = "";
	public String sign = "0,0,0,0";
	public int synSign = 0;
	public int synRemark = 0;
	public int sync = 0;
	
	/**
	 * Writes a summary to the log, replacing the password with a placeholder and omitting bssid
	 * and every field after sharedToServer.
	 */
	public void logConfig(){
		Log.i(TAG, "^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
		Log.i(TAG, "configType : " + configType);
		Log.i(TAG, "ssid : " + ssid);
		Log.i(TAG, "encrypt : " + encrypt);
		Log.i(TAG, "password : <hidden>");
		Log.i(TAG, "eapIdentity : " + eapIdentity);
		Log.i(TAG, "eapAnonymousIdentity : " + eapAnonymousIdentity);
		Log.i(TAG, "shared : " + shared);
		Log.i(TAG, "sharedToServer : " + sharedToServer);
		Log.i(TAG, "^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
	}
	
	@Override
	public int describeContents() {
		// No file descriptors are written, so no special contents flags apply.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ssid);
		dest.writeString(bssid);
		dest.writeInt(encrypt);
		dest.writeString(password);
		dest.writeString(eapIdentity);
		dest.writeString(eapAnonymousIdentity);
		// Booleans travel as ints, 1 for true and 0 for false; the reader treats only 1 as true.
		dest.writeInt(shared ? 1 : 0);
		dest.writeInt(sharedToServer ? 1 : 0);
		dest.writeString(caCertPath);
		dest.writeString(clientCertPath);
		dest.writeString(bounds);
		dest.writeInt(weight);
		dest.writeString(offset);
		dest.writeInt(channel);
		dest.writeInt(band);
		dest.writeString(remark);
	}
	
	public static final Parcelable.Creator<ConfigBean> CREATOR = new Parcelable.Creator<ConfigBean>() {
		@Override
		public ConfigBean createFromParcel(Parcel source) {
			return createFromParcelNew(source);
		}

		@Override
		public ConfigBean[] newArray(int size) {
			return new ConfigBean[size];
		}
	};
	
	/**
	 * Reads in exactly the order writeToParcel wrote; a mismatch would shift every later value
	 * into the wrong field.
	 */
	private static ConfigBean createFromParcelNew(Parcel source) {
		ConfigBean cb = new ConfigBean();
		
		cb.ssid = source.readString();
		cb.bssid = source.readString();
		cb.encrypt = source.readInt();
		cb.password = source.readString();
		cb.eapIdentity = source.readString();
		cb.eapAnonymousIdentity = source.readString();
		cb.shared = source.readInt() == 1;
		cb.sharedToServer = source.readInt() == 1;
		cb.caCertPath = source.readString();
		cb.clientCertPath = source.readString();
		cb.bounds = source.readString();
		cb.weight = source.readInt();
		cb.offset = source.readString();
		cb.channel = source.readInt();
		cb.band = source.readInt();
		cb.remark = source.readString();
		
		return cb;
	}
}
