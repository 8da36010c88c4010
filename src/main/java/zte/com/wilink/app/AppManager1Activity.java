/*
 * Lets the user pick entries from the launchable-app list and add them to the ignored-app list.
 * onCreate loads and sorts appList before inflating the layout. initViews then binds appList to a
 * SelectableAppAdapter and attaches listeners that read and write the package-private fields here
 * (appListView, selectedPositions, allSelectedFlag, searchEditText). ConfirmClickListener calls
 * addApp for each chosen row, then the onCommit hook, then finishes the activity.
 */
package zte.com.wilink.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zte.com.wilink.R;

/**
 * 从全部应用中选择要添加的应用
 */
public class AppManager1Activity extends Activity {
	PackageManager packageManager; // 包管理器，获取包信息
	private Context context;

	/**
	 * 应用名存储
	 */
	private AppNameStore hiddenAppStore;

	/**
	 * 应用列表数据
	 */
	private AppDataManager appDataHelper;

	/**
	 * queryIntentActivities 的查询结果
	 */
	List resolvedActivities;

	/**
	 * 1 when every row is selected and 0 otherwise; the click listeners and updateSelectionCount
	 * keep it in step with the select-all icon.
	 */
	int allSelectedFlag;

	private ImageButton selectAllButton;

	EditText searchEditText;

	ListView appListView;

	// appList用来存放要显示的应用列表信息
	public List appList = new ArrayList();

	/**
	 * Labels of apps to show as preselected; updateSelectionCount may remove entries from it as it
	 * matches them.
	 */
	public List choosedlist = new ArrayList();

	ArrayList selectedPositions;

	/**
	 * context must be set before initHelpers, which passes it to AppDataManager and AppNameStore,
	 * and packageManager before the sort, whose comparator loads each display name through it.
	 */
	private void initData() {
		context = this;
		initHelpers();
		packageManager = getPackageManager();
		loadAppList();
		// 程序以显示名排序
		Collections
				.sort(appList,
						new ResolveInfo.DisplayNameComparator(packageManager));

		selectedPositions = new ArrayList();
		resolvedActivities = packageManager.queryIntentActivities(
				new Intent(), 0);

	}

	@SuppressWarnings("deprecation")
	private void initViews() {

		searchEditText = (EditText) findViewById(R.id.app_manager2_et);

		appListView = (ListView) findViewById(R.id.app_manager_lv);
		appListView.setAdapter(new SelectableAppAdapter(context, appList,
				R.layout.application2));
		// Runs after setAdapter because it toggles rows through the list's adapter.
		updateSelectionCount();

		selectAllButton = (ImageButton) findViewById(R.id.app_manager1_select_all_ib);
		selectAllButton.setOnClickListener(new SelectAllClickListener(this));

		appListView.setOnItemClickListener(new AppItemClickListener(this));

		FrameLayout confirmLayout1 = (FrameLayout) findViewById(R.id.app_layout1_fl1);
		confirmLayout1.setOnClickListener(new LayoutClickListener(this));

		FrameLayout confirmLayout2 = (FrameLayout) findViewById(R.id.app_layout1_fl2);
		confirmLayout2.setOnClickListener(new ConfirmClickListener(this));

		searchEditText.setOnClickListener(new SearchFocusClickListener(this));

		searchEditText.addTextChangedListener(new AppSearchWatcher(this));

		ImageButton sopBtn = (ImageButton) findViewById(R.id.app_manager1_ib_search);
		sopBtn.setOnClickListener(new SearchClickListener(this));

	}
	/**
	 * 根据choosedlist中的名字设置选中项、确认按钮背景、选中数和全选图标
	 */
	private void updateSelectionCount() {
		// An empty choosedlist skips everything, so the rows keep their adapter state and the
		// count label is not written.
		if (choosedlist != null && choosedlist.size() > 0) {
			int totalSize = appList.size();
			int good_count = 0;

			// When the sizes match, every row whose name is in choosedlist is toggled.
			if (choosedlist.size() == totalSize) {
				Log.i("setInitPosValue", "initChoosedlist.size() == totalSize");

				for (int i = 0; i < totalSize; i++) {
					if (!choosedlist.contains(((ResolveInfo) appList.get(i))
							.loadLabel(packageManager).toString())) {
						continue;
					}
					((SelectableAppAdapter) appListView.getAdapter())
							.toggleSelection(i);
					good_count++;
				}
			} else {
				// Each matched name is removed, so a label listed once selects only the first row
				// carrying it; two rows named "Mail" and one "Mail" entry give good_count 1.
				for (int i = 0; i < totalSize; i++) {
					Log.i("setInitPosValue", "resList[" + i + "]:"
							+ ((ResolveInfo) appList.get(i)).loadLabel(packageManager));

					for (int j = 0; j < choosedlist.size(); j++) {
						if ((((ResolveInfo) appList.get(i)).loadLabel(packageManager)
								.toString()).equals(choosedlist.get(j))) {

							((SelectableAppAdapter) appListView.getAdapter())
									.toggleSelection(i);
							good_count++;
							choosedlist.remove(j);
							break;
						}
					}

				}
			}
			((SelectableAppAdapter) appListView.getAdapter())
					.notifyDataSetChanged();
			((TextView) findViewById(R.id.app_manager1_selnum))
					.setText(getText(R.string.app_selected)
							.toString()
							+ good_count
							+ getText(R.string.app_selected_unit));

			// good_count 0 restores the idle confirm background and any match shows the pressed
			// one, the same rule AppItemClickListener applies.
			if (good_count == 0) {
				findViewById(R.id.app_layout1_fl2)
						.setBackgroundResource(R.drawable.app1_ok_sel);
			} else {
				findViewById(R.id.app_layout1_fl2)
						.setBackgroundResource(R.drawable.btn_05_pressed);
			}
			if (good_count == appList.size()) {
				allSelectedFlag = 1;
				findViewById(R.id.app_manager1_select_all_iv)
						.setBackgroundResource(R.drawable.ic_mark_all_selected);
			} else {
				allSelectedFlag = 0;
				findViewById(R.id.app_manager1_select_all_iv)
						.setBackgroundResource(R.drawable.ic_mark_all);
			}
		}

	}



	/**
	 * 初始化应用数据和应用名存储
	 */
	protected void initHelpers() {
		appDataHelper = AppDataManager.getInstance(context);
		hiddenAppStore = new AppNameStore(context);
	}

	/**
	 * Records the activity class name in the name store and appends the entry to the ignored-app
	 * list, which AppManagerActivity shows as its system grid.
	 */
	protected void addApp(ResolveInfo app) {
		hiddenAppStore.insertAppName(app.activityInfo.name);
		appDataHelper.getIgnoredApps().add(app);
	}

	/**
	 * Falls back to an empty list so the sort and the adapter never receive null.
	 */
	protected void loadAppList() {
		appList = appDataHelper.getLaunchableApps();
		if (appList == null) {
			appList = new ArrayList();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("AppManager1Activity", "onCreate");
		super.onCreate(savedInstanceState);
		// initData runs before setContentView and initViews after it, since initViews looks up
		// views that only exist once the layout is set.
		initData();
		setContentView(R.layout.app_manager_layout1);
		initViews();
	}

	/**
	 * 提交按钮，子实现类实现这个方法进行事件的后续处理
	 */
	protected void onCommit() {
	}

}
