/*
 * Saves one received tracker SMS as a row in the local database. Each start copies the tracker
 * name, sender, body and receive time from the intent extras into fields. It then inserts them
 * into the recsms table of shi_db with smstype 1 and stops the service.
 */
package com.seldetia.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import com.seldetia.db.DatabaseHelper;

public class DealMT20RecSmsService extends Service{

	String trackerName;
	String msg_sender;
	String msg_content;
	String receive_time;
	/**
	 * A fixed type written with every row. SmsReceiver names this service as the target only for
	 * trackers whose type is "1".
	 */
	String smstype="1";
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
			// Each start overwrites these fields, and SaveSms2Database reads them right
			// afterwards, so the insert uses this start's values.
			trackerName=intent.getStringExtra("trackerName");
			msg_sender=intent.getStringExtra("msg_sender");
			msg_content=intent.getStringExtra("msg_content");
			receive_time=intent.getStringExtra("receive_time");
			SaveSms2Database();
			stopSelf();
		return START_REDELIVER_INTENT;
	}
	


	public void SaveSms2Database(){
		ContentValues values = new ContentValues();
		values.put("name", trackerName);
		values.put("simcard", msg_sender);
		values.put("content", msg_content);
		values.put("smstype", smstype);
		values.put("res_time", receive_time);
		System.out.println("开始保存短信");
		// Uses the same database name and version that SmsReceiver uses to look up trackers.
		DatabaseHelper helper = new DatabaseHelper(DealMT20RecSmsService.this, "shi_db", 2);
		SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
		sqLiteDatabase.insert("recsms", null, values);
		System.out.println("保存收到的短信：name="+values.get("name")+",simcard="+values.get("simcard")+",content="+values.get("content")+",smstype="+values.get("smstype")+",receive_time="+values.get("res_time"));
		try {
			if (helper != null) {
				helper.close();
			}
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
