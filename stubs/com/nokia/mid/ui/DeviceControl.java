package com.nokia.mid.ui;

/**
 * Stand-in for the Nokia UI API's DeviceControl: the vibra motor is a device this host lacks, so
 * there is nothing to stop.
 */
public class DeviceControl {
	/**
	 * Empty here; the Nokia API stops a running vibration.
	 */
	public static void stopVibra() {
	}
}
