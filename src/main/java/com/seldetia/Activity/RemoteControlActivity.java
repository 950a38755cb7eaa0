/*
 * Shows a panel of tracker command buttons and turns each button press into an outgoing command
 * for the currently selected tracker. Every button gets its own touch listener. It swaps the
 * button background between pressed and released drawables, and on release calls
 * TrackerSelectOrNot to check the static selection held in TrackerSelectChangeReceiver. Most
 * buttons then ask for confirmation in an AlertDialog. On confirm they start SmsSenderService with
 * an intent carrying the tracker type, a numeric command id, the tracker SIM number and a content
 * string of the tracker password plus a comma. The call button instead dials the tracker SIM
 * directly, and the voice listen-in button opens VoiceListeneInActivity.
 */
package com.seldetia.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.seldetia.BroadcastReceiver.TrackerSelectChangeReceiver;
import com.seldetia.model.AcquireTextLocationButton;
import com.seldetia.model.ActiviatePowerSavingButton;
import com.seldetia.model.ArmButton;
import com.seldetia.model.CallTrackerButton;
import com.seldetia.model.ClosePowerSavingButton;
import com.seldetia.model.DisArmButton;
import com.seldetia.model.EngineDisableButton;
import com.seldetia.model.EngineEnableButton;
import com.seldetia.model.FindLocationButton;
import com.seldetia.model.QueryAllParameterButton;
import com.seldetia.model.QueryIMEIButton;
import com.seldetia.model.RebootButton;
import com.seldetia.model.SystemQueryStatusButton;
import com.seldetia.model.VoiceListenInButton;
import com.seldetia.service.SmsSenderService;

/**
 * Each view field stays null until onCreate looks it up. The listeners are attached in onCreate
 * too, so no command can be sent before the layout exists.
 */
public class RemoteControlActivity extends Activity {
	ImageButton imageButton1 = null;
	/**
	 * The button fields are typed as the custom button classes, and onCreate casts findViewById
	 * results to them. The remote_control_view layout must declare each id with a matching class,
	 * or the cast throws ClassCastException at startup.
	 */
	ArmButton arm_btn = null;
	DisArmButton disarm_btn = null;
	SystemQueryStatusButton systemstatusquery_btn = null;
	FindLocationButton findlocation_btn = null;

	ActiviatePowerSavingButton activiatepowersaving_btn = null;
	ClosePowerSavingButton closepowersavingbutton_btn = null;
	EngineEnableButton engineenable_btn = null;
	EngineDisableButton enginedisable_btn = null;
	CallTrackerButton calltracker_btn = null;
	VoiceListenInButton voicelistenin_btn = null;
	QueryIMEIButton QueryIMEI_btn = null;
	RebootButton reboot_btn = null;
	QueryAllParameterButton QueryAllParameter_btn = null;
	AcquireTextLocationButton AcquireTextLocation_btn = null;
	TextView  textView1 = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be inflated before any findViewById call below. Without it every
		// lookup returns null, and the first setOnTouchListener call throws a
		// NullPointerException.
		setContentView(R.layout.remote_control_view);
		arm_btn = (ArmButton) findViewById(R.id.arm_btn);
		disarm_btn = (DisArmButton) findViewById(R.id.disarm_btn);
		systemstatusquery_btn = (SystemQueryStatusButton) findViewById(R.id.systemstatusquery_btn);
		findlocation_btn = (FindLocationButton) findViewById(R.id.findlocation_btn);
		activiatepowersaving_btn = (ActiviatePowerSavingButton) findViewById(R.id.activiatepowersaving_btn);
		closepowersavingbutton_btn = (ClosePowerSavingButton) findViewById(R.id.closepowersavingbutton_btn);
		engineenable_btn = (EngineEnableButton) findViewById(R.id.engineenable_btn);
		enginedisable_btn = (EngineDisableButton) findViewById(R.id.enginedisable_btn);
		voicelistenin_btn = (VoiceListenInButton) findViewById(R.id.voicelistenin_btn);
		calltracker_btn = (CallTrackerButton) findViewById(R.id.calltracker_btn);
		QueryIMEI_btn = (QueryIMEIButton) findViewById(R.id.QueryIMEI_btn);
		QueryAllParameter_btn = (QueryAllParameterButton) findViewById(R.id.QueryAllParameter_btn);
		reboot_btn = (RebootButton) findViewById(R.id.reboot_btn);
		AcquireTextLocation_btn = (AcquireTextLocationButton) findViewById(R.id.AcquireTextLocation_btn);
		// Arm button, command id "10". This listener is the template for every SMS button below:
		// the pressed drawable on DOWN, then on UP the released drawable, the selection check, a
		// confirmation dialog, and on confirm an intent to SmsSenderService. Only the cmdId
		// string, and for the engine-enable button the dialog message, differ between the copies.
		arm_btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// getAction is compared directly rather than masked, so the branches match
				// single-pointer events. Any other action, such as MOVE, falls through and only
				// returns false.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Gives visual feedback for the press; the UP or CANCEL branch must restore
					// up_btn or the button stays drawn as pressed.
					v.setBackgroundResource(R.drawable.down_btn);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.up_btn);
					// The background is restored before the check, so the button looks released
					// even when no tracker is selected and only the warning toast appears.
					if (TrackerSelectOrNot()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								RemoteControlActivity.this);
						// The message, title and button labels come from string resources. The
						// positive button's resource name is ConfirmDel, though here it confirms
						// sending an SMS rather than a deletion.
						builder.setMessage(getString(R.string.SmsConfirm));
						builder.setTitle(getString(R.string.Warning));
						builder.setPositiveButton(
								getString(R.string.ConfirmDel),
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The dialog is dismissed before the intent is built, so
										// it closes even if building the intent or starting the
										// service throws.
										dialog.dismiss();
										Intent smsintent = new Intent();
										// The tracker fields are read from the static
										// selectTracker when the user confirms, not when the
										// button was pressed. If the selection changes while the
										// dialog is open, the command goes to the newly selected
										// tracker.
										smsintent
												.putExtra(
														"type",
														TrackerSelectChangeReceiver.selectTracker
																.getTrackertype());
										// The command id is passed as a String, not an int.
										// SmsSenderService receives "10" exactly as written here
										// and decides what to send from it.
										smsintent.putExtra("cmdId", "10");
										// The receiver extra is the tracker's SIM number, which
										// becomes the destination the service sends to.
										smsintent
												.putExtra(
														"receiver",
														TrackerSelectChangeReceiver.selectTracker
																.getTrackersimcard());
										// The content is the tracker password followed by a comma.
										// For example, a password of 1234 gives "1234,". The
										// buttons in this activity add nothing after the comma.
										StringBuffer sb = new StringBuffer();
										sb.append(
												TrackerSelectChangeReceiver.selectTracker
														.getTrackerpass())
												.append(",");
										smsintent
												.putExtra("cmdContent", sb
														.toString());
										// The explicit class makes the intent target
										// SmsSenderService directly. Each confirm calls
										// startService again, so two confirmations deliver two
										// separate intents to the service.
										smsintent.setClass(
												RemoteControlActivity.this,
												SmsSenderService.class);
										startService(smsintent);
									}
								});
						// Cancel only closes the dialog, so no intent is built and no service is
						// started.
						builder.setNegativeButton(
								getString(R.string.CancelBtn),
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						// A new dialog is built for each qualifying UP event and is attached to
						// this activity's window.
						AlertDialog dialog = builder.create();
						dialog.show();
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

					// CANCEL arrives when the gesture is taken away from the button, for example
					// by a scrolling parent. Resetting the drawable here keeps the button from
					// staying visually pressed.
					v.setBackgroundResource(R.drawable.up_btn);
				}
				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs. The listener gets the later UP only if the view handled the DOWN and
				// kept the gesture.
				return false;
			}
		});

		// Disarm button. It follows the same flow as arm, but its confirmed intent carries command
		// id "11".
		disarm_btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.down_btn);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.up_btn);
					if (TrackerSelectOrNot()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								RemoteControlActivity.this);
						builder.setMessage(getString(R.string.SmsConfirm));
						builder.setTitle(getString(R.string.Warning));
						builder.setPositiveButton(
								getString(R.string.ConfirmDel),
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										Intent smsintent = new Intent();
										smsintent
												.putExtra(
														"type",
														TrackerSelectChangeReceiver.selectTracker
																.getTrackertype());
										// This string is the only value that sets this button's
										// command apart from arm's "10".
										smsintent.putExtra("cmdId", "11");
										smsintent
												.putExtra(
														"receiver",
														TrackerSelectChangeReceiver.selectTracker
																.getTrackersimcard());
										StringBuffer sb = new StringBuffer();
										sb.append(
												TrackerSelectChangeReceiver.selectTracker
														.getTrackerpass())
												.append(",");
										smsintent
												.putExtra("cmdContent", sb
														.toString());
										smsintent.setClass(
												RemoteControlActivity.this,
												SmsSenderService.class);
										startService(smsintent);
									}
								});
						builder.setNegativeButton(
								getString(R.string.CancelBtn),
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						AlertDialog dialog = builder.create();
						dialog.show();
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

					v.setBackgroundResource(R.drawable.up_btn);
				}

				return false;
			}
		});

		// Status query button, which sends command id "9". Besides CANCEL, it also restores the
		// released drawable on ACTION_OUTSIDE.
		systemstatusquery_btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.down_btn);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.up_btn);
					if (TrackerSelectOrNot()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								RemoteControlActivity.this);
						builder.setMessage(getString(R.string.SmsConfirm));
						builder.setTitle(getString(R.string.Warning));
						builder.setPositiveButton(
								getString(R.string.ConfirmDel),
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										Intent smsintent = new Intent();
										smsintent
												.putExtra(
														"type",
														TrackerSelectChangeReceiver.selectTracker
																.getTrackertype());
										// Single-digit command id. It is still passed as a string
										// like the others, so the service sees "9", not "09".
										smsintent.putExtra("cmdId", "9");
										smsintent
												.putExtra(
														"receiver",
														TrackerSelectChangeReceiver.selectTracker
																.getTrackersimcard());
										StringBuffer sb = new StringBuffer();
										sb.append(
												TrackerSelectChangeReceiver.selectTracker
														.getTrackerpass())
												.append(",");
										smsintent
												.putExtra("cmdContent", sb
														.toString());
										smsintent.setClass(
												RemoteControlActivity.this,
												SmsSenderService.class);
										startService(smsintent);
									}
								});
						builder.setNegativeButton(
								getString(R.string.CancelBtn),
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						AlertDialog dialog = builder.create();
						dialog.show();
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(R.drawable.up_btn);
				}
				else if(event.getAction()==MotionEvent.ACTION_OUTSIDE){
					v.setBackgroundResource(R.drawable.up_btn);
				}
				return false;
			}
		});

		// Find-location button, which sends command id "12" through the same confirm-then-send
		// flow.
		findlocation_btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.down_btn);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.up_btn);
					if (TrackerSelectOrNot()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								RemoteControlActivity.this);
						builder.setMessage(getString(R.string.SmsConfirm));
						builder.setTitle(getString(R.string.Warning));
						builder.setPositiveButton(
								getString(R.string.ConfirmDel),
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										Intent smsintent = new Intent();
										smsintent
												.putExtra(
														"type",
														TrackerSelectChangeReceiver.selectTracker
																.getTrackertype());
										// Command id for this button; the content is still only
										// the password and a comma.
										smsintent.putExtra("cmdId", "12");
										smsintent
												.putExtra(
														"receiver",
														TrackerSelectChangeReceiver.selectTracker
																.getTrackersimcard());
										StringBuffer sb = new StringBuffer();
										sb.append(
												TrackerSelectChangeReceiver.selectTracker
														.getTrackerpass())
												.append(",");
										smsintent
												.putExtra("cmdContent", sb
														.toString());
										smsintent.setClass(
												RemoteControlActivity.this,
												SmsSenderService.class);
										startService(smsintent);
									}
								});
						builder.setNegativeButton(
								getString(R.string.CancelBtn),
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						AlertDialog dialog = builder.create();
						dialog.show();
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(R.drawable.up_btn);
				}

				return false;
			}
		});
		// Text-location button. It sends command id "30", the highest id in this activity, through
		// the same confirmation dialog.
		AcquireTextLocation_btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.down_btn);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.up_btn);
					if (TrackerSelectOrNot()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								RemoteControlActivity.this);
						builder.setMessage(getString(R.string.SmsConfirm));
						builder.setTitle(getString(R.string.Warning));
						builder.setPositiveButton(
								getString(R.string.ConfirmDel),
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										Intent smsintent = new Intent();
										smsintent
												.putExtra(
														"type",
														TrackerSelectChangeReceiver.selectTracker
																.getTrackertype());
										// Passed unchanged to SmsSenderService alongside the same
										// type, receiver and content extras as every other SMS
										// button.
										smsintent.putExtra("cmdId", "30");
										smsintent
												.putExtra(
														"receiver",
														TrackerSelectChangeReceiver.selectTracker
																.getTrackersimcard());
										StringBuffer sb = new StringBuffer();
										sb.append(
												TrackerSelectChangeReceiver.selectTracker
														.getTrackerpass())
												.append(",");
										smsintent
												.putExtra("cmdContent", sb
														.toString());
										smsintent.setClass(
												RemoteControlActivity.this,
												SmsSenderService.class);
										startService(smsintent);
									}
								});
						builder.setNegativeButton(
								getString(R.string.CancelBtn),
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						AlertDialog dialog = builder.create();
						dialog.show();
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(R.drawable.up_btn);
				}
				return false;
			}
		});

		// Button that sends command id "13" after confirmation. The flow and extras match the arm
		// button.
		activiatepowersaving_btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.down_btn);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.up_btn);
					if (TrackerSelectOrNot()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								RemoteControlActivity.this);
						builder.setMessage(getString(R.string.SmsConfirm));
						builder.setTitle(getString(R.string.Warning));
						builder.setPositiveButton(
								getString(R.string.ConfirmDel),
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										Intent smsintent = new Intent();
										smsintent
												.putExtra(
														"type",
														TrackerSelectChangeReceiver.selectTracker
																.getTrackertype());
										// Command id for this button.
										smsintent.putExtra("cmdId", "13");
										smsintent
												.putExtra(
														"receiver",
														TrackerSelectChangeReceiver.selectTracker
																.getTrackersimcard());
										StringBuffer sb = new StringBuffer();
										sb.append(
												TrackerSelectChangeReceiver.selectTracker
														.getTrackerpass())
												.append(",");
										smsintent
												.putExtra("cmdContent", sb
														.toString());
										smsintent.setClass(
												RemoteControlActivity.this,
												SmsSenderService.class);
										startService(smsintent);
									}
								});
						builder.setNegativeButton(
								getString(R.string.CancelBtn),
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						AlertDialog dialog = builder.create();
						dialog.show();
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(R.drawable.up_btn);
				}
				return false;
			}
		});

		// Button that sends command id "14" after confirmation, mirroring the "13" button next to
		// it.
		closepowersavingbutton_btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.down_btn);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.up_btn);
					if (TrackerSelectOrNot()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								RemoteControlActivity.this);
						builder.setMessage(getString(R.string.SmsConfirm));
						builder.setTitle(getString(R.string.Warning));
						builder.setPositiveButton(
								getString(R.string.ConfirmDel),
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										Intent smsintent = new Intent();
										smsintent
												.putExtra(
														"type",
														TrackerSelectChangeReceiver.selectTracker
																.getTrackertype());
										// Command id for this button.
										smsintent.putExtra("cmdId", "14");
										smsintent
												.putExtra(
														"receiver",
														TrackerSelectChangeReceiver.selectTracker
																.getTrackersimcard());
										StringBuffer sb = new StringBuffer();
										sb.append(
												TrackerSelectChangeReceiver.selectTracker
														.getTrackerpass())
												.append(",");
										smsintent
												.putExtra("cmdContent", sb
														.toString());
										smsintent.setClass(
												RemoteControlActivity.this,
												SmsSenderService.class);
										startService(smsintent);
									}
								});
						builder.setNegativeButton(
								getString(R.string.CancelBtn),
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						AlertDialog dialog = builder.create();
						dialog.show();
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(R.drawable.up_btn);
				}
				return false;
			}
		});

		// Engine-enable button, command id "15". It is the only SMS button whose dialog shows
		// EngineenableWarn instead of the generic SmsConfirm text.
		engineenable_btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.down_btn);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.up_btn);
					if (TrackerSelectOrNot()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								RemoteControlActivity.this);
						// A dedicated warning resource, so this text can be changed without
						// affecting the other buttons' dialogs.
						builder.setMessage(getString(R.string.EngineenableWarn));
						builder.setTitle(getString(R.string.Warning));
						builder.setPositiveButton(
								getString(R.string.ConfirmDel),
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										Intent smsintent = new Intent();
										smsintent
												.putExtra(
														"type",
														TrackerSelectChangeReceiver.selectTracker
																.getTrackertype());
										// Command id for this button.
										smsintent.putExtra("cmdId", "15");
										smsintent
												.putExtra(
														"receiver",
														TrackerSelectChangeReceiver.selectTracker
																.getTrackersimcard());
										StringBuffer sb = new StringBuffer();
										sb.append(
												TrackerSelectChangeReceiver.selectTracker
														.getTrackerpass())
												.append(",");
										smsintent
												.putExtra("cmdContent", sb
														.toString());
										smsintent.setClass(
												RemoteControlActivity.this,
												SmsSenderService.class);
										startService(smsintent);
									}
								});
						builder.setNegativeButton(
								getString(R.string.CancelBtn),
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						AlertDialog dialog = builder.create();
						dialog.show();
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

					v.setBackgroundResource(R.drawable.up_btn);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

					v.setBackgroundResource(R.drawable.up_btn);
				}

				return false;
			}
		});

		// Engine-disable button, command id "16". Unlike engine enable, it uses the generic
		// SmsConfirm message.
		enginedisable_btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.down_btn);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.up_btn);
					if (TrackerSelectOrNot()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								RemoteControlActivity.this);
						builder.setMessage(getString(R.string.SmsConfirm));
						builder.setTitle(getString(R.string.Warning));
						builder.setPositiveButton(
								getString(R.string.ConfirmDel),
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										Intent smsintent = new Intent();
										smsintent
												.putExtra(
														"type",
														TrackerSelectChangeReceiver.selectTracker
																.getTrackertype());
										// Command id for this button.
										smsintent.putExtra("cmdId", "16");
										smsintent
												.putExtra(
														"receiver",
														TrackerSelectChangeReceiver.selectTracker
																.getTrackersimcard());
										StringBuffer sb = new StringBuffer();
										sb.append(
												TrackerSelectChangeReceiver.selectTracker
														.getTrackerpass())
												.append(",");
										smsintent
												.putExtra("cmdContent", sb
														.toString());
										smsintent.setClass(
												RemoteControlActivity.this,
												SmsSenderService.class);
										startService(smsintent);
									}
								});
						builder.setNegativeButton(
								getString(R.string.CancelBtn),
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						AlertDialog dialog = builder.create();
						dialog.show();
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(R.drawable.up_btn);
				}
				return false;
			}
		});
		// Call button. It sends no SMS and shows no confirmation dialog; after the selection check
		// it places a phone call to the tracker SIM.
		calltracker_btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.down_btn);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.up_btn);
					if (TrackerSelectOrNot()) {
						// The URI is "tel:" followed by the stored SIM number. ACTION_CALL starts
						// the call without the dialer's confirmation and needs the CALL_PHONE
						// permission, so without that grant startActivity throws
						// SecurityException.
						Intent callintent = new Intent(
								android.content.Intent.ACTION_CALL, Uri
										.parse("tel:"
												+ TrackerSelectChangeReceiver.selectTracker
														.getTrackersimcard()));
						startActivity(callintent);
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(R.drawable.up_btn);
				}
				return false;
			}
		});

		// Voice listen-in button. After the selection check, it opens VoiceListeneInActivity
		// instead of sending an SMS from here.
		voicelistenin_btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.down_btn);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.up_btn);
					if (TrackerSelectOrNot()) {
						// No extras are attached, so nothing about the selected tracker reaches
						// VoiceListeneInActivity through this intent.
						Intent intent = new Intent();
						intent.setClass(RemoteControlActivity.this,
								VoiceListeneInActivity.class);
						startActivity(intent);
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(R.drawable.up_btn);
				}
				return false;
			}
		});

		// IMEI query button, which sends command id "23". Like the status query button, it also
		// resets its drawable on ACTION_OUTSIDE.
		QueryIMEI_btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.down_btn);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.up_btn);
					if (TrackerSelectOrNot()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								RemoteControlActivity.this);
						builder.setMessage(getString(R.string.SmsConfirm));
						builder.setTitle(getString(R.string.Warning));
						builder.setPositiveButton(
								getString(R.string.ConfirmDel),
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										Intent smsintent = new Intent();
										smsintent
												.putExtra(
														"type",
														TrackerSelectChangeReceiver.selectTracker
																.getTrackertype());
										// Command id for this button.
										smsintent.putExtra("cmdId", "23");
										smsintent
												.putExtra(
														"receiver",
														TrackerSelectChangeReceiver.selectTracker
																.getTrackersimcard());
										StringBuffer sb = new StringBuffer();
										sb.append(
												TrackerSelectChangeReceiver.selectTracker
														.getTrackerpass())
												.append(",");
										smsintent
												.putExtra("cmdContent", sb
														.toString());
										smsintent.setClass(
												RemoteControlActivity.this,
												SmsSenderService.class);
										startService(smsintent);
									}
								});
						builder.setNegativeButton(
								getString(R.string.CancelBtn),
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						AlertDialog dialog = builder.create();
						dialog.show();
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(R.drawable.up_btn);
				}else if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
					v.setBackgroundResource(R.drawable.up_btn);
				}
				return false;
			}
		});

		// All-parameter query button, which sends command id "29" after confirmation.
		QueryAllParameter_btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.down_btn);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.up_btn);
					if (TrackerSelectOrNot()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								RemoteControlActivity.this);
						builder.setMessage(getString(R.string.SmsConfirm));
						builder.setTitle(getString(R.string.Warning));
						builder.setPositiveButton(
								getString(R.string.ConfirmDel),
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										Intent smsintent = new Intent();
										smsintent
												.putExtra(
														"type",
														TrackerSelectChangeReceiver.selectTracker
																.getTrackertype());
										// Command id for this button.
										smsintent.putExtra("cmdId", "29");
										smsintent
												.putExtra(
														"receiver",
														TrackerSelectChangeReceiver.selectTracker
																.getTrackersimcard());
										StringBuffer sb = new StringBuffer();
										sb.append(
												TrackerSelectChangeReceiver.selectTracker
														.getTrackerpass())
												.append(",");
										smsintent
												.putExtra("cmdContent", sb
														.toString());
										smsintent.setClass(
												RemoteControlActivity.this,
												SmsSenderService.class);
										startService(smsintent);
									}
								});
						builder.setNegativeButton(
								getString(R.string.CancelBtn),
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						AlertDialog dialog = builder.create();
						dialog.show();

					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(R.drawable.up_btn);
				}
				return false;
			}
		});

		// Reboot button. It sends command id "18" after the same generic confirmation used by the
		// query buttons.
		reboot_btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.down_btn);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.up_btn);
					if (TrackerSelectOrNot()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								RemoteControlActivity.this);
						builder.setMessage(getString(R.string.SmsConfirm));
						builder.setTitle(getString(R.string.Warning));
						builder.setPositiveButton(
								getString(R.string.ConfirmDel),
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										Intent smsintent = new Intent();
										smsintent
												.putExtra(
														"type",
														TrackerSelectChangeReceiver.selectTracker
																.getTrackertype());
										// Command id for this button.
										smsintent.putExtra("cmdId", "18");
										smsintent
												.putExtra(
														"receiver",
														TrackerSelectChangeReceiver.selectTracker
																.getTrackersimcard());
										StringBuffer sb = new StringBuffer();
										sb.append(
												TrackerSelectChangeReceiver.selectTracker
														.getTrackerpass())
												.append(",");
										smsintent
												.putExtra("cmdContent", sb
														.toString());
										smsintent.setClass(
												RemoteControlActivity.this,
												SmsSenderService.class);
										startService(smsintent);
									}
								});
						builder.setNegativeButton(
								getString(R.string.CancelBtn),
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						AlertDialog dialog = builder.create();
						dialog.show();
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(R.drawable.up_btn);
				}
				return false;
			}
		});
	}

	/**
	 * 判断是否有跟踪器选中
	 */
	public boolean TrackerSelectOrNot() {
		// Reports a tracker as selected only if all five selectTracker fields are non-null and
		// currentID is not -1. The || chain stops at the first null field, so a single missing
		// value makes the check fail.
		if ((TrackerSelectChangeReceiver.selectTracker.getTrackerid() == null)
				|| (TrackerSelectChangeReceiver.selectTracker.getTrackerename() == null)
				|| (TrackerSelectChangeReceiver.selectTracker.getTrackersimcard() == null)
				|| (TrackerSelectChangeReceiver.selectTracker.getTrackerpass() == null)
				|| (TrackerSelectChangeReceiver.selectTracker.getTrackertype() == null)
				|| (-1 == TrackerSelectChangeReceiver.currentID)) {

			// The toast uses the application context, so it does not depend on this activity's
			// window. It is centred with zero offsets so it appears mid-screen above the button
			// panel.
			Toast toast = Toast.makeText(getApplicationContext(),
					R.string.NotSelectTracker, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			// A false result makes every caller skip its dialog, call or activity launch. Only the
			// toast is shown.
			return false;
		}
		// A true result lets the caller use selectTracker's SIM number, password and type, which
		// this check has just found non-null.
		return true;
	}
}
