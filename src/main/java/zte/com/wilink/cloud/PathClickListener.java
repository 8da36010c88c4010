/*
 * Click handler that opens a file manager at the saved cloud_path through FileManagerLauncher,
 * falling back to /mnt when that path does not exist. When WiLink.cloudPathReady is false, it
 * shows a toast instead.
 */
package zte.com.wilink.cloud;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import zte.com.wilink.R;
import zte.com.wilink.WiLink;
import zte.com.wilink.cloud.util.FileHelper;

class PathClickListener
    implements android.view.View.OnClickListener
{

    PathClickListener(CloudSettingActivity cloudsettingactivity)
    {
        super();
        activity = cloudsettingactivity;
    }

    public void onClick(View view)
    {
    	// Returns early while another launch from this activity has already set the flag.
    	if(activity.isStartingActivity) {
    		return;
    	}
    	activity.isStartingActivity = true;
    	if (WiLink.cloudPathReady) {
			// /mnt is the default when no path is saved; the same value is the fallback below when
			// the saved path no longer exists.
			String currentPath = this.activity.preferences.getString("cloud_path", "/mnt");
			FileManagerLauncher fml;
			if (FileHelper.fileExists(currentPath)) {
				Log.i(CloudSettingActivity.TAG, new StringBuilder("isPathAvailable:true,path:").append(currentPath).toString());
				fml = new FileManagerLauncher(this.activity, currentPath);
			} else {
				Log.i(CloudSettingActivity.TAG, new StringBuilder("isPathAvailable:false,path:").append(currentPath).toString());
				fml = new FileManagerLauncher(this.activity, "/mnt");
			}
			fml.launch();
		} else {
			Toast.makeText(activity, activity.getResources().getString(R.string.cloud_unavileable_path_tip), Toast.LENGTH_SHORT).show();
		}
    }

    private final CloudSettingActivity activity;
}
