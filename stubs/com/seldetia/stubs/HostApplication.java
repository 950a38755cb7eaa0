/*
 * Stand-in for a host part: the phone, which has an SMS store beside the app. This application
 * class, named in robolectric.properties for every run, registers SmsStoreProvider for authority
 * "sms" before any of the app's code runs.
 */
package com.seldetia.stubs;

import android.app.Application;
import android.content.pm.ProviderInfo;

import org.robolectric.shadows.ShadowContentResolver;

public class HostApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ProviderInfo info = new ProviderInfo();
		info.authority = "sms";
		SmsStoreProvider provider = new SmsStoreProvider();
		provider.attachInfo(this, info);
		ShadowContentResolver.registerProviderInternal("sms", provider);
	}
}
