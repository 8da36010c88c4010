/*
 * Shows the static introduction screen, with a back button that finishes the activity.
 */
package zte.com.wilink.settings;

import android.app.Activity;
import android.os.Bundle;

import zte.com.wilink.R;

public class WiLinkIntroductionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.wilink_settings_introduction);
        findViewById(R.id.wilink_settings_introduction_back_button).setOnClickListener(new IntroBackClickListener(this));
    }

    /**
     * Because super is not called, outState stays empty and a recreated screen starts from its
     * layout.
     */
    protected void onSaveInstanceState(Bundle outState) {
        // disable auto saving state
    }
}
