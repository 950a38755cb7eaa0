/*
 * Defines only onBind, which returns null, so binding gives no interface.
 */
package com.seldetia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class Deal_MT20_Sms_Service extends Service{

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
