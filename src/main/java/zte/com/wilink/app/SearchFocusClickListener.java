/*
 * Re-enables focus on the search box in touch mode, focuses it and asks for the soft keyboard,
 * undoing ConfirmClickListener's setFocusable(false).
 */
package zte.com.wilink.app;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * AppManager1Activity 的搜索框点击，弹出软键盘
 */
class SearchFocusClickListener implements View.OnClickListener {
	final AppManager1Activity activity;

	SearchFocusClickListener(AppManager1Activity appManager1activity) {
		activity = appManager1activity;
	}

	@Override
	public void onClick(View v) {
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT requests the keyboard without forcing it.
		imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
	}
}
