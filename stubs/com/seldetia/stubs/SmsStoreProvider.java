/*
 * Stand-in for a host part: the phone's SMS store (content://sms), which Robolectric does not
 * have. A small ContentProvider for authority "sms" on SQLite, with only what the app calls:
 * insert into content://sms (each address gets one thread_id, each message its own _id), query of
 * content://sms and content://sms/inbox (received messages, type 1), and delete on
 * content://sms/conversations/<thread_id> with the where clause given. HostApplication registers
 * it for every run.
 */
package com.seldetia.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class SmsStoreProvider extends ContentProvider {

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "sms_store.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table sms(_id integer primary key autoincrement, thread_id integer,"
						+ " address text, person text, date integer, read integer, status integer,"
						+ " type integer, body text)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues row = new ContentValues(values);
		row.put("thread_id", DatabaseUtils.longForQuery(db,
				"select coalesce((select thread_id from sms where address = ?),"
						+ " (select coalesce(max(thread_id), 0) + 1 from sms))",
				new String[] { values.getAsString("address") }));
		return ContentUris.withAppendedId(uri, db.insert("sms", null, row));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		if ("inbox".equals(uri.getLastPathSegment())) {
			selection = DatabaseUtils.concatenateWhere(selection, "type = 1");
		}
		return helper.getReadableDatabase().query("sms", projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		return helper.getWritableDatabase().delete("sms",
				DatabaseUtils.concatenateWhere("thread_id = ?", where),
				DatabaseUtils.appendSelectionArgs(new String[] { uri.getLastPathSegment() }, whereArgs));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Every update throws here, while the phone's own SMS store updates rows.
		throw new UnsupportedOperationException("the app never updates the SMS store");
	}

	@Override
	public String getType(Uri uri) {
		// Null type for every URI, whereas the platform provider returns an sms MIME type.
		return null;
	}
}
