package com.seldetia.Activity;

import static com.seldetia.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RemoteControlActivityTest {

	@Before
	public void setUp() {
		resetSelection();
	}

	@Test
	public void armSendsItsCommandToTheSelectedTracker() throws Exception {
		storeTracker("Car", "13800000000", "123456");
		MainActivity main = startLoggedIn();
		GridView tabs = (GridView) main.findViewById(R.id.gvBottomBar);
		tabs.performItemClick(tabs.getChildAt(1), 1, 1);
		idle();
		RemoteControlActivity remote = (RemoteControlActivity) main.getLocalActivityManager().getCurrentActivity();
		tap(remote.findViewById(R.id.arm_btn));
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		ShadowSmsManager.TextSmsParams sent = sendStartedSms();
		assertEquals("13800000000", sent.getDestinationAddress());
		assertEquals("*123456*S#", sent.getText());
		assertEquals(main.getString(R.string.SmsSendOut), ShadowToast.getTextOfLatestToast());
	}
}
