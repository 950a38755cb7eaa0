/*
 * Builds the schema the first time a database file is opened: a user table seeded with the admin
 * login, a registerkey table with one row at id 1, and empty tracker and recsms tables. onUpgrade
 * is empty, so opening an existing file at a higher version changes none of its tables.
 */
package com.seldetia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database. Every caller opens version 2, the one SmsReceiver and
 * DealMT20RecSmsService name.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final int VERSION = 2;

	public DatabaseHelper(Context context, String name) {
		this(context, name, VERSION);
	}

	public DatabaseHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table user(name varchar(20), password varchar(20))");
		// 默认管理员密码
		db.execSQL("insert into user(name, password) values(?, ?)", new Object[] { "admin", "123456" });
		// 注册码，空码不与任何设备匹配
		db.execSQL("create table registerkey(id INTEGER PRIMARY KEY, key varchar(20))");
		// The key sits at id 1 so it can be read and updated in place; the tests read it with
		// where id=1.
		db.execSQL("insert into registerkey(id, key) values(?, ?)", new Object[] { 1, "" });
		db.execSQL("create table tracker(id INTEGER PRIMARY KEY AUTOINCREMENT, name varchar(20), simcard varchar(20), password varchar(20), type varchar(10))");
		db.execSQL("create table recsms(name varchar(20), simcard varchar(20), content text, smstype varchar(10), res_time varchar(20))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
