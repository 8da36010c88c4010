/*
 * Handles a click in the loading activity's dialog. It saves the checkbox state, then either
 * schedules message 0 on the activity handler after 800 ms or installs a new
 * LinkZoneServiceManager, and finally cancels the dialog, only logging any error that cancelling
 * throws.
 */
package zte.com.wilink;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import zte.com.wilink.location.LocationListener;
import zte.com.wilink.service.LinkZoneServiceManager;

class DialogCheckClickListener implements View.OnClickListener {
    final LoadingActivity activity;
    final CheckBox checkBox;

    DialogCheckClickListener(LoadingActivity act, CheckBox cb) {
        activity = act;
        checkBox = cb;
    }

    @Override
    public void onClick(View v) {
        // The preference is committed before any other step, so the checkbox choice is stored even
        // if closing the dialog fails below.
        activity.preferencesEditor.putBoolean("isshowdialog",
                checkBox.isChecked());
        activity.preferencesEditor.commit();
        if (LocationListener.isLocationManagementOn()) {
            Log.i("LoadingActivity",
                    "mSerivceManager.isServiceConnected()");
            activity.handler.sendEmptyMessageDelayed(0, 800);
        } else {
            LocationListener.setServiceManager(new LinkZoneServiceManager(
                    activity.context, activity, 1));
            Log.i("LoadingActivity",
                    "mSerivceManager.isServiceConnected()==false,delay");
        }
        try {
            activity.dialog.cancel();
        } catch (Throwable e) {

            e.printStackTrace();
        }
    }
}
