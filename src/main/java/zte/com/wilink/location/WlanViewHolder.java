/*
 * Holds one list row's item view, action button, and title and summary texts, together with the
 * IntelligentWLAN that creates it.
 */
package zte.com.wilink.location;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class WlanViewHolder {
    public Button actionButton;
    View itemView;
    public TextView summaryText;
    public TextView titleText;
    final IntelligentWLAN wlan;

    public WlanViewHolder(IntelligentWLAN wlan) {
        this.wlan = wlan;
    }
}
