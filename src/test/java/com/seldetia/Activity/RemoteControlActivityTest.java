/*
 * Checks the remote-control tab, reached as tab 1 of a logged-in MainActivity. With one tracker
 * stored it is the selection. Each confirmed command button must then start a service that texts a
 * fixed command to that SIM, toasts SmsSendOut and records the message, while call and listen-in
 * start their own activities. With no tracker, every button must only toast NotSelectTracker,
 * opening no dialog and starting no activity or service.
 */
package com.seldetia.Activity;

import static com.seldetia.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;

import com.seldetia.service.SmsSenderService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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
public class RemoteControlActivityTest {

	/**
	 * Parallel to SMS_TEXTS: the button at each index must send the text at the same index.
	 */
	private static final int[] SMS_BUTTONS = { R.id.arm_btn, R.id.disarm_btn, R.id.systemstatusquery_btn,
			R.id.findlocation_btn, R.id.AcquireTextLocation_btn, R.id.activiatepowersaving_btn,
			R.id.closepowersavingbutton_btn, R.id.engineenable_btn, R.id.enginedisable_btn, R.id.QueryIMEI_btn,
			R.id.QueryAllParameter_btn, R.id.reboot_btn };
	/**
	 * Each text is the tracker password 123456 between asterisks, a command code and a closing #;
	 * for example, arm sends *123456*S#.
	 */
	private static final String[] SMS_TEXTS = { "*123456*S#", "*123456*C#", "*123456*X#", "*123456*P#",
			"*123456*T#", "*123456*SL*O#", "*123456*SL*C#", "*123456*K#", "*123456*STOP#", "*123456*IMEI#",
			"*123456*QP#", "*123456*Z#" };

	@Before
	public void setUp() {
		resetSelection();
	}

	private static RemoteControlActivity openRemote(MainActivity main) {
		return (RemoteControlActivity) openTab(main, 1);
	}

	/**
	 * The application's shadow, which queues the activities and services the screens start.
	 */
	private static ShadowApplication started() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	@Test
	public void armSendsItsCommandToTheSelectedTracker() throws Exception {
		storeTracker("Car", "13800000000", "123456");
		MainActivity main = startLoggedIn();
		RemoteControlActivity remote = openRemote(main);
		tap(remote.findViewById(R.id.arm_btn));
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		ShadowSmsManager.TextSmsParams sent = sendStartedSms();
		assertEquals("13800000000", sent.getDestinationAddress());
		assertEquals("*123456*S#", sent.getText());
		assertEquals(main.getString(R.string.SmsSendOut), ShadowToast.getTextOfLatestToast());
		Cursor stored = smsStore();
		stored.moveToFirst();
		assertEquals("13800000000", stored.getString(2));
		assertEquals("*123456*S#", stored.getString(3));
		// Columns 2, 3 and 4 of the stored message are address, body and type; type 2 marks it as
		// sent.
		assertEquals(2, stored.getInt(4));
		stored.close();
	}

	@Test
	public void everySmsButtonSendsItsOwnCommandAfterItsConfirmation() throws Exception {
		storeTracker("Car", "13800000000", "123456");
		MainActivity main = startLoggedIn();
		RemoteControlActivity remote = openRemote(main);
		for (int i = 0; i < SMS_BUTTONS.length; i++) {
			tap(remote.findViewById(SMS_BUTTONS[i]));
			AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
			// The first argument only labels a failure with the command text. Engine enable alone
			// shows EngineenableWarn, and every other button shows SmsConfirm.
			assertEquals(SMS_TEXTS[i], main.getString(SMS_BUTTONS[i] == R.id.engineenable_btn
					? R.string.EngineenableWarn : R.string.SmsConfirm), shadowOf(confirm).getMessage().toString());
			click(confirm, AlertDialog.BUTTON_POSITIVE);
			ShadowSmsManager.TextSmsParams sent = sendStartedSms();
			assertEquals(SMS_TEXTS[i], sent.getText());
			assertEquals("13800000000", sent.getDestinationAddress());
		}
	}

	@Test
	public void twoCommandsStartedBackToBackAreEachSent() throws Exception {
		storeTracker("Car", "13800000000", "123456");
		RemoteControlActivity remote = openRemote(startLoggedIn());
		// Both buttons are confirmed before any service runs, so two start intents wait in the
		// queue.
		for (int button : new int[] { R.id.arm_btn, R.id.disarm_btn }) {
			tap(remote.findViewById(button));
			click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		}
		// The running service gets the second start while the first one's thread may not have run.
		Robolectric.buildService(SmsSenderService.class, started().getNextStartedService()).create()
				.startCommand(0, 1).withIntent(started().getNextStartedService()).startCommand(0, 2);
		// Waits until two messages are stored, since the sends finish off the test thread.
		awaitSmsStore(2);
		List<String> sent = new ArrayList<String>();
		Cursor stored = smsStore();
		while (stored.moveToNext()) {
			sent.add(stored.getString(3));
		}
		// Sorted because the two sends may be recorded in either order.
		Collections.sort(sent);
		assertEquals(Arrays.asList("*123456*C#", "*123456*S#"), sent);
	}

	@Test
	public void callTrackerDialsItsSimAndListenInOpensItsScreen() {
		storeTracker("Car", "13800000000", "123456");
		RemoteControlActivity remote = openRemote(startLoggedIn());
		tap(remote.findViewById(R.id.calltracker_btn));
		Intent call = started().getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call goes straight to the tracker's SIM as a tel: URI with ACTION_CALL.
		assertEquals("tel:13800000000", call.getDataString());
		tap(remote.findViewById(R.id.voicelistenin_btn));
		assertEquals(VoiceListeneInActivity.class.getName(),
				started().getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutSelectedTrackerEveryButtonOnlyWarns() {
		RemoteControlActivity remote = openRemote(startLoggedIn());
		// Clears activities queued during start-up, so the final check sees only what the taps
		// started.
		started().clearNextStartedActivities();
		// The dialog count before the taps; it must be unchanged at the end.
		int dialogs = ShadowDialog.getShownDialogs().size();
		int[] others = { R.id.calltracker_btn, R.id.voicelistenin_btn };
		for (int[] ids : new int[][] { SMS_BUTTONS, others }) {
			for (int id : ids) {
				ShadowToast.reset();
				tap(remote.findViewById(id));
				assertEquals(remote.getString(R.string.NotSelectTracker), ShadowToast.getTextOfLatestToast());
			}
		}
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertNull(started().getNextStartedActivity());
		assertNull(started().getNextStartedService());
	}
}
