/*
 * Lists the contents of a folder whose path arrives as the "path" extra of the launching intent.
 * loadFiles fills FolderOpenAdapter's static fileNames and fileDates lists in parallel and then
 * notifies the adapter. The back layout and list items get listener objects that are handed this
 * activity. The folder on screen is kept in the static currentFolder.
 */
package com.talletia.share.activity;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.share.adapter.FolderOpenAdapter;
import com.talletia.share.util.ResourceIds;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class FolderOpenActivity extends BaseActivity {

	FolderOpenAdapter adapter = null;
	RelativeLayout backwardLayout;
	private ListView listView = null;
	/**
	 * Because it is static, every instance shares it and it can be read without a reference to the
	 * activity. loadFiles updates it on each load.
	 */
	public static File currentFolder;
	String currentPath = null;
	String path = null;
	TextView pathText = null;
	private TextView emptyText = null;

	public FolderOpenActivity() {
		activityClass = FolderOpenActivity.class;
		context = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceIds.getLayoutId(context, "zas_folder_activity"));

		// The intent must carry extras with a "path" string; if getExtras() returns null, this
		// line throws.
		currentPath = path = getIntent().getExtras().getString("path");
		initViews();
	}

	private void initViews() {
		backwardLayout = (RelativeLayout) findViewById(ResourceIds.getViewId(context,
				"zas_backward_folder_activity"));
		backwardLayout.setOnClickListener(new FolderBackClickListener(this));
		pathText = (TextView) findViewById(ResourceIds.getViewId(context,
				"zas_file_path_folder_activity"));
		emptyText = (TextView) findViewById(ResourceIds.getViewId(context,
				"zas_no_files_folder_activity"));

		listView = (ListView) findViewById(ResourceIds.getViewId(context,
				"zas_main_listview_folder_folder_activity"));

		currentFolder = new File(path);
		adapter = new FolderOpenAdapter(context);
		loadFiles(currentFolder);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		listView.setOnItemClickListener(new FolderItemClickListener(this));
	}

	/**
	 * Each call empties and refills the shared lists together, so they stay the same length and
	 * index i in one matches index i in the other.
	 */
	final void loadFiles(File folder) {
		if (FolderOpenAdapter.fileNames == null) {
			FolderOpenAdapter.fileNames = new ArrayList<String>();
			FolderOpenAdapter.fileDates = new ArrayList<String>();
		}

		else {
			FolderOpenAdapter.fileNames.clear();
			FolderOpenAdapter.fileDates.clear();
		}
		currentFolder = folder;
		// listFiles returns null when the path isn't a readable directory, and that case falls to
		// the else branch that shows the empty text.
		File[] files = currentFolder.listFiles();
		if (files != null) {
			emptyText.setVisibility(View.GONE);
			if (files.length == 0)
				emptyText.setVisibility(View.VISIBLE);
			for (int i = 1; i < files.length + 1; i++) {
				if (files[i - 1].isHidden()) {
					continue;
				}
				if (!isVisibleFile(files[i - 1])) {
					continue;
				}
				FolderOpenAdapter.fileDates.add(DateFormat.format("yyyy:MM:dd kk:mm:ss",
						new Date(files[i - 1].lastModified())).toString());
				FolderOpenAdapter.fileNames.add(files[i - 1].getName());
			}
			// The empty text also shows when every entry was skipped as hidden or as an empty
			// file.
			if (FolderOpenAdapter.fileNames.isEmpty())
				emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();

	}

	/**
	 * Returns false for empty regular files.
	 */
	private boolean isVisibleFile(File f) {
		if (f.isDirectory()) {
			return true;
		}

		if (f.isFile() && (f.length() == 0)) {
			return false;
		}

		// Anything that is neither a directory nor a regular file, such as a path that no longer
		// exists, counts as visible.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is sent to onBack, which finishes the activity. Other keys, including volume, go to
		// BaseActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBack(null);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
