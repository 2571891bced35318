/*
 * Holds one static object slot that any code can set and read, and each set replaces the previous
 * value.
 */
package com.syronix.utils;

/**
 *    Description:          1.类用于用于ACTIVITY、APPLICATION 的数据交换
 */
public class ActivityExchange {
    /** 功能描述：获取交换数据  **/
    public static Object getExchangeData() {
        return exchangeData;
    }

    /** 功能描述：设置交换数据  **/
    public static void setExchangeData(Object exchangeData) {
        ActivityExchange.exchangeData = exchangeData;
    }
    /**  功能描述：交换的数据  **/
    private static Object exchangeData;
}
