package com.seldetia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.seldetia.sms.SendCmd;

public class SmsSenderService extends Service {

	String sms_send_over_action = "android.intent.action.sms_send_over";
	String type=null;
	String cmdId=null;
	String receiver = null;
	StringBuffer cmdContent = null;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		type=intent.getStringExtra("type");
		cmdId = intent.getStringExtra("cmdId");
		receiver = intent.getStringExtra("receiver");
		// The cmdContent extra must be present, because new StringBuffer(null) throws
		// NullPointerException.
		cmdContent = new StringBuffer(intent.getStringExtra("cmdContent"));
			// SendCmd sends the SMS and writes to the SMS provider inside its constructor, so that
			// work runs on a separate thread instead of the main thread. The thread gets this start's
			// values, which a later start cannot overwrite.
			final String type = this.type, cmdId = this.cmdId, receiver = this.receiver;
			final StringBuffer cmdContent = this.cmdContent;
			new Thread(){
				@Override
				public void run() {
					new SendCmd(SmsSenderService.this, type, cmdId, receiver, cmdContent);
				}
			}.start();
		// The service stops right away. The thread started above keeps running after the service
		// has stopped.
		stopSelf();
		return START_REDELIVER_INTENT;
	}
	

}
