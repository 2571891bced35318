/*
 * Converts dp to pixels, e.g. 7 dp at density 1.5 is 10.5, plus 0.5 gives 11.
 */
package com.syronix.library.ui.utils;

import android.content.Context;

public class DensityUtil {
	/** dp 转为像素，四舍五入 */
	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
