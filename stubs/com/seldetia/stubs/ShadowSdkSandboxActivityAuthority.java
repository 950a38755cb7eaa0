/*
 * Stand-in for a host part: Android's SDK-sandbox check that ActivityThread runs before it launches
 * an activity. Under Robolectric it calls a package-manager method that Robolectric lacks, so
 * MainActivity's tabs (LocalActivityManager) could not start. No activity of this app is an
 * SDK-sandbox one, so the check answers false. Registered for every run in robolectric.properties.
 */
package com.seldetia.stubs;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// Always false, whatever the intent, whereas the platform check reads the intent.
		return false;
	}
}
