/*
 * Keeps four sub-item pages, each a fragment paired with a FragmentSwitcher that takes the
 * fragment as its listener, and picks one by index: 0 security, 1 speed test, 2 location, 3 share.
 * setCurrentIndex decides which page and fragment the current-item getters return, and any other
 * index, including the starting -1, gives null. An enabled flag can be switched off for a short
 * time: setEnabled(false) schedules ManagerHandler to turn it back on after 200 ms.
 */
package zte.com.wilink.wifi.subitems;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;

public class WiFiSubItemManager {
    /**
     * Stays -1 until setCurrentIndex is called, so getCurrentPage and getCurrentFragment return
     * null at first.
     */
    private int currentIndex = -1;
    private boolean enabled = true;
    Handler handler = new ManagerHandler(this);
    private WiFiSecurityFragment securityFragment = new WiFiSecurityFragment();
    private FragmentSwitcher securityPage;
    
    private WiFiSpeedTestFragment speedTestFragment ;
    private FragmentSwitcher speedTestPage;
    
    
    private WiFiLocationFragment locationFragment ;
    private FragmentSwitcher locationPage;
    
    private WiFiShareFragment shareFragment;
    private FragmentSwitcher sharePage;
    
    
    
    public WiFiSubItemManager(FragmentActivity activity) {
        this.securityPage = new FragmentSwitcher(
                activity, this.securityFragment);
        this.speedTestFragment =new WiFiSpeedTestFragment();
        this.speedTestPage = new FragmentSwitcher(
                activity, this.speedTestFragment);
        this.locationFragment = new WiFiLocationFragment();
        this.locationPage = new FragmentSwitcher(
                activity, this.locationFragment);
        this.shareFragment = new WiFiShareFragment();
        this.sharePage = new FragmentSwitcher(
                activity, this.shareFragment);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if ( !enabled ) {
            // Each disable queues its own message, so two disables in a row lead to two
            // re-enables; setEnabled(true) leaves a queued message in place, and that message sets
            // the flag to true again when it arrives.
            this.handler.sendEmptyMessageDelayed(0, 200L);
        }
    }

    public void setCurrentIndex(int newIndex) {
        this.currentIndex = newIndex;
    }
    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public void reset() {
    }

    public FragmentSwitcher getCurrentPage() {
        
        if (this.currentIndex == 0) {
            return this.securityPage;
        }
        if (this.currentIndex == 1) {
            return this.speedTestPage;
        }
        if (this.currentIndex == 2) {
            return this.locationPage;
        }
        if (this.currentIndex == 3) {
            return this.sharePage;
        }
        return null;
    }

    public BaseFragment getCurrentFragment() {
        if (this.currentIndex == 0) {
            return this.securityFragment;
        }
        if (this.currentIndex == 1) {
            return this.speedTestFragment;
        }
        if (this.currentIndex == 2) {
            return this.locationFragment;
        }
        if (this.currentIndex == 3) {
            return this.shareFragment;
        }
        return null;
    }

    /**
     * Same mapping as getCurrentFragment but for any given index, without changing the current
     * one.
     */
    public BaseFragment getFragment(int index) {
        if (index == 0) {
            return this.securityFragment;
        }
        if (index == 1) {
            return this.speedTestFragment;
        }
        if (index == 2) {
            return this.locationFragment;
        }
        if (index == 3) {
            return this.shareFragment;
        }
        return null;
    }
}
