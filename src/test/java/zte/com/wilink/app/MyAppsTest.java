package zte.com.wilink.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.LocalActivityManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import zte.com.wilink.R;
import zte.com.wilink.ShadowSdkSandboxActivityAuthority;
import zte.com.wilink.WiLinkTab;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class MyAppsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private void install(String pkg, String label) {
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = pkg;
		ri.activityInfo.name = pkg + ".Main";
		ri.activityInfo.applicationInfo = new ApplicationInfo();
		ri.activityInfo.applicationInfo.packageName = pkg;
		ri.activityInfo.applicationInfo.uid = 10000 + label.length();
		ri.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER), ri);
	}

	/** The tabs' second page, resumed as WiLinkTab resumes it. */
	private AppManagerActivity openMyApps() {
		WiLinkTab tab = Robolectric.buildActivity(WiLinkTab.class).setup().get();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		return (AppManagerActivity) ((LocalActivityManager) ReflectionHelpers.getField(tab,
				"activityManager")).getActivity("AppManagerActivity");
	}

	/** The picker, opened by the "add" item after the custom apps. */
	private AppManager1Activity openPicker(AppManagerActivity myApps) {
		int addItem = myApps.systemList.size();
		myApps.systemGrid.performItemClick(null, addItem, addItem);
		Intent pick = shadowOf(myApps).getNextStartedActivity();
		assertEquals(AppManager1Activity.class.getName(), pick.getComponent().getClassName());
		return Robolectric.buildActivity(AppManager1Activity.class, pick).setup().get();
	}

	/** My apps page: "add" opens the picker, the picked app joins my apps and a tap launches it. */
	@Test
	public void addedAppJoinsMyAppsAndLaunches() {
		install("com.example.notes", "Notes");
		install("com.example.maps", "Maps");
		AppManagerActivity myApps = openMyApps();
		AppManager1Activity picker = openPicker(myApps);
		int notes = -1;
		for (int i = 0; i < picker.appList.size(); i++)
			if ("Notes".equals(((ResolveInfo) picker.appList.get(i)).loadLabel(picker.packageManager).toString()))
				notes = i;
		picker.appListView.performItemClick(null, notes, notes);
		assertEquals(app.getString(R.string.app_selected) + 1 + app.getString(R.string.app_selected_unit),
				((TextView) picker.findViewById(R.id.app_manager1_selnum)).getText().toString());
		picker.findViewById(R.id.app_layout1_fl2).performClick();
		assertTrue(picker.isFinishing());

		myApps.onResume();
		ShadowLooper.idleMainLooper();
		assertEquals("com.example.notes.Main", ((ResolveInfo) myApps.systemList.get(0)).activityInfo.name);
		myApps.systemGrid.performItemClick(null, 0, 0);
		assertEquals("com.example.notes.Main", shadowOf(myApps).getNextStartedActivity().getComponent().getClassName());
	}

	/** Picker: the search keeps the matching apps, select all then cancel adds nothing. */
	@Test
	public void searchSelectAllAndCancel() {
		install("com.example.notes", "Notes");
		install("com.example.maps", "Maps");
		install("com.example.gmail", "Gmail");
		AppManager1Activity picker = openPicker(openMyApps());
		int before = AppDataManager.getInstance(app).getIgnoredApps().size();

		picker.findViewById(R.id.app_manager1_ib_search).performClick();
		assertTrue(picker.searchEditText.hasFocus());
		((EditText) picker.findViewById(R.id.app_manager2_et)).setText("MA");
		assertEquals(2, ((SelectableAppAdapter) picker.appListView.getAdapter()).items.size());

		picker.findViewById(R.id.app_manager1_select_all_ib).performClick();
		assertEquals(R.drawable.ic_mark_all_selected, shadowOf(
				picker.findViewById(R.id.app_manager1_select_all_iv).getBackground()).getCreatedFromResId());
		picker.findViewById(R.id.app_layout1_fl1).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(before, AppDataManager.getInstance(app).getIgnoredApps().size());
	}

	/** My apps: a top-traffic app long-pressed and dropped on the bottom zone is ignored and stays out. */
	@Test
	public void draggedTopAppStaysHidden() {
		install("com.example.video", "Video");
		ContentValues row = new ContentValues();
		row.put("app_name", "com.example.video");
		row.put("wifi_current_rx", 5000);
		app.getContentResolver().insert(AppTrafficDao.trafficUri, row);
		AppManagerActivity myApps = openMyApps();
		assertEquals(1, myApps.thirdPartyList.size());
		View frame = myApps.findViewById(R.id.app_manager_frame);
		int[] cell = new int[2], origin = new int[2];
		myApps.thirdPartyGrid.getChildAt(0).getLocationInWindow(cell);
		frame.getLocationInWindow(origin);
		long now = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				cell[0] - origin[0] + 20, cell[1] - origin[1] + 20, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 20,
				myApps.screenHeight - 1, 0));
		assertEquals(0, myApps.thirdPartyList.size());
	}
}
