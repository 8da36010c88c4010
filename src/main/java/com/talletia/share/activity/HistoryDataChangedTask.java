/*
 * Runnable that refreshes the HistoryActivity list: it logs, notifies the adapter that its data
 * changed and sets the same adapter on historyList again, which rebinds the list to it.
 */
package com.talletia.share.activity;

import com.talletia.share.log.ShareLogger;

class HistoryDataChangedTask implements Runnable {
    final HistoryActivity activity;

    HistoryDataChangedTask(HistoryActivity historyActivity) {
        activity = historyActivity;
    }

    public void run() {
        ShareLogger.info("HistoryActivity", "onDataChanged");
        activity.adapter.notifyDataSetChanged();
        activity.historyList.setAdapter(activity.adapter);
    }
}
