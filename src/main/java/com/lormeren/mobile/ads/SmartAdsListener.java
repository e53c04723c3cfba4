/*
 * Callbacks from a SmartAd to its client; adIndex is the position of the ad unit involved in the
 * ad's unit list.
 */
package com.lormeren.mobile.ads;

public interface SmartAdsListener {
	public void onReceiveAd(SmartAd banner, int adIndex);

	public void onFailedToReceiveAd(SmartAd banner, int errorCode, int adIndex);

	public void onNoFill(SmartAd banner, int adIndex);

	public void onLeaveApplication(SmartAd banner, int adIndex);

	public void onPresentScreen(SmartAd banner, int adIndex);

	public void onDismissScreen(SmartAd banner, int adIndex);
}
