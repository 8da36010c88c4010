package com.miderio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.GridView;
import com.miderio.netscan.device.NetUtils;

public class ImageGridActivity extends Activity {

	/**
	 * Has one slot per icon, indices 0 through 16, filled in order in onCreate.
	 */
	private String[] iconUriBuffer = new String[17];

	String[] iconUris;
	String[] iconLabels;
	String prohibitExtra = null;
	
	SaveRecordsTask scanTask = null;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Uses the same "homenet" preferences file that stores package_name.
		SharedPreferences prefs = getSharedPreferences("homenet",
				Context.MODE_APPEND);
		// Loaded only when no earlier screen has set it, because every getIdentifier call below
		// needs a package to search.
		if (AppConfig.packageName == null) {
			AppConfig.packageName = prefs.getString("package_name", null);
		}
		// getIdentifier resolves a resource by name, type and package, and returns 0 when no match
		// exists.
		int id = getResources().getIdentifier("ac_image_grid", "layout",
				AppConfig.packageName);
		setContentView(id);

		// The id variable is reused: it now holds the grid view's id, which findViewById uses
		// below.
		id = getResources().getIdentifier("gridview", "id",
				AppConfig.packageName);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		iconUriBuffer[0] = "drawable://"
				+ getResources().getIdentifier("pc", "drawable",
						AppConfig.packageName);
		iconUriBuffer[1] = "drawable://"
				+ getResources().getIdentifier("tv", "drawable",
						AppConfig.packageName);
		iconUriBuffer[2] = "drawable://"
				+ getResources().getIdentifier("book", "drawable",
						AppConfig.packageName);
		iconUriBuffer[3] = "drawable://"
				+ getResources().getIdentifier("ic_pad", "drawable",
						AppConfig.packageName);
		iconUriBuffer[4] = "drawable://"
				+ getResources().getIdentifier("ic_phone", "drawable",
						AppConfig.packageName);
		iconUriBuffer[5] = "drawable://"
				+ getResources().getIdentifier("ic_printer", "drawable",
						AppConfig.packageName);
		iconUriBuffer[6] = "drawable://"
				+ getResources().getIdentifier("ic_ups", "drawable",
						AppConfig.packageName);
		iconUriBuffer[7] = "drawable://"
				+ getResources().getIdentifier("ic_alarm", "drawable",
						AppConfig.packageName);
		iconUriBuffer[8] = "drawable://"
				+ getResources().getIdentifier("ic_save", "drawable",
						AppConfig.packageName);
		iconUriBuffer[9] = "drawable://"
				+ getResources().getIdentifier("ic_firewall", "drawable",
						AppConfig.packageName);
		iconUriBuffer[10] = "drawable://"
				+ getResources().getIdentifier("ic_server", "drawable",
						AppConfig.packageName);
		iconUriBuffer[11] = "drawable://"
				+ getResources().getIdentifier("ic_stb", "drawable",
						AppConfig.packageName);
		iconUriBuffer[12] = "drawable://"
				+ getResources().getIdentifier("ic_camera_check", "drawable",
						AppConfig.packageName);
		iconUriBuffer[13] = "drawable://"
				+ getResources().getIdentifier("ic_camera", "drawable",
						AppConfig.packageName);
		iconUriBuffer[14] = "drawable://"
				+ getResources().getIdentifier("ic_player", "drawable",
						AppConfig.packageName);
		iconUriBuffer[15] = "drawable://"
				+ getResources().getIdentifier("ic_project", "drawable",
						AppConfig.packageName);
		iconUriBuffer[16] = "drawable://"
				+ getResources().getIdentifier("ic_game", "drawable",
						AppConfig.packageName);

		// This is an assignment of the same array, so iconUris and iconUriBuffer are one object.
		iconUris = iconUriBuffer;
		iconLabels = NetUtils.deviceTypes;

		// This requires the launching intent to carry an extras bundle. The value may still be
		// null if the key is absent.
		prohibitExtra = getIntent().getExtras().getString("ISPROHIBIT");
		
		// Both the adapter and the click listener are given this activity, which is where they
		// read iconUris and iconLabels.
		GridView gridView = (GridView) findViewById(id);
		gridView.setAdapter(new ImageGridAdapter(this));
		gridView.setOnItemClickListener(new ImageGridItemClickListener(this));
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Static entry point that replaces scanTask with a fresh SaveRecordsTask and runs it with no
	 * arguments.
	 */
	static void access$1400(ImageGridActivity activity) {
		activity.scanTask = new SaveRecordsTask(activity);
		activity.scanTask.execute(new String[0]);
	}
}
