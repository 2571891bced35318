/*
 * Shared constants for the apps built on this library: package-name strings, update and download
 * paths, and the package names of three related apps.
 */
package com.syronix.library.config;

public class Configuration {
	/**
	 * 包名
	 * 
	 */
	public interface PACKAGE_NAME {

		/**
		 * IM
		 * 
		 */
		String CHAT = "com.comtop.eim";

		/**
		 * 其他excpet chat
		 */
		String OTHERS = " ";

	}

	/**
	 * 初始化项目测试服务器
	 */
	public static void initializeTestServer() {

	}
	
	/**
	 * These three paths are static but not final, so any code can reassign them at runtime, and
	 * later readers get whatever value was stored last.
	 */
	public static String UPDATE_PATH_EXPERT = "http://203.0.113.10:7001/android/expert_version.xml";
	public static String DOWNLOAD_PATH_CHAT = "http://203.0.113.10:7001/android/apk/Syronix_Im.apk";
	public static String UPDATE_PATH_NONGCAIBAO = "http://203.0.113.10:7001/android/nongcaibao_version.xml";
	/**
	 * Package names of this kind can be passed to CommonUtils.getCurrentVersionCode, which returns
	 * -1 when that package is not installed.
	 */
	public static final String EXPERT_APP_PACKAGE_NAME = "com.syronix.expert";
	public static final String FARMER_APP_PACKAGE_NAME = "com.syronix.farmer";
	public static final String NONGCAIBAO_APP_PACKAGE_NAME = "com.syronix.nongcaibao";
}
