/*
 * Handles a tap on a row of the app picker list. It calls toggleSelection for that row, then
 * recounts the adapter's selected flags. The count drives the confirm button background, the
 * "selected N" label, and the select-all icon and flag on the activity.
 */
package zte.com.wilink.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zte.com.wilink.R;

/**
 * AppManager1Activity 的列表项点击，切换选中状态
 */
class AppItemClickListener implements AdapterView.OnItemClickListener {
	final AppManager1Activity activity;

	AppItemClickListener(AppManager1Activity appManager1activity) {
		activity = appManager1activity;
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		((SelectableAppAdapter) activity.appListView.getAdapter())
				.toggleSelection(position);
		((SelectableAppAdapter) activity.appListView.getAdapter())
				.notifyDataSetChanged();

		// count ends as the number of rows whose selected flag is 1; firstOne makes the
		// confirm-button background change at most once per tap.
		int count = 0;
		boolean firstOne = true;
		int totalSize = ((SelectableAppAdapter) activity.appListView.getAdapter()).items
				.size();
		for (int i = 0; i < totalSize; i++) {
			if (((SelectableAppAdapter) activity.appListView.getAdapter()).selected[i] == 1) {
				count++;
				if (firstOne) // 选中了
				{
					firstOne = false;
					activity.findViewById(R.id.app_layout1_fl2).setBackgroundResource(
							R.drawable.btn_05_pressed);
				}
			}
		}

		((TextView) activity.findViewById(R.id.app_manager1_selnum))
				.setText(activity.getText(R.string.app_selected)
						.toString()
						+ count
						+ activity.getText(R.string.app_selected_unit));
		if (count == 0)
			activity.findViewById(R.id.app_layout1_fl2).setBackgroundResource(
					R.drawable.app1_ok_sel);

		// With three rows all selected, count and totalSize are both 3, so allSelectedFlag becomes
		// 1 and the next select-all tap clears every row.
		if (count == totalSize) {
			activity.allSelectedFlag = 1;
			activity.findViewById(R.id.app_manager1_select_all_iv)
					.setBackgroundResource(R.drawable.ic_mark_all_selected);
		} else {
			activity.allSelectedFlag = 0;
			activity.findViewById(R.id.app_manager1_select_all_iv)
					.setBackgroundResource(R.drawable.ic_mark_all);
		}
	}
}
