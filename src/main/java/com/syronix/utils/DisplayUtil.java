/*
 * Thin static wrapper that forwards dp-to-pixel conversion to DensityUtil.
 */
package com.syronix.utils;

import android.content.Context;

import com.syronix.library.ui.utils.DensityUtil;

public class DisplayUtil {
	/** dp 转为像素，同 DensityUtil.dip2px */
	public static int dip2px(Context context, float dpValue) {
		return DensityUtil.dip2px(context, dpValue);
	}
}
