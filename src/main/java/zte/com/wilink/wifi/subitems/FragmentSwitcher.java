/*
 * Puts a fragment into a container view with enter and exit animations, records each change on the
 * back stack, and tells one listener when the page is shown or hidden. showFragment and
 * hideFragment work as a pair: hideFragment pops one back-stack entry, which reverses the last
 * replace. The fragment manager is fetched from the activity on first use by either method.
 */
package zte.com.wilink.wifi.subitems;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import zte.com.wilink.R;

public class FragmentSwitcher {
    private FragmentListener listener;
    private FragmentManager fragmentManager;
    private FragmentActivity activity;
    /**
     * Handed to every fragment shown after setFragmentArguments; it stays null until then.
     */
    private Bundle fragmentArguments;

    public FragmentSwitcher(FragmentActivity activity,
            FragmentListener l) {
        this.activity = activity;
        this.listener = l;
    }
    
    public void showFragment(int contentResId , Fragment content) {
        // A null fragment returns before any transaction is made, so the listener is not told
        // either.
        if (content == null)
            return;
        if (this.fragmentManager == null) {
            this.fragmentManager = this.activity.getSupportFragmentManager();
        }

        FragmentTransaction xx = this.fragmentManager.beginTransaction();
        xx.setCustomAnimations(
                R.anim.wifi_fragment_enter, 
                R.anim.wifi_fragment_exit, 
                R.anim.wifi_fragment_enter, 
                R.anim.wifi_fragment_exit);
        content.setArguments(this.fragmentArguments);
        xx.replace(contentResId, content);

        xx.addToBackStack((String) null);
        xx.commit();
        // commit only schedules the transaction, so the listener hears of the change before the
        // fragment may be on screen.
        this.listener.onVisibilityChanged(true);
    }
    
    public void setFragmentArguments(Bundle args) {
        this.fragmentArguments = args;
    }

    public void hideFragment() {
        if (this.fragmentManager == null) {
            this.fragmentManager = this.activity.getSupportFragmentManager();
        }
        this.fragmentManager.popBackStack();
        this.listener.onVisibilityChanged(false);
    }

    public FragmentListener getListener() {
        return this.listener;
    }
}
