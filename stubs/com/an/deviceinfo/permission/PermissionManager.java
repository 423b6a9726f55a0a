/*
 * Stand-in for android-device-info's PermissionManager (com.an.deviceinfo, not served by any
 * registry): the permission helper an activity creates for device information.
 */
package com.an.deviceinfo.permission;

import android.app.Activity;

public class PermissionManager {

    private final Activity activity;

    public PermissionManager(Activity activity) {
        this.activity = activity;
    }
}
