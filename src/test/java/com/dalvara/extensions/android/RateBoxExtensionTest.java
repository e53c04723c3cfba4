/*
 * Calls every exported function through the context's function map, as the runtime does, and
 * checks the outcome in three places: the dialog shown, the shared preferences the extension
 * keeps, and the status event codes the context records. Each test starts from a fresh activity
 * and context and sets thresholds through init. Where a test needs time to have passed, it
 * backdates timestamps directly in the preferences. Buttons are pressed on the real dialog, and
 * the main looper is then idled so that posted work finishes.
 */
package com.dalvara.extensions.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RateBoxExtensionTest {
	/**
	 * One day in milliseconds, 86,400,000, used to backdate stored timestamps.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	private Activity activity;
	private FREContext context;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		FREContext.setActivity(activity);
		FREExtension extension = new RateBoxExtension();
		extension.initialize();
		context = extension.createContext("");
	}

	/** Calls a function from the context's map as the runtime does, wrapping each argument. */
	private FREObject call(String name, Object... args) {
		FREObject[] objects = new FREObject[args.length];
		// Anything that is neither a String nor a Boolean is cast to Integer, so passing another
		// type fails with ClassCastException before the function runs.
		for (int i = 0; i < args.length; i++) {
			if (args[i] instanceof String) objects[i] = FREObject.newObject((String) args[i]);
			else if (args[i] instanceof Boolean) objects[i] = FREObject.newObject((Boolean) args[i]);
			else objects[i] = FREObject.newObject((Integer) args[i]);
		}
		return context.getFunctions().get(name).call(context, objects);
	}

	private boolean ask(String name) {
		return call(name).getAsBool();
	}

	/**
	 * Arguments go in this order: the title, message, rate, later and never labels, then launches,
	 * events, days and coolDown.
	 */
	private void init(int launches, int events, int days, int coolDown) {
		call("ffiInitRateBox", "Rate us", "Enjoying it?", "Rate", "Later", "Never", launches, events, days, coolDown);
	}

	/**
	 * Returns null when no dialog has been built since the last ShadowAlertDialog reset, as
	 * happens when there is no network.
	 */
	private AlertDialog showPrompt() {
		call("ffiShowPrompt", "Title", "Message", "Yes", "Not now", "No");
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent rateNow() {
		press(showPrompt(), DialogInterface.BUTTON_POSITIVE);
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Reads the same preferences file the extension writes, so tests can inspect and backdate its
	 * stored values.
	 */
	private SharedPreferences prefs() {
		return activity.getSharedPreferences("rbmmgex1.0", 0);
	}

	/**
	 * The first init stores a launch time. After that value is overwritten with 1234, a second
	 * init leaves it alone, so it is written only when absent.
	 */
	@Test
	public void initStoresFirstLaunchOncePerVersion() {
		init(0, 0, 0, 0);
		long firstLaunch = prefs().getLong("firstLaunchedAt", 0);
		assertTrue(firstLaunch > 0);
		prefs().edit().putLong("firstLaunchedAt", 1234).commit();
		init(0, 0, 0, 0);
		assertEquals(1234, prefs().getLong("firstLaunchedAt", 0));
	}

	/**
	 * With launches at 2, the first onLaunch shows nothing and the second shows the prompt. The
	 * init labels map to the positive, neutral and negative buttons, and one PROMPT_DISPLAYED code
	 * is recorded.
	 */
	@Test
	public void onLaunchPromptsWithInitLabelsOnceLaunchesAreMet() {
		init(2, 0, 0, 0);
		assertFalse(ask("ffiOnLaunch"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ask("ffiOnLaunch"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Rate us", shadowOf(dialog).getTitle().toString());
		assertEquals("Enjoying it?", shadowOf(dialog).getMessage().toString());
		assertEquals("Rate", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		assertEquals("Never", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals(Collections.singletonList("PROMPT_DISPLAYED"), context.getStatusEvents());
	}

	/**
	 * With events at 2, the second increment prompts, and the stored count reads back as a long of
	 * 2.
	 */
	@Test
	public void incrementEventCountPromptsOnceEventsAreMet() {
		init(0, 2, 0, 0);
		assertFalse(ask("ffiIncrementEventCount"));
		assertTrue(ask("ffiIncrementEventCount"));
		assertEquals(2, prefs().getLong("numEvents", 0));
		assertEquals(Collections.singletonList("PROMPT_DISPLAYED"), context.getStatusEvents());
	}

	/**
	 * Checks each condition in turn. Days 1 fails on a fresh launch time and passes once that time
	 * is two days old. An unmet event or launch count fails. A 'not now' half a day ago fails
	 * coolDown 1, while one two days ago passes. neverAgain fails everything. Each preference edit
	 * is followed by init, so the check runs against the edited values.
	 */
	@Test
	public void conditionsCheckDaysEventsLaunchesCoolDownAndNever() {
		init(0, 0, 1, 0);
		assertFalse(ask("ffiAreRatingConditionsMet"));
		prefs().edit().putLong("firstLaunchedAt", System.currentTimeMillis() - 2 * DAY).commit();
		init(0, 0, 1, 0);
		assertTrue(ask("ffiAreRatingConditionsMet"));
		init(0, 1, 1, 0);
		assertFalse(ask("ffiAreRatingConditionsMet"));
		init(1, 0, 1, 0);
		assertFalse(ask("ffiAreRatingConditionsMet"));
		prefs().edit().putLong("lastNotNowAt", System.currentTimeMillis() - DAY / 2).commit();
		init(0, 0, 1, 1);
		assertFalse(ask("ffiAreRatingConditionsMet"));
		prefs().edit().putLong("lastNotNowAt", System.currentTimeMillis() - 2 * DAY).commit();
		init(0, 0, 1, 1);
		assertTrue(ask("ffiAreRatingConditionsMet"));
		prefs().edit().putBoolean("neverAgain", true).commit();
		init(0, 0, 1, 1);
		assertFalse(ask("ffiAreRatingConditionsMet"));
	}

	@Test
	public void showPromptNeedsANetwork() {
		init(0, 0, 0, 0);
		AlertDialog dialog = showPrompt();
		assertTrue(dialog.isShowing());
		assertEquals("Title", shadowOf(dialog).getTitle().toString());
		assertEquals("Message", shadowOf(dialog).getMessage().toString());
		assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.dismiss();
		// Clears the remembered latest dialog, so the null below proves that no new dialog was
		// built.
		ShadowAlertDialog.reset();
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the next prompt is refused and NETWORK_UNAVAILABLE is recorded
		// instead.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertNull(showPrompt());
		assertEquals(Arrays.asList("PROMPT_DISPLAYED", "NETWORK_UNAVAILABLE"), context.getStatusEvents());
	}

	/**
	 * Rating opens a view intent for the package's market page without history and stores
	 * lastRatedAt. From then on, onLaunch and incrementEventCount return false even with zero
	 * thresholds.
	 */
	@Test
	public void rateNowOpensGooglePlayAndRecordsTheRating() {
		init(0, 0, 0, 0);
		Intent intent = rateNow();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.dalvara.extensions.android", intent.getDataString());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
		assertTrue(prefs().getLong("lastRatedAt", 0) > 0);
		assertFalse(ask("ffiOnLaunch"));
		assertFalse(ask("ffiIncrementEventCount"));
		assertEquals(Arrays.asList("PROMPT_DISPLAYED", "RATE_SELECTED"), context.getStatusEvents());
	}

	/**
	 * Pressing 'later' with coolDown 1 blocks the conditions at once, since less than a day has
	 * passed.
	 */
	@Test
	public void notNowStartsTheCoolDown() {
		init(0, 0, 0, 1);
		press(showPrompt(), DialogInterface.BUTTON_NEUTRAL);
		assertFalse(ask("ffiAreRatingConditionsMet"));
		assertFalse(ask("ffiOnLaunch"));
		assertEquals(Arrays.asList("PROMPT_DISPLAYED", "LATER_SELECTED"), context.getStatusEvents());
	}

	@Test
	public void neverStopsThePrompts() {
		init(0, 0, 0, 0);
		press(showPrompt(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ask("ffiOnLaunch"));
		assertFalse(ask("ffiIncrementEventCount"));
		assertEquals(Arrays.asList("PROMPT_DISPLAYED", "NEVER_SELECTED"), context.getStatusEvents());
	}

	@Test
	public void didRateCurrentVersionAfterRateNow() {
		init(0, 0, 0, 0);
		assertFalse(ask("ffiDidRateCurrentVersion"));
		rateNow();
		assertTrue(ask("ffiDidRateCurrentVersion"));
	}

	/**
	 * Builds up launches, events, a rating, a cool-down and a never flag. It then checks that
	 * reset zeroes the counters and the rating, and that the conditions pass again with coolDown
	 * 1.
	 */
	@Test
	public void resetClearsCountersCoolDownNeverAndRating() {
		init(1, 1, 0, 1);
		ask("ffiOnLaunch");
		ask("ffiIncrementEventCount");
		rateNow();
		press(showPrompt(), DialogInterface.BUTTON_NEUTRAL);
		press(showPrompt(), DialogInterface.BUTTON_NEGATIVE);
		call("ffiResetConditions");
		assertFalse(ask("ffiDidRateCurrentVersion"));
		assertEquals(0, prefs().getLong("numLaunches", -1));
		assertEquals(0, prefs().getLong("numEvents", -1));
		assertEquals(0, prefs().getLong("lastRatedAt", -1));
		init(0, 0, 0, 1);
		assertTrue(ask("ffiAreRatingConditionsMet"));
		assertFalse(ask("ffiDidRateCurrentVersion"));
	}

	@Test
	public void testModeRatesTheTestPackage() {
		init(0, 0, 0, 0);
		call("ffiUseTestMode");
		assertEquals("market://details?id=com.adobe.air", rateNow().getDataString());
	}

	/**
	 * With auto prompt off, onLaunch returns false and shows no dialog even though the conditions
	 * hold, and no status event is sent.
	 */
	@Test
	public void autoPromptOffShowsNoPrompt() {
		init(0, 0, 0, 0);
		call("ffiSetAutoPrompt", false);
		assertFalse(ask("ffiOnLaunch"));
		assertTrue(ask("ffiAreRatingConditionsMet"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(context.getStatusEvents().isEmpty());
	}

	@Test
	public void customUrlIsOpened() {
		init(0, 0, 0, 0);
		call("ffiSetCustomAndroidRateURL", "https://rate.example/app");
		assertEquals("https://rate.example/app", rateNow().getDataString());
	}

	@Test
	public void amazonUrlIsOpened() {
		init(0, 0, 0, 0);
		call("ffiUseAmazonRateURL");
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.dalvara.extensions.android", rateNow().getDataString());
	}

	/**
	 * Makes five malformed calls: a short argument list, a wrong type in first place, a string
	 * flag, a numeric URL and an empty prompt. Each logs one error under the extension's tag and
	 * leaves the earlier configuration intact, so launches stays 2 and the title and default URL
	 * are unchanged.
	 */
	@Test
	public void badArgumentsAreLoggedAndKeepTheConfiguration() {
		init(2, 0, 0, 0);
		call("ffiInitRateBox", "Other title");
		call("ffiInitRateBox", 1, "b", "c", "d", "e", 0, 0, 0, 0);
		call("ffiSetAutoPrompt", "no");
		call("ffiSetCustomAndroidRateURL", 5);
		call("ffiShowPrompt");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(5, ShadowLog.getLogsForTag("[RBExtension]").stream().filter(l -> l.type == Log.ERROR).count());
		assertFalse(ask("ffiOnLaunch"));
		assertTrue(ask("ffiOnLaunch"));
		assertEquals("Rate us", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.dalvara.extensions.android",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
