package zte.com.wilink.cloud;

import android.view.View;

import zte.com.wilink.R;

/**
 * Switches the friend screen to the config tab. It disables the config tab button, sets viewMode
 * to 3, and shows the progress indicator and the config list with its bottom bar while hiding the
 * file and app views. It then restyles the three tab buttons so that only the config tab looks
 * selected.
 */
class RightTabClickListener implements View.OnClickListener {
	final FriendActivity activity;

	public void onClick(View paramView) {
		activity.configTabButton.setEnabled(false);
		activity.viewMode = 3;
		activity.loadTextView.setVisibility(View.GONE);
	    activity.loadProgress.setVisibility(View.VISIBLE);
	    activity.fileList.setVisibility(View.GONE);
	    activity.fileBottomBar.setVisibility(View.GONE);
	    activity.appGrid.setVisibility(View.GONE);
	    activity.appBottomBar.setVisibility(View.GONE);
	    activity.configBottomBar.setVisibility(View.VISIBLE);
	    activity.configList.setVisibility(View.VISIBLE);
	    
	    activity.appTabButton.setBackgroundResource(R.drawable.btn_cloud_friend_background_left);
        activity.fileTabButton.setBackgroundResource(R.drawable.btn_cloud_friend_background_middle);
        activity.configTabButton.setBackgroundResource(R.drawable.btn_tab_seleted_right);
        
        activity.appTabButton.setTextColor(activity.getResources().getColor(R.color.black));
        activity.fileTabButton.setTextColor(activity.getResources().getColor(R.color.black));
        activity.configTabButton.setTextColor(activity.getResources().getColor(R.color.white));
        
        // The config list is requested last, after the loading state is already visible.
        activity.requestConfigList();
	}

	RightTabClickListener(FriendActivity activity) {
		this.activity = activity;
	}
}
