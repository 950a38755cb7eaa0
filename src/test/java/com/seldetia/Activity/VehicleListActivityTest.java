/*
 * Tests the tracker list screen with three stored trackers, two of which ("Alpha" and "Alps")
 * start with "Al". A fresh screen and list are built before each test. Search text filters rows by
 * name prefix, and a tap selects a tracker and swaps the radio icons. A long press opens a dialog
 * whose confirm either deletes the tracker or, after item 1 is picked, opens
 * AddEditTrackerActivity in edit mode. The tests read the selection in
 * TrackerSelectChangeReceiver's static fields and the stored rows through trackers().
 */
package com.seldetia.Activity;

import static com.seldetia.Activity.AddEditTrackerActivityTest.trackers;
import static com.seldetia.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seldetia.BroadcastReceiver.TrackerSelectChangeReceiver;
import com.seldetia.model.Tracker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VehicleListActivityTest {

	private VehicleListActivity screen;
	private ListView list;

	@Before
	public void setUp() {
		resetSelection();
		storeTracker("Alpha", "13800000001", "111111");
		storeTracker("Beta", "13800000002", "222222");
		storeTracker("Alps", "13800000003", "333333");
		screen = Robolectric.buildActivity(VehicleListActivity.class,
				new Intent(app(), VehicleListActivity.class)).setup().get();
		list = screen.getListView();
		// Runs posted main-looper work so the rows exist before a test reads the list's children.
		idle();
	}

	/**
	 * Reads only the child views currently attached to the list, in display order.
	 */
	private List<String> rows() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.trackername)).getText().toString());
		}
		return names;
	}

	private int icon(int row) {
		return shadowOf(list.getChildAt(row).findViewById(R.id.trackerselectimg).getBackground()).getCreatedFromResId();
	}

	/** A finger held on the row until the list's long-press fires, once the list has laid out. */
	private AlertDialog longPress(int row) {
		// Lets 100 ms of main-looper time pass so pending layout passes run and the row has its
		// position.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View v = list.getChildAt(row);
		long now = SystemClock.uptimeMillis();
		// getLeft and getTop are relative to the list, so the point falls 5 px inside the row in
		// the list's own coordinates.
		float x = v.getLeft() + 5, y = v.getTop() + 5;
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advancing the clock by twice the long-press timeout, with the finger still down, lets
		// the list's delayed long-press callback run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
		// Ends the gesture with CANCEL instead of UP, so no tap is delivered after the long press.
		list.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, x, y, 0));
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void listsTrackersAndSearchKeepsNamesStartingWithTheText() {
		assertEquals(Arrays.asList("Alpha", "Beta", "Alps"), rows());
		((EditText) screen.findViewById(R.id.searchtracker)).setText("Al");
		idle();
		assertEquals(Arrays.asList("Alpha", "Alps"), rows());
	}

	@Test
	public void tapOnRowSelectsThatTracker() {
		// Row 1 is Beta, which has database id 2, the second tracker inserted.
		list.performItemClick(list.getChildAt(1), 1, 1);
		idle();
		assertEquals(2, TrackerSelectChangeReceiver.currentID);
		assertEquals("13800000002", TrackerSelectChangeReceiver.selectTracker.getTrackersimcard());
		// Only the selected row shows radio_clk; the others keep the plain radio icon.
		assertEquals(R.drawable.radio_clk, icon(1));
		assertEquals(R.drawable.radio, icon(0));
	}

	@Test
	public void deletingTheSelectedTrackerRemovesItsRowAndClearsTheSelection() {
		// Selects Alps first, so the delete below removes the currently selected tracker.
		list.performItemClick(list.getChildAt(2), 2, 2);
		click(longPress(2), AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Alpha", "Beta"), rows());
		assertEquals(2, trackers().size());
		// Deleting the selected tracker resets currentID to -1.
		assertEquals(-1, TrackerSelectChangeReceiver.currentID);
	}

	@Test
	public void editOpensTheTrackerInEditModeAndSavesIt() {
		list.performItemClick(list.getChildAt(0), 0, 0);
		AlertDialog dialog = longPress(0);
		// Item 1 of the long-press dialog leads to editing, as the started intent below shows.
		shadowOf(dialog).clickOnItem(1);
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(AddEditTrackerActivity.class.getName(), started.getComponent().getClassName());
		// An "add_edit" value of 1 marks edit mode, and the Tracker extra carries Alpha, whose id
		// is "1".
		assertEquals(1, started.getIntExtra("add_edit", 0));
		assertEquals("1", ((Tracker) started.getSerializableExtra("editTracker")).getTrackerid());
		AddEditTrackerActivity edit = Robolectric.buildActivity(AddEditTrackerActivity.class, started).setup().get();
		EditText name = (EditText) edit.findViewById(R.id.deviceinfoname);
		EditText sim = (EditText) edit.findViewById(R.id.deviceinfosimcard);
		assertEquals("Alpha", name.getText().toString());
		// Beta already uses this SIM, so saving is refused with an error on the SIM field.
		sim.setText("13800000002");
		tap(edit.findViewById(R.id.deviceinfoaccept));
		assertEquals(edit.getString(R.string.SimcardExistent), String.valueOf(sim.getError()));
		// trackers() rows read "id name sim password type", so Alpha is still unchanged.
		assertEquals("1 Alpha 13800000001 111111 1", trackers().get(0));
		name.setText("Car");
		sim.setText("13800000001");
		tap(edit.findViewById(R.id.deviceinfoaccept));
		assertEquals(edit.getString(R.string.ModifyTrackerSuccess), ShadowToast.getTextOfLatestToast());
		// The save is accepted because the SIM is Alpha's own. Alpha was selected before editing,
		// so the selection also shows the new name.
		assertEquals("1 Car 13800000001 111111 1", trackers().get(0));
		assertEquals("Car", TrackerSelectChangeReceiver.selectTracker.getTrackerename());
	}
}
