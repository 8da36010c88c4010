/*
 * Closes the details dialog held by the adapter and clears the selected device with it; the null
 * check makes a repeated tap do nothing.
 */
package com.miderio.netscan.device;

import android.view.View;

final class DetailDismissListener implements View.OnClickListener 
{
	final DetailClickListener parent;
	
	DetailDismissListener(DetailClickListener parent)
	{
		this.parent = parent;
	}

	@Override
	public final void onClick(View view) 
	{					
		if (parent.adapter.detailDialog != null) {
			parent.adapter.detailDialog.dismiss();
			parent.adapter.selectedDevice = null;
			parent.adapter.detailDialog = null;
		}
	}
}
