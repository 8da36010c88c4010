/*
 * Shows the About screen: a version label built from a fixed string plus a string resource, a back
 * button that finishes the activity, and a logo chosen by locale. onDestroy detaches the logo
 * background so the view no longer references the drawable.
 */
package zte.com.wilink.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import zte.com.wilink.R;
import zte.com.wilink.WiLinkTab;

public class WiLinkAboutActivity extends Activity {

    private TextView  numberText;
    private View logoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wilink_settings_about);

        numberText = (TextView) findViewById(R.id.wilink_settings_about_num);
        numberText.setText("1.1.12" + getString(R.string.link_zone_settings_about_id));

        logoView = findViewById(R.id.wilink_settings_about_logo);

        findViewById(R.id.wilink_settings_about_back_button).setOnClickListener(new AboutBackClickListener(this));

        // Chinese locales get the default logo; any other locale gets the English one.
        if (WiLinkTab.isChineseLocale(getApplicationContext())) {
            logoView.setBackgroundResource(R.drawable.bg_settings_about_logo);
        } else {
            logoView.setBackgroundResource(R.drawable.bg_settings_about_logo_en);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (logoView != null) {
            logoView.setBackgroundDrawable(null);
            logoView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
