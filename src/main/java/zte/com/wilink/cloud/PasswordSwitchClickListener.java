/*
 * Click handler that toggles the password_on preference, tells cloudHandler whether a password now
 * applies, and refreshes the password view.
 */
package zte.com.wilink.cloud;

import android.view.View;

class PasswordSwitchClickListener
    implements android.view.View.OnClickListener
{

    PasswordSwitchClickListener(CloudSettingActivity cloudsettingactivity)
    {
        super();
        activity = cloudsettingactivity;
    }

    public void onClick(View view)
    {
    	// checked holds the value from before the toggle.
    	boolean checked = this.activity.preferences.getBoolean("password_on", false);
		if (checked) {
			this.activity.prefsEditor.putBoolean("password_on", false);
		} else {
			this.activity.prefsEditor.putBoolean("password_on", true);
		}
		this.activity.prefsEditor.commit();
		String mPassword = this.activity.preferences.getString("cloud_password", null);
		// Sends message 6 when the switch was on and is now off, or when no cloud_password is
		// stored (null or empty). Sends message 5 only when turning the switch on with a saved
		// password.
		if ((checked) || (mPassword == null) || (mPassword.equals(""))) {
			this.activity.cloudHandler.sendEmptyMessage(6);
		} else {
			this.activity.cloudHandler.sendEmptyMessage(5);
		}
		this.activity.refreshPasswordView();
    }

    private final CloudSettingActivity activity;
}
