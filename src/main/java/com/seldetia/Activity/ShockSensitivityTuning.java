/*
 * Screen where the user picks a value on a seek bar and, after confirming in a dialog, sends it to
 * the currently selected tracker as command id 8 through SmsSenderService. SeekBarListener writes
 * each progress value into shock_sensitivity_value. That TextView is the only place the confirm
 * handler reads the value from, zero-padding it to four characters. Releasing SetupBtn only opens
 * the dialog. Nothing is sent unless the positive button is tapped. The back button returns
 * RESULT_OK with an empty Intent and closes the screen.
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.seldetia.BroadcastReceiver.TrackerSelectChangeReceiver;
import com.seldetia.model.SetupCancelButton;
import com.seldetia.service.SmsSenderService;

public class ShockSensitivityTuning extends Activity{
	private SeekBar seekBar = null;//拖动条控件
	/**
	 * Decimal text of the last seek bar progress. Before the first move it holds the layout's
	 * initial text, and that text is what would be sent.
	 */
	TextView shock_sensitivity_value = null;
	ImageView ShockSensitivityTuning_back_btn = null;
	SetupCancelButton SetupBtn = null;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shock_sensitivity_tuning);
        // The layout must contain these ids with matching widget types, or the casts fail when the
        // screen is created.
        seekBar = (SeekBar) this.findViewById(R.id.seekbarId);      
        shock_sensitivity_value = (TextView)findViewById(R.id.shock_sensitivity_value);
        ShockSensitivityTuning_back_btn = (ImageView)findViewById(R.id.ShockSensitivityTuning_back_btn);
        SetupBtn = (SetupCancelButton)findViewById(R.id.ShockSensitivityTuringSetup);
        
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());
        
        //Back the previous page 
    	ShockSensitivityTuning_back_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent returnVehicleSetup = new Intent();
				ShockSensitivityTuning.this.setResult(RESULT_OK,returnVehicleSetup);        	
				ShockSensitivityTuning.this.finish();
			}
		});	
    	
        //Confirm Set Shock Sensitivity Value
    	SetupBtn.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// DOWN shows the pressed background. UP restores it and opens the dialog, so each
				// completed tap shows one dialog.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.down_btn);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.up_btn);
					//弹出对话框询问是否发送短信
					AlertDialog.Builder builder = new AlertDialog.Builder(ShockSensitivityTuning.this);
					builder.setMessage(ShockSensitivityTuning.this.getString(R.string.SmsConfirm));		   
					builder.setTitle(ShockSensitivityTuning.this.getString(R.string.Warning));
					builder.setPositiveButton(ShockSensitivityTuning.this.getString(R.string.ConfirmDel), 
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									Intent sendsms = new Intent();
									// selectTracker is static state on the receiver class and must
									// already be set. Its type, SIM number and password supply the
									// Intent extras.
									sendsms.putExtra("type",TrackerSelectChangeReceiver.selectTracker.getTrackertype());
									sendsms.putExtra("cmdId", "8");
									sendsms.putExtra("receiver", TrackerSelectChangeReceiver.selectTracker.getTrackersimcard());
									StringBuffer cmdContent = new StringBuffer();
									cmdContent.append(TrackerSelectChangeReceiver.selectTracker.getTrackerpass()).append(",");
									// Left-pads to four characters: 3 gives "0003", 15 gives
									// "0015", 250 gives "0250", and four or more characters pass
									// as they are. With password p, cmdContent is "p,0015".
									if (1 == shock_sensitivity_value.getText().length()) {
										cmdContent.append("000"+shock_sensitivity_value.getText());
									}else if (2 == shock_sensitivity_value.getText().length()) {
										cmdContent.append("00"+shock_sensitivity_value.getText());
									}else if (3 == shock_sensitivity_value.getText().length()) {
										cmdContent.append("0"+shock_sensitivity_value.getText());
									}else {
										cmdContent.append(shock_sensitivity_value.getText());
									}
									// SmsSenderService receives type, cmdId, receiver and
									// cmdContent through these extras.
									sendsms.putExtra("cmdContent",cmdContent.toString());
									sendsms.setClass(ShockSensitivityTuning.this, SmsSenderService.class);
									startService(sendsms);
								}
					});
				
					// Cancel only closes the dialog.
					builder.setNegativeButton(ShockSensitivityTuning.this.getString(R.string.CancelBtn), 
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
					});
				
					builder.create().show();				
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					// A cancelled gesture restores the raised background, so the button is not
					// left drawn as pressed.
					v.setBackgroundResource(R.drawable.up_btn);
				}
				// Returning false leaves the event unconsumed, so the view's own onTouchEvent
				// still runs.
				return false;
			}
		});
         
    }
    
	//拖动条监听器
    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener{ 
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                boolean fromUser) {
                    // Only prints to stdout; the next line updates the text that the confirm step
                    // sends.
                    System.out.println(progress);
                    //显示拖动的进度值
                    shock_sensitivity_value.setText(progress+"");
            } 
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                    // These two callbacks only print the progress when a drag starts and ends.
                    System.out.println("start--->"+seekBar.getProgress());
            } 
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                    System.out.println("stop--->"+seekBar.getProgress());
            }
    } 

}
