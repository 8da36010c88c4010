package zte.com.wilink.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

import zte.com.wilink.R;
import zte.com.wilink.cloud.util.FileItem;

/**
 * Folder browser that returns the chosen folder as the "PATH" extra (request 31). It starts at the
 * "PATH" of the "Sample_andFileMnagae_BundleExtra" bundle.
 */
public class AndFileManageActivity extends Activity implements AdapterView.OnItemClickListener {
	String currentPath;
	final ArrayList items = new ArrayList();
	private ItemAdapter adapter;
	private TextView pathText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.and_file_manage_activity);
		pathText = (TextView) findViewById(R.id.path_text);
		ListView list = (ListView) findViewById(R.id.file_list);
		adapter = new ItemAdapter(this, items);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		pathText.setOnClickListener(new PathRefreshClickListener(this));
		findViewById(R.id.ok_button).setOnClickListener(new AndFileManageButtonListener(this));
		Bundle bundle = getIntent().getBundleExtra("Sample_andFileMnagae_BundleExtra");
		currentPath = bundle == null || bundle.getString("PATH") == null ? "/mnt" : bundle.getString("PATH");
		ArrayList start = new ArrayList();
		start.add(currentPath);
		browseTo(this, 0, start);
	}

	/** State 1 returns the current folder to the caller. */
	void setButtonsState(int state, Object data) {
		if (state == 1) {
			Intent result = new Intent();
			result.putExtra("PATH", currentPath);
			setResult(RESULT_OK, result);
			finish();
		}
	}

	/** Lists the sub-folders of paths[0]; the row above them leads to its parent. */
	static void browseTo(AndFileManageActivity activity, int mode, ArrayList paths) {
		File dir = new File((String) paths.get(0));
		File[] files = dir.listFiles();
		if (files == null) {
			Toast.makeText(activity, R.string.no_permission_can_not_open_it, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.currentPath = dir.getAbsolutePath();
		activity.items.clear();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		for (File file : files) {
			if (file.isDirectory()) {
				FileItem item = new FileItem();
				item.name = file.getName();
				item.file = file;
				item.isFolder = true;
				item.fileType = R.drawable.ico_folder;
				item.size = format.format(file.lastModified());
				activity.items.add(item);
			}
		}
		Collections.sort(activity.items);
		if (dir.getParentFile() != null) {
			FileItem up = new FileItem();
			up.name = "..";
			up.file = dir.getParentFile();
			up.fileType = R.drawable.ico_folder;
			up.iconType = 0;
			activity.items.add(0, up);
		}
		activity.pathText.setText(activity.currentPath);
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArrayList path = new ArrayList();
		path.add(((FileItem) items.get(position)).file.getAbsolutePath());
		browseTo(this, 0, path);
	}
}
