package zte.com.wilink.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

	/** A database left by version 15 is upgraded on first use, and locations are stored in it. */
	@Test
	public void aVersion15DatabaseIsUpgradedOnFirstUse() {
		Application app = RuntimeEnvironment.getApplication();
		File file = app.getDatabasePath("plans.db");
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("CREATE TABLE locations (_id INTEGER PRIMARY KEY, ssid TEXT)");
		old.execSQL("CREATE TABLE config (_id INTEGER PRIMARY KEY, ssid TEXT)");
		old.setVersion(15);
		old.close();

		ContentResolver cr = app.getContentResolver();
		LocationBean b = new LocationBean();
		b.locationName = "Cafe";
		b.ssidName = "Cafe";
		b.mac = "dd";
		b.lac = "3,9";
		LocationDao.addLocation(b, cr);
		assertEquals("Cafe", LocationDao.findLocation(b, cr).locationName);
	}

	/** A database left by a newer version is rebuilt when the app is downgraded. */
	@Test
	public void aNewerDatabaseIsRebuiltOnDowngrade() {
		Application app = RuntimeEnvironment.getApplication();
		File file = app.getDatabasePath("plans.db");
		file.getParentFile().mkdirs();
		SQLiteDatabase newer = SQLiteDatabase.openOrCreateDatabase(file, null);
		newer.execSQL("CREATE TABLE hotspots (_id INTEGER PRIMARY KEY)");
		newer.execSQL("CREATE TABLE deleted_plan (_id INTEGER PRIMARY KEY)");
		newer.setVersion(600);
		newer.close();

		LocationBean b = new LocationBean();
		b.locationName = "Hall";
		b.ssidName = "Hall";
		b.mac = "ee";
		b.lac = "5,1";
		LocationDao.addLocation(b, app.getContentResolver());
		assertEquals("Hall", LocationDao.findLocation(b, app.getContentResolver()).locationName);
	}

	/** A plan update that fails on a thread without a looper answers 0. */
	@Test
	public void aFailedPlanUpdateOffTheMainThreadAnswersZero() throws Exception {
		final ContentValues bad = new ContentValues();
		bad.put("no_such_column", 1);
		final int[] count = { -1 };
		Thread caller = new Thread(() -> count[0] = RuntimeEnvironment.getApplication().getContentResolver()
				.update(Uri.parse("content://zte.com.wilink/plan/1"), bad, null, null));
		caller.start();
		caller.join();
		assertEquals(0, count[0]);
	}

	private static ContentValues[] historyRows() {
		ContentValues[] rows = new ContentValues[2];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new ContentValues();
			rows[i].put("id", i + 1);
			rows[i].put("file_name", "f" + i);
		}
		return rows;
	}

	/** A bulk insert answers the number of rows it added. */
	@Test
	public void aBulkInsertCountsItsRows() {
		assertEquals(2, RuntimeEnvironment.getApplication().getContentResolver()
				.bulkInsert(Uri.parse("content://zte.com.wilink/history"), historyRows()));
	}

	/** The second copy of the plans provider counts the rows a bulk insert adds and binds an update's arguments. */
	@Test
	public void theSecondPlansProviderCountsBulkRowsAndBindsUpdateArguments() {
		Uri history = Uri.parse("content://zte.com.wilink/history");
		PlanProvider other = Robolectric.buildContentProvider(PlanProvider.class).create("zte.com.wilink.location").get();
		assertEquals(2, other.bulkInsert(history, historyRows()));
		ContentValues done = new ContentValues();
		done.put("is_finished", 1);
		assertEquals(1, other.update(history, done, "id = ?", new String[] { "2" }));
	}
}
