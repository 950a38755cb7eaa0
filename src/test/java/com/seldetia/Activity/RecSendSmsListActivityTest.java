/*
 * Checks the message tab, which lists one row per tracker with stored messages and shows that
 * tracker's newest message. setUp stores three trackers and three messages, two for Car's SIM and
 * one for Truck's, so Bike gets no row. assertRow compares a row's name, body, date text and icon
 * resource. The tests then follow a row click to SmsDg, filter with the search box and delete a
 * tracker's messages from a long press.
 */
package com.seldetia.Activity;

import static com.seldetia.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RecSendSmsListActivityTest {

	/**
	 * Milliseconds in a day and a fixed base time; the three messages are spaced one day apart
	 * from it.
	 */
	static final long DAY = 86400000L, MAR_2020 = 1583409600000L;

	@Before
	public void setUp() {
		resetSelection();
		storeTracker("Car", "13800000000", "123456");
		storeTracker("Truck", "13900000000", "123456");
		storeTracker("Bike", "13700000000", "123456");
		// The third argument is the message type: 2 for the sent command, 1 for the two received
		// alerts.
		storeSms("13800000000", MAR_2020, 2, "*123456*S#");
		storeSms("13800000000", MAR_2020 + DAY, 1, "Overspeed Alert 120km/h");
		storeSms("13900000000", MAR_2020 + 2 * DAY, 1, "Shake Alert");
	}

	/**
	 * Returns the thread_id of the first provider message from that address, as a String because
	 * the screen passes it as a String extra.
	 */
	static String threadOf(String address) {
		Cursor thread = app().getContentResolver().query(Uri.parse("content://sms"), new String[] { "thread_id" },
				"address = ?", new String[] { address }, null);
		thread.moveToFirst();
		return thread.getString(0);
	}

	/**
	 * Builds the expected date with the DateUtils flags the row must match, so the check holds in
	 * any locale.
	 */
	static String date(long when) {
		return DateUtils.formatDateTime(app(), when,
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_ALL);
	}

	static void assertRow(ListView list, int position, String name, String body, long when, int icon) {
		View row = list.getChildAt(position);
		assertEquals(name, ((TextView) row.findViewById(R.id.recsmsname)).getText().toString());
		assertEquals(body, ((TextView) row.findViewById(R.id.recsmscontent)).getText().toString());
		assertEquals(date(when), ((TextView) row.findViewById(R.id.res_time)).getText().toString());
		assertEquals(icon, shadowOf(row.findViewById(R.id.recsmstype).getBackground()).getCreatedFromResId());
	}

	static RecSendSmsListActivity smsTab() {
		return (RecSendSmsListActivity) openTab(startLoggedIn(), 2);
	}

	@Test
	public void smsTabListsEachTrackersNewestMessageAndOpensItsConversation() {
		RecSendSmsListActivity tab = smsTab();
		ListView list = tab.getListView();
		// Two rows: Bike has no messages, and Car's row shows its alert from the later day rather
		// than its earlier sent command.
		assertEquals(2, list.getChildCount());
		assertRow(list, 0, "Car", "Overspeed Alert 120km/h", MAR_2020 + DAY, R.drawable.speedover_alert);
		assertRow(list, 1, "Truck", "Shake Alert", MAR_2020 + 2 * DAY, R.drawable.shake_alert);
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent started = shadowOf(tab).getNextStartedActivity();
		assertEquals(SmsDg.class.getName(), started.getComponent().getClassName());
		assertEquals(threadOf("13900000000"), started.getStringExtra("RecSmsThread_id"));
	}

	@Test
	public void searchKeepsTrackersWhoseNameStartsWithTheText() {
		RecSendSmsListActivity tab = Robolectric.buildActivity(RecSendSmsListActivity.class).setup().get();
		ListView list = tab.getListView();
		((AutoCompleteTextView) tab.findViewById(R.id.searchsms)).setText("Tr");
		// "Tr" is a prefix of Truck only, and idle() lets the filter result posted to the main
		// looper reach the adapter before counting. "ruck" below is inside the name but not at its
		// start, so it matches nothing.
		idle();
		assertEquals(1, list.getAdapter().getCount());
		assertRow(list, 0, "Truck", "Shake Alert", MAR_2020 + 2 * DAY, R.drawable.shake_alert);
		((AutoCompleteTextView) tab.findViewById(R.id.searchsms)).setText("ruck");
		idle();
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void longPressDeletesTheTrackersConversationAfterConfirmation() {
		RecSendSmsListActivity tab = Robolectric.buildActivity(RecSendSmsListActivity.class).setup().get();
		ListView list = tab.getListView();
		assertTrue(list.getChildAt(0).performLongClick());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(tab.getString(R.string.ConfirmDelAllRecSms), shadowOf(dialog).getMessage().toString());
		// Cancelling the dialog deletes nothing, so all three messages remain.
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(3, smsStore().getCount());
		assertTrue(list.getChildAt(0).performLongClick());
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		Cursor left = smsStore();
		// Confirming removes both of Car's messages; column 2 of smsStore is the address, as
		// RemoteControlActivityTest also reads it.
		assertEquals(1, left.getCount());
		left.moveToFirst();
		assertEquals("13900000000", left.getString(2));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Truck", ((TextView) list.getChildAt(0).findViewById(R.id.recsmsname)).getText().toString());
	}
}
