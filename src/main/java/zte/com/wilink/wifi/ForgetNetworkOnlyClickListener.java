/*
 * Forgets the shown network but keeps its stored locations. It removes the network and saves the
 * configuration, then finishes the detail activity and cancels the parent's alert dialog.
 */
package zte.com.wilink.wifi;

import android.view.View;

/**
 * Forget network only - removes network without deleting locations
 */
class ForgetNetworkOnlyClickListener implements View.OnClickListener {
    
    private final ForgetNetworkClickListener parentListener;
    
    ForgetNetworkOnlyClickListener(ForgetNetworkClickListener parentListener) {
        this.parentListener = parentListener;
    }
    
    @Override
    public void onClick(View view) {
        parentListener.activity.wifiManager.removeNetwork(parentListener.activity.networkId);
        parentListener.activity.wifiManager.saveConfiguration();
        parentListener.activity.finish();
        try {
            // Any throwable from cancel is printed and swallowed, since the activity has already
            // been finished.
            parentListener.activity.alertDialog.cancel();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
