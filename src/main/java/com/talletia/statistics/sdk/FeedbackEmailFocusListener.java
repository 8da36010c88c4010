/*
 * Swaps the email field's container background between the "input_box_02_fouced" drawable while
 * the field has focus and "input_box_02_normal" once it loses focus, looking both up by name
 * through the dialog's context.
 */
package com.talletia.statistics.sdk;

import android.view.View;
import android.widget.LinearLayout;

import com.talletia.statistics.sdk.util.ResourceIds;

class FeedbackEmailFocusListener implements View.OnFocusChangeListener {
	final FeedbackDialog dialog;
	private final LinearLayout layout;

	FeedbackEmailFocusListener(FeedbackDialog dialog, LinearLayout layout) {
		this.dialog = dialog;
		this.layout = layout;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus)
			layout.setBackgroundResource(ResourceIds.getDrawableId(
					dialog.context, "input_box_02_fouced"));
		else
			layout.setBackgroundResource(ResourceIds.getDrawableId(
					dialog.context, "input_box_02_normal"));
	}
}
