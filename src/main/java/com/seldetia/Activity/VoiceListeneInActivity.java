/*
 * Screen that sends a voice listen-in command by SMS to the tracker selected in the vehicle list,
 * read from TrackerSelectChangeReceiver.selectTracker. Releasing the button validates the entered
 * phone number, asks for confirmation, and then starts SmsSenderService with the tracker's type,
 * its SIM number as receiver, command id "17", and a content of "password,number".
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

public class VoiceListeneInActivity extends Activity {
	EditText editText1 = null;
	ImageView backButton = null;
	SetupCancelButton SetupBtn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_listen_in_view);
		backButton = (ImageView) this
				.findViewById(R.id.VoiceListeneInActivity_back_btn);
		editText1 = (EditText) findViewById(R.id.TelephoneNo);
		SetupBtn = (SetupCancelButton) findViewById(R.id.VoiceListeneInBtn);
		SetupBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				// Swaps the button background on press and release. ACTION_CANCEL restores the
				// released look too, so a cancelled gesture does not leave the button looking
				// pressed.
				if (m.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.down_btn);
				} else if (m.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.up_btn);
					// Validation and the dialog happen only on release, not on press.
					if (checkInputInfo()) {
						// 输入合格则确认后发送监听命令
						AlertDialog.Builder builder = new AlertDialog.Builder(
								VoiceListeneInActivity.this);
						builder.setMessage(getString(R.string.SmsConfirm));
						builder.setTitle(getString(R.string.Warning));
						builder.setPositiveButton(
								getString(R.string.ConfirmDel),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
										Intent intent = new Intent();
										intent.putExtra("type",
												TrackerSelectChangeReceiver.selectTracker
														.getTrackertype());
										// cmdid
										intent.putExtra("cmdId", "17");
										// receiver
										intent.putExtra(
												"receiver",
												TrackerSelectChangeReceiver.selectTracker
														.getTrackersimcard());

										// The content is the tracker password, a comma, then the
										// typed number. For example, password "123456" and number
										// "555123" give "123456,555123". checkInputInfo rejects
										// commas in the number because the comma is the separator.
										StringBuffer cmdContent = new StringBuffer();
										cmdContent
												.append(TrackerSelectChangeReceiver.selectTracker
														.getTrackerpass())
												.append(",");
										cmdContent.append(editText1.getText());
										intent.putExtra("cmdContent",
												cmdContent.toString());
										intent.setClass(
												VoiceListeneInActivity.this,
												SmsSenderService.class);
										startService(intent);

									}
								});
						builder.setNegativeButton(
								getString(R.string.CancelBtn),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					}
				} else if (m.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(R.drawable.up_btn);
				}
				// Returning false leaves the touch unconsumed, so the view's default handling
				// still runs.
				return false;
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent result = new Intent();
				VoiceListeneInActivity.this.setResult(RESULT_OK,
						result);
				VoiceListeneInActivity.this.finish();
			}
		});
	}

	/***************** 判断监听号码是否合格的方法 **********************************/
	public boolean checkInputInfo() {
		boolean valid = false;
		// Only an empty field is rejected here. Whitespace-only input passes this check.
		if ("".equals(editText1.getText().toString())) {
			editText1.requestFocus();
			editText1.setError(getString(R.string.VoiceListeneInNoBlank));
		} else if (!(editText1.getText().toString().indexOf(",") < 0)) {
			editText1.setError(getString(R.string.VoiceListeneInNoHaveComma));
		} else {
			valid = true;
		}
		return valid;
	}

}
