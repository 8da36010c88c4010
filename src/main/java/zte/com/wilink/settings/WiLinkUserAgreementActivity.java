/*
 * Shows the user agreement as a fixed layout under the agreement title, with the action bar home
 * button closing the screen.
 */
package zte.com.wilink.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import zte.com.wilink.BaseActivity;
import zte.com.wilink.R;

public class WiLinkUserAgreementActivity extends BaseActivity {
    private View agreementView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.link_zone_settings_agreement);
        // Enabling the home button makes the action bar send android.R.id.home to
        // onOptionsItemSelected.
        getActionBar().setHomeButtonEnabled(true);
        setContentView(R.layout.wilink_settings_user_agreement);
    }

    /**
     * Finishes the activity when the home button is pressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        // Any other item falls through to the base class's handling.
        return super.onOptionsItemSelected(item);
    }
}
