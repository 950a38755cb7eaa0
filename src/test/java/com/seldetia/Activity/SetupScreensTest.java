/*
 * Covers the setup screens that build a command from typed, chosen or slid values and text it to
 * the selected tracker. setUp stores one tracker with password 123456 and starts MainActivity
 * logged in, which makes it the selection, so every command starts *123456*. send taps a button,
 * confirms the dialog and returns the text, and sent checks that it went to SIM. refused puts one
 * bad value in a field and taps, then checks the field's error and that neither a dialog nor a
 * service started. It then restores the field so the next check starts from valid input.
 */
package com.seldetia.Activity;

import static com.seldetia.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.seldetia.BroadcastReceiver.TrackerSelectChangeReceiver;
import com.seldetia.db.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class SetupScreensTest {

	private static final String SIM = "13800000000";

	@Before
	public void setUp() {
		resetSelection();
		storeTracker("Car", SIM, "123456");
		startLoggedIn();
	}

	private static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls, new Intent(app(), cls)).setup().get();
	}

	/**
	 * Clears any error left from an earlier refused check, so a later error assertion sees only
	 * the new one.
	 */
	private static EditText type(Activity a, int field, String text) {
		EditText e = (EditText) a.findViewById(field);
		e.setText(text);
		e.setError(null);
		return e;
	}

	/** Taps the button, confirms the dialog and returns the text sent to the tracker. */
	private static String send(Activity a, int button) throws InterruptedException {
		tap(a.findViewById(button));
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		return sent();
	}

	/**
	 * Every sent command must go to the one stored SIM.
	 */
	private static String sent() throws InterruptedException {
		ShadowSmsManager.TextSmsParams p = sendStartedSms();
		assertEquals(SIM, p.getDestinationAddress());
		return p.getText();
	}

	/** With text in the field, a tap shows the error on it and opens no dialog; the field is then restored. */
	private static void refused(Activity a, int button, int field, String text, int error) {
		EditText e = (EditText) a.findViewById(field);
		String old = e.getText().toString();
		type(a, field, text);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		tap(a.findViewById(button));
		// The same latest dialog before and after the tap means none opened; the bad text labels
		// any failure.
		assertSame(text, before, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(text, a.getString(error), String.valueOf(e.getError()));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		// The error stays on the field until type clears it.
		e.setText(old);
	}

	/**
	 * Position 1 is the spinner's second entry, which the tests use for the minus sign and for S
	 * and W.
	 */
	private static void select(Activity a, int spinner, int position) {
		((Spinner) a.findViewById(spinner)).setSelection(position);
	}

	private static void seek(Activity a, int bar, int progress) {
		((SeekBar) a.findViewById(bar)).setProgress(progress);
	}

	@Test
	public void recipientsSendsEachUserAndLetterAloneForEmpty() throws Exception {
		AlarmAlterRecipientActivity s = open(AlarmAlterRecipientActivity.class);
		type(s, R.id.UserAEditText, "111");
		type(s, R.id.UserCEditText, "333");
		// Each user is its letter followed by its number; B, left empty, is sent as the letter
		// alone.
		assertEquals("*123456*A111*B*C333#", send(s, R.id.SetupAlarmAlterRecipient));
	}

	@Test
	public void recipientsWithCommaAreRefused() {
		AlarmAlterRecipientActivity s = open(AlarmAlterRecipientActivity.class);
		int b = R.id.SetupAlarmAlterRecipient;
		refused(s, b, R.id.UserAEditText, "1,2", R.string.UserAHaveComma);
		refused(s, b, R.id.UserBEditText, "1,2", R.string.UserBHaveComma);
		refused(s, b, R.id.UserCEditText, "1,2", R.string.UserCHaveComma);
	}

	@Test
	public void timeZoneSendsSignAndPaddedHoursAndMinutes() throws Exception {
		TimeZoneSetupActivity s = open(TimeZoneSetupActivity.class);
		type(s, R.id.time_zone_setup_hours, "8");
		// Hours 8 with minutes as opened give +0800: a sign, two-digit hours and two-digit
		// minutes.
		assertEquals("*123456*GMT+0800#", send(s, R.id.timezonesetup_btn));
		// Position 1 of the sign spinner turns + into -, giving -1259 for 12 hours 59 minutes.
		select(s, R.id.time_zone_zhengfu, 1);
		type(s, R.id.time_zone_setup_hours, "12");
		type(s, R.id.time_zone_setup_mins, "59");
		assertEquals("*123456*GMT-1259#", send(s, R.id.timezonesetup_btn));
	}

	@Test
	public void timeZoneOutOfRangeOrNotDigitsIsRefused() {
		TimeZoneSetupActivity s = open(TimeZoneSetupActivity.class);
		int b = R.id.timezonesetup_btn;
		// 12 is accepted above, so 13 is the first hour refused. A sign is not a digit, and 60 is
		// the first minute refused.
		refused(s, b, R.id.time_zone_setup_hours, "13", R.string.TimeZoneHourTooBig);
		refused(s, b, R.id.time_zone_setup_hours, "+8", R.string.TimeZoneHourNotNo);
		refused(s, b, R.id.time_zone_setup_mins, "60", R.string.TimeZoneMinTooBig);
		refused(s, b, R.id.time_zone_setup_mins, "3a", R.string.TimeZoneMinNotNo);
	}

	@Test
	public void gprsSendsIpPortApnAndDeviceId() throws Exception {
		SetupGprsParameterActivity s = open(SetupGprsParameterActivity.class);
		type(s, R.id.IP, "1.2.3.4");
		type(s, R.id.Port, "9000");
		assertEquals("*123456*IP:1.2.3.4*9000#", send(s, R.id.SetupIpPort));
		type(s, R.id.APN, "cmnet");
		type(s, R.id.APNPassword, "pw");
		// APN, user and password are joined by asterisks; the user field is empty here, which
		// gives the double asterisk.
		assertEquals("*123456*APN:cmnet**pw#", send(s, R.id.SetupApn));
		type(s, R.id.DeviceID, "ABC123");
		assertEquals("*123456*ID:ABC123#", send(s, R.id.SetupDeviceID));
	}

	@Test
	public void gprsValuesWithCommaAreRefused() {
		SetupGprsParameterActivity s = open(SetupGprsParameterActivity.class);
		refused(s, R.id.SetupIpPort, R.id.IP, "1,2", R.string.IPHaveComma);
		refused(s, R.id.SetupIpPort, R.id.Port, "9,0", R.string.PortHaveComma);
		refused(s, R.id.SetupApn, R.id.APN, "a,b", R.string.APNHaveComma);
		refused(s, R.id.SetupApn, R.id.APNUserName, "a,b", R.string.APNUserNameHaveComma);
		refused(s, R.id.SetupApn, R.id.APNPassword, "a,b", R.string.APNPasswordHaveComma);
		refused(s, R.id.SetupDeviceID, R.id.DeviceID, "a,b", R.string.DeviceIDHaveComma);
	}

	@Test
	public void modifyPasswordSendsChangeAndStoresNewPassword() throws Exception {
		ModifyPasswordActivity s = open(ModifyPasswordActivity.class);
		// The field with id deviceinfoname shows the tracker's current password.
		assertEquals("123456", ((TextView) s.findViewById(R.id.deviceinfoname)).getText().toString());
		type(s, R.id.deviceinfosimcard, "654321");
		// The change is sent under the old password, as E followed by the new one.
		assertEquals("*123456*E654321#", send(s, R.id.setuppassword_btn));
		assertEquals("654321", TrackerSelectChangeReceiver.selectTracker.getTrackerpass());
		SQLiteDatabase db = new DatabaseHelper(app(), "shi_db").getReadableDatabase();
		Cursor c = db.query("tracker", new String[] { "password" }, null, null, null, null, null);
		c.moveToFirst();
		assertEquals(1, c.getCount());
		assertEquals("654321", c.getString(0));
		c.close();
		db.close();
		VoiceListeneInActivity v = open(VoiceListeneInActivity.class);
		type(v, R.id.TelephoneNo, "139");
		// A command from another screen now starts with the new password.
		assertEquals("*654321*VM139#", send(v, R.id.VoiceListeneInBtn));
	}

	/** Blank, over 20 characters or a comma is refused; 20 characters opens the dialog, whose cancel sends nothing. */
	@Test
	public void modifyPasswordRefusesBadNewPassword() {
		ModifyPasswordActivity s = open(ModifyPasswordActivity.class);
		int b = R.id.setuppassword_btn;
		refused(s, b, R.id.deviceinfosimcard, "", R.string.NewPassword_blank);
		refused(s, b, R.id.deviceinfosimcard, "123456789012345678901", R.string.NewPassword_lenth);
		refused(s, b, R.id.deviceinfosimcard, "12,34", R.string.NewPasswordHaveComma);
		// Exactly 20 characters passes the checks and opens the confirm dialog.
		type(s, R.id.deviceinfosimcard, "12345678901234567890");
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		tap(s.findViewById(b));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(before, dialog);
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		// Cancelling starts no service and leaves the stored password at 123456.
		assertEquals("123456", TrackerSelectChangeReceiver.selectTracker.getTrackerpass());
	}

	@Test
	public void geoFenceSendsCornersWithHemispheresAndCancelSendsZeros() throws Exception {
		GeoFenceActivity s = open(GeoFenceActivity.class);
		type(s, R.id.latitude1, "12.5");
		type(s, R.id.longitude1, "45");
		type(s, R.id.latitude2, "13");
		type(s, R.id.longitude2, "46");
		// The defaults are N and E on both corners, and numbers go out as typed, so 12.5 stays
		// unpadded.
		assertEquals("*123456*GEO12.5N,45E;13N,46E#", send(s, R.id.SetupGEOFenceBtn));
		// GeoNS1 position 1 turns the first latitude to S, and GeoEW2 position 1 turns the second
		// longitude to W.
		select(s, R.id.GeoNS1, 1);
		select(s, R.id.GeoEW2, 1);
		// 90 and 180 are accepted, so the latitude and longitude limits are inclusive.
		type(s, R.id.latitude1, "90");
		type(s, R.id.longitude2, "180");
		assertEquals("*123456*GEO90S,45E;13N,180W#", send(s, R.id.SetupGEOFenceBtn));
		// Cancel ignores the fields, even the invalid x. It sends zero corners padded to 00.0000
		// and 000.0000 and keeps the hemispheres chosen above: S, E, N, W.
		type(s, R.id.latitude1, "x");
		assertEquals("*123456*GEO00.0000S,000.0000E;00.0000N,000.0000W#", send(s, R.id.CancelGEOFenceBtn));
	}

	@Test
	public void geoFenceRefusesNonNumbersBlanksAndOutOfRange() {
		GeoFenceActivity s = open(GeoFenceActivity.class);
		type(s, R.id.latitude1, "12.5");
		type(s, R.id.longitude1, "45");
		type(s, R.id.latitude2, "13");
		type(s, R.id.longitude2, "46");
		// refused restores each field, so every check runs with all other fields valid.
		int b = R.id.SetupGEOFenceBtn;
		refused(s, b, R.id.latitude1, "1a", R.string.LatitudeNotNo);
		// A lone point is not a number.
		refused(s, b, R.id.latitude1, ".", R.string.LatitudeNotNo);
		refused(s, b, R.id.latitude1, "", R.string.LatitudeBlank);
		// 90.1 and 91 exceed the latitude limit of 90; 180.5 and 181 exceed the longitude limit of
		// 180.
		refused(s, b, R.id.latitude1, "90.1", R.string.LatitudeTooBig);
		// A minus sign is refused as not a number; south and west come only from the spinners.
		refused(s, b, R.id.longitude1, "-4", R.string.LongitudeNotNo);
		refused(s, b, R.id.longitude1, "", R.string.LongitudeBlank);
		refused(s, b, R.id.longitude1, "180.5", R.string.LongitudeTooBig);
		refused(s, b, R.id.latitude2, "1.2.3", R.string.LatitudeNotNo);
		refused(s, b, R.id.latitude2, "", R.string.LatitudeBlank);
		refused(s, b, R.id.latitude2, "91", R.string.LatitudeTooBig);
		// An inner space makes the value not a number.
		refused(s, b, R.id.longitude2, "4 6", R.string.LongitudeNotNo);
		refused(s, b, R.id.longitude2, "", R.string.LongitudeBlank);
		refused(s, b, R.id.longitude2, "181", R.string.LongitudeTooBig);
	}

	@Test
	public void overSpeedSendsShownValuePaddedToThreeDigits() throws Exception {
		SetupOverSpeedActivity s = open(SetupOverSpeedActivity.class);
		// Before the slider moves, the default 120 is sent.
		assertEquals("*123456*OS120#", send(s, R.id.SetupOverSpeed));
		seek(s, R.id.OverSpeedseekbar, 7);
		assertEquals("7", ((TextView) s.findViewById(R.id.Speed_value)).getText().toString());
		// Progress 7 is shown as 7 but sent padded to three digits, 007.
		assertEquals("*123456*OS007#", send(s, R.id.SetupOverSpeed));
		seek(s, R.id.OverSpeedseekbar, 45);
		assertEquals("*123456*OS045#", send(s, R.id.SetupOverSpeed));
	}

	@Test
	public void shockSensitivitySendsShownValuePaddedToFourDigits() throws Exception {
		ShockSensitivityTuning s = open(ShockSensitivityTuning.class);
		// The default 50 is sent as 0050, since the field is four digits.
		assertEquals("*123456*VS*0050#", send(s, R.id.ShockSensitivityTuringSetup));
		seek(s, R.id.seekbarId, 5);
		assertEquals("5", ((TextView) s.findViewById(R.id.shock_sensitivity_value)).getText().toString());
		assertEquals("*123456*VS*0005#", send(s, R.id.ShockSensitivityTuringSetup));
		// 100 is still sent padded, as 0100.
		seek(s, R.id.seekbarId, 100);
		assertEquals("*123456*VS*0100#", send(s, R.id.ShockSensitivityTuringSetup));
	}

	/** ITV sends on release without a dialog. */
	@Test
	public void itvSendsShownValuePaddedToFourDigits() throws Exception {
		SetupITVActivity s = open(SetupITVActivity.class);
		// A tap sends directly, so sent() reads the message without clicking a dialog; the default
		// is 60.
		tap(s.findViewById(R.id.ITVSetup));
		assertEquals("*123456*ITV0060#", sent());
		seek(s, R.id.ITVseekbar, 3600);
		assertEquals("3600", ((TextView) s.findViewById(R.id.ITV_value)).getText().toString());
		tap(s.findViewById(R.id.ITVSetup));
		// 3600 fills all four digits and is sent unpadded.
		assertEquals("*123456*ITV3600#", sent());
		seek(s, R.id.ITVseekbar, 5);
		tap(s.findViewById(R.id.ITVSetup));
		assertEquals("*123456*ITV0005#", sent());
	}

	@Test
	public void voiceListenInSendsNumberAndRefusesBlankOrComma() throws Exception {
		VoiceListeneInActivity s = open(VoiceListeneInActivity.class);
		int b = R.id.VoiceListeneInBtn;
		refused(s, b, R.id.TelephoneNo, "", R.string.VoiceListeneInNoBlank);
		refused(s, b, R.id.TelephoneNo, "139,1", R.string.VoiceListeneInNoHaveComma);
		type(s, R.id.TelephoneNo, "13900000000");
		// VM followed by the number as typed.
		assertEquals("*123456*VM13900000000#", send(s, b));
	}
}
