/*
 * Lets the user choose whether the selected tracker works in SMS mode or in SMS plus GPRS mode,
 * and sends that choice to it by SMS. Releasing the setup button opens a confirmation dialog. On
 * confirm, an intent with the tracker type, command id 32, the SIM number and the text
 * password,SMS or password,SMS+GPRS goes to SmsSenderService. The back image ends the activity
 * with RESULT_OK and an empty intent.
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

public class SmsGprsModeActivity extends Activity{
	
	RadioGroup radioGroup = null;
	RadioButton SmsMode = null;
	RadioButton GprsMode = null;
	SetupCancelButton SetupBtn = null, CancelBtn = null;
	ImageView SmsGprsModeSetUp = null;
    
    protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_gprs_mode_view);
		
		radioGroup = (RadioGroup)findViewById(R.id.EngineAlertOnOffRadioGroup);
		SmsMode = (RadioButton)findViewById(R.id.SmsMode);
		GprsMode = (RadioButton)findViewById(R.id.GprsMode);
		
		SetupBtn = (SetupCancelButton)findViewById(R.id.SmsGprsModeSetUp);
		// Holds the view with id SmsGprsMode_back_btn; its click handler below closes the screen.
		SmsGprsModeSetUp = (ImageView)findViewById(R.id.SmsGprsMode_back_btn);
		
		
		SetupBtn.setOnTouchListener(new View.OnTouchListener(){

			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) 
				{
					v.setBackgroundResource(R.drawable.down_btn);
					
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) 
				{ 
					v.setBackgroundResource(R.drawable.up_btn);
					
					AlertDialog.Builder builder = new AlertDialog.Builder(SmsGprsModeActivity.this);
					builder.setMessage(getString(R.string.SmsConfirm));
					builder.setTitle(getString(R.string.Warning));
					builder.setPositiveButton(getString(R.string.ConfirmDel), 
							new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int which){
									dialog.dismiss();
									Intent intent_sms = new Intent();
									
									// Tracker fields are read from the shared static selection at
									// confirm time, so whatever tracker is selected then is the
									// one addressed.
									intent_sms.putExtra("type", TrackerSelectChangeReceiver.selectTracker.getTrackertype());
									intent_sms.putExtra("cmdId", "32");
									intent_sms.putExtra("receiver", TrackerSelectChangeReceiver.selectTracker.getTrackersimcard());
									StringBuffer cmdcontent_sms = new StringBuffer();
									cmdcontent_sms.append(TrackerSelectChangeReceiver.selectTracker.getTrackerpass()).append(",");
									
									// Any state other than SMS checked, including no choice at
									// all, sends SMS+GPRS; for example password 123456 with GPRS
									// checked gives 123456,SMS+GPRS.
									if (SmsMode.isChecked()){
										System.out.println("Secect EngineAlertOn");
										cmdcontent_sms.append("SMS");
									} else {
										System.out.println("Secect EngineAlertOff");
										cmdcontent_sms.append("SMS+GPRS");
									}
									intent_sms.putExtra("cmdContent", cmdcontent_sms.toString());
							
									intent_sms.setClass(SmsGprsModeActivity.this, SmsSenderService.class);
									startService(intent_sms);
									
								}
							}
					);
					builder.setNegativeButton(getString(R.string.CancelBtn), 
							new DialogInterface.OnClickListener(){

								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
								}
						
							}
					);
					builder.create().show();
					
				}
				else if (event.getAction() == MotionEvent.ACTION_CANCEL) 
				{ 
					// A cancelled gesture restores the background without opening the dialog.
					v.setBackgroundResource(R.drawable.up_btn);	
				}
				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs.
				return false;
			}
			
		});
		
		
		SmsGprsModeSetUp.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				Intent intent = new Intent();
				SmsGprsModeActivity.this.setResult(RESULT_OK, intent);
				SmsGprsModeActivity.this.finish();
			}
        });
	}
}
