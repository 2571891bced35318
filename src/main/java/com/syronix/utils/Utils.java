/*
 * Small static helpers: HTTP keep-alive on old platforms, the app's files directory, and free
 * space on a partition.
 */
package com.syronix.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class Utils {
	/** Froyo 之前的 HttpURLConnection 复用连接有缺陷，需关闭 keep-alive */
	public static void disableConnectionReuseIfNecessary() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			// This is a system-wide property, so it affects every connection in the process.
			System.setProperty("http.keepAlive", "false");
		}
	}

	/** 应用的外部文件目录；没有外部存储时用内部文件目录 */
	public static File getExternalFilesDir(Context context) {
		File dir = context.getExternalFilesDir(null);
		return dir != null ? dir : context.getFilesDir();
	}

	/** path 所在分区的可用字节数 */
	public static long getUsableSpace(File path) {
		return path.getUsableSpace();
	}
}
