package com.sellarel.ws.utils;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

/**
 * Date helpers of the web-service objects.
 */
public class WsDtmUtils {

	/**
	 * Short English day of week, e.g. "Mon".
	 */
	public static String formatDOW_short(LocalDate date) {
		return date.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US);
	}
}
