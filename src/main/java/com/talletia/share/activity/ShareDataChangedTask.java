/*
 * Runnable that logs and tells the ShareActivity file adapter its data changed, so the file list
 * redraws.
 */
package com.talletia.share.activity;

import com.talletia.share.log.ShareLogger;

class ShareDataChangedTask implements Runnable {
    final ShareActivity activity;

    ShareDataChangedTask(ShareActivity shareActivity) {
        activity = shareActivity;
    }

    public void run() {
        ShareLogger.info("ShareActivity", "onDataChanged");
        activity.fileAdapter.notifyDataSetChanged();
    }
}
