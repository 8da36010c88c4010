/*
 * Handles a tap on the user item at a fixed position by switching on the visibility of that item's
 * delete button.
 */
package com.talletia.share.activity;

import android.content.Intent;
import android.view.View;

import com.talletia.share.log.ShareLogger;

class ShareItemClickListener implements View.OnClickListener {
    private final int position;
    final ShareActivity activity;

    ShareItemClickListener(ShareActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public void onClick(View view) {
        switch (activity.deleteButtons.get(position).getVisibility()) {
            // 0 is View.VISIBLE: the master hides the button again; for anyone else the tap has no
            // effect.
            case 0: {
                if (activity.isMaster) {
                    ShareLogger.info("ShareActivity",
                            "delete ImageButton is visible ,click event execute to hide delete ImageButton!");
                    activity.deleteButtons.get(position).setVisibility(View.GONE);
                }
                break;
            }
            // 8 is View.GONE: the tap opens HistoryActivity. View.INVISIBLE (4) matches no case
            // and does nothing.
            case 8: {
                ShareLogger.info("ShareActivity",
                        "delete ImageButton is gone,click event skip to HistoryActivity");
                Intent intent = new Intent(activity.context, HistoryActivity.class);
                activity.startActivity(intent);
                break;
            }
        }
    }
}
