/*
 * Handles taps in the upload file list. Unselected rows refresh the list into their file. Selected
 * rows of icon type 0 move to the parent of the current path. Other selected rows record their
 * file as selectedFile and open upload dialog 0.
 */
package zte.com.wilink.cloud;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.ArrayList;

import zte.com.wilink.cloud.util.FileItem;

class UploadFileItemClickListener implements AdapterView.OnItemClickListener {
	
	final UploadFileActivity activity;
	
	UploadFileItemClickListener(UploadFileActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    FileItem tempItem = (FileItem) this.activity.fileItems.get(position);
	    ArrayList tempList = new ArrayList();
	    if (tempItem.isSelected) {
	        switch (tempItem.iconType) {
	         case 0:
	        	 File currentFile = new File(this.activity.currentPath);
	        	 File tempFile = currentFile.getParentFile();
	             // getParentFile returns null at the filesystem root, and that case shows upload
	             // dialog 1.
	             if (tempFile == null) {
	            	 this.activity.showUploadDialog(1, null);
	             }
	            Log.i("UploadFileActivity", "onListItemClick tempFileList.isEnd");
	            this.activity.refresh(tempFile);
	            break;
	         default:
	            // The list handed to the dialog holds only this item's modify time.
	            tempList.add(tempItem.modifyTime);
	            this.activity.selectedFile = tempItem.file;
	            this.activity.showUploadDialog(0, tempList);
	        }
	    } else {
	        Log.i("UploadFileActivity", "onListItemClick tempFileList.IS NOT END");
	        this.activity.refresh(tempItem.file);
	    }
	}
}
