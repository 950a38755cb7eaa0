/*
 * Screen with two radio buttons that, after a confirmation dialog, sends command id 7 to the
 * currently selected tracker through SmsSenderService. The payload is the tracker password, a
 * comma, and "H" when ShockOnRadioButton is checked or "N" otherwise. The state of the radio
 * button is read only when the dialog's positive button is tapped, not when the setup button is
 * released. The back button returns RESULT_OK with an empty Intent and closes the screen.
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

public class ShockSensitivityOnOffActivity extends Activity{
	RadioGroup radioGroup;//单选组
	/**
	 * Only this button's checked state decides the payload. Any state other than "on" checked,
	 * including neither button checked, sends "N".
	 */
	RadioButton ShockOnRadioButton;
	RadioButton ShockOffRadioButton;
	SetupCancelButton SetupBtn;
	SetupCancelButton CancelBtn;
	ImageView shocksensitivity_on_off_back_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shock_sensitivity_on_off_view);
        radioGroup = (RadioGroup)this.findViewById(R.id.SirenOnOffRadioGroup);       
        ShockOnRadioButton = (RadioButton)this.findViewById(R.id.ShockSensitivityOn);
        ShockOffRadioButton = (RadioButton)this.findViewById(R.id.ShockSensitivityOff); 
        // The touch listener is attached to this button; it both draws the pressed state and opens
        // the confirmation dialog.
        SetupBtn = (SetupCancelButton)this.findViewById(R.id.SetupShockSensitivity); 
        shocksensitivity_on_off_back_btn = (ImageView)this.findViewById(R.id.shocksensitivity_on_off_back_btn); 
    	
    	SetupBtn.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// DOWN shows the pressed background. UP restores it and builds the dialog, so the
				// dialog opens once per completed tap.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.down_btn);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.up_btn);
					//弹出对话框询问是否发送短信
					AlertDialog.Builder builder = new AlertDialog.Builder(ShockSensitivityOnOffActivity.this);
					// The message, title and button labels come from string resources shared by
					// the other setup screens.
					builder.setMessage(ShockSensitivityOnOffActivity.this.getString(R.string.SmsConfirm));		   
					builder.setTitle(ShockSensitivityOnOffActivity.this.getString(R.string.Warning));
					builder.setPositiveButton(ShockSensitivityOnOffActivity.this.getString(R.string.ConfirmDel), 
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									Intent sendsms = new Intent();
									// selectTracker is static state on the receiver class and must
									// already be set. Its type, SIM number and password go into
									// the Intent.
									sendsms.putExtra("type",TrackerSelectChangeReceiver.selectTracker.getTrackertype());
									sendsms.putExtra("cmdId", "7");
									sendsms.putExtra("receiver", TrackerSelectChangeReceiver.selectTracker.getTrackersimcard());
									StringBuffer cmdContent = new StringBuffer();
									cmdContent.append(TrackerSelectChangeReceiver.selectTracker.getTrackerpass()).append(",");
									// With password p, a checked "on" button gives cmdContent
									// "p,H" and anything else gives "p,N".
									if (ShockOnRadioButton.isChecked()) {
										System.out.println("Secect ShockOn");
										cmdContent.append("H");
									}else {
										System.out.println("Secect ShockOff");
										cmdContent.append("N");
									}
									sendsms.putExtra("cmdContent",cmdContent.toString());
									sendsms.setClass(ShockSensitivityOnOffActivity.this, SmsSenderService.class);
									startService(sendsms);
								}
					});
				
					// Cancel only dismisses; nothing is sent.
					builder.setNegativeButton(ShockSensitivityOnOffActivity.this.getString(R.string.CancelBtn), 
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
					});
				
					builder.create().show();				
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					// A cancelled gesture puts the raised background back, so the button is not
					// left looking pressed.
					v.setBackgroundResource(R.drawable.up_btn);
				}
				// The event is not consumed, so the view's own touch handling still runs after
				// this listener.
				return false;
			}
		});
    	
    	shocksensitivity_on_off_back_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty result Intent with RESULT_OK tells the caller that the screen closed;
				// no data is returned.
				Intent returnVehicleSetup = new Intent();
				ShockSensitivityOnOffActivity.this.setResult(RESULT_OK,returnVehicleSetup);        	
				ShockSensitivityOnOffActivity.this.finish();
			}
		});	

    }
    
}
