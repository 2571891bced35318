/*
 * Converts between strings and Date objects with SimpleDateFormat. toDate picks a likely pattern
 * from the input length and then falls back through a fixed list of patterns, while toDateString
 * formats with a pattern the caller supplies; a new formatter is built on each call.
 */
package com.syronix.library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DateHelper {

	private static final String DATA_FORMAT_YMD = "yyyy-MM-dd";
	private static final String DATA_FORMAT_YMDHM = "yyyy-MM-dd HH:mm";
	private static final String DATA_FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";
	private static final String DATA_FORMAT_YMD_1 = "yyyy-MM-dd'T'HH:mm:ss.SSS";
	private static final String DATA_FORMAT_YMD_2 = "yyyy-MM-dd'T'HH:mm:ss.SSSzzz";
	private static final String DATA_FORMAT_YMD_3 = "yyyy-MM-dd'T'HH:mm:ss";

	/**
	 * Returns null when no pattern parses the text; a null argument throws NullPointerException at
	 * the length check.
	 */
	public static Date toDate(String dataString){
		
		String dateformat = null;
		// The lengths 10, 16 and 19 match the output of the three plain patterns, so a
		// 16-character string tries yyyy-MM-dd HH:mm first.
		if(dataString.length() == 10) {
			dateformat = DATA_FORMAT_YMD;
		}else if(dataString.length() == 16) {
			dateformat = DATA_FORMAT_YMDHM;
		}else if(dataString.length() == 19) {
			dateformat = DATA_FORMAT_YMDHMS;
		}
		Date d = null;

		ArrayList<String> dateFormats = new ArrayList<String>();
		if(dateformat != null){
			dateFormats.add(dateformat);
		}
		// The length-chosen pattern may appear again in this fallback list, which only repeats one
		// attempt.
		dateFormats.add(DATA_FORMAT_YMD_2);
		dateFormats.add(DATA_FORMAT_YMD_1);
		dateFormats.add(DATA_FORMAT_YMD_3);
		dateFormats.add(DATA_FORMAT_YMDHMS);
		dateFormats.add(DATA_FORMAT_YMDHM);
		dateFormats.add(DATA_FORMAT_YMD);
		
		for(String string : dateFormats){
			try {
		        SimpleDateFormat sdf = new SimpleDateFormat(string);
		        // parse either returns a Date or throws, so the loop stops at the first success
		        // and a ParseException moves on to the next pattern; parse may stop before the end
		        // of the text, so an earlier pattern can match a longer input.
		        d = sdf.parse(dataString);
		        if(d != null)
		        {
		        	break;
		        }
			} catch (ParseException e) {
				continue;
			}
		}
		return d;
	}


	/**
	 * Returns an empty string for a null date without building a formatter.
	 */
	public static String toDateString(Date date, String format){
		String dateString = "";
		if (date != null) {
			SimpleDateFormat formatter = new SimpleDateFormat(format);
			dateString = formatter.format(date);
		}
		return dateString;
	}
}
