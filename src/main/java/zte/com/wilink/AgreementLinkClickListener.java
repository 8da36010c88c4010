/*
 * Opens the user agreement screen when the listened view is clicked.
 */
package zte.com.wilink;

import android.content.Intent;
import android.view.View;

import zte.com.wilink.settings.WiLinkUserAgreementActivity;

class AgreementLinkClickListener implements View.OnClickListener {

	final HelpTab helpTab;

	AgreementLinkClickListener(HelpTab helpTab) {
		this.helpTab = helpTab;
	}

	@Override
	public void onClick(View v) {
		// helpTab serves as the Context for the Intent and also starts the activity, so HelpTab
		// must be an Activity or other Context.
		Intent intent = new Intent(helpTab, WiLinkUserAgreementActivity.class);
		helpTab.startActivity(intent);
	}
}
