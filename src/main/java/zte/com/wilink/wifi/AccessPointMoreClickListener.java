/*
 * Opens the detail screen for whatever network its holder currently shows, after recording that
 * network as the activity's pendingAp. A click before the holder is bound does nothing.
 */
package zte.com.wilink.wifi;

import android.view.View;

class AccessPointMoreClickListener  implements android.view.View.OnClickListener
{


    // package local
	AccessPointMoreClickListener(final AccessPointViewHolder holder)
    {
        this.holder = holder;
    }

    public void onClick(View arg0)
    {
        if(holder.accessPoint != null)
        {
            holder.activity.pendingAp = holder.accessPoint;
            holder.activity.startDetailActivity(holder.accessPoint);
        }
    }

    final AccessPointViewHolder holder;
}
