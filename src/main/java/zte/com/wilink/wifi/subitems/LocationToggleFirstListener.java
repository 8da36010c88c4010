/*
 * Flips the fragment's saveState between 1 and 0 on each click and swaps saveRadioButton's
 * background to the matching on or off drawable, so the button image mirrors the stored flag.
 */
package zte.com.wilink.wifi.subitems;

import android.util.Log;
import android.view.View;

import zte.com.wilink.R;

/**
 * 第一个开关按钮的监听器，在开、关两种状态间切换
 */
class LocationToggleFirstListener implements View.OnClickListener
{
    final WiFiLocationFragment fragment;
    
    LocationToggleFirstListener(WiFiLocationFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // Only the value 1 counts as on; any other value is treated as off, so that click turns it
        // on.
        if (fragment.saveState == 1)
        {
            fragment.saveRadioButton.setBackgroundResource(R.drawable.btn_off);
            fragment.saveState = 0;
            Log.i(WiFiLocationFragment.LOG_TAG, "btn_off");
        }
        else
        {
            fragment.saveRadioButton.setBackgroundResource(R.drawable.btn_on);
            fragment.saveState = 1;
            Log.i(WiFiLocationFragment.LOG_TAG, "btn_on");
        }
    }
}
