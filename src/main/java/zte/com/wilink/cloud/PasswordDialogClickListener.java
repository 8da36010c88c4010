/*
 * Click handler that shows dialog 1 after syncing any existing passwordDialog with the stored
 * password_visible preference, then refreshes the password view.
 */
package zte.com.wilink.cloud;

import android.view.View;

class PasswordDialogClickListener
    implements android.view.View.OnClickListener
{

    PasswordDialogClickListener(CloudSettingActivity cloudsettingactivity)
    {
        super();
        activity = cloudsettingactivity;
    }

    public void onClick(View view)
    {
    	// When passwordDialog is still null, the sync is skipped and only showDialog runs.
    	if (this.activity.passwordDialog != null) {
			boolean tmpVsb = this.activity.preferences.getBoolean("password_visible", false);
			this.activity.passwordDialog.setShowPassword(tmpVsb);
		}
		this.activity.showDialog(1);
		this.activity.refreshPasswordView();
    }

    private final CloudSettingActivity activity;
}
