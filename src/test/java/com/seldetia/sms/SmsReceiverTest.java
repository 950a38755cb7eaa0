/*
 * Robolectric tests that push an SMS through the app's receive path. Each message is built as a
 * raw PDU and sent as an ordered SMS_RECEIVED broadcast. A tracker reply from the stored number
 * must be aborted before later receivers and handed to DealMT20RecSmsService. That service stores
 * it in recsms, notifies, and opens ShowReceiveSmsActivity with a clickable link, while other
 * senders pass untouched. setUp stores tracker "Car" with its number before each test, and the
 * last test checks SmsReceiver.parse directly.
 */
package com.seldetia.sms;

import static com.seldetia.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.seldetia.Activity.R;
import com.seldetia.Activity.ShowReceiveSmsActivity;
import com.seldetia.db.DatabaseHelper;
import com.seldetia.service.DealMT20RecSmsService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {

	/**
	 * Gets one entry each time the broadcast gets past the app's receiver, so an empty list means
	 * the message was aborted.
	 */
	final List<String> laterReceivers = new ArrayList<String>();

	@Before
	public void setUp() {
		resetSelection();
		storeTracker("Car", "13800000000", "123456");
		storeSms("13800000000", 1583409600000L, 1, "Arm OK");
		// A receiver of an ordered broadcast runs only if no earlier receiver aborts it, which
		// makes this a probe for the abort.
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(0);
		app().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				laterReceivers.add("got it");
			}
		}, filter);
	}

	/** A GSM SMS-DELIVER PDU with a UCS-2 text, as the radio hands it over. */
	static byte[] pdu(String sender, String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Zero-length service-centre address, then the SMS-DELIVER first octet, the sender's digit
		// count and the address type.
		out.write(0);
		out.write(4);
		out.write(sender.length());
		out.write(0x81);
		// Address digits are packed as swapped semi-octets, padded with F when the count is odd.
		// For example, "13800000000" becomes "13800000000F", and its first pair "13" is written as
		// 0x31.
		String digits = sender.length() % 2 == 0 ? sender : sender + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
		// Protocol id 0, data coding 8 for UCS-2, a seven-octet timestamp, then the user-data
		// length in bytes. That length takes a single byte.
		out.write(new byte[] { 0, 8, 0x02, 0x30, 0x50, 0x21, 0, 0, 0, (byte) ud.length }, 0, 10);
		out.write(ud, 0, ud.length);
		return out.toByteArray();
	}

	static void receive(String sender, String text) {
		app().sendOrderedBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new byte[][] { pdu(sender, text) }).putExtra("format", "3gpp"), null);
		// The broadcast is not delivered at once, so pending work runs here before the tests
		// assert.
		idle();
	}

	/**
	 * Reads the app's own database, not the phone's SMS store, with columns in the order the
	 * assertions index them.
	 */
	static Cursor recsms() {
		return new DatabaseHelper(app(), "shi_db").getReadableDatabase().query("recsms",
				new String[] { "name", "simcard", "content", "smstype", "res_time" }, null, null, null, null, null);
	}

	@Test
	public void trackerReplyIsStoredNotifiedAndAborted() {
		String text = "Move Alert http://maps.google.com/?q=22.5,114.1";
		receive("13800000000", text);
		assertTrue(laterReceivers.isEmpty());
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DealMT20RecSmsService.class.getName(), started.getComponent().getClassName());
		// Robolectric only records the started service intent, so the test creates the service and
		// runs its start command by hand.
		Robolectric.buildService(DealMT20RecSmsService.class, started).create().startCommand(0, 1);
		Cursor stored = recsms();
		assertEquals(1, stored.getCount());
		stored.moveToFirst();
		assertEquals("Car", stored.getString(0));
		assertEquals("13800000000", stored.getString(1));
		assertEquals(text, stored.getString(2));
		assertEquals("1", stored.getString(3));
		String time = stored.getString(4);
		// The stored time is a four-digit year followed by five space-separated two-digit fields.
		assertTrue(time, time.matches("\\d{4}( \\d\\d){5}"));

		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("13800000000", shadowOf(notification).getContentTitle().toString());
		assertEquals(text, shadowOf(notification).getContentText().toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(ShowReceiveSmsActivity.class.getName(), open.getComponent().getClassName());
		ShowReceiveSmsActivity shown = Robolectric.buildActivity(ShowReceiveSmsActivity.class, open).setup().get();
		assertEquals("Car", ((TextView) shown.findViewById(R.id.sms_receive_name)).getText().toString());
		assertEquals(time, ((TextView) shown.findViewById(R.id.sms_receive_time)).getText().toString());
		TextView content = (TextView) shown.findViewById(R.id.sms_receive_content);
		assertEquals(text, content.getText().toString());
		Spanned spanned = (Spanned) content.getText();
		URLSpan[] links = spanned.getSpans(0, text.length(), URLSpan.class);
		assertEquals(1, links.length);
		assertEquals("http://maps.google.com/?q=22.5,114.1", links[0].getURL());
		// The link must start at the URL inside the text, not at the beginning of the message.
		assertEquals(text.indexOf("http"), spanned.getSpanStart(links[0]));
		assertTrue(content.getMovementMethod() instanceof LinkMovementMethod);

		receive("13800000000", "Arm OK");
		// After a second reply, the first notification holds the newer text in its content intent.
		notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Arm OK", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("sms_receive_content"));
	}

	@Test
	public void messageFromAnotherNumberIsLeftAlone() {
		receive("13911112222", "Move Alert");
		assertEquals(1, laterReceivers.size());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(manager).size());
		assertEquals(0, recsms().getCount());
	}

	@Test
	public void parseKnowsTrackerQueriesAndReplies() {
		// Matches ignore case and inner or outer spaces only for the short query words. The
		// bracketed commands, CLDLOC and CMD need exact case, the closing "#E" and, for CMD, a
		// suffix with no leading space.
		for (String yes : new String[] { "cxwz", "CX WZ", " Cx wZ ", "查询位置", "查 询位置", "$CKING(LOC:QUERY)#E",
				"$CLDLOC,22.5,114.1#E", "$CLDLOC1#E", "CMD1", "CMD,ARM" }) {
			assertTrue(yes, SmsReceiver.parse(yes));
		}
		for (String no : new String[] { "cxwz1", "cx-wz", "$cking(loc:query)#e", "$CKING(LOC:QUERY)", "$CLDLOC#E",
				"$CLDLOC,22.5,114.1", "CMD", "cmd1", " CMD1", "Arm OK", "" }) {
			assertFalse(no, SmsReceiver.parse(no));
		}
	}
}
