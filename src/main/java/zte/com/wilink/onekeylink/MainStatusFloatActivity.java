/*
 * Closes every open OneKeyLinkWindow, opens a new one with id 0 placed from the launching intent's
 * source bounds, then finishes at once so no activity stays on screen.
 */
package zte.com.wilink.onekeylink;

import android.content.Intent;
import android.os.Bundle;

import wei.mark.standout.StandOutWindow;

import zte.com.wilink.BaseActivity;

public class MainStatusFloatActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent;
		intent = getIntent();

		StandOutWindow.closeAll(this, OneKeyLinkWindow.class);
		StandOutWindow.show(this, OneKeyLinkWindow.class, 0,intent.getSourceBounds());
		finish();
	}
}
