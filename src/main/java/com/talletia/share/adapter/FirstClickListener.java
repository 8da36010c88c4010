package com.talletia.share.adapter;

import android.view.View;

/**
 * Bound to one BaseFileAdapter at construction. onClick changes nothing.
 */
class FirstClickListener implements View.OnClickListener {
	final BaseFileAdapter adapter;

	FirstClickListener(BaseFileAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}

}
