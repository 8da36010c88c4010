package com.talletia.share.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * While a chat line is typed, the newest history rows (first in the list) stay in view.
 */
class TalkTextWatcher implements TextWatcher {
	final HistoryActivity activity;

	TalkTextWatcher(HistoryActivity historyActivity) {
		activity = historyActivity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		if (activity.adapter.getCount() > 0) {
			activity.historyList.setSelection(0);
		}
	}
}
