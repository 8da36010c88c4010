/*
 * Main-thread handler for the speed test, keyed by msg.what. 1 and 2 refresh views. 3 ends the
 * test as failed. 4 starts the sampler thread. 5 ends the test and records the max and current
 * speed text. 6 samples throughput and reposts itself, so one send keeps it repeating every 2
 * seconds.
 */
package zte.com.wilink.wifi.subitems;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import zte.com.wilink.R;

/**
 * 接收线程内的消息
 */
class SpeedTestHandler extends Handler
{
    final WiFiSpeedTestFragment fragment;
    
    SpeedTestHandler(WiFiSpeedTestFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                fragment.updateViews();
                break;
            case 2:
                fragment.updatePingView();
                break;
            case 3:
                fragment.updatePingView();
                fragment.setTesting(false);
                fragment.hintText.setText(R.string.speed_test_failed);
                fragment.hintText.setVisibility(View.VISIBLE);
                break;
            case 4:
                // A null samplerThread is skipped, so message 4 does nothing before the thread
                // exists.
                if (null != fragment.samplerThread)
                {
                    fragment.samplerThread.start();
                }
                break;
            case 5:
                fragment.setTesting(false);
                fragment.recordSpeed(fragment.getMaxSpeedText(), fragment.getCurrentSpeedText());
                break;
            // Bytes for this interval are all traffic minus mobile traffic, less the baseline
            // saved in fragment.totalBytes by the previous sample.
            case 6:
                // 只统计非移动网络的流量
                long nowTotalBytes = TrafficStats.getTotalRxBytes()
                        + TrafficStats.getTotalTxBytes()
                        - TrafficStats.getMobileRxBytes()
                        - TrafficStats.getMobileTxBytes()
                        - fragment.totalBytes;
                long nowTime = SystemClock.uptimeMillis();
                // A zero elapsed time skips the display to avoid dividing by zero; the baseline is
                // still reset below.
                if (nowTime - fragment.lastUpdateTime > 0)
                {
                    // Above 1024 bytes the value is KB per second: 4096000 bytes in 2000 ms gives
                    // 4096000*1000/(2000*1024) = 2000. Otherwise whole bytes per second: 1000
                    // bytes in 2000 ms gives 500 B/S.
                    if (nowTotalBytes > 1024)
                    {
                        String currSpeedText = fragment.formatSpeed(nowTotalBytes * 1000
                                / ((nowTime - fragment.lastUpdateTime) * 1024));
                        Log.i("NetSpeedTestActivity", "currentSpeed =  " + currSpeedText);
                        fragment.netSpeedText.setText(currSpeedText);
                    }
                    else
                    {
                        int currSpeed = (int)(nowTotalBytes * 1000 / (nowTime - fragment.lastUpdateTime));
                        Log.i("NetSpeedTestActivity", "currentSpeed =  " + currSpeed + " B/S");
                        fragment.netSpeedText.setText(currSpeed + " B/S");
                    }
                }
                // Baseline and time are taken after the display, so the next run measures only the
                // next interval.
                fragment.totalBytes = TrafficStats.getTotalRxBytes()
                        + TrafficStats.getTotalTxBytes()
                        - TrafficStats.getMobileRxBytes()
                        - TrafficStats.getMobileTxBytes();
                fragment.lastUpdateTime = SystemClock.uptimeMillis();
                fragment.handler.sendEmptyMessageDelayed(6, 2 * 1000);
                break;
            default:
                break;
        }
    }
}
