/*
 * Shows the address of the device's current position and hands it back to the caller as the
 * activity result. onCreate and the locate icon both ask GPSHelper for a position, and later fixes
 * arrive through onLocationChanged. Every route ends in showLocation, which keeps the latest
 * non-null fix and its address in shared fields. Confirming returns only when a fix exists, and
 * onDestroy unregisters this listener from the LocationManager.
 */
package com.syronix.nongcaibao;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syronix.library.utils.GPSHelper;

/**
 * 重新定位：显示当前位置的地址，确定后以字符串 extras latitude、longitude、address 返回。
 */
public class LocationActivity extends Activity implements LocationListener, View.OnClickListener {
	private GPSHelper gpsHelper;
	/**
	 * Last non-null fix. It stays null until one arrives, and while it is null the confirm button
	 * only shows a toast.
	 */
	private Location location;
	/**
	 * Address of the fix held in location, refreshed together with it.
	 */
	private String address;
	private TextView addressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		((TextView) findViewById(R.id.title_name)).setText(R.string.location_title);
		findViewById(R.id.imgbtn_back).setOnClickListener(this);
		findViewById(R.id.imgv_location).setOnClickListener(this);
		findViewById(R.id.btn_commit).setOnClickListener(this);
		addressView = (TextView) findViewById(R.id.txtv_location);
		gpsHelper = new GPSHelper();
		// A null return leaves location unset, so the view shows the error text until a later fix
		// arrives.
		showLocation(gpsHelper.getLocation(this, this));
	}

	/** 有新位置时换成它的地址；一直没有位置时显示定位失败 */
	private void showLocation(Location newLocation) {
		if (newLocation != null) {
			location = newLocation;
			address = gpsHelper.GetAddress(this, newLocation);
		}
		// A null newLocation keeps the previous fix, so a failed retry still shows the last good
		// address rather than the error.
		addressView.setText(location == null ? getString(R.string.location_error) : address);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_back:
			finish();
			break;
		case R.id.imgv_location:
			showLocation(gpsHelper.getLocation(this, this));
			break;
		case R.id.btn_commit:
			// Confirming without a fix keeps the screen open and sets no result.
			if (location == null) {
				Toast.makeText(this, R.string.location_error, Toast.LENGTH_SHORT).show();
				return;
			}
			Intent data = new Intent();
			// Coordinates travel as strings, not doubles, so the receiver has to parse them.
			data.putExtra("latitude", String.valueOf(location.getLatitude()));
			data.putExtra("longitude", String.valueOf(location.getLongitude()));
			data.putExtra("address", address);
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}

	@Override
	public void onLocationChanged(final Location newLocation) {
		// showLocation writes to the TextView, so it is run on the UI thread whatever thread
		// delivers the callback.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showLocation(newLocation);
			}
		});
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * Removes the updates registered with this listener, so no fix reaches the activity after it
	 * is destroyed.
	 */
	@Override
	protected void onDestroy() {
		((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
		super.onDestroy();
	}
}
