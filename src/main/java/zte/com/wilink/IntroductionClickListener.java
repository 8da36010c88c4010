/*
 * Starts the introduction activity from the settings screen's context whenever its view is
 * clicked, adding no extras to the intent.
 */
package zte.com.wilink;

import android.content.Intent;
import android.view.View;

import zte.com.wilink.settings.WiLinkIntroductionActivity;

class IntroductionClickListener implements View.OnClickListener {

    final WiLinkSettings settings;

    IntroductionClickListener(WiLinkSettings settings) {
        this.settings = settings;
    }

    public void onClick(View v) {
        Intent intent = new Intent(settings.context, WiLinkIntroductionActivity.class);
        settings.startActivity(intent);
    }
}
