/*
 * Sends the tracker-selection broadcast with a Tracker extra and an id, then checks that
 * TrackerSelectChangeReceiver's static selectTracker and currentID take those values.
 */
package com.seldetia.BroadcastReceiver;

import static com.seldetia.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.seldetia.model.Tracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackerSelectChangeReceiverTest {

	@Before
	public void setUp() {
		// Starts from the reset selection (-1), so a passing test shows the broadcast set the id.
		resetSelection();
	}

	@Test
	public void selectionBroadcastChangesTheSelection() {
		Tracker tracker = new Tracker();
		tracker.setTrackerid("7");
		tracker.setTrackerename("Car");
		tracker.setTrackersimcard("13800000000");
		tracker.setTrackerpass("654321");
		tracker.setTrackertype("1");
		Intent intent = new Intent("android.intent.select_tracker_change_action");
		intent.putExtra("selectTracker", tracker);
		intent.putExtra("currentID", 7);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Broadcast delivery runs on the main looper, so it must be idled before the static fields
		// are read.
		idle();
		Tracker selected = TrackerSelectChangeReceiver.selectTracker;
		// All five Tracker fields must arrive unchanged through the intent extra.
		assertEquals(7, TrackerSelectChangeReceiver.currentID);
		assertEquals("7", selected.getTrackerid());
		assertEquals("Car", selected.getTrackerename());
		assertEquals("13800000000", selected.getTrackersimcard());
		assertEquals("654321", selected.getTrackerpass());
		assertEquals("1", selected.getTrackertype());
	}
}
