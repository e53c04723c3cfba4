/*
 * Shows a 300x250 medium-rectangle ad that can come from any of several ad units, tried in list
 * order. The constructor attaches a full-screen RelativeLayout to the activity's root view.
 * setupAdViews then builds one hidden AdView per unit and starts a load on the first. Load results
 * come back through MediumRectAdListener. A no-fill falls back to the next unit, and a success
 * shows that unit's view and hides the rest. Each outcome is passed on to the listener with the
 * unit's position. currentAdViewIndex is shared state: it points at the unit being tried and goes
 * back to 0 when each round ends.
 */
package com.lormeren.mobile.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class MediumRectAd extends SmartAd {
	private static final String TAG = MediumRectAd.class.getName();

	/**
	 * Kept parallel to adViews: entry i listens to view i, and teardown walks both lists with the
	 * same index.
	 */
	private List<MediumRectAdListener> listeners;
	private List<AdView> adViews;
	/**
	 * One params object is shared by every AdView, so a change to it reaches all of them once it
	 * is reapplied.
	 */
	private RelativeLayout.LayoutParams adViewLayoutParams;
	
	private int horizontalOffset;
	private int verticalOffset;
	private boolean enabled;
	private boolean paused;
	private RelativeLayout layout;
	private int bannerWidth;
	private int bannerHeight;
	
	public MediumRectAd(Activity context, List<String> tagIds) {
		activity = context;
		adUnits = tagIds;
		enabled = false;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layout = new RelativeLayout(context.getBaseContext());
		layout.setLayoutParams(params);
		layout.setScrollContainer(true);

		// Requires the activity content to already hold a ViewGroup as its first child; the ad
		// layer is added to it as a new child.
		ViewGroup content = context.findViewById(android.R.id.content);
		ViewGroup mainView = (ViewGroup) content.getChildAt(0);
		mainView.addView(layout);

		setupAdViews();

		DisplayMetrics metrics = context.getBaseContext().getResources().getDisplayMetrics();
		GLog.d(TAG, "Display density: " + metrics.density);
		
		// Converts 300x250 dp to pixels; at density 2.0 this gives 600x500, and at 1.5 it gives
		// 450x375.
		bannerWidth = (int) (300 * metrics.density);
		bannerHeight = (int) (250 * metrics.density);
		GLog.d(TAG, "Size in pixels - width: " + bannerWidth + ", height: " + bannerHeight);

		// Starts hidden; only setEnabled(true) makes the layer visible.
		layout.setVisibility(View.GONE);
		refresh();
	}
	
	public AdView getAdView (int adUnit){
		return adViews.get(adUnit);
	}
	
	public AdView getCurrentAdView(){
		return adViews.get(currentAdViewIndex);
	}
	
	public void setEnabled(boolean enabled) {
		GLog.d(TAG, "setEnabled: " + enabled);

		// Repeated calls with the same value do nothing, so visibility is only touched on a real
		// change.
		if (this.enabled == enabled) {
			GLog.d(TAG, "Already set, returning");
			return;
		}

		this.enabled = enabled;

		if (this.enabled) {
			GLog.d(TAG, "Enabling");
			layout.setVisibility(View.VISIBLE);
		} else {
			layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the shared params from scratch, so rules from an earlier constraint are dropped. A
	 * null or unmatched constraint adds no rules, which leaves the view at the parent's top left.
	 */
	public void setPositionConstraint(SmartBanner.PositionConstraint constraint) {
		adViewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (SmartBanner.PositionConstraint.TOP_LEFT.equals(constraint)) {
			adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.TRUE);
			adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
					RelativeLayout.TRUE);
		} else if (SmartBanner.PositionConstraint.TOP_CENTER.equals(constraint)) {
			adViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
					RelativeLayout.TRUE);
			adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
					RelativeLayout.TRUE);
		} else if (SmartBanner.PositionConstraint.TOP_RIGHT.equals(constraint)) {
			adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);
			adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
					RelativeLayout.TRUE);
		} else if (SmartBanner.PositionConstraint.MIDDLE_LEFT.equals(constraint)) {
			adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.TRUE);
			adViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,
					RelativeLayout.TRUE);
		} else if (SmartBanner.PositionConstraint.MIDDLE_CENTER.equals(constraint)) {
			adViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
					RelativeLayout.TRUE);
			adViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,
					RelativeLayout.TRUE);
		} else if (SmartBanner.PositionConstraint.MIDDLE_RIGHT.equals(constraint)) {
			adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);
			adViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,
					RelativeLayout.TRUE);
		} else if (SmartBanner.PositionConstraint.BOTTOM_LEFT.equals(constraint)) {
			adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.TRUE);
			adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.TRUE);
		} else if (SmartBanner.PositionConstraint.BOTTOM_CENTER.equals(constraint)) {
			adViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
					RelativeLayout.TRUE);
			adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.TRUE);
		} else if (SmartBanner.PositionConstraint.BOTTOM_RIGHT.equals(constraint)) {
			adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);
			adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.TRUE);
		}

		// Right and bottom get the negated offset, so x=10, y=20 gives margins 10, 20, -10, -20.
		adViewLayoutParams.setMargins(horizontalOffset, verticalOffset,
				-horizontalOffset, -verticalOffset);

		// adViews is null after destroy, so the params are only applied while views exist.
		if (adViews != null) {
			for (int i = 0; i < adViews.size(); i++) {
				AdView adView = adViews.get(i);
				adView.setLayoutParams(adViewLayoutParams);
			}
		}
	}

	/**
	 * Keeps the position rules already set and only replaces the margins; the stored offsets are
	 * reused by a later setPositionConstraint.
	 */
	public void setOffset(int x, int y) {
		horizontalOffset = x;
		verticalOffset = y;

		adViewLayoutParams.setMargins(horizontalOffset, verticalOffset,
				-horizontalOffset, -verticalOffset);

		if (adViews != null) {
			for (int i = 0; i < adViews.size(); i++) {
				AdView adView = adViews.get(i);
				adView.setLayoutParams(adViewLayoutParams);
			}
		}
	}

	/**
	 * Does nothing while disabled and never changes enabled, so it cannot show an ad that
	 * setEnabled has turned off.
	 */
	public void setHidden(boolean hidden) {
		if (enabled) {
			layout.setVisibility(hidden ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	protected void setupAdViews() {
		// On a repeat call, old views and listeners are torn down first. Clearing the AdListener
		// and the listener's references keeps late callbacks from reaching this object.
		if (adViews != null) {
			layout.removeAllViews();

			for (int i = 0; i < adViews.size(); i++) {
				adViews.get(i).setAdListener(null);
				adViews.get(i).destroy();
				listeners.get(i).destroy();
			}
		}

		adViews = new ArrayList<AdView>();
		listeners = new ArrayList<MediumRectAdListener>();

		// Default placement is bottom center until setPositionConstraint is called.
		adViewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		adViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);

		for (int i = 0; i < adUnits.size(); i++) {
			AdView adView = new AdView(activity);
			adView.setAdUnitId(adUnits.get(i));
			adView.setVisibility(View.GONE);
			adView.setBackgroundColor(Color.TRANSPARENT);
			adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
			adView.setLayoutParams(adViewLayoutParams);

			MediumRectAdListener listener = new MediumRectAdListener(adView, this);
			adView.setAdListener(listener);

			adViews.add(adView);
			listeners.add(listener);

			layout.addView(adView);
		}

		// Needs at least one ad unit; with an empty list, the get(0) calls below throw.
		currentAdViewIndex = 0;

		GLog.d(TAG, "setupAdViews(), load ad request: "
				+ ", current ad view: " + currentAdViewIndex + ", tag: "
				+ adUnits.get(currentAdViewIndex));
		AdRequest adRequest = new AdRequest.Builder().build();
		// Only the first unit is requested here; the others load only through the no-fill
		// fallback.
		adViews.get(0).loadAd(adRequest);
	}

	@Override
	public void pause() {
		GLog.df(TAG, "pause");

		// The flag keeps pause and resume from being forwarded twice in a row to the AdViews.
		if (!paused) {
			for (int i = 0; i < adViews.size(); i++) {
				adViews.get(i).pause();
			}

			paused = true;
		}
	}

	@Override
	public void resume() {
		GLog.df(TAG, "resume");

		if (paused) {
			paused = false;

			for (int i = 0; i < adViews.size(); i++) {
				adViews.get(i).resume();
			}
		}
	}

	@Override
	public void destroy() {
		GLog.d(TAG, "destroy");

		// Must be the final call: the lists are set to null at the end, so later calls that use
		// adViews throw NullPointerException.
		layout.removeAllViews();

		for (int i = 0; i < adViews.size(); i++) {
			adViews.get(i).setAdListener(null);
			adViews.get(i).destroy();
			listeners.get(i).destroy();
		}

		ViewGroup mainView = (ViewGroup) layout.getParent();
		mainView.removeView(layout);

		adViews = null;
		listeners = null;
	}

	public void run() {
		// Loads whichever unit currentAdViewIndex points at, which is 0 unless a fallback is in
		// progress.
		GLog.d(TAG, "timer loop - load ad, current ad view: " + currentAdViewIndex + ", tag: " + adUnits.get(currentAdViewIndex));
		adViews.get(currentAdViewIndex).loadAd(new AdRequest.Builder().build());
	}

	public void onReceiveAd(AdView adView) {
		// Takes the index from the view that loaded rather than from currentAdViewIndex, since
		// that view is the one to show.
		currentAdViewIndex = adViews.indexOf(adView);

		GLog.d(TAG, "onReceiveAd - current: " + currentAdViewIndex + ", tag: " + adUnits.get(currentAdViewIndex));
		for (int i = 0; i < adViews.size(); i++) {
			if (i != currentAdViewIndex) {
				adViews.get(i).setVisibility(View.GONE);
			} else {
				adViews.get(i).setVisibility(View.VISIBLE);
			}
		}

		// notify listener
		if (listener != null) {
			listener.onReceiveAd(this, currentAdViewIndex);
		}

		// Reset so the next refresh starts again from the first unit. For example, with units A, B
		// and C: A reports no fill, B loads and is shown, the listener gets 1, and the index goes
		// back to 0.
		currentAdViewIndex = 0;
	}

	/**
	 * Reports the position from currentAdViewIndex, not from adView, so it relies on the index
	 * still pointing at the unit just requested.
	 */
	public void onFailedToReceiveAd(AdView adView, int errorCode) {
		GLog.d(TAG, "onFailedToReceiveAd: " + errorCode
				+ ", current ad view: " + currentAdViewIndex + ", tag: "
				+ adUnits.get(currentAdViewIndex));

		if (AdRequest.ERROR_CODE_NO_FILL == errorCode) {
			if (listener != null) {
				listener.onNoFill(this, currentAdViewIndex);
			}

			// fall back to the next ad unit, if any
			if (currentAdViewIndex + 1 < adViews.size()) {
				// Each no fill moves one unit down and requests it; with three units, no fill on 0
				// and then on 1 leads to a request on 2.
				currentAdViewIndex++;
				adViews.get(currentAdViewIndex).loadAd(new AdRequest.Builder().build());
			} else {
				// The last unit also had no fill, and onNoFill was already sent for it. Failure is
				// then reported with its index, for example 2 of three units.
				if (listener != null) {
					listener.onFailedToReceiveAd(this, errorCode, currentAdViewIndex);
				}
				currentAdViewIndex = 0;
			}
		} else {
			// Any other error ends the chain at once, without trying later units.
			if (listener != null) {
				listener.onFailedToReceiveAd(this, errorCode, currentAdViewIndex);
			}
			currentAdViewIndex = 0;
		}
	}

	/**
	 * Reports the position of ad, the unit that fired.
	 */
	public void onDismissScreen(AdView ad) {
		// ad must be in adViews; otherwise indexOf gives -1 and the lookup in the log throws.
		int adIndex = adViews.indexOf(ad);
		GLog.d(TAG, "onDismissScreen, ad view: " + adIndex
				+ ", tag: " + adUnits.get(adIndex));
		if (listener != null) {
			listener.onDismissScreen(this, adIndex);
		}
	}

	public void onLeaveApplication(AdView ad) {
		int adIndex = adViews.indexOf(ad);
		GLog.d(TAG, "onLeaveApplication, ad view: "
				+ adIndex + ", tag: "
				+ adUnits.get(adIndex));
		if (listener != null) {
			listener.onLeaveApplication(this, adIndex);
		}
	}

	public void onPresentScreen(AdView ad) {
		int adIndex = adViews.indexOf(ad);
		GLog.d(TAG, "onPresentScreen, ad view: " + adIndex
				+ ", tag: " + adUnits.get(adIndex));
		if (listener != null) {
			listener.onPresentScreen(this, adIndex);
		}
	}

	/**
	 * Pixel size computed from density in the constructor, not the AdView's measured size.
	 */
	public int getWidth() {
		return bannerWidth;
	}

	public int getHeight() {
		return bannerHeight;
	}

	/**
	 * Recarrega a adView.
	 */
	public void refresh() {
		// Requests a new ad through run, for the unit at currentAdViewIndex.
		run();
	}
}
