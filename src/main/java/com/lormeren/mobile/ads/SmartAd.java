/*
 * Shared state for ads drawn over an activity: the activity, the ordered ad units, a current ad
 * view index and the listener set through setListener; subclasses supply view setup and the pause,
 * resume and destroy handling.
 */
package com.lormeren.mobile.ads;

import android.app.Activity;

import java.util.List;

/**
 * Base of the ads shown over an activity: the units to fall back through, the one being loaded,
 * and the listener that the app sets to hear of them.
 */
public abstract class SmartAd {
	protected Activity activity;
	protected List<String> adUnits;
	protected int currentAdViewIndex;
	protected SmartAdsListener listener;

	public void setListener(SmartAdsListener listener) {
		this.listener = listener;
	}

	protected abstract void setupAdViews();

	public abstract void pause();

	public abstract void resume();

	public abstract void destroy();
}
