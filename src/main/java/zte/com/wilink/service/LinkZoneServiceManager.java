/*
 * Gives the app's screens one shared client for LinkZoneService. The static block loads the native
 * libraries. The constructor queues the caller's ZoneStateListener and, unless a bind is already
 * in progress, starts the service and binds to it. ManagerServiceConnection then stores the proxy
 * in remoteService and replays the queue. The proxy, the in-progress flag, the bound context and
 * connection, and the queue are all static, so every instance shares one binding. Apart from
 * isConnected, each public method checks remoteService. When it is null, the method logs and
 * returns a fallback; otherwise it forwards one call, and a RemoteException is printed and the
 * fallback kept. Calls made before onServiceConnected therefore do nothing, so callers should wait
 * for their listener's onCloudStatusChanged.
 */
package zte.com.wilink.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import zte.com.wilink.LoadingActivity;
import zte.com.wilink.cloud.util.FileInfo;
import zte.com.wilink.wifi.ConfigBean;
import zte.com.wilink.wifi.portal.CMCCWebPortalState;

public class LinkZoneServiceManager {

    /** Broadcast to the ChinaNet PPPoE service of the device; extra "Socket_Disconnect" ends it. */
    public static final String CHINANET_SERVICE_ACTION1 = "android.net.wifi.CHINANET_SERVICE";

    /**
     * Shared by all instances. ManagerServiceConnection sets it on connect and clears it on
     * disconnect, and every wrapper below null-checks it before use.
     */
    static ILinkZoneService remoteService = null;
    /**
     * True from the constructor's bind request until onServiceConnected. Managers built in between
     * therefore only queue their listener instead of binding again.
     */
    static boolean isConstructing = false;
    /**
     * Context and connection of the current binding, kept so the next bind can unbind them first.
     * The application context is stored here, so no Activity is held.
     */
    static Context boundContext = null;
    static ServiceConnection boundConnection = null;
    /**
     * Each instance has its own connection object, but all of them write the same static fields
     * when the service connects.
     */
    private ServiceConnection serviceConnection = new ManagerServiceConnection(
            this);
    /**
     * Raw list of PendingRequest entries waiting for the next onServiceConnected. The constructor
     * fills it and ManagerServiceConnection empties it.
     */
    static List pendingCalls;

    static {
        // Runs once when the class loads, loading the three native libraries in this order before
        // any instance exists. A missing library throws UnsatisfiedLinkError during class
        // initialization, so no manager can then be built.
        Log.d("LinkZoneServiceManager", "System.loadLibrary begin");
        System.loadLibrary("zcloud");
        Log.d("LinkZoneServiceManager", "System.loadLibrary middler");
        System.loadLibrary("curllinkzone");
        System.loadLibrary("zcloudjni");
        Log
                .d("LinkZoneServiceManager", "System.loadLibrary end");

        // Set here only after all three loads have returned.
        LoadingActivity.initialized = true;
        
        pendingCalls = new ArrayList();
    }

    /**
     * Every call queues its listener, even when the service is already bound. The listener is
     * notified through onCloudStatusChanged(extra) at the next onServiceConnected; with
     * isConstructing false, that means this call starts a fresh bind.
     */
    public LinkZoneServiceManager(Context context,
            ZoneStateListener serviceInterface, int extra) {

        PendingRequest request;

        Log.i("LinkZoneServiceManager",
                "ServiceManager constructor,isConstructing:" + isConstructing
                        + ", serviceInterface:" + serviceInterface);

        request = new PendingRequest(this);
        request.serviceInterface = serviceInterface;
        request.extra = extra;

        pendingCalls.add(request);

        // Example: three screens built before the service connects add three requests, but only
        // the first starts and binds the service. All three listeners are called when it connects.
        if (!isConstructing) {
            isConstructing = true;

            Intent intent = new Intent(context,
                    LinkZoneService.class);
            intent.setFlags(268435456);
            // The service is started as well as bound, so it keeps running after the binding is
            // dropped.
            context.startService(intent);

            // Binds by action string rather than by class, so whichever service of this package
            // answers that action is used.
            // Only one binding is kept; it is held on the application context.
            Context appContext = context.getApplicationContext();
            // Android doesn't call onServiceDisconnected for an unbind, so remoteService keeps the
            // old proxy until the new connection replaces it.
            if (boundConnection != null) {
                boundContext.unbindService(boundConnection);
            }
            boundContext = appContext;
            boundConnection = this.serviceConnection;
            // Binding is asynchronous: the constructor returns before remoteService is set, so
            // calls made right after construction take the null branch.
            appContext.bindService(new Intent(
                    "zte.com.wilink.service.ILinkZoneService").setPackage(context.getPackageName()),
                    this.serviceConnection, Context.BIND_AUTO_CREATE); // 1
        }
    }

    /**
     * Returns defValue both when unbound and when the remote call throws. value starts as defValue
     * and only a successful call overwrites it.
     */
    public long getSharedLong(String key, long defValue) {
        long value = defValue;
        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "getSharedLong mRemoteService==null,return");
        } else {
            try {
                value = remoteService.getLong(key, defValue);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
        return value;
    }
    
    /**
     * Same fallback rule as getSharedLong: defValue when unbound or on failure.
     */
    public String getSharedString(String key, String defValue) {
        String value = defValue;
        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "getSharedString mRemoteService==null,return");
        } else {
            try {
                value = remoteService.getString(key, defValue);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
        return value;
    }

    public void setCloudPasswordStatus(int value) {
        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "setCloudPasswordStatus mRemoteService==null,return");
        } else {
            try {
                remoteService.setCloudPasswordStatus(value);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setCloseWifiLocation(String location) {
        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "setCloseWifiLocation mRemoteService==null,return");
        } else {
            try {
                remoteService.setCloseWifiLocation(location);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setAppBackgroundOpenWifi(boolean isAppBackgroundOpenWifi) {
        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    " setIsAppBackgroundOpenWifi mRemoteService==null,return");
        } else {
            try {
                remoteService.setAppBackgroundOpenWifi(isAppBackgroundOpenWifi);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * from is passed to the service unchanged; this class gives it no meaning.
     */
    public void setWifiEnable(boolean isWifiEnabled, int from) {
        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "serviceSetWifiEnable mRemoteService==null,return");
        } else {
            try {
                remoteService.setWifiEnable(isWifiEnabled, from);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * True means only that a proxy is held. It does not check that the service process is still
     * alive, so later calls can still fail with RemoteException.
     */
    public boolean isConnected() {
        if (remoteService == null) {
            return false;
        }
        return true;
    }

    /**
     * Unbound gives false whatever defValue is, while a RemoteException keeps defValue. With
     * defValue true, an unbound manager returns false but a failed call returns true.
     */
    public boolean getSharedBoolean(String key, boolean defValue) {
        boolean value = defValue;
        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "getSharedBoolean mRemoteService==null,return");
            value = false;
        } else {
            try {
                value = remoteService.getBoolean(key, defValue);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
        return value;
    }

    /**
     * False when unbound or when the call fails, so callers can't tell those cases apart from the
     * service refusing the item.
     */
    public boolean addQueueItem(FileInfo info) {
        boolean retval = false;

        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "addQueueItem mRemoteService==null,return");
        } else {
            try {
                retval = remoteService.queueTransfer(info);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
        return retval;
    }

    public void setCloudPath(String path) {
        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "setCloudPath mRemoteService==null,return");
        } else {
            try {
                remoteService.setCloudPath(path);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * A write made while unbound is dropped, not queued; only listeners are queued by this class.
     */
    public void setSharedString(String key, String value) {
        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "setSharedString mRemoteService==null,return");
        } else {
            try {
                remoteService.putString(key, value);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setSharedBoolean(String key, boolean value) {
        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "setSharedBoolean mRemoteService==null,return");
        } else {
            try {
                remoteService.putBoolean(key, value);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * When unbound, the removal is skipped, so the transfer stays queued in the service.
     */
    public void removeQueueItem(FileInfo info) {
        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "removeQueueItem mRemoteService==null,return");
        } else {
            try {
                remoteService.removeTransfer(info);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setAppBackgroundCloseWifi(boolean isAppBackgroundCloseWifi) {
        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    " setIsAppBackgroundCloseWifi mRemoteService==null,return");
        } else {
            try {
                remoteService.setAppBackgroundCloseWifi(isAppBackgroundCloseWifi);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * False both when unbound and when the call fails.
     */
    public boolean getAppBackgroundOpenWifi() {
        boolean value = false;

        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "getIsAppBackgroundOpenWifi mRemoteService==null,return");
        } else {
            try {
                value = remoteService.isAppBackgroundOpenWifi();
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }

        return value;
    }

    /**
     * Forwards to setLinkZoneDir, so the download path and the service's LinkZone directory are
     * one setting.
     */
    public void setDownloadPath(String path) {
        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "setDownloadPath mRemoteService==null,return");
        } else {
            try {
                remoteService.setLinkZoneDir(path);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * account and pwd go to the service as given; nothing is checked here.
     */
    public void startPppoe(String account, String pwd) {

        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "startpppoe mRemoteService==null,return");
        } else {
            try {
                remoteService.startPppoe(account, pwd);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setFriendReceiverThreadStatus(boolean flag) {
        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "setFriendReceiverThreadStatus mRemoteService==null,return");
        } else {
            try {
                remoteService.setFriendReceiverThreadStatus(flag);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    public boolean getAppBackgroundCloseWifi() {
        boolean value = false;

        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "getIsAppBackgroundCloseWifi mRemoteService==null,return");
        } else {
            try {
                value = remoteService.isAppBackgroundCloseWifi();
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Same as startPppoe but without credentials. Both write the same text when unbound, so log
     * lines alone don't tell the two apart.
     */
    public void startPppoeAuto() {
        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "startpppoe mRemoteService==null,return");
        } else {
            try {
                remoteService.startPppoeAuto();
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Credentials are forwarded as given. No login result comes back here; the state is read later
     * through getCMCCWebPortalState.
     */
    public void webPortalLogin(String accountNumber, String password) {
        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "webPortalLogin mRemoteService==null,return");
        } else {
            try {
                remoteService.webPortalLogin(accountNumber, password);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Gives no result; the state after logout is read through getCMCCWebPortalState.
     */
    public void webPortalLogout() {
        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "webPortalLogout mRemoteService==null,return");
        } else {
            try {
                remoteService.webPortalLogout();
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Falls back to IDLE, so an unbound manager reports the portal as idle rather than failing.
     */
    public CMCCWebPortalState getCMCCWebPortalState() {
        CMCCWebPortalState status = CMCCWebPortalState.IDLE;

        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "getCMCCWebPortalState mRemoteService==null,return");
        } else {
            try {
                status = remoteService.getPortalState();
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }

        return status;
    }

    /**
     * Returns 0 when unbound or on failure.
     */
    public long getLoginTime() {
        long loginTime = 0;

        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "getLoginTime mRemoteService==null,return");
        } else {
            try {
                loginTime = remoteService.getLoginTime();
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }

        return loginTime;
    }

    /**
     * Returns null when unbound or on failure, so callers must null-check the result.
     */
    public String getLoginAccount() {
        String account = null;

        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "getLoginTime mRemoteService==null,return");
        } else {
            try {
                account = remoteService.getLoginAccount();
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }

        return account;
    }

    /**
     * Defaults to false, so an unbound manager never asks for Wi-Fi to be opened.
     */
    public boolean isShouldOpenWifi() {
        boolean isShouldOpenWIFI = false;
        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "isShoudOpen mRemoteService==null,return");
        } else {
            try {
                isShouldOpenWIFI = remoteService.shouldOpenWifi();

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return isShouldOpenWIFI;
    }
    
    /**
     * Does nothing until bound. Calling it in the same code path that builds the manager has no
     * effect, so call it from the listener callback instead.
     */
    public void initZteStatistics() {
        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "initZTEStatistics mRemoteService==null,return");
        } else {
            try {
                remoteService.initZteStatistics();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * The unbound path and the failing path both give "0,0", so the fallback always has two
     * comma-separated parts. What the service returns is passed on unchecked.
     */
    public String getLacCid() {
        String lacCidString = "0,0";
        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "getLacCid mRemoteService==null,return");
        } else {
            try {
                lacCidString = remoteService.getLacCid();
            } catch (RemoteException e) {
                lacCidString = "0,0";
                e.printStackTrace();
            }
        }
        return lacCidString;
    }

    /**
     * Resets the service's scan counters, so Wi-Fi may be opened again by location or plan.
     */
    public void resetScreenOnNum() {
        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "resetScreenOnNum mRemoteService==null,return");
        } else {
            try {
                remoteService.resetScreenOnNum();
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Stops the service.
     */
    public void stopService() {
        // Only asks the bound service to stop. It doesn't unbind or clear remoteService and the
        // other static fields, so later calls still go to the proxy.
        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "stopService mRemoteService==null,return");
        } else {
            try {
                remoteService.stop();
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * SSID of the connected network when it needs a web-portal login, else null. Returns null when not bound or when the call fails.
     */
    public String getPortalSsid() {
        String value = null;
        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "getPortalSsid mRemoteService==null,return");
        } else {
            try {
                value = remoteService.getPortalSsid();
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Internet status of the Wi-Fi connection: 0 checking, 1 online, 2 offline. Returns -1 when not bound or when the call fails.
     */
    public int getInternetStatus() {
        int value = -1;
        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "getInternetStatus mRemoteService==null,return");
        } else {
            try {
                value = remoteService.getInternetStatus();
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
        return value;
    }

    /**
     * One-key link status: -1 failed, 0 scanning, 1 connecting, 2 checking, 3 connected. Returns -1 when not bound or when the call fails.
     */
    public int getOneKeyLinkStatus() {
        int value = -1;
        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "getOneKeyLinkStatus mRemoteService==null,return");
        } else {
            try {
                value = remoteService.getOneKeyLinkStatus();
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
        return value;
    }

    /**
     * status is forwarded without any range check; the codes are the ones read back by
     * getOneKeyLinkStatus.
     */
    public void setOneKeyLinkStatus(int status) {
        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "setOneKeyLinkStatus mRemoteService==null,return");
        } else {
            try {
                remoteService.setOneKeyLinkStatus(status);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Starts one-key link: Wi-Fi on and a new scan.
     */
    public void enableOneKeyLink() {
        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "enableOneKeyLink mRemoteService==null,return");
        } else {
            try {
                remoteService.enableOneKeyLink();
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Stores the config of the network being connected.
     */
    public void setConfigBean(ConfigBean config) {
        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "setConfigBean mRemoteService==null,return");
        } else {
            try {
                remoteService.saveConfig(config);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Records a statistics event.
     */
    public void sendStatistics(String event, String value) {
        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "sendStatistics mRemoteService==null,return");
        } else {
            try {
                remoteService.sendStatistics(event, value);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * SSID of the current Wi-Fi connection, without quotes. Returns "" when not bound or when the call fails.
     */
    public String getConnectedSsid() {
        String value = "";
        if (remoteService == null) {
            Log.e("LinkZoneServiceManager",
                    "getConnectedSsid mRemoteService==null,return");
        } else {
            try {
                value = remoteService.getConnectedSsid();
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
        return value;
    }
}
