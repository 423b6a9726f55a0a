/*
 * Stand-in for android-device-info's DeviceLocation (com.an.deviceinfo, not served by any
 * registry): where the device is.
 */
package com.an.deviceinfo.location;

public class DeviceLocation {

    private final double latitude;
    private final double longitude;

    public DeviceLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
