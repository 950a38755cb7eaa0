/*
 * Builds a tracker command SMS from a type, a command id and a comma-separated argument string,
 * sends it, and records it in the system SMS outbox. All of the work happens in the constructor,
 * in a fixed order. CombSms fills smsContent, sendSms transmits it and broadcasts the send-over
 * action, and insertSMS stores the same text. Most templates put the first argument field between
 * two leading asterisks and a command code after them, giving text of the form *field0*CODE#. Only
 * type "1" produces text; any other type, or an unknown cmdId, leaves smsContent empty.
 */
package com.seldetia.sms;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

import java.util.List;

public class SendCmd {
	
	Context context = null;
	String type=null;
	String cmdId=null;
	String receiver = null;
	StringBuffer cmdContent = null;
	
	/**
	 * Collects the outgoing text. It starts empty for each instance, so one SendCmd builds exactly
	 * one message.
	 */
	StringBuffer smsContent = new StringBuffer();
	/**
	 * The action broadcast after sending; SmsSenderService declares the same string.
	 */
	String sms_send_over_action = "android.intent.action.sms_send_over";


	public SendCmd(Context _context, String _type, String _cmdId, String _receiver, StringBuffer _cmdContent){
		context = _context;
		type = _type;
		cmdId = _cmdId;
		receiver = _receiver;
		cmdContent = _cmdContent;
		
		// The order matters: sendSms and insertSMS both read smsContent, which stays empty until
		// CombSms has run.
		CombSms();
		sendSms();
		insertSMS(receiver, smsContent.toString());
	}
	
	/**
	 * Picks a template by cmdId and appends it to smsContent, splitting cmdContent again in each
	 * branch. If the input has fewer fields than a branch reads, ArrayIndexOutOfBoundsException
	 * leaves the constructor, so nothing is sent or stored.
	 */
	private void CombSms() {
		if ("1".equals(type)) {
			if ("1".equals(cmdId)) {//密码
				// For example, cmdContent "123456,654321" produces *123456*E654321#.
				String oldpassword=cmdContent.toString().split(",")[0];
				String newpassword=cmdContent.toString().split(",")[1];
				smsContent.append("*");
				smsContent.append(oldpassword);
				smsContent.append("*");
				smsContent.append("E"+newpassword);
				smsContent.append("#");
			}else if ("2".equals(cmdId)) {//修改上传时间间隔
				// The two fields are copied as they are: "a,b" becomes *a*b#.
				smsContent.append("*");
				smsContent.append(cmdContent.toString().split(",")[0]);
				smsContent.append("*");
				smsContent.append(cmdContent.toString().split(",")[1]);
				smsContent.append("#");
			}else if ("3".equals(cmdId)) {//设置三个号码
				// Fields 1 to 3 follow the letters A, B and C. The literal string "null" keeps the
				// letter but drops the number, so "123456,555,null,777" gives
				// *123456*A555*B*C777#.
				smsContent.append("*");
				smsContent.append(cmdContent.toString().split(",")[0]);
				smsContent.append("*");
				if ("null".equals(cmdContent.toString().split(",")[1])) {
					smsContent.append("A");
				}else {
					smsContent.append("A"+cmdContent.toString().split(",")[1]);
				}
				smsContent.append("*");
				if ("null".equals(cmdContent.toString().split(",")[2])) {
					smsContent.append("B");
				}else {
					smsContent.append("B"+cmdContent.toString().split(",")[2]);
				}
				smsContent.append("*");
				if ("null".equals(cmdContent.toString().split(",")[3])) {
					smsContent.append("C");
				}else {
					smsContent.append("C"+cmdContent.toString().split(",")[3]);
				}
				smsContent.append("#");
			}else if ("4".equals(cmdId)) {//打电话监听功能设置
				smsContent.append("*");
				// The whole cmdContent is used without splitting, so any commas stay in the text;
				// branch 5 does the same.
				smsContent.append(cmdContent.toString());
				smsContent.append("*");
				smsContent.append("YY");
				smsContent.append("#");
			}else if ("5".equals(cmdId)) {//上传位置
				smsContent.append("*");
				smsContent.append(cmdContent.toString());
				smsContent.append("*");
				smsContent.append("V");
				smsContent.append("#");
			}else if ("6".equals(cmdId)) {//设置时区
				smsContent.append("*");
				// Fields 1 to 3 are joined after GMT with no separators, so "a,b,c,d" gives
				// *a*GMTbcd#.
				smsContent.append(cmdContent.toString().split(",")[0]);
				smsContent.append("*");
				smsContent.append("GMT");
				smsContent.append(cmdContent.toString().split(",")[1]);
				smsContent.append(cmdContent.toString().split(",")[2]);
				smsContent.append(cmdContent.toString().split(",")[3]);
				smsContent.append("#");
			}else if ("7".equals(cmdId)) {//震动报警功能
				smsContent.append("*");
				smsContent.append(cmdContent.toString().split(",")[0]);
				smsContent.append("*");
				smsContent.append(cmdContent.toString().split(",")[1]);
				smsContent.append("#");
			}else if ("8".equals(cmdId)) {//震动报警灵敏度指令
				smsContent.append("*");
				// Gives *a*VS*b# for "a,b", with a third asterisk before the value.
				smsContent.append(cmdContent.toString().split(",")[0]);
				smsContent.append("*");
				smsContent.append("VS");
				smsContent.append("*");
				smsContent.append(cmdContent.toString().split(",")[1]);
				smsContent.append("#");
			}else if ("9".equals(cmdId)) {//手机复位
				smsContent.append("*");
				smsContent.append(cmdContent.toString().split(",")[0]);
				smsContent.append("*");
				smsContent.append("X");
				smsContent.append("#");
			}else if ("10".equals(cmdId)) {//关闭手机
				smsContent.append("*");
				smsContent.append(cmdContent.toString().split(",")[0]);
				smsContent.append("*");
				smsContent.append("S");
				smsContent.append("#");
			}else if ("11".equals(cmdId)) {//恢复出厂设置
				smsContent.append("*");
				smsContent.append(cmdContent.toString().split(",")[0]);
				smsContent.append("*");
				smsContent.append("C");
				smsContent.append("#");
			}else if ("12".equals(cmdId)) {//定时开关机
				smsContent.append("*");
				smsContent.append(cmdContent.toString().split(",")[0]);
				smsContent.append("*");
				smsContent.append("P");
				smsContent.append("#");
			}else if ("13".equals(cmdId)) {//低电报警
				smsContent.append("*");
				smsContent.append(cmdContent.toString().split(",")[0]);
				smsContent.append("*");
				// The code SL*O, like SL*C in the next branch, has an asterisk inside it, so the
				// message ends up with three asterisks.
				smsContent.append("SL*O");
				smsContent.append("#");
			}else if ("14".equals(cmdId)) {//低电报警
				smsContent.append("*");
				smsContent.append(cmdContent.toString().split(",")[0]);
				smsContent.append("*");
				smsContent.append("SL*C");
				smsContent.append("#");
			}else if ("15".equals(cmdId)) {//杀电功能
				smsContent.append("*");
				smsContent.append(cmdContent.toString().split(",")[0]);
				smsContent.append("*");
				smsContent.append("K");
				smsContent.append("#");
			}else if ("16".equals(cmdId)) {//关机停止上传数据
				smsContent.append("*");
				smsContent.append(cmdContent.toString().split(",")[0]);
				smsContent.append("*");
				smsContent.append("STOP");
				smsContent.append("#");
			}else if ("17".equals(cmdId)) {//哨兵功能
				smsContent.append("*");
				smsContent.append(cmdContent.toString().split(",")[0]);
				smsContent.append("*");
				smsContent.append("VM");
				smsContent.append(cmdContent.toString().split(",")[1]);
				smsContent.append("#");
			}else if ("18".equals(cmdId)) {//定位平台功能
				smsContent.append("*");
				smsContent.append(cmdContent.toString().split(",")[0]);
				smsContent.append("*");
				smsContent.append("Z");
				smsContent.append("#");
			}else if ("19".equals(cmdId)) {//GEO设置
				smsContent.append("*");
				// This branch splits on a single space, not a comma: "a b" gives *a*GEOb#.
				// Comma-separated input leaves no field 1 and throws.
				smsContent.append(cmdContent.toString().split(" ")[0]);
				smsContent.append("*");
				smsContent.append("GEO");
				smsContent.append(cmdContent.toString().split(" ")[1]);
				smsContent.append("#");
			}else if ("20".equals(cmdId)) {//IP设置
				smsContent.append("*");
				smsContent.append(cmdContent.toString().split(",")[0]);
				smsContent.append("*");
				smsContent.append("IP:");
				// A "null" field is left out but its separator stays, so "a,null,b" gives
				// *a*IP:*b#.
				if (!"null".equals(cmdContent.toString().split(",")[1])) {
					smsContent.append(cmdContent.toString().split(",")[1]);
				}
				smsContent.append("*");
				if (!"null".equals(cmdContent.toString().split(",")[2])) {
					smsContent.append(cmdContent.toString().split(",")[2]);
				}
				smsContent.append("#");
			}else if ("21".equals(cmdId)) {//APN设置
				smsContent.append("*");
				smsContent.append(cmdContent.toString().split(",")[0]);
				smsContent.append("*");
				smsContent.append("APN:");
				// Same rule with three optional fields: "a,x,null,z" gives *a*APN:x**z#.
				if (!"null".equals(cmdContent.toString().split(",")[1])) {
					smsContent.append(cmdContent.toString().split(",")[1]);
				}
				smsContent.append("*");
				if (!"null".equals(cmdContent.toString().split(",")[2])) {
					smsContent.append(cmdContent.toString().split(",")[2]);
				}
				smsContent.append("*");
				if (!"null".equals(cmdContent.toString().split(",")[3])) {
					smsContent.append(cmdContent.toString().split(",")[3]);
				}
				smsContent.append("#");
			}else if ("22".equals(cmdId)) {//ID设置
				smsContent.append("*");
				smsContent.append(cmdContent.toString().split(",")[0]);
				smsContent.append("*");
				smsContent.append("ID:");
				// "a,null" gives *a*ID:#.
				if (!"null".equals(cmdContent.toString().split(",")[1])) {
					smsContent.append(cmdContent.toString().split(",")[1]);
				}
				smsContent.append("#");
			}else if ("23".equals(cmdId)) {//IMEI设置
				smsContent.append("*");
				smsContent.append(cmdContent.toString().split(",")[0]);
				smsContent.append("*");
				smsContent.append("IMEI");
				smsContent.append("#");
			}else if ("24".equals(cmdId)) {//定位上传时间间隔
				smsContent.append("*");
				smsContent.append(cmdContent.toString().split(",")[0]);
				smsContent.append("*");
				smsContent.append("ITV");
				smsContent.append(cmdContent.toString().split(",")[1]);
				smsContent.append("#");
			}else if ("25".equals(cmdId)) {//查询基站
				// Branches 25 and 29 build the same text, *a*QP#.
				smsContent.append("*");
				smsContent.append(cmdContent.toString().split(",")[0]);
				smsContent.append("*");
				smsContent.append("QP");
				smsContent.append("#");
			}else if ("26".equals(cmdId)) {//查询时区
				smsContent.append("*");
				smsContent.append(cmdContent.toString().split(",")[0]);
				smsContent.append("*");
				smsContent.append("GMT");
				smsContent.append("#");
			}else if ("27".equals(cmdId)) {//卡1卡2互锁
				smsContent.append("*");
				smsContent.append(cmdContent.toString().split(",")[0]);
				smsContent.append("*");
				smsContent.append("OS");
				smsContent.append(cmdContent.toString().split(",")[1]);
				smsContent.append("#");
			}else if ("28".equals(cmdId)) {//查询互锁状态
				smsContent.append("*");
				smsContent.append(cmdContent.toString().split(",")[0]);
				smsContent.append("*");
				smsContent.append("OS");
				smsContent.append("#");
			}else if ("29".equals(cmdId)) {//查询基站
				smsContent.append("*");
				smsContent.append(cmdContent.toString().split(",")[0]);
				smsContent.append("*");
				smsContent.append("QP");
				smsContent.append("#");
			}else if ("30".equals(cmdId)) {
				// Gives *a*T# and uses only the first field.
				smsContent.append("*");
				smsContent.append(cmdContent.toString().split(",")[0]);
				smsContent.append("*");
				smsContent.append("T");
				smsContent.append("#");
			}else if ("31".equals(cmdId)) {//进入探测模式
				smsContent.append("*");
				// Branches 31 and 32 share one template. The command word comes from field 1, so
				// "a,b" gives *a*b# for both.
				smsContent.append(cmdContent.toString().split(",")[0]);
				smsContent.append("*");
				smsContent.append(cmdContent.toString().split(",")[1]);
				smsContent.append("#");
			}else if ("32".equals(cmdId)) {//退出探测模式
				smsContent.append("*");
				smsContent.append(cmdContent.toString().split(",")[0]);
				smsContent.append("*");
				smsContent.append(cmdContent.toString().split(",")[1]);
				smsContent.append("#");
			}
		}
	}

	/**
	 * Sends smsContent to receiver. Text longer than 70 characters is cut into parts by
	 * divideMessage, and each part is sent separately with the same sent-PendingIntent; shorter
	 * text goes out as a single message.
	 */
	private void sendSms() {
		PendingIntent pintent = null;
		SmsManager subMessage = SmsManager.getDefault();
		pintent = PendingIntent.getBroadcast(context, 0,
				new Intent(), 0);
		System.out.println("发送的短信给："+receiver+",短信内容是："+smsContent.toString());
		if (smsContent.toString().length()>70) {
			List<String> divideContents = subMessage.divideMessage(smsContent.toString()); 
		    for (String text : divideContents) { 
		    	subMessage.sendTextMessage(receiver, null, text, pintent, null); 
		    } 
		}else {
			subMessage.sendTextMessage(receiver, null, smsContent.toString(), pintent, null);//接收号码 短信内容
		}
		
		// The broadcast follows the sendTextMessage calls straight away. It signals that sending
		// was requested, not that the message was delivered.
		Intent intent = new Intent();
		intent.setAction(sms_send_over_action);
		context.sendBroadcast(intent);
	}
	
	/**
	 * 将短信保存在发件箱
	 * */
	private void insertSMS(String number, String body) {
		// In the Telephony SMS provider, type 2 is the sent box and status -1 means no status.
		// read 1 marks the row as read, and date holds the current time in milliseconds as a
		// string.
		ContentValues values = new ContentValues();
		values.put("address", number);
		values.put("date", String.valueOf(System.currentTimeMillis()));
		values.put("read", 1);
		values.put("status", -1);
		values.put("type", 2);
		values.put("body", body);
		// Runs after sendSms, so a failure here cannot stop a message that has already been sent.
		context.getContentResolver().insert(Uri.parse("content://sms"), values);
		System.out.println("短信存入发件箱："+body);
	}

}
