/*
 * Formats a distance given in meters as a decimal string: below 1000 it shows whole meters,
 * otherwise kilometers with one decimal.
 */
package com.syronix.library.ui.utils;

import java.math.BigDecimal;

public class DistanceUtil {
	
	
	
	public static String calculate(String distance){
		BigDecimal bd = new BigDecimal(distance);
		
		if (bd.compareTo(new BigDecimal(1000)) == -1) {
			bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
			return bd + "m";
		}else{
			// Examples: "850.6" gives "851m", "1234" gives 1.234 and then "1.2km", and exactly
			// 1000 takes this branch and gives "1.0km".
			bd = bd.divide( new BigDecimal(1000)).setScale(1, BigDecimal.ROUND_HALF_UP);
			return bd + "km";
		}
	}
}
