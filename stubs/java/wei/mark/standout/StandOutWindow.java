// Stand-in for the StandOut floating-window library (wei.mark.standout.StandOutWindow): a Service that adds and removes
// window views through the WindowManager, with a persistent notification while windows are open, and passes data to them.
package wei.mark.standout;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.FrameLayout;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.WindowManager;

import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public abstract class StandOutWindow extends Service {
	static final String ACTION_SHOW = "SHOW";
	static final String ACTION_CLOSE = "CLOSE";
	static final String ACTION_CLOSE_ALL = "CLOSE_ALL";
	static final String EXTRA_ID = "id";
	static final String EXTRA_BOUNDS = "bounds";

	/** Where the window was asked for (the launcher icon's bounds), or null. */
	protected Rect sourceBounds;

	private final SparseArray<Window> windows = new SparseArray<Window>();
	private WindowManager windowManager;
	private Handler mainHandler;

	public abstract String getAppName();

	public abstract int getAppIcon();

	/** Inflates the window's content into frame. */
	public abstract void createAndAttachView(int id, FrameLayout frame);

	public abstract StandOutLayoutParams getParams(int id, Window window);

	public int getFlags(int id) {
		return 0;
	}

	public String getPersistentNotificationTitle(int id) {
		return getAppName();
	}

	public String getPersistentNotificationMessage(int id) {
		return "";
	}

	public Intent getPersistentNotificationIntent(int id) {
		return null;
	}

	/** Data sent to window id by sendData(). */
	public void onReceiveData(int id, int requestCode, Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {
	}

	/** Opens window id of cls; bounds (may be null) is where it was asked for. */
	public static void show(Context context, Class<? extends StandOutWindow> cls, int id, Rect bounds) {
		context.startService(new Intent(context, cls).setAction(ACTION_SHOW).putExtra(EXTRA_ID, id)
				.putExtra(EXTRA_BOUNDS, bounds));
	}

	/** Closes every window of cls. */
	public static void closeAll(Context context, Class<? extends StandOutWindow> cls) {
		context.startService(new Intent(context, cls).setAction(ACTION_CLOSE_ALL));
	}

	/** Intent that closes window id of cls. */
	public static Intent getCloseIntent(Context context, Class<? extends StandOutWindow> cls, int id) {
		return new Intent(context, cls).setAction(ACTION_CLOSE).putExtra(EXTRA_ID, id);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		mainHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			int id = intent.getIntExtra(EXTRA_ID, 0);
			if (ACTION_SHOW.equals(intent.getAction())) {
				sourceBounds = intent.getParcelableExtra(EXTRA_BOUNDS);
				show(id);
			} else if (ACTION_CLOSE.equals(intent.getAction())) {
				closeWindow(id);
			} else if (ACTION_CLOSE_ALL.equals(intent.getAction())) {
				while (windows.size() > 0)
					closeWindow(windows.keyAt(0));
			}
		}
		return START_NOT_STICKY;
	}

	private void show(int id) {
		if (isWindowOpen(id))
			return;
		Window window = new Window(this);
		createAndAttachView(id, window);
		StandOutLayoutParams params = getParams(id, window);
		int windowFlags = getFlags(id);
		if ((windowFlags & StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE) != 0)
			params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		if ((windowFlags & StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE) != 0) {
			params.x = Math.max(0, params.x);
			params.y = Math.max(0, params.y);
		}
		windowManager.addView(window, params);
		windows.put(id, window);
		Notification.Builder notification = new Notification.Builder(this)
				.setSmallIcon(getAppIcon())
				.setContentTitle(getPersistentNotificationTitle(id))
				.setContentText(getPersistentNotificationMessage(id));
		Intent tap = getPersistentNotificationIntent(id);
		if (tap != null)
			notification.setContentIntent(PendingIntent.getService(this, id, tap, PendingIntent.FLAG_IMMUTABLE));
		startForeground(getClass().hashCode(), notification.build());
	}

	public final boolean isWindowOpen(int id) {
		return windows.get(id) != null;
	}

	/** Removes window id from the screen; the service stops with its last window. */
	public final void closeWindow(int id) {
		Window window = windows.get(id);
		if (window == null)
			return;
		windows.remove(id);
		windowManager.removeView(window);
		if (windows.size() == 0) {
			stopForeground(true);
			stopSelf();
		}
	}

	/** Hands data to window toId when toCls is this service's class, on the main thread (callable from any thread). */
	public final void sendData(final int fromId, final Class<? extends StandOutWindow> toCls, final int toId,
			final int requestCode, final Bundle data) {
		if (toCls.isInstance(this)) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					onReceiveData(toId, requestCode, data, StandOutWindow.this.getClass(), fromId);
				}
			});
		}
	}

	/** Layout of a floating window: size and top-left position on the screen. */
	public class StandOutLayoutParams extends WindowManager.LayoutParams {
		public StandOutLayoutParams(int id, int w, int h, int xpos, int ypos) {
			super(w, h, WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			gravity = Gravity.TOP | Gravity.LEFT;
			x = xpos;
			y = ypos;
		}
	}
}
