/*
 * Drives the settings screen's update check through three message codes. Code 0 starts a check, 1
 * shows the update dialog and 2 shows the no-update dialog, and both 1 and 2 make the update row
 * clickable again. With a usable network, code 0 hands the server query to a NetworkCheckThread,
 * which posts back 1 or 2. Without one, it posts 2 at once and closes a showing progress dialog.
 */
package zte.com.wilink;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class SettingsHandler extends Handler {
    final WiLinkSettings settings;

    public SettingsHandler(WiLinkSettings settings) {
        this.settings = settings;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
        case 0:
            ConnectivityManager connectManager = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo is null when there is no active network, so it is checked
            // before isAvailable is called.
            if (connectManager.getActiveNetworkInfo() != null && connectManager.getActiveNetworkInfo().isAvailable()) {
                new NetworkCheckThread(this).start();
            } else {
                settings.updateChecker.sendEmptyMessage(2);
                if (settings.progressDialog != null) {
                    Log.i("WiLinkSettings", "[MyHandler] pd.isShowing() = " + settings.progressDialog.isShowing());
                    if (settings.progressDialog.isShowing()) {
                        settings.progressDialog.dismiss();
                        Log.i("WiLinkSettings", "[MyHandler] pd.dismiss()");
                        settings.progressDialog.cancel();
                    }
                }
            }
            break;

        case 1:
            settings.showUpdateDialog();
            settings.updateLayout.setClickable(true);
            break;

        case 2:
            settings.showNoUpdateDialog();
            settings.updateLayout.setClickable(true);
            break;

        default:
            break;
        }
    }
}
