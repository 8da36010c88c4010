package zte.com.wilink.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Locations and their cells through the app's provider (content://zte.com.wilink/location, location_lac_cid). */
@RunWith(RobolectricTestRunner.class)
public class LocationDaoTest {
	@Test
	public void locationsKeepTheirCellsAndAreUpdatedAndDeletedBySsidAndMac() {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		LocationBean b = new LocationBean();
		b.locationName = "Home";
		b.ssidName = "\"Home\"";
		b.mac = "aa";
		b.checkState = 1;
		b.lac = "0,0";
		// no cell, no location
		assertFalse(LocationDao.addLocation(b, cr));
		b.lac = "4,17";
		LocationDao.addLocation(b, cr);
		LocationBean other = new LocationBean();
		other.ssidName = "\"Home\"";
		other.mac = "bb";
		other.lac = "1,1";
		LocationDao.addLocation(other, cr);

		// a second cell for the same network is added to it, the same cell again only counted
		b.lac = "4,18";
		LocationDao.updateLocation(b, cr);
		LocationDao.updateLocation(b, cr);
		LocationBean found = LocationDao.findLocation(b, cr);
		assertEquals(2, found.lacCids.size());
		assertEquals("4,18", found.lacCids.get(0).lacCid);
		assertEquals(1, found.lacCids.get(0).count);

		// an update reaches only the row with this ssid and mac
		found.checkState = 0;
		found.locationName = "Flat";
		LocationDao.updateLocation(found, cr);
		assertEquals("Flat", LocationDao.findLocation(b, cr).locationName);
		assertEquals(null, LocationDao.findLocation(other, cr).locationName);
		assertEquals(0, LocationDao.getCheckedLocations(cr).size());

		LocationDao.deleteLocation("\"Home\"", "aa", cr);
		assertNull(LocationDao.findLocation(b, cr));
		assertEquals(0, LocationLacCidDao.getLacCidBeans(found.id, cr).size());
		assertEquals(1, LocationDao.getAllLocations(cr).size());
	}

	@Test
	public void addingAKnownLocationInANewCellRecordsThatCell() {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		LocationBean b = new LocationBean();
		b.locationName = "Office";
		b.ssidName = "Office";
		b.mac = "cc";
		b.checkState = 1;
		b.lac = "7,21";
		LocationDao.addLocation(b, cr);

		// the same network added again from another cell
		b.lac = "7,22";
		org.junit.Assert.assertTrue(LocationDao.addLocation(b, cr));
		LocationBean found = LocationDao.findLocation(b, cr);
		assertEquals(2, found.lacCids.size());
	}
}
