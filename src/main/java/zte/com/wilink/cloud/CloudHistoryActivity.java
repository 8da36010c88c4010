package zte.com.wilink.cloud;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import zte.com.wilink.R;
import zte.com.wilink.cloud.util.CloudUtil;
import zte.com.wilink.cloud.util.FileInfo;
import zte.com.wilink.cloud.util.FriendInfo;
import zte.com.wilink.location.LocationListener;
import zte.com.wilink.service.LinkZoneServiceManager;
import zte.com.wilink.service.ZoneStateListener;

/**
 * Transfer history, newest first under date headers: downloads on the left, uploads on the right.
 * A row offers cancel (waiting), open (done), retry (failed) or delete.
 */
public class CloudHistoryActivity extends Activity implements ZoneStateListener {
	Context context;
	ListView historyList;
	ProgressBar progressBar;
	Handler historyHandler;
	FileInfo selectedFile;
	ArrayList<FileInfo> historyItems = new ArrayList<FileInfo>();
	int selectedPosition;
	LinkZoneServiceManager locationTask;

	private HistoryListAdapter adapter;
	private FriendBroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_history_activity);
		context = getApplicationContext();
		historyHandler = new HistoryHandler(this);
		historyList = (ListView) findViewById(R.id.history_list);
		adapter = new HistoryListAdapter(this);
		historyList.setAdapter(adapter);
		historyList.setOnItemClickListener(new HistoryItemClickListener(this));
		historyList.setOnItemLongClickListener(new HistoryLongClickListener(this));
		historyList.setOnTouchListener(new HistoryTouchListener(this));
		findViewById(R.id.close_button).setOnClickListener(new HistoryCloseClickListener(this));
		receiver = new FriendBroadcastReceiver(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		locationTask = LocationListener.getServiceManager();
		IntentFilter filter = new IntentFilter("zte.com.linkzone.history.update");
		filter.addAction("zte.com.linkzone.friend.add");
		filter.addAction("zte.com.linkzone.friend.exit");
		filter.addAction("zte.com.linkzone.friend.clear");
		registerReceiver(receiver, filter);
		historyHandler.sendEmptyMessage(0);
	}

	@Override
	protected void onPause() {
		unregisterReceiver(receiver);
		super.onPause();
	}

	final void updateHistoryList() {
		historyItems = HistoryDao.getHistoryList(getContentResolver());
		adapter.notifyDataSetChanged();
		findViewById(R.id.no_history).setVisibility(historyItems.isEmpty() ? View.VISIBLE : View.GONE);
	}

	final String formatDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/** The progress bar of a row: the one on the side that row shows. */
	final ProgressBar findProgressBar(ViewGroup row) {
		if (row == null) {
			return null;
		}
		for (int i = 0; i < row.getChildCount(); i++) {
			View child = row.getChildAt(i);
			if (child.getVisibility() != View.VISIBLE) {
				continue;
			}
			if (child instanceof ProgressBar) {
				return (ProgressBar) child;
			}
			if (child instanceof ViewGroup) {
				ProgressBar bar = findProgressBar((ViewGroup) child);
				if (bar != null) {
					return bar;
				}
			}
		}
		return null;
	}

	/** Retry: queues the failed transfer again while its friend is online, else says the friend left. */
	final void deleteOrNotifyOffline() {
		FileInfo failed = selectedFile;
		for (Object friend : CloudUtil.friends) {
			if (((FriendInfo) friend).getIp().equals(failed.getIpStr())) {
				HistoryDao.deleteHistory(getContentResolver(), failed);
				failed.setId(-1);
				failed.setState(0);
				failed.setFinished(false);
				failed.setErrorCode(0);
				failed.setProgressValue(0);
				LocationListener.getServiceManager().addQueueItem(failed);
				updateHistoryList();
				return;
			}
		}
		Toast.makeText(context, getString(R.string.friend) + " " + failed.getSender() + failed.getReceiver() + " "
				+ getString(R.string.has_close_cloud), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCloudStatusChanged(int status) {
		if (status == 1) {
			deleteOrNotifyOffline();
		}
	}
}
