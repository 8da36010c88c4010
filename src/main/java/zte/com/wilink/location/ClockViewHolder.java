/*
 * Holds a button and a DigitalClock view for one item, together with the IntelligentWLAN that
 * creates it.
 */
package zte.com.wilink.location;

import android.widget.Button;

public final class ClockViewHolder {
    public Button button;
    public DigitalClock clockView;
    final IntelligentWLAN wlan;

    public ClockViewHolder(IntelligentWLAN wlan) {
        this.wlan = wlan;
    }
}
