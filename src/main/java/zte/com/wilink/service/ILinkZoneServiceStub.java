/*
 * Receiving half of the ILinkZoneService binder protocol. onTransact checks each parcel's
 * interface token, reads the arguments in a fixed order, calls the abstract method a subclass
 * supplies, then writes a no-exception marker and any result. Booleans travel as ints, nonzero
 * meaning true, and nullable parcelables as a 0 or 1 marker followed by the object. asInterface is
 * the caller's entry point: it returns the in-process object when one is attached, and otherwise
 * wraps the binder in LinkZoneServiceProxy, which must write and read in the same order as the
 * cases here.
 */
package zte.com.wilink.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import zte.com.wilink.cloud.util.FileInfo;
import zte.com.wilink.wifi.ConfigBean;
import zte.com.wilink.wifi.portal.CMCCWebPortalState;

public abstract class ILinkZoneServiceStub extends Binder implements ILinkZoneService {
	/**
	 * These transaction codes are the wire contract with the calling side, and renumbering any one
	 * breaks callers built against the old numbers. The codes are unique and run from 1 to 42.
	 */
	static final int TRANSACTION_queueTransfer = 18;
	static final int TRANSACTION_startPppoeAuto = 30;
	static final int TRANSACTION_getBoolean = 13;
	static final int TRANSACTION_getLong = 12;
	static final int TRANSACTION_getLoginAccount = 28;
	static final int TRANSACTION_getPortalState = 25;
	static final int TRANSACTION_getLacCid = 35;
	static final int TRANSACTION_getString = 11;
	static final int TRANSACTION_getLoginTime = 27;
	static final int TRANSACTION_getPortalSsid = 16;
	static final int TRANSACTION_isAppBackgroundCloseWifi = 14;
	static final int TRANSACTION_isAutoScanOn = 1;
	static final int TRANSACTION_isWifiOpenedByApp = 3;
	static final int TRANSACTION_shouldOpenWifi = 32;
	static final int TRANSACTION_isAppBackgroundOpenWifi = 5;
	static final int TRANSACTION_putBoolean = 10;
	static final int TRANSACTION_putLong = 9;
	static final int TRANSACTION_putString = 8;
	static final int TRANSACTION_resetScreenOnNum = 26;
	static final int TRANSACTION_setLinkZoneDir = 22;
	static final int TRANSACTION_removeTransfer = 19;
	static final int TRANSACTION_setCloudPath = 21;
	static final int TRANSACTION_webPortalLogout = 24;
	static final int TRANSACTION_setWifiOpenedByApp = 4;
	static final int TRANSACTION_setCloudPasswordStatus = 20;
	static final int TRANSACTION_webPortalLogin = 23;
	static final int TRANSACTION_setAutoScanOn = 2;
	static final int TRANSACTION_setWifiEnable = 7;
	static final int TRANSACTION_setAppBackgroundOpenWifi = 6;
	static final int TRANSACTION_setFriendReceiverThreadStatus = 31;
	static final int TRANSACTION_startPppoe = 29;
	static final int TRANSACTION_setCloseWifiLocation = 17;
	static final int TRANSACTION_setAppBackgroundCloseWifi = 15;
	static final int TRANSACTION_initZteStatistics = 34;
	static final int TRANSACTION_stop = 33;
	static final int TRANSACTION_getOneKeyLinkStatus = 36;
	static final int TRANSACTION_setOneKeyLinkStatus = 37;
	static final int TRANSACTION_enableOneKeyLink = 38;
	static final int TRANSACTION_saveConfig = 39;
	static final int TRANSACTION_sendStatistics = 40;
	static final int TRANSACTION_getInternetStatus = 41;
	static final int TRANSACTION_getConnectedSsid = 42;

	/**
	 * Registering this object under the descriptor lets queryLocalInterface find it, so in-process
	 * callers skip parceling.
	 */
	public ILinkZoneServiceStub() {
		attachInterface(this, "zte.com.wilink.service.ILinkZoneService");
	}

	/**
	 * Turns a raw binder into an ILinkZoneService; null in gives null out.
	 */
	public static ILinkZoneService asInterface(IBinder binder) {
		if (binder == null)
			return null;
		// Non-null when the binder is an in-process object registered under this descriptor, as
		// the constructor does.
		IInterface iface = binder
				.queryLocalInterface("zte.com.wilink.service.ILinkZoneService");
		if ((iface != null)
				&& ((iface instanceof ILinkZoneService)))
			return (ILinkZoneService) iface;
		// A binder from another process gets a proxy that turns each call into a transaction.
		return new LinkZoneServiceProxy(binder);
	}

	/**
	 * The stub is its own binder.
	 */
	@Override
	public IBinder asBinder() {
		return this;
	}

	/**
	 * Dispatches one incoming call by transaction code. Each handled case returns true, and
	 * unknown codes go to Binder.onTransact. Arguments must be read in the order the proxy wrote
	 * them. writeNoException precedes any result so the proxy can check for an exception before
	 * reading values.
	 */
	@Override
	public boolean onTransact(int code, Parcel data,
			Parcel reply, int flags) throws RemoteException {
        // Scratch values shared by several cases; only one case runs per call, so each starts from
        // null and false.
        FileInfo fileInfo = null;
		boolean boolArg = false;
		switch (code) {
		// Codes outside this interface are left to Binder's own handling.
		default:
			return super.onTransact(code, data, reply,
					flags);
		// IBinder.INTERFACE_TRANSACTION
		case 1598968902:
			// Answers the descriptor query with this interface's name, without the token check the
			// other cases make.
			reply.writeString("zte.com.wilink.service.ILinkZoneService");
			return true;
		case TRANSACTION_isAutoScanOn:
			// Each interface case starts with this token check, which throws SecurityException if
			// the caller wrote a different descriptor.
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			boolean autoScanOn = isAutoScanOn();
			reply.writeNoException();
			// Result booleans go out as 1 for true and 0 for false; the other boolean getters
			// repeat this.
			int autoScanOnValue = 0;
			if (autoScanOn)
				autoScanOnValue = 1;
			reply.writeInt(autoScanOnValue);
			return true;
		case TRANSACTION_setAutoScanOn:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			// Any nonzero int decodes as true: 2 gives true, and 0 leaves boolArg false.
			if (data.readInt() != 0)
				boolArg = true;
			setAutoScanOn(boolArg);
			reply.writeNoException();
			return true;
		case TRANSACTION_isWifiOpenedByApp:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			boolean wifiOpenedByApp = isWifiOpenedByApp();
			reply.writeNoException();
			int wifiOpenedByAppValue = 0;
			if (wifiOpenedByApp)
				wifiOpenedByAppValue = 1;
			reply.writeInt(wifiOpenedByAppValue);
			return true;
		case TRANSACTION_setWifiOpenedByApp:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			boolean openedByApp;
			if (data.readInt() != 0)
				openedByApp = true;
			else
				openedByApp = false;
			setWifiOpenedByApp(openedByApp);
			reply.writeNoException();
			return true;
		case TRANSACTION_isAppBackgroundOpenWifi:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			boolean backgroundOpenWifi = isAppBackgroundOpenWifi();
			reply.writeNoException();
			int backgroundOpenWifiValue = 0;
			if (backgroundOpenWifi)
				backgroundOpenWifiValue = 1;
			reply.writeInt(backgroundOpenWifiValue);
			return true;
		case TRANSACTION_setAppBackgroundOpenWifi:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			boolean newFlag;
			if (data.readInt() != 0)
				newFlag = true;
			else
				newFlag = false;
			setAppBackgroundOpenWifi(newFlag);
			reply.writeNoException();
			return true;
		case TRANSACTION_setWifiEnable:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			boolean wifiEnabled;
			if (data.readInt() != 0)
				wifiEnabled = true;
			else
				wifiEnabled = false;
			// The flag is read before the performer, so swapping the reads swaps the arguments.
			setWifiEnable(wifiEnabled, data.readInt());
			reply.writeNoException();
			return true;
		case TRANSACTION_putString:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			// Java evaluates arguments left to right, so the first string read is the key and the
			// second the value.
			putString(data.readString(), data.readString());
			reply.writeNoException();
			return true;
		case TRANSACTION_putLong:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			// The key string is read before the long value, matching the argument order.
			putLong(data.readString(), data.readLong());
			reply.writeNoException();
			return true;
		case TRANSACTION_putBoolean:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			// The key comes first, then the boolean as an int.
			String putKey = data.readString();
			boolean putValue;
			if (data.readInt() != 0)
				putValue = true;
			else
				putValue = false;
			putBoolean(putKey, putValue);
			reply.writeNoException();
			return true;
		case TRANSACTION_getString:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			// Key first, then the default, which goes to getString unchanged.
			String stringKey = data.readString();
			String stringDefault = data.readString();
			String stringResult = getString(stringKey, stringDefault);
			reply.writeNoException();
			reply.writeString(stringResult);
			return true;
		case TRANSACTION_getLong:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			String longKey = data.readString();
			// The default is a long read after the key string.
			long longDefault = data.readLong();
			long longResult = getLong(longKey, longDefault);
			reply.writeNoException();
			reply.writeLong(longResult);
			return true;
		case TRANSACTION_getBoolean:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			String booleanKey = data.readString();
			// boolArg starts false, so a zero int gives a false default.
			if (data.readInt() != 0)
				boolArg = true;
			boolean booleanResult = getBoolean(booleanKey, boolArg);
			reply.writeNoException();
			int booleanResultValue = 0;
			if (booleanResult)
				booleanResultValue = 1;
			reply.writeInt(booleanResultValue);
			return true;
		case TRANSACTION_isAppBackgroundCloseWifi:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			boolean backgroundCloseWifi = isAppBackgroundCloseWifi();
			reply.writeNoException();
			int backgroundCloseWifiValue = 0;
			if (backgroundCloseWifi == true)
				backgroundCloseWifiValue = 1;
			reply.writeInt(backgroundCloseWifiValue);
			return true;
		case TRANSACTION_setAppBackgroundCloseWifi:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			boolean closeWifi;
			if (data.readInt() != 0)
				closeWifi = true;
			else
				closeWifi = false;
			setAppBackgroundCloseWifi(closeWifi);
			reply.writeNoException();
			return true;
		case TRANSACTION_getPortalSsid:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			// A null SSID is written as a null string, which readString on the other side returns
			// as null.
			String portalSsid = getPortalSsid();
			reply.writeNoException();
			reply.writeString(portalSsid);
			return true;
		case TRANSACTION_setCloseWifiLocation:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			setCloseWifiLocation(data.readString());
			reply.writeNoException();
			return true;
		case TRANSACTION_queueTransfer:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			// A leading int says whether a FileInfo follows; 0 passes null to queueTransfer.
			int queuedFilePresent = data.readInt();
			if (queuedFilePresent != 0)
			{
                // The object is read from the same parcel, right after its marker.
                fileInfo = (FileInfo) FileInfo.CREATOR.createFromParcel(data);
			}
			// The result goes out as 1 or 0 after the exception marker.
			boolean added = queueTransfer(fileInfo);
			reply.writeNoException();
			int addedValue = 0;
			if (added)
				addedValue = 1;
			reply.writeInt(addedValue);
			return true;
		case TRANSACTION_removeTransfer:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			// Same marker rule as queueTransfer; fileInfo stays null when the marker is 0.
			int removedFilePresent = data.readInt();
			if (removedFilePresent != 0)
				fileInfo = (FileInfo) FileInfo.CREATOR
						.createFromParcel(data);
			removeTransfer(fileInfo);
			reply.writeNoException();
			return true;
		case TRANSACTION_setCloudPasswordStatus:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			// The status passes through as a raw int with no range check.
			setCloudPasswordStatus(data.readInt());
			reply.writeNoException();
			return true;
		case TRANSACTION_setCloudPath:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			setCloudPath(data.readString());
			reply.writeNoException();
			return true;
		case TRANSACTION_setLinkZoneDir:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			setLinkZoneDir(data.readString());
			reply.writeNoException();
			return true;
		case TRANSACTION_webPortalLogin:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			// Left-to-right evaluation makes the first string the account and the second the
			// password.
			webPortalLogin(data.readString(), data.readString());
			reply.writeNoException();
			return true;
		case TRANSACTION_webPortalLogout:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			webPortalLogout();
			reply.writeNoException();
			return true;
		case TRANSACTION_getPortalState:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			CMCCWebPortalState portalState = getPortalState();
			reply.writeNoException();
			// A 1 marker followed by the state's own parcel, or just 0, lets the other side return
			// null.
			if (portalState != null) {
				reply.writeInt(1);
				// Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object as a
				// return value.
				portalState.writeToParcel(reply, 1);
			} else {
				reply.writeInt(0);
			}
			return true;
		case TRANSACTION_resetScreenOnNum:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			resetScreenOnNum();
			reply.writeNoException();
			return true;
		case TRANSACTION_getLoginTime:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			// The login time goes out as a long after the exception marker.
			long loginTime = getLoginTime();
			reply.writeNoException();
			reply.writeLong(loginTime);
			return true;
		case TRANSACTION_getLoginAccount:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			String loginAccount = getLoginAccount();
			reply.writeNoException();
			reply.writeString(loginAccount);
			return true;
		case TRANSACTION_startPppoe:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			// Account before password, as in webPortalLogin.
			startPppoe(data.readString(), data.readString());
			reply.writeNoException();
			return true;
		case TRANSACTION_startPppoeAuto:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			startPppoeAuto();
			reply.writeNoException();
			return true;
		case TRANSACTION_setFriendReceiverThreadStatus:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			// Reuses boolArg, still false from its declaration because no other case ran in this
			// call.
			if (data.readInt() != 0)
				boolArg = true;
			setFriendReceiverThreadStatus(boolArg);
			reply.writeNoException();
			return true;
		case TRANSACTION_shouldOpenWifi:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			boolean shouldOpen = shouldOpenWifi();
			reply.writeNoException();
			int shouldOpenValue = 0;
			if (shouldOpen)
				shouldOpenValue = 1;
			reply.writeInt(shouldOpenValue);
			return true;
		case TRANSACTION_stop:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			stop();
			reply.writeNoException();
			return true;
		case TRANSACTION_initZteStatistics:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			initZteStatistics();
			reply.writeNoException();
			return true;
		case TRANSACTION_getOneKeyLinkStatus:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			// Status ints pass through unchanged in both directions.
			int oneKeyLinkStatus = getOneKeyLinkStatus();
			reply.writeNoException();
			reply.writeInt(oneKeyLinkStatus);
			return true;
		case TRANSACTION_setOneKeyLinkStatus:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			setOneKeyLinkStatus(data.readInt());
			reply.writeNoException();
			return true;
		case TRANSACTION_enableOneKeyLink:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			enableOneKeyLink();
			reply.writeNoException();
			return true;
		case TRANSACTION_saveConfig:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			// Stays null unless the marker int is nonzero; saveConfig then receives null, and no
			// result is written.
			ConfigBean config = null;
			if (data.readInt() != 0)
				config = ConfigBean.CREATOR.createFromParcel(data);
			saveConfig(config);
			reply.writeNoException();
			return true;
		case TRANSACTION_sendStatistics:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			// The event string is read before the value.
			sendStatistics(data.readString(), data.readString());
			reply.writeNoException();
			return true;
		case TRANSACTION_getInternetStatus:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			int internetStatus = getInternetStatus();
			reply.writeNoException();
			reply.writeInt(internetStatus);
			return true;
		case TRANSACTION_getConnectedSsid:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			String connectedSsid = getConnectedSsid();
			reply.writeNoException();
			reply.writeString(connectedSsid);
			return true;
		// The last case; it has no return of its own and relies on the shared one below.
		case TRANSACTION_getLacCid:
			data.enforceInterface("zte.com.wilink.service.ILinkZoneService");
			String lacCid = getLacCid();
			reply.writeNoException();
			reply.writeString(lacCid);
		}
		// Reached only by getLacCid, since each other case returns earlier.
		return true;
	}
}
