/*
 * Nine anchor positions, three rows by three columns, for placing an ad.
 */
package com.lormeren.mobile.ads;

public class SmartBanner {
	/** Where an ad sits in its container. */
	public enum PositionConstraint {
		TOP_LEFT, TOP_CENTER, TOP_RIGHT,
		MIDDLE_LEFT, MIDDLE_CENTER, MIDDLE_RIGHT,
		BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT
	}
}
