package com.seldetia.sms;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads the SMS inbox, newest first, and prints each message's address and body. Like SendCmd,
 * it does its work in the constructor.
 */
public class GetSmsFromInbox {

	public GetSmsFromInbox(Context context) {
		Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
				new String[] { "address", "body" }, null, null, "date desc");
		while (cursor.moveToNext()) {
			System.out.println("收件箱短信：" + cursor.getString(cursor.getColumnIndex("address"))
					+ "," + cursor.getString(cursor.getColumnIndex("body")));
		}
		// Closed only after the loop has read every row.
		cursor.close();
	}
}
