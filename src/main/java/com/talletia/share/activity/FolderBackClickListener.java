/*
 * Moves the folder browser up one level, e.g. path "/sdcard/a/b" becomes "/sdcard/a"; the back row
 * hides once path equals the root currentPath, then the shared currentFolder and the list are
 * reloaded from the new path.
 */
package com.talletia.share.activity;

import android.view.View;

import java.io.File;

class FolderBackClickListener implements View.OnClickListener {
    final FolderOpenActivity activity;

    FolderBackClickListener(FolderOpenActivity folderOpenActivity) {
        activity = folderOpenActivity;
    }

    public void onClick(View view) {
        activity.path = activity.path.substring(0, activity.path.lastIndexOf("/"));
        if (activity.path.equals(activity.currentPath)) {
            activity.backwardLayout.setVisibility(View.GONE);
        } else {
            activity.backwardLayout.setVisibility(View.VISIBLE);
        }
        activity.pathText.setText(activity.path);
        FolderOpenActivity.currentFolder = new File(activity.path);
        activity.loadFiles(FolderOpenActivity.currentFolder);
    }
}
