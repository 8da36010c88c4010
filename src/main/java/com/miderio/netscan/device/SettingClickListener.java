/*
 * Offers the router-app download dialog from the settings element, but only when no scan is
 * running and Wi-Fi is connected; otherwise it shows a toast.
 */
package com.miderio.netscan.device;

import android.view.View;

import com.miderio.netscan.NetworkScanner;

final class SettingClickListener implements View.OnClickListener
{

	final DeviceListAdapter adapter;
	
	SettingClickListener(DeviceListAdapter adapter)
	{
		this.adapter = adapter;
	}
			
	@Override
	public final void onClick(View view) 
	{
		if(NetUtils.scanning)
		{
			NetUtils.showToast("正在扫描点击不可用");
			return;
		}
		if (!NetworkScanner.isWifiConnected()) 
			{
				NetUtils.showToast(NetUtils.noWifiMessage);
				return;
			}
			DeviceListAdapter.showDownloadDialog(adapter, "即将为您下载路由器管理软件“轻松上网”，手机控制路由器，更有防蹭网功能保护网络安全，是否继续？");
		}
}
