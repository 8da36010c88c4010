/*
 * Binder interface for a service that toggles Wi-Fi behaviour, stores string, long and boolean
 * settings by key, runs web-portal and PPPoE logins, queues file transfers and reports link and
 * portal status. Each method can throw RemoteException because calls may cross processes.
 * ILinkZoneServiceStub is the receiving side, decoding parcels onto these methods. Its asInterface
 * gives callers either the in-process object or a LinkZoneServiceProxy.
 */
package zte.com.wilink.service;

import android.os.IInterface;
import android.os.RemoteException;

import zte.com.wilink.cloud.util.FileInfo;
import zte.com.wilink.wifi.ConfigBean;
import zte.com.wilink.wifi.portal.CMCCWebPortalState;

public interface ILinkZoneService  extends IInterface
{
	/**
	 * Boolean arguments reach the service as an int that the stub reads back with nonzero meaning
	 * true.
	 */
	public abstract void setAppBackgroundOpenWifi(boolean flag)
			throws RemoteException;

	public abstract boolean isAutoScanOn() throws RemoteException;

	public abstract boolean isAppBackgroundOpenWifi() throws RemoteException;

	public abstract void setWifiOpenedByApp(boolean openedByApp)
			throws RemoteException;

	public abstract boolean isWifiOpenedByApp() throws RemoteException;

	public abstract void setWifiEnable(boolean enable, int performer)
			throws RemoteException;

	public abstract void setCloseWifiLocation(String location) throws RemoteException;

	public abstract void setAutoScanOn(boolean enabled)
			throws RemoteException;

	public abstract void setAppBackgroundCloseWifi(boolean closeWifi)
			throws RemoteException;

	public abstract void stop() throws RemoteException;

	public abstract void initZteStatistics() throws RemoteException;

	public abstract long getLoginTime() throws RemoteException;

	public abstract String getLoginAccount() throws RemoteException;

	public abstract String getPortalSsid() throws RemoteException;

	public abstract String getLacCid() throws RemoteException;

	/**
	 * May return null; the stub then writes a 0 marker in place of the state's parcel.
	 */
	public abstract CMCCWebPortalState getPortalState() throws RemoteException;

	public abstract void resetScreenOnNum() throws RemoteException;

	public abstract void setFriendReceiverThreadStatus(boolean running)
			throws RemoteException;

	/**
	 * fileInfo may be null; it then crosses as a 0 marker with no object after it.
	 */
	public abstract void removeTransfer(FileInfo fileInfo)
			throws RemoteException;

	public abstract void startPppoeAuto() throws RemoteException;

	public abstract void setCloudPasswordStatus(int passwordStatus) throws RemoteException;

	/**
	 * The boolean result crosses back as 1 or 0.
	 */
	public abstract boolean queueTransfer(FileInfo fileInfo)
			throws RemoteException;

	public abstract void startPppoe(String account,
			String password) throws RemoteException;

	public abstract boolean shouldOpenWifi() throws RemoteException;

	public abstract void webPortalLogout() throws RemoteException;

	public abstract boolean isAppBackgroundCloseWifi() throws RemoteException;

	public abstract void putString(String key, String value)
			throws RemoteException;

	public abstract void putLong(String key, long value)
			throws RemoteException;

	public abstract void putBoolean(String key, boolean value)
			throws RemoteException;

	public abstract void setCloudPath(String path) throws RemoteException;

	/**
	 * The default crosses to the service side with the key, so the service decides when the
	 * default is returned.
	 */
	public abstract String getString(String key,
			String defaultValue) throws RemoteException;

	public abstract long getLong(String key, long defaultValue)
			throws RemoteException;

	public abstract boolean getBoolean(String key, boolean defaultValue)
			throws RemoteException;

	public abstract void webPortalLogin(String account, String password)
			throws RemoteException;

	public abstract void setLinkZoneDir(String path)
			throws RemoteException;

	public abstract int getOneKeyLinkStatus() throws RemoteException;

	public abstract void setOneKeyLinkStatus(int status) throws RemoteException;

	public abstract void enableOneKeyLink() throws RemoteException;

	/**
	 * config may be null; it then crosses as a 0 marker, and nothing is returned.
	 */
	public abstract void saveConfig(ConfigBean config) throws RemoteException;

	public abstract void sendStatistics(String event, String value)
			throws RemoteException;

	public abstract int getInternetStatus() throws RemoteException;

	public abstract String getConnectedSsid() throws RemoteException;
}
