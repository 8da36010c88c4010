/*
 * Tapping a config row flips that bean's shared mark, redraws the list and has the activity update
 * the apply button; SyncClickListener later applies the marked configs.
 */
package zte.com.wilink.cloud;

import android.view.View;
import android.widget.AdapterView;

class ToggleItemClickListener implements AdapterView.OnItemClickListener {
	
	final FriendActivity activity;

	public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
		ConfigBean bean = (ConfigBean) activity.configItems.get(paramInt);
		bean.shared = !bean.shared;
		activity.configAdapter.notifyDataSetChanged();
		activity.updateConfigApplyButton();
	}

	ToggleItemClickListener(FriendActivity activity) {
		this.activity = activity;
	}
}
