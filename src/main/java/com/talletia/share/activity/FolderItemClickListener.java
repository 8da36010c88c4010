/*
 * Handles a tap in the folder list by resolving the tapped name against the shared currentFolder.
 * A folder is loaded and becomes the shown path, with the back row hidden only at the browser
 * root. A file is handed to FileUtils.getOpenIntent and started, with a toast when no app can take
 * it. The adapter is notified on every path, including the early return.
 */
package com.talletia.share.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.talletia.share.adapter.FolderOpenAdapter;
import com.talletia.share.util.FileUtils;
import com.talletia.share.util.ResourceIds;

import java.io.File;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final FolderOpenActivity activity;

    FolderItemClickListener(FolderOpenActivity folderOpenActivity) {
        activity = folderOpenActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes the adapter's static name list, so that list must match the rows on
        // screen.
        String fileName = FolderOpenAdapter.fileNames.get(i);
        File file = new File(FolderOpenActivity.currentFolder, fileName);
        if (file.isDirectory()) {
            activity.loadFiles(file);
            activity.path = file.getPath();
            if (activity.path.equals(activity.currentPath)) {
                activity.backwardLayout.setVisibility(View.GONE);
            } else {
                activity.backwardLayout.setVisibility(View.VISIBLE);
            }
            activity.pathText.setText(activity.path);
        } else {
            Intent intent = FileUtils.getOpenIntent(file);
            if (intent != null) {
                if ("*/*".equals(intent.getType())) {
                    Toast.makeText(activity.context,
                            ResourceIds.getStringId(activity.context, "zas_no_app"), Toast.LENGTH_SHORT)
                            .show();
                    activity.adapter.notifyDataSetChanged();
                    return;
                }
                try {
                    activity.context.startActivity(intent);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Toast.makeText(activity.context,
                            ResourceIds.getStringId(activity.context, "zas_no_app"), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
        activity.adapter.notifyDataSetChanged();
    }
}
