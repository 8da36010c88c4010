/*
 * Confirm button of the rename dialog: non-empty text renames the adapter's selectedDevice, starts
 * a scan task while holding the NetScanner lock, and dismisses the dialog; empty text shows a
 * toast and leaves the dialog open.
 */
package com.miderio.netscan.device;

import android.view.View;
import android.widget.EditText;

import com.miderio.netscan.NetScanner;

final class RenameConfirmListener
    implements android.view.View.OnClickListener
{
	final RenameClickListener parent;
	
    private final EditText input;

    RenameConfirmListener(RenameClickListener listener, EditText edittext)
    {
    	this.parent = listener;
        input = edittext;
    }
    //确定响应函数
    @Override
    public final void onClick(View view)
    {
    	// Only the empty string is refused, so a name made of spaces is accepted.
    	if(input.getText() != null&&!input.getText().toString().equals(""))
		{
    		parent.adapter.selectedDevice.setName(input.getText().toString());//设备重命名
			synchronized(NetScanner.getInstance()){
				DeviceListAdapter.startScanTask(parent.adapter);
			}
			if(parent.adapter.renameDialog != null)
			{
				parent.adapter.renameDialog.dismiss();
				parent.adapter.renameDialog = null;
			}
		} else//设备名不能为空
		{
			NetUtils.showToast("设备名称不能为空！");
		}
    }
}
