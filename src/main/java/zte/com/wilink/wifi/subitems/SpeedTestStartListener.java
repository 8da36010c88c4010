/*
 * Click listener that passes each click straight to the fragment's startTest, keeping no state of
 * its own.
 */
package zte.com.wilink.wifi.subitems;

import android.view.View;

/**
 * 开始测速的按钮监听器
 */
class SpeedTestStartListener implements View.OnClickListener
{
    final WiFiSpeedTestFragment fragment;
    
    SpeedTestStartListener(WiFiSpeedTestFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.startTest();
    }
}
