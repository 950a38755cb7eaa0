/*
 * Activity subclass whose only code keeps a Context passed to its constructor.
 */
package com.seldetia.Activity;

import android.app.Activity;
import android.content.Context;

public class ReceiveSmsHintActivity extends Activity {
	Context context = null;
	public ReceiveSmsHintActivity(Context context){
		this.context = context;
	}
	
}
