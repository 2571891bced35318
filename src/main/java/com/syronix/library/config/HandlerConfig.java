/*
 * Distinct int message codes, 1 through 10, so that code sending messages to a handler and code
 * receiving them can switch on the same values.
 */
package com.syronix.library.config;

/**
 * 线程处理
 * 
 * 
 */
public class HandlerConfig {

	/**
	 * 接收点击登录按钮
	 */
	public static final int CLICK_LOGIN = 1;
	
	/**
	 * Each value must stay unique across the class, because two constants with the same number
	 * could not be told apart in a switch.
	 */
	public static final int DECODE_HANDLER_DECODE = 2;
	public static final int DECODE_HANDLER_QUIT = 3;
	public static final int DECODE_HANDLER_AUTO_FOCUS = 4;
	public static final int DECODE_HANDLER_RESTART_PREVIEW = 5;
	public static final int DECODE_HANDLER_DECODE_SUCCEEDED = 6;
	public static final int DECODE_HANDLER_DECODE_FAILED = 7;
	public static final int DECODE_HANDLER_RETURN_SCAN_RESULT = 8;
	public static final int DECODE_HANDLER_LANNCH_PRODUCT_QUERY = 9;
	public static final int GET_LISTVIEW_DATA_FINISH = 10;
}
