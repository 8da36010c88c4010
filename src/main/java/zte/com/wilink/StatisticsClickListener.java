/*
 * Sends feedback through the statistics SDK's feedback sender when clicked, passing it the
 * settings activity.
 */
package zte.com.wilink;

import android.view.View;

import com.talletia.statistics.sdk.StatisticsSdk;

class StatisticsClickListener implements View.OnClickListener {

    final WiLinkSettings settings;

    StatisticsClickListener(WiLinkSettings settings) {
        this.settings = settings;
    }

    public void onClick(View v) {
        StatisticsSdk.getFeedbackSender().sendFeedback(settings);
    }
}
