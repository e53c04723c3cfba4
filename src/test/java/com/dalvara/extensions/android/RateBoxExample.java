/*
 * Drives the extension end to end as the AIR runtime would. It configures a prompt that needs two
 * launches and three events, reports two launches, and counts events until a prompt appears. It
 * then accepts the prompt with the positive button and prints the rating state, the status event
 * codes and the intent that was started.
 */
package com.dalvara.extensions.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Plays the AIR runtime's part: loads the extension, asks it for a context and calls its
 * functions by name. Run with: mvn -B test -Dtest=RateBoxExample
 */
@RunWith(RobolectricTestRunner.class)
public class RateBoxExample {

	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Must come before the functions run, because FREContext keeps the activity in a static
		// field that every context's getActivity reads.
		FREContext.setActivity(activity);
		FREExtension extension = new RateBoxExtension();
		extension.initialize();
		FREContext context = extension.createContext("");
		Map<String, FREFunction> functions = context.getFunctions();

		functions.get("ffiInitRateBox").call(context, new FREObject[] {
				FREObject.newObject("Rate this app"), FREObject.newObject("Would you rate it?"),
				FREObject.newObject("Rate now"), FREObject.newObject("Not now"), FREObject.newObject("Never"),
				FREObject.newObject(2), FREObject.newObject(3), FREObject.newObject(0), FREObject.newObject(1) });
		for (int launch = 1; launch <= 2; launch++) {
			System.out.println("ffiOnLaunch -> " + functions.get("ffiOnLaunch").call(context, new FREObject[0]).getAsBool());
		}
		boolean prompted = false;
		// Only a true result ends this loop, so it relies on the configured thresholds eventually
		// being met and a prompt being shown.
		while (!prompted) {
			prompted = functions.get("ffiIncrementEventCount").call(context, new FREObject[0]).getAsBool();
			System.out.println("ffiIncrementEventCount -> " + prompted);
		}

		// The click's effects are posted to the main looper, and idling it runs them before the
		// rating state is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("ffiDidRateCurrentVersion -> "
				+ functions.get("ffiDidRateCurrentVersion").call(context, new FREObject[0]).getAsBool());
		System.out.println("status events: " + context.getStatusEvents());
		// The rating choice starts an activity, and this reads back the intent it used.
		Intent started = shadowOf(activity).getNextStartedActivity();
		System.out.println("started: " + started.getAction() + " " + started.getDataString());
		extension.dispose();
	}
}
