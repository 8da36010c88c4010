/*
 * Click handler that flips the password_visible preference and applies it to the password display
 * and to the showPasswordView background.
 */
package zte.com.wilink.cloud;

import android.util.Log;
import android.view.View;

import zte.com.wilink.R;

class PasswordVisibleClickListener
    implements android.view.View.OnClickListener
{

    PasswordVisibleClickListener(CloudSettingActivity cloudsettingactivity)
    {
        super();
        activity = cloudsettingactivity;
    }

    public void onClick(View view)
    {
    	// visible is the old value; each step below uses its negation, which is the new state.
    	boolean visible = this.activity.preferences.getBoolean("password_visible", false);
		this.activity.setPasswordDisplay(!visible);
		this.activity.prefsEditor.putBoolean("password_visible", !visible);
		this.activity.prefsEditor.commit();
		// The pressed background means the password is now shown.
		if (!visible) {
			this.activity.showPasswordView.setBackgroundResource(R.drawable.bg_selection_pressed);
		} else {
			this.activity.showPasswordView.setBackgroundResource(R.drawable.bg_selection);
		}
		Log.i(CloudSettingActivity.TAG, new StringBuilder("show_password_checkbox.setOnClickListene ").append(!visible).toString());
    }

    private final CloudSettingActivity activity;
}
