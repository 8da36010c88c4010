package zte.com.wilink.location;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import org.robolectric.RuntimeEnvironment;

import zte.com.wilink.service.LinkZoneService;
import zte.com.wilink.service.LinkZoneServiceManager;
import zte.com.wilink.service.ServiceFixture;

/**
 * Plays the host for the location tests: answers bindService("zte.com.wilink.service.ILinkZoneService")
 * with the real LinkZoneService's binder, and puts the phone in a GSM cell.
 */
final class ServiceHost {
	private ServiceHost() {
	}

	/** Clears what an earlier test left in the app's statics, then serves the real service. */
	static LinkZoneService bind(int lac, int cid) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
				android.Manifest.permission.ACCESS_COARSE_LOCATION);
		LinkZoneService service = ServiceFixture.serve().get();
		// the service's cell listener hears the phone enter the cell
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(lac, cid);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCellLocation(cell);
		return service;
	}

	/** Makes the app's shared LinkZoneServiceManager the way a receiver does, and waits for it. */
	static LinkZoneServiceManager connect() {
		LocationListener.setServiceManager(new LinkZoneServiceManager(RuntimeEnvironment.getApplication(), (zte.com.wilink.service.ZoneStateListener) i -> { }, 0));
		shadowOf(Looper.getMainLooper()).idle();
		return LocationListener.getServiceManager();
	}
}
