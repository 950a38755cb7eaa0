/*
 * Shows a form for a tracker's name, SIM card number and password, and either inserts a new row
 * into the "tracker" table or updates an existing one, depending on the "add_edit" intent extra.
 * onCreate fills the form and picks the click listener. The listener validates with
 * checkInputInfo, rejects a SIM card number already used by another row, then writes to the
 * database. After an insert, CheckSumTracker rereads the table and, when exactly one tracker
 * exists, stores it as the selection in TrackerSelectChangeReceiver's static fields; editing the
 * selected tracker also updates that static object.
 */
package com.seldetia.Activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldetia.BroadcastReceiver.TrackerSelectChangeReceiver;
import com.seldetia.db.DatabaseHelper;
import com.seldetia.model.SetupCancelButton;
import com.seldetia.model.Tracker;

import java.util.ArrayList;
import java.util.List;

public class AddEditTrackerActivity extends Activity {

	/**
	 * Filled by CheckSumTracker with every row of the tracker table, and replaced on each call.
	 */
	List<Tracker> trackers = null;
	TextView addedittracker_back_title = null;
	TextView textView1 = null, textView2 = null, textView3 = null;
	EditText editText1 = null, editText2 = null, editText3 = null;
	ImageView backButton = null;
	SetupCancelButton button1 = null;
	/**
	 * 1 means edit mode and 0 means add mode; it is read from the launching intent in onCreate.
	 */
	int add_edit = 0;
	/**
	 * The tracker being edited, taken from the "editTracker" extra; it is only set in edit mode,
	 * and its id selects the row to update and excludes that row from the duplicate check.
	 */
	Tracker editTracker = null;
	Bundle bundle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置当前视图布局
		setContentView(R.layout.add_edit_tracker_view);

		// 初始化控件
		addedittracker_back_title = (TextView) this
				.findViewById(R.id.addedittracker_back_title);
		textView1 = (TextView) this.findViewById(R.id.deviceinfolb1);
		textView2 = (TextView) this.findViewById(R.id.deviceinfolb2);
		textView3 = (TextView) this.findViewById(R.id.deviceinfolb3);
		editText1 = (EditText) this.findViewById(R.id.deviceinfoname);
		editText2 = (EditText) this.findViewById(R.id.deviceinfosimcard);
		editText3 = (EditText) this.findViewById(R.id.deviceinfopass);
		button1 = (SetupCancelButton) this.findViewById(R.id.deviceinfoaccept);
		backButton = (ImageView) this.findViewById(R.id.addedittracker_back_btn);

		// 设置回调
		// 获取当前活动的类型，若值为1为修改设备，其他为添加设备
		add_edit = this.getIntent().getIntExtra("add_edit", 0);
		if (1 == add_edit) {
			addedittracker_back_title.setText(getResources().getString(
					R.string.EditVehicleTitle));
			// Edit mode expects a Tracker under the "editTracker" extra and prefills the three
			// fields from it.
			bundle = this.getIntent().getExtras();
			editTracker = (Tracker) bundle.get("editTracker");
			editText1.setText(editTracker.getTrackerename());
			editText2.setText(editTracker.getTrackersimcard());
			editText3.setText(editTracker.getTrackerpass());
			System.out.println("修改设备");
		} else {
			addedittracker_back_title.setText(getResources().getString(
					R.string.CreateNewVehicle));
			System.out.println("添加设备");
		}
		// The extra defaults to 0 when absent, so a launch without it attaches the add listener.
		if (add_edit == 0) {
			button1.setOnClickListener(new AddNewTrackerListener());
		} else {
			button1.setOnClickListener(new EditTrackerListener());
		}
		// Only swaps the button background between pressed and released images; returning false
		// leaves the event unconsumed, so the click listener still fires on release.
		button1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					view.setBackgroundResource(R.drawable.down_btn);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					view.setBackgroundResource(R.drawable.up_btn);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					view.setBackgroundResource(R.drawable.up_btn);
				}
				return false;
			}
		});
		// Closes the screen with RESULT_OK and an empty intent, whether or not anything was saved.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				AddEditTrackerActivity.this.setResult(
						android.app.Activity.RESULT_OK, intent);
				AddEditTrackerActivity.this.finish();
			}
		});
	}

	/**
	 * 检查数据格式是否正确
	 */
	public boolean checkInputInfo() {
		// Checks name, SIM card and password in that order and stops at the first failure, so only
		// one field gets focus and an error at a time. Each field must be non-empty and at most 20
		// characters; for example, an empty name together with a 25-character SIM number reports
		// only the name.
		boolean valid = false;
		if ("".equals(editText1.getText().toString())) {
			editText1.requestFocus();
			editText1.setError(getString(R.string.LicensePlateNo__blank));
		} else if (editText1.getText().toString().length() > 20) {
			editText1.requestFocus();
			editText1.setError(getString(R.string.LicensePlateNo__lenth));
		} else if ("".equals(editText2.getText().toString())) {
			editText2.requestFocus();
			editText2.setError(getString(R.string.TrackerSimCardNo__blank));
		} else if (editText2.getText().toString().length() > 20) {
			editText2.requestFocus();
			editText2.setError(getString(R.string.TrackerSimCardNo__lenth));
		} else if ("".equals(editText3.getText().toString())) {
			editText3.requestFocus();
			editText3.setError(getString(R.string.DevicePassword_blank));
		} else if (editText3.getText().toString().length() > 20) {
			editText3.requestFocus();
			editText3.setError(getString(R.string.DevicePassword_lenth));
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * 查询数据库，判断现在数据库中有多少追踪器，若只有一个追踪器，则让它处于被选中状态
	 */
	public void CheckSumTracker() {
		// Rebuilt from scratch so that repeated calls don't pile up rows from earlier reads.
		trackers = new ArrayList<Tracker>();
		DatabaseHelper dbHelper = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		dbHelper = new DatabaseHelper(AddEditTrackerActivity.this, "shi_db");
		db = dbHelper.getReadableDatabase();
		cursor = db.query("tracker", new String[] { "id", "name", "simcard",
				"password", "type" }, null, null, null, null, null);
		while (cursor.moveToNext()) {
			Tracker tracker = new Tracker();
			tracker.setTrackerid(cursor.getString(cursor.getColumnIndex("id")));
			tracker.setTrackerename(cursor.getString(cursor
					.getColumnIndex("name")));
			tracker.setTrackersimcard(cursor.getString(cursor
					.getColumnIndex("simcard")));
			tracker.setTrackerpass(cursor.getString(cursor
					.getColumnIndex("password")));
			tracker.setTrackertype(cursor.getString(cursor
					.getColumnIndex("type")));
			trackers.add(tracker);
			System.out.println("query--->" + tracker.getTrackerid() + ","
					+ tracker.getTrackerename() + ","
					+ tracker.getTrackersimcard() + ","
					+ "***" + "," + tracker.getTrackertype());
		}
		// Only a single-row result changes the selection: with one row whose id is "7", currentID
		// becomes 7 and selectTracker becomes that row. With zero or several rows the current
		// selection stays as it was. The id text must parse as an integer.
		if (trackers.size() == 1) {
			TrackerSelectChangeReceiver.currentID = Integer
					.parseInt(trackers.get(0).getTrackerid());
			TrackerSelectChangeReceiver.selectTracker = trackers.get(0);
			System.out.println("只有一辆车，让它处于选中状态");
		}
		// An exception while closing is only printed, so a close failure doesn't end the method.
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
	 * 添加追踪器
	 */
	class AddNewTrackerListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Nothing is written when validation fails; checkInputInfo has already set the error
			// on the offending field.
			if (checkInputInfo()) {
				ContentValues values = new ContentValues();
				values.put("name", editText1.getText().toString());
				values.put("simcard", editText2.getText().toString());
				values.put("password", editText3.getText().toString());
				// Every tracker saved from this screen is stored with type "1".
				values.put("type", "1");

				DatabaseHelper dbHelper = null;
				SQLiteDatabase db = null;
				Cursor cursor = null;
				dbHelper = new DatabaseHelper(AddEditTrackerActivity.this,
						"shi_db", 2);
				db = dbHelper.getReadableDatabase();
				// Looks up the entered SIM number; any matching row counts as a duplicate and
				// blocks the insert.
				cursor = db.query("tracker", new String[] { "simcard" },
						"simcard=?", new String[] { editText2.getText()
								.toString() }, null, null, null);
				if (!cursor.moveToNext()) {
					db.insert("tracker", null, values);
					// The password is logged as "***" instead of its value.
					System.out.println("插入数据：" + "name="
							+ values.get("name") + "," + "simcard="
							+ values.get("simcard") + "," + "password="
							+ "***" + "," + "type="
							+ values.get("type"));
					Toast toast = Toast.makeText(
							AddEditTrackerActivity.this.getApplicationContext(), 
							R.string.AddTrackerSuccess,
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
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
					// Runs after this connection is closed and opens its own; when the new tracker
					// is the only one in the table, it becomes the selected tracker.
					CheckSumTracker();
				} else {
					// Another row already uses this SIM number, so the form stays open with the
					// error on that field.
					System.out.println("号码已存在");
					editText2.requestFocus();
					editText2.setError(getString(R.string.SimcardExistent));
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
			}
		}
	}

	/**
	 * 清空数据库
	 */
	class ClearListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Deletes every row of the tracker table through a writable connection; the static
			// selection in TrackerSelectChangeReceiver is left as it was.
			DatabaseHelper dbHelper = null;
			SQLiteDatabase db = null;
			dbHelper = new DatabaseHelper(AddEditTrackerActivity.this,
					"shi_db", 2);
			db = dbHelper.getWritableDatabase();
			db.execSQL("delete from tracker");
			try {
				if (dbHelper != null) {
					dbHelper.close();
				}
				if (db != null) {
					db.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println("清空数据库");
		}
	}

	/**
	 * 修改追踪器信息
	 */
	class EditTrackerListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (checkInputInfo()) {
				ContentValues values = new ContentValues();
				values.put("name", editText1.getText().toString());
				values.put("simcard", editText2.getText().toString());
				values.put("password", editText3.getText().toString());
				values.put("type", "1");
				DatabaseHelper dbHelper = null;
				SQLiteDatabase db = null;
				Cursor cursor = null;
				dbHelper = new DatabaseHelper(AddEditTrackerActivity.this,
						"shi_db", 2);
				db = dbHelper.getReadableDatabase();
				// The id<>? condition excludes the edited row itself, so keeping the same SIM
				// number isn't treated as a duplicate; only another tracker with that number
				// blocks the update.
				cursor = db.query("tracker", new String[] { "simcard" },
						"simcard=? and id<>?",
						new String[] { editText2.getText().toString(),
								editTracker.getTrackerid() }, null, null, null);
				if (!cursor.moveToNext()) {
					// Updates the one row with this id, overwriting all four columns, with type
					// written as "1".
					db.update("tracker", values, "id=?", new String[] {
							editTracker.getTrackerid()});
					System.out.println("修改追踪器数据：" + "name="
							+ values.get("name") + "," + "simcard="
							+ values.get("simcard") + "," + "password="
							+ "***" + "," + "type="
							+ values.get("type"));
					Toast toast = Toast.makeText(
							AddEditTrackerActivity.this.getApplicationContext(),
							R.string.ModifyTrackerSuccess, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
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
					// 若当前正被选中的追踪器数据被更改，则更新selectTracker对象中的数据
					if (editTracker.getTrackerid().equals(
							TrackerSelectChangeReceiver.selectTracker
									.getTrackerid())) {
						// Only the three form values are copied into the in-memory object; its id
						// and type are left as they were.
						TrackerSelectChangeReceiver.selectTracker
								.setTrackerename(editText1.getText().toString());
						TrackerSelectChangeReceiver.selectTracker
								.setTrackerpass(editText3.getText().toString());
						TrackerSelectChangeReceiver.selectTracker
								.setTrackersimcard(editText2.getText().toString());
						System.out.println("编辑的车辆就是选中的车辆");
					}
				} else {
					// Another tracker already has this SIM number, so nothing is updated and the
					// error is shown on the SIM field.
					System.out.println("号码已存在");
					editText2.requestFocus();
					editText2.setError(getString(R.string.SimcardExistent));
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
			}
		}
	}
}
