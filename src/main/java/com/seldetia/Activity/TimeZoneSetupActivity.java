/*
 * Collects a time zone offset as a sign, hours and minutes and sends it to the selected tracker as
 * an SMS command. The sign comes from a spinner limited to + and -, and the hours and minutes come
 * from two text fields. On release of the setup button, checkInputInfo validates both fields, and
 * a confirmation dialog appears only if it passes. Confirming builds the text password,sign,HH,MM
 * with command id 6 and starts SmsSenderService. The back image ends the activity with RESULT_OK.
 */
package com.seldetia.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.seldetia.BroadcastReceiver.TrackerSelectChangeReceiver;
import com.seldetia.model.SetupCancelButton;
import com.seldetia.service.SmsSenderService;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeZoneSetupActivity extends Activity{
	
	 EditText time_zone_hour = null;  
	 EditText time_zone_min = null;  
	 SetupCancelButton SetupBtn = null;
	 ImageView time_zone_setup_back_btn = null;

	 private Spinner spinner = null;
	
	 protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_zone_setup_view);

		time_zone_hour = (EditText)findViewById(R.id.time_zone_setup_hours);
		time_zone_min = (EditText)findViewById(R.id.time_zone_setup_mins);
		
		SetupBtn = (SetupCancelButton)findViewById(R.id.timezonesetup_btn);
		time_zone_setup_back_btn = (ImageView)findViewById(R.id.time_zone_setup_back_btn);
		
		
		spinner = (Spinner)findViewById(R.id.time_zone_zhengfu);
		
		// The spinner offers only these two entries, and the first, +, stays selected until the
		// user changes it.
		List<String> list = new ArrayList<String>();
		list.add("+");
		list.add("-");
	
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, R.layout.time_zone_spinner_item, R.id.time_zone_spinner, list);

		spinner.setAdapter(adapter);
		// The prompt is the title shown over the spinner's choice dialog.
		spinner.setPrompt(getString(R.string.TimeZoneSetupSpinnertitle));  
		
		
		time_zone_setup_back_btn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				Intent intent = new Intent();
				TimeZoneSetupActivity.this.setResult(RESULT_OK, intent);
				TimeZoneSetupActivity.this.finish();
			}
       });
		
		
		
		SetupBtn.setOnTouchListener(new View.OnTouchListener(){

			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) 
				{
					v.setBackgroundResource(R.drawable.down_btn);
					
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) 
				{ 
					
					v.setBackgroundResource(R.drawable.up_btn);
					// When validation fails, the dialog is skipped and the error set on the field
					// is all the user sees.
					if(checkInputInfo())
                    {
						AlertDialog.Builder builder = new AlertDialog.Builder(TimeZoneSetupActivity.this);
						builder.setMessage(getString(R.string.SmsConfirm));
						builder.setTitle(getString(R.string.Warning));
						builder.setPositiveButton(getString(R.string.ConfirmDel), 
								new DialogInterface.OnClickListener(){
									public void onClick(DialogInterface dialog, int which){
										dialog.dismiss();
										Intent intent_sms = new Intent();
										
										intent_sms.putExtra("type", TrackerSelectChangeReceiver.selectTracker.getTrackertype());
										intent_sms.putExtra("cmdId", "6");
										intent_sms.putExtra("receiver", TrackerSelectChangeReceiver.selectTracker.getTrackersimcard());
										StringBuffer cmdcontent_sms = new StringBuffer();
										cmdcontent_sms.append(TrackerSelectChangeReceiver.selectTracker.getTrackerpass()).append(",");
										
										// Any selection other than + is sent as -.
										if ("+".equals(spinner.getSelectedItem().toString())){
											System.out.println("Secect +");
											cmdcontent_sms.append("+").append(",");
										} else {
											System.out.println("Secect -");
											cmdcontent_sms.append("-").append(",");
										}
										// Empty hours become 00 and a single digit is zero-padded,
										// so 8 becomes 08; two or more digits go as typed.
										// Example: password 123456, sign +, hours 8 and empty
										// minutes give 123456,+,08,00.
										if (time_zone_hour.getText().toString().equals("")){
											cmdcontent_sms.append("00").append(",");
										} else if(time_zone_hour.getText().length() == 1){
											cmdcontent_sms.append("0").append(time_zone_hour.getText()).append(",");
										} else {
											cmdcontent_sms.append(time_zone_hour.getText()).append(",");
										}
										if (time_zone_min.getText().toString().equals("")){
											cmdcontent_sms.append("00");
										} else if(time_zone_min.getText().length() == 1) {
											cmdcontent_sms.append("0").append(time_zone_min.getText());
										} else {
											cmdcontent_sms.append(time_zone_min.getText());
										}
										
										intent_sms.putExtra("cmdContent", cmdcontent_sms.toString());
								
										intent_sms.setClass(TimeZoneSetupActivity.this, SmsSenderService.class);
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
				}
				else if (event.getAction() == MotionEvent.ACTION_CANCEL) 
				{ 
					v.setBackgroundResource(R.drawable.up_btn);
				}	
				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs.
				return false; 
			}
			
		});
		
		
		
	}


     /**
      * Returns true only when both fields hold digits alone, with hours at most 12 and minutes at
      * most 59. Empty fields pass because [0-9]* matches the empty string, and they are later sent
      * as 00. Hours are checked first and the first failure stops further checks, so one error
      * shows at a time.
      */
     public boolean checkInputInfo(){
    	 
    	 boolean check = false;   
    	 
    	 Pattern pattern = Pattern.compile("[0-9]*");
    	 Matcher isNum = pattern.matcher(time_zone_hour.getText().toString());
    	 if(!isNum.matches()){
    		 time_zone_hour.setError(getString(R.string.TimeZoneHourNotNo));  
    	 } else if (time_zone_hour.getText().toString().length()>0 && Integer.parseInt(time_zone_hour.getText().toString())> 12){
    		    // Focus moves to the field only for range errors; a non-digit error sets its
    		    // message without moving focus.
    		    time_zone_hour.requestFocus();
    		    time_zone_hour.setError(getString(R.string.TimeZoneHourTooBig));  
    	 } else {	 
    	
    	     Pattern pattern2 = Pattern.compile("[0-9]*");
    	     Matcher isNum2 = pattern2.matcher(time_zone_min.getText().toString());
    	
    	     if(!isNum2.matches()){
				      time_zone_min.setError(getString(R.string.TimeZoneMinNotNo));  
		     } else if (time_zone_min.getText().toString().length()>0 && Integer.parseInt(time_zone_min.getText().toString())> 59){
				       time_zone_min.requestFocus();
				       time_zone_min.setError(getString(R.string.TimeZoneMinTooBig));  
		     } else {
    	    	 
    	    	   check = true;
    	         }  	 
    	        }
		     return check;
	      }
}
