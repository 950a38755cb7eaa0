/*
 * Lists, for each tracker in the local "tracker" table, the newest SMS in the phone's message
 * store whose address ends with that tracker's SIM number. The rows are shown through
 * RecSendSmsListAdapter. initListAllRecSms builds the full list and also fills the search
 * suggestions with tracker names. filterSms rebuilds Recsmss for trackers whose names start with
 * the typed text, and showByMyBaseAdapter installs a fresh adapter after either one. Tapping a row
 * opens SmsDg for that thread; a confirmed long press deletes the whole conversation from the SMS
 * provider and drops the row.
 */
package com.seldetia.Activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.seldetia.adapter.RecSendSmsListAdapter;
import com.seldetia.db.DatabaseHelper;
import com.seldetia.model.RecSms;

import java.util.ArrayList;
import java.util.List;

public class RecSendSmsListActivity extends ListActivity {
	/**
	 * Records shown in the list. Each loader assigns a new ArrayList instead of clearing this one,
	 * so the screen only shows new data after showByMyBaseAdapter wraps it.
	 */
	List<RecSms> Recsmss;
	RecSendSmsListAdapter adapter = null;
	ListView recsmslist = null;
	/**
	 * Tracker names offered as search suggestions. Only initListAllRecSms fills this, so filtering
	 * never shrinks the suggestions.
	 */
	List<String> list = null;
	AutoCompleteTextView autoCompleteTextView = null;
	/**
	 * Static, so it outlives the activity; each loader overwrites it with every record it builds,
	 * leaving the last one built.
	 */
	public static RecSms recSms;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rec_send_sms_list_view);
		recsmslist = getListView();
		// Must exist before initListAllRecSms runs, because that method appends tracker names to
		// it.
		list = new ArrayList<String>();
		autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.searchsms);
		// Loading must come before both adapters: the list adapter reads Recsmss, and the
		// suggestion adapter below wraps list.
		initListAllRecSms();
		showByMyBaseAdapter();
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
				RecSendSmsListActivity.this, R.layout.search_tracker_list_item,
				list);
		autoCompleteTextView.setAdapter(arrayAdapter);
		autoCompleteTextView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						System.out.println(position);
						System.out.println(id);
						System.out
								.println(autoCompleteTextView.getText());
						// The chosen name is used as a prefix, so picking "Car" also keeps a
						// tracker named "Car2".
						filterSms(autoCompleteTextView.getText().toString());
						showByMyBaseAdapter();
					}
				});

		autoCompleteTextView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every edit and re-queries both the tracker table and the SMS provider
				// each time. Empty text gives the pattern "%", which matches every non-null name.
				filterSms(autoCompleteTextView.getText().toString());
				showByMyBaseAdapter();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		recsmslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// adapter is the one built by the latest filter, so position indexes the filtered
				// list, not the full one.
				RecSms recSms = (RecSms) adapter.getItem(position);

				Intent intent = new Intent(RecSendSmsListActivity.this,
						SmsDg.class);
				intent.putExtra("RecSmsThread_id", recSms.getRecSmsThread_id());
				startActivity(intent);
			}
		});
		recsmslist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						RecSendSmsListActivity.this);
				builder.setMessage(getString(R.string.ConfirmDelAllRecSms));
				builder.setTitle(getString(R.string.Warning));
				builder.setPositiveButton(getString(R.string.ConfirmDel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// position was captured when the long press happened; the item is
								// looked up only after the user confirms.
								RecSms recSms = (RecSms) adapter
										.getItem(position);
								String thread_id = recSms.getRecSmsThread_id();
								System.out.println("删除的短信thread_id是:"+thread_id);
								// The whole conversation thread is removed, not just the newest
								// message that the row shows.
								Uri mUri = Uri.parse("content://sms/conversations/"+thread_id);
								getContentResolver().delete(mUri,
										"thread_id=?",
										new String[] { thread_id });
								// Removes the row in place instead of reloading from the
								// databases.
								adapter.delRecSms(position);
								adapter.notifyDataSetChanged();
							}
						});
				builder.setNegativeButton(getString(R.string.CancelBtn),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
				// Returning true consumes the long press, so the click listener does not also open
				// the thread.
				return true;
			}
		});
	}

	public void showByMyBaseAdapter() {
		// A new adapter is built each time, so it wraps whichever list object Recsmss currently
		// holds.
		adapter = new RecSendSmsListAdapter(this, Recsmss);
		setListAdapter(adapter);
	}

	/**
	 * Builds one RecSms per tracker that has at least one matching message. A tracker with no
	 * match still adds its name to list but adds nothing to Recsmss.
	 */
	public void initListAllRecSms() {
		Recsmss = new ArrayList<RecSms>();
		DatabaseHelper dbHelper = new DatabaseHelper(this,
				"shi_db");
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("tracker", new String[] { "id", "name",
				"simcard", "type" }, null, null, null, null, null);
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex("name"));
			list.add(cursor.getString(cursor.getColumnIndex("name")));
			String simcard = cursor.getString(cursor.getColumnIndex("simcard"));
			String[] projection = new String[] { "thread_id", "_id", "address",
					"person", "body", "type", "date" };
			try {
				// The leading % makes this a suffix match, so a SIM number "5551234" also matches
				// an address stored as "+15551234".
				Cursor myCursor = this.getContentResolver().query(
						Uri.parse("content://sms"),
						projection,
						"address" + " like ?",
						new String[] { "%"
								+ cursor.getString(cursor
										.getColumnIndex("simcard")) }, "date desc");
				// Rows are sorted by date descending, so only the first row, the newest message,
				// is used.
				if (myCursor.moveToNext()) {
					recSms = new RecSms();
					recSms.setRecSmsThread_id(myCursor.getString(myCursor
							.getColumnIndex("thread_id")));
					recSms.setRecSmsId(myCursor.getString(myCursor
							.getColumnIndex("_id")));
					System.out.println("保存的短信thread_id是:"+recSms.getRecSmsThread_id()+",_id是:"+recSms.getRecSmsId());
					recSms.setRecSmsName(name);
					recSms.setRecSmsSimcard(simcard);
					recSms
							.setSendOrRec(myCursor.getString(myCursor
									.getColumnIndex("type")));
					// The date column holds epoch milliseconds. A non-numeric value would throw
					// NumberFormatException, which is outside the SQLiteException catch.
					recSms
							.setRecSmsRecTime(formatTimeStampString(
									RecSendSmsListActivity.this,
									Long
											.parseLong(myCursor
													.getString(myCursor
															.getColumnIndex("date"))),
									false));
					recSms.setRecSmsContent(myCursor.getString(myCursor
							.getColumnIndex("body")));
					recSms.setAlarmType(checkAlarmType(myCursor.getString(myCursor
							.getColumnIndex("body"))));
					System.out.println(recSms.getRecSmsContent());
					System.out.println(recSms.getRecSmsRecTime());
					Recsmss.add(recSms);
				}
				myCursor.close();
			} catch (SQLiteException ex) {
				ex.printStackTrace();
			}
		}
		// Closing is wrapped so that a failure here is only printed.
		try {
			if (cursor != null) {
				cursor.close();
			}
			if (dbHelper != null) {
				dbHelper.close();

			}
			if (db != null) {
				db.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same lookup as initListAllRecSms but limited to tracker names beginning with trackername.
	 * SQLite LIKE ignores ASCII case, and a typed % or _ acts as a wildcard. It leaves list
	 * untouched.
	 */
	public void filterSms(String trackername) {
		Recsmss = new ArrayList<RecSms>();
		DatabaseHelper dbHelper = new DatabaseHelper(this,
				"shi_db");
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("tracker", new String[] { "id", "name",
				"simcard", "type" }, "name like ?", new String[] { trackername
				+ "%" }, null, null, null);
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String simcard = cursor.getString(cursor.getColumnIndex("simcard"));
			String[] projection = new String[] { "thread_id", "_id", "address",
					"person", "body", "type", "date" };
			try {
				Cursor myCursor = this.getContentResolver().query(
						Uri.parse("content://sms"),
						projection,
						"address" + " like ?",
						new String[] { "%"
								+ cursor.getString(cursor
										.getColumnIndex("simcard")) }, "date desc");
				if (myCursor.moveToNext()) {
					recSms = new RecSms();
					recSms.setRecSmsThread_id(myCursor.getString(myCursor
							.getColumnIndex("thread_id")));
					recSms.setRecSmsId(myCursor.getString(myCursor
							.getColumnIndex("_id")));
					System.out.println("保存的短信thread_id是:"+recSms.getRecSmsThread_id()+",_id是:"+recSms.getRecSmsId());
					recSms.setRecSmsName(name);
					recSms.setRecSmsSimcard(simcard);
					recSms
							.setSendOrRec(myCursor.getString(myCursor
									.getColumnIndex("type")));
					recSms
							.setRecSmsRecTime(formatTimeStampString(
									RecSendSmsListActivity.this,
									Long
											.parseLong(myCursor
													.getString(myCursor
															.getColumnIndex("date"))),
									false));
					recSms.setRecSmsContent(myCursor.getString(myCursor
							.getColumnIndex("body")));
					recSms.setAlarmType(checkAlarmType(myCursor.getString(myCursor
							.getColumnIndex("body"))));
					System.out.println(recSms.getRecSmsContent());
					System.out.println(recSms.getRecSmsRecTime());
					Recsmss.add(recSms);
				}
				myCursor.close();
			} catch (SQLiteException ex) {
				ex.printStackTrace();
			}
		}
		try {
			if (cursor != null) {
				cursor.close();
			}
			if (dbHelper != null) {
				dbHelper.close();

			}
			if (db != null) {
				db.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Format a timestamp: the date and year when it is in another year, the
	 * date when it is another day of this year, otherwise just the time.
	 * 
	 * When the arg "fullFormat" is true, both date and time are shown.
	 */
	public static String formatTimeStampString(Context context, long when,
			boolean fullFormat) {
		// Base flags drop the words noon and midnight, abbreviate names and capitalise AM/PM;
		// exactly one branch below then adds what to show.
		int format_flags = DateUtils.FORMAT_NO_NOON_MIDNIGHT
				| DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_CAP_AMPM;
		Time then = new Time();
		then.set(when);
		Time now = new Time();
		now.setToNow();
		// Example: a message from yesterday in the current year fails this test and passes the day
		// test, so only its date is shown. A message from last December viewed in January also
		// gets the year.
		if (then.year != now.year) {
			format_flags |= DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE;
		} else if (then.yearDay != now.yearDay) {
			format_flags |= DateUtils.FORMAT_SHOW_DATE;
		} else {
			// same day, show time, e.g. 8:00am
			format_flags |= DateUtils.FORMAT_SHOW_TIME;
		}

		// Callers in this class pass false, so a message from today shows only its time.
		if (fullFormat) {
			format_flags |= DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE;
		}

		return DateUtils.formatDateTime(context, when, format_flags);
	}

	/**
	 * 
	 * 事件类型 0_其他,1_震动报警,2_断电报警 ,3_超速报警,4_进出区域报警,5_移动报警,6_劫警报警 ,7_门被打开
	 * ,8_点火,9_低电报警
	 */
	public String checkAlarmType(String body){
		String alarmType = null;
		// Checks run in order and the first phrase found wins: a body containing both "Move Alert"
		// and "Shake Alert" gives "1". Matching is case-sensitive, and a null body throws
		// NullPointerException here.
		if (body.indexOf("Shake Alert") >= 0) {
			alarmType = "1";
		} else if (body.indexOf("Circuit Cut-off Alert") >= 0) {
			alarmType = "2";
		} else if (body.indexOf("Overspeed Alert") >= 0) {
			alarmType = "3";
		} else if (body.indexOf("GEO Fence Alert") >= 0) {
			alarmType = "4";
		} else if (body.indexOf("Move Alert") >= 0) {
			alarmType = "5";
		} else if (body.indexOf("Highjack Alert") >= 0){
			alarmType = "6";
		} else if (body.indexOf("Door Open Alert") >= 0){
			alarmType = "7";
		} else if (body.indexOf("Engine On Alert") >= 0){
			alarmType = "8";
		} else if (body.indexOf("Low Battery Alert") >= 0){
			alarmType = "9";
		} else{
			// Any body with none of the phrases, including an empty one, maps to "0".
			alarmType = "0";
		}
			return alarmType;
	}
}
