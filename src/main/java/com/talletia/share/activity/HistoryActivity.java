/*
 * Shows the history record list and keeps it current by polling. startRefresh posts MSG_REFRESH
 * after one second, RefreshHandler calls adapter.updateData and posts again, and stopRefresh in
 * onDestroy removes the pending message to end the loop. onCreate binds the views, shows the
 * storage path, and wires the talk input and send button to listener classes that are handed this
 * activity. refreshData lets any thread post a data-changed task onto the UI thread.
 */
package com.talletia.share.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.share.adapter.HistoryRecordAdapter;
import com.talletia.share.info.LocalInfo;
import com.talletia.share.util.FileItem;
import com.talletia.share.util.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/* HISTORY */
public class HistoryActivity extends BaseActivity {

	private static final String TAG = "HistoryActivity";

	/**
	 * This is the `what` value of the only message the refresh loop uses.
	 */
	private static final int MSG_REFRESH = 100;

	private TextView selectTitle;
	private CheckBox checkAll;

	private RelativeLayout selectBar = null;
	private TextView noHistoryText;
	private TextView savePathText;
	private RelativeLayout progressLayout;
	private LinearLayout talkLayout;

	HistoryRecordAdapter adapter;
	private List<FileItem> records = new ArrayList<FileItem>();

	ListView historyList;
	EditText talkText;
	private TextView sendButton;

	/**
	 * startRefresh creates this lazily on the UI thread during onCreate, so its messages are
	 * handled on the main looper.
	 */
	private Handler handler = null;

	public HistoryActivity() {
		activityClass = HistoryActivity.class;
		context = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.getLayoutId(context, "zas_history_record_list_activity"));

		selectBar = (RelativeLayout) findViewById(ResourceIds.getViewId(this,
				"zas_select_bar"));
		selectTitle = (TextView) findViewById(ResourceIds.getViewId(this,
				"zas_select_title_select_bar"));
		checkAll = (CheckBox) findViewById(ResourceIds.getViewId(this,
				"zas_check_all_select_bar"));

		savePathText = (TextView) findViewById(ResourceIds.getViewId(this,
				"zas_save_path_history_record_list_activity"));
		noHistoryText = (TextView) findViewById(ResourceIds.getViewId(this,
				"zas_no_history_history_record_list_activity"));
		historyList = (ListView) findViewById(ResourceIds.getViewId(this,
				"zas_history_list_history_record_list_activity"));
		progressLayout = (RelativeLayout) findViewById(ResourceIds.getViewId(this,
				"zas_history_progress_layout_history_record_list_activity"));
		talkText = (EditText) findViewById(ResourceIds.getViewId(this,
				"zas_talk_text_history_record_list_activity"));
		sendButton = (TextView) findViewById(ResourceIds.getViewId(this,
				"zas_talk_send_history_record_list_activity"));
		savePathText.setText(LocalInfo.getStoragePath());
		// The selection title starts with a count of 1, formatted into the zas_num_selected
		// string.
		selectTitle.setText(String.format(
				context.getString(ResourceIds.getStringId(context, "zas_num_selected")), 1));

		records.clear();
		progressLayout.setVisibility(View.GONE);
		historyList.setVisibility(View.VISIBLE);
		adapter = new HistoryRecordAdapter(context);
		historyList.setAdapter(adapter);
		talkLayout = (LinearLayout) findViewById(ResourceIds.getViewId(this,
				"zas_talk_layout_history_record_list_activity"));

		talkText.addTextChangedListener(new TalkTextWatcher(this));
		sendButton.setOnClickListener(new HistorySendClickListener(this));

		// The first update comes one second after creation, not immediately.
		startRefresh();
	}

	public void refreshData() {
		runOnUiThread(new HistoryDataChangedTask(this));
	}

	@Override
	protected void onDestroy() {
		stopRefresh();
		super.onDestroy();
	}

	/**
	 * start the refresh task
	 */
	private void startRefresh() {
		// A single handler is reused so that stopRefresh can remove every pending refresh from it.
		if (handler == null) {
			handler = new RefreshHandler();
		}
		// Each handled message schedules exactly one successor, which gives roughly one adapter
		// update per second.
		handler.sendEmptyMessageDelayed(MSG_REFRESH, 1000L);
	}

	/**
	 * stop the refresh task
	 */
	private void stopRefresh() {
		if (handler != null) {
			// Without this, the handler would keep posting again and calling the adapter after the
			// activity is destroyed.
			handler.removeMessages(MSG_REFRESH);
		}
	}

	/**
	 * As a non-static inner class it reads the activity's adapter field directly. Messages with
	 * any other `what` value are ignored.
	 */
	private class RefreshHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case MSG_REFRESH:
				adapter.updateData();
				startRefresh();
				break;
			default:
				break;
			}
		}
	}

}
