/*
 * Sets or clears a two-corner geo-fence on the currently selected tracker by SMS. The user types
 * two latitude/longitude pairs and picks a hemisphere letter for each from spinners. The setup
 * button validates them through checkInputInfo, asks for confirmation, then packs them into a
 * command string that SmsSenderService sends to the tracker's SIM number under command id 19. The
 * cancel button sends the same command with all coordinates zeroed, keeping the hemisphere
 * letters. Tracker password, type and SIM number are read from the shared
 * TrackerSelectChangeReceiver.selectTracker at the moment the dialog is confirmed.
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

public class GeoFenceActivity extends Activity {
	/**
	 * First corner's latitude and longitude, then the second corner's, in the order they are
	 * joined into the command; each holds an unsigned number because the sign comes from the
	 * matching spinner.
	 */
	EditText editText1 = null;
	EditText editText2 = null;
	EditText editText3 = null;
	EditText editText4 = null;
	ImageView backButton = null;
	SetupCancelButton SetupBtn = null;
	SetupCancelButton CancelBtn = null;
	/**
	 * Hemisphere pickers paired with the text fields: spinner1 and spinner3 hold N/S for the two
	 * latitudes, spinner2 and spinner4 hold E/W for the two longitudes.
	 */
	private Spinner spinner1 = null;
	private Spinner spinner2 = null;
	private Spinner spinner3 = null;
	private Spinner spinner4 = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geo_fence_view);
		backButton = (ImageView) findViewById(R.id.GeoFenceActivity_back_btn);
		editText1 = (EditText) findViewById(R.id.latitude1);
		editText2 = (EditText) findViewById(R.id.longitude1);
		editText3 = (EditText) findViewById(R.id.latitude2);
		editText4 = (EditText) findViewById(R.id.longitude2);

		SetupBtn = (SetupCancelButton) findViewById(R.id.SetupGEOFenceBtn);
		CancelBtn = (SetupCancelButton) findViewById(R.id.CancelGEOFenceBtn);
		spinner1 = (Spinner) findViewById(R.id.GeoNS1);
		spinner2 = (Spinner) findViewById(R.id.GeoEW1);
		spinner3 = (Spinner) findViewById(R.id.GeoNS2);
		spinner4 = (Spinner) findViewById(R.id.GeoEW2);

		// Spinners start on position 0, so an untouched latitude is sent as N and an untouched
		// longitude as E.
		List<String> list_latitude = new ArrayList<String>();
		list_latitude.add("N");
		list_latitude.add("S");

		ArrayAdapter<String> adapter_latitude1 = new ArrayAdapter(this,R.layout.geo_spinner_item, R.id.geo_spinner,list_latitude);
		ArrayAdapter<String> adapter_latitude2 = new ArrayAdapter(this,R.layout.geo_spinner_item, R.id.geo_spinner,list_latitude);

		spinner1.setAdapter(adapter_latitude1);
		spinner1.setPrompt(getString(R.string.NorthSouth));

		spinner3.setAdapter(adapter_latitude2);
		spinner3.setPrompt(getString(R.string.NorthSouth));

		// long spinner
		List<String> list_longitude = new ArrayList<String>();
		list_longitude.add("E");
		list_longitude.add("W");

		ArrayAdapter<String> adapter_longitude1 = new ArrayAdapter(this,R.layout.geo_spinner_item, R.id.geo_spinner,list_longitude);
		ArrayAdapter<String> adapter_longitude2 = new ArrayAdapter(this,R.layout.geo_spinner_item, R.id.geo_spinner,list_longitude);

		spinner2.setAdapter(adapter_longitude1);
		spinner2.setPrompt(getString(R.string.EastWest));

		spinner4.setAdapter(adapter_longitude2);
		spinner4.setPrompt(getString(R.string.EastWest));

		SetupBtn.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				// The background swap only shows the press; the action runs on release, so a touch
				// that ends in ACTION_CANCEL just restores the look and sends nothing.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.down_btn);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.up_btn);
					// Validation runs before the dialog, so invalid input marks the offending
					// field with an error and no dialog appears.
					if(checkInputInfo()){
						AlertDialog.Builder builder = new AlertDialog.Builder(GeoFenceActivity.this);
						builder.setMessage(getString(R.string.SmsConfirm));
						builder.setTitle(getString(R.string.Warning));
						builder.setPositiveButton(getString(R.string.ConfirmDel),new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent intent = new Intent();
								// Tracker details are read when the user confirms, not when the
								// screen opened, so a tracker change in between targets the newly
								// selected one.
								intent.putExtra("type", TrackerSelectChangeReceiver.selectTracker.getTrackertype());
								intent.putExtra("cmdId", "19");
								intent.putExtra("receiver", TrackerSelectChangeReceiver.selectTracker.getTrackersimcard());
								// Builds "<password> <lat1><NS>,<lon1><EW>;<lat2><NS>,<lon2><EW>";
								// e.g. password 123456 with 22.5 N, 113.9 E, 22.6 N, 114.0 E gives
								// "123456 22.5N,113.9E;22.6N,114.0E".
								StringBuffer cmdContent = new StringBuffer();
								cmdContent.append(TrackerSelectChangeReceiver.selectTracker.getTrackerpass()).append(" ");;
								cmdContent.append(editText1.getText().toString()).append(spinner1.getSelectedItem().toString()).append(",");
								cmdContent.append(editText2.getText().toString()).append(spinner2.getSelectedItem().toString()).append(";");
								cmdContent.append(editText3.getText().toString()).append(spinner3.getSelectedItem().toString()).append(",");
								cmdContent.append(editText4.getText().toString()).append(spinner4.getSelectedItem().toString());
								intent.putExtra("cmdContent", cmdContent.toString());
								intent.setClass(GeoFenceActivity.this, SmsSenderService.class);
								startService(intent);
							}
						});
						
						builder.setNegativeButton(getString(R.string.CancelBtn), new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						
						builder.create().show();
					}
				}
				else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(R.drawable.up_btn);
				}
				// Returning false leaves the event to the view's own touch handling.
				return false;
			}
		});
		
		// Closes the screen with RESULT_OK and an empty result intent.
		backButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent();
				GeoFenceActivity.this.setResult(RESULT_OK, intent);
				GeoFenceActivity.this.finish();
			}
		});
		
		CancelBtn.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.down_btn);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.up_btn);
						// No validation here: the typed coordinates are ignored and only the
						// spinner selections are used.
						AlertDialog.Builder builder = new AlertDialog.Builder(GeoFenceActivity.this);
						builder.setMessage(getString(R.string.SmsConfirm));
						builder.setTitle(getString(R.string.Warning));
						builder.setPositiveButton(getString(R.string.ConfirmDel),new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent intent = new Intent();
								intent.putExtra("type", TrackerSelectChangeReceiver.selectTracker.getTrackertype());
								intent.putExtra("cmdId", "19");
								intent.putExtra("receiver", TrackerSelectChangeReceiver.selectTracker.getTrackersimcard());
								StringBuffer cmdContent = new StringBuffer();
								cmdContent.append(TrackerSelectChangeReceiver.selectTracker.getTrackerpass()).append(" ");;
								// Zeroed coordinates in the same layout as the setup command, e.g.
								// "123456 00.0000N,000.0000E;00.0000N,000.0000E" with default
								// spinners; latitudes use two integer digits and longitudes three.
								cmdContent.append("00.0000").append(spinner1.getSelectedItem().toString()).append(",");
								cmdContent.append("000.0000").append(spinner2.getSelectedItem().toString()).append(";");
								cmdContent.append("00.0000").append(spinner3.getSelectedItem().toString()).append(",");
								cmdContent.append("000.0000").append(spinner4.getSelectedItem().toString());
								intent.putExtra("cmdContent", cmdContent.toString());
								intent.setClass(GeoFenceActivity.this, SmsSenderService.class);
								startService(intent);
							}
						});
						
						builder.setNegativeButton(getString(R.string.CancelBtn), new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						
						builder.create().show();
					}
				else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(R.drawable.up_btn);
				}
				return false;
			}
		});
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent();
				GeoFenceActivity.this.setResult(RESULT_OK, intent);
				GeoFenceActivity.this.finish();
			}
		});
		
	}
	
	/**
	 * Checks the four fields in the order lat1, lon1, lat2, lon2 and stops at the first failure,
	 * setting an error on that field and returning false; returns true only when every field is a
	 * non-empty unsigned decimal no greater than 90 for latitudes or 180 for longitudes.
	 */
	public boolean checkInputInfo(){
		// a lone "." passes the pattern but is not a number
		Pattern pattern1 = Pattern.compile("[0-9]*(\\.?)[0-9]*");
    	// The pattern allows digits with at most one dot and has no minus sign; it also matches
    	// the empty string, so blank input passes here and is caught by the next branch.
    	Matcher matcher1 = pattern1.matcher(editText1.getText().toString());
    	if(!matcher1.matches() || ".".equals(editText1.getText().toString())){
    		editText1.setError(getString(R.string.LatitudeNotNo));
    		return false;
    	}
    	else if("".equals(editText1.getText().toString())){
    		editText1.setError(getString(R.string.LatitudeBlank));
    		return false;
    	}
    	else if ((Float.parseFloat(editText1.getText().toString()) > 90.0)) {
    		editText1.requestFocus();  
            editText1.setError(getString(R.string.LatitudeTooBig));
            return false;
        }
    	else if(editText1.getText().toString().indexOf(",") >= 0){
    		editText1.setError(getString(R.string.LatitudeHaveComma));
    		return false;
    	}
    	// Longitude uses the same pattern and order of checks, with an upper bound of 180.
    	Pattern pattern2 = Pattern.compile("[0-9]*(\\.?)[0-9]*");
    	Matcher matcher2 = pattern2.matcher(editText2.getText().toString());
    	if(!matcher2.matches() || ".".equals(editText2.getText().toString())){
    		editText2.setError(getString(R.string.LongitudeNotNo));
    		return false;
    	}
    	else if("".equals(editText2.getText().toString())){
    		editText2.setError(getString(R.string.LongitudeBlank));
    		return false;
    	}
    	else if ((Float.parseFloat(editText2.getText().toString()) > 180.0)) {
    		editText2.requestFocus();  
            editText2.setError(getString(R.string.LongitudeTooBig));
            return false;
        }
    	else if(editText2.getText().toString().indexOf(",") >= 0){
    		editText2.setError(getString(R.string.LongitudeHaveComma));
    		return false;
    	}
    	// Second corner's latitude follows the same rules as the first.
    	Pattern pattern3 = Pattern.compile("[0-9]*(\\.?)[0-9]*");
    	Matcher matcher3 = pattern3.matcher(editText3.getText().toString());
    	if(!matcher3.matches() || ".".equals(editText3.getText().toString())){
    		editText3.setError(getString(R.string.LatitudeNotNo));
    		return false;
    	}
    	else if("".equals(editText3.getText().toString())){
    		editText3.setError(getString(R.string.LatitudeBlank));
    		return false;
    	}
    	else if ((Float.parseFloat(editText3.getText().toString()) > 90.0)) {
    		editText3.requestFocus();  
            editText3.setError(getString(R.string.LatitudeTooBig));
            return false;
        }
    	else if(editText3.getText().toString().indexOf(",") >= 0){
    		editText3.setError(getString(R.string.LatitudeHaveComma));
    		return false;
    	}
    	// Second corner's longitude follows the same rules as the first.
    	Pattern pattern4 = Pattern.compile("[0-9]*(\\.?)[0-9]*");
    	Matcher matcher4 = pattern4.matcher(editText4.getText().toString());
    	if(!matcher4.matches() || ".".equals(editText4.getText().toString())){
    		editText4.setError(getString(R.string.LongitudeNotNo));
    		return false;
    	}
    	else if("".equals(editText4.getText().toString())){
    		editText4.setError(getString(R.string.LongitudeBlank));
    		return false;
    	}
    	else if ((Float.parseFloat(editText4.getText().toString()) > 180.0)) {
    		editText4.requestFocus();  
            editText4.setError(getString(R.string.LongitudeTooBig));
            return false;
        }
    	else if(editText4.getText().toString().indexOf(",") >= 0){
    		editText4.setError(getString(R.string.LongitudeHaveComma));
    		return false;
    	}
    	else{
    		return true;
    	}
	}

}
