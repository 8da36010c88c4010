/*
 * Opens the remark popup only when no popup exists or the existing one is hidden, and only when
 * the location name field exists, so repeated clicks never stack popups.
 */
package zte.com.wilink.location;

import android.view.View;

class ShowRemarkPopupClickListener implements View.OnClickListener { //弹出备注的对话框
    final LocationOpenWiFiNewAdd activity;

    ShowRemarkPopupClickListener(LocationOpenWiFiNewAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if ((activity.popupWindow == null || (activity.popupWindow != null && !activity.popupWindow.isShowing())) && activity.mLocationNameEdit != null) {
            activity.showPopup();
        }
    }
}
