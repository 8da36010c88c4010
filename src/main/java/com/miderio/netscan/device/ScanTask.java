/*
 * Writes the adapter's selected device back to the database in the background, then clears the
 * selection; with no selection it does nothing.
 */
package com.miderio.netscan.device;

import android.database.Cursor;
import android.os.AsyncTask;

import com.miderio.netscan.NetScanner;

final class ScanTask extends AsyncTask 
{

	final DeviceListAdapter adapter;
	
	ScanTask(DeviceListAdapter adapter)
	{
		this.adapter = adapter;
	}
			
	@Override
	protected final Object doInBackground(Object...params)
	{
		if (adapter.selectedDevice != null)
		{
			adapter.database = NetScanner.getInstance().getDbHelper();
			adapter.database.open();
			Cursor cursor = adapter.database.queryByMac(adapter.selectedDevice.getMac());
			// The count check keeps the do-while from reading a row on an empty cursor; every row
			// with this MAC gets the device's name, icon, rate and prohibited time.
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				do
				{
					int id = cursor.getInt(0);
					adapter.database.updateNameBmpState(id, adapter.selectedDevice.getName(), adapter.selectedDevice.getIcon(),
							adapter.selectedDevice.getRate(), adapter.selectedDevice.getProhibitedTime());
				} while (cursor.moveToNext());

			}
			cursor.close();
			adapter.database.close();
			adapter.selectedDevice = null;

		}
		
		return null;
	}
}
