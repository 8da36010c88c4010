/*
 * Cancels the owner's intervalDialog when clicked, catching anything the call throws and printing
 * its stack trace instead of letting it escape the click dispatch.
 */
package zte.com.wilink.location;

import android.view.View;

class DialogCancelClickListener implements android.view.View.OnClickListener
{
    final IntelligentWLAN owner;
    
    DialogCancelClickListener(IntelligentWLAN intelligentWLAN){
      owner = intelligentWLAN;
    }
    

	@Override
	public void onClick(View view) {
		try {
			owner.intervalDialog.cancel();
		} catch (Throwable e) {
                    
			e.printStackTrace();
		}
        
	}

	
}
