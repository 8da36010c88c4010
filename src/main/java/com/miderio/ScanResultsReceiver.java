/*
 * Receives scan-result broadcasts for EvaluateActivity. It copies the Wi-Fi manager's latest
 * results into the activity, empties the shared ScanResultStore, and has the activity reprocess
 * them.
 */
package com.miderio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.miderio.netscan.ScanResultStore;

final class ScanResultsReceiver extends BroadcastReceiver {
    final EvaluateActivity activity;

    ScanResultsReceiver(EvaluateActivity paramEvaluateActivity) {
        activity = paramEvaluateActivity;
    }

    @Override
    public final void onReceive(final Context context, Intent paramIntent) {
        if (this.activity.wifiManager != null) {
            this.activity.scanResults = this.activity.wifiManager.getScanResults();
            // The store is cleared before processing, so results from a previous broadcast are not
            // mixed with the new ones.
            if (ScanResultStore.getInstance().getResults().size() > 0)
                ScanResultStore.getInstance().getResults().clear();
            // Any exception thrown while processing is swallowed, so a failed pass leaves the
            // store empty until the next broadcast.
            try {
                EvaluateActivity.processScanResults(this.activity);
            } catch (Exception localException) {
            }
        }
    }
}
