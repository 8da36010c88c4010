/*
 * Handles the dialog button that forgets the network but keeps its saved locations: it removes the
 * configuration, saves it, finishes the detail activity and cancels the dialog opened by
 * ForgetNetworkClickListener.
 */
package zte.com.wilink.wifi;

import android.view.View;

class CancelDeleteClickListener implements View.OnClickListener {
    final ForgetNetworkClickListener forgetListener;

    CancelDeleteClickListener(ForgetNetworkClickListener forgetListener) {
        this.forgetListener = forgetListener;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.forgetListener.activity.wifiManager.removeNetwork(this.forgetListener.activity.networkId);
        this.forgetListener.activity.wifiManager.saveConfiguration();
        this.forgetListener.activity.finish();
        // Cancelling runs after finish(), and any Throwable it raises is printed and ignored.
        try {
            this.forgetListener.activity.alertDialog.cancel();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
