/*
 * Flips the no_use_close_wifi shared boolean through the owner's cellStateListener, treating a
 * missing value as false. It sets the button to the pressed background when the new value is true
 * and the plain one otherwise.
 */
package zte.com.wilink.location;

import android.view.View;

import zte.com.wilink.R;

class NoUseCloseWifiListener
    implements android.view.View.OnClickListener
{
	NoUseCloseWifiListener(IntelligentWLAN wifiLan)
	{
		super();
		owner = wifiLan;

	}

	@Override
	public void onClick(View arg0)
	{
		boolean isNoUseCloseWifi = owner.cellStateListener.getSharedBoolean("no_use_close_wifi", false);
		owner.cellStateListener.setSharedBoolean("no_use_close_wifi", !isNoUseCloseWifi);
		if(!isNoUseCloseWifi){
			owner.noUseCloseWifiButton.setBackgroundResource(R.drawable.bg_selection_pressed);
		}else
			owner.noUseCloseWifiButton.setBackgroundResource(R.drawable.bg_selection);
	}

	final IntelligentWLAN owner;
}
