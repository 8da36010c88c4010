/*
 * Handles an exit click: it stops the location service manager when one exists, cancels the
 * dialog, finishes the loading activity and then kills the app's own process.
 */
package zte.com.wilink;

import android.util.Log;
import android.view.View;

import zte.com.wilink.location.LocationListener;

class ExitClickListener implements View.OnClickListener {
    final LoadingActivity activity;

    ExitClickListener(LoadingActivity act) {
        activity = act;

    }

    @Override
    public void onClick(View v) {
        if (LocationListener.getServiceManager() != null) {
            LocationListener.getServiceManager().stopService();
            Log.d("LoadingActivity",
                    "cloud server is stop, mSerivceManager.stopService");
        }
        try {
            activity.dialog.cancel();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        activity.finish();
        // The process kill comes last because no code after it runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
