package com.talletia.share.adapter;

import android.view.View;

/**
 * Bound to one BaseFileAdapter at construction. onClick changes nothing.
 */
class SecondClickListener implements View.OnClickListener {
	final BaseFileAdapter adapter;

	SecondClickListener(BaseFileAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}
}
