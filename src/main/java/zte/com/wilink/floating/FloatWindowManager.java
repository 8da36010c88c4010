/*
 * Static holder for two system overlay windows, a small draggable speed badge and a larger info
 * panel, added and removed through one cached WindowManager. Callers switch between them: a
 * small-window tap removes the small view while keeping its params, then shows the big one, and
 * the big panel's back control reverses that. Each view and its params live in static fields, so
 * at most one of each is attached, and a show call made while that view exists does nothing.
 * getWindowState reports which view is showing by checking those fields, small first.
 */
package zte.com.wilink.floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import zte.com.wilink.R;
import zte.com.wilink.LinkZoneUtil;

/**
 * 悬浮框管理器，用于添加，删除大和小悬浮框的视图
 * 
 */
public class FloatWindowManager {

	// 小悬浮窗 未显示
	public static final int STATE_HIDDEN = 0;
	
	// 小悬浮窗
	public static final int STATE_SMALL = 1;
	
	// 大悬浮窗
	public static final int STATE_BIG = 2;
	
	/**
	 * 小悬浮窗View的实例
	 */
	private static FloatWindowSmallView smallWindow;

	/**
	 * 大悬浮窗View的实例
	 */
	private static FloatWindowBigView bigWindow;

	/**
	 * 小悬浮窗View的参数
	 */
	private static WindowManager.LayoutParams smallWindowParams;

	/**
	 * 大悬浮窗View的参数
	 */
	private static WindowManager.LayoutParams bigWindowParams;

	/**
	 * 悬浮窗管理器
	 */
	private static WindowManager windowManager;

	/**
	 * Context from the latest showSmallWindow call, used by updateBigWindow for the locale test
	 * and the string lookup; it stays null until a small window has been shown.
	 */
	private static Context appContext;

	private static final String TAG = "MyWindowManager";

	/**
	 * 创建并显示小悬浮窗。
	 * 
	 * @param context
	 *            上下文
	 * @param tetherMode
	 *            是否是共享上网的模式
	 * @param isRight
	 *            布局是否在右侧
	 */
	public static void showSmallWindow(final Context context, boolean tetherMode, boolean isRight) {
		final WindowManager windowManager = getWindowManager(context);
		appContext = context;
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		// A call made while the small view is attached is ignored, so changes to tetherMode or
		// isRight only take effect after removeSmallWindow.
		if (smallWindow == null) {
			smallWindow = new FloatWindowSmallView(context, tetherMode, isRight);
			// Params kept by removeSmallWindow(context, false) are reused here, so the view comes
			// back at its last dragged x and y.
			if (smallWindowParams == null) {
				smallWindowParams = new WindowManager.LayoutParams();
				smallWindowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
				smallWindowParams.format = PixelFormat.RGBA_8888;
				smallWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
				// With RIGHT gravity, x counts leftward from the right edge, which is why the
				// small view docks right by setting x to 0; CENTER_VERTICAL makes y an offset from
				// the vertical centre.
				smallWindowParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				// These statics are set by the FloatWindowSmallView constructor a few lines up, so
				// the view must be built before they are read.
				smallWindowParams.width = FloatWindowSmallView.windowWidth;
				smallWindowParams.height = FloatWindowSmallView.windowHeight;
			}

			// The view must hold the params before any touch arrives, because its drag handling
			// reads and writes x and y on this same object.
			smallWindow.setParams(smallWindowParams);
			windowManager.addView(smallWindow, smallWindowParams);
		}
	}

	/**
	 * 移除小悬浮窗。
	 * 
	 * @param context
	 *            上下文
	 * @param clearParams
	 *            是否清除参数
	 */
	public static void removeSmallWindow(Context context, boolean clearParams) {
		if (smallWindow != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(smallWindow);
			smallWindow = null;
			// Params are kept unless clearParams is true, so a later show can restore the same
			// position.
			if (clearParams) {
				smallWindowParams = null;
			}
		}
	}

	public static void clearSmallParams() {
		smallWindowParams = null;
	}

	/**
	 * 创建并显示大悬浮窗。
	 * 
	 * @param context
	 *            上下文
	 * @param isRight
	 *            原点在左还是右
	 */
	public static void showBigWindow(Context context, boolean isRight) {
		WindowManager windowManager = getWindowManager(context);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		Log.i(TAG, "[createBigWindow] bigWindow = " + bigWindow + "   isRight = " + isRight);
		if (bigWindow == null) {
			bigWindow = new FloatWindowBigView(context, isRight);
			// removeBigWindow always clears bigWindowParams along with bigWindow, so this block
			// runs for every new big view and gravity follows the current isRight.
			if (bigWindowParams == null) {
				bigWindowParams = new WindowManager.LayoutParams();
				bigWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
				bigWindowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
				bigWindowParams.format = PixelFormat.RGBA_8888;
				// The panel sits against the right or left edge to match the side the small window
				// was docked on, vertically centred either way.
				if (isRight) {
					bigWindowParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
					Log.i(TAG, "[createBigWindow]  gravity = Gravity.RIGHT");
				} else {
					bigWindowParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
					Log.i(TAG, "[createBigWindow]  gravity = Gravity.LEFT");
				}
				bigWindowParams.width = FloatWindowBigView.windowWidth;
				bigWindowParams.height = FloatWindowBigView.windowHeight;
			}
			windowManager.addView(bigWindow, bigWindowParams);
		}
	}

	/**
	 * 移除大悬浮窗。
	 * 
	 * @param context
	 *            上下文
	 */
	public static void removeBigWindow(Context context) {
		if (bigWindow != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(bigWindow);
			bigWindow = null;
			bigWindowParams = null;
		}
	}

	/**
	 * 更新小悬浮窗的当前网速。
	 * 
	 * @param speedValue
	 *            网速文字
	 */
	public static void setSpeedText(String speedValue) {
		if (smallWindow != null) {
			TextView speedLeftTextView = (TextView) smallWindow
					.findViewById(R.id.floatmin_speed_left);
			TextView speedRightTextView = (TextView) smallWindow
					.findViewById(R.id.floatmin_speed_right);
			// Both labels get the text because only one of them is visible at a time, chosen by
			// the side the small window is docked on.
			speedLeftTextView.setText(speedValue);
			speedRightTextView.setText(speedValue);
			
		}
	}

	/**
	 * 更新大悬浮窗显示的信息。
	 * 
	 * @param info
	 *            要显示的wifi信号信息
	 */
	public static void updateBigWindow(WifiSignalInfo info) {
		// A big window must be attached and showSmallWindow must already have set appContext; the
		// child views are looked up by id on each call.
		TextView ssid = (TextView) bigWindow.findViewById(R.id.title_ssid_name);
		TextView speed = (TextView) bigWindow.findViewById(R.id.speed_content);
		TextView save = (TextView) bigWindow.findViewById(R.id.save_content);
		TextView open = (TextView) bigWindow.findViewById(R.id.open_content);
		ImageView signal = (ImageView) bigWindow.findViewById(R.id.title_ssid_sign);
		
		signal.setImageResource(R.drawable.float_wifi_signal);
		// The drawable is set first so the level applies to it; the level picks which signal image
		// is shown.
		signal.setImageLevel(info.getSignalLevel());
		ssid.setText(info.getSsid());
		speed.setText(info.getSpeed());
		save.setText(info.getSaveContent());
		
		// Chinese locales append the localized R.string.times text to the count; other locales
		// show only the number, so an open count of 5 shows as "5".
		if (LinkZoneUtil.isChineseLocale(appContext)) {
			open.setText(info.getOpenValue() + appContext.getResources().getString(R.string.times));
		} else {
			open.setText(info.getOpenValue() + "");
		}
	}

	/**
	 * 获取悬浮窗的显示状态。
	 * 
	 * @return 0 : 没有可视窗口 , 1: 小窗口显示，2: 大窗口显示
	 */
	public static int getWindowState() {
		// The small window is checked first, so if both views were attached this would report
		// STATE_SMALL.
		return smallWindow != null ? STATE_SMALL : bigWindow != null ? STATE_BIG : STATE_HIDDEN;
	}

	/**
	 * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
	 * 
	 * @param context
	 *            上下文
	 * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
	 */
	private static WindowManager getWindowManager(Context context) {
		// The service is fetched from the first context passed in, then cached and reused for
		// every later add and remove.
		if (windowManager == null) {
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}

	public static String getDisplayName(Context context) {
		// The context argument is not used; the same fixed string is returned every time.
		return "悬浮窗";
	}
}
