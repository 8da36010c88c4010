/*
 * Main tabbed screen that runs child activities inside itself through a LocalActivityManager and
 * shows each child's window as a page of a custom ViewPager. onCreate builds the manager before
 * the pager so startTab can launch the WiLink child. onResume and onDestroy pass lifecycle calls
 * to that child directly. uiHandler receives the MSG_ constants as the screen is built, paused and
 * resumed, and static helpers cover density, bitmap recycling, locale and SSID checks.
 */
package zte.com.wilink;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import zte.com.wilink.app.AppManagerActivity;

/**
 * Tab主界面，通过ViewPager实现滚动界面显示
 */
public class WiLinkTab extends Activity {
	Context appContext;

	/**
	 * Index of the selected page, set by WiLinkTabPageListener and read by
	 * WiLinkTabToggleListener.
	 */
	int currentPage = 0;

	MyViewPager viewPager;
	View tabLabel;

	/**
	 * Decor views of the child activities; the adapter is given this same list object, so clearing
	 * it here also empties the adapter.
	 */
	List pages;

	WiLinkTabAdapter pagerAdapter;
	/**
	 * Created in onCreate before any page is started, and set to null at the end of onDestroy.
	 */
	LocalActivityManager activityManager = null;
	private TabHandler uiHandler = new TabHandler(this);
	private Button settingButton;
	private View logoView;

	/**
	 * 启动一个Activity，并指定使用Activity的布局作为单页显示
	 * @param id Activity的ID
	 * @param intent Activity的启动参数
	 */
	final View startTab(String id, Intent intent) {
		// The id is the key that getActivity later uses, as in the WiLink lookups in onResume and
		// onDestroy.
		Window window = activityManager.startActivity(id, intent);
		return window.getDecorView();
	}

	/**
	 * 为tab_button设置切换页面的点击监听
	 */
	private void initTabButton() {
		findViewById(R.id.tab_button).setOnClickListener(
				new WiLinkTabToggleListener(this));
	}

	/**
	 * @param activity 指定的Activity
	 */
	public static void loadDensity(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Overwrites the shared static density, which stays at 1.5 until some activity calls this.
		density = metrics.density;
		Log.i("WiLinkTab", "[onCreate] DENSITY = " + density);
	}

	/**
	 * 回收bitmap
	 * @param bitmap Bitmap对象
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		// Does nothing for null or already recycled bitmaps, so a second call on the same bitmap
		// has no effect.
		if ((bitmap != null) && (!bitmap.isRecycled())) {
			bitmap.recycle();
		}
	}

	/**
	 * 判断是否为中文语言环境
	 * @param context 当前上下文
	 * @return 是否为中文
	 */
	public static boolean isChineseLocale(Context context) {
		boolean isChinese = false;
		// Locale equality is exact: bare Chinese, China and Taiwan match, and other Chinese
		// regions do not.
		Locale l = context.getResources().getConfiguration().locale;
		if (l.equals(Locale.CHINESE) || l.equals(Locale.CHINA)
				|| l.equals(Locale.TAIWAN)) {
			isChinese = true;
		}

		return isChinese;
	}

	public static boolean isCmccSsid(String ssid) {
		boolean isCmccSsid = false;

		// Case-sensitive match against three fixed names; null gives false because equals is
		// called on the literals.
		if ("CMCC".equals(ssid) || "CMCC-EDU".equals(ssid)
				|| "CMCC-AUTO".equals(ssid)) {
			isCmccSsid = true;
		}

		return isCmccSsid;
	}

	/**
	 * 初始化PageViwer，向PageViewer添加WiLink Activity，并加入显示列表
	 */
	private void initViewPager() {
		viewPager = (MyViewPager) this.findViewById(R.id.vPager);
		pages = new ArrayList();

		Intent home = new Intent(appContext, WiLink.class);
		pages.add(startTab("WiLink", home));

		// The message is queued rather than handled now, so the handler gets it only after
		// onCreate returns.
		uiHandler.sendEmptyMessage(WiLinkTab.MSG_ADDED_ACTIVITY);

		pagerAdapter = new WiLinkTabAdapter(this, pages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new WiLinkTabPageListener(this));
	}

	/**
	 * Default value used until loadDensity runs.
	 */
	static public float density = 1.5f;

	static final int MSG_STOP_ACTIVITY = 2; // Tab页面隐藏时发送
	static final int MSG_RESUME_ACTIVITY = 1; // WiLink页面重新加载时发送
	static final int MSG_ADDED_ACTIVITY = 3; // 初次加载WiLink页面时发送

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("WiLinkTab", "[onCreate]");
		// The second argument selects single mode, where at most one child activity is resumed at
		// a time.
		activityManager = new LocalActivityManager(this, true);
		// Must run before the manager starts any child, so that children are created against the
		// saved state.
		activityManager.dispatchCreate(savedInstanceState);
		setContentView(R.layout.wilink_tab_layout);
		appContext = getApplicationContext();
		logoView = findViewById(R.id.wilink_label);
		settingButton = (Button) findViewById(R.id.btn_setting_button);
		settingButton.setOnClickListener(new SettingsOpenListener(this));
		initTabButton();
		initViewPager();
		// Runs last, so density keeps its previous value while the pages are created.
		loadDensity(this);
	}

	/**
	 * 页面取消时，主动调用WiLink和AppManagerActivity的onDestroy，
	 * 同时移除所有Activity
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		Log.i("WiLinkTab", "WiLinkTab [onDestroy]");

		// Teardown order: views are removed from the pager, the children's onDestroy is called
		// directly, then removeAllActivities runs, and then the manager is dropped.
		viewPager.removeAllViews();
		viewPager = null;
		settingButton = null;
		// Empties the list in place; the adapter holds the same list.
		pages.removeAll(pages);
		tabLabel = null;

		if (activityManager != null) {
			WiLink wilink = (WiLink) activityManager.getActivity("WiLink");
			if (wilink != null) {
				wilink.onDestroy();
			}
		}

		if (activityManager != null) {
			AppManagerActivity appManger = (AppManagerActivity) activityManager
					.getActivity("AppManagerActivity");
			if (appManger != null) {
				appManger.onDestroy();
			}
		}

		if (activityManager != null) {
			activityManager.removeAllActivities();
		}

		Log.i("WiLinkTab", "WiLinkTab [onDestroy] manager.removeAllActivities");

		activityManager = null;

		// When the cloud server flag is false, the whole process is killed after teardown.
		if (!WiLink.cloudServerStarted) {
			Log.d("WiLinkTab", "cloud server is stop, exit foward process");
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * 页面不显示时（被切后台或者休眠），发送MSG_STOP_ACTIVITY
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.i("WiLinkTab", "WiLinkTab onPause");
		uiHandler.sendEmptyMessage(MSG_STOP_ACTIVITY);
	}

	/**
	 * 再次回到页面，刷新Logo，调用WiLink的onResume，并延迟500ms发送MSG_RESUME_ACTIVITY。
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (isChineseLocale(getApplicationContext())) {
			logoView.setBackgroundResource(R.drawable.wilink_logo);
		} else {
			logoView.setBackgroundResource(R.drawable.wilink_logo_en);
		}

		Log.i("WiLinkTab", "WiLinkTab onResume");
		if (activityManager != null) {
			WiLink wilink = (WiLink) activityManager.getActivity("WiLink");
			if (wilink != null) {
				wilink.onResume();
			}
		}

		// Posted 500 ms later, so it arrives after the child's onResume call above has run.
		uiHandler.sendEmptyMessageDelayed(MSG_RESUME_ACTIVITY, 500L);
	}
}
