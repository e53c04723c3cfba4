/*
 * Entry point the AIR runtime loads: every createContext call, whatever its type argument, returns
 * a new RateBoxExtensionContext, while initialize and dispose do nothing.
 */
package com.dalvara.extensions.android;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * the extension that the AIR runtime loads; it hands the runtime a Rate Box context.
 */
public class RateBoxExtension implements FREExtension {

	@Override
	public void initialize() {
	}

	@Override
	public FREContext createContext(String contextType) {
		return new RateBoxExtensionContext();
	}

	@Override
	public void dispose() {
	}
}
