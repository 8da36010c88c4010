/*
 * Parcelable creator that rebuilds FileInfo objects from a Parcel, filling their fields directly
 * in one fixed order.
 */
package zte.com.wilink.cloud.util;

import android.os.Parcel;
import android.os.Parcelable;

class FileInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newFileInfoArray(size);
	}
	
	/**
	 * Fields must be read in exactly the order and types they were written, or every later field
	 * is misaligned. Booleans travel as ints, with 1 meaning true and any other value false.
	 */
	public FileInfo readFromParcel(Parcel in) {
		FileInfo fileInfo = new FileInfo();
		fileInfo.id = in.readLong();
		fileInfo.fileUrl = in.readString();
		fileInfo.fileName = in.readString();
		fileInfo.filePath = in.readString();
		fileInfo.fileSize = in.readString();
		fileInfo.progressValue = in.readInt();
		fileInfo.errorCode = in.readInt();
		fileInfo.description = in.readString();
		fileInfo.finishTime = in.readString();
		fileInfo.ipStr = in.readString();
		fileInfo.sender = in.readString();
		fileInfo.receiver = in.readString();		
		fileInfo.actionType = in.readInt();	
		fileInfo.state = in.readInt();		
		fileInfo.updateTime = in.readLong();
		fileInfo.isPassive = in.readInt()==1;
		fileInfo.isFinished = in.readInt()==1;
		return fileInfo;
	}
	
	public FileInfo[] newFileInfoArray(int size) {
		return new FileInfo[size];
	}

}
