/*
 * Drives the add-tracker screen under Robolectric and checks what it leaves behind: the tracker
 * table in shi_db, the latest toast and the static selection in TrackerSelectChangeReceiver.
 * submit fills name, SIM and password and taps accept, and trackers() reads the table back as one
 * string per row. Valid input must store a row and, as the only tracker, become the selection. A
 * blank or 21-character field, or a SIM already stored, must put an error on that field and store
 * nothing.
 */
package com.seldetia.Activity;

import static com.seldetia.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.seldetia.BroadcastReceiver.TrackerSelectChangeReceiver;
import com.seldetia.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddEditTrackerActivityTest {

	/**
	 * Twenty-one characters, one more than the varchar(20) width of the tracker columns.
	 */
	private static final String LONG = "123456789012345678901";

	@Before
	public void setUp() {
		resetSelection();
	}

	private AddEditTrackerActivity open() {
		return Robolectric.buildActivity(AddEditTrackerActivity.class,
				new Intent(app(), AddEditTrackerActivity.class)).setup().get();
	}

	private static void submit(AddEditTrackerActivity screen, String name, String sim, String pass) {
		((EditText) screen.findViewById(R.id.deviceinfoname)).setText(name);
		((EditText) screen.findViewById(R.id.deviceinfosimcard)).setText(sim);
		((EditText) screen.findViewById(R.id.deviceinfopass)).setText(pass);
		tap(screen.findViewById(R.id.deviceinfoaccept));
	}

	/** The stored trackers as "id name simcard password type", by id. */
	static List<String> trackers() {
		SQLiteDatabase db = new DatabaseHelper(app(), "shi_db").getReadableDatabase();
		Cursor c = db.rawQuery("select id, name, simcard, password, type from tracker order by id", null);
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext()) {
			// getString on the INTEGER id returns its text, so the first row starts with "1".
			rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3) + " " + c.getString(4));
		}
		c.close();
		db.close();
		return rows;
	}

	@Test
	public void newVehicleIsStoredAndBecomesTheSelection() {
		AddEditTrackerActivity screen = open();
		submit(screen, "Car", "13800000000", "654321");
		// Id 1 is what AUTOINCREMENT gives the first row of an empty table; the trailing 1 is the
		// type the screen stores.
		assertEquals(Arrays.asList("1 Car 13800000000 654321 1"), trackers());
		assertEquals(screen.getString(R.string.AddTrackerSuccess), ShadowToast.getTextOfLatestToast());
		assertEquals(1, TrackerSelectChangeReceiver.currentID);
		assertEquals("13800000000", TrackerSelectChangeReceiver.selectTracker.getTrackersimcard());
	}

	@Test
	public void blankOrOverlongFieldShowsItsErrorAndStoresNothing() {
		// Each row holds the name, SIM and password, then the field that must carry the error and
		// the error's string id.
		Object[][] cases = {
				{ "", "138", "1", R.id.deviceinfoname, R.string.LicensePlateNo__blank },
				{ LONG, "138", "1", R.id.deviceinfoname, R.string.LicensePlateNo__lenth },
				{ "Car", "", "1", R.id.deviceinfosimcard, R.string.TrackerSimCardNo__blank },
				{ "Car", LONG, "1", R.id.deviceinfosimcard, R.string.TrackerSimCardNo__lenth },
				{ "Car", "138", "", R.id.deviceinfopass, R.string.DevicePassword_blank },
				{ "Car", "138", LONG, R.id.deviceinfopass, R.string.DevicePassword_lenth } };
		for (Object[] k : cases) {
			// A fresh screen for each case, so no error from an earlier case is still on a field.
			AddEditTrackerActivity screen = open();
			submit(screen, (String) k[0], (String) k[1], (String) k[2]);
			EditText field = (EditText) screen.findViewById((Integer) k[3]);
			// String.valueOf turns a missing error into "null", so the check fails instead of
			// throwing.
			assertEquals(screen.getString((Integer) k[4]), String.valueOf(field.getError()));
			assertEquals(0, trackers().size());
		}
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(-1, TrackerSelectChangeReceiver.currentID);
	}

	@Test
	public void storedSimNumberIsRefusedAndASecondTrackerLeavesTheSelection() {
		storeTracker("Car", "13800000000", "123456");
		AddEditTrackerActivity screen = open();
		submit(screen, "Van", "13800000000", "111111");
		assertEquals(screen.getString(R.string.SimcardExistent),
				String.valueOf(((EditText) screen.findViewById(R.id.deviceinfosimcard)).getError()));
		assertEquals(1, trackers().size());
		assertNull(ShadowToast.getTextOfLatestToast());
		submit(screen, "Van", "13900000000", "111111");
		assertEquals(2, trackers().size());
		// Two trackers now exist and the screen selects neither, so currentID keeps the -1 seen in
		// the blank-field test.
		assertEquals(-1, TrackerSelectChangeReceiver.currentID);
	}
}
