/*
 * Stand-in for the AIR runtime's Java API (com.adobe.fre), which no registry serves. The
 * runtime's part is played by its host side: setActivity hands in the activity that the runtime
 * runs in, and getStatusEvents reads the codes of the status events dispatched, in order.
 */
package com.adobe.fre;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FREContext {
	private static Activity activity;
	private final List<String> statusEvents = new ArrayList<String>();

	public static void setActivity(Activity runtimeActivity) {
		activity = runtimeActivity;
	}

	public Activity getActivity() {
		return activity;
	}

	/**
	 * Records the code at once, where AIR instead queues a StatusEvent for ActionScript.
	 */
	public void dispatchStatusEventAsync(String code, String level) {
		Log.d("FREContext", "status event: " + code + " " + level);
		statusEvents.add(code);
	}

	public List<String> getStatusEvents() {
		return statusEvents;
	}

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();
}
