/*
 * Lets the user switch the engine alert on or off and, after confirmation, starts SmsSenderService
 * with cmdId "31" addressed to the selected tracker's SIM number. The command text is the tracker
 * password, a comma, then "EngineAlertOn" or "EngineAlertOff" depending on the radio buttons. The
 * back button only finishes the screen.
 */
package com.seldetia.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.seldetia.BroadcastReceiver.TrackerSelectChangeReceiver;
import com.seldetia.model.SetupCancelButton;
import com.seldetia.service.SmsSenderService;

public class EngineAlertOnOffActivity extends Activity {
	RadioGroup radioGroup = null;
	RadioButton EngineAlertOn = null, EngineAlertOff = null;
	SetupCancelButton SetupBtn = null, CancelBtn = null;
	ImageView EngineAlertOnOff_back_btn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.engine_alert_on_off_view);

		radioGroup = (RadioGroup) this
				.findViewById(R.id.EngineAlertOnOffRadioGroup);
		EngineAlertOn = (RadioButton) this.findViewById(R.id.EngineAlertOn);
		EngineAlertOff = (RadioButton) this.findViewById(R.id.EngineAlertOff);
		SetupBtn = (SetupCancelButton) this
				.findViewById(R.id.EngineAlertOnOffSetUp);
		EngineAlertOnOff_back_btn = (ImageView) this
				.findViewById(R.id.EngineAlertOnOff_back_btn);
		SetupBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.down_btn);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.up_btn);
					// The confirmation dialog opens on ACTION_UP from the touch listener, with no
					// input check before it.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							EngineAlertOnOffActivity.this);
					builder.setMessage(EngineAlertOnOffActivity.this
							.getString(R.string.SmsConfirm));
					builder.setTitle(getString(R.string.Warning));
					builder.setPositiveButton(getString(R.string.ConfirmDel),
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

									// Type, receiver and password come from the static
									// selectTracker at the moment of confirmation.
									Intent intent = new Intent();
									intent.putExtra("type",
											TrackerSelectChangeReceiver.selectTracker
													.getTrackertype());
									intent.putExtra("cmdId", "31");
									intent.putExtra("receiver",
											TrackerSelectChangeReceiver.selectTracker
													.getTrackersimcard());
									// For password "123456" with the on button checked, this
									// builds "123456,EngineAlertOn", with no trailing comma.
									StringBuffer sb = new StringBuffer();
									sb.append(
											TrackerSelectChangeReceiver.selectTracker
													.getTrackerpass()).append(
											",");
									// Any state other than the on button being checked, including
									// neither button checked, sends EngineAlertOff.
									if (EngineAlertOn.isChecked()) {
										System.out.println("Secect EngineAlertOn");
										sb.append("EngineAlertOn");
									} else {
										System.out.println("Secect EngineAlertOff");
										sb.append("EngineAlertOff");
									}
									intent.putExtra("cmdContent", sb.toString());
									intent.setClass(EngineAlertOnOffActivity.this,
											SmsSenderService.class);
									EngineAlertOnOffActivity.this
											.startService(intent);
								}
							});
					builder.setNegativeButton(getString(R.string.CancelBtn),
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(R.drawable.up_btn);
				}
				return false;
			}
		});
		// Finishes with RESULT_OK and an empty intent; no command is sent from here.
		EngineAlertOnOff_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				EngineAlertOnOffActivity.this.setResult(
						android.app.Activity.RESULT_OK, intent);
				EngineAlertOnOffActivity.this.finish();
			}
		});
	}
}
