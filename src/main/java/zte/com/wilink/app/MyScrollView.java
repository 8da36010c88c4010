/*
 * Wraps the manager page's content and, while AppManagerActivity's dragging flag is set, moves the
 * floating icon with the finger and handles the drop. Each intercepted event stores its
 * coordinates in the activity's touchX and touchY, which onItemLongClick also uses to place the
 * icon. A drop in the bottom 210 dp removes the entry from its list, adds it to allApps and
 * shrinks that grid; any drop ends the drag and hides the delete markers.
 */
package zte.com.wilink.app;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import zte.com.wilink.MyViewPager;
import zte.com.wilink.R;

/**
 * AppManagerActivity 的滚动容器，处理拖动删除
 */
public class MyScrollView extends ScrollView {

	final AppManagerActivity activity;

	public MyScrollView(AppManagerActivity context, Context context2) {
		super(context2);
		activity = context;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Stored even when not dragging, so a later long press knows where the finger is.
		activity.touchX = (int) ev.getX();
		activity.touchY = (int) ev.getY();
		if (activity.dragging) {
			activity.deleteItemView.setPadding(activity.touchX
					- activity.screenWidth / 16, activity.touchY
					- activity.screenHeight / 16, 0, 0);

			// The delete band is the bottom 210 dp: on a 1920 px screen at density 3, a touchY
			// above 1290 tints the icon red.
			if (activity.touchY > activity.screenHeight - activity.dpToPx(210)) {
				activity.deleteItemView.findViewById(R.id.app_del_fl)
						.setBackgroundColor(0x88FF0000);
			} else
				activity.deleteItemView.findViewById(R.id.app_del_fl)
						.setBackgroundColor(0);

			// The grid cell is shown again before the delete check, so a drop outside the band
			// simply cancels the drag.
			if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
				// 把拖动的App复原
				if (activity.deleteFromThirdParty) {
					activity.thirdPartyGrid.getChildAt(activity.pressedPosition)
							.setVisibility(View.VISIBLE);
				} else
					activity.systemGrid.getChildAt(activity.pressedPosition)
							.setVisibility(View.VISIBLE);

				if (activity.touchY > activity.screenHeight
						- activity.dpToPx(210)) {// 判断是否删除
					activity.deleteItemView.findViewById(R.id.app_del_fl)
							.setBackgroundColor(0);
					// Third-party entries are ignored by package name through AppTrafficDao;
					// system entries are removed from the name store by activity class name.
					if (activity.deleteFromThirdParty) {
						// 按包名忽略该应用
						AppTrafficDao
								.ignoreApp(
										((ResolveInfo) activity.thirdPartyList
												.get(activity.pressedPosition)).activityInfo.packageName,
										activity.context.getContentResolver());
						ResolveInfo info = (ResolveInfo) activity.thirdPartyList
								.remove(activity.pressedPosition);
						Log.d("AppManagerActivity", "info = " + info.toString());

						activity.allApps.add(info);
						activity.appDataHelper.refreshApps();
						// Recomputes the same height as refreshLayout; with no third-party apps
						// left, both the title and grid heights become 0.
						if (activity.thirdPartyList.size() == 0) {
							activity.titleParams.height = 0;
							activity.thirdPartyGridHeight = 0;
						} else {
							activity.titleParams.height = activity
									.dpToPx(30);
							activity.thirdPartyGridHeight = ((activity.thirdPartyList
									.size() - 1)
									/ 4 + 1) * 97;
						}
						activity.thirdPartyGridParams.height = activity
								.dpToPx(activity.thirdPartyGridHeight);
						((SelectableAppAdapter) activity.thirdPartyGrid
								.getAdapter()).notifyDataSetChanged();
						activity.usedTitle.invalidate();
					} else {
						activity.hiddenAppStore
								.deleteAppName(((ResolveInfo) activity.systemList
										.get(activity.pressedPosition)).activityInfo.name);
						activity.allApps.add(activity.systemList
								.remove(activity.pressedPosition));
						activity.systemGridHeight = (activity.systemList
								.size() / 4 + 1) * 97 + 30;
						activity.systemGridParams.height = activity
								.dpToPx(activity.systemGridHeight);
						((SelectableAppAdapter) activity.systemGrid.getAdapter())
								.notifyDataSetChanged();
					}
				}
				activity.dragging = false;
				MyViewPager.appDragging = false;

				activity.findViewById(R.id.app_manager_iv_delete)
						.setVisibility(View.INVISIBLE);
				activity.findViewById(R.id.app_manager_tv_delete)
						.setVisibility(View.INVISIBLE);

				FrameLayout frameLayout = (FrameLayout) activity
						.findViewById(R.id.app_manager_frame);
				frameLayout.removeView(activity.deleteItemView);
				// ACTION_UP is consumed here; other events during a drag return false so the
				// children keep receiving them.
				return true;
			}
			return false;
		} else
			return super.onInterceptTouchEvent(ev);
	}
}
