/*
 * Wraps LocationManager and Geocoder for three separate jobs: sending the user to location
 * settings when GPS is off, registering a listener for ongoing updates, and turning a Location
 * into one address string. The class holds no state, so each call looks up the system service
 * again.
 */
package com.syronix.library.utils;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

/**
 * 定位：打开 GPS 设置、取得位置并持续通知监听者、把位置转为地址。
 */
public class GPSHelper {
	/** 位置更新的最小间隔（毫秒）和最小距离（米） */
	private static final long MIN_TIME = 60 * 1000;
	private static final float MIN_DISTANCE = 100;

	/** GPS 未开启时提示并打开系统的位置设置 */
	public void openGPSSettings(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Only GPS is checked; an enabled network provider alone still leads to the settings
		// screen.
		if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return;
		}
		Toast.makeText(context, "请开启GPS定位", Toast.LENGTH_SHORT).show();
		context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}

	/**
	 * 向 listener 注册位置更新（网络定位优先，其次 GPS），返回最近一次已知的位置；
	 * 没有可用的定位方式、没有定位权限或尚无位置时返回 null。
	 */
	public Location getLocation(Context context, LocationListener listener) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		String provider;
		if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			provider = LocationManager.NETWORK_PROVIDER;
		} else if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			provider = LocationManager.GPS_PROVIDER;
		} else {
			return null;
		}
		try {
			// The listener stays registered, as nothing here removes it; updates come no more than
			// once a minute and after at least 100 m of movement.
			manager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, listener);
			// May be stale or null even though updates were just requested.
			return manager.getLastKnownLocation(provider);
		} catch (SecurityException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 位置对应的地址，如“广东省广州市天河区…”；查不到时返回空串 */
	public String GetAddress(Context context, Location location) {
		try {
			List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(
					location.getLatitude(), location.getLongitude(), 1);
			if (list == null || list.isEmpty()) {
				return "";
			}
			Address address = list.get(0);
			StringBuilder sb = new StringBuilder();
			for (String part : new String[] { address.getAdminArea(), address.getLocality(),
					address.getSubLocality(), address.getThoroughfare(), address.getFeatureName() }) {
				// Parts run from province down to feature name; one is skipped when null or
				// already contained in the text so far, so a feature name equal to the street is
				// not repeated.
				if (part != null && sb.indexOf(part) < 0) {
					sb.append(part);
				}
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
