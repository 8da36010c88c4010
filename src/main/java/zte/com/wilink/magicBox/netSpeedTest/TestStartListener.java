/*
 * Click handler that starts a speed test by calling startTest on the activity it was built with.
 */
package zte.com.wilink.magicBox.netSpeedTest;

import android.view.View;

class TestStartListener implements View.OnClickListener {
    final NetSpeedTestActivity activity;
    TestStartListener(NetSpeedTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startTest();
    }
}
