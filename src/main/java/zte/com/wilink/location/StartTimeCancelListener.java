/*
 * Cancel-button handler that closes the start-time dialog of the plan reached through the
 * enclosing StartTimeClickListener.
 */
package zte.com.wilink.location;

import android.view.View;

class StartTimeCancelListener implements View.OnClickListener{
	final StartTimeClickListener outer;
	
	StartTimeCancelListener(final StartTimeClickListener outer) {
		this.outer = outer;
	}
	
	@Override
	public void onClick(View v) {
		outer.plan.startTimeDialog.cancel();
	}
}
