/*
 * Tests the SmsDg conversation screen against messages placed in the phone's SMS store by setUp.
 * Two tests reach SmsDg by tapping row 0 of RecSendSmsListActivity and passing on the intent it
 * starts. The other two start SmsDg directly with a "RecSmsThread_id" extra. The checks cover
 * newest-first order, separate send and receive layouts, links in received bodies, one icon per
 * alarm text, closing of the store cursor, and delete after confirmation. MAR_2020, DAY, date and
 * threadOf are statically imported from RecSendSmsListActivityTest.
 */
package com.seldetia.Activity;

import static com.seldetia.Activity.RecSendSmsListActivityTest.*;
import static com.seldetia.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seldetia.stubs.SmsStoreProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class SmsDgTest {

	@Before
	public void setUp() {
		// Clears the tracker selection first, so a tracker chosen in an earlier test does not
		// carry into this one.
		resetSelection();
		storeTracker("Car", "13800000000", "123456");
		storeTracker("Truck", "13900000000", "123456");
		// The Car number gets three messages on days 0, 1 and 2 (sent, received, sent), and the
		// Truck number gets one on day 3. They are inserted out of date order, so any ordering the
		// tests see must come from the screen's query.
		storeSms("13800000000", MAR_2020, 2, "*123456*S#");
		storeSms("13800000000", MAR_2020 + DAY, 1, "Move Alert http://maps.google.com/?q=22.5,114.1");
		storeSms("13900000000", MAR_2020 + 3 * DAY, 1, "Shake Alert");
		storeSms("13800000000", MAR_2020 + 2 * DAY, 2, "*123456*D#");
	}

	/**
	 * Relies on row 0 of the list opening the Car thread; the row count of 3 in the tests confirms
	 * it. SmsDg is built from the intent the list actually started, so it receives whatever extras
	 * the list put in.
	 */
	static SmsDg openCarConversation() {
		RecSendSmsListActivity tab = Robolectric.buildActivity(RecSendSmsListActivity.class).setup().get();
		ListView list = tab.getListView();
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent started = shadowOf(tab).getNextStartedActivity();
		assertEquals(SmsDg.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(SmsDg.class, started).setup().get();
	}

	/**
	 * Throws if the row has no view with that id, so call it only with ids from the row's own
	 * layout.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the resource id that Robolectric's shadow drawable records for the smstype background,
	 * which tells which icon the adapter set.
	 */
	static int icon(View row) {
		return shadowOf(row.findViewById(R.id.smstype).getBackground()).getCreatedFromResId();
	}

	@Test
	public void conversationShowsTheThreadNewestFirstInReceiveAndSendLayouts() {
		ListView list = openCarConversation().getListView();
		assertEquals(3, list.getAdapter().getCount());
		// Rows run newest first: row 0 is the day-2 sent command, row 1 the day-1 alert, row 2 the
		// day-0 command.
		View sent = list.getChildAt(0), received = list.getChildAt(1), first = list.getChildAt(2);
		assertEquals("*123456*D#", text(sent, R.id.sms_dg_send_content));
		assertEquals(date(MAR_2020 + 2 * DAY), text(sent, R.id.sms_dg_send_time));
		// A sent row comes from the send layout, so the receive content id is absent from it.
		assertNull(sent.findViewById(R.id.sms_dg_receive_content));
		assertEquals(R.drawable.normal, icon(sent));
		String body = "Move Alert http://maps.google.com/?q=22.5,114.1";
		assertEquals(body, text(received, R.id.sms_dg_receive_content));
		assertEquals(date(MAR_2020 + DAY), text(received, R.id.sms_dg_receive_time));
		assertNull(received.findViewById(R.id.sms_dg_send_content));
		assertEquals(R.drawable.move_alert, icon(received));
		// The received body becomes exactly one URLSpan, starting at index 11, where "http" begins
		// after "Move Alert ".
		Spanned shown = (Spanned) ((TextView) received.findViewById(R.id.sms_dg_receive_content)).getText();
		URLSpan[] links = shown.getSpans(0, shown.length(), URLSpan.class);
		assertEquals(1, links.length);
		assertEquals("http://maps.google.com/?q=22.5,114.1", links[0].getURL());
		assertEquals(body.indexOf("http"), shown.getSpanStart(links[0]));
		assertEquals("*123456*S#", text(first, R.id.sms_dg_send_content));
		// The range 0 to 10 covers all of "*123456*S#", so a sent command gets no link.
		assertEquals(0, ((Spanned) ((TextView) first.findViewById(R.id.sms_dg_send_content)).getText())
				.getSpans(0, 10, URLSpan.class).length);
	}

	@Test
	public void conversationClosesItsSmsStoreCursor() {
		final List<Cursor> opened = new ArrayList<Cursor>();
		// Wraps the stub provider so every cursor its query returns is recorded, letting the test
		// check afterwards that it was closed.
		SmsStoreProvider store = new SmsStoreProvider() {
			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				Cursor cursor = super.query(uri, projection, selection, args, order);
				opened.add(cursor);
				return cursor;
			}
		};
		// attachInfo gives the provider the "sms" authority and the application context before it
		// serves any query.
		ProviderInfo info = new ProviderInfo();
		info.authority = "sms";
		store.attachInfo(app(), info);
		Intent open = new Intent(app(), SmsDg.class).putExtra("RecSmsThread_id", threadOf("13800000000"));
		ShadowContentResolver.registerProviderInternal("sms", store);
		assertEquals(3, Robolectric.buildActivity(SmsDg.class, open).setup().get().getListView().getCount());
		// Exactly one query is expected while the screen is set up, and that cursor must already
		// be closed afterwards.
		assertEquals(1, opened.size());
		assertTrue(opened.get(0).isClosed());
	}

	@Test
	public void eachAlarmTextGetsItsIcon() {
		// Texts and icons pair by index; "Low Battery Alert" and "Arm OK" both expect the plain
		// normal icon.
		String[] texts = { "Shake Alert", "Circuit Cut-off Alert", "Overspeed Alert", "GEO Fence Alert", "Move Alert",
				"Highjack Alert", "Door Open Alert", "Engine On Alert", "Low Battery Alert", "Arm OK" };
		int[] icons = { R.drawable.shake_alert, R.drawable.powertamper_alert, R.drawable.speedover_alert,
				R.drawable.geofence_alert, R.drawable.move_alert, R.drawable.hijack_alert, R.drawable.dooropen_alert,
				R.drawable.engineon_alert, R.drawable.normal, R.drawable.normal };
		for (int i = 0; i < texts.length; i++) {
			// Each text is wrapped as "Tracker: ...!", so the match must work inside a longer
			// body. Dates step back one day per index, so newest first gives array order: i=0 is
			// row 0.
			storeSms("13700000000", MAR_2020 - i * DAY, 1, "Tracker: " + texts[i] + "!");
		}
		SmsDg dg = Robolectric.buildActivity(SmsDg.class,
				new Intent(app(), SmsDg.class).putExtra("RecSmsThread_id", threadOf("13700000000"))).setup().get();
		ListView list = dg.getListView();
		assertEquals(texts.length, list.getAdapter().getCount());
		for (int i = 0; i < texts.length; i++) {
			// getView with a null convert view builds each row fresh, so rows not currently laid
			// out are checked too. The failure message names the text.
			assertEquals(texts[i], icons[i], icon(list.getAdapter().getView(i, null, list)));
		}
	}

	@Test
	public void longPressDeletesThatMessageAfterConfirmation() {
		SmsDg dg = openCarConversation();
		ListView list = dg.getListView();
		// Row 1 is the received "Move Alert" message.
		assertTrue(list.getChildAt(1).performLongClick());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(dg.getString(R.string.ConfirmDelRecSms), shadowOf(dialog).getMessage().toString());
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		// Cancelling leaves all four stored messages, counted across both trackers.
		assertEquals(4, smsStore().getCount());
		assertTrue(list.getChildAt(1).performLongClick());
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		Cursor left = smsStore();
		assertEquals(3, left.getCount());
		while (left.moveToNext()) {
			// Column 3 is the body in smsStore's projection, so no remaining message is the
			// deleted alert.
			assertTrue(left.getString(3), !left.getString(3).startsWith("Move Alert"));
		}
		// The adapter drops to two rows, and the older sent command moves up to row 1.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("*123456*S#", text(list.getChildAt(1), R.id.sms_dg_send_content));
	}
}
