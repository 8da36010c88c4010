/*
 * Reacts to content changes by resetting the service's close-wifi location to "0,0", unless the
 * service is missing or reports that the app closes wifi in the background. Each entry of
 * LocationListener.lastLocations is compared with the full list read back through LocationDao, and
 * the reset runs once for each entry judged changed. With no last locations, the reset happens
 * directly.
 */
package zte.com.wilink;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;

import zte.com.wilink.location.LocationBean;
import zte.com.wilink.location.LocationDao;
import zte.com.wilink.location.LocationListener;

class LocationSqlObserver extends ContentObserver {
	final WiLink wiLink;

	public LocationSqlObserver(WiLink wiLink, Handler handler) {
		super(handler);
		this.wiLink = wiLink;
	}
	/**
	 * All three outcomes return true: a null or empty table, an entry with equal SSID and MAC but
	 * a different check state, and no such entry at all. So onChange resets once for every last
	 * location.
	 */
	public boolean hasLocationChanged(LocationBean locationBean){
		ArrayList<LocationBean> mLocationList = LocationDao.getAllLocations(wiLink.appContext.getContentResolver());
		Log.i("WiLink", "sqlChange()ischock = "+locationBean.checkState);
		Log.i("WiLink", "sqlChange()laccids = "+locationBean.lacCids);
		Log.i("WiLink", "sqlChange()mac = "+locationBean.mac);
		Log.i("WiLink", "sqlChange()mac = "+locationBean.ssidName);
		if ((mLocationList == null) || (mLocationList.size() <= 0)) {
			Log.i("WiLink", "sqlChange() SQL is null , maybe been deleted,sql change ");
			return true;
		}
		for (LocationBean bean : mLocationList) {
			Log.i("WiLink", "mLocationBean.ssidName = " + bean.ssidName + "  lac = " + bean.lacCids + "  ischock = " + bean.checkState);
			// An entry with equal SSID and MAC but the same check state does not return here; the
			// loop goes on and the method ends at the final return.
			if (bean.ssidName.equals(locationBean.ssidName) && bean.mac.equals(locationBean.mac)
					&& bean.checkState != locationBean.checkState) {
				Log.i("WiLink", "sqlChange()locationBean.ischock != bean.ischock ");
				return true;
			}
		}
		Log.i("WiLink", "sqlChange() cann't find bean , maybe been deleted,sql change ");
		return true;
	}
	// SQL change refresh
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Log.i("WiLink", "[onChange]LocationSQLChange onChange...");
		// A null serviceManager skips the whole reset, the same as background closing being on.
		if (wiLink.serviceManager != null
				&& !wiLink.serviceManager.getAppBackgroundCloseWifi()) {
			if (LocationListener.lastLocations != null
					&& LocationListener.lastLocations.size() > 0) {
				ArrayList<LocationBean> lastLocations = LocationListener.lastLocations;
				for (LocationBean locationBean : lastLocations) {
					if (hasLocationChanged(locationBean)) {
						wiLink.serviceManager.setCloseWifiLocation("0,0");
						Log.i("WiLink", "[onChange]sqlChange() SQL change , set  mLastLacCid = 0,0 ");
					}
				}
			}else{
				wiLink.serviceManager.setCloseWifiLocation("0,0");
				Log.i("WiLink", "[onChange]LocationListener.mLastLocationBean == null, set  mLastLacCid = 0,0 ");
			}

		} else {
			Log.i("WiLink",
					"[onChange]getIsAppBackgroundCloseWifi()== true");
		}

	}
};
