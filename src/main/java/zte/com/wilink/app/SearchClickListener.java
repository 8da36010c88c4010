package zte.com.wilink.app;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.view.View;

/**
 * AppManager1Activity 的搜索按钮：把焦点交给搜索框并弹出软键盘，输入的文字由 AppSearchWatcher 过滤列表
 */
class SearchClickListener implements View.OnClickListener {
	final AppManager1Activity activity;

	SearchClickListener(AppManager1Activity appManager1activity) {
		activity = appManager1activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchEditText.setFocusableInTouchMode(true);
		activity.searchEditText.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.searchEditText, InputMethodManager.SHOW_IMPLICIT);
	}
}
