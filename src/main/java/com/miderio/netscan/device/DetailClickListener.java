/*
 * Opens a details dialog for the device at a fixed list position when tapped, unless a scan is
 * running. The chosen device and the dialog are stored on the shared adapter, where
 * DetailDismissListener later closes the dialog and clears both.
 */
package com.miderio.netscan.device;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miderio.AppConfig;

final class DetailClickListener implements View.OnClickListener 
{
	private final int position;
	
	final DeviceListAdapter adapter;
	
	DetailClickListener(DeviceListAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) 
	{
		if(NetUtils.scanning)
		{
			NetUtils.showToast("正在扫描    点击不可用");
			return;
		}

		// The position captured at construction indexes the device list as it stands at click
		// time, not as it was when the listener was made.
		adapter.selectedDevice = DeviceData.getInstance().getListDevices().get(position);
		
		if (adapter.selectedDevice != null) 
		{
			
			// A fresh dialog and view are built on every tap, so each label prefix below gets a
			// value appended exactly once.
			adapter.detailDialog = new Dialog(adapter.context, adapter.context.getResources().getIdentifier("MyDialogStyleTop", "style", AppConfig.packageName));
			LayoutInflater inflater = LayoutInflater.from(adapter.context);
			View view = inflater.inflate(adapter.context.getResources().getIdentifier("deviceinfodialog", "layout", AppConfig.packageName), null);
			adapter.detailDialog.getWindow().requestFeature(1);
			adapter.detailDialog.getWindow().setGravity(17);
			adapter.detailDialog.setContentView(view);
			adapter.detailDialog.setCanceledOnTouchOutside(true);
			adapter.detailDialog.show();
			TextView device_MACAddress = (TextView) view.findViewById(adapter.context.getResources().getIdentifier("device_MACAddress", "id", AppConfig.packageName));
			TextView device_IPAddress = (TextView) view.findViewById(adapter.context.getResources().getIdentifier("device_IPAddress", "id", AppConfig.packageName));
			TextView device_lasttime = (TextView) view.findViewById(adapter.context.getResources().getIdentifier("device_lasttime", "id", AppConfig.packageName));
			TextView device_producter = (TextView) view.findViewById(adapter.context.getResources().getIdentifier("device_producter", "id", AppConfig.packageName));
			// Each label keeps its layout text as a prefix and gets the device value appended
			// after it.
			device_MACAddress.setText(device_MACAddress.getText() + adapter.selectedDevice.getMac());
			device_IPAddress.setText(device_IPAddress.getText() + adapter.selectedDevice.getIp());
			device_lasttime.setText(device_lasttime.getText() + adapter.selectedDevice.getTime());
			// A missing manufacturer shows 无 after the prefix instead of the word null.
			if (adapter.selectedDevice.getManufacturer() == null)
			{
				device_producter.setText(device_producter.getText() + "无");
			} else
			{
				device_producter.setText(device_producter.getText() + adapter.selectedDevice.getManufacturer());
			}
				// The button with id deviceinfodialogyes closes the dialog through
				// DetailDismissListener, which reaches the adapter via this listener.
				Button deviceinfodialogno = (Button) view.findViewById(adapter.context
						.getResources().getIdentifier("deviceinfodialogyes",
								"id", AppConfig.packageName));
				deviceinfodialogno
						.setOnClickListener(new DetailDismissListener(this));
			} else {
				NetUtils.showToast("数据错误，麻烦您刷新数据后，重新禁用！");
			}

		}
}
