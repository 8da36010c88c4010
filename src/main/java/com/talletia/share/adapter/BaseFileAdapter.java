package com.talletia.share.adapter;

import android.widget.BaseAdapter;

import com.talletia.share.info.FileInfo;

/**
 * Base of the lists whose rows stand for files. getInfo describes the row's file for sending; a
 * list whose rows are not files to send keeps this default, which describes none.
 */
public abstract class BaseFileAdapter extends BaseAdapter {
	public FileInfo getInfo(int position) {
		return null;
	}
}
