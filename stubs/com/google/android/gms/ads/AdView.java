/*
 * Stand-in for the Google Mobile Ads SDK and its ad server, which cannot be had here. loadAd
 * answers on the main looper through the listener set at request time: the network error with
 * no active network, no fill for a unit listed with setNoFill, else a loaded ad. A click opens
 * the ad and leaves the application; the next resume() closes it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class AdView extends View {
	private static final int ERROR_CODE_NETWORK_ERROR = 2;
	private static final Set<String> unfilledUnits = new HashSet<String>();

	private String adUnitId;
	private AdSize adSize;
	private AdListener adListener;
	private boolean opened;
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
	}

	/** Lists a unit as unfilled (true) or filled (false, the default) for the requests to come. */
	public static void setNoFill(String adUnitId, boolean noFill) {
		if (noFill) {
			unfilledUnits.add(adUnitId);
		} else {
			unfilledUnits.remove(adUnitId);
		}
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Unlike the real SDK, this sends no request and ignores the argument. The outcome is fixed at
	 * call time from connectivity and the setNoFill list, and it is delivered once the main looper
	 * runs.
	 */
	public void loadAd(AdRequest request) {
		final AdListener target = adListener;
		ConnectivityManager connectivity = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		final int errorCode = connectivity.getActiveNetworkInfo() == null ? ERROR_CODE_NETWORK_ERROR
				: unfilledUnits.contains(adUnitId) ? AdRequest.ERROR_CODE_NO_FILL : -1;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (destroyed || target == null) {
					return;
				}
				if (errorCode < 0) {
					target.onAdLoaded();
				} else {
					target.onAdFailedToLoad(errorCode);
				}
			}
		});
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		if (adListener != null) {
			opened = true;
			adListener.onAdOpened();
			adListener.onAdLeftApplication();
		}
		return handled;
	}

	public void pause() {
	}

	public void resume() {
		if (opened && adListener != null) {
			opened = false;
			adListener.onAdClosed();
		}
	}

	public void destroy() {
		destroyed = true;
		adListener = null;
	}
}
