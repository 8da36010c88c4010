/*
 * Switches the friend screen to the app tab. It disables the app tab button, sets viewMode to 2,
 * and shows the progress indicator and the app grid with its bottom bar while hiding the file and
 * config views. It then restyles the three tab buttons so that only the app tab looks selected.
 */
package zte.com.wilink.cloud;

import android.view.View;

import zte.com.wilink.R;

class LeftTabClickListener implements View.OnClickListener {
	final FriendActivity activity;

	public void onClick(View paramView) {
		activity.appTabButton.setEnabled(false);
		activity.viewMode = 2;
		activity.loadTextView.setVisibility(View.GONE);
	    activity.loadProgress.setVisibility(View.VISIBLE);
	    activity.fileList.setVisibility(View.GONE);
	    activity.fileBottomBar.setVisibility(View.GONE);
	    activity.appGrid.setVisibility(View.VISIBLE);
	    activity.appBottomBar.setVisibility(View.VISIBLE);
	    activity.configBottomBar.setVisibility(View.GONE);
	    activity.configList.setVisibility(View.GONE);
	    
	    activity.appTabButton.setBackgroundResource(R.drawable.btn_tab_seleted_left);
        activity.fileTabButton.setBackgroundResource(R.drawable.btn_cloud_friend_background_middle);
        activity.configTabButton.setBackgroundResource(R.drawable.btn_cloud_friend_background_right);
        
        activity.appTabButton.setTextColor(activity.getResources().getColor(R.color.white));
        activity.fileTabButton.setTextColor(activity.getResources().getColor(R.color.black));
        activity.configTabButton.setTextColor(activity.getResources().getColor(R.color.black));
        
        // The app list is requested last, after the loading state is already visible.
        activity.requestAppList();
	}

	LeftTabClickListener(FriendActivity activity) {
		this.activity = activity;
	}
}
