/*
 * Changes the password of the tracker held in TrackerSelectChangeReceiver.selectTracker, which
 * must be set before this screen starts. The current password fills the first field and the new
 * one is checked. After the user confirms, SmsSenderService is started with the tracker's type,
 * its SIM number, command id "1" and the text "old,new". The new password is then written to the
 * tracker table and to the shared object.
 */
package com.seldetia.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldetia.BroadcastReceiver.TrackerSelectChangeReceiver;
import com.seldetia.db.DatabaseHelper;
import com.seldetia.model.SetupCancelButton;
import com.seldetia.service.SmsSenderService;

public class ModifyPasswordActivity extends Activity {

	TextView textView1 = null;
	TextView textView2 = null;
	EditText editText1 = null;
	EditText editText2 = null;
	ImageView backButton = null;

	SetupCancelButton setuppassword_btn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_password_view);
		textView1 = (TextView) findViewById(R.id.deviceinfolb1);
		textView2 = (TextView) findViewById(R.id.deviceinfolb2);
		editText1 = (EditText) findViewById(R.id.deviceinfoname);
		editText2 = (EditText) findViewById(R.id.deviceinfosimcard);
		// Focus goes to the new-password field, since the first field is filled with the current
		// password.
		editText2.requestFocus();
		setuppassword_btn = (SetupCancelButton) findViewById(R.id.setuppassword_btn);
		backButton = (ImageView) findViewById(R.id.modifypassword_back_btn);

		editText1.setText(TrackerSelectChangeReceiver.selectTracker
				.getTrackerpass());

		setuppassword_btn.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Press and release swap the pressed and normal backgrounds, and the check and
				// confirm dialog run only on release.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.down_btn);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (checkInputInfo()) {
						AlertDialog.Builder builder = new Builder(
								ModifyPasswordActivity.this);
						builder.setMessage(getString(R.string.SmsConfirm));
						builder.setTitle(getString(R.string.Warning));
						builder.setPositiveButton(
								getString(R.string.ConfirmDel),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
										Intent intent = new Intent();
										intent.putExtra(
												"type",
												TrackerSelectChangeReceiver.selectTracker
														.getTrackertype());
										intent.putExtra("cmdId", "1");
										intent.putExtra(
												"receiver",
												TrackerSelectChangeReceiver.selectTracker
														.getTrackersimcard());
										// Builds old + "," + new, e.g. "123456" and "abc" give
										// "123456,abc"; checkInputInfo refuses commas in the new
										// password, so the one comma always splits the two.
										StringBuffer cmdContent = new StringBuffer();
										cmdContent
												.append(TrackerSelectChangeReceiver.selectTracker
														.getTrackerpass())
												.append(",");
										cmdContent.append(editText2.getText()
												.toString());
										intent.putExtra("cmdContent",
												cmdContent.toString());
										intent.setClass(
												ModifyPasswordActivity.this,
												SmsSenderService.class);
										startService(intent);
										// Runs right after startService, so the database and
										// selectTracker take the new password without waiting for
										// any SMS result.
										UpdataPassInDB();
									}
								});
						builder.setNegativeButton(
								getString(R.string.CancelBtn),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					}
					v.setBackgroundResource(R.drawable.up_btn);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundResource(R.drawable.up_btn);
				} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					v.setBackgroundResource(R.drawable.up_btn);
				}
				// Returning false leaves the event unconsumed, so other handling of the touch
				// still runs.
				return false;
			}
		});
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// Hands RESULT_OK and an empty intent back to the caller before closing.
				ModifyPasswordActivity.this.setResult(RESULT_OK, intent);
				ModifyPasswordActivity.this.finish();
			}
		});
	}

	/**
	 * Returns true only when the new password is non-empty, at most 20 characters long and free of
	 * commas; otherwise it puts an error on the field, e.g. a 21-character entry fails the length
	 * test.
	 */
	public boolean checkInputInfo() {
		boolean cannext = false;
		if ("".equals(editText2.getText().toString())) {
			editText2.requestFocus();
			editText2.setError(getString(R.string.NewPassword_blank));
		} else if (editText2.getText().toString().length() > 20) {
			editText2.requestFocus();
			editText2.setError(getString(R.string.NewPassword_lenth));
		} else if (editText2.getText().toString().indexOf(",") >= 0) {
			editText2.setError(getString(R.string.NewPasswordHaveComma));
		} else {
			cannext = true;
		}
		return cannext;
	}

	/**
	 * Writes the new password to the tracker row with the selected tracker's id and updates
	 * selectTracker as well, so the next command reads it as the old password.
	 */
	public void UpdataPassInDB() {
		// 开启数据库
		DatabaseHelper dbHelper = new DatabaseHelper(this, "shi_db");
		SQLiteDatabase db = dbHelper.getReadableDatabase();// 建立连接

		// 更新轨迹追踪表中的数据
		ContentValues values = new ContentValues();
		values.put("password", editText2.getText().toString());
		db.update("tracker", values, "id=?",
				new String[] { TrackerSelectChangeReceiver.selectTracker
						.getTrackerid() });
		TrackerSelectChangeReceiver.selectTracker
				.setTrackerpass(editText2.getText().toString());

		// 关闭数据库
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
	}
}
