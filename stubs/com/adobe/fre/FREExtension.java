/*
 * Stand-in for the AIR runtime's Java API (com.adobe.fre), which no registry serves: only the
 * members that the extension calls. The runtime loads an extension through this interface.
 */
package com.adobe.fre;

public interface FREExtension {
	public void initialize();

	public FREContext createContext(String contextType);

	public void dispose();
}
