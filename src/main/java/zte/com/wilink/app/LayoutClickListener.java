package zte.com.wilink.app;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * AppManager1Activity 的取消：不添加任何应用，收起软键盘并关闭
 */
class LayoutClickListener implements View.OnClickListener {
	final AppManager1Activity activity;

	LayoutClickListener(AppManager1Activity appManager1activity) {
		activity = appManager1activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					activity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		activity.finish();
	}
}
