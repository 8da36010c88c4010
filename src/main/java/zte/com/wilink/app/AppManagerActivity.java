/*
 * Shows three app grids stacked in one scroll view. The first grid's cells map to usedList
 * followed by two settings shortcuts. Next comes the thirdPartyList grid, then the systemList
 * grid, whose extra last cell opens AppManager1Activity. onCreate loads the lists from
 * AppDataManager and builds the views; refreshLayout later sizes each grid from its list length,
 * re-sorts the lists and sets the content view on its first run. A tap launches the cell's
 * activity, and a long press starts a drag that MyScrollView moves and drops through this
 * activity's package-private fields.
 */
package zte.com.wilink.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ResolveInfo.DisplayNameComparator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import zte.com.wilink.MyViewPager;
import zte.com.wilink.R;

public class AppManagerActivity extends Activity implements
		OnItemClickListener, OnItemLongClickListener {
	PackageManager packageManager; // 包管理器，获取包信息

	/**
	 * 应用列表数据
	 */
	AppDataManager appDataHelper;

	/**
	 * 应用名存储
	 */
	AppNameStore hiddenAppStore;

	Context context;

	private Intent launchIntent = new Intent();

	/**
	 * 屏幕宽高（像素）
	 */
	int screenWidth, screenHeight;

	/**
	 * 三个GridView显示的应用列表：usedList、thirdPartyList、systemList，
	 * allApps 为可添加的全部应用
	 */
	public List allApps;
	List thirdPartyList, systemList, usedList;

	/**
	 * 用于获取点击位置覆盖拖动App Icon
	 */
	int touchX, touchY;

	/**
	 * 拖动删除
	 */
	View deleteItemView;
	/**
	 * Position of the long-pressed cell in the grid the drag started from; MyScrollView removes
	 * that index when the drop lands in the delete band.
	 */
	int pressedPosition;
	/**
	 * Set by onItemLongClick and cleared by MyScrollView on ACTION_UP; while true MyScrollView
	 * moves the floating icon instead of running its normal intercept logic.
	 */
	boolean dragging;

	/**
	 * 删除app的控制flag
	 */
	boolean deleteFromThirdParty;

	/**
	 * 各区域的布局参数和高度
	 */
	LinearLayout.LayoutParams systemGridParams, thirdPartyGridParams,
			titleParams;
	GridView systemGrid, thirdPartyGrid;
	private GridView usedGrid;
	int systemGridHeight, thirdPartyGridHeight;
	private int usedGridHeight;
	private LinearLayout.LayoutParams usedGridParams;
	TextView usedTitle;

	private LinearLayout wholeLayout;
	private MyScrollView scrollView;
	private View pageView;
	private View subLayoutView;
	private LinearLayout listLayout;
	private TextView customTitle;
	private boolean initialized = false;

	/**
	 * 设置页面的类名和包名
	 */
	String[] settingsClassNames = {
			"com.android.settings.TetherSettings",
            "com.android.settings.Settings$DataUsageSummaryActivity" };
	/**
	 * Parallel to settingsClassNames above and settingsIcons below: index k of each describes one
	 * settings shortcut, and onItemClick indexes them by position minus usedList.size().
	 */
	private String[] settingsPackages= {
			"com.android.settings",
            "com.android.settings" };

	/**
	 * 设置页面的图标
	 */
	int[] settingsIcons = { R.drawable.ic_portable_hotspot,
			R.drawable.ic_data_use_stats };
	/**
	 * Filled in onCreate with the two shortcut labels, in the same order as settingsClassNames.
	 */
	String settingsTitles[] = null;
	/**
	 * 常用应用的标题和网格是否已被移除
	 */
	private boolean titlesRemoved = false;

	// 根据屏幕的Density把DP转成Px值
	final int dpToPx(int value) {
		// Rounds to the nearest pixel: at density 1.5, 30 dp gives 45.5 truncated to 45, and 97 dp
		// gives 146.
		float density = context.getResources().getDisplayMetrics().density;
		int valuePix = (int) (value * density + 0.5f);
		return valuePix;
	}

	private void loadData() {
		screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		screenHeight = this.getResources().getDisplayMetrics().heightPixels;
		packageManager = getPackageManager();
		// context is the application context; dpToPx and the view builders below need it set
		// before they run.
		context = getApplicationContext();

		appDataHelper = AppDataManager.getInstance(context);
		hiddenAppStore = new AppNameStore(context);

		thirdPartyList = appDataHelper.getFrequentApps();
		usedList = appDataHelper.getCloudApps();
		systemList = appDataHelper.getIgnoredApps();
		allApps = appDataHelper.getLaunchableApps();

		// Width and height start at 0 and are filled in by refreshLayout.
		thirdPartyGridParams = new LinearLayout.LayoutParams(0, 0);
		systemGridParams = new LinearLayout.LayoutParams(0, 0);
		usedGridParams = new LinearLayout.LayoutParams(0, 0);
	}

	private void buildViews() {

		pageView = LayoutInflater.from(context).inflate(
				R.layout.app_manager_layout, null);
		subLayoutView = LayoutInflater.from(context).inflate(
				R.layout.app_manager_sub_layout, null);
		deleteItemView = LayoutInflater.from(context).inflate(
				R.layout.app_del_item_layout, null);
		wholeLayout = (LinearLayout) pageView
				.findViewById(R.id.app_whole_linear);
		// This decoded background bitmap is recycled in onDestroy.
		Bitmap bm = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_wilink_02);
		@SuppressWarnings("deprecation")
		BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
		wholeLayout.setBackgroundDrawable(bd);

		scrollView = new MyScrollView(this, context);
		// The scroll view fills the screen width and the screen height less 50 dp.
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,
				this.getResources().getDisplayMetrics().heightPixels
						- dpToPx(50)));
		scrollView.setVerticalScrollBarEnabled(false);

		listLayout = (LinearLayout) subLayoutView
				.findViewById(R.id.app_manager_LiLayout);

		// 首页GridView的标题文字
		usedTitle = new TextView(this);
		titleParams = new LinearLayout.LayoutParams(screenWidth, dpToPx(30));
		usedTitle.setLayoutParams(titleParams);
		usedTitle.setTextColor(Color.BLACK);
		usedTitle.setBackgroundResource(R.drawable.bg_title_01);
		usedTitle.setGravity(Gravity.CENTER_VERTICAL);
		usedTitle.setText(R.string.oftenUsedApps);
		usedTitle.setPadding(dpToPx(8 * 2 + 3), 0, 0, 0);
		usedTitle.setTextSize(16);

		customTitle = new TextView(this);
		customTitle.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,
				dpToPx(30)));
		customTitle.setGravity(Gravity.CENTER_VERTICAL);
		customTitle.setTextColor(Color.BLACK);
		customTitle.setBackgroundResource(R.drawable.bg_title_01);
		customTitle.setText(R.string.customerApps);
		customTitle.setPadding(dpToPx(8 * 2 + 3), 0, 0, 0);
		customTitle.setTextSize(16);

		usedGrid = new GridView(context);
		usedGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		usedGrid.setColumnWidth(screenWidth / 4);
		usedGrid.setNumColumns(4);
		usedGrid.setAdapter(new AppGridAdapter(this, context));// 第一区域需要定制自己的icon

		thirdPartyGrid = new GridView(context);
		thirdPartyGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		thirdPartyGrid.setColumnWidth(screenWidth / 4);
		thirdPartyGrid.setNumColumns(4);
		thirdPartyGrid.setAdapter(new SelectableAppAdapter(context,
				thirdPartyList, R.layout.application));

		systemGrid = new GridView(context);
		systemGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		systemGrid.setColumnWidth(screenWidth / 4);
		systemGrid.setNumColumns(4);
		systemGrid.setAdapter(new SelectableAppAdapter(context, systemList,
				R.layout.application));
		((SelectableAppAdapter) systemGrid.getAdapter()).showAddItem = true;

		systemGrid.setOnItemLongClickListener(this);
		thirdPartyGrid.setOnItemLongClickListener(this);

		thirdPartyGrid.setOnItemClickListener(this);
		usedGrid.setOnItemClickListener(this);
		systemGrid.setOnItemClickListener(this);

		// Initial order is usedGrid, usedTitle, thirdPartyGrid, customTitle, systemGrid;
		// refreshLayout restores this order when third-party apps come back.
		listLayout.addView(usedGrid);
		listLayout.addView(usedTitle);
		listLayout.addView(thirdPartyGrid);
		listLayout.addView(customTitle);
		listLayout.addView(systemGrid);

		scrollView.addView(subLayoutView);
		wholeLayout.addView(scrollView);
	}

	/**
	 * Heights are computed in dp at 97 per row of four cells.
	 */
	final void refreshLayout() {
		// The two settings shortcuts add cells after usedList, so 5 used apps make 7 cells: (5 + 2
		// - 1) / 4 + 1 = 2 rows, 194 dp.
		usedGridHeight = 97 * ((usedList.size() + settingsClassNames.length - 1) / 4 + 1);

		// An empty third-party list gives height 0; 4 apps give 3 / 4 + 1 = 1 row, 97 dp, and 5
		// apps give 2 rows.
		if (thirdPartyList.size() == 0)
			thirdPartyGridHeight = 0;
		else
			thirdPartyGridHeight = ((thirdPartyList.size() - 1) / 4 + 1) * 97;

		// There is no -1 here because of the extra add cell at position systemList.size(): 4 apps
		// make 5 cells, so (4 / 4 + 1) * 97 + 30 = 224 dp.
		systemGridHeight = (systemList.size() / 4 + 1) * 97 + 30;

		usedGridParams.width = screenWidth;
		thirdPartyGridParams.width = screenWidth;
		systemGridParams.width = screenWidth;

		usedGridParams.height = dpToPx(usedGridHeight);
		usedGrid.setLayoutParams(usedGridParams);
		((AppGridAdapter) usedGrid.getAdapter()).notifyDataSetChanged();

		thirdPartyGridParams.height = dpToPx(thirdPartyGridHeight);
		thirdPartyGrid.setLayoutParams(thirdPartyGridParams);
		((SelectableAppAdapter) thirdPartyGrid.getAdapter())
				.notifyDataSetChanged();

		systemGridParams.height = dpToPx(systemGridHeight);
		systemGrid.setLayoutParams(systemGridParams);
		((SelectableAppAdapter) systemGrid.getAdapter()).notifyDataSetChanged();

		// 每次对应用列表变动都重新排序，保证新增的及时呈现
		Collections.sort(systemList, new DisplayNameComparator(packageManager));
		Collections.sort(thirdPartyList, new DisplayNameComparator(
				packageManager));

		// The third-party title and grid are dropped while the list is empty. When apps return,
		// the lower views are removed and re-added so the title and grid sit again between
		// usedGrid and customTitle.
		if (thirdPartyGridHeight == 0 && !titlesRemoved) {
			listLayout.removeView(usedTitle);
			listLayout.removeView(thirdPartyGrid);
			titlesRemoved = true;
		} else if (thirdPartyGridHeight != 0 && titlesRemoved == true) {
			listLayout.removeView(systemGrid);
			listLayout.removeView(customTitle);
			listLayout.removeView(usedTitle);
			listLayout.removeView(thirdPartyGrid);

			listLayout.addView(usedTitle);
			listLayout.addView(thirdPartyGrid);
			listLayout.addView(customTitle);
			listLayout.addView(systemGrid);
			titlesRemoved = false;
		}
		// setContentView runs only on the first refresh, so later refreshes reuse the same view
		// tree.
		if (!initialized) {
			this.setContentView(pageView);
			initialized = true;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("AppManagerActivity", "onCreate");
		super.onCreate(savedInstanceState);

		loadData();

		buildViews();
		settingsTitles = new String[] { getString(R.string.myapp_hotspot), getString(R.string.myapp_data_usage) };

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		appDataHelper.saveAppNames();
		Log.i("AppManagerActivity", "[onDestroy]");

		if (wholeLayout != null) {
			// The background is detached before its bitmap is recycled, so the layout no longer
			// draws the recycled bitmap.
			BitmapDrawable bd = (BitmapDrawable) wholeLayout.getBackground();
			wholeLayout.setBackgroundResource(0);
			if (bd != null) {
				Log.i("AppManagerActivity", "onDestroy  bd.getBitmap().recycle()");
				bd.setCallback(null);
				bd.getBitmap().recycle();
			}
		}
	}

	/**
	 * 按包名+类名启动对应的应用
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// usedGrid positions past usedList.size() are settings shortcuts: with 3 used apps,
		// position 4 opens settings index 1.
		if (arg0.equals(usedGrid)) {
			if (arg2 < usedList.size()) {
				ResolveInfo app = (ResolveInfo) usedList.get(arg2);
				String pkg = app.activityInfo.packageName;
				String cls = app.activityInfo.name;
				ComponentName component = new ComponentName(pkg, cls);
				launchIntent.setComponent(component);
				startActivity(launchIntent);
			} else {// 打开系统设置页面
				launchIntent.setComponent(new ComponentName(settingsPackages[arg2
						- usedList.size()], settingsClassNames[arg2
						- usedList.size()]));
				// launchIntent is a shared field, so these task flags are cleared after the launch
				// to keep them off later app launches.
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				startActivity(launchIntent);
				launchIntent.setFlags(0);
			}
		} else if (arg0.equals(systemGrid) && arg2 == systemList.size()) {
			launchIntent.setClass(this, AppManager1Activity.class);
			startActivity(launchIntent);
		} else {
			// Any other tap reads the entry from the tapped grid's own adapter items.
			ResolveInfo app = (ResolveInfo) ((SelectableAppAdapter) ((GridView) arg0)
					.getAdapter()).items.get(arg2);
			String pkg = app.activityInfo.packageName;
			String cls = app.activityInfo.name;
			ComponentName component = new ComponentName(pkg, cls);
			launchIntent.setComponent(component);
			startActivity(launchIntent);
		}
	}

	/**
	 * 长按开始拖动删除，记录是从哪个GridView开始的
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// deleteFromThirdParty records which grid and list a drop in the delete band will remove
		// from.
		if (arg0.equals(thirdPartyGrid)) {
			deleteFromThirdParty = true;
		} else
			deleteFromThirdParty = false;

		// systemList的最后一Item是添加按钮
		if (deleteFromThirdParty || arg2 != systemList.size()) {
			// MyViewPager.appDragging is a shared static flag, cleared together with dragging when
			// the drop ends.
			dragging = true;
			MyViewPager.appDragging = true;
			pressedPosition = arg2;

			findViewById(R.id.app_manager_iv_delete).setVisibility(View.VISIBLE);
			findViewById(R.id.app_manager_tv_delete).setVisibility(View.VISIBLE);

			ImageView iconView = (ImageView) deleteItemView
					.findViewById(R.id.app_del_iv);
			iconView.setVisibility(View.VISIBLE);
			TextView textView = (TextView) deleteItemView
					.findViewById(R.id.app_del_tv);
			textView.setTextColor(0x88000000);
			textView.setVisibility(View.VISIBLE);

			if (deleteFromThirdParty) {
				iconView.setImageDrawable(((ResolveInfo) thirdPartyList.get(arg2)).loadIcon(
						packageManager));
				textView.setText(((ResolveInfo) thirdPartyList.get(arg2)).loadLabel(
						packageManager).toString());
			} else {
				iconView.setImageDrawable(((ResolveInfo) systemList.get(arg2)).loadIcon(
						packageManager));
				textView.setText(((ResolveInfo) systemList.get(arg2)).loadLabel(packageManager)
						.toString());
			}

			// 第一个参数减去偏移是为了修正点击后图片的偏差位置
			deleteItemView.setPadding(touchX - screenWidth / 8, touchY, 0, 0);

			// 把被拖动的APP隐藏，表示要删除的动作
			if (deleteFromThirdParty)
				thirdPartyGrid.getChildAt(arg2).setVisibility(View.INVISIBLE);
			else
				systemGrid.getChildAt(arg2).setVisibility(View.INVISIBLE);

			FrameLayout frameLayout = (FrameLayout) findViewById(R.id.app_manager_frame);
			frameLayout.addView(deleteItemView);
		}
		// Always returns true, so the long press is consumed even on the add cell, where no drag
		// starts.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("AppManagerActivity", "onKeyDown keyCode = " + keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i("AppManagerActivity", "onKeyDown KEYCODE_BACK");
			// finish() runs and the key event is still passed on to super.
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		// 此方法可重复调用
		Log.i("AppManagerActivity", "onResume,notOnCreat:" + initialized);
		// Posts message 0 to ResumeHandler on every resume, including the first.
		handler.sendEmptyMessage(0);
		super.onResume();
	}

	/**
	 * Built with this activity; it receives the message posted in onResume.
	 */
	private ResumeHandler handler = new ResumeHandler(this);

}
