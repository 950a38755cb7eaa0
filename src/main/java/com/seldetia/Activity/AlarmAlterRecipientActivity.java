/*
 * Collects up to three alarm recipient entries and, after a confirmation dialog, passes a command
 * to SmsSenderService addressed to the SIM number of TrackerSelectChangeReceiver.selectTracker. On
 * release, the setup button's touch listener validates with checkInput, builds comma-separated
 * command text and starts the service with type, cmdId "3", receiver and cmdContent extras. The
 * back button finishes with RESULT_OK.
 */
package com.seldetia.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.seldetia.BroadcastReceiver.TrackerSelectChangeReceiver;
import com.seldetia.model.SetupCancelButton;
import com.seldetia.service.SmsSenderService;

public class AlarmAlterRecipientActivity extends Activity {
	EditText editText1 = null, editText2 = null, editText3 = null;
	ImageView backButton = null;
	SetupCancelButton SetupBtn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_alter_recipient_view);
		// 初始化控件
		backButton = (ImageView) this
				.findViewById(R.id.AlarmAlterRecipientActivity_back_btn);
		editText1 = (EditText) this.findViewById(R.id.UserAEditText);
		editText2 = (EditText) this.findViewById(R.id.UserBEditText);
		editText3 = (EditText) this.findViewById(R.id.UserCEditText);
		SetupBtn = (SetupCancelButton) this
				.findViewById(R.id.SetupAlarmAlterRecipient);
		// 设置回调
		SetupBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					view.setBackgroundResource(R.drawable.down_btn);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					view.setBackgroundResource(R.drawable.up_btn);
					// The dialog is built on ACTION_UP inside the touch listener rather than in a
					// click listener; returning false below leaves the event unconsumed.
					if (checkInput()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								AlarmAlterRecipientActivity.this);
						builder.setMessage(AlarmAlterRecipientActivity.this
								.getString(R.string.SmsConfirm));
						builder.setTitle(getString(R.string.Warning));
						builder.setPositiveButton(getString(R.string.ConfirmDel),
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										// Type, receiver and password are read from the static
										// selected tracker when the user confirms, not when the
										// screen opened.
										Intent intent = new Intent();
										intent.putExtra("type",
												TrackerSelectChangeReceiver.selectTracker
														.getTrackertype());
										intent.putExtra("cmdId", "3");
										intent.putExtra("receiver",
												TrackerSelectChangeReceiver.selectTracker
														.getTrackersimcard());
										// The command text is the tracker password followed by the
										// three entries, each ending in a comma, with an empty
										// entry sent as the word "null". For example, password
										// "123456" with entries "555", empty and "777" gives
										// "123456,555,null,777,".
										StringBuffer sb = new StringBuffer();
										sb.append(
												TrackerSelectChangeReceiver.selectTracker
														.getTrackerpass())
												.append(",");
										if (editText1.getText().toString()
												.equals("")) {
											sb.append("null").append(",");
										} else {
											sb.append(editText1.getText())
													.append(",");
										}
										if (editText2.getText().toString()
												.equals("")) {
											sb.append("null").append(",");
										} else {
											sb.append(editText2.getText())
													.append(",");
										}
										if (editText3.getText().toString()
												.equals("")) {
											sb.append("null").append(",");
										} else {
											sb.append(editText3.getText())
													.append(",");
										}
										intent.putExtra("cmdContent",
												sb.toString());
										intent.setClass(AlarmAlterRecipientActivity.this,
												SmsSenderService.class);
										AlarmAlterRecipientActivity.this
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
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					view.setBackgroundResource(R.drawable.up_btn);
				}
				return false;
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				AlarmAlterRecipientActivity.this.setResult(
						android.app.Activity.RESULT_OK, intent);
				AlarmAlterRecipientActivity.this.finish();
			}
		});
	}

	/**
	 * Rejects a comma in any entry because commas separate the fields of the command text; it
	 * stops at the first offending field. Empty entries pass and are later sent as "null".
	 */
	public boolean checkInput() {
		boolean valid = false;
		if (editText1.getText().toString().indexOf(",") >= 0) {
			editText1.setError(getString(R.string.UserAHaveComma));
		} else if (editText2.getText().toString().indexOf(",") >= 0) {
			editText2.setError(getString(R.string.UserBHaveComma));
		} else if (editText3.getText().toString().indexOf(",") >= 0) {
			editText3.setError(getString(R.string.UserCHaveComma));
		} else {
			valid = true;
		}
		return valid;
	}

}
