/*
 * Keeps a target view's enabled state and opacity in step with a checkbox each time the listened
 * view is clicked.
 */
package zte.com.wilink;

import android.view.View;
import android.widget.CheckBox;

class AgreementCheckListener implements View.OnClickListener {

	final HelpTab helpTab;
	final View targetView;
	final CheckBox checkBox;

	AgreementCheckListener(HelpTab helpTab, View targetView, CheckBox checkBox) {
		this.helpTab = helpTab;
		this.targetView = targetView;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		// The view is enabled only while the box is checked; when unchecked it is disabled and
		// dimmed to half opacity.
		targetView.setEnabled(checkBox.isChecked());
		targetView.setAlpha(checkBox.isChecked() ? 1f : 0.5f);
	}
}
