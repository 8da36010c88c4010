/*
 * Cancel button of the rename dialog: dismisses the dialog and clears the adapter's selectedDevice
 * and renameDialog, and does nothing if the dialog reference is already null.
 */
package com.miderio.netscan.device;

import android.view.View;

final class RenameCancelListener
    implements android.view.View.OnClickListener
{
	final RenameClickListener parent;
	
    RenameCancelListener(RenameClickListener listener)
    {
    	this.parent = listener;
    }
    //取消响应函数
    @Override
    public final void onClick(View view)
    {
    	if(parent.adapter.renameDialog != null)
		{
			parent.adapter.renameDialog.dismiss();
			parent.adapter.selectedDevice = null;
			parent.adapter.renameDialog = null;
		}
    }
}
