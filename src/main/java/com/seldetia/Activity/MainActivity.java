/*
 * Runs the main screen. A three-cell menu grid changes the title when tapped and swaps a child
 * activity into the container through the activity group's LocalActivityManager. On creation it
 * sizes the grid from the screen height and registers a receiver that shows a toast when an
 * SMS-sent broadcast arrives. It then checks the stored registration key against the device id,
 * asks for a key if the check fails, asks for the admin password, and preselects the tracker when
 * exactly one is stored. Each database method opens "shi_db" through its own helper and closes it
 * itself, while static fields of RegisterStatus and TrackerSelectChangeReceiver carry state to
 * other screens.
 */
package com.seldetia.Activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.seldetia.BroadcastReceiver.TrackerSelectChangeReceiver;
import com.seldetia.adapter.MenuAdapter;
import com.seldetia.db.DatabaseHelper;
import com.seldetia.key.MD5Plus;
import com.seldetia.key.RegisterStatus;
import com.seldetia.model.Tracker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ActivityGroup {
	private MenuAdapter bottomImgAdapter;
	private GridView gvTopBar;
	public LinearLayout container;
	private SmsSendOverReceiver sendOverReceiver;
	/**
	 * Action string that the receiver registered in onCreate listens for.
	 */
	String sms_send_over_action = "android.intent.action.sms_send_over";// 短信是否发出
	String deviceManagerActivity_destory_action = "android.intent.deviceManagerActivity_destory_action";// 收到删除deviceManagerActivity的广播
	ImageView logoimg = null;
	ImageView about = null;
	private TextView title_name;

	private static final int DOUBLE_CLICK_TIME = 1000;
	private volatile boolean waitDouble = true;
	/**
	 * CheckSumTracker fills this with every row of the tracker table, and each call replaces the
	 * list instead of adding to it.
	 */
	List<Tracker> trackers;

	/**
	 * Pixel height given to each menu cell, chosen in onCreate from the band the scaled screen
	 * height falls in.
	 */
	int gvTopBar_hight;
	/**
	 * 顶部菜单图标缓存
	 */
	int[] topbar_image_array = { R.drawable.menu1, R.drawable.menu2,
			R.drawable.menu3 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("重新创建MainActivity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main2);
		this.title_name = (TextView) findViewById(R.id.title_name);
		logoimg = (ImageView) findViewById(R.id.logoimg);
		about = (ImageView) findViewById(R.id.about);
		// 这一段代码用来判断屏幕的分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		float density = dm.density;
		// Multiplies the pixel size by the density, e.g. 480 x 800 px at density 1.5 gives 720 x
		// 1200.
		int screenWidthDip = (int) (screenWidth * density);
		int screenHightDip = (int) (screenHeight * density);
		System.out.println("屏幕宽度是:" + screenWidthDip + ",屏幕高度是:"
				+ screenHightDip);
		// Taller screens get a smaller fraction: 400 gives 400 / 7 = 57, 720 gives 720 / 11 = 65,
		// 1200 gives 1200 / 19 = 63.
		if (screenHightDip < 480) {
			gvTopBar_hight = screenHightDip / 7;
			System.out.println("gvTopBar_hight=" + gvTopBar_hight);

		} else if ((screenHightDip >= 480) && (screenHightDip < 800)) {
			gvTopBar_hight = screenHightDip / 11;
			System.out.println("gvTopBar_hight=" + gvTopBar_hight);
		} else if (screenHightDip >= 800) {
			gvTopBar_hight = screenHightDip / 19;
			System.out.println("gvTopBar_hight=" + gvTopBar_hight);
		}
		gvTopBar = (GridView) findViewById(R.id.gvBottomBar);
		// One column per icon, so the three icons sit in a single row.
		gvTopBar.setNumColumns(topbar_image_array.length);
		// A fully transparent drawable replaces the grid's default selection highlight.
		gvTopBar.setSelector(new ColorDrawable(0));
		gvTopBar.setGravity(Gravity.CENTER);
		gvTopBar.setVerticalSpacing(0);

		// Each cell is an equal share of the display width, e.g. 480 / 3 = 160 px.
		int gvBottomWidthTmp = this.getWindowManager().getDefaultDisplay()
				.getWidth()
				/ topbar_image_array.length;
		bottomImgAdapter = new MenuAdapter(this, topbar_image_array,
				gvBottomWidthTmp, gvTopBar_hight, R.drawable.menu_selector);
		gvTopBar.setAdapter(bottomImgAdapter);
		gvTopBar.setOnItemClickListener(new ItemClickEvent());

		container = (LinearLayout) findViewById(R.id.Container);
		// Shows screen 0 at start; title_name is not set here, only when the grid is tapped.
		SwitchActivity(0);

		sendOverReceiver = new SmsSendOverReceiver();
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction(sms_send_over_action);
		// The receiver is registered here and unregistered in onDestroy.
		MainActivity.this.registerReceiver(sendOverReceiver, filter1);

		// Must run before the test below, which reads the RegisterStatus flag that this call sets.
		checkRegOrNot();
		if (!RegisterStatus.RegisterStatus) {
			register();
		}
		// The login dialog cannot be canceled, and its Exit button finishes this activity.
		Login();// 验证用户密码
		CheckSumTracker();

		// 单击后一秒内再次单击视为双击，弹出修改用户密码的对话框
		logoimg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The first tap clears the flag and starts a thread that sets it again
						// after DOUBLE_CLICK_TIME ms. A second tap while the flag is still false
						// counts as a double click. The flag is written from two threads, so it is
						// volatile.
						if (waitDouble) {
							waitDouble = false;
							Thread thread = new Thread() {
								public void run() {
									try {
										sleep(DOUBLE_CLICK_TIME);
										if (!waitDouble) {
											waitDouble = true;
										}
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							};
							thread.start();
						} else {
							waitDouble = true;
							doubleClick();
						}
					}
				});

		about.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				System.out.println("弹出公司信息");
				aboutInfo();
			}
		});
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(sendOverReceiver);
		super.onDestroy();
	}

	/*
	 * 0:vehicle 1:remoteControl 2:smsList
	 */
	void SwitchActivity(int id) {
		// Only ids 0, 1 and 2 map to a screen; the grid passes its position, and it has three
		// cells.
		bottomImgAdapter.SetFocus(id);
		// The old child's view is removed before the new one is added, so the container holds one
		// child view at a time.
		container.removeAllViews();
		Intent intent = null;
		if (id == 0) {
			intent = new Intent(this.getApplicationContext(),
					VehicleManagerActivity.class);
		} else if (id == 1) {
			intent = new Intent(this, RemoteControlActivity.class);
		} else if (id == 2) {
			intent = new Intent(this, RecSendSmsListActivity.class);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Every screen is started under the one id "subActivity", and the decor view of the window
		// returned for it is what the container shows.
		Window subActivity = getLocalActivityManager().startActivity(
				"subActivity", intent);
		container.addView(subActivity.getDecorView(), ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
	}

	/**
	 * Maps a grid tap to a title string and the matching child screen; the same position indexes
	 * both.
	 */
	class ItemClickEvent implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			if (position == 0) {
				title_name.setText(getString(R.string.title_name0));
			} else if (1 == position) {
				title_name.setText(getString(R.string.title_name1));
			} else if (2 == position) {
				title_name.setText(getString(R.string.title_name2));
			}
			SwitchActivity(position);
		}
	}

	/**
	 * Compares the typed text with the stored admin password when Login is pressed; a wrong entry
	 * keeps the dialog open with an error, and Exit finishes the activity.
	 */
	public void Login() {// 验证用户密码
		final EditText loginpassword = new EditText(this);
		loginpassword.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.login)
				.setCancelable(false)
				.setTitle(getString(R.string.InputPassword))
				.setView(loginpassword)
				.setPositiveButton(getString(R.string.LoginBtn),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// 从数据库中查询admin用户的密码，用来做验证。
								DatabaseHelper dbHelper = new DatabaseHelper(
										MainActivity.this, "shi_db");
								SQLiteDatabase db = dbHelper
										.getReadableDatabase();
								// Reads the password of the row named admin, and each returned row
								// is tested in turn against the typed text.
								Cursor cursor = db
										.query("user", new String[] { "password" },
												"name=?",
												new String[] { "admin" }, null,
												null, null);
								while (cursor.moveToNext()) {
									if (loginpassword
											.getText()
											.toString()
											.equals(cursor.getString(cursor
													.getColumnIndex("password")))) {
										// 密码正确，允许对话框关闭
										try {
											// AlertDialog's superclass holds the mShowing field.
											// Setting it to false makes the framework's automatic
											// dismiss after the click do nothing. If this
											// reflection fails, a wrong password still closes the
											// dialog, and the login is asked again.
											Field field = dialog.getClass()
													.getSuperclass()
													.getDeclaredField(
															"mShowing");
											field.setAccessible(true);
											// 将mShowing变量设为true，dismiss才会关闭对话框
											field.set(dialog, true);
										} catch (Exception e) {
											e.printStackTrace();
										}
										dialog.dismiss();
										System.out
												.println("密码正确");
									} else {
										// 密码错误，阻止对话框关闭
										try {
											Field field = dialog.getClass()
													.getSuperclass()
													.getDeclaredField(
															"mShowing");
											field.setAccessible(true);
											// 将mShowing变量设为false，对话框不会被关闭
											field.set(dialog, false);
										} catch (Exception e) {
											e.printStackTrace();
											// The dialog closes after this click: ask again.
											Login();
										}
										// The error shows on the field while the dialog stays open
										// for another try.
										loginpassword
												.setError(getString(R.string.PasswordInvolid));
										System.out
												.println("密码错误");
									}

								}
								// Releases the cursor, helper and database whether or not the
								// password matched.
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
						})
				.setNegativeButton(getString(R.string.ExitBtn),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Leaving without a password finishes the whole main screen, child
								// screens included.
								MainActivity.this.finish();
							}
						}).show();
	}

	/**
	 * Sets RegisterStatus.RegisterStatus by comparing the first ten characters of
	 * MD5Plus.getMD5Str of the device id with the key in registerkey row 1. If no row comes back,
	 * or the hash step throws, the flag keeps its earlier value.
	 */
	public void checkRegOrNot() {// 检查是否已注册
		String IMEITemp;
		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// 得到IMEI
		IMEITemp = mTelephonyMgr.getDeviceId();

		DatabaseHelper dbHelper = new DatabaseHelper(this, "shi_db");
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("registerkey", new String[] { "key" },
				"id=?", new String[] { "1" }, null, null, null);
		while (cursor.moveToNext()) {
			try {
				// substring(0, 10) needs a result of at least ten characters; a shorter one throws
				// and is caught below.
				if (MD5Plus.getMD5Str(IMEITemp).substring(0, 10)
						.equals(cursor.getString(cursor.getColumnIndex("key")))) {
					RegisterStatus.RegisterStatus = true;
				} else {
					RegisterStatus.RegisterStatus = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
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

	/**
	 * Stores whatever key the user types in registerkey row 1. It is checked only by checkRegOrNot
	 * on the next onCreate, which is why the toast asks for a restart.
	 */
	public void register() {

		final EditText registerkey = new EditText(this);
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.registerkeypic)
				.setTitle(getString(R.string.InputKey))
				.setView(registerkey)
				.setPositiveButton(getString(R.string.Register),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								ContentValues values = new ContentValues();
								values.put("key", registerkey.getText()
										.toString());
								DatabaseHelper dbHelper = new DatabaseHelper(
										MainActivity.this, "shi_db");
								SQLiteDatabase db = dbHelper
										.getReadableDatabase();
								// Updates row 1 in place, so that row must already exist for the
								// key to be kept.
								db.update("registerkey", values, "id=?",
										new String[] { "1" });
								dialog.dismiss();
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
								Toast toast = Toast.makeText(
										getApplicationContext(),
										R.string.Restart, Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();

							}
						})
				.setNegativeButton(getString(R.string.CancelBtn),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * Lets the admin change the password: the old one must match the stored admin password before
	 * the new one is written, and a mismatch keeps the dialog open with an error.
	 */
	private void doubleClick() {
		View textEntryView = LayoutInflater.from(this).inflate(
				R.layout.modify_user_password_view, null);

		final EditText oldpass = (EditText) textEntryView
				.findViewById(R.id.UserOldPassword);
		oldpass.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		final EditText newpass = (EditText) textEntryView
				.findViewById(R.id.UserNewPassword);
		newpass.setTransformationMethod(PasswordTransformationMethod
				.getInstance());

		new AlertDialog.Builder(this)
				.setIcon(R.drawable.modifyuserpasswprd)
				.setTitle(getString(R.string.ModifyUserPassword))
				.setView(textEntryView)
				.setPositiveButton(getString(R.string.ConfirmDel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// 从数据库中查询admin用户的密码，用来做验证。
								DatabaseHelper dbHelper = new DatabaseHelper(
										MainActivity.this, "shi_db");
								SQLiteDatabase db = dbHelper
										.getReadableDatabase();
								Cursor cursor = db
										.query("user", new String[] { "password" },
												"name=?",
												new String[] { "admin" }, null,
												null, null);
								while (cursor.moveToNext()) {
									if (oldpass
											.getText()
											.toString()
											.equals(
													cursor.getString(cursor
															.getColumnIndex("password")))) {
										// 旧密码正确，保存新密码并允许对话框关闭
										ContentValues values = new ContentValues();
										values.put("password", newpass
												.getText().toString());
										// The new password is written exactly as typed, an empty
										// string included.
										db.update("user", values, "name=?",
												new String[] { "admin" });
										try {
											Field field = dialog.getClass()
													.getSuperclass()
													.getDeclaredField(
															"mShowing");
											field.setAccessible(true);
											// 将mShowing变量设为true，dismiss才会关闭对话框
											field.set(dialog, true);
										} catch (Exception e) {
											e.printStackTrace();
										}
										dialog.dismiss();
									} else {
										// 旧密码错误，阻止对话框关闭
										try {
											Field field = dialog.getClass()
													.getSuperclass()
													.getDeclaredField(
															"mShowing");
											field.setAccessible(true);
											// 将mShowing变量设为false，对话框不会被关闭
											field.set(dialog, false);
										} catch (Exception e) {
											e.printStackTrace();
										}
										oldpass.setError(getString(R.string.OldPasswordInvolid));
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
						})
				.setNegativeButton(getString(R.string.CancelBtn),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								try {
									// A wrong old password may have left mShowing false, which
									// would make dismiss do nothing; setting it true lets Cancel
									// close the dialog.
									Field field = dialog.getClass()
											.getSuperclass()
											.getDeclaredField("mShowing");
									field.setAccessible(true);
									// 将mShowing变量设为true，dismiss才会关闭对话框
									field.set(dialog, true);
								} catch (Exception e) {
									e.printStackTrace();
								}
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * Shows the version and about text with one button that closes the dialog.
	 */
	public void aboutInfo() {

		new AlertDialog.Builder(this)
				.setIcon(R.drawable.about)
				.setTitle(getString(R.string.Version))
				.setMessage(getString(R.string.AboutContent))
				.setNegativeButton(getString(R.string.ConfirmDel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home both call showExitAlert, and the key still goes on to the default handling
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			showExitAlert();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds a focusable 120 x 80 popup from the popupwindow layout and starts its ViewFlipper,
	 * which changes child every 60000 ms.
	 */
	private void showExitAlert() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		PopupWindow popup = new PopupWindow(this);
		View popView = layoutInflater.inflate(R.layout.popupwindow, null);
		popup.setContentView(popView);
		ViewFlipper viewFlipper = (ViewFlipper) popView
				.findViewById(R.id.viewFlipper);

		viewFlipper.setFlipInterval(60000);

		popup.setFocusable(true);
		popup.setWidth(120);
		popup.setHeight(80);

		viewFlipper.startFlipping();
	}

	/**
	 * 查询车辆，并检查是否只有一辆车，
	 * 
	 */
	public void CheckSumTracker() {
		// 查询车辆列表
		trackers = new ArrayList<Tracker>();

		// Opens its own helper and reads every tracker row with no filter or order.
		DatabaseHelper dbHelper = new DatabaseHelper(this, "shi_db");
		SQLiteDatabase db = dbHelper.getReadableDatabase();// 建立连接
		Cursor cursor = db.query("tracker", new String[] { "id", "name",
				"simcard", "password", "type" }, null, null, null, null, null);
		// 取出光标的值并设置给tracker,然后装进车辆列表
		while (cursor.moveToNext()) {
			Tracker tracker = new Tracker();
			tracker.setTrackerid(cursor.getString(cursor.getColumnIndex("id")));
			tracker.setTrackerename(cursor.getString(cursor
					.getColumnIndex("name")));
			tracker.setTrackersimcard(cursor.getString(cursor
					.getColumnIndex("simcard")));
			tracker.setTrackerpass(cursor.getString(cursor
					.getColumnIndex("password")));
			tracker.setTrackertype(cursor.getString(cursor.getColumnIndex("type")));
			trackers.add(tracker);
			System.out.println("query--->" + tracker.getTrackerid() + ","
					+ tracker.getTrackerename() + ","
					+ tracker.getTrackersimcard() + ","
					+ tracker.getTrackertype());
		}
		// 判断是否只有唯一一辆车，如果是这样的话，当前车id应该为这辆车的id。
		if (trackers.size() == 1) {
			// The id column must hold a number, or parseInt throws; with zero or several trackers
			// the current selection is left as it was.
			TrackerSelectChangeReceiver.currentID = Integer.parseInt(trackers
					.get(0).getTrackerid());
			// Other screens, such as ModifyPasswordActivity, read this shared object as the
			// current tracker.
			TrackerSelectChangeReceiver.selectTracker = trackers.get(0);
			System.out.println("只有一辆车，让它处于选中状态");
		}

		// 关闭数据库和游标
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
	 * Each broadcast on sms_send_over_action shows one long, centered toast, and nothing is read
	 * from the intent.
	 */
	public class SmsSendOverReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("收到SmsSendOverOnReceiver");
			Toast toast = Toast.makeText(getApplicationContext(),
					R.string.SmsSendOut, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
