/*
 * Click handler that posts empty message 16 to the owning IntelligentWLAN's handler, then cancels
 * its timer, printing any Throwable instead of propagating it.
 */
package zte.com.wilink.location;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {

    final IntelligentWLAN owner;

    CancelClickListener2(IntelligentWLAN owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.handler.sendEmptyMessage(16);
        try {
            owner.timer.cancel();
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
    }
}
