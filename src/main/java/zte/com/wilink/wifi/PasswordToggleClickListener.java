/*
 * Shows or hides the password on the detail screen, using the activity's shareFlag as the current
 * visible state. A known password is simply revealed. Without one, a rooted device reads the saved
 * password for the SSID and shows it unquoted. Otherwise a toast says root access is needed to
 * view it.
 */
package zte.com.wilink.wifi;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import zte.com.wilink.LinkZoneUtil;
import zte.com.wilink.R;
import zte.com.wilink.RootChecker;

/**
 * Toggle password visibility - shows/hides password
 */
class PasswordToggleClickListener implements View.OnClickListener {
    
    private final WifiDetailActivity activity;
    private final View valueView;
    private final String password;
    
    PasswordToggleClickListener(WifiDetailActivity activity, View valueView, String password) {
        this.activity = activity;
        this.valueView = valueView;
        this.password = password;
    }
    
    @Override
    public void onClick(View view) {
        // A shown password is hidden first, whichever branch revealed it.
        if (activity.shareFlag) {
            activity.shareFlag = false;
            ((TextView) valueView.findViewById(R.id.value)).setInputType(129);
        } else if (password != null) {
            activity.shareFlag = true;
            ((TextView) valueView.findViewById(R.id.value)).setInputType(144);
        } else if (RootChecker.isRooted()) {
            // If nothing is stored, the field keeps its old text, yet it is still switched to
            // visible and the flag is set.
            String storedPassword = activity.readSavedPassword(activity.ssid);
            if (storedPassword != null) {
                ((TextView) valueView.findViewById(R.id.value)).setText(LinkZoneUtil.unquoteString(storedPassword));
            }
            activity.shareFlag = true;
            ((TextView) valueView.findViewById(R.id.value)).setInputType(144);
        } else {
            Toast.makeText(activity.appContext, 
                "该密码需要root权限才能查看，请获取root权限后再试！", 
                Toast.LENGTH_LONG).show();
        }
    }
}
