// Stand-in for the phone's neighbouring-cell list (TelephonyManager.getNeighboringCellInfo, which newer Android no
// longer answers): Robolectric's telephony shadow plus a settable list of neighbour cells, empty by default.
package zte.com.wilink.service;

import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowTelephonyManager;

@Implements(TelephonyManager.class)
public class ShadowCellTelephonyManager extends ShadowTelephonyManager {
	private static final List<NeighboringCellInfo> neighbours = new ArrayList<NeighboringCellInfo>();

	public static void setNeighboringCellInfo(List<NeighboringCellInfo> cells) {
		neighbours.clear();
		neighbours.addAll(cells);
	}

	@Implementation
	protected List<NeighboringCellInfo> getNeighboringCellInfo() {
		return new ArrayList<NeighboringCellInfo>(neighbours);
	}

	@Resetter
	public static void reset() {
		ShadowTelephonyManager.reset();
		neighbours.clear();
	}
}
