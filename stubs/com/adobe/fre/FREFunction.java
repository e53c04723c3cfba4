/*
 * Stand-in for the AIR runtime's Java API (com.adobe.fre), which no registry serves: a function
 * that the runtime calls by the name under which a context's getFunctions() maps it.
 */
package com.adobe.fre;

public interface FREFunction {
	public FREObject call(FREContext context, FREObject[] args);
}
