/*
 * Small overlay badge that shows a speed label and serves as both a drag handle and a button.
 * onTouchEvent tracks a press. Once movement passes a small slop, it moves the window by rewriting
 * the WindowManager params it shares with FloatWindowManager, flips the docked side at the screen
 * midpoint, and snaps to an edge on release. A release without a drag either opens the system
 * hotspot settings in tether mode or swaps to the big window through FloatWindowManager.
 * refreshLayout keeps one of the two speed labels visible, with a background that matches the
 * side. setParams must be called before the first touch.
 */
package zte.com.wilink.floating;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.statistics.sdk.Logger;

import java.lang.reflect.Field;

import zte.com.wilink.R;

/**
 * 悬浮小窗口组件。显示当前的网速，并且可以拖动，松手后左右吸附在边界处。点击弹出热点设置或大窗口
 * 
 */
public class FloatWindowSmallView extends RelativeLayout {

	private static final String TAG = "FloatWindowSmallView";

	/**
	 * Static so FloatWindowManager can size the window params from the inflated layout after
	 * constructing a view; each new instance overwrites them.
	 */
	public static int windowWidth;

	public static int windowHeight;

	/**
	 * 可以根据实际项目需求，设置优雅的参数
	 */
	private int downRawX = -1;
	/**
	 * downRawX of -1 means no press is being tracked; ACTION_MOVE ignores events until a DOWN
	 * records a start point.
	 */
	private int downRawY = -1;
	/**
	 * Pixels moved on either axis before a press counts as a drag; the same distance decides when
	 * x snaps to an edge.
	 */
	private int slopTolerance = 10;
	private int spareInt = 30;
	/**
	 * Subtracted from the screen width to get the x used for the far-edge dock.
	 */
	private int smallWidth = 53;
	boolean moved = false;
	int startX;
	int startY;
	/**
	 * Raw y of the latest drag step, kept static so it outlives any one view instance.
	 */
	protected static int lastRawY = -1;
	/**
	 * 状态栏高度
	 */
	private static int statusBarHeight;

	/**
	 * 
	 * 可以根据实际项目需求，设置优雅的参数
	 */
	private float spareFloat1;
	private float spareFloat2;
	private float spareFloat3;
	private float spareFloat4;
	private float spareFloat5;
	private float spareFloat6;

	/**
	 * 用于更新小悬浮窗的位置
	 */
	private WindowManager windowManager;

	/**
	 * 小悬浮窗的参数
	 */
	private WindowManager.LayoutParams layoutParams;

	/**
	 * 传递过来的共享上网模式
	 */
	private boolean tetherMode;
	private Context context;
	/**
	 * 记录加载的布局用在左侧还是右侧,如果是右侧就是true,左侧false
	 */
	private boolean onRight;

	private TextView leftSpeedView;
	private TextView rightSpeedView;

	public FloatWindowSmallView(Context context, boolean tetherMode, boolean onRight) {
		super(context);
		this.context = context;
		this.tetherMode = tetherMode;
		this.onRight = onRight;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater.from(context).inflate(R.layout.floating_min_window, this);
		View view = findViewById(R.id.small_window_layout);
		windowWidth = view.getLayoutParams().width;
		windowHeight = view.getLayoutParams().height;

		leftSpeedView = (TextView) findViewById(R.id.floatmin_speed_left);
		rightSpeedView = (TextView) findViewById(R.id.floatmin_speed_right);

		// Tether mode shows a bare "0", otherwise "0KB", until FloatWindowManager.setSpeedText
		// replaces the text.
		if (tetherMode) {
			leftSpeedView.setText(Integer.toString(0));
			rightSpeedView.setText(Integer.toString(0));
		} else {
			leftSpeedView.setText(0 + "KB");
			rightSpeedView.setText(0 + "KB");
		}
		this.refreshLayout();
	}

	/**
	 * 用于获取位置点击事件
	 * 
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean tempUsbMode = false;
		Logger.debug(TAG, "event.getAction() = " + event.getAction());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A DOWN that arrives while a press is already recorded cancels that press and clears
			// the drag flag instead of starting a new one.
			if (-1 == downRawX) {
				downRawX = (int) event.getRawX();
				downRawY = (int) event.getRawY();
				// Window position at press time; each move is applied relative to it so the badge
				// follows the finger.
				startX = layoutParams.x;
				startY = layoutParams.y;
			} else {
				downRawX = -1;
				moved = false;
			}
			break;

		// Every action other than DOWN and MOVE lands here, including CANCEL, so a cancelled touch
		// also ends as a tap or a drag release.
		default:
			// 松手：拖动过则吸附到边界，否则当作点击
			downRawX = -1;
			if (moved) {
				int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
				// Docking: x 0 sits on the right edge and screenWidth - smallWidth on the left
				// edge, so on a 1080-pixel screen a left dock sets x to 1027.
				if (onRight) {
					layoutParams.x = 0;
				} else {
					layoutParams.x = screenWidth - smallWidth;
				}

				this.refreshLayout();
				if (onRight) {
					rightSpeedView.setVisibility(View.VISIBLE);
				} else {
					leftSpeedView.setVisibility(View.VISIBLE);
				}
				windowManager.updateViewLayout(this, layoutParams);
				moved = false;
				// Returning here ends a drag without running the tap action below.
				return true;
			}
			if (tetherMode) {
				tempUsbMode = true;
			}
			if (tempUsbMode) {
				try {
					Intent intent = new Intent();
					intent.setClassName("com.android.settings",
							"com.android.settings.wifi.hotspot.TetherWifiSettings");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Launching another app's settings screen by class name can fail where that
					// activity is absent, so any exception is only logged.
					context.startActivity(intent);
				} catch (Exception ex) {
					Logger.info(TAG, ex.toString());
				}
			} else {
				// Params are kept (false) so the small window reappears at the same spot if the
				// big panel's back control is used.
				FloatWindowManager.removeSmallWindow(context, false);
				FloatWindowManager.showBigWindow(context, onRight);
			}

			break;

		case MotionEvent.ACTION_MOVE:
			if (-1 != downRawX) {
				// Finger offset from the press point; x is subtracted below because RIGHT gravity
				// measures x from the right edge, so moving the finger right lowers x.
				int moveX = (int) event.getRawX() - downRawX;
				int moveY = (int) event.getRawY() - downRawY;
				if (!moved
						&& (Math.abs(moveX) >= slopTolerance || Math.abs(moveY) >= slopTolerance)) {
					moved = true;
				}
				if (moved) {
					layoutParams.x = startX - moveX;
					// Within slop of the right edge the badge sticks to x 0; for example, x 7
					// becomes 0.
					if (layoutParams.x < slopTolerance) {
						layoutParams.x = 0;
					}
					layoutParams.y = startY + moveY;
					lastRawY = (int) event.getRawY();
					// 检测悬浮窗在右边滑到的边界
					int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
					// The same slop applies at the far edge: on a 1080-pixel screen any x above
					// 1017 becomes 1027.
					if (layoutParams.x > screenWidth - smallWidth - slopTolerance) {
						layoutParams.x = screenWidth - smallWidth;
					}
					windowManager.updateViewLayout(this, layoutParams);
					// Past the midpoint the badge is nearer the left edge, so onRight turns false;
					// this decides which edge it snaps to on release. For example, x 600 on a
					// 1080-pixel screen gives false.
					if (layoutParams.x > screenWidth / 2) {
						onRight = false;
					} else {
						onRight = true;
					}
				}
			}
			break;
		}
		return false;
	}

	/**
	 * 将小悬浮窗的参数传入，用于更新小悬浮窗的位置。
	 * 
	 * @param params
	 *            小悬浮窗的参数
	 */
	public void setParams(WindowManager.LayoutParams params) {
		// The same object FloatWindowManager holds; drag handling changes it in place and pushes
		// it with updateViewLayout, so the position persists when the manager reuses it.
		layoutParams = params;
	}

	private void refreshLayout() {
		// onRight true shows the right label with the first background; otherwise the left label
		// shows with the second, and the hidden label is GONE so it takes no space.
		int BG_ID = onRight ? R.drawable.xfc_tiny_bg_1 : R.drawable.xfc_tiny_bg_2;
		if (onRight) {
			rightSpeedView.setVisibility(View.VISIBLE);
			leftSpeedView.setVisibility(View.GONE);
		} else {
			leftSpeedView.setVisibility(View.VISIBLE);
			rightSpeedView.setVisibility(View.GONE);
		}
		setBackgroundResource(BG_ID);
	}

	/**
	 * 获取状态栏高度。
	 * 
	 * @return 返回状态栏高度的像素值。
	 */
	private int getStatusBarHeight() {
		// 0 means not yet looked up; a successful reflection lookup caches the pixel size in the
		// static field for all instances, while a failure leaves 0 and the lookup is tried again
		// on the next call.
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

}
