/*
 * Lists the SMS messages of one conversation thread, newest first, and lets a long press delete a
 * single message. onCreate reads the thread id from the launching intent. initListAllRecSms then
 * loads that thread's rows from the SMS content provider into RecSms objects, and
 * showByMyBaseAdapter wraps the resulting list field in an SmsDgListAdapter; the load has to run
 * first, since the adapter receives that field. Each message also gets an alarm code from
 * checkAlarmType and a display time from formatTimeStampString. A confirmed delete removes the row
 * from the provider and then from the adapter at the same position.
 */
package com.seldetia.Activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldetia.adapter.SmsDgListAdapter;
import com.seldetia.model.RecSms;

import java.util.ArrayList;
import java.util.List;

public class SmsDg extends ListActivity{
	
	SmsDgListAdapter adapter = null;
	ListView recsmslist = null;
	ImageView backButton = null;
	/**
	 * Thread id taken from the intent extra RecSmsThread_id; it is the only selection argument of
	 * the load query.
	 */
	String RecSmsThread_id;
	TextView SmsSendContent = null;
	TextView SmsReceiveContent = null;
	
	
	List<RecSms> Recsmss;
	/**
	 * Static and reassigned for every cursor row, so after loading it holds the last row read,
	 * which under the descending date order is the oldest message of the thread.
	 */
	public static RecSms recSms;
	
	
	
 @Override
    
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       
       setContentView(R.layout.sms_dg_view);
      
       backButton = (ImageView)findViewById(R.id.sms_dialog_back_btn);
       
 	   RecSmsThread_id = getIntent().getStringExtra("RecSmsThread_id");
       recsmslist = getListView(); 

       initListAllRecSms(); 
       showByMyBaseAdapter(); 
       
       backButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				Intent intent = new Intent();
				SmsDg.this.setResult(RESULT_OK, intent); 
				SmsDg.this.finish();
			}
       });
 
       
       recsmslist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {   
    	   // position is final so the dialog's confirm handler, which runs later, can still read
    	   // it.
    	   public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) { 
   				
    		   	AlertDialog.Builder builder = new AlertDialog.Builder(SmsDg.this);
				builder.setMessage(getString(R.string.ConfirmDelRecSms));
				builder.setTitle(getString(R.string.Warning));
				
				builder.setPositiveButton(getString(R.string.ConfirmDel), 
						new DialogInterface.OnClickListener(){
							
							public void onClick(DialogInterface dialog, int which){
								dialog.dismiss();
								// The item is looked up by position at confirm time; the provider
								// delete is keyed by its thread id in the path and its _id in the
								// selection, so it targets just that one message.
								RecSms destroyRecSms = (RecSms)adapter.getItem(position);
							    String destroyRecSmsThread_id =  destroyRecSms.getRecSmsThread_id();
							    String destroyRecSms_id =  destroyRecSms.getRecSmsId();
							    System.out.println("删除的短信thread_id是:" + destroyRecSmsThread_id +  ",_id是:" + destroyRecSms_id);
							    
							    Uri mUri = Uri.parse("content://sms/conversations/" + destroyRecSmsThread_id);  
							    getContentResolver().delete(mUri, "_id=?" , new String[]{destroyRecSms_id});
							    
							    // The adapter entry is removed after the provider delete, and
							    // notifyDataSetChanged redraws the list without querying the
							    // provider again.
							    adapter.delRecSms(position);
    							adapter.notifyDataSetChanged();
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
				
    		   // Returning true consumes the long press, so no ordinary item click fires for the
    		   // same gesture.
    		   return true;
           }
       });
       
   }
   


   
   
   public void initListAllRecSms(){ 
	   
         // A fresh list is created on each call, so loading replaces earlier contents instead of
         // appending to them.
         Recsmss = new ArrayList<RecSms>();
       
         String [] projection = { "thread_id", "_id", "address", "person", "body", "type", "date"};
       try {
           ContentResolver contentResolver=getContentResolver();
           // "date desc" puts the newest message first.
           Cursor myCursor = contentResolver.query(Uri.parse("content://sms"), projection, "thread_id = ?", new String[]{RecSmsThread_id}, "date desc");
            // One RecSms per matching row, added in cursor order, so the list stays newest first.
            while(myCursor.moveToNext()){
             recSms = new RecSms();
             recSms.setRecSmsThread_id(myCursor.getString(myCursor.getColumnIndex("thread_id")));
             recSms.setRecSmsId(myCursor.getString(myCursor.getColumnIndex("_id")));
             System.out.println("保存的短信thread_id是:" + recSms.getRecSmsThread_id() + ",_id是:" + recSms.getRecSmsId() );
             recSms.setSendOrRec(myCursor.getString(myCursor.getColumnIndex("type")));
             // The date column holds epoch milliseconds as text; it is parsed to a long and
             // formatted in the short form because fullFormat is passed as false.
             recSms.setRecSmsRecTime(formatTimeStampString(SmsDg.this, Long.parseLong(myCursor.getString(myCursor.getColumnIndex("date"))),false));
             recSms.setRecSmsContent(myCursor.getString(myCursor.getColumnIndex("body")));
             // The body is read a second time here to derive the alarm code from its text.
             recSms.setAlarmType(this.checkAlarmType(myCursor.getString(myCursor.getColumnIndex("body"))));
                
             Recsmss.add(recSms); 
            }
            myCursor.close();
        } catch(SQLiteException ex) {
        	// On an SQLiteException the trace is printed and the list keeps whatever rows were
        	// added before the failure, possibly none.
        	ex.printStackTrace();
        } 
    }

   /**
    * Example: a message from earlier today shows just its time, one from another day this year
    * just its date, and one from last year its date with the year.
    */
   public static String formatTimeStampString(Context context, long when, boolean fullFormat) {
       Time then = new Time();
       then.set(when);
       Time now = new Time();
       now.setToNow();

       // Basic settings for formatDateTime() we want for all cases.
       int formatFlags = DateUtils.FORMAT_NO_NOON_MIDNIGHT |
                         DateUtils.FORMAT_ABBREV_ALL |
                         DateUtils.FORMAT_CAP_AMPM;

       // If the message is from a different year, show the date and year.
       if (then.year != now.year) {
           formatFlags |= DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE;
       } else if (then.yearDay != now.yearDay) {
           // If it is from a different day than today, show only the date.
           formatFlags |= DateUtils.FORMAT_SHOW_DATE;
       } else {
           // Otherwise, if the message is from today, show the time.
           formatFlags |= DateUtils.FORMAT_SHOW_TIME;
       }

       // If the caller has asked for full details, make sure to show the date
       // and time no matter what we've determined above (but still make showing
       // the year only happen if it is a different year from today).
       if (fullFormat) {
           formatFlags |= (DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
       }

       return DateUtils.formatDateTime(context, when, formatFlags);
   }
   
   public String checkAlarmType(String content){
       
       // 0 is returned when none of the known phrases occurs in the body.
       String Type = "0";
       
       // Checks run in this order and the first match wins, so a body containing both Shake Alert
       // and Low Battery Alert gets 1. Matching is a case-sensitive substring search, so a body
       // with Low Battery Alert alone gets 9.
       if(content.indexOf("Shake Alert")>=0)
    	   Type="1";
       else if(content.indexOf("Circuit Cut-off Alert")>=0)
    	   Type="2";
       else if(content.indexOf("Overspeed Alert")>=0)
    	   Type="3";
       else if(content.indexOf("GEO Fence Alert")>=0)
    	   Type="4";
       else if(content.indexOf("Move Alert")>=0)
    	   Type="5";
       else if(content.indexOf("Highjack Alert")>=0)
    	   Type="6";
       else if(content.indexOf("Door Open Alert")>=0)
    	   Type="7";
       else if(content.indexOf("Engine On Alert")>=0)  
    	   Type="8"; 
       else if(content.indexOf("Low Battery Alert")>=0)  
    	   Type="9"; 
     
    	   return Type;
       }

 
   public  void showByMyBaseAdapter() {   
         adapter = new SmsDgListAdapter(this, Recsmss);   
         setListAdapter(adapter);   
  } 
   
   
}
