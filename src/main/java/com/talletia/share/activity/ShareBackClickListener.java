/*
 * Moves the share file list up one folder, e.g. "/mnt/sdcard/a" becomes "/mnt/sdcard", hides the
 * back row at "/mnt", then shows the new path and refreshes the list.
 */
package com.talletia.share.activity;

import android.view.View;

import com.talletia.share.log.ShareLogger;

/**
 * 文件最上层返回按钮事件
 */
class ShareBackClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareBackClickListener(ShareActivity shareActivity) {
        activity = shareActivity;
    }

    public void onClick(View view) {
        activity.currentPath = activity.currentPath.substring(0, activity.currentPath.lastIndexOf("/"));
        ShareLogger.info("ShareActivity", "backwardRelativeLayout.setOnClickListener --> filePath =="
                + activity.currentPath);
        if (activity.currentPath.equals("/mnt")) {
            activity.backwardLayout.setVisibility(View.GONE);
        } else {
            activity.backwardLayout.setVisibility(View.VISIBLE);
        }
        activity.filePathView.setText(activity.currentPath);
        activity.refreshFileList(activity.currentPath);
        // Scrolls to visibleCount, the first visible row saved when the child folder was entered,
        // so only the last level's scroll position is kept.
        activity.fileListView.setSelection(activity.visibleCount);
    }
}
