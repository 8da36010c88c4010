/*
 * On click, guarded by the shared isStartingActivity flag, it shows the install prompt when the
 * separate authentication component is missing. Otherwise it binds the cloud account remote
 * service and, if binding succeeds, asks the settings activity to check the token.
 */
package zte.com.wilink.settings;

import android.util.Log;
import android.view.View;

import zte.com.wilink.AppConfig;
import zte.com.wilink.LinkZoneUtil;

class CloudAccountClickListener implements View.OnClickListener
{
    final WiLinkSettings settings;
    CloudAccountClickListener(WiLinkSettings settings)
    {
        this.settings = settings;
    }

    @Override
    public void onClick(View v)
    {
        if (!settings.isStartingActivity)
        {
            settings.isStartingActivity = true;
            if (!LinkZoneUtil.isAuthCompInstalled(settings.appContext))
            {
                Log.d("WiLinkSettings", "checkCloudAccountApk == FALSE");
                settings.showInstallAuthDialog();
            }
            else
            {
                if (AppConfig.cloud_server.bindRemoteService())
                {
                    Log.d("WiLinkSettings", "bindServiceRes = TRUE");
                    settings.checkToken();
                }
                else
                {
                    // A failed bind is only logged; no dialog or retry follows.
                    Log.e("WiLinkSettings", "BIND ACCOUNT SERVICE ERROR");
                }
            }
        }
    }
}
