/*
 * Reads the ANDROID_ID value from the secure system settings through the context's content
 * resolver and returns it as is.
 */
package com.syronix.library.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

	public static String getDeviceId(Context context) {
		String device_Id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return device_Id;
	}
}
