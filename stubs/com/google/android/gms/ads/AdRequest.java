/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: a request carries
 * nothing, and ERROR_CODE_NO_FILL is the error that an unfilled unit answers with.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
