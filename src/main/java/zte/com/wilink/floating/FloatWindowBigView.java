/*
 * The expanded floating panel: it inflates a right- or left-anchored layout and records that
 * layout's declared size in static fields for FloatWindowManager to size its window params. Each
 * tappable area is wired to its own small listener class. Back and cancel return to or dismiss the
 * floating UI, the WLAN button turns Wi-Fi off, and the SSID, saved-data and open-count areas
 * launch activities and close the panel, while the speed area ignores taps. The text and signal
 * image are filled in afterwards by FloatWindowManager.updateBigWindow.
 */
package zte.com.wilink.floating;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import zte.com.wilink.R;
import zte.com.wilink.LinkZoneUtil;

public class FloatWindowBigView extends RelativeLayout {
	public static int windowWidth;
	public static int windowHeight;
	private static final String TAG = "FloatWindowBigView";
	private RelativeLayout ssidLayout;
	private RelativeLayout speedLayout;
	private RelativeLayout saveLayout;
	private RelativeLayout openLayout;
	View wlanButton;

	public FloatWindowBigView(Context context, boolean isRight) {
		super(context);
		Log.i(TAG, "FloatWindowBigView isRight = " + isRight);
		if (isRight) {
			LayoutInflater.from(context).inflate(R.layout.floating_big_window_right, this);
		} else {
			LayoutInflater.from(context).inflate(R.layout.floating_big_window_left, this);
		}
		final View view = findViewById(R.id.big_window_layout);
		// FloatWindowManager.showBigWindow reads these statics right after constructing this view,
		// so they must be set here, before the window is added.
		windowWidth = view.getLayoutParams().width;
		windowHeight = view.getLayoutParams().height;
		View back = findViewById(R.id.title_back);
		back.setOnClickListener(new BackClickListener(this, context, isRight));

		View cancel = findViewById(R.id.title_cancel);
		cancel.setOnClickListener(new CancelClickListener(this, context));

		wlanButton = findViewById(R.id.wlan_button);
		// The button art depends on locale, with separate images for Chinese and other locales;
		// WifiToggleClickListener swaps it using the same locale test.
		if (LinkZoneUtil.isChineseLocale(context)) {
			wlanButton.setBackgroundResource(R.drawable.xfc_button_kai);
		} else {
			wlanButton.setBackgroundResource(R.drawable.xfc_button_on);
		}
		wlanButton.setOnClickListener(new WifiToggleClickListener(this, context));

		ssidLayout = (RelativeLayout) findViewById(R.id.title_ssid);
		ssidLayout.setOnClickListener(new MainTabClickListener(this, context));

		speedLayout = (RelativeLayout) findViewById(R.id.speed_layout);
		// Setting a listener, even one that does nothing, makes the speed area clickable, so it
		// takes the tap itself instead of leaving it to the views behind.
		speedLayout.setOnClickListener(new NoopClickListener(this));

		saveLayout = (RelativeLayout) findViewById(R.id.save_layout);
		saveLayout.setOnClickListener(new SaveLayoutClickListener(this, context));

		openLayout = (RelativeLayout) findViewById(R.id.open_layout);
		openLayout.setOnClickListener(new OpenLayoutClickListener(this, context));
	}
}
