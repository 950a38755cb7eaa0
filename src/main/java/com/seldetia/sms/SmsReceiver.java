/*
 * Handles incoming SMS broadcasts by joining the PDU bodies into one text and looking up the
 * sender in the tracker table. For a known tracker it starts a storage service, posts a
 * notification that opens ShowReceiveSmsActivity, and aborts the broadcast. checkSmsBysimcard sets
 * trackerName and type, which onReceive reads afterwards, so the lookup must run first. Messages
 * from unknown numbers continue through the broadcast untouched. parse is a separate static check
 * of reply formats, and onReceive does not call it.
 */
package com.seldetia.sms;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.seldetia.Activity.R;
import com.seldetia.Activity.ShowReceiveSmsActivity;
import com.seldetia.db.DatabaseHelper;
import com.seldetia.service.DealMT20RecSmsService;

import java.text.SimpleDateFormat;
import java.util.Date;

// 需要在AndroidManifest.xml中注册这个广播

public class SmsReceiver extends BroadcastReceiver {

	// Android提供了Broadcast机制来发送和接收消息，并且系统发送的SMS，同样也是以广播的方式发送的。
	// 所以我们的程序想要接收新来的短信，必须建立一个BroadcastReceiver
	private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

	/**
	 * Filled by checkSmsBysimcard on a match, then read for the intent extras and the
	 * notification.
	 */
	String trackerName=null;
	Context context = null;
	String msg_sender = null;

	String type = null;
	/**
	 * A fixed id, so each new notification replaces the one before it.
	 */
	private static final int NOTIFICATION_ID = 1;
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("the message from another people haved received by SmessReceiver!");
		this.context = context;
		if (intent.getAction().equals(SMS_RECEIVED)) {
			// 获取消息体
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Each PDU becomes one SmsMessage. The PDUs are the parts of one SMS, so their
				// bodies are joined and the whole text is stored, notified and aborted once.
				Object[] pdus = (Object[]) bundle.get("pdus");
				final SmsMessage[] messages = new SmsMessage[pdus.length];
				StringBuffer msg_parts = new StringBuffer();
				for (int i = 0; i < pdus.length; i++) {
					messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
					msg_parts.append(messages[i].getMessageBody());
					System.out.println("the send num is"
							+ messages[i].getOriginatingAddress());
				}
				// 获取收到消息的内容
				for (SmsMessage message : messages) {
					// Senders are checked in PDU order. The first match ends the loop through
					// break, so each broadcast gives at most one service start, notification and
					// abort.
					msg_sender = message.getOriginatingAddress();// 获取发送消息发送方的号码
					if (checkSmsBysimcard()) {
						String msg_content = msg_parts.toString();// 获取消息的内容
						// The receive time comes from the phone clock, written as space-separated
						// year, month, day, hour, minute and second.
						SimpleDateFormat df = new SimpleDateFormat("yyyy MM dd HH mm ss");       
						Date curDate =  new Date();//获取当前时间    
						String receive_time = df.format(curDate);
					
						System.out.println("发送号码是:" + msg_sender + ",信息内容是:" + msg_content+",接收时间是:"+receive_time);
						Intent intent_receive = new Intent();
						intent_receive.putExtra("trackerName", trackerName);
						intent_receive.putExtra("msg_sender", msg_sender);
						intent_receive.putExtra("msg_content", msg_content);
						intent_receive.putExtra("receive_time", receive_time);
						// Only type "1" sets DealMT20RecSmsService as the target of the start
						// intent.
						if ("1".equals(type)) {//mt20
							intent_receive.setClass(context, DealMT20RecSmsService.class);
						}
						context.startService(intent_receive);
						
						// 点击跳转到具体页面
						mNotification = new Notification(
								R.drawable.icon,
								"This is a notification.",
								System.currentTimeMillis());
						mNotification.defaults = Notification.DEFAULT_SOUND;
						mNotification.flags = Notification.FLAG_AUTO_CANCEL;
						mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

						Intent mIntent = new Intent(context, ShowReceiveSmsActivity.class);
						mIntent.putExtra("sms_receive_name", trackerName);
						mIntent.putExtra("sms_receive_time", receive_time);
						mIntent.putExtra("sms_receive_content", msg_content);
						mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, whose
						// extras are replaced by the newest message.
						PendingIntent  mContentIntent = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
						mNotification.setLatestEventInfo(context, msg_sender, msg_content, mContentIntent); 
						mNotificationManager.notify(NOTIFICATION_ID, mNotification);
						
						// Built only for what its constructor does with the context; the instance
						// is not kept.
						new GetSmsFromInbox(context);

						System.out.println("over");
						abortBroadcast();// 中止该短信广播，系统将无法收到这条短信
						break;
					}
				}
			}
		}
	}

	/*
	 * 判断是否是定位器回复
	 */
	public static Boolean parse(String inputstr) {
		
		// The length is taken from the original input, before the spaces are removed.
		int len = inputstr.length();
		String tmpstr = inputstr.toLowerCase();
		tmpstr = tmpstr.replaceAll(" ", "");
		// The two query words are compared with the lowercased, space-free copy. The $CKING string
		// is compared with the original input, so case and spaces matter only for it.
		if (("cxwz".equals(tmpstr)) || ("查询位置".equals(tmpstr)) || ("$CKING(LOC:QUERY)#E".equals(inputstr))) {
			return true;
		}

		// The length check protects both substring calls. For example, "$CLDLOC,1#E" has 11
		// characters and returns true.
		if (len >= 10) {
			String header = inputstr.substring(0, 7);
			if (header.equals("$CLDLOC"))// 定位返回＊$CLDLOC…………#E
			{
				String tailer = inputstr.substring(len - 2, len);
				if (tailer.equals("#E")) {
					return true; 							// 定位信息回复
				}
			}
		}
		// Requiring at least 4 characters means that "CMD" alone returns false.
		if ((len >= 4) && ("CMD".equals(inputstr.substring(0, 3)))) {		//CMD打头
			return true;
		}
	
		return false;
	}

	
	//判断发送号码是否已存在
	public boolean checkSmsBysimcard(){
		boolean flag = false;
		DatabaseHelper helper = new DatabaseHelper(context, "shi_db", 2);
		SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
		Cursor cursor;
		// The LIKE pattern matches any stored simcard that ends with the sender's number, so
		// sender 5551234 matches 0015551234.
		cursor = sqLiteDatabase.query("tracker", new String[] { "name,type" },
				"simcard like ?", new String[] { "%"+msg_sender }, null, null, null);
		// Only the first matching row is used; its name and type go into fields that onReceive
		// reads.
		if (cursor.moveToNext()) {
			trackerName = cursor
					.getString(cursor.getColumnIndex("name"));
			type = cursor
					.getString(cursor.getColumnIndex("type"));
			System.out.println("收到短信的号码在数据库中存在--->"+trackerName+","+msg_sender+","+type);
			try {
				if (cursor != null) {
					cursor.close();
				}
				if (helper != null) {
					helper.close();
				}
				if (sqLiteDatabase != null) {
					sqLiteDatabase.close();
				}
				// flag is set only after the closes succeed, so an exception while closing returns
				// false even though a row matched.
				flag = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			System.out.println("收到短信的号码在数据库中不存在");
			flag = false;
			cursor.close();
			helper.close();
			sqLiteDatabase.close();
		}
		return flag;
	}
}
