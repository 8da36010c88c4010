/*
 * Record of one discovered peer in CloudUtil's friends list, keyed by IP. It carries a name, an
 * encryption flag, the time of the last addFriend, a remote directory and a package name.
 * Instances can be written to a Parcel and sort by IP.
 */
package zte.com.wilink.cloud.util;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendInfo implements Parcelable, Comparable {
	private final String tag = "FriendInfo";
	String ip;
	String name;
	long timestamp;
	int encrypted;
	String remoteDir;
	String packageName;

	public FriendInfo() {
		ip = "";
		name = "";
		timestamp = 0;
		encrypted = 0;
		remoteDir = "";
		packageName = "";
	}

	public String getIp() {
		return ip;
	}

	public void setEncrypted(int encrypted) {
		this.encrypted = encrypted;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getRemoteDir() {
		return remoteDir;
	}

	public void setRemoteDir(String remoteDir) {
		this.remoteDir = remoteDir;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int compareTo(Object another) {

		return this.ip.compareTo(((FriendInfo) another).ip);
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getEncrypted() {
		return this.encrypted;
	}

	public String getPackageName() {
		return this.packageName;
	}

	/**
	 * Writes six values in a fixed order, and reading must consume them in the same order.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(ip);
		out.writeString(name);
		out.writeLong(timestamp);
		out.writeInt(encrypted);
		out.writeString(remoteDir);
		out.writeString(packageName);
	}

	public static final Parcelable.Creator CREATOR = new FriendInfoCreator();
}
