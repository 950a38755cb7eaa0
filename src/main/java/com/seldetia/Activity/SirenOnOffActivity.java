/*
 * Lets the user switch the siren of the tracker currently held in TrackerSelectChangeReceiver on
 * or off by sending it an SMS command. Releasing the setup button restores its background and
 * opens a confirmation dialog. Only the positive button builds an intent carrying the tracker
 * type, command id 2, the SIM number and a text of the form password,SIRENON or password,SIRENOFF,
 * and hands it to SmsSenderService. The back image closes the screen.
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

public class SirenOnOffActivity extends Activity{
	
	RadioGroup radioGroup = null;
	RadioButton SirenOnradioButton = null;
	RadioButton SirenOffradioButton = null;
	SetupCancelButton SetupBtn = null, CancelBtn = null;
	ImageView siren_on_off_back_btn = null;
    
    protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.siren_on_off_view);
		
		radioGroup = (RadioGroup)findViewById(R.id.SirenOnOffRadioGroup);
		SirenOnradioButton = (RadioButton)findViewById(R.id.SirenOn);
		SirenOffradioButton = (RadioButton)findViewById(R.id.SirenOff);
		
		SetupBtn = (SetupCancelButton)findViewById(R.id.SetupSirenbtn);
		siren_on_off_back_btn = (ImageView)findViewById(R.id.siren_on_off_back_btn);
		
		
		// A touch listener is used rather than a click listener so the background can follow press
		// and release, and the dialog opens on ACTION_UP.
		SetupBtn.setOnTouchListener(new View.OnTouchListener(){

			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) 
				{
					v.setBackgroundResource(R.drawable.down_btn);
					
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) 
				{ 
					v.setBackgroundResource(R.drawable.up_btn);
					
					AlertDialog.Builder builder = new AlertDialog.Builder(SirenOnOffActivity.this);
					builder.setMessage(getString(R.string.SmsConfirm));
					builder.setTitle(getString(R.string.Warning));
					builder.setPositiveButton(getString(R.string.ConfirmDel), 
							new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int which){
									dialog.dismiss();
									Intent intent_sms = new Intent();
									
									// Tracker details are read from the shared static selection
									// when the user confirms, not when the screen opens, so
									// whatever tracker is selected at that moment is the one
									// addressed.
									intent_sms.putExtra("type", TrackerSelectChangeReceiver.selectTracker.getTrackertype());
									intent_sms.putExtra("cmdId", "2");
									intent_sms.putExtra("receiver", TrackerSelectChangeReceiver.selectTracker.getTrackersimcard());
									StringBuffer cmdcontent_sms = new StringBuffer();
									cmdcontent_sms.append(TrackerSelectChangeReceiver.selectTracker.getTrackerpass()).append(",");
									
									// With password 123456 and Siren On checked the text becomes
									// 123456,SIRENON; any other state, including neither button
									// checked, sends SIRENOFF.
									if (SirenOnradioButton.isChecked()){
										System.out.println("Secect SirenOn");
										cmdcontent_sms.append("SIRENON");
									} else {
										System.out.println("Secect SirenOff");
										cmdcontent_sms.append("SIRENOFF");
									}
									intent_sms.putExtra("cmdContent", cmdcontent_sms.toString());
							
									intent_sms.setClass(SirenOnOffActivity.this, SmsSenderService.class);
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
					// A cancelled gesture only restores the background and opens no dialog.
					v.setBackgroundResource(R.drawable.up_btn);	
				}
				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs after this listener.
				return false;
			}
			
		});
		
		// 返回按钮，activity 回传
		siren_on_off_back_btn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// RESULT_OK is passed back with an empty intent.
				SirenOnOffActivity.this.setResult(RESULT_OK, intent);
				SirenOnOffActivity.this.finish();
			}
        });
	}
}
