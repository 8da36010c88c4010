/*
 * Caches the views of one list row and the network bound to it. The adapter sets accessPoint on
 * each bind, and the single more-listener created here reads it at click time, so a recycled row
 * opens its current network.
 */
package zte.com.wilink.wifi;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class AccessPointViewHolder
{

    AccessPointViewHolder(WifiSettingActivity activity)
    {
        this.activity = activity;
        moreListener = new AccessPointMoreClickListener(this);
    }

    TextView typeText;
    TextView securityText;
    TextView modeText;
    TextView signalText;
    ImageView signalImage;
    TextView ssidText;
    View moreLayout;
    Button moreButton;
    android.view.View.OnClickListener moreListener;
    WifiNetwork accessPoint;
    final WifiSettingActivity activity;
}
