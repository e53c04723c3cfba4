/*
 * Runs a medium-rectangle ad over two units, with the first marked unfilled, and prints every
 * listener callback. It also prints which unit ends up visible, the ad's pixel size, and the
 * events that a click, pause and resume produce, then destroys the ad.
 */
package com.lormeren.mobile.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays an app that shows a medium-rectangle ad over two units, the first of them unfilled in
 * the ad stand-in. Run with: mvn -B test -Dtest=MediumRectAdExample
 */
@RunWith(RobolectricTestRunner.class)
public class MediumRectAdExample {

	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(new FrameLayout(activity));
		// The unfilled list is static and outlives this run, which is why it is reset at the end.
		AdView.setNoFill("unit-unfilled", true);

		MediumRectAd ad = new MediumRectAd(activity, Arrays.asList("unit-unfilled", "unit-filled"));
		// The listener is set after the constructor has already made its requests. Their answers
		// are posted to the main looper, so this listener still hears them once the looper is
		// idled.
		ad.setListener(new SmartAdsListener() {
			public void onReceiveAd(SmartAd banner, int adIndex) { System.out.println("onReceiveAd " + adIndex); }
			public void onFailedToReceiveAd(SmartAd banner, int errorCode, int adIndex) { System.out.println("onFailedToReceiveAd " + errorCode + " " + adIndex); }
			public void onNoFill(SmartAd banner, int adIndex) { System.out.println("onNoFill " + adIndex); }
			public void onLeaveApplication(SmartAd banner, int adIndex) { System.out.println("onLeaveApplication " + adIndex); }
			public void onPresentScreen(SmartAd banner, int adIndex) { System.out.println("onPresentScreen " + adIndex); }
			public void onDismissScreen(SmartAd banner, int adIndex) { System.out.println("onDismissScreen " + adIndex); }
		});
		ad.setPositionConstraint(SmartBanner.PositionConstraint.BOTTOM_CENTER);
		ad.setEnabled(true);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("-- the constructor's two requests for unit 0 answered; refresh:");
		// refresh requests again from the first unit. With that unit unfilled, expect a no-fill
		// for unit 0 and then a receive for unit 1.
		ad.refresh();
		shadowOf(Looper.getMainLooper()).idle();

		for (int i = 0; i < 2; i++) {
			AdView adView = ad.getAdView(i);
			System.out.println(adView.getAdUnitId() + (adView.getVisibility() == View.VISIBLE ? " visible" : " hidden"));
		}
		System.out.println("size in pixels: " + ad.getWidth() + "x" + ad.getHeight());
		// A click reports the ad opening and leaving the app; the resume that follows the pause
		// reports the dismissal.
		ad.getAdView(1).performClick();
		ad.pause();
		ad.resume();
		ad.destroy();
		AdView.setNoFill("unit-unfilled", false);
	}
}
