/*
 * Click handler that asks the owner activity to show its managed dialog with id 12; the owner
 * builds that dialog.
 */
package zte.com.wilink.location;

import android.view.View;

class ShowDialogClickListener implements android.view.View.OnClickListener
{
	ShowDialogClickListener(IntelligentWLAN loDefWlan)
	{
		super();
		owner = loDefWlan;
	}
	
	@Override
	public void onClick(View arg0) {
		owner.showDialog(12);

	}

	final IntelligentWLAN owner;
}
