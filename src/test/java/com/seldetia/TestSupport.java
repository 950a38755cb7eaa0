package com.seldetia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.seldetia.Activity.MainActivity;
import com.seldetia.Activity.R;
import com.seldetia.BroadcastReceiver.TrackerSelectChangeReceiver;
import com.seldetia.db.DatabaseHelper;
import com.seldetia.model.Tracker;
import com.seldetia.service.SmsSenderService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

/** What the tests share: the app's state reset, its login, a finger's tap, and the SMS sent. */
public final class TestSupport {

	/**
	 * Used to log in; tests also use 123456 as tracker passwords, which shows up in the commands.
	 */
	public static final String ADMIN_PASSWORD = "123456";

	private TestSupport() {
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The selection lives in static fields that outlast one test. */
	public static void resetSelection() {
		TrackerSelectChangeReceiver.selectTracker = new Tracker();
		TrackerSelectChangeReceiver.currentID = -1;
	}

	/** Stores a type "1" tracker as AddEditTrackerActivity does. */
	public static void storeTracker(String name, String simcard, String password) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("simcard", simcard);
		values.put("password", password);
		values.put("type", "1");
		// Writes to the app's "shi_db" database. It is closed after each insert.
		SQLiteDatabase db = new DatabaseHelper(app(), "shi_db").getWritableDatabase();
		db.insert("tracker", null, values);
		db.close();
	}

	/** Puts a message in the phone's SMS store, as the phone or SendCmd does (type 1 received, 2 sent). */
	public static void storeSms(String address, long date, int type, String body) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		// The date is stored as its millisecond value in text form.
		values.put("date", String.valueOf(date));
		values.put("read", 1);
		values.put("status", -1);
		values.put("type", type);
		values.put("body", body);
		app().getContentResolver().insert(Uri.parse("content://sms"), values);
	}

	/** A tap on the tab icon; returns the activity that the tab then hosts. */
	public static Activity openTab(MainActivity main, int tab) {
		GridView tabs = (GridView) main.findViewById(R.id.gvBottomBar);
		// Idling lets the tab start its activity before it is read.
		tabs.performItemClick(tabs.getChildAt(tab), tab, tab);
		idle();
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** Starts the app as the launcher does and logs in with the admin password. */
	public static MainActivity startLoggedIn() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(login).getView()).setText(ADMIN_PASSWORD);
		click(login, AlertDialog.BUTTON_POSITIVE);
		return main;
	}

	public static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger's press and release on the view, which the app's touch listeners act on. */
	public static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// Real touch events reach the app's touch listeners, which performClick would bypass.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	/**
	 * Runs the SmsSenderService start that the app asked for, waits (bounded) for its thread to
	 * send the text and save it in the SMS store, and returns what was sent.
	 */
	public static ShadowSmsManager.TextSmsParams sendStartedSms() throws InterruptedException {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertTrue("no SMS service started", started != null
				&& SmsSenderService.class.getName().equals(started.getComponent().getClassName()));
		// Counted first, so the wait ends on the one message this send adds.
		int before = smsStore().getCount();
		Robolectric.buildService(SmsSenderService.class, started).create().startCommand(0, 1);
		// The service sends from its own thread, so the store count shows when it is done.
		awaitSmsStore(before + 1);
		idle();
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/** Waits (bounded) for the service's threads until the SMS store holds count messages. */
	public static void awaitSmsStore(int count) throws InterruptedException {
		// Bounded at 10 s and does not fail on timeout; the callers' assertions catch a missing
		// message.
		long end = System.currentTimeMillis() + 10000;
		while (smsStore().getCount() < count && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
	}

	/** The phone's SMS store, newest first. */
	public static Cursor smsStore() {
		// Tests read columns by index: 3 is body, 4 is type. _id breaks ties between equal dates.
		return app().getContentResolver().query(Uri.parse("content://sms"),
				new String[] { "_id", "thread_id", "address", "body", "type", "date" }, null, null, "date desc, _id desc");
	}
}
