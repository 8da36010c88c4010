/*
 * Handles a tap on a device's rename area: unless a scan is running, it points the adapter's
 * selectedDevice at the device at this listener's position and opens a rename dialog. The dialog's
 * confirm and cancel buttons get listeners that reach the adapter through this object.
 */
package com.miderio.netscan.device;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

final class RenameClickListener
    implements android.view.View.OnClickListener
{
	final DeviceListAdapter adapter;
	
    /**
     * Group index captured when the row was drawn; the device itself is looked up in DeviceData
     * only when the tap happens.
     */
    private final int position;

    RenameClickListener(DeviceListAdapter adapter, int i)
    {
        this.adapter = adapter;
        this.position = i;
    }
    
    //点击改名的响应函数
    @Override
    public final void onClick(View view)
    {
    	// While NetUtils.scanning is set, a tap only shows a toast, and neither the selection nor
    	// any dialog changes.
    	if(NetUtils.scanning){
    		NetUtils.showToast("正在扫描    点击不可用");
    		return;
    	}
    		adapter.selectedDevice = (DeviceEntry)DeviceData.getInstance().getListDevices().get(position);
    		if(adapter.selectedDevice != null){
    			// The dialog is kept on the adapter so that both button listeners can dismiss it
    			// later.
    			adapter.renameDialog = new Dialog(adapter.context, adapter.context.getResources().getIdentifier("MyDialogStyleTop", "style", com.miderio.AppConfig.packageName));
    			View renameEditView = LayoutInflater.from(adapter.context).inflate(adapter.context.getResources().getIdentifier("renamedevicedialog", "layout", com.miderio.AppConfig.packageName), null);
    			adapter.renameDialog.getWindow().requestFeature(1);
    			adapter.renameDialog.getWindow().setGravity(Gravity.CENTER);
    			adapter.renameDialog.setContentView(renameEditView);
    			adapter.renameDialog.setCanceledOnTouchOutside(true);
    			adapter.renameDialog.show();
    			EditText renameEdit = (EditText)renameEditView.findViewById(adapter.context.getResources().getIdentifier("rename_edit", "id", com.miderio.AppConfig.packageName));
    			Button renameEditYes = (Button)renameEditView.findViewById(adapter.context.getResources().getIdentifier("rename_edityes", "id", com.miderio.AppConfig.packageName));
    			renameEditYes.setOnClickListener(new RenameConfirmListener(this, renameEdit));
    			
    			Button renameEditNo = (Button)renameEditView.findViewById(adapter.context.getResources().getIdentifier("rename_editcancel", "id", com.miderio.AppConfig.packageName));
    			renameEditNo.setOnClickListener(new RenameCancelListener(this));
    		}else{
    			NetUtils.showToast("数据错误，麻烦您刷新数据后，重新禁用！");
    		}
    }
}
