/*
 * Flips the without_signal_close_wifi shared boolean through the owner's cellStateListener, with a
 * missing value read as false. The button background shows the new value, pressed for true, and
 * the new value is logged.
 */
package zte.com.wilink.location;

import android.util.Log;
import android.view.View;

import zte.com.wilink.R;

class WithoutSignalCloseWifiListener
	implements android.view.View.OnClickListener
{
	WithoutSignalCloseWifiListener(IntelligentWLAN wifiLan)
	{
		super();
		owner = wifiLan;
	}

	@Override
	public void onClick(View v)
	{
		// The old value is read once. The button image and the log both use its negation, so they
		// show the value just written without reading it back.
		boolean isWithoutSignal = owner.cellStateListener.getSharedBoolean("without_signal_close_wifi", false);
		owner.cellStateListener.setSharedBoolean("without_signal_close_wifi", !isWithoutSignal);
		if(!isWithoutSignal){
			owner.withoutSignalCloseWifiButton.setBackgroundResource(R.drawable.bg_selection_pressed);
		}else
			owner.withoutSignalCloseWifiButton.setBackgroundResource(R.drawable.bg_selection);
		Log.v("IntelligentWLAN", "without_signal_close_wifi is " + !isWithoutSignal);
	}

	final IntelligentWLAN owner;
}
