/*
 * On a long press by the master, reveals the delete button at this position, tags it with the
 * position and attaches a DeleteClickListener; the press is always consumed by returning true.
 */
package com.talletia.share.activity;

import android.view.View;

import com.talletia.share.log.ShareLogger;

class ShareItemLongClickListener implements View.OnLongClickListener {
    private final int position;
    final ShareActivity activity;


    ShareItemLongClickListener(ShareActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public boolean onLongClick(View view) {
        if (activity.isMaster) {
            ShareLogger.info("ShareActivity", "longclick userRelativeLayouts-->" + position);
            activity.deleteButtons.get(position).setVisibility(View.VISIBLE);
            activity.deleteButtons.get(position).setTag(position);
            activity.deleteButtons.get(position).setOnClickListener(activity.new DeleteClickListener());
        }
        return true;
    }
}
