/*
 * Hosts the SDK's About screen, started by AboutManager.showAbout.
 */
package com.talletia.statistics.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.talletia.statistics.sdk.util.ResourceIds;

public class ViewActivity extends Activity {
	private ModuleType moduleType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = getIntent();
		// The "module" extra must hold an exact ModuleType name or valueOf throws. Whatever the
		// value, the "zte_about" layout is shown and its OK button is bound to finish this
		// activity.
		moduleType = ModuleType.valueOf(intent
				.getStringExtra("module"));

		setContentView(ResourceIds.getLayoutId(this,
				"zte_about"));
		AboutManager.getInstance().bindOkButton(this);
	}
}
