/*
 * Transfer-task record that moves between the pending queue, the transfer thread and other
 * components, and can be written to a Parcel or serialized. TransferManagerThread reads actionType
 * (1 download, 0 upload), ipStr, filePath and threadCancel to decide what to do with each task.
 * setFilePath keeps fileName derived from the path. equals compares identity fields while hashCode
 * refuses, so instances belong in lists rather than in hash-based collections.
 */
package zte.com.wilink.cloud.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;

public class FileInfo implements Parcelable, Serializable {

	private final String tag = "FileInfo";

	/**
	 * id stays at -1 until setId assigns one.
	 */
	long id;
	String fileUrl;
	String fileName;
	String filePath;
	String fileSize;
	boolean isFinished;
	int progressValue;
	int errorCode;
	String description;
	String finishTime;
	/**
	 * Boxed Boolean that the transfer thread unboxes; a true value makes that thread return as
	 * soon as it dequeues the task.
	 */
	private Boolean threadCancel;

	String ipStr;
	String sender;
	String receiver;

	/**
	 * A value of 1 makes TransferManagerThread download and 0 makes it upload. The default -1
	 * matches neither, so such a task is dequeued and nothing is transferred.
	 */
	int actionType;
    int state;


	long updateTime;
	boolean isPassive;

    /**
     * Numeric size kept next to the String fileSize; equals compares it.
     */
    private long fileSizeLong = 0;

	/**
	 * String fields start as empty strings rather than null, so equals, toString and dump can call
	 * on them directly.
	 */
	public FileInfo() {
		id = -1;

		fileUrl = "";
		fileName = "";
		filePath = "";
		fileSize = "";
		isFinished = false;
		progressValue = 0;
		errorCode = 0;
		description = "";
		finishTime = "";
		this.threadCancel = false;
		ipStr = "";

		sender = "";
		receiver = "";

		actionType = -1;

		state = 0;
		updateTime = 0;
		isPassive = false;
		fileSizeLong = 0;
	}



    public long getFileSizeLong() {
        return fileSizeLong;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setFileSizeLong(long fileSizeLong) {
        this.fileSizeLong = fileSizeLong;
    }

    public void setThreadCancel(Boolean threadCancel) {
        this.threadCancel = threadCancel;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setPassive(boolean passive) {
        isPassive = passive;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
    }



    public void setId(long id) {
        this.id = id;
    }





    public void setIpStr(String ipStr) {
        this.ipStr = ipStr;
    }



    public boolean isPassive() {
        return isPassive;
    }

    public int getState() {
        return state;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }


    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }


    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    @Override
    public int describeContents() {

        return 0;
    }

    public int getActionType() {
        return actionType;
    }



    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    /**
     * Compares identity fields only. state, progressValue, isFinished, updateTime,
     * finishTime and threadCancel are ignored, so a task still matches itself at any progress. A
     * String field set to null through a setter makes this throw.
     */
    @Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof FileInfo)) {
			return false;
		}
		FileInfo lhs = (FileInfo) obj;
		// Logs each field's comparison result on every call, and list operations such as contains
		// and remove make that call once per element they examine.
		Log.i("FileInfo", "id == lhs.id :" + (id == lhs.id ? "true" : "false") + ", errorCode == lhs.errorCode:" + (errorCode == lhs.errorCode ? "true" : "false") +
				", fileName.equals(lhs.fileName):" + (fileName.equals(lhs.fileName) ? "true" : "false") + ",  fileUrl.equals(lhs.fileUrl):" + (fileUrl.equals(lhs.fileUrl) ? "true" : "false") +
				",  filePath.equals(lhs.filePath):" + (filePath.equals(lhs.filePath) ? "true" : "false") + ",  fileSize.equals(lhs.fileSize):" + (fileSize.equals(lhs.fileSize) ? "true" : "false")  +
				",  description.equals(lhs.description):" + (description.equals(lhs.description) ? "true" : "false") +
				",  sender.equals(lhs.sender):" + (sender.equals(lhs.sender) ? "true" : "false") +
				",  IpStr.equals(lhs.IpStr):" + (ipStr.equals(lhs.ipStr) ? "true" : "false") +
				",  receiver.equals(lhs.receiver):" + (receiver.equals(lhs.receiver) ? "true" : "false")  +
				",  isPassive == lhs.isPassive:" + (isPassive == lhs.isPassive ? "true" : "false")  +
				",  actionType == lhs.actionType:" + (actionType == lhs.actionType ? "true" : "false")  +
				",  fileSizeLong == lhs.fileSizeLong:" +( fileSizeLong == lhs.fileSizeLong ? "true" : "false")
		);

		Log.i("FileInfo", "fileName:" + fileName + ", lhs.fileName:" + lhs.fileName);

		// fileName is logged but not compared
		return (id == lhs.id)
				&& (errorCode == lhs.errorCode)
				&& fileUrl.equals(lhs.fileUrl)
				&& filePath.equals(lhs.filePath)
				&& fileSize.equals(lhs.fileSize)

				&& description.equals(lhs.description)
				&& ipStr.equals(lhs.ipStr)
				&& sender.equals(lhs.sender)
				&& receiver.equals(lhs.receiver)
				&& isPassive == lhs.isPassive
				&& actionType == lhs.actionType
				&& fileSizeLong == lhs.fileSizeLong ;

	}

	public String getSender() {
		return sender;
	}




	/**
	 * fileName is rebuilt from the text after the last slash, so "/sdcard/a/b.txt" gives "b.txt".
	 * A path with no slash is used whole, because lastIndexOf returns -1 and the substring starts
	 * at 0. A null path is ignored and leaves both fields as they were.
	 */
	public void setFilePath(String filePath) {
		if (filePath != null) {
			this.filePath = filePath;
			this.fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
		}
	}

	public String getReceiver() {
		return receiver;
	}

	/**
	 * Always throws UnsupportedOperationException, so a FileInfo cannot serve as a HashMap key or
	 * HashSet element.
	 */
	@Override
	public int hashCode() {
		throw new UnsupportedOperationException();
	}


	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public Boolean getThreadCancel() {
		return threadCancel;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}


	public String getIpStr() {
		return ipStr;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public long getId() {
		return id;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileSize() {
		return fileSize;
	}

	public boolean isFinished() {
		return isFinished;
	}

	public int getProgressValue() {
		return progressValue;
	}

	public String getFileName() {
		return fileName;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getFinishTime() {
		return finishTime;
	}

	/**
	 * Logs at error level and includes state and threadCancel, which toString leaves out.
	 */
	public void dump() {
		Log.e(tag, "^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
		Log.e(tag, "id : " + id);
		Log.e(tag, "fileUrl : " + fileUrl);
		Log.e(tag, "fileName : " + fileName);
		Log.e(tag, "filePath : " + filePath);
		Log.e(tag, "fileSize : " + fileSize);
		Log.e(tag, "isFinished : " + isFinished);
		Log.e(tag, "progressValue : " + progressValue);
		Log.e(tag, "errorCode : " + errorCode);
		Log.e(tag, "description : " + description);
		Log.e(tag, "finishtime : " + finishTime);
		Log.e(tag, "threadCancel : " + threadCancel);
		Log.e(tag, "IpStr : " + ipStr);

		Log.e(tag, "sender : " + sender);
		Log.e(tag, "receiver : " + receiver);
		Log.e(tag, "actionType : " + actionType);
		Log.e(tag, "state : " + state);
		Log.e(tag, "isPassive : " + isPassive);
		Log.e(tag, "^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
	}

	@Override
	public String toString() {
		int err = errorCode;
		return "FileInfo [errorCode=" + err + ", fileName=" + fileName
				+ ", fileSize=" + fileSize + ", id=" + id + ", isFinished="
				+ isFinished + ", url=" + fileUrl  + "]";
	}

	/**
	 * Writes seventeen values in a fixed order with booleans as 0 or 1 ints. A Parcel carries no
	 * field names, so reading must follow exactly this order and these types. threadCancel and
	 * fileSizeLong are not written.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(id);
		out.writeString(fileUrl);
		out.writeString(fileName);
		out.writeString(filePath);
		out.writeString(fileSize);
		out.writeInt(progressValue);

		out.writeInt(errorCode);
		out.writeString(description);
		out.writeString(finishTime);
		out.writeString(ipStr);
		out.writeString(sender);
		out.writeString(receiver);
		out.writeInt(actionType);
		out.writeInt(state);
		out.writeLong(updateTime);
		out.writeInt(isPassive ? 1 : 0);
		out.writeInt(isFinished ? 1 : 0);

	}

	/**
	 * Android looks up this static CREATOR field by name when it rebuilds a FileInfo from a
	 * Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new FileInfoCreator();
}
