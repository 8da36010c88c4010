/*
 * Collapses the expanded info area of the detail activity and shows the signal view again. With
 * clearList true, it removes every detail row held in infoRows and empties that list; otherwise it
 * removes the login layout and clears loginLayoutAdded. Both paths remove the menu bar and rebuild
 * it collapsed with addInfoBar(false, clearList).
 */
package zte.com.wilink.wifi;

import android.view.View;

import java.util.Iterator;

class ResetLayoutClickListener implements View.OnClickListener {
    final WifiDetaileActivity activity;
    private final boolean clearList;

    ResetLayoutClickListener(WifiDetaileActivity wifiDetaileActivity, boolean clearList) {
        this.activity = wifiDetaileActivity;
        this.clearList = clearList;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.clearList) {
            if (this.activity.infoRows.size() > 0) {
                Iterator it = this.activity.infoRows.iterator();
                while (it.hasNext()) {
                    View view = (View) it.next();
                    this.activity.infoContainer.removeView(view);
                }
            }
            this.activity.infoContainer.removeView(this.activity.infoMenuBar);
            this.activity.infoRows.removeAll(this.activity.infoRows);
            this.activity.addInfoBar(false, this.clearList);
        } else {
            this.activity.infoContainer.removeView(this.activity.loginLayout);
            this.activity.infoContainer.removeView(this.activity.infoMenuBar);
            // WifiStateReceiver checks this flag, so once it is cleared, portal state broadcasts
            // no longer update the view.
            this.activity.loginLayoutAdded = false;
            this.activity.addInfoBar(false, this.clearList);
        }
        // 0 is View.VISIBLE.
        this.activity.signalContainer.setVisibility(0);
    }
}
