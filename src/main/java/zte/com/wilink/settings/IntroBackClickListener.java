/*
 * Finishes the introduction activity when its back button is clicked, returning the user to the
 * previous screen.
 */
package zte.com.wilink.settings;

import android.view.View;

class IntroBackClickListener implements View.OnClickListener {

    final WiLinkIntroductionActivity activity;

    IntroBackClickListener(WiLinkIntroductionActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
