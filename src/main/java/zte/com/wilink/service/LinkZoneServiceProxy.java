package zte.com.wilink.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import zte.com.wilink.cloud.util.FileInfo;
import zte.com.wilink.wifi.ConfigBean;
import zte.com.wilink.wifi.portal.CMCCWebPortalState;

/**
 * Calling side of ILinkZoneService for a binder in another process. Each call writes the interface
 * token and its arguments in the order ILinkZoneServiceStub reads them, and reads the reply after
 * its exception header.
 */
class LinkZoneServiceProxy implements ILinkZoneService {
	private static final String DESCRIPTOR = "zte.com.wilink.service.ILinkZoneService";
	private final IBinder remote;

	LinkZoneServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	private Parcel begin() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		return data;
	}

	/** Sends the call and returns the reply positioned after the exception header. */
	private Parcel call(int code, Parcel data) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			remote.transact(code, data, reply, 0);
			reply.readException();
		} catch (RuntimeException e) {
			reply.recycle();
			throw e;
		} finally {
			data.recycle();
		}
		return reply;
	}

	private void callVoid(int code, Parcel data) throws RemoteException {
		call(code, data).recycle();
	}

	private int callInt(int code, Parcel data) throws RemoteException {
		Parcel reply = call(code, data);
		int result = reply.readInt();
		reply.recycle();
		return result;
	}

	private long callLong(int code, Parcel data) throws RemoteException {
		Parcel reply = call(code, data);
		long result = reply.readLong();
		reply.recycle();
		return result;
	}

	private String callString(int code, Parcel data) throws RemoteException {
		Parcel reply = call(code, data);
		String result = reply.readString();
		reply.recycle();
		return result;
	}

	private Parcel withBoolean(boolean value) {
		Parcel data = begin();
		data.writeInt(value ? 1 : 0);
		return data;
	}

	private Parcel withStrings(String... values) {
		Parcel data = begin();
		for (String value : values)
			data.writeString(value);
		return data;
	}

	private Parcel withFile(FileInfo fileInfo) {
		Parcel data = begin();
		if (fileInfo != null) {
			data.writeInt(1);
			fileInfo.writeToParcel(data, 0);
		} else {
			data.writeInt(0);
		}
		return data;
	}

	public void setAppBackgroundOpenWifi(boolean flag) throws RemoteException {
		callVoid(ILinkZoneServiceStub.TRANSACTION_setAppBackgroundOpenWifi, withBoolean(flag));
	}

	public boolean isAutoScanOn() throws RemoteException {
		return callInt(ILinkZoneServiceStub.TRANSACTION_isAutoScanOn, begin()) != 0;
	}

	public boolean isAppBackgroundOpenWifi() throws RemoteException {
		return callInt(ILinkZoneServiceStub.TRANSACTION_isAppBackgroundOpenWifi, begin()) != 0;
	}

	public void setWifiOpenedByApp(boolean openedByApp) throws RemoteException {
		callVoid(ILinkZoneServiceStub.TRANSACTION_setWifiOpenedByApp, withBoolean(openedByApp));
	}

	public boolean isWifiOpenedByApp() throws RemoteException {
		return callInt(ILinkZoneServiceStub.TRANSACTION_isWifiOpenedByApp, begin()) != 0;
	}

	public void setWifiEnable(boolean enable, int performer) throws RemoteException {
		Parcel data = withBoolean(enable);
		data.writeInt(performer);
		callVoid(ILinkZoneServiceStub.TRANSACTION_setWifiEnable, data);
	}

	public void setCloseWifiLocation(String location) throws RemoteException {
		callVoid(ILinkZoneServiceStub.TRANSACTION_setCloseWifiLocation, withStrings(location));
	}

	public void setAutoScanOn(boolean enabled) throws RemoteException {
		callVoid(ILinkZoneServiceStub.TRANSACTION_setAutoScanOn, withBoolean(enabled));
	}

	public void setAppBackgroundCloseWifi(boolean closeWifi) throws RemoteException {
		callVoid(ILinkZoneServiceStub.TRANSACTION_setAppBackgroundCloseWifi, withBoolean(closeWifi));
	}

	public void stop() throws RemoteException {
		callVoid(ILinkZoneServiceStub.TRANSACTION_stop, begin());
	}

	public void initZteStatistics() throws RemoteException {
		callVoid(ILinkZoneServiceStub.TRANSACTION_initZteStatistics, begin());
	}

	public long getLoginTime() throws RemoteException {
		return callLong(ILinkZoneServiceStub.TRANSACTION_getLoginTime, begin());
	}

	public String getLoginAccount() throws RemoteException {
		return callString(ILinkZoneServiceStub.TRANSACTION_getLoginAccount, begin());
	}

	public String getPortalSsid() throws RemoteException {
		return callString(ILinkZoneServiceStub.TRANSACTION_getPortalSsid, begin());
	}

	public String getLacCid() throws RemoteException {
		return callString(ILinkZoneServiceStub.TRANSACTION_getLacCid, begin());
	}

	public CMCCWebPortalState getPortalState() throws RemoteException {
		Parcel reply = call(ILinkZoneServiceStub.TRANSACTION_getPortalState, begin());
		CMCCWebPortalState state = null;
		if (reply.readInt() != 0)
			state = CMCCWebPortalState.CREATOR.createFromParcel(reply);
		reply.recycle();
		return state;
	}

	public void resetScreenOnNum() throws RemoteException {
		callVoid(ILinkZoneServiceStub.TRANSACTION_resetScreenOnNum, begin());
	}

	public void setFriendReceiverThreadStatus(boolean running) throws RemoteException {
		callVoid(ILinkZoneServiceStub.TRANSACTION_setFriendReceiverThreadStatus, withBoolean(running));
	}

	public void removeTransfer(FileInfo fileInfo) throws RemoteException {
		callVoid(ILinkZoneServiceStub.TRANSACTION_removeTransfer, withFile(fileInfo));
	}

	public void startPppoeAuto() throws RemoteException {
		callVoid(ILinkZoneServiceStub.TRANSACTION_startPppoeAuto, begin());
	}

	public void setCloudPasswordStatus(int passwordStatus) throws RemoteException {
		Parcel data = begin();
		data.writeInt(passwordStatus);
		callVoid(ILinkZoneServiceStub.TRANSACTION_setCloudPasswordStatus, data);
	}

	public boolean queueTransfer(FileInfo fileInfo) throws RemoteException {
		return callInt(ILinkZoneServiceStub.TRANSACTION_queueTransfer, withFile(fileInfo)) != 0;
	}

	public void startPppoe(String account, String password) throws RemoteException {
		callVoid(ILinkZoneServiceStub.TRANSACTION_startPppoe, withStrings(account, password));
	}

	public boolean shouldOpenWifi() throws RemoteException {
		return callInt(ILinkZoneServiceStub.TRANSACTION_shouldOpenWifi, begin()) != 0;
	}

	public void webPortalLogout() throws RemoteException {
		callVoid(ILinkZoneServiceStub.TRANSACTION_webPortalLogout, begin());
	}

	public boolean isAppBackgroundCloseWifi() throws RemoteException {
		return callInt(ILinkZoneServiceStub.TRANSACTION_isAppBackgroundCloseWifi, begin()) != 0;
	}

	public void putString(String key, String value) throws RemoteException {
		callVoid(ILinkZoneServiceStub.TRANSACTION_putString, withStrings(key, value));
	}

	public void putLong(String key, long value) throws RemoteException {
		Parcel data = withStrings(key);
		data.writeLong(value);
		callVoid(ILinkZoneServiceStub.TRANSACTION_putLong, data);
	}

	public void putBoolean(String key, boolean value) throws RemoteException {
		Parcel data = withStrings(key);
		data.writeInt(value ? 1 : 0);
		callVoid(ILinkZoneServiceStub.TRANSACTION_putBoolean, data);
	}

	public void setCloudPath(String path) throws RemoteException {
		callVoid(ILinkZoneServiceStub.TRANSACTION_setCloudPath, withStrings(path));
	}

	public String getString(String key, String defaultValue) throws RemoteException {
		return callString(ILinkZoneServiceStub.TRANSACTION_getString, withStrings(key, defaultValue));
	}

	public long getLong(String key, long defaultValue) throws RemoteException {
		Parcel data = withStrings(key);
		data.writeLong(defaultValue);
		return callLong(ILinkZoneServiceStub.TRANSACTION_getLong, data);
	}

	public boolean getBoolean(String key, boolean defaultValue) throws RemoteException {
		Parcel data = withStrings(key);
		data.writeInt(defaultValue ? 1 : 0);
		return callInt(ILinkZoneServiceStub.TRANSACTION_getBoolean, data) != 0;
	}

	public void webPortalLogin(String account, String password) throws RemoteException {
		callVoid(ILinkZoneServiceStub.TRANSACTION_webPortalLogin, withStrings(account, password));
	}

	public void setLinkZoneDir(String path) throws RemoteException {
		callVoid(ILinkZoneServiceStub.TRANSACTION_setLinkZoneDir, withStrings(path));
	}

	public int getOneKeyLinkStatus() throws RemoteException {
		return callInt(ILinkZoneServiceStub.TRANSACTION_getOneKeyLinkStatus, begin());
	}

	public void setOneKeyLinkStatus(int status) throws RemoteException {
		Parcel data = begin();
		data.writeInt(status);
		callVoid(ILinkZoneServiceStub.TRANSACTION_setOneKeyLinkStatus, data);
	}

	public void enableOneKeyLink() throws RemoteException {
		callVoid(ILinkZoneServiceStub.TRANSACTION_enableOneKeyLink, begin());
	}

	public void saveConfig(ConfigBean config) throws RemoteException {
		Parcel data = begin();
		if (config != null) {
			data.writeInt(1);
			config.writeToParcel(data, 0);
		} else {
			data.writeInt(0);
		}
		callVoid(ILinkZoneServiceStub.TRANSACTION_saveConfig, data);
	}

	public void sendStatistics(String event, String value) throws RemoteException {
		callVoid(ILinkZoneServiceStub.TRANSACTION_sendStatistics, withStrings(event, value));
	}

	public int getInternetStatus() throws RemoteException {
		return callInt(ILinkZoneServiceStub.TRANSACTION_getInternetStatus, begin());
	}

	public String getConnectedSsid() throws RemoteException {
		return callString(ILinkZoneServiceStub.TRANSACTION_getConnectedSsid, begin());
	}
}
