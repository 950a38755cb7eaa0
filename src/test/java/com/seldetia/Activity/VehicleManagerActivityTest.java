/*
 * Tests the vehicle management tab that MainActivity hosts after login. A button either opens a
 * choice dialog, opens a sub-screen, or asks for confirmation and then starts SmsSenderService.
 * The helpers run that service and return the text it sent. Commands take the form
 * "*123456*CODE#", with the password of the stored Car tracker. Without a stored tracker, every
 * button shows only the NotSelectTracker toast.
 */
package com.seldetia.Activity;

import static com.seldetia.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VehicleManagerActivityTest {

	@Before
	public void setUp() {
		resetSelection();
	}

	/**
	 * Clears the activity starts recorded during startup and login, so later assertions see only
	 * those the buttons cause. The cast assumes the tab hosted after login is
	 * VehicleManagerActivity.
	 */
	private static VehicleManagerActivity openManager(boolean withTracker) {
		if (withTracker) {
			storeTracker("Car", "13800000000", "123456");
		}
		MainActivity main = startLoggedIn();
		started().clearNextStartedActivities();
		return (VehicleManagerActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * The shadow application records activity and service starts for the tests to read back.
	 */
	private static ShadowApplication started() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	/** Taps the button and, when item >= 0, picks that item of its choice dialog and confirms. */
	private static void choose(Activity screen, int button, int item) {
		tap(screen.findViewById(button));
		if (item >= 0) {
			AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
			shadowOf(menu).clickOnItem(item);
			click(menu, AlertDialog.BUTTON_POSITIVE);
		}
	}

	/**
	 * Checks that the confirm dialog shows the given string resource, confirms it, then runs the
	 * started SMS service and returns the sent text.
	 */
	private static String confirmAndSend(int message) throws Exception {
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(message), shadowOf(confirm).getMessage().toString());
		click(confirm, AlertDialog.BUTTON_POSITIVE);
		return sendStartedSms().getText();
	}

	@Test
	public void queriesAndFactoryResetSendTheirCommands() throws Exception {
		VehicleManagerActivity manager = openManager(true);
		// Item 1 of each menu is its query. Recipients and GPRS parameters both send "YY".
		choose(manager, R.id.RecipientsManagement_btn, 1);
		assertEquals("*123456*YY#", confirmAndSend(R.string.SmsConfirm));
		choose(manager, R.id.TimeZoneManagement_btn, 1);
		assertEquals("*123456*GMT#", confirmAndSend(R.string.SmsConfirm));
		choose(manager, R.id.GprsParameterManagement_btn, 1);
		assertEquals("*123456*YY#", confirmAndSend(R.string.SmsConfirm));
		// Factory reset has no menu (-1) and confirms with RecoverFactoryWarn instead of
		// SmsConfirm.
		choose(manager, R.id.recoverfactorysetting_btn, -1);
		assertEquals("*123456*V#", confirmAndSend(R.string.RecoverFactoryWarn));
	}

	@Test
	public void onOffScreensSendTheCheckedChoice() throws Exception {
		VehicleManagerActivity manager = openManager(true);
		// Columns are: button, menu item (-1 when none), screen opened, the other choice's id,
		// setup button, command sent with the default choice, and command sent after picking the
		// other choice. For SmsGprsMode, the default gives "SMS" and GprsMode gives "SMS+GPRS".
		Object[][] cases = {
				{ R.id.sireonoff_btn, -1, SirenOnOffActivity.class, R.id.SirenOff, R.id.SetupSirenbtn, "SIRENON", "SIRENOFF" },
				{ R.id.enginealertonoff_btn, -1, EngineAlertOnOffActivity.class, R.id.EngineAlertOff,
						R.id.EngineAlertOnOffSetUp, "EngineAlertOn", "EngineAlertOff" },
				{ R.id.smsgprsmode_btn, -1, SmsGprsModeActivity.class, R.id.GprsMode, R.id.SmsGprsModeSetUp, "SMS", "SMS+GPRS" },
				{ R.id.ShakeAlarmManagement_btn, 0, ShockSensitivityOnOffActivity.class, R.id.ShockSensitivityOff,
						R.id.SetupShockSensitivity, "H", "N" } };
		for (Object[] c : cases) {
			choose(manager, (Integer) c[0], (Integer) c[1]);
			Intent opened = started().getNextStartedActivity();
			assertEquals(((Class<?>) c[2]).getName(), opened.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Activity screen = Robolectric.buildActivity((Class<? extends Activity>) c[2], opened).setup().get();
			// Sends with the screen's default choice before any choice is changed.
			tap(screen.findViewById((Integer) c[4]));
			assertEquals("*123456*" + c[5] + "#", confirmAndSend(R.string.SmsConfirm));
			// A plain performClick checks the other choice; the setup button is tapped through
			// touch events.
			screen.findViewById((Integer) c[3]).performClick();
			tap(screen.findViewById((Integer) c[4]));
			assertEquals("*123456*" + c[6] + "#", confirmAndSend(R.string.SmsConfirm));
		}
	}

	@Test
	public void menuItemsAndButtonsOpenTheirScreens() {
		VehicleManagerActivity manager = openManager(true);
		// Columns are: button, menu item (-1 when the button opens its screen directly), expected
		// screen.
		Object[][] cases = { { R.id.RecipientsManagement_btn, 0, AlarmAlterRecipientActivity.class },
				{ R.id.TimeZoneManagement_btn, 0, TimeZoneSetupActivity.class },
				{ R.id.GprsParameterManagement_btn, 0, SetupGprsParameterActivity.class },
				{ R.id.ShakeAlarmManagement_btn, 1, ShockSensitivityTuning.class },
				{ R.id.geoence_btn, -1, GeoFenceActivity.class },
				{ R.id.modifypassword_btn, -1, ModifyPasswordActivity.class } };
		for (Object[] c : cases) {
			choose(manager, (Integer) c[0], (Integer) c[1]);
			assertEquals(((Class<?>) c[2]).getName(), started().getNextStartedActivity().getComponent().getClassName());
		}
		// None of these starts the SMS service.
		assertNull(started().getNextStartedService());
	}

	@Test
	public void overSpeedOffersItsSetupScreenAndItsQuery() throws Exception {
		VehicleManagerActivity manager = openManager(true);
		choose(manager, R.id.OverSpeedManagement_btn, 0);
		assertEquals(SetupOverSpeedActivity.class.getName(), started().getNextStartedActivity().getComponent().getClassName());
		// Item 1 sends the OS query straight away, with no confirm dialog before sendStartedSms.
		choose(manager, R.id.OverSpeedManagement_btn, 1);
		ShadowSmsManager.TextSmsParams sent = sendStartedSms();
		assertEquals("13800000000", sent.getDestinationAddress());
		assertEquals("*123456*OS#", sent.getText());
		assertEquals(manager.getString(R.string.SmsSendOut), ShadowToast.getTextOfLatestToast());
		Cursor stored = smsStore();
		stored.moveToFirst();
		assertEquals("*123456*OS#", stored.getString(3));
		// Column 3 is the body and column 4 the type; type 2 marks the newest stored message as
		// sent.
		assertEquals(2, stored.getInt(4));
		stored.close();
	}

	@Test
	public void withoutSelectedTrackerEveryButtonOnlyWarns() {
		VehicleManagerActivity manager = openManager(false);
		// Records the dialog count first, so the end check proves no button opened a dialog.
		int dialogs = ShadowDialog.getShownDialogs().size();
		int[] buttons = { R.id.RecipientsManagement_btn, R.id.TimeZoneManagement_btn, R.id.GprsParameterManagement_btn,
				R.id.modifypassword_btn, R.id.sireonoff_btn, R.id.enginealertonoff_btn, R.id.smsgprsmode_btn,
				R.id.ShakeAlarmManagement_btn, R.id.geoence_btn, R.id.OverSpeedManagement_btn,
				R.id.recoverfactorysetting_btn };
		for (int id : buttons) {
			// Resets the toasts, so each assertion sees the toast from that button alone.
			ShadowToast.reset();
			tap(manager.findViewById(id));
			assertEquals(manager.getString(R.string.NotSelectTracker), ShadowToast.getTextOfLatestToast());
		}
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertNull(started().getNextStartedActivity());
		assertNull(started().getNextStartedService());
	}
}
