/*
 * Hosts the vehicle management screen: a grid of custom image buttons, each of which opens another
 * screen, shows a choice dialog, or asks SmsSenderService to send a command to the selected
 * tracker. Every button uses the same touch pattern: it swaps its background on press and release,
 * and acts only on release. The add and list vehicle buttons first check the static RegisterStatus
 * flag. The others first call TrackerSelectOrNot, which reads the static selection in
 * TrackerSelectChangeReceiver. SMS commands are started as service intents built from that shared
 * selection's type, SIM card and password, plus a fixed command id string.
 */
package com.seldetia.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.seldetia.BroadcastReceiver.TrackerSelectChangeReceiver;
import com.seldetia.key.RegisterStatus;
import com.seldetia.model.CreateNewVehicleButton;
import com.seldetia.model.EngineAlertOnOffButton;
import com.seldetia.model.GEOFenceButton;
import com.seldetia.model.GprsParameterManagementButton;
import com.seldetia.model.ModifyPasswordButton;
import com.seldetia.model.OverSpeedManagementButton;
import com.seldetia.model.RecipientsManagementButton;
import com.seldetia.model.RecoverFactorySettingButton;
import com.seldetia.model.SelectManageVehicleButton;
import com.seldetia.model.SetupITVButton;
import com.seldetia.model.ShakeAlarmManagementButton;
import com.seldetia.model.SirenOnOffButton;
import com.seldetia.model.SmsGprsModeButton;
import com.seldetia.model.TimeZoneManagementButton;
import com.seldetia.service.SmsSenderService;

/**
 * Holds no per-tracker state of its own; which tracker is acted on always comes from the static
 * fields of TrackerSelectChangeReceiver, read at the moment each action runs.
 */
public class VehicleManagerActivity extends Activity {

	ImageButton imageButton1 = null;
	/**
	 * Each button field is filled once in onCreate by a cast from findViewById and is then only
	 * used to attach a touch listener.
	 */
	GprsParameterManagementButton GprsParameterManagement_btn = null;
	SelectManageVehicleButton SelectManageVehicle_btn = null;
	ModifyPasswordButton modifypassword_btn = null; 
	SirenOnOffButton sireonoff_btn = null; 
	RecipientsManagementButton RecipientsManagement_btn = null;
	RecoverFactorySettingButton recoverfactorysetting_btn= null;
	TimeZoneManagementButton TimeZoneManagement_btn= null;
	ShakeAlarmManagementButton ShakeAlarmManagement_btn = null;
	CreateNewVehicleButton CreateNewVehicle_btn = null;
	OverSpeedManagementButton OverSpeedManagement_btn = null;
	GEOFenceButton geoence_btn = null;
	SetupITVButton SetupITV_btn = null;
	EngineAlertOnOffButton engineAlertOnOffButton = null;
	SmsGprsModeButton smsGprsModeButton = null;
	
	
	TextView textView1 = null;
	
	/**
	 * Index of the option chosen in the matching single-choice dialog; each _Dig method resets its
	 * own field to 0 before showing the dialog, and the dialog's positive button switches on it.
	 */
	int RecipientsManagement_Item = 0;
	int TimeZoneManagement_Item = 0;
	int GprsParameterManagement_Item = 0;
	int ShakeAlarmManagement_Item = 0;
	int OverSpeedManagement_Item = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		// The layout must be set before any findViewById call below, or every lookup returns null.
		setContentView(R.layout.vehicle_manager_view);
	
		// Each cast assumes the layout declares the view under this id with exactly this custom
		// class; a different class throws ClassCastException here, and a missing id leaves the
		// field null so the setOnTouchListener call below throws NullPointerException.
		SelectManageVehicle_btn = (SelectManageVehicleButton)this.findViewById(R.id.SelectManageVehicle_btn);
		GprsParameterManagement_btn = (GprsParameterManagementButton)this.findViewById(R.id.GprsParameterManagement_btn);
		
		modifypassword_btn = (ModifyPasswordButton)this.findViewById(R.id.modifypassword_btn);
		sireonoff_btn = (SirenOnOffButton)this.findViewById(R.id.sireonoff_btn);
		RecipientsManagement_btn = (RecipientsManagementButton)this.findViewById(R.id.RecipientsManagement_btn);
		recoverfactorysetting_btn = (RecoverFactorySettingButton)this.findViewById(R.id.recoverfactorysetting_btn);
		TimeZoneManagement_btn = (TimeZoneManagementButton)this.findViewById(R.id.TimeZoneManagement_btn);
		ShakeAlarmManagement_btn = (ShakeAlarmManagementButton)this.findViewById(R.id.ShakeAlarmManagement_btn);
		CreateNewVehicle_btn = (CreateNewVehicleButton)this.findViewById(R.id.CreateNewVehicle_btn);
		OverSpeedManagement_btn=(OverSpeedManagementButton)this.findViewById(R.id.OverSpeedManagement_btn);
		geoence_btn=(GEOFenceButton)this.findViewById(R.id.geoence_btn);
		engineAlertOnOffButton=(EngineAlertOnOffButton)this.findViewById(R.id.enginealertonoff_btn);

		smsGprsModeButton=(SmsGprsModeButton)this.findViewById(R.id.smsgprsmode_btn);
		
		
		// The add-vehicle button is gated on registration, not on tracker selection, since it
		// creates a tracker rather than acting on the selected one.
		CreateNewVehicle_btn.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// The press shows the down background and the release restores the up background;
				// CANCEL also restores it, so a gesture taken over by a parent does not leave the
				// button looking pressed.
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					 v.setBackgroundResource(R.drawable.down_btn);
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					v.setBackgroundResource(R.drawable.up_btn);
					
					// The action is taken on any ACTION_UP of the gesture, wherever the finger
					// lifts; when the static registration flag is false, only a centred long toast
					// is shown.
					if(!RegisterStatus.RegisterStatus){

						Toast toast = Toast.makeText(getApplicationContext(),R.string.NotRegister,Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
					}else{
					
						Intent intent = new Intent();
						// Passes 0 under the key "add_edit" to AddEditTrackerActivity; that screen
						// decides what the value means.
						intent.putExtra("add_edit", 0);
						intent.setClass(VehicleManagerActivity.this, AddEditTrackerActivity.class);
						startActivity(intent);
						
					}					
					
				}else if(event.getAction()==MotionEvent.ACTION_CANCEL){
					 v.setBackgroundResource(R.drawable.up_btn);
				}
				// Returning false leaves the event unconsumed, so the view's own onTouchEvent also
				// runs; later events of the gesture reach this listener only if that handling
				// claims the ACTION_DOWN.
				return false;
			}
		});	
		
		
		// Opens the vehicle list under the same registration gate as the add button; this listener
		// alone also resets the background on ACTION_OUTSIDE.
		SelectManageVehicle_btn.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction()==MotionEvent.ACTION_DOWN){				
					v.setBackgroundResource(R.drawable.down_btn);	
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					v.setBackgroundResource(R.drawable.up_btn);
                    if(!RegisterStatus.RegisterStatus){

						Toast toast = Toast.makeText(getApplicationContext(),R.string.NotRegister,Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
					}else{						

	                    Intent intent = new Intent();
						intent.setClass(VehicleManagerActivity.this, VehicleListActivity.class);
						startActivity(intent);					
						
					}	
					
				}else if(event.getAction()==MotionEvent.ACTION_CANCEL){
					v.setBackgroundResource(R.drawable.up_btn);
				}else if(event.getAction()==MotionEvent.ACTION_OUTSIDE){
					v.setBackgroundResource(R.drawable.up_btn);
				}		
				return false;
			}});
			
		RecipientsManagement_btn.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					 v.setBackgroundResource(R.drawable.down_btn);
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					v.setBackgroundResource(R.drawable.up_btn);
					// The dialog opens only when TrackerSelectOrNot returns true; otherwise that
					// method has already shown its own toast.
					if(	TrackerSelectOrNot()){		
						RecipientsManagement_Dig();
					}				
				}else if(event.getAction()==MotionEvent.ACTION_CANCEL){
					 v.setBackgroundResource(R.drawable.up_btn);
				}
				return false;
			}
		});	

		
		// Same touch pattern as the other buttons; on release with a tracker selected, it opens
		// the set-or-query time zone dialog.
		TimeZoneManagement_btn.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					 v.setBackgroundResource(R.drawable.down_btn);
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					v.setBackgroundResource(R.drawable.up_btn);
				if(	TrackerSelectOrNot()){
					TimeZoneManagement_Dig();
				}
				}else if(event.getAction()==MotionEvent.ACTION_CANCEL){
					 v.setBackgroundResource(R.drawable.up_btn);
				}else if(event.getAction()==MotionEvent.ACTION_CANCEL){
					 v.setBackgroundResource(R.drawable.up_btn);
				}
				return false;
			}
		});	
		
			
		// Opens the set-or-query GPRS parameter dialog once a tracker is selected.
		GprsParameterManagement_btn.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					 v.setBackgroundResource(R.drawable.down_btn);
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					v.setBackgroundResource(R.drawable.up_btn);
				if(TrackerSelectOrNot()){
					
					GprsParameterManagement_Dig();
				
				}
					
				}else if(event.getAction()==MotionEvent.ACTION_CANCEL){
					 v.setBackgroundResource(R.drawable.up_btn);
				}
	        
				return false;
			}
		});	


		// Unlike most buttons, this one and the siren, engine alert and SMS/GPRS mode buttons
		// restore the up background after the gate and the startActivity call; startActivity only
		// queues the launch, so the reset still happens on this touch.
		modifypassword_btn.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					 v.setBackgroundResource(R.drawable.down_btn);
				}else if(event.getAction()==MotionEvent.ACTION_UP){	
					if(TrackerSelectOrNot()){
						Intent intent = new Intent();
						intent.setClass(VehicleManagerActivity.this, ModifyPasswordActivity.class);
						startActivity(intent);
						
					}	

					v.setBackgroundResource(R.drawable.up_btn);
				}else if(event.getAction()==MotionEvent.ACTION_CANCEL){
					 v.setBackgroundResource(R.drawable.up_btn);
				}
				return false;
			}
		});	


		// Opens the siren on/off screen when a tracker is selected.
		sireonoff_btn.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 
			
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					 v.setBackgroundResource(R.drawable.down_btn);
				} else if(event.getAction()==MotionEvent.ACTION_UP){
					if(TrackerSelectOrNot()){
											
						Intent intent = new Intent();
						intent.setClass(VehicleManagerActivity.this, SirenOnOffActivity.class);
						startActivity(intent);					
	
					}					
					v.setBackgroundResource(R.drawable.up_btn);
				}else if(event.getAction()==MotionEvent.ACTION_CANCEL){
					v.setBackgroundResource(R.drawable.up_btn);
				}
			return false;
			}
		});		
		
		// Opens the engine alert on/off screen under the same gate.
		engineAlertOnOffButton.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					 v.setBackgroundResource(R.drawable.down_btn);
				} else if(event.getAction()==MotionEvent.ACTION_UP){
					if(TrackerSelectOrNot()){
											
						Intent intent = new Intent();
						intent.setClass(VehicleManagerActivity.this, EngineAlertOnOffActivity.class);
						startActivity(intent);					
	
					}					
					v.setBackgroundResource(R.drawable.up_btn);
				}else if(event.getAction()==MotionEvent.ACTION_CANCEL){
					v.setBackgroundResource(R.drawable.up_btn);
				}
			return false;
			}
		});	
		
		
		// Opens the SMS/GPRS mode screen under the same gate.
		smsGprsModeButton.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					 v.setBackgroundResource(R.drawable.down_btn);
				} else if(event.getAction()==MotionEvent.ACTION_UP){
					if(TrackerSelectOrNot()){
											
						Intent intent = new Intent();
						intent.setClass(VehicleManagerActivity.this, SmsGprsModeActivity.class);
						startActivity(intent);					
	
					}					
					v.setBackgroundResource(R.drawable.up_btn);
				}else if(event.getAction()==MotionEvent.ACTION_CANCEL){
					v.setBackgroundResource(R.drawable.up_btn);
				}
			return false;
			}
		});	
		
		

		 
		// Opens the shake alarm dialog, whose two choices both open further screens and send
		// nothing directly.
		ShakeAlarmManagement_btn.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction()==MotionEvent.ACTION_DOWN){
					v.setBackgroundResource(R.drawable.down_btn);
				} else if(event.getAction()==MotionEvent.ACTION_UP){
					v.setBackgroundResource(R.drawable.up_btn);
						if(TrackerSelectOrNot()){
						ShakeAlarmManagement_Dig();
					}
				}else if(event.getAction()==MotionEvent.ACTION_CANCEL){
					v.setBackgroundResource(R.drawable.up_btn);
				}
				return false;
			}

		});	

		// Opens the geo-fence screen directly when a tracker is selected, with no choice dialog.
		geoence_btn.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction()==MotionEvent.ACTION_DOWN){
					 v.setBackgroundResource(R.drawable.down_btn);
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					v.setBackgroundResource(R.drawable.up_btn);
				
					if(TrackerSelectOrNot()){
						
						Intent intent = new Intent();
						intent.setClass(VehicleManagerActivity.this, GeoFenceActivity.class);
						startActivity(intent);
						
					}					
					
				}else if(event.getAction()==MotionEvent.ACTION_CANCEL){
					 v.setBackgroundResource(R.drawable.up_btn);
				}

				return false;
			}
		});	
		
		
		// Opens the over-speed dialog, whose query choice sends its command with no extra
		// confirmation.
		OverSpeedManagement_btn.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction()==MotionEvent.ACTION_DOWN){
					 v.setBackgroundResource(R.drawable.down_btn);
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					v.setBackgroundResource(R.drawable.up_btn);
				
					
					if(TrackerSelectOrNot()){
						OverSpeedManagement_Dig();
					}				

					
				}else if(event.getAction()==MotionEvent.ACTION_CANCEL){
					 v.setBackgroundResource(R.drawable.up_btn);
				}
		
				return false;
			}
		});	


	
		// Factory recovery is guarded twice: the tracker must be selected, and the user must then
		// accept a warning dialog before any command is sent.
		recoverfactorysetting_btn.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction()==MotionEvent.ACTION_DOWN){
					 v.setBackgroundResource(R.drawable.down_btn);
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					v.setBackgroundResource(R.drawable.up_btn);
				
					if(TrackerSelectOrNot()){
						AlertDialog.Builder builder = new AlertDialog.Builder(VehicleManagerActivity.this);
						builder.setMessage(getString(R.string.RecoverFactoryWarn));
						builder.setTitle(getString(R.string.Warning));					
						
						builder.setPositiveButton(getString(R.string.ConfirmDel),
								new android.content.DialogInterface.OnClickListener() {
				                     @Override
				                     public void onClick(DialogInterface dialog,int which) {
				                    	 // The extras below are read from the static selection
				                    	 // when the user confirms, not when the gate ran, so they
				                    	 // reflect whatever is selected at that moment.
				                    	 dialog.dismiss();
				                   	    Intent intent = new Intent();
					              	    intent.putExtra("type", TrackerSelectChangeReceiver.selectTracker.getTrackertype());
					              	    // Command id "5" is sent with the tracker's password as
					              	    // the only content; SmsSenderService reads type, cmdId,
					              	    // receiver and cmdContent from this intent.
					              	    intent.putExtra("cmdId", "5");
					              	    intent.putExtra("receiver", TrackerSelectChangeReceiver.selectTracker.getTrackersimcard());
					              	    StringBuffer message=new StringBuffer();
					              	    message.append(TrackerSelectChangeReceiver.selectTracker.getTrackerpass());
					              	    intent.putExtra("cmdContent", message.toString());
					                    intent.setClass(VehicleManagerActivity.this, SmsSenderService.class);
					                    // startService hands the intent to the service and returns
					                    // at once; this screen gets no result back.
					                    startService(intent);
				                     }
				                  });
				            builder.setNegativeButton(getString(R.string.CancelBtn),
				      			 new android.content.DialogInterface.OnClickListener() {
				                  @Override
				                  public void onClick(DialogInterface dialog,int which) {
				                	  // Cancel just closes the warning; nothing is sent.
				                	  dialog.dismiss();
				                  }
				               });
				         builder.create().show();
					}
			
				}else if(event.getAction()==MotionEvent.ACTION_CANCEL){
					 v.setBackgroundResource(R.drawable.up_btn);
				}
				return false;
			}
		});	

		
	}


	
	// Shows a toast and returns false when no complete tracker is currently selected
	public boolean TrackerSelectOrNot(){
		
		// Starts as true and becomes false only in the single failing branch below.
		boolean TrackerSelect = true;
		
		// The check fails when any of the five tracker fields is null or when currentID is still
		// -1; for example, a tracker with id, name, SIM card and type set but no password gives
		// false and shows the NotSelectTracker toast. Empty strings pass this check.
		if(TrackerSelectChangeReceiver.selectTracker.getTrackerid()==null||
		  	 TrackerSelectChangeReceiver.selectTracker.getTrackerename()==null||
		   	 TrackerSelectChangeReceiver.selectTracker.getTrackersimcard()==null||
			 TrackerSelectChangeReceiver.selectTracker.getTrackerpass()==null||
			 TrackerSelectChangeReceiver.selectTracker.getTrackertype()==null||
			 -1 ==TrackerSelectChangeReceiver.currentID
		  ){
			  Toast toast = Toast.makeText(getApplicationContext(),R.string.NotSelectTracker,Toast.LENGTH_LONG);
			  toast.setGravity(Gravity.CENTER, 0, 0);
			  toast.show();
			  TrackerSelect=false;
			  
		}
		return TrackerSelect;
	}
	
	
	/**
	 * Shows a two-option dialog: option 0 opens AlarmAlterRecipientActivity, and option 1 asks for
	 * confirmation and then sends command "4" to the tracker.
	 */
	public void RecipientsManagement_Dig(){

		 // Reset needed because the dialog preselects index 0 and the item listener fires only
		 // when a row is tapped; without the reset, a value left from an earlier dialog would be
		 // used if the user confirms without tapping.
		 RecipientsManagement_Item = 0;
		 new AlertDialog.Builder(this)
		 	.setIcon(R.drawable.recipientsmanagement)
		 	.setTitle(getString(R.string.RecipientsManagement))
		 	.setSingleChoiceItems(
		 		new String[] { getString(R.string.SetupReceipients), getString(R.string.QueryReceipients)}, 0, new DialogInterface.OnClickListener() {
		 			public void onClick(DialogInterface dialog, int which) {
		 				System.out.println("选中的是:" + which);
		 				 // Tapping the second row sets the field to 1, so pressing the positive
		 				 // button then takes the query branch.
		 				 RecipientsManagement_Item = which;
		 			}
		 		})
		 		
			 	.setPositiveButton(getString(R.string.ConfirmDel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// Runs when the positive button is pressed; the dialog closes on
								// its own after this handler, and any other index falls through to
								// default and does nothing.
								switch(RecipientsManagement_Item){
									case 0:
										Intent intent1 = new Intent();
										intent1.setClass(VehicleManagerActivity.this, AlarmAlterRecipientActivity.class);
										startActivity(intent1);									
										break;
									case 1:
										// The query path shows a second dialog so an SMS is sent
										// only after an explicit confirmation.
										AlertDialog.Builder builder = new AlertDialog.Builder(VehicleManagerActivity.this);
										builder.setMessage(getString(R.string.SmsConfirm));
										builder.setTitle(getString(R.string.Warning));						
										builder.setPositiveButton(getString(R.string.ConfirmDel),
												new android.content.DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,int which) {
													dialog.dismiss();
													Intent intent = new Intent();
													intent.putExtra("type", TrackerSelectChangeReceiver.selectTracker.getTrackertype());
													// Command id "4" with the tracker password as
													// content, sent to the selected tracker's SIM card.
													intent.putExtra("cmdId", "4");
													intent.putExtra("receiver", TrackerSelectChangeReceiver.selectTracker.getTrackersimcard());
													StringBuffer message=new StringBuffer();
													message.append(TrackerSelectChangeReceiver.selectTracker.getTrackerpass());
													intent.putExtra("cmdContent", message.toString());
													intent.setClass(VehicleManagerActivity.this, SmsSenderService.class);
													startService(intent);
												     
												}
										});
										builder.setNegativeButton(getString(R.string.CancelBtn),
										   new android.content.DialogInterface.OnClickListener() {
										   @Override
										   public void onClick(DialogInterface dialog,int which) {
							                	  dialog.dismiss();
							                  }
							              });
										builder.create().show();
										break;
									default:
										break;
								}								
							}
						}).setNegativeButton(getString(R.string.CancelBtn), null).show();
	}
	
	/**
	 * Same two-step structure as RecipientsManagement_Dig: option 0 opens TimeZoneSetupActivity,
	 * and option 1 confirms and then sends command "26".
	 */
	public void TimeZoneManagement_Dig(){
		
		 // Reset to match the preselected first row, as in the other dialogs.
		 TimeZoneManagement_Item = 0;
		 new AlertDialog.Builder(this)
		 	.setIcon(R.drawable.timezonemanagement)
		 	.setTitle(getString(R.string.TimeZoneManagement))
		 	.setSingleChoiceItems(
		 		new String[] { getString(R.string.SetupTimeZone), getString(R.string.QueryTimeZone)}, 0, new DialogInterface.OnClickListener() {
		 			public void onClick(DialogInterface dialog, int which) {
		 				System.out.println("选中的是:" + which);
		 			 TimeZoneManagement_Item = which;
		 			}
		 		})
		 		
			 	.setPositiveButton(getString(R.string.ConfirmDel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// Index 0 opens the setup screen; index 1 builds the SMS
								// confirmation.
								switch(TimeZoneManagement_Item){
									case 0:
										Intent intent1 = new Intent();
										intent1.setClass(VehicleManagerActivity.this, TimeZoneSetupActivity.class);
										startActivity(intent1);									
										break;
									case 1:
										AlertDialog.Builder builder = new AlertDialog.Builder(VehicleManagerActivity.this);
										builder.setMessage(getString(R.string.SmsConfirm));
										builder.setTitle(getString(R.string.Warning));						
										builder.setPositiveButton(getString(R.string.ConfirmDel),
												new android.content.DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,int which) {
													dialog.dismiss();
													Intent intent = new Intent();
													intent.putExtra("type", TrackerSelectChangeReceiver.selectTracker.getTrackertype());
													// Content is the tracker password only; the receiver
													// is the selected tracker's SIM card.
													intent.putExtra("cmdId", "26");
													intent.putExtra("receiver", TrackerSelectChangeReceiver.selectTracker.getTrackersimcard());
													StringBuffer message=new StringBuffer();
													message.append(TrackerSelectChangeReceiver.selectTracker.getTrackerpass());
													intent.putExtra("cmdContent", message.toString());
													intent.setClass(VehicleManagerActivity.this, SmsSenderService.class);
													startService(intent);
												}
										});
										builder.setNegativeButton(getString(R.string.CancelBtn),
										   new android.content.DialogInterface.OnClickListener() {
										   @Override
										   public void onClick(DialogInterface dialog,int which) {
							                	  dialog.dismiss();
							                  }
							              });
										builder.create().show();
										break;
									default:
										break;
								}								
							}
						}).setNegativeButton(getString(R.string.CancelBtn), null).show();
		
		
	}
	
/**
 * Option 0 opens SetupGprsParameterActivity, and option 1 confirms and then sends a query command
 * built like the others.
 */
public void GprsParameterManagement_Dig(){
		
		 // Reset so a confirm with no row tapped picks the first option.
		 GprsParameterManagement_Item = 0;
		 new AlertDialog.Builder(this)
		 	.setIcon(R.drawable.gprsmanagement)
		 	.setTitle(getString(R.string.GprsParameterManagement))
		 	.setSingleChoiceItems(
		 		new String[] { getString(R.string.SetupGPRSParameter), getString(R.string.QueryGPRSParameter)}, 0, new DialogInterface.OnClickListener() {
		 			public void onClick(DialogInterface dialog, int which) {
		 				System.out.println("选中的是:" + which);
		 				GprsParameterManagement_Item = which;
		 			}
		 		})
		 		
			 	.setPositiveButton(getString(R.string.ConfirmDel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// Any index other than 0 or 1 does nothing.
								switch(GprsParameterManagement_Item){
									case 0:
										Intent intent1 = new Intent();
										intent1.setClass(VehicleManagerActivity.this, SetupGprsParameterActivity.class);
										startActivity(intent1);									
										break;
									case 1:
										AlertDialog.Builder builder = new AlertDialog.Builder(VehicleManagerActivity.this);
										builder.setMessage(getString(R.string.SmsConfirm));
										builder.setTitle(getString(R.string.Warning));						
										builder.setPositiveButton(getString(R.string.ConfirmDel),
												new android.content.DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,int which) {
													dialog.dismiss();
													Intent intent = new Intent();
													intent.putExtra("type", TrackerSelectChangeReceiver.selectTracker.getTrackertype());
													// Sends command id "4" with the password as content,
													// the same id and content the recipients query
													// sends.
													intent.putExtra("cmdId", "4");
													intent.putExtra("receiver", TrackerSelectChangeReceiver.selectTracker.getTrackersimcard());
													StringBuffer message=new StringBuffer();
													message.append(TrackerSelectChangeReceiver.selectTracker.getTrackerpass());
													intent.putExtra("cmdContent", message.toString());
													intent.setClass(VehicleManagerActivity.this, SmsSenderService.class);
													startService(intent);
												}
										});
										builder.setNegativeButton(getString(R.string.CancelBtn),
										   new android.content.DialogInterface.OnClickListener() {
										   @Override
										   public void onClick(DialogInterface dialog,int which) {
											   dialog.dismiss();
							               }
							             });
										builder.create().show();
										break;
									default:
										break;
								}								
							}
						}).setNegativeButton(getString(R.string.CancelBtn), null).show();
		
		
	}

/**
 * Both options open screens: index 0 opens ShockSensitivityOnOffActivity and index 1 opens
 * ShockSensitivityTuning; no SMS is sent from here.
 */
public void ShakeAlarmManagement_Dig(){
	
	 // Reset to match the preselected first row.
	 ShakeAlarmManagement_Item = 0;
	 new AlertDialog.Builder(this)
	 	.setIcon(R.drawable.shakealarmmanagement)
	 	.setTitle(getString(R.string.ShakeAlarmManagement))
	 	.setSingleChoiceItems(
	 		new String[] { getString(R.string.ShakeAlarmOnOff), getString(R.string.ShockSensitivtyTurning)}, 0, new DialogInterface.OnClickListener() {
	 			public void onClick(DialogInterface dialog, int which) {
	 				System.out.println("选中的是:" + which);
	 				ShakeAlarmManagement_Item = which;
	 			}
	 		})
	 		
		 	.setPositiveButton(getString(R.string.ConfirmDel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// The switch reads the field the item listener last set, or 0 if no
							// row was tapped.
							switch(ShakeAlarmManagement_Item){
								case 0:
									Intent intent1 = new Intent();
									intent1.setClass(VehicleManagerActivity.this, ShockSensitivityOnOffActivity.class);
									startActivity(intent1);									
									break;
								case 1:
									Intent intent2 = new Intent();
									intent2.setClass(VehicleManagerActivity.this, ShockSensitivityTuning.class);
									startActivity(intent2);	
									break;
								default:
									break;
							}								
						}
					}).setNegativeButton(getString(R.string.CancelBtn), null).show();
	
	
}


/**
 * Option 0 opens SetupOverSpeedActivity, and option 1 sends query command "28" at once.
 */
public void OverSpeedManagement_Dig(){
	
	 // Reset so a confirm with no row tapped opens the setup screen.
	 OverSpeedManagement_Item = 0;
	 new AlertDialog.Builder(this)
	 	.setIcon(R.drawable.setup_over_speed)
	 	.setTitle(getString(R.string.OverSpeedManagement))
	 	.setSingleChoiceItems(
	 		new String[] { getString(R.string.SetupOverSpeed), getString(R.string.QueryOverSpeed)}, 0, new DialogInterface.OnClickListener() {
	 			public void onClick(DialogInterface dialog, int which) {
	 				System.out.println("选中的是:" + which);
	 				OverSpeedManagement_Item = which;
	 			}
	 		})
	 		
		 	.setPositiveButton(getString(R.string.ConfirmDel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							switch(OverSpeedManagement_Item){
								case 0:
									Intent intent1 = new Intent();
									intent1.setClass(VehicleManagerActivity.this, SetupOverSpeedActivity.class);
									startActivity(intent1);									
									break;
								// Unlike the other query options, this one starts SmsSenderService
								// directly from the positive button, with no second confirmation
								// dialog.
								case 1:
									Intent intent2 = new Intent();
									
									intent2.putExtra("type", TrackerSelectChangeReceiver.selectTracker.getTrackertype());
					                // Command id "28" with the tracker password as its only
					                // content, addressed to the selected tracker's SIM card.
					                intent2.putExtra("cmdId", "28");
					                intent2.putExtra("receiver", TrackerSelectChangeReceiver.selectTracker.getTrackersimcard());
					                StringBuffer message=new StringBuffer();
					                message.append(TrackerSelectChangeReceiver.selectTracker.getTrackerpass());
					                intent2.putExtra("cmdContent", message.toString());
					                intent2.setClass(VehicleManagerActivity.this, SmsSenderService.class);
					                startService(intent2);	
									
									break;
								default:
									break;
							}								
						}
					}).setNegativeButton(getString(R.string.CancelBtn), null).show();
					
	
	
}
}
