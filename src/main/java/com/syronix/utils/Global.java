/*
 * Keeps process-wide login state (token, device id and logged-in user) and the two server base
 * URLs in static fields. The token and user are mirrored into the default SharedPreferences.
 * loadAppInformation has to run first, because it assigns preferences. setToken and setLoginUser
 * dereference that field and would throw NullPointerException before it is assigned.
 */
package com.syronix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syronix.library.utils.DeviceUtils;
import com.syronix.library.utils.JSONHelper;
import com.syronix.models.User;

import org.json.JSONException;

/**
 * 功能：Global保存全局参数.
 */
public class Global {

	/**  获取登录用户信息  **/
	public static User getLoginUser() {
		return loginUser;
	}

	/**  设置登录用户信息  **/
	public static void setLoginUser(User loginUser) {
		Global.loginUser = loginUser;
		//写入本地缓存。
		String userSt = "";
		// A null user is stored as "", which loadAppInformation reads back as no saved user.
		if(loginUser != null) {
			JSONHelper jsonHelper = new JSONHelper();
			userSt =  jsonHelper.toJSON(Global.loginUser);
		}
		SharedPreferences.Editor editor = Global.preferences.edit();
		editor.putString("Login_User_Info", userSt);
		editor.commit();
	}

	/**  Token	 */
	private static String token;
	/* Device Id Unique identifier for device	 */
	private static String deviceId;
	/*  登录用户 */
	private static User loginUser ;

	/* 	 初始化程序*/
	public static void loadAppInformation(Context context){
		preferences = PreferenceManager.getDefaultSharedPreferences(context) ;
		/*  token数据  */
		token   = preferences.getString("User_Token", "");
		/*  device Id */
		deviceId = DeviceUtils.getDeviceId(context);

		String loginUserSt = preferences.getString("Login_User_Info", "");
		if(!"".equals(loginUserSt)) {
			JSONHelper jsonHelper = new JSONHelper();
			try {
				// If parsing fails, the exception is swallowed and loginUser keeps its previous
				// value, which is null on a first load.
				loginUser = jsonHelper.parseObject(loginUserSt, User.class);
			} catch (JSONException e) {
			}
		}
	}
	private static SharedPreferences preferences ;

	private static String baseUrl = "http://203.0.113.10:7003";
	private static String jBaseUrl = "http://203.0.113.10:7007/app/";

	public static String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * Changes only the in-memory value; nothing is written to preferences.
	 */
	public static void setBaseUrl(String baseUrl) {
		Global.baseUrl = baseUrl;
	}

	public static String getJBaseUrl() {
		return jBaseUrl;
	}

	public static void setJBaseUrl(String jBaseUrl) {
		Global.jBaseUrl = jBaseUrl;
	}

	public static String getToken() {
		return token;
	}

	/**  设置用户Token ，并修改Token缓存  */
	public static void setToken(String token) {
		Global.token = token;
		//写入本地缓存。
		SharedPreferences.Editor editor = Global.preferences.edit();
		editor.putString("User_Token", token);
		editor.commit();
	}

	public static String getDeviceId() {
		return deviceId;
	}

	/* 	 设备ID	 */
	public static void setDeviceId(String deviceId) {
		Global.deviceId = deviceId;
	}
}
