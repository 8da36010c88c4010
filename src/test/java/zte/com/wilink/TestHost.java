package zte.com.wilink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import zte.com.wilink.location.LocationListener;
import zte.com.wilink.service.LinkZoneService;

/** The host's part in tests: answers the app's bindService by action with the real LinkZoneService's binder. */
public final class TestHost {
	private TestHost() {
	}

	public static LinkZoneService bindLinkZoneService(Application app) {
		LocationListener.setServiceManager(null);
		Intent bind = new Intent("zte.com.wilink.service.ILinkZoneService").setPackage(app.getPackageName());
		ServiceController<LinkZoneService> controller = Robolectric.buildService(LinkZoneService.class, bind);
		ComponentName name = new ComponentName(app, LinkZoneService.class);
		IBinder binder = controller.get().onBind(bind);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, binder);
		shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
		return controller.create().get();
	}
}
