/*
 * Fills each row of the Wi-Fi list from the activity's allAps list. It reads the WifiNetwork at
 * each position and writes its name, signal percentage, icon, state text and security text into a
 * reused AccessPointViewHolder. The holder also keeps the row's network, so the more-listener it
 * owns opens details for the network the row currently shows. getView writes the computed
 * percentage back into the network's label field. Status text is chosen in order: obtaining an
 * address, connecting, or security and source type. A completed supplicant link then overrides it.
 */
package zte.com.wilink.wifi;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import zte.com.wilink.R;
import zte.com.wilink.wifi.portal.CMCCWebPortalState;

class AccessPointAdapter extends BaseAdapter
{

    public AccessPointAdapter(WifiSettingActivity activity, Context context)
    {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public int getCount()
    {
        // A null list counts as empty, so the list shows no rows until the activity fills allAps.
        return activity.allAps == null ? 0 : activity.allAps.size();
    }

    public Object getItem(int position)
    {
        // Returns the boxed position, not the network; the listeners read activity.allAps directly
        // by position.
        return Integer.valueOf(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup arg2)
    {
        this.position = position;
        // Rows are recycled. A new view is inflated and its children are looked up once. The
        // holder then rides in the view's tag and is reused for later positions.
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.accesspoint_layout, null);
            holder = new AccessPointViewHolder(activity);
            holder.signalImage = (ImageView)convertView.findViewById(R.id.wifi_signal_picture);
            holder.ssidText = (TextView)convertView.findViewById(R.id.wifi_ssid);
            holder.signalText = (TextView)convertView.findViewById(R.id.wifi_signal_text);
            holder.modeText = (TextView)convertView.findViewById(R.id.wifi_mode_text);
            holder.securityText = (TextView)convertView.findViewById(R.id.wifi_security_text);
            holder.moreButton = (Button)convertView.findViewById(R.id.wifi_more_button);
            holder.moreLayout = convertView.findViewById(R.id.wifi_more);
            // The button and the surrounding area share the holder's single listener, so either
            // one opens the details for holder.accessPoint.
            holder.moreButton.setOnClickListener(holder.moreListener);
            holder.moreLayout.setOnClickListener(holder.moreListener);
            holder.typeText = (TextView)convertView.findViewById(R.id.list_type_text);
            convertView.setTag(holder);
        } else
        {
            holder = (AccessPointViewHolder)convertView.getTag();
        }
        // With a null or empty list nothing is bound, and a recycled row keeps whatever it last
        // showed.
        if(activity.allAps != null && activity.allAps.size() > 0)
        {
            WifiNetwork accessPoint = (WifiNetwork)activity.allAps.get(position);
            holder.accessPoint = accessPoint;
            holder.ssidText.setText(accessPoint.ssid);
            // A selected network shows its password field in the type line; otherwise that line is
            // hidden (0 is View.VISIBLE, 8 is View.GONE).
            if(accessPoint.selected)
            {
                holder.typeText.setText(accessPoint.password);
                holder.typeText.setVisibility(0);
            } else
            {
                holder.typeText.setVisibility(8);
            }
            int level = accessPoint.level;
            String str;
            int signal;
            // Maps dBm to a percentage and an icon level from 0 to 3. A reading at or below -100,
            // or Integer.MAX_VALUE, gives 0%. A reading of -40 or stronger gives 100% and level 3.
            if(level <= -100 || level == Integer.MAX_VALUE)
            {
                signal = 0;
                str = "0%";
            } else
            if(level >= -40)
            {
                str = "100%";
                signal = 3;
            } else
            {
                // Between those limits, -100..-40 is spread over 60 steps. For example, -70
                // becomes 30, and 30/60 gives 50%. Then 50/25 gives icon level 2. Here v stays at
                // 98 or less, so the level never exceeds 3.
                level += 100;
                int v = (int)(100F * ((float)level / 60F));
                signal = v / 25;
                str = (new StringBuilder(String.valueOf(v))).append("%").toString();
            }
            // The computed text is stored on the network object itself as well as in the view.
            accessPoint.label = str;
            holder.signalText.setText(str);
            // The icon depends on sourceType. Any value other than 0, 1 or 2 leaves the recycled
            // image unchanged.
            switch(accessPoint.sourceType)
            {
            case 0:
                holder.signalImage.setImageResource(R.drawable.wifi_signal_open);
                holder.signalImage.setImageLevel(signal);
                break;

            case 1:
                // For source type 1, securityType 0 picks the open icon and any other value the
                // lock icon. A 0% reading replaces the level-based icon with the fixed
                // empty-signal drawable.
                if(accessPoint.securityType == 0)
                {
                    holder.signalImage.setImageResource(R.drawable.wifi_signal_open);
                    if(!str.equals("0%"))
                    {
                        holder.signalImage.setImageLevel(signal);
                    } else
                    {
                        holder.signalImage.setImageResource(R.drawable.ic_wifi_signal_00);
                    }
                } else
                {
                    holder.signalImage.setImageResource(R.drawable.wifi_signal_lock);
                    if(!str.equals("0%"))
                    {
                        holder.signalImage.setImageLevel(signal);
                    } else
                    {
                        holder.signalImage.setImageResource(R.drawable.ic_wifi_signal_00);
                    }
                }
                break;

            case 2:
                holder.signalImage.setImageResource(R.drawable.wifi_signal_lock);
                holder.signalImage.setImageLevel(signal);
                break;
            }
            NetworkInfo.DetailedState aDetailedState = accessPoint.getDetailedState();
            if(aDetailedState != null)
                Log.i("WifiSettingActivity", (new StringBuilder(" mAPoint.getDetailedState() = ")).append(aDetailedState).append(" ssid = ").append(accessPoint.ssid).toString());
            // Obtaining an address wins first, then a match with the activity's connectingAp by
            // networkId. Otherwise the security and source-type names are shown; these index
            // arrays, so both types must be valid indexes.
            if(aDetailedState != null && aDetailedState == NetworkInfo.DetailedState.OBTAINING_IPADDR)
            {
                holder.modeText.setText(R.string.wifi_state_obtaining);
                holder.securityText.setVisibility(8);
            } else
            if(activity.connectingAp != null && accessPoint.networkId == activity.connectingAp.networkId)
            {
                holder.modeText.setText(R.string.wifi_state_connecting);
                holder.securityText.setVisibility(8);
            } else
            {
                holder.securityText.setText(activity.securityTypes[accessPoint.securityType]);
                // Portal SSIDs get the operator label instead of the source-type name.
                if(!WifiSettingActivity.isPortalSsid(accessPoint.ssid))
                {
                    holder.modeText.setText(activity.typeNames[accessPoint.sourceType]);
                } else
                {
                    holder.modeText.setText(R.string.wifi_type_operator);
                }
                holder.securityText.setVisibility(0);
            }
            WifiInfo info = accessPoint.getWifiInfo();
            // A completed supplicant link that is not still obtaining an address overrides the
            // text set above, based on the activity's static interNetOk flag.
            if(info != null && info.getSupplicantState() == SupplicantState.COMPLETED && (aDetailedState == null || aDetailedState != NetworkInfo.DetailedState.OBTAINING_IPADDR))
            {
                Log.d("WifiSettingActivity", (new StringBuilder("[getInfo() != null] mInterNetIsOK = ")).append(WifiSettingActivity.interNetOk).toString());
                if(WifiSettingActivity.interNetOk)
                {
					// The security text becomes the logged-in string only while the location
					// service reports the portal as connected. Otherwise the text keeps its
					// earlier value but is made visible.
					if ((activity.locationService!=null)
							&&(activity.locationService.getCMCCWebPortalState() == CMCCWebPortalState.CONNECTED))
					{
						holder.securityText.setText(R.string.wifi_settings_logined);
					} 
                    holder.securityText.setVisibility(0);
                } else
                {
                    // Without internet, the mode text reports a connection with no internet and
                    // the security text is hidden.
                    holder.modeText.setText(R.string.wifi_connected_but_internet_fail);
                    holder.securityText.setVisibility(8);
                }
            }
        }
        return convertView;
    }

    private int position;
    private LayoutInflater inflater;
    private Context context;
    private AccessPointViewHolder holder;
    final WifiSettingActivity activity;
}
