/*
 * Copies the selected device's name, icon, rate and prohibited time onto every database row that
 * has the same MAC. It runs on an AsyncTask background thread and returns no result.
 */
package com.miderio;

import android.database.Cursor;
import android.os.AsyncTask;

import com.miderio.netscan.NetScanner;
import com.miderio.netscan.device.DeviceData;
import com.miderio.netscan.device.DeviceDatabase;
import com.miderio.netscan.device.DeviceEntry;

final class SaveRecordsTask extends AsyncTask {
	final ImageGridActivity owner;

	@Override
	protected final Object doInBackground(final Object... objs) {
		final DeviceDatabase database = NetScanner.getInstance().getDbHelper().open();
		final DeviceEntry selected = DeviceData.getInstance().getSelected();
		final Cursor queryByMac = database.queryByMac(selected.getMac());
		// With no matching rows nothing is written; otherwise each row's column 0 is used as its
		// record id.
		if (queryByMac.getCount() > 0) {
			queryByMac.moveToFirst();
			do {
				database.updateNameBmpState(queryByMac.getInt(0), selected.getName(), selected.getIcon(), selected.getRate(), selected.getProhibitedTime());
			} while (queryByMac.moveToNext());
		}
		queryByMac.close();
		database.close();

		return null;
	}

	SaveRecordsTask(final ImageGridActivity imagegridactivity) {
		owner = imagegridactivity;
	}
}
