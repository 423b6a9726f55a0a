package com.fenvilia.util;

/**
 * Byte array helpers for the connection classes.
 */
public final class BXLUtility {

	private BXLUtility() {
	}

	/**
	 * Copies src[from, to) into a new array of length to - from. Like Arrays.copyOfRange, a to past
	 * the end of src pads the copy with zeros, and from greater than to throws.
	 */
	public static byte[] copyOfRange(byte[] src, int from, int to) {
		int length = to - from;
		if (length < 0) {
			throw new IllegalArgumentException(from + " > " + to);
		}
		byte[] copy = new byte[length];
		System.arraycopy(src, from, copy, 0, Math.min(src.length - from, length));
		return copy;
	}
}
