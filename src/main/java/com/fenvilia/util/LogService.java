package com.fenvilia.util;

import android.util.Log;

/**
 * Log helpers for the connection classes, on top of android.util.Log. dumpEx writes a hex dump of
 * the bytes sent or received.
 */
public final class LogService {

	private LogService() {
	}

	public static void v(String tag, String message) {
		Log.v(tag, message);
	}

	public static void i(String tag, String message) {
		Log.i(tag, message);
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}

	public static void e(String tag, String message, Throwable throwable) {
		Log.e(tag, message, throwable);
	}

	/**
	 * Logs at most maxLength bytes of data as hex, 16 to a line, after the title. Longer data is
	 * cut and the full size is given in the first line.
	 */
	public static void dumpEx(String title, byte[] data, int maxLength) {
		if (data == null) {
			Log.d(title, "(null)");
			return;
		}
		int count = Math.min(data.length, Math.max(0, maxLength));
		StringBuilder dump = new StringBuilder();
		dump.append(data.length).append(" bytes");
		for (int i = 0; i < count; i++) {
			if (i % 16 == 0) {
				dump.append('\n');
			}
			dump.append(String.format("%02X ", data[i] & 0xFF));
		}
		if (count < data.length) {
			dump.append("\n...");
		}
		Log.d(title, dump.toString());
	}
}
