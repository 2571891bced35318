/*
 * Stateless static helpers grouped by concern: checking storage state, scaling and rotating
 * bitmaps through Matrix and Bitmap.createBitmap, looking up an installed app's version, reading
 * screen size and a three-step size level, checking network and location providers, opening file
 * streams and encoding bitmaps as PNG. A few of them build on each other. isNetworkAvailable asks
 * isWifiConnected and isMobileConnected first. The rotating ImageScale overload hands images that
 * are already small enough to ImageRotate. getScreenLevel reads the height from getScreenSize.
 */
package com.syronix.library.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.Display;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class CommonUtils {

	/**
	 * 检查是否存在存储卡.
	 * 
	 * @return true如果存在 false不存在
	 */
	public static boolean checkSDCard() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}

		else {
			return false;
		}
	}

	/**
	 * 将图片按比例缩小到指定大小以内
	 * 
	 * @param bmp
	 * @param DstWidth
	 *            最大宽度
	 * @param DstHeight
	 *            最大高度
	 * @return
	 */
	public static Bitmap ImageScale(Bitmap bmp, int DstWidth, int DstHeight) {
		Bitmap rBitmap;

		if (null == bmp)
			return null;

		int srcWidth = bmp.getWidth();
		int srcHeight = bmp.getHeight();

		// The test is strictly less on both sides. An image whose width equals DstWidth still goes
		// through scaling, where the factor for that side works out to 1.
		if ((srcWidth < DstWidth) && (srcHeight < DstHeight)) {
			rBitmap = bmp;
		} else {

			float sx = (float) DstWidth / srcWidth;
			float sy = (float) DstHeight / srcHeight;
			// Taking the smaller factor keeps both sides within their bounds and keeps the aspect
			// ratio. Example: 2000x1000 into 800x600 gives sx 0.4 and sy 0.6, so scale is 0.4 and
			// the result is 800x400.
			float scale = sx > sy ? sy : sx;// 如果需要保持一定的比例缩放图像，你可以只指定这两个因子中的一个
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale); // 将画布按固定比例压缩
			rBitmap = Bitmap.createBitmap(bmp, 0, 0, srcWidth, srcHeight, matrix, true);
		}
		return rBitmap;
	}

	/**
	 * Same scaling as above, then rotation by angle degrees. An image already under both bounds is
	 * only rotated (returned as it is when angle is 0).
	 */
	public static Bitmap ImageScale(Bitmap bmp, int DstWidth, int DstHeight, float angle) {
		Bitmap rBitmap;

		if (null == bmp)
			return null;

		int srcWidth = bmp.getWidth();
		int srcHeight = bmp.getHeight();

		if ((srcWidth < DstWidth) && (srcHeight < DstHeight)) {
			rBitmap = angle != 0 ? ImageRotate(bmp, angle) : bmp;
		} else {

			float sx = (float) DstWidth / srcWidth;
			float sy = (float) DstHeight / srcHeight;
			float scale = sx > sy ? sy : sx;// 如果需要保持一定的比例缩放图像，你可以只指定这两个因子中的一个
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale); // 将画布按固定比例压缩
			if (angle != 0) {
				// postRotate is applied after postScale, so the already scaled image is turned.
				// createBitmap sizes its output to hold the rotated bounds, so a 90 degree turn
				// swaps width and height.
				matrix.postRotate(angle); // 将画布旋转指定角度
			}
			rBitmap = Bitmap.createBitmap(bmp, 0, 0, srcWidth, srcHeight, matrix, true);
		}
		return rBitmap;
	}

	/**
	 * Returns null for null input. Otherwise it returns a new bitmap holding the whole source
	 * rotated by angle degrees, which createBitmap places in positive coordinates.
	 */
	public static Bitmap ImageRotate(Bitmap bmp, float angle) {
		Bitmap rBitmap = null;

		if (null != bmp) {
			int srcWidth = bmp.getWidth();
			int srcHeight = bmp.getHeight();
			Matrix matrix = new Matrix();
			matrix.postRotate(angle);
			rBitmap = Bitmap.createBitmap(bmp, 0, 0, srcWidth, srcHeight, matrix, true);
		}
		return rBitmap;
	}

	/**
	 * Returns the versionCode of the installed package AppPackageName. When the package manager
	 * can't find that package, it prints the stack trace and returns -1.
	 */
	public static int getCurrentVersionCode(Context context, String AppPackageName) {
		int versionCode = -1;
		try {
			versionCode=context.getPackageManager().getPackageInfo(AppPackageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	// 根据应用界面大小 取得屏幕大小
	public static int[] getScreenSize(Activity activity) {
		// Index 0 holds the width and index 1 the height of the default display, in pixels.
		int[] screenSize = new int[2];
		Display display = activity.getWindowManager().getDefaultDisplay();// 通过Activity取得屏幕信息类
		screenSize[0] = display.getWidth();
		screenSize[1] = display.getHeight();
		return screenSize;
	}

	// 根据应用界面大小 取得屏幕等级
	public static int getScreenLevel(Activity activity) {
		// Only the height counts: below 400 gives 1, 400 to 599 gives 2, and 600 or more gives 3.
		// For example, a height of 480 gives level 2.
		int height = getScreenSize(activity)[1];
		int level = 1;
		if (height < 400) {
			level = 1;
		} else if (height >= 400 && height < 600) {
			level = 2;
		} else if (height >= 600) {
			level = 3;
		}
		return level;
	}

	/**
	 * 网络是否可用
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		// A null ConnectivityManager or a null info array gives false before anything else is
		// checked.
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo[] netinfo = cm.getAllNetworkInfo();
		if (netinfo == null)
			return false;
		// Wi-Fi or mobile being available only opens this gate. The answer comes from the loop,
		// which returns true at the first connected network of any type.
		if (CommonUtils.isWifiConnected(ctx) || CommonUtils.isMobileConnected(ctx)) {
			for (int i = 0; i < netinfo.length; i++) {
				if (netinfo[i].isConnected()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 是否Wifi可用
	 * 
	 * @param context
	 *            视图
	 * @return 是否
	 */
	public static boolean isWifiConnected(Context context) {

		if (context != null) {
			ConnectivityManager mConnectivityManager;
			mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// isAvailable says that Wi-Fi could be used, not that it is connected. A null context
			// or no Wi-Fi info gives false.
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				return mWiFiNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 是否Mobile可用
	 * 
	 * @param context
	 *            视图
	 * @return 是否
	 */
	public static boolean isMobileConnected(Context context) {

		if (context != null) {
			ConnectivityManager mConnectivityManager;
			mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// As with Wi-Fi, this reports availability of the mobile network, not a live
			// connection.
			NetworkInfo mMobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mMobileNetworkInfo != null) {
				return mMobileNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	// 取得输入文件流
	public static BufferedInputStream getInputStream(String name) {
		FileInputStream fis;
		BufferedInputStream bis = null;
		// Returns null when the file can't be opened. Otherwise it returns a buffered stream that
		// the caller must close.
		try {
			fis = new FileInputStream(name);
		} catch (FileNotFoundException e) {
			return null;
		}
		bis = new BufferedInputStream(fis);
		return bis;
	}

	/**
	 * 是否允许网络定位
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkLocationAllow(Context context) {
		LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
		// Reports whether the network location provider is turned on in settings, not whether a
		// location fix is available.
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 是否GPS定位可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isGPSLocationAllow(Context context) {
		LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
		// Same check as above, for the GPS provider.
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获得系统定位设置
	 * 
	 * @param context
	 * @return
	 */
	public static Intent getIntentForLocationSetting(Context context) {
		// The intent is only built here. The caller passes it to startActivity to open the
		// system's location source settings screen.
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		return intent;
	}

	/**
	 * 将bmp转换成byte数组
	 * 
	 * @param bmp
	 * @param needRecycle
	 * @return
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so compress ignores the quality of 100. Compressing happens before
		// recycle because a recycled bitmap can no longer be read.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			// Closing a ByteArrayOutputStream has no effect, so this catch only satisfies the
			// declared exception.
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
