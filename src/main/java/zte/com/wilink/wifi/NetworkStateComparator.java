/*
 * Orders access points for the DeleteWifiDialog list, putting connected networks after the others
 * and otherwise ordering by count.
 */
package zte.com.wilink.wifi;

import android.net.NetworkInfo;

import java.util.Comparator;

class NetworkStateComparator implements Comparator {
	final DeleteWifiDialog dialog;

	NetworkStateComparator(final DeleteWifiDialog dialog) {
		this.dialog = dialog;
	}

	public int compare(Object lhs, Object rhs) {
		AccessPoint apa = ((AccessPoint) lhs);
		AccessPoint apb = ((AccessPoint) rhs);
		// The left entry is checked first, so when both are connected the result is 1.
		if (apa.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
			return 1;
		} else if (apb.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
			return -1;
		} else {
			// Ascending by count: counts 5 and 2 give 3, so the entry with count 2 sorts first.
			return apa.getCount() - apb.getCount();
		}
	}
};
