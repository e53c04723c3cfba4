/*
 * Forwards the Google Mobile Ads callbacks of one AdView to its owning MediumRectAd, passing that
 * AdView along so the owner can find which unit fired.
 */
package com.lormeren.mobile.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public class MediumRectAdListener extends AdListener {
	private static String TAG = MediumRectAdListener.class.getName();

	/**
	 * The view this listener was registered on; it identifies the unit to the owner.
	 */
	private AdView adView;
	private MediumRectAd banner;
	
	public MediumRectAdListener(AdView adView, MediumRectAd banner) {
		this.adView = adView;
		this.banner = banner;
	}

	@Override
	public void onAdClosed() {
		super.onAdClosed();
		if (banner != null) {
			banner.onDismissScreen(adView);
		}
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		if (banner != null) {
			banner.onFailedToReceiveAd(adView, errorCode);
		}
	}

	@Override
	public void onAdLeftApplication() {
		super.onAdLeftApplication();
		if (banner != null) {
			banner.onLeaveApplication(adView);
		}
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		if (banner != null) {
			banner.onReceiveAd(adView);
		}
	}

	@Override
	public void onAdOpened() {
		super.onAdOpened();
		if (banner != null) {
			GLog.d(TAG, "onAdOpened: " + adView.getAdUnitId());
			banner.onPresentScreen(adView);
		}
	}

	/**
	 * Drops both references; every callback checks banner for null, so events that arrive
	 * afterwards are ignored.
	 */
	public void destroy() {
		adView = null;
		banner = null;
	}
}
