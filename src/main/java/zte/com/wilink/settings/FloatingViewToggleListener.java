/*
 * Toggles whether the floating view is shown: each click flips the settings screen's
 * isShowFloating flag, swaps the switch icon to match and saves the new value under the shared key
 * linkzone_floating_view.
 */
package zte.com.wilink.settings;

import android.view.View;
import android.widget.Toast;

import zte.com.wilink.R;

class FloatingViewToggleListener implements android.view.View.OnClickListener {

    final WiLinkSettings settings;

    FloatingViewToggleListener(WiLinkSettings settings2) {
        settings = settings2;
    }

    @Override
    public void onClick(View clickView) {
        if (settings.isShowFloating) {
            settings.isShowFloating = false;
            settings.floatingMoreIcon.setImageResource(R.drawable.btn_off);
        } else {
            settings.floatingMoreIcon.setImageResource(R.drawable.btn_on);
            settings.isShowFloating = true;
            // A short hint appears only when the option is turned on.
            Toast.makeText(settings, R.string.link_zone_settings_floating_summary, 0).show();
        }
        settings.serviceManager.setSharedBoolean("linkzone_floating_view", settings.isShowFloating);
    }
}
