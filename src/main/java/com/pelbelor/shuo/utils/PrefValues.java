/*
 * Two public string key constants; the class holds no logic.
 */
package com.pelbelor.shuo.utils;

public class PrefValues {

	public static final String LAST_COMPUTE_DAY = "last_compute_day_time";

	public static final String LAST_COMPUTE_PERIOD = "last_compute_period_time";

}
