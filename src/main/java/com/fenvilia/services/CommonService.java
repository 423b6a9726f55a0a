package com.fenvilia.services;

import com.fenvilia.util.LogService;

import jpos.JposConst;

/**
 * The device service a connection (NetworkService, UsbService) works for. The connection reports
 * the link state here as a JavaPOS power state, for example JPOS_PS_OFF_OFFLINE when the socket or
 * the USB transfer fails, and the service's owner reads it before sending more data.
 */
public class CommonService {
	private static final String TAG = "CommonService";

	private int powerState = JposConst.JPOS_PS_UNKNOWN;

	/**
	 * Records the new power state. With notify set, a change is reported in the log so that a lost
	 * link can be traced; repeating the current state reports nothing.
	 */
	public synchronized void setPowerState(int powerState, boolean notify) {
		int previous = this.powerState;
		this.powerState = powerState;
		if (notify && previous != powerState) {
			LogService.i(TAG, "power state " + describe(previous) + " -> " + describe(powerState));
		}
	}

	public synchronized int getPowerState() {
		return powerState;
	}

	private static String describe(int state) {
		switch (state) {
		case JposConst.JPOS_PS_ONLINE:
			return "ONLINE";
		case JposConst.JPOS_PS_OFF:
			return "OFF";
		case JposConst.JPOS_PS_OFFLINE:
			return "OFFLINE";
		case JposConst.JPOS_PS_OFF_OFFLINE:
			return "OFF_OFFLINE";
		default:
			return "UNKNOWN";
		}
	}
}
