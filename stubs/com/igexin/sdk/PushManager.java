// Stand-in for the Getui push SDK (com.igexin.sdk.PushManager), a push service that can't be had
// here: initialize only records that push was started; no messages ever arrive.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		Log.i("PushManager", "push stand-in initialized for " + context.getPackageName());
	}
}
