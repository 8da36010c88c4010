/*
 * Parcelable creator that rebuilds FriendInfo objects from a Parcel by assigning their fields
 * directly.
 */
package zte.com.wilink.cloud.util;

import android.os.Parcel;
import android.os.Parcelable;

class FriendInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newFriendInfoArray(size);
	}

	/**
	 * Reads ip, name, timestamp, encrypted, remoteDir and packageName in the order they were
	 * written; changing that order misaligns every later field.
	 */
	public FriendInfo readFromParcel(Parcel in){
		FriendInfo friendInfo = new FriendInfo();
		friendInfo.ip = in.readString();
		friendInfo.name = in.readString();
		friendInfo.timestamp = in.readLong();
		friendInfo.encrypted = in.readInt();
		friendInfo.remoteDir = in.readString();
		friendInfo.packageName = in.readString();
		return friendInfo;
	}
	
	public FriendInfo[] newFriendInfoArray(int size){
		return new FriendInfo[size];
	}
}
