package com.talletia.share.adapter;

import android.view.View;

/**
 * Bound to one FileListAdapter at construction. onClick changes nothing.
 */
class SecondClickListener implements View.OnClickListener {
	final FileListAdapter adapter;

	SecondClickListener(FileListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}
}
