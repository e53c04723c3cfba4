/*
 * Both d and df pass the tag and message unchanged to Android's debug log.
 */
package com.lormeren.mobile.ads;

import android.util.Log;

/** Debug logging for the ads. */
public class GLog {
	public static void d(String tag, String message) {
		Log.d(tag, message);
	}

	public static void df(String tag, String message) {
		Log.d(tag, message);
	}
}
