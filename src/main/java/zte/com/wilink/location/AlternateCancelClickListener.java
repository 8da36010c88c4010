/*
 * Cancels the owner's timeDialog on click, catching anything the call throws and printing its
 * stack trace.
 */
package zte.com.wilink.location;

import android.view.View;

class AlternateCancelClickListener implements android.view.View.OnClickListener {
  final IntelligentWLAN owner;

  AlternateCancelClickListener(IntelligentWLAN intelligentWLAN)
  {
    owner = intelligentWLAN;
  }
	@Override
	public void onClick(View view) {
		try {
			owner.timeDialog.cancel();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
