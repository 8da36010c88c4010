/*
 * Cancel-button handler that closes the end-time dialog of the plan reached through the enclosing
 * EndTimeClickListener.
 */
package zte.com.wilink.location;

import android.view.View;

class EndTimeCancelListener implements View.OnClickListener{
	final EndTimeClickListener outer;
	
	EndTimeCancelListener(final EndTimeClickListener outer) {
		this.outer = outer;
	}
	
	@Override
	public void onClick(View v) {
		outer.plan.endTimeDialog.cancel();
	}
}
