/*
 * Commits the picker: each selected row's app goes through AppManager1Activity.addApp. The soft
 * keyboard is then hidden, the onCommit hook runs and the activity finishes.
 */
package zte.com.wilink.app;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * AppManager1Activity 的提交
 */
class ConfirmClickListener implements View.OnClickListener {
	final AppManager1Activity activity;

	ConfirmClickListener(AppManager1Activity appManager1activity) {
		activity = appManager1activity;
	}

	@Override
	public void onClick(View v) {
		v.setBackgroundResource(0);
		// When selectedPositions has entries, adapter row i is mapped to its appList index through
		// selectedPositions.get(i).
		if (activity.selectedPositions.size() != 0) {
			for (int i = 0; i < ((SelectableAppAdapter) activity.appListView
					.getAdapter()).items.size(); i++) {
				if (((SelectableAppAdapter) activity.appListView.getAdapter())
						.selected[i] == 1) {
					activity.addApp((ResolveInfo) activity.appList
							.get((Integer) activity.selectedPositions.get(i)));
				}
			}
		} else {
			// Otherwise rows are added by index only while the adapter shows appList itself,
			// compared with List.equals, so selected[i] lines up with appList.get(i).
			if (((SelectableAppAdapter) activity.appListView.getAdapter()).items
					.equals(activity.appList)) {
				for (int i = 0; i < activity.appList.size(); i++) {
					if (((SelectableAppAdapter) activity.appListView
							.getAdapter()).selected[i] == 1) {
						activity.addApp((ResolveInfo) activity.appList.get(i));
					}
				}
			}
		}
		((SelectableAppAdapter) activity.appListView.getAdapter())
				.notifyDataSetChanged();

		activity.searchEditText.setFocusable(false);
		// The window token comes from the focused view, so the keyboard is only hidden when one
		// exists.
		if (activity.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					activity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		activity.onCommit(); // 通知子类自行进行后续处理
		activity.finish();
	}

}
