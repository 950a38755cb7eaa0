/*
 * Shows the trackers stored in the local "tracker" SQLite table as a list, with an autocomplete
 * box that narrows the list to names starting with the typed text. Both initListAllTracker and
 * filterTracker replace the trackers field, and showByMyBaseAdapter must run after either one to
 * wrap that list in a fresh adapter. Tapping a row stores the chosen tracker in static fields of
 * TrackerSelectChangeReceiver, which other screens such as the voice listen-in screen read, and
 * the adapter highlights it through setCurrentID. A long press opens a dialog that either deletes
 * the row from the database and the adapter, or opens AddEditTrackerActivity for that tracker.
 * Coming back to the screen reloads everything in onRestart.
 */
package com.seldetia.Activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldetia.BroadcastReceiver.TrackerSelectChangeReceiver;
import com.seldetia.adapter.VehicleListAdapter;
import com.seldetia.db.DatabaseHelper;
import com.seldetia.model.Tracker;

import java.util.ArrayList;
import java.util.List;

public class VehicleListActivity extends ListActivity {
	/**
	 * Replaced by every showByMyBaseAdapter call, so the listeners read this field at event time
	 * and always reach the adapter currently on screen.
	 */
	VehicleListAdapter adapter = null;
	ListView trackerlist = null;
	ImageView backButton = null;
	TextView backTitle = null;
	/**
	 * Rows currently shown. Both loaders assign a new list here instead of changing the old one.
	 */
	List<Tracker> trackers;

	/**
	 * Every tracker name, filled only by initListAllTracker. It backs the autocomplete
	 * suggestions, so filtering the rows never narrows the suggestions.
	 */
	List<String> list = null;
	AutoCompleteTextView autoCompleteTextView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_list_view);
		trackerlist = getListView();
		backButton = (ImageView) this.findViewById(R.id.vehiclelist_back_btn);
		backTitle = (TextView) this.findViewById(R.id.vehiclelistback_title);
		list = new ArrayList<String>();
		autoCompleteTextView = (AutoCompleteTextView) this
				.findViewById(R.id.searchtracker);

		// Must run before showByMyBaseAdapter and before the ArrayAdapter below is built, because
		// both use the trackers and list that this call fills.
		initListAllTracker();

		showByMyBaseAdapter();
		// 默认显示所有追踪器名称到下拉查询选择框中
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				R.layout.search_tracker_list_item, list);
		autoCompleteTextView.setAdapter(arrayAdapter); // 设置查询下拉列表数据

		// 查询按下拉列表选择某个追踪器
		autoCompleteTextView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						System.out.println(position);
						System.out.println(id);
						System.out.println(autoCompleteTextView.getText());
						// A picked suggestion puts the full name in the box, but the query is
						// still a prefix match. Picking "Car1" therefore also shows "Car10".
						filterTracker(autoCompleteTextView.getText().toString());
						showByMyBaseAdapter();

					}
				});
		// 输入框变化时 列表同时变化
		autoCompleteTextView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				System.out.println("key press");
				// Runs a new database query on every text change. Empty text gives the pattern
				// "%", which matches every row whose name is not null.
				filterTracker(autoCompleteTextView.getText().toString());
				showByMyBaseAdapter();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// 返回主界面
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent result = new Intent();
				VehicleListActivity.this.setResult(RESULT_OK, result);
				VehicleListActivity.this.finish();
			}
		});
		// 选择追踪器
		trackerlist
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						// The string id is parsed to an int, so a non-numeric id throws
						// NumberFormatException here.
						TrackerSelectChangeReceiver.currentID = Integer
								.parseInt(((Tracker) adapter.getItem(position))
										.getTrackerid());
						TrackerSelectChangeReceiver.selectTracker = (Tracker) adapter
								.getItem(position);
						adapter.setCurrentID(Integer
								.parseInt(((Tracker) adapter.getItem(position))
										.getTrackerid()));
						// Redraws the rows so the highlight moves to the newly selected tracker.
						adapter.notifyDataSetChanged();
					}
				});
		// 长按显示删除或编辑追踪器选项
		trackerlist
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int position, long id) {
						deleteOrSettingVehicle_Dig(position);
						// Returning true consumes the long press, so the normal click listener
						// does not also select the row.
						return true;
					}
				});
	}

	// 初始化查询所有的追踪器列表
	public void initListAllTracker() {
		// Rebuilds trackers and the names in list from scratch.
		trackers = new ArrayList<Tracker>();
		// Cleared first so repeated calls, for example from onRestart, do not append duplicate
		// names.
		list.clear();
		DatabaseHelper dbHelper = new DatabaseHelper(this, "shi_db");
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("tracker", // 表名
				new String[] { "id", "name", "simcard", "password", "type" }, // 列表
				null, // 查询条件
				null, // 查询值
				null, // group by
				null, // having
				null); // order by
		while (cursor.moveToNext()) {
			Tracker tracker = new Tracker();
			tracker.setTrackerid(cursor.getString(cursor.getColumnIndex("id")));
			tracker.setTrackerename(cursor.getString(cursor
					.getColumnIndex("name")));
			// 初始化完整追踪器名称列表
			list.add(cursor.getString(cursor.getColumnIndex("name")));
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
					+ tracker.getTrackertype());
		}
		// The cursor and database are closed only after every row has been copied into Tracker
		// objects, because the loop reads from the open cursor.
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

	// 调用刷新追踪器列表 当追踪器变化的情况下
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads from the database after returning from another screen, such as the edit screen,
		// so changes show up. Any text still in the search box is ignored, and all rows are
		// listed.
		initListAllTracker();
		showByMyBaseAdapter();
		System.out.println("刷新追踪器列表");
	}

	// 过滤查询特定追踪器的列表
	public void filterTracker(String name) {
		// Only trackers is rebuilt. The name list used for suggestions is left unchanged.
		trackers = new ArrayList<Tracker>();
		DatabaseHelper dbHelper = new DatabaseHelper(this, "shi_db");
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(
				"tracker", // 表名
				new String[] { "id", "name", "simcard", "password", "type" }, // 列表
				"name like ?", // 查询条件
				new String[] { name + "%" }, // 查询值
				null, // group by
				null, // having
				null); // order by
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
					+ tracker.getTrackertype());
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

	// 显示追踪器列表
	public void showByMyBaseAdapter() {
		// Builds a new adapter each time instead of updating the old one. The highlight is carried
		// over from the static currentID, which is -1 when nothing is selected.
		adapter = new VehicleListAdapter(this, trackers);
		adapter.setCurrentID(TrackerSelectChangeReceiver.currentID);
		setListAdapter(adapter);
	}

	/**
	 * Index of the radio choice in the long-press dialog: 0 means delete and 1 means edit. The
	 * positive button's callback does not receive the list choice, so it is kept here.
	 */
	private int DeleteOrSetting = 0;

	// 删除或编辑追踪器
	public void deleteOrSettingVehicle_Dig(final int position) {
		// Reset to match the preselected item 0. Otherwise a choice left over from an earlier
		// dialog would apply when the user confirms without tapping a choice.
		DeleteOrSetting = 0;
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.modifyuserpasswprd)
				.setTitle(getString(R.string.DelOrEditVehicle))
				.setSingleChoiceItems(
						new String[] { getString(R.string.DeleteVehicle),
								getString(R.string.EditVehicle) }, 0,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								System.out.println("选中的是:" + which);
								DeleteOrSetting = which;
							}
						})
				.setPositiveButton(getString(R.string.ConfirmDel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								switch (DeleteOrSetting) {
								// 删除追踪器信息
								case 0:
									dialog.dismiss();
									// Position refers to the adapter that was current when the
									// dialog opened.
									Tracker tracker = (Tracker) adapter
											.getItem(position);
									DatabaseHelper dbHelper = new DatabaseHelper(
											VehicleListActivity.this, "shi_db",
											2);
									SQLiteDatabase db = dbHelper
											.getWritableDatabase();
									// Deletes by id only. The rows on screen are updated below
									// without querying the database again.
									db.delete("tracker", "id=?",
											new String[] { tracker
													.getTrackerid() });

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
									// 如果当前追踪器被删除，那么就取消选择
									if (Integer
											.parseInt(((Tracker) adapter
													.getItem(position))
													.getTrackerid()) == TrackerSelectChangeReceiver.currentID) {
										adapter.setCurrentID(-1);
										TrackerSelectChangeReceiver.currentID = -1;
									}
									adapter.delTraker(position);
									// Removes the row from the adapter's data and redraws, without
									// rebuilding the adapter.
									adapter.notifyDataSetChanged();
									break;
								// 编辑追踪器信息，跳到具体追踪器的详细信息界面
								case 1:
									Intent intent = new Intent();
									Tracker editTracker = (Tracker) adapter
											.getItem(position);
									System.out.println("编辑追踪器ID是" + position
											+ ",追踪器名称是："
											+ editTracker.getTrackerename());
									// The tracker is passed serialized under "editTracker", with
									// the extra add_edit set to 1. The list is refreshed by
									// onRestart when the user comes back.
									Bundle bundle = new Bundle();
									bundle.putSerializable("editTracker",
											editTracker);
									intent.putExtras(bundle);
									intent.putExtra("add_edit", 1);
									intent.setClass(VehicleListActivity.this,
											AddEditTrackerActivity.class);
									startActivity(intent);

									break;
								}
							}
						})
				.setNegativeButton(getString(R.string.CancelBtn), null).show();
	}

}
