/*
 * Builds a centered two-button dialog without a title bar, inflating its style and layout by
 * resource name from AppConfig.packageName and filling in the title and message text. Both setters
 * return the same dialog, so callers can chain them before showing it.
 */
package com.miderio.netscan.device;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.miderio.AppConfig;

public final class ConfirmDialog extends Dialog{
	public ConfirmDialog(Context context, String title, String message) {
		// Resources are resolved by name at runtime, so renaming the style, layout or ids breaks
		// these lookups without a compile error.
		super(context, context.getResources().getIdentifier("MyDialogStyleTop", "style", AppConfig.packageName));
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		view = layoutInflater.inflate(context.getResources().getIdentifier("double_button_dialog", "layout", AppConfig.packageName), null);
		// The no-title feature must be requested before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(view);
		
		TextView dialogTitle = (TextView) view.findViewById(
				this.context.getResources().getIdentifier("dialog_title", "id", AppConfig.packageName));
		dialogTitle.setText(title);
		
		TextView dialogText = (TextView) view.findViewById(
				this.context.getResources().getIdentifier("dialog_text", "id", AppConfig.packageName));
		dialogText.setText(message);
	}
	
	/**
	 * The handler replaces any earlier one on the ok button; nothing here dismisses the dialog, so
	 * the listener must do that itself.
	 */
	public final ConfirmDialog setOkListener(View.OnClickListener onClickListener)
	{
		Button dialogOk = (Button) view.findViewById(
				context.getResources().getIdentifier("dialog_ok", "id", AppConfig.packageName));
		dialogOk.setOnClickListener(onClickListener);
		return this;
	}
	
	public final ConfirmDialog setCancelListener(View.OnClickListener onClickListener)
	{
		Button dialogCancel = (Button) view.findViewById(
				context.getResources().getIdentifier("dialog_cancel", "id", AppConfig.packageName));
		dialogCancel.setOnClickListener(onClickListener);
		return this;
	}

	View view;
	private Context context;

}
