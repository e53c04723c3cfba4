/*
 * Stand-in for the AIR runtime's Java API (com.adobe.fre), which no registry serves: one value
 * passed between the runtime and the extension. A getter of the wrong type throws, as the
 * runtime does on a type mismatch.
 */
package com.adobe.fre;

public class FREObject {
	private final Object value;

	private FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(boolean value) {
		return new FREObject(value);
	}

	public static FREObject newObject(int value) {
		return new FREObject(value);
	}

	public static FREObject newObject(String value) {
		return new FREObject(value);
	}

	public boolean getAsBool() {
		return as(Boolean.class);
	}

	public int getAsInt() {
		return as(Integer.class);
	}

	public String getAsString() {
		return as(String.class);
	}

	private <T> T as(Class<T> type) {
		if (!type.isInstance(value)) {
			// This exception is unchecked here, whereas AIR's getters throw the checked
			// FRETypeMismatchException.
			throw new IllegalStateException("Type mismatch: " + value + " is not a " + type.getSimpleName());
		}
		return type.cast(value);
	}
}
