/*
 * Handler that maps integer message codes to updates on NetSpeedTestActivity: speed views, ping,
 * starting the sampler thread, completion and failure. Code 6 samples itself: each run reads
 * non-mobile traffic from TrafficStats, computes the rate since the previous run and posts itself
 * again two seconds later. activity.speedStartTime and activity.lastSampleTime hold the baseline
 * between runs.
 */
package zte.com.wilink.magicBox.netSpeedTest;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import zte.com.wilink.R;

class SpeedHandler extends Handler {
    final NetSpeedTestActivity activity;
    SpeedHandler(NetSpeedTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // update speed views
            case 1 :
                activity.updateSpeedViews();
                break;
            // start the speed sampler
            case 4 :
                // The null check covers the case where no sampler thread exists; calling start() a
                // second time on the same Thread would throw IllegalThreadStateException.
                if (activity.samplerThread != null) {
                    activity.samplerThread.start();
                }
                break;
            // test completed
            case 5 :
                activity.setTestingState(false);
                activity.recordSpeed(activity.formatMaxSpeed(), activity.formatAverageSpeed());
                break;
            // update ping
            case 2 :
                activity.updatePing();
                break;
            // test failed
            case 3 :
                activity.updatePing();
                activity.setTestingState(false);
                activity.hintText.setText(R.string.speed_test_failed);
                activity.hintText.setVisibility(View.VISIBLE);
                break;
            // refresh current speed every 2 seconds
            case 6:
                long currentSpeed = 0;
                // Bytes moved since the last sample: total rx+tx minus mobile rx+tx, which is
                // non-mobile traffic, minus the baseline count stored in speedStartTime.
                long nt = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes() - TrafficStats.getMobileRxBytes()
                        - TrafficStats.getMobileTxBytes() - activity.speedStartTime;
                long nowTime = SystemClock.uptimeMillis();
                // The rate is skipped when no time has elapsed, which avoids a division by zero.
                if (nowTime - activity.lastSampleTime > 0) {
                    if (nt > 1024L) {
                        // Example: 2,048,000 bytes over 2000 ms gives 2,048,000 * 1000 / (1024 *
                        // 2000) = 1000, which is then passed to formatSpeed.
                        currentSpeed = (nt * 1000L) / (1024L * (nowTime - activity.lastSampleTime));
                        String speedStr = activity.formatSpeed(currentSpeed);
                        Log.i("NetSpeedTestActivity", "currentSpeed =  " + speedStr);
                        activity.speedText.setText(speedStr);
                    } else {
                        // At 1024 bytes or fewer the rate stays in bytes per second; for example,
                        // 500 bytes over 2000 ms gives 250 B/S.
                        currentSpeed = (nt * 1000L) / (nowTime - activity.lastSampleTime);
                        Log.i("NetSpeedTestActivity", "currentSpeed =  " + currentSpeed + " B/S");
                        activity.speedText.setText(currentSpeed + " B/S");
                    }
                }
                // The baseline is read again after the display update, so the next run measures
                // only traffic that arrives after this point.
                activity.speedStartTime = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes()
                        - TrafficStats.getMobileRxBytes() - TrafficStats.getMobileTxBytes();
                activity.lastSampleTime = SystemClock.uptimeMillis();
                activity.messageHandler.sendEmptyMessageDelayed(6, 2000);
                break;
            default:
                break;
        }
    }
}
