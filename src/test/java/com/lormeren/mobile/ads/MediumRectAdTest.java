/*
 * Checks MediumRectAd against AdView, whose loadAd answers on the main looper in one of three
 * ways: with a load, with a no fill for units marked through setNoFill, or with a network error
 * when no network is active. Listener callbacks are recorded as strings such as 'noFill 1' and
 * drained with taken, so each check sees only the events since the last drain. The tests cover the
 * container placed in the content view, visibility and layout rules, fall-back across units, click
 * and lifecycle forwarding, and teardown.
 */
package com.lormeren.mobile.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MediumRectAdTest {
	private Activity activity;
	private FrameLayout mainView;
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		mainView = new FrameLayout(activity);
		activity.setContentView(mainView);
	}

	/**
	 * The unfilled set is static and shared by every test, so each test's marks are undone here.
	 */
	@After
	public void clearNoFill() {
		for (String unit : Arrays.asList("a", "b", "c")) AdView.setNoFill(unit, false);
	}

	/** Creates the ad as an app does, lets the constructor's two requests answer, then records anew. */
	private MediumRectAd create(String... units) {
		MediumRectAd ad = new MediumRectAd(activity, Arrays.asList(units));
		ad.setListener(new SmartAdsListener() {
			public void onReceiveAd(SmartAd banner, int adIndex) { events.add("receive " + adIndex); }
			public void onFailedToReceiveAd(SmartAd banner, int errorCode, int adIndex) { events.add("fail " + errorCode + " " + adIndex); }
			public void onNoFill(SmartAd banner, int adIndex) { events.add("noFill " + adIndex); }
			public void onLeaveApplication(SmartAd banner, int adIndex) { events.add("leave " + adIndex); }
			public void onPresentScreen(SmartAd banner, int adIndex) { events.add("present " + adIndex); }
			public void onDismissScreen(SmartAd banner, int adIndex) { events.add("dismiss " + adIndex); }
		});
		// Idling here lets the constructor's requests answer after the listener is set, so their
		// receive events land in the log.
		idle();
		return ad;
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the events recorded so far and empties the log.
	 */
	private List<String> taken() {
		List<String> taken = new ArrayList<String>(events);
		events.clear();
		return taken;
	}

	/**
	 * Marks 'a' unfilled only after creation, so the refresh falls back to 'b'. This leaves the
	 * second unit showing and the log empty.
	 */
	private MediumRectAd showingSecondUnit() {
		MediumRectAd ad = create("a", "b");
		AdView.setNoFill("a", true);
		ad.refresh();
		idle();
		taken();
		return ad;
	}

	/**
	 * At xhdpi one dp is two pixels, so the 300 by 250 dp rectangle reports 600 by 500.
	 */
	@Test
	@Config(qualifiers = "xhdpi")
	public void createsAHiddenContainerInTheMainViewAndRequestsTheFirstUnit() {
		MediumRectAd ad = create("a", "b");
		assertEquals(1, mainView.getChildCount());
		ViewGroup container = (ViewGroup) mainView.getChildAt(0);
		assertEquals(View.GONE, container.getVisibility());
		assertEquals(2, container.getChildCount());
		assertEquals("b", ((AdView) container.getChildAt(1)).getAdUnitId());
		assertEquals(Arrays.asList("receive 0", "receive 0"), taken());
		assertEquals(600, ad.getWidth());
		assertEquals(500, ad.getHeight());
	}

	/**
	 * setHidden has no visible effect while the ad is disabled. Enabling shows the container, and
	 * disabling hides it whatever the hidden flag says.
	 */
	@Test
	public void hidingWorksOnlyWhileEnabled() {
		MediumRectAd ad = create("a");
		View container = mainView.getChildAt(0);
		ad.setHidden(false);
		assertEquals(View.GONE, container.getVisibility());
		ad.setEnabled(true);
		assertEquals(View.VISIBLE, container.getVisibility());
		ad.setHidden(true);
		assertEquals(View.GONE, container.getVisibility());
		ad.setHidden(false);
		assertEquals(View.VISIBLE, container.getVisibility());
		ad.setEnabled(false);
		assertEquals(View.GONE, container.getVisibility());
	}

	/**
	 * MIDDLE_RIGHT sets only ALIGN_PARENT_RIGHT and CENTER_VERTICAL, and an offset of (10, 20)
	 * becomes margins 10, 20, -10 and -20 on every ad view.
	 */
	@Test
	public void positionAndOffsetApplyToEveryAdView() {
		MediumRectAd ad = create("a", "b");
		ad.setPositionConstraint(SmartBanner.PositionConstraint.MIDDLE_RIGHT);
		ad.setOffset(10, 20);
		for (int i = 0; i < 2; i++) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ad.getAdView(i).getLayoutParams();
			int[] rules = params.getRules();
			assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
			assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_VERTICAL]);
			assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
			assertEquals(Arrays.asList(10, 20, -10, -20),
					Arrays.asList(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin));
		}
	}

	@Test
	public void onlyTheUnitThatLoadedIsVisible() {
		MediumRectAd ad = create("a", "b");
		assertEquals(View.VISIBLE, ad.getAdView(0).getVisibility());
		assertEquals(View.GONE, ad.getAdView(1).getVisibility());
	}

	/**
	 * With 'a' and 'b' unfilled, no fills at 0 and 1 lead to a receive at 2. With all three
	 * unfilled, the last unit's no fill is reported as a failure with code 3 at index 2. With no
	 * network, a code 2 failure at index 0 is reported at once, without trying later units.
	 */
	@Test
	public void noFillFallsBackDownTheUnitsAndOtherErrorsFailAtOnce() {
		MediumRectAd ad = create("a", "b", "c");
		taken();
		AdView.setNoFill("a", true);
		AdView.setNoFill("b", true);
		ad.refresh();
		idle();
		assertEquals(Arrays.asList("noFill 0", "noFill 1", "receive 2"), taken());
		assertEquals(View.GONE, ad.getAdView(0).getVisibility());
		assertEquals(View.VISIBLE, ad.getAdView(2).getVisibility());
		AdView.setNoFill("c", true);
		ad.refresh();
		idle();
		assertEquals(Arrays.asList("noFill 0", "noFill 1", "noFill 2", "fail 3 2"), taken());
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ad.refresh();
		idle();
		assertEquals(Arrays.asList("fail 2 0"), taken());
	}

	/**
	 * Refresh starts over at index 0, so a refilled first unit becomes visible again and the
	 * second is hidden.
	 */
	@Test
	public void refreshLoadsAgainFromTheFirstUnit() {
		MediumRectAd ad = showingSecondUnit();
		AdView.setNoFill("a", false);
		ad.refresh();
		idle();
		assertEquals(Arrays.asList("receive 0"), taken());
		assertEquals(View.VISIBLE, ad.getAdView(0).getVisibility());
		assertEquals(View.GONE, ad.getAdView(1).getVisibility());
	}

	@Test
	public void clickEventsReportTheUnitClicked() {
		MediumRectAd ad = showingSecondUnit();
		ad.getAdView(1).performClick();
		assertEquals(Arrays.asList("present 1", "leave 1"), taken());
		ad.pause();
		ad.resume();
		assertEquals(Arrays.asList("dismiss 1"), taken());
	}

	/**
	 * resume reaches the views only after a pause. An unpaired resume yields nothing, and two
	 * pauses followed by one resume yield a single dismiss.
	 */
	@Test
	public void pauseAndResumeReachTheViewsOnce() {
		MediumRectAd ad = create("a");
		ad.getAdView(0).performClick();
		taken();
		ad.resume();
		assertTrue(taken().isEmpty());
		ad.pause();
		ad.pause();
		ad.resume();
		assertEquals(Arrays.asList("dismiss 0"), taken());
		ad.getAdView(0).performClick();
		taken();
		ad.resume();
		assertTrue(taken().isEmpty());
	}

	/**
	 * A listener made before destroy and destroyed afterwards reports nothing on onAdClosed. The
	 * container leaves the main view, the ad view is detached and its clicks are silent, while the
	 * main view stays the content view's first child.
	 */
	@Test
	public void destroyDetachesViewsListenersAndContainer() {
		MediumRectAd ad = create("a");
		AdView adView = ad.getAdView(0);
		MediumRectAdListener lateListener = new MediumRectAdListener(adView, ad);
		taken();
		ad.destroy();
		lateListener.destroy();
		lateListener.onAdClosed();
		assertEquals(0, mainView.getChildCount());
		assertNull(adView.getParent());
		adView.performClick();
		assertTrue(taken().isEmpty());
		assertSame(mainView, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
	}
}
