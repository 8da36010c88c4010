/*
 * Selects or clears every row of the picker list at once. It flips allSelectedFlag between 0 and 1
 * and writes that value into each entry of the adapter's selected array. It then updates the
 * confirm background, select-all icon and count label to match.
 */
package zte.com.wilink.app;

import android.view.View;
import android.widget.TextView;

import zte.com.wilink.R;

/**
 * AppManager1Activity 的全选按钮
 */
class SelectAllClickListener implements View.OnClickListener {
	final AppManager1Activity activity;

	SelectAllClickListener(AppManager1Activity appManager1activity) {
		activity = appManager1activity;
	}

	@Override
	public void onClick(View v) {
		int totalSize = ((SelectableAppAdapter) activity.appListView.getAdapter()).items
				.size();
		// On an empty list nothing happens, so the flag is not flipped.
		if (totalSize != 0) {
			// 1 - flag maps 0 to 1 and 1 to 0.
			activity.allSelectedFlag = 1 - activity.allSelectedFlag;

			if (activity.allSelectedFlag == 1) {
				// Writes selected[] directly for indices 0 to totalSize - 1, instead of
				// toggling each row.
				for (int i = 0; i < totalSize; i++) {
					((SelectableAppAdapter) activity.appListView.getAdapter()).selected[i] = 1;
				}

				activity.findViewById(R.id.app_layout1_fl2).setBackgroundResource(
						R.drawable.btn_05_pressed);
				activity.findViewById(R.id.app_manager1_select_all_iv)
						.setBackgroundResource(
								R.drawable.ic_mark_all_selected);
				((TextView) activity.findViewById(R.id.app_manager1_selnum))
						.setText(activity.getText(R.string.app_selected)
								.toString()
								+ ((SelectableAppAdapter) activity.appListView
										.getAdapter()).items.size()
								+ activity.getText(R.string.app_selected_unit));
			} else {
				// Clearing all rows sets the label to 0 and restores the idle confirm background,
				// the same state AppItemClickListener shows at a count of 0.
				for (int i = 0; i < totalSize; i++) {
					((SelectableAppAdapter) activity.appListView.getAdapter()).selected[i] = 0;
				}

				activity.findViewById(R.id.app_layout1_fl2).setBackgroundResource(
						R.drawable.app1_ok_sel);
				activity.findViewById(R.id.app_manager1_select_all_iv)
						.setBackgroundResource(R.drawable.ic_mark_all);
				((TextView) activity.findViewById(R.id.app_manager1_selnum))
						.setText(activity.getText(R.string.app_selected)
								.toString() + 0
								+ activity.getText(R.string.app_selected_unit));
			}
			((SelectableAppAdapter) activity.appListView.getAdapter())
					.notifyDataSetChanged();

		}
	}
}
