/*
 * Screen where the user picks a number on a seek bar and sends it to the currently selected
 * tracker as command id 24 through SmsSenderService. The seek bar listener copies each progress
 * value into ITV_value as text. The touch listener on ITVSetup reads that text back when the
 * finger lifts, zero-pads it to four characters and starts the service. No confirmation dialog is
 * shown before sending. The back button returns RESULT_OK with an empty Intent and closes the
 * screen.
 */
package com.seldetia.Activity;

import android.app.Activity;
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

public class SetupITVActivity extends Activity{
	private SeekBar seekBar = null;//拖动条控件
	/**
	 * Holds the last progress as decimal text. The send step reads the value from here, not from
	 * the seek bar, so until the bar first moves it holds whatever text the layout gives it.
	 */
	TextView ITV_value = null;
	ImageView SetupITV_back_btn = null;
	SetupCancelButton ITVSetup = null;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_itv_view);
        seekBar = (SeekBar) this.findViewById(R.id.ITVseekbar);      
        ITV_value = (TextView)findViewById(R.id.ITV_value);
        SetupITV_back_btn = (ImageView)findViewById(R.id.SetupITV_back_btn);
        ITVSetup = (SetupCancelButton)findViewById(R.id.ITVSetup);
        
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());
        
    	//Back the previous page 
    	SetupITV_back_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent returnVehicleSetup = new Intent();
				SetupITVActivity.this.setResult(RESULT_OK,returnVehicleSetup);        	
				SetupITVActivity.this.finish();
			}
		});	
    	
    	ITVSetup.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.down_btn);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.up_btn);
					Intent sendsms = new Intent();
					// selectTracker is static state on the receiver class and must already be set.
					// Its type, SIM number and password are read at the moment the finger lifts.
					sendsms.putExtra("type",TrackerSelectChangeReceiver.selectTracker.getTrackertype());
					sendsms.putExtra("cmdId", "24");
					sendsms.putExtra("receiver", TrackerSelectChangeReceiver.selectTracker.getTrackersimcard());
					StringBuffer cmdContent = new StringBuffer();
					cmdContent.append(TrackerSelectChangeReceiver.selectTracker.getTrackerpass()).append(",");
					// Left-pads to four characters: progress 7 gives "0007", 42 gives "0042", 365
					// gives "0365". Four or more characters are appended as they are, so
					// cmdContent becomes "<password>,0007".
					if (1 == ITV_value.getText().length()) {
						cmdContent.append("000"+ITV_value.getText());
					}else if (2 == ITV_value.getText().length()) {
						cmdContent.append("00"+ITV_value.getText());
					}else if (3 == ITV_value.getText().length()) {
						cmdContent.append("0"+ITV_value.getText());
					}else {
						cmdContent.append(ITV_value.getText());
					}
					sendsms.putExtra("cmdContent",cmdContent.toString());
					sendsms.setClass(SetupITVActivity.this, SmsSenderService.class);
					startService(sendsms);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					// A cancelled gesture restores the raised background, so the button is not
					// left looking pressed.
					v.setBackgroundResource(R.drawable.up_btn);
				}
				// Returning false leaves the event unconsumed, so the view's own touch handling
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
                    // Only prints to stdout; the text set on the next line is what the send step
                    // uses.
                    System.out.println(progress);
                    //显示拖动的进度值
                    ITV_value.setText(progress+"");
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
