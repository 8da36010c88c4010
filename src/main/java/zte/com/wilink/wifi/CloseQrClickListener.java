/*
 * Finishes the QR-code detail activity when its close view is clicked; nothing else is done.
 */
package zte.com.wilink.wifi;

import android.view.View;

/**
 * Close QR code view listener
 */
class CloseQrClickListener implements View.OnClickListener {
    
    private final WifiDetailQrActivity activity;
    
    CloseQrClickListener(WifiDetailQrActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
