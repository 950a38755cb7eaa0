/*
 * Screen where the user picks a value on a seek bar and, after confirming in a dialog, sends it to
 * the currently selected tracker as command id 27 through SmsSenderService. The seek bar listener
 * mirrors each progress value into Speed_value. Lifting the finger off SetupOverSpeed only opens
 * the dialog. The positive button reads Speed_value, zero-pads it to three characters and starts
 * the service, and the negative button just dismisses. The back button returns RESULT_OK with an
 * empty Intent and finishes.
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

public class SetupOverSpeedActivity extends Activity{
	private SeekBar seekBar = null;//拖动条控件
	/**
	 * Decimal text of the last progress value. The confirm step reads the value from here rather
	 * than from the seek bar, so before the bar moves it holds the layout's initial text.
	 */
	TextView Speed_value = null;
	ImageView SetupOverSpeed_back_btn = null;
	SetupCancelButton SetupOverSpeed = null;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_over_speed_view);
        seekBar = (SeekBar) this.findViewById(R.id.OverSpeedseekbar);      
        Speed_value = (TextView)findViewById(R.id.Speed_value);
        SetupOverSpeed_back_btn = (ImageView)findViewById(R.id.SetupOverSpeed_back_btn);
        SetupOverSpeed = (SetupCancelButton)findViewById(R.id.SetupOverSpeed);
        
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());  
        
        //Back the previous page 
    	SetupOverSpeed_back_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent returnVehicleSetup = new Intent();
				SetupOverSpeedActivity.this.setResult(RESULT_OK,returnVehicleSetup);        	
				SetupOverSpeedActivity.this.finish();
			}
		});	
    	//Confirm Set Over Speed Value
    	SetupOverSpeed.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// DOWN and UP swap between the pressed and raised backgrounds; only UP goes on to
				// build the dialog.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.down_btn);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.up_btn);
					//弹出对话框询问是否发送短信
					AlertDialog.Builder builder = new AlertDialog.Builder(SetupOverSpeedActivity.this);
					builder.setMessage(SetupOverSpeedActivity.this.getString(R.string.SmsConfirm));		   
					builder.setTitle(SetupOverSpeedActivity.this.getString(R.string.Warning));
					builder.setPositiveButton(SetupOverSpeedActivity.this.getString(R.string.ConfirmDel), 
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									Intent sendsms = new Intent();
									// selectTracker is static state on the receiver class and must
									// be set before this point; its SIM number is the SMS
									// recipient.
									sendsms.putExtra("type",TrackerSelectChangeReceiver.selectTracker.getTrackertype());
									sendsms.putExtra("cmdId", "27");
									sendsms.putExtra("receiver", TrackerSelectChangeReceiver.selectTracker.getTrackersimcard());
									StringBuffer cmdContent = new StringBuffer();
									cmdContent.append(TrackerSelectChangeReceiver.selectTracker.getTrackerpass()).append(",");
									// Left-pads to three characters: 5 gives "005", 80 gives
									// "080", 120 stays "120". With password p, the content is
									// "p,080".
									if (1 == Speed_value.getText().length()) {
										cmdContent.append("00"+Speed_value.getText());
									}else if (2 == Speed_value.getText().length()) {
										cmdContent.append("0"+Speed_value.getText());
									}else {
										cmdContent.append(Speed_value.getText());
									}
									sendsms.putExtra("cmdContent",cmdContent.toString());
									sendsms.setClass(SetupOverSpeedActivity.this, SmsSenderService.class);
									startService(sendsms);
								}
					});
				
					// Cancel only closes the dialog; no Intent is built.
					builder.setNegativeButton(SetupOverSpeedActivity.this.getString(R.string.CancelBtn), 
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
					});
				
					builder.create().show();				
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					// A cancelled gesture restores the raised background so the button does not
					// stay drawn as pressed.
					v.setBackgroundResource(R.drawable.up_btn);
				}
				// Returning false lets the view's own onTouchEvent still process the event.
				return false;
			}
		});
         
    }
    
	//拖动条监听器
    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener{ 
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                boolean fromUser) {
                    // Only prints to stdout; the displayed text is what gets sent.
                    System.out.println(progress);
                    //显示拖动的进度值
                    Speed_value.setText(progress+"");   
            } 
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                    System.out.println("start--->"+seekBar.getProgress());
            } 
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                    System.out.println("stop--->"+seekBar.getProgress());
            }
    } 
    

}
