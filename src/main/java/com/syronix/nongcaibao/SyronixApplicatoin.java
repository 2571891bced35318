/*
 * Loads app-wide information through Global once per process at startup and keeps a process-wide
 * static location field.
 */
package com.syronix.nongcaibao;

import android.app.Application;
import android.location.Location;

import com.syronix.utils.Global;

/**
 * 应用入口：启动时载入 token、设备号和登录用户；location 保存最近一次定位。
 */
public class SyronixApplicatoin extends Application {

	/** 最近一次定位，首页定位时写入 */
	public static Location location;

	@Override
	public void onCreate() {
		super.onCreate();
		Global.loadAppInformation(this);
	}
}
