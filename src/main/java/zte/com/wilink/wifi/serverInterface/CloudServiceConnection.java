/*
 * Relays bind callbacks to its CloudAccountInterface owner by writing the owner's remoteService
 * field directly. A connect wraps the binder as an AccessPoint and syncs user info at once; a
 * disconnect clears the field.
 */
package zte.com.wilink.wifi.serverInterface;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import org.auth.aidl.AccessPoint;

class CloudServiceConnection implements ServiceConnection
{
	final CloudAccountInterface owner;

	CloudServiceConnection(CloudAccountInterface owner)
	{
		this.owner = owner;
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		Log.i(CloudAccountInterface.LOG_TAG, "onServiceDisconnected");
		owner.remoteService = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder boundService)
	{
		Log.i(CloudAccountInterface.LOG_TAG, "onServiceConnected");
		owner.remoteService = AccessPoint.Stub.asInterface(boundService);
		owner.syncUserInfo();
	}

}
