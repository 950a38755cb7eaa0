/*
 * Exercises MainActivity under Robolectric. Without login it checks the login, exit and
 * registration dialogs that a plain setup() shows. After startLoggedIn from TestSupport gets past
 * the login, it checks the tab bar, the logo's password dialog, the back key and the about icon.
 * stored reads values back from shi_db, shownDialog finds dialogs among those Robolectric has
 * recorded, and the selected tracker is read from TrackerSelectChangeReceiver's static fields.
 * setUp calls resetSelection before each test.
 */
package com.seldetia.Activity;

import static com.seldetia.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.seldetia.BroadcastReceiver.TrackerSelectChangeReceiver;
import com.seldetia.db.DatabaseHelper;
import com.seldetia.key.RegisterStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		resetSelection();
	}

	/**
	 * Returns column 0 of the first row, so the query must match at least one row or getString on
	 * the empty cursor throws.
	 */
	private static String stored(String sql) {
		SQLiteDatabase db = new DatabaseHelper(app(), "shi_db").getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		String value = cursor.getString(0);
		db.close();
		return value;
	}

	/**
	 * Returns the first recorded dialog that is still showing and whose title is the given string,
	 * or null. Every recorded dialog is cast to AlertDialog, so a dialog of any other type would
	 * throw.
	 */
	private static AlertDialog shownDialog(int title) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && app().getString(title).equals(shadowOf((AlertDialog) dialog).getTitle().toString())) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	@Test
	public void loginLetsInOnlyWithTheAdminPassword() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.InputPassword), shadowOf(login).getTitle().toString());
		EditText password = (EditText) shadowOf(login).getView();
		password.setText("654321");
		click(login, AlertDialog.BUTTON_POSITIVE);
		// A wrong password leaves the dialog open with an error on the field rather than closing
		// it.
		assertTrue(login.isShowing());
		assertEquals(main.getString(R.string.PasswordInvolid), password.getError().toString());
		password.setText(ADMIN_PASSWORD);
		click(login, AlertDialog.BUTTON_POSITIVE);
		assertFalse(login.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void exitClosesTheApp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void tabIconsSwitchTheTabAndTitle() {
		MainActivity main = startLoggedIn();
		GridView tabs = (GridView) main.findViewById(R.id.gvBottomBar);
		TextView title = (TextView) main.findViewById(R.id.title_name);
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof VehicleManagerActivity);
		// Titles and screens are listed in visit order: (i + 1) % 3 maps i = 0, 1, 2 to tabs 1, 2,
		// 0.
		int[] titles = { R.string.title_name1, R.string.title_name2, R.string.title_name0 };
		Class<?>[] screens = { RemoteControlActivity.class, RecSendSmsListActivity.class, VehicleManagerActivity.class };
		for (int i = 0; i < 3; i++) {
			int tab = (i + 1) % 3;
			assertEquals(screens[i], openTab(main, tab).getClass());
			assertEquals(main.getString(titles[i]), title.getText().toString());
			// The opened tab's cell has a background created from menu_selector, and the next
			// cell, (tab + 1) % 3, has none.
			assertEquals(R.drawable.menu_selector, shadowOf(tabs.getChildAt(tab).getBackground()).getCreatedFromResId());
			assertNull(tabs.getChildAt((tab + 1) % 3).getBackground());
		}
	}

	@Test
	public void doubleTapOnLogoChangesTheAdminPasswordOnlyWhenTheOldOneMatches() {
		MainActivity main = startLoggedIn();
		View logo = main.findViewById(R.id.logoimg);
		// Two consecutive clicks on the logo are what open the change-password dialog here.
		logo.performClick();
		logo.performClick();
		AlertDialog change = shownDialog(R.string.ModifyUserPassword);
		EditText old = (EditText) shadowOf(change).getView().findViewById(R.id.UserOldPassword);
		EditText nw = (EditText) shadowOf(change).getView().findViewById(R.id.UserNewPassword);
		old.setText("000000");
		nw.setText("654321");
		click(change, AlertDialog.BUTTON_POSITIVE);
		assertTrue(change.isShowing());
		assertEquals(main.getString(R.string.OldPasswordInvolid), old.getError().toString());
		// A wrong old password keeps the dialog open and leaves the stored admin password
		// unchanged.
		assertEquals(ADMIN_PASSWORD, stored("select password from user where name='admin'"));
		old.setText(ADMIN_PASSWORD);
		click(change, AlertDialog.BUTTON_POSITIVE);
		assertFalse(change.isShowing());
		assertEquals("654321", stored("select password from user where name='admin'"));
	}

	@Test
	public void theOnlyTrackerIsSelectedAtStart() {
		storeTracker("Car", "13800000000", "123456");
		startLoggedIn();
		assertEquals(1, TrackerSelectChangeReceiver.currentID);
		assertEquals("Car", TrackerSelectChangeReceiver.selectTracker.getTrackerename());
		// The first tracker is still stored within this test, so after the second there are two
		// and neither is selected at start.
		resetSelection();
		storeTracker("Van", "13900000000", "123456");
		startLoggedIn();
		assertEquals(-1, TrackerSelectChangeReceiver.currentID);
	}

	@Test
	public void backKeyClosesTheApp() {
		MainActivity main = startLoggedIn();
		// Both the down and the up event are dispatched. idle() runs before the check so that work
		// the key handling posted to the main looper can finish.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void sentToastReceiverIsUnregisteredWhenTheAppIsDestroyed() {
		// The broadcast action of the app's sent-message receiver; the test counts receivers
		// registered for it on the application, and destroy() must leave none.
		Intent sent = new Intent("android.intent.action.sms_send_over");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(1, shadowOf(main.get().getApplication()).getReceiversForIntent(sent).size());
		main.destroy();
		assertTrue(shadowOf(main.get().getApplication()).getReceiversForIntent(sent).isEmpty());
	}

	@Test
	public void registerStoresTheKeyAndAKeyThatDoesNotMatchLeavesTheAppUnregistered() {
		// A fixed device id for the phone; the key typed below does not match it.
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog register = shownDialog(R.string.InputKey);
		((EditText) shadowOf(register).getView()).setText("0123456789");
		click(register, AlertDialog.BUTTON_POSITIVE);
		assertFalse(register.isShowing());
		// Accepting the key closes the dialog, shows the Restart toast and stores the key in row
		// 1, even though it will not match.
		assertEquals(app().getString(R.string.Restart), ShadowToast.getTextOfLatestToast());
		assertEquals("0123456789", stored("select key from registerkey where id=1"));

		// A second start reads the stored key. It does not match, so RegisterStatus stays false
		// and a new key dialog shows; shownDialog finds it because the first is no longer showing.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertFalse(RegisterStatus.RegisterStatus);
		register = shownDialog(R.string.InputKey);
		click(register, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(register.isShowing());
	}

	@Test
	public void unregisteredAppOpensNeitherNewVehicleNorVehicleList() {
		MainActivity main = startLoggedIn();
		VehicleManagerActivity manager = (VehicleManagerActivity) main.getLocalActivityManager().getCurrentActivity();
		for (int button : new int[] { R.id.CreateNewVehicle_btn, R.id.SelectManageVehicle_btn }) {
			// Cleared for each button so the second button's toast check cannot pass on the first
			// button's toast.
			ShadowToast.reset();
			tap(manager.findViewById(button));
			assertEquals(main.getString(R.string.NotRegister), ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(main).getNextStartedActivity());
		}
	}

	@Test
	public void aboutIconShowsTheAboutDialog() {
		MainActivity main = startLoggedIn();
		main.findViewById(R.id.about).performClick();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		assertEquals(main.getString(R.string.Version), shadowOf(about).getTitle().toString());
		assertEquals(main.getString(R.string.AboutContent), shadowOf(about).getMessage().toString());
	}
}
