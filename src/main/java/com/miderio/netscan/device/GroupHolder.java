/*
 * Caches the icon, IP, manufacturer, name, rate and divider views of one group row for
 * DeviceListAdapter.
 */
package com.miderio.netscan.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class GroupHolder  
{
	final DeviceListAdapter adapter;
	
	GroupHolder(DeviceListAdapter adapter)
	{
		this.adapter = adapter;
	}
			
	ImageView image;
	
	TextView ip;
	
	TextView manufacturer;
	
	TextView name;
	
	TextView rate;
	
	View line;
}
