/*
 * Keeps an IWXActivity and starts system apps through its Activity: the dialer with a tel: number
 * filled in, and a viewer for a URL.
 */
package com.syronix.library.ui.utils;

import android.content.Intent;
import android.net.Uri;

/**
 * 调用系统app
 * 
 * 
 */
public class MobileUtil {

	private IWXActivity activity;

	public MobileUtil(IWXActivity activity) {
		this.activity = activity;
	}

	public void callPhone(String phoneNumber) {
		Uri uri = Uri.parse("tel:" + phoneNumber);
		// ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
		// the call.
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		activity.getActivity().startActivity(it);
	}

	public void startIE(String url) {
		Intent intent = new Intent();
		// The VIEW action lets the system choose an app for the URI's scheme. startActivity throws
		// ActivityNotFoundException if no app handles it.
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		activity.getActivity().startActivity(intent);
	}
}
