/*
 * Swaps the feedback field's container background between the "input_box_01_fouced" drawable while
 * the field has focus and "input_box_01_normal" once it loses focus, looking both up by name
 * through the dialog's context.
 */
package com.talletia.statistics.sdk;

import android.view.View;
import android.widget.RelativeLayout;

import com.talletia.statistics.sdk.util.ResourceIds;

class FeedbackTextFocusListener implements View.OnFocusChangeListener {
	final FeedbackDialog dialog;
	private final RelativeLayout layout;

	FeedbackTextFocusListener(FeedbackDialog dialog, RelativeLayout layout) {
		this.dialog = dialog;
		this.layout = layout;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus)
			layout.setBackgroundResource(ResourceIds.getDrawableId(
					dialog.context, "input_box_01_fouced"));
		else
			layout.setBackgroundResource(ResourceIds.getDrawableId(
					dialog.context, "input_box_01_normal"));
	}
}
