/*
 * A vertical layout with two checkboxes that let the user choose whether to report exception data
 * and log data. The exception box starts checked and the log box unchecked, and callers read or
 * change the choices through the two getters.
 */
package com.talletia.feedback.exception.sdk.comm;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/**
 * 对话框界面对象
 */
public class DialogView extends LinearLayout {
	/**
	 * 异常label
	 */
	private static final String exceptionLabel = "是否上报异常信息";

	/**
	 * 日志label
	 */
	private static final String logLabel = "是否上报日志信息";

	/** 异常复选框 */
	private CheckBox exceptionBox = null;
	/** 日志复选框 */
	private CheckBox logBox = null;

	public DialogView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 初始化控件。
	 * 
	 * @param context
	 *            容器
	 */
	private void init(Context context) {
		exceptionBox = new CheckBox(context);
		logBox = new CheckBox(context);
		exceptionBox.setText(exceptionLabel);
		exceptionBox.setChecked(true);
		logBox.setText(logLabel);
		setOrientation(VERTICAL);
		addView(exceptionBox);
		addView(logBox);
	}

	public CheckBox getExceptionBox() {
		return exceptionBox;
	}

	public CheckBox getLogBox() {
		return logBox;
	}

}
