/*
 * Callbacks a hosted page gets when it is shown or hidden, and for key presses.
 */
package zte.com.wilink.wifi.subitems;

import android.view.KeyEvent;

public interface FragmentListener {
     void onVisibilityChanged(boolean showing);

    boolean onKeyPressed(int keyCode, KeyEvent event);
}
