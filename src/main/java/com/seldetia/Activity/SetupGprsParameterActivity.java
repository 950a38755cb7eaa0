/*
 * Sends GPRS settings to the currently selected tracker as SMS commands. Each of three buttons
 * validates its fields, asks for confirmation, then starts SmsSenderService. The service receives
 * the tracker type, a command id ("20" IP and port, "21" APN, "22" device ID), the tracker's SIM
 * number and a comma-joined content string that begins with the tracker password. The target
 * tracker comes from the static TrackerSelectChangeReceiver.selectTracker, read at the moment of
 * confirmation. The back button closes the screen with RESULT_OK.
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

public class SetupGprsParameterActivity extends Activity {
	EditText IP;
	EditText Port;
	EditText APN;
	EditText APNUserName;
	EditText APNPassword;
	EditText DeviceID;
	ImageView backButton;
	SetupCancelButton SetupIpPort;
	SetupCancelButton SetupApn;
	SetupCancelButton SetupDeviceID;
	
	/**
	 * Sets every view field to null. The real views are bound only in onCreate, so no handler or
	 * check method may run before it.
	 */
	public SetupGprsParameterActivity() {
		IP = null;
		Port = null;
		APN = null;
		APNUserName = null;
		APNPassword = null;
		DeviceID = null;
		backButton = null;
		SetupIpPort = null;
		SetupApn = null;
		SetupDeviceID = null;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_gprs_parameter_view);

		backButton = (ImageView) findViewById(R.id.SetupGprsParameterActivity_back_btn);
		IP = (EditText) findViewById(R.id.IP);
		Port = (EditText) findViewById(R.id.Port);
		APN = (EditText) findViewById(R.id.APN);
		APNUserName = (EditText) findViewById(R.id.APNUserName);
		APNPassword = (EditText) findViewById(R.id.APNPassword);
		DeviceID = (EditText) findViewById(R.id.DeviceID);
		SetupIpPort = (SetupCancelButton) findViewById(R.id.SetupIpPort);
		SetupApn = (SetupCancelButton) findViewById(R.id.SetupApn);
		SetupDeviceID = (SetupCancelButton) findViewById(R.id.SetupDeviceID);

		// The three button handlers differ only in cmdId, the fields they read and the validation
		// method they call.
		SetupIpPort.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The background swap gives press feedback. DOWN shows the pressed image, UP
				// restores it and runs the action, and CANCEL restores it without acting.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.down_btn);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.up_btn);
					// Validation runs before the dialog. If a field holds a comma it gets an error
					// and no dialog is shown.
					if(checkInputIPPort()){
						AlertDialog.Builder builder = new AlertDialog.Builder(SetupGprsParameterActivity.this);
						builder.setMessage(getString(R.string.SmsConfirm));
						builder.setTitle(getString(R.string.Warning));
						builder.setPositiveButton(getString(R.string.ConfirmDel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// 表示发送短信确认
								Intent intent = new Intent();
								// selectTracker must be set by the time the user confirms; the
								// command is addressed to that tracker's SIM number.
								intent.putExtra("type", TrackerSelectChangeReceiver.selectTracker.getTrackertype());
								intent.putExtra("cmdId", "20");
								intent.putExtra("receiver", TrackerSelectChangeReceiver.selectTracker.getTrackersimcard());
								StringBuffer cmdContent = new StringBuffer();
								cmdContent.append(TrackerSelectChangeReceiver.selectTracker.getTrackerpass()).append(",");
								if (IP.getText().toString().equals("")) {
									cmdContent.append("null").append(",");
								} else {
									cmdContent.append(IP.getText()).append(",");
								}
								if (Port.getText().toString().equals("")) {
									cmdContent.append("null");
								} else {
									cmdContent.append(Port.getText());
								}
								
								intent.putExtra("cmdContent", cmdContent.toString());
								// The command is handed to SmsSenderService through the extras set
								// above.
								intent.setClass(SetupGprsParameterActivity.this, SmsSenderService.class);
								startService(intent);
							}
						});
						builder.setNegativeButton(getString(R.string.CancelBtn),new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
					}
					// Returning false leaves the event to the view's own touch handling.
					return false;
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(R.drawable.up_btn);
					return false;
				}
				return false;
			}
		});
		SetupApn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.down_btn);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.up_btn);
					if(checkInputIPAPN()){
						AlertDialog.Builder builder = new AlertDialog.Builder(SetupGprsParameterActivity.this);
						builder.setMessage(getString(R.string.SmsConfirm));
						builder.setTitle(getString(R.string.Warning));
						builder.setPositiveButton(getString(R.string.ConfirmDel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// 表示发送短信确认
								Intent intent = new Intent();
								intent.putExtra("type", TrackerSelectChangeReceiver.selectTracker.getTrackertype());
								// APN command carries three fields after the password. With only
								// the APN filled in as internet, the content is
								// "pass,internet,null,null".
								intent.putExtra("cmdId", "21");
								intent.putExtra("receiver", TrackerSelectChangeReceiver.selectTracker.getTrackersimcard());
								StringBuffer cmdContent = new StringBuffer();
								cmdContent.append(TrackerSelectChangeReceiver.selectTracker.getTrackerpass()).append(",");
								if (APN.getText().toString().equals("")) {
									cmdContent.append("null").append(",");
								} else {
									cmdContent.append(APN.getText()).append(",");
								}
								if (APNUserName.getText().toString().equals("")) {
									cmdContent.append("null").append(",");
								} else {
									cmdContent.append(APNUserName.getText()).append(",");
								}
								if (APNPassword.getText().toString().equals("")) {
									cmdContent.append("null");
								} else {
									cmdContent.append(APNPassword.getText());
								}
								
								intent.putExtra("cmdContent", cmdContent.toString());
								intent.setClass(SetupGprsParameterActivity.this, SmsSenderService.class);
								startService(intent);
							}
						});
						builder.setNegativeButton(getString(R.string.CancelBtn),new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
					}
					return false;
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(R.drawable.up_btn);
					return false;
				}
				return false;
			}
		});
		SetupDeviceID.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.down_btn);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.up_btn);
					if(checkInputDeviceID()){
						AlertDialog.Builder builder = new AlertDialog.Builder(
								SetupGprsParameterActivity.this);
						builder.setMessage(getString(R.string.SmsConfirm));
						builder.setTitle(getString(R.string.Warning));
						builder.setPositiveButton(
								getString(R.string.ConfirmDel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										// 表示发送短信确认
										Intent intent = new Intent();
										intent
												.putExtra(
														"type",
														TrackerSelectChangeReceiver.selectTracker
																.getTrackertype());
										// Device ID command carries a single field after the
										// password, or the word null when the field is empty.
										intent.putExtra("cmdId",
												"22");
										intent
												.putExtra(
														"receiver",
														TrackerSelectChangeReceiver.selectTracker
																.getTrackersimcard());
										StringBuffer cmdContent = new StringBuffer();
										cmdContent
												.append(
														TrackerSelectChangeReceiver.selectTracker
																.getTrackerpass())
												.append(",");
										if (DeviceID
												.getText().toString()
												.equals("")) {
											cmdContent.append("null");
										} else {
											cmdContent
													.append(DeviceID
															.getText());
										}

										intent.putExtra("cmdContent",
												cmdContent.toString());
										intent.setClass(
												SetupGprsParameterActivity.this,
												SmsSenderService.class);
										startService(intent);
									}
								});
						builder.setNegativeButton(
								getString(R.string.CancelBtn),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					}
					return false;
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(R.drawable.up_btn);
					return false;
				}
				return false;
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Reports RESULT_OK with an empty intent, whether or not any command was sent.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
		
	/**
	 * Rejects commas because cmdContent uses them as separators, and a comma inside a field would
	 * shift every value after it. Only the first offending field gets an error, and empty fields
	 * pass.
	 */
	public boolean checkInputIPPort(){
		boolean returnValue = false;
		if (IP.getText().toString().indexOf(",") >= 0) {
			IP.setError(getString(R.string.IPHaveComma));
		} else if (Port.getText().toString().indexOf(",") >= 0) {
			Port.setError(getString(R.string.PortHaveComma));
		} else{
			returnValue =  true;
		}
		return returnValue;
	}

	/**
	 * Same comma rule for the three APN fields, checked in the order APN, user name, password; the
	 * first failure stops the checks.
	 */
	public boolean checkInputIPAPN(){
		boolean returnValue = false;
		if (APN.getText().toString().indexOf(",") >= 0) {
			APN.setError(getString(R.string.APNHaveComma));
		} else if (APNUserName.getText().toString().indexOf(",") >= 0) {
			APNUserName.setError(getString(R.string.APNUserNameHaveComma));
		} else if (APNPassword.getText().toString().indexOf(",") >= 0) {
			APNPassword.setError(getString(R.string.APNPasswordHaveComma));
		} else{
			returnValue =  true;
		}
		return returnValue;
	}
	
	/**
	 * Same comma rule for the device ID. An empty ID passes and is later sent as null.
	 */
	public boolean checkInputDeviceID(){
		boolean returnValue = false;
		
		 if (DeviceID.getText().toString().indexOf(",") >= 0) {
			 DeviceID.setError(getString(R.string.DeviceIDHaveComma));
		} else{
			returnValue =  true;
		}
		return returnValue;
	}
}
