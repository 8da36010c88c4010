/*
 * Opens MainTabActivity when the big panel's SSID area is tapped, then removes the big window
 * without reshowing the small one.
 */
package zte.com.wilink.floating;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import zte.com.wilink.MainTabActivity;

class MainTabClickListener implements View.OnClickListener {
	final FloatWindowBigView bigView;
	final Context context;
	MainTabClickListener(final FloatWindowBigView bigView,
							final Context context) {
		super();
		this.bigView = bigView;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, MainTabActivity.class);
		// NEW_TASK lets startActivity work when the context is not an activity, such as the one
		// that created the overlay.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		FloatWindowManager.removeBigWindow(context);
		
	}
}
