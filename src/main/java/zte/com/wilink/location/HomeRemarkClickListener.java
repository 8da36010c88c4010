/*
 * When clicked, fills the activity's location name field with the default home remark string,
 * moves the cursor to its end and closes the remark popup if it is showing.
 */
package zte.com.wilink.location;

import android.view.View;

import zte.com.wilink.R;

class HomeRemarkClickListener implements View.OnClickListener{
    final LocationOpenWiFiNewAdd activity;

    HomeRemarkClickListener(LocationOpenWiFiNewAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mLocationNameEdit.setText(activity.getResources().getString(R.string.default_location_remark_home));
        // The cursor goes after the inserted text, so any further typing is appended.
        activity.mLocationNameEdit.setSelection(activity.mLocationNameEdit.getText().length());
        // The null check covers clicks made after the popup has already been dismissed and
        // cleared.
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
            // Cleared so ShowRemarkPopupClickListener sees no popup and may open one again.
            activity.popupWindow = null;
        }
    }
}
