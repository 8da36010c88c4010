/*
 * Handles a tap in the share file list, reading entries from the ShareActivity adapter. The
 * special "backToUpper" entry lists the parent folder, a folder is entered and becomes
 * currentPath, and a plain file is either sent to connected peers or answered with a no-peer
 * dialog. Except for the send case, which returns early, the list UI is refreshed at the end.
 */
package com.talletia.share.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talletia.share.loader.FolderProvider;
import com.talletia.share.log.ShareLogger;
import com.talletia.share.util.AppSession;

import java.io.File;

class ShareFileItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Only its activity field is read; every ShareActivity member is reached through it.
     */
    final ShareActivity.TabChangeListener listHolder;

    ShareFileItemClickListener(ShareActivity.TabChangeListener tabChangeListener) {
        listHolder = tabChangeListener;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ShareLogger.info("ShareActivity", "mainFileListView.setOnItemClickListener");
        String s = ((FolderProvider.FolderEntry) listHolder.activity.fileAdapter.getItem(i)).fileName;
        File file = new File(listHolder.activity.fileAdapter.currentDir, s);
        if (s.equals("backToUpper")) {
            // The file is currentDir/backToUpper, so its grandparent is the parent of currentDir,
            // e.g. "/mnt/sdcard/a/backToUpper" gives "/mnt/sdcard". At "/mnt" or "/" it stays.
            if (!file.getParent().equals("/mnt") && !file.getParent().equals("/")) {
                String s1 = file.getParentFile().getParentFile().getPath();
                listHolder.activity.refreshFileList(s1);
            }
        } else if (file.isDirectory()) {
            // Saves the first visible row, tracked by the scroll listener, so
            // ShareBackClickListener can restore it after going back up.
            listHolder.activity.visibleCount = listHolder.activity.slotCount;
            listHolder.activity.currentPath = file.getPath();
            listHolder.activity.refreshFileList(listHolder.activity.currentPath);
            if (listHolder.activity.currentPath.equals("/mnt")) {
                listHolder.activity.backwardLayout.setVisibility(View.GONE);
            } else {
                listHolder.activity.backwardLayout.setVisibility(View.VISIBLE);
            }
            listHolder.activity.filePathView.setText(listHolder.activity.currentPath);
        } else {
            // 1. 在已连接手机的情况下
            if (AppSession.getSessionManager().getNodeList().size() > 0) {
                ShareLogger.info("ShareActivity",
                        "[mainFileListView.setOnItemClickListener] there are link nodes!");
                // Plays the fly animation from the tapped row, then passes canResolveActivity both
                // the full path and the bare file name.
                listHolder.activity.playFlyAnimation(adapterView.getId(), view, i, null);
                String s2 = file.getPath();
                listHolder.activity.canResolveActivity(s2, s);
                return;
            } else {
                // 2. 在未连接手机的情况下
                listHolder.activity.showNoPersonDialog(listHolder.activity.context);
            }
        }
        listHolder.activity.refreshFileListUi();
    }
}
