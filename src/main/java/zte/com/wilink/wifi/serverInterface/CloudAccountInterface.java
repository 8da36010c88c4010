/*
 * Binds to an account service in another package and caches the signed-in user's details in the
 * "Planning" shared preferences. bindRemoteService starts the bind. When the system connects,
 * CloudServiceConnection stores the service stub in remoteService and calls syncUserInfo, which
 * clears the four cached fields and refills them from the service's user JSON. getDisplayName
 * reads only those preferences, never the service, and unbindRemoteService releases the bind.
 */
package zte.com.wilink.wifi.serverInterface;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.util.Log;

import org.auth.aidl.AccessPoint;
import org.json.JSONObject;

public class CloudAccountInterface
{
	public static final String LOG_TAG = "CloundAccountInterfaceNew";

	private static final String KEY_UID = "uid";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_NICKNAME = "nickname";
    
	private static final String PREF_UID = "uid";
	private static final String PREF_EMAIL = "email";
	private static final String PREF_MOBILE = "mobile";
	private static final String PREF_NICKNAME = "nickname";
	private static final String PREFS_NAME = "Planning";

	ServiceConnection connection = new CloudServiceConnection(this);
	/**
	 * Set by CloudServiceConnection on connect and reset to null on disconnect, so it can be null
	 * while bound is still true.
	 */
	AccessPoint remoteService;
	Context context;
	/**
	 * True from an accepted bindService call until unbindRemoteService runs; both methods are
	 * synchronized so this flag and the bind stay in step.
	 */
	private boolean bound;

	public boolean isConnected()
	{
		return remoteService != null;
	}

	public AccessPoint getRemoteService()
	{
		return remoteService;
	}

	public CloudAccountInterface(Context context)
	{
		Log.d(LOG_TAG, "CloundAccountInterface");
		this.context = context;
	}

	public synchronized boolean bindRemoteService()
	{
		// The service lives in the sign-in app's package; naming it keeps the intent explicit,
		// which Android 5 and later require for bindService.
		bound = context.bindService(new Intent("org.zx.AuthComp.IMyService").setPackage("org.zx.AuthComp"),
				connection, Context.BIND_AUTO_CREATE);
		// A false result leaves bound false, so a later unbindRemoteService does nothing.
		return bound;

	}

	/**
	 * Does nothing unless a bind was accepted and has not been released yet.
	 */
	public synchronized void unbindRemoteService()
	{
		if (bound)
		{
			context.unbindService(connection);
			bound = false;
		}
	}

	// Clears the cached account fields, then refills them from the user JSON of the remote service.
	public boolean syncUserInfo()
	{
		boolean result = false;
		try
		{
			Log.d(LOG_TAG, "[isHaveToken]");
			final SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, 0);
			// The fields are blanked first, so a missing token or a failed read leaves them empty
			// rather than holding the previous user's values.
			preferences.edit().putString(PREF_UID, "").commit();
			preferences.edit().putString(PREF_NICKNAME, "").commit();
			preferences.edit().putString(PREF_MOBILE, "").commit();
			preferences.edit().putString(PREF_EMAIL, "").commit();
			// If remoteService is null this throws, the outer catch returns false, and the cleared
			// fields stay empty; a null token also returns false with them empty.
			if (remoteService.getToken() != null)
			{
				remoteService.getUserInfo();
				String userStr = remoteService.getUserInfo();

				Log.d(LOG_TAG, "cloud user = " + userStr);

				// A userStr that is not a JSON object throws here and goes to the outer catch, so
				// the result stays false.
				JSONObject jsonObject = new JSONObject(userStr);
				// Each field has its own try, so a missing key (get throws) or a value of another
				// type (the String cast throws) skips only that field.
				try 
				{
					// String.valueOf accepts any value type, so a numeric uid such as 42 is stored
					// as "42".
					String uid = String.valueOf(jsonObject.get(KEY_UID));
					if(uid != null)
						preferences.edit().putString(PREF_UID, uid).commit();

					Log.d(LOG_TAG, "cloud  uid = " + uid);
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				
				try 
				{
					String nicName = (String) jsonObject.get(KEY_NICKNAME);
					if(nicName != null)
						preferences.edit().putString(PREF_NICKNAME, nicName).commit();

					Log.d(LOG_TAG, "cloud  nicName = " + nicName);
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				try 
				{
					String phone = (String) jsonObject.get(KEY_MOBILE);
					if(phone != null)
						preferences.edit().putString(PREF_MOBILE, phone).commit();

					Log.d(LOG_TAG, "cloud  phone = " + phone);
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				try 
				{
					String email = (String) jsonObject.get(KEY_EMAIL);
					if(email != null)
						preferences.edit().putString(PREF_EMAIL, email ).commit();

					Log.d(LOG_TAG, "cloud  email = " + email);
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				result = true;
			}
		} catch (Exception e)
		{
			Log.e(LOG_TAG, "" + e);
			result = false;
		}
		return result;
	}

	public String getDisplayName()
	{
		final SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, 0);
		String displayName = preferences.getString(PREF_NICKNAME, "");
		// Falls back from nickname to mobile to email: an empty nickname with mobile "5550100"
		// returns "5550100", and null comes back only when all three are empty.
		if(displayName== null || displayName.equals("") )
		{
			displayName = preferences.getString(PREF_MOBILE, "");
			if(displayName== null || displayName.equals("") )
			{
				displayName = preferences.getString(PREF_EMAIL, "");
				if(displayName== null || displayName.equals("") )
					displayName = null;
			}
		}
		return displayName;
	}

}
