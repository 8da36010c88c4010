/*
 * Turns a network DetailedState into display text by indexing the wifi_status string array by the
 * state's ordinal and formatting the SSID into it.
 */
package zte.com.wilink.wifi;

import android.content.Context;
import android.net.NetworkInfo;

import zte.com.wilink.R;

class WifiStatusText {
    static String getStatusText(final Context context, final String ssid, final NetworkInfo.DetailedState state) {
        String ret = null;
        final String[] status = context.getResources().getStringArray(R.array.wifi_status);
        final int index = state.ordinal();
        // An ordinal past the array's end or an empty entry returns null, so callers must handle
        // null: with five entries, ordinal 6 yields null.
        if (index < status.length && status[index].length() != 0) {
            ret = String.format(status[index], ssid);
        }

        return ret;
    }

    static String getStatusText(final Context context, final NetworkInfo.DetailedState state) {
        // Passing a null SSID means a %s in the entry is formatted as the text "null".
        return getStatusText(context, null, state);
    }
}
