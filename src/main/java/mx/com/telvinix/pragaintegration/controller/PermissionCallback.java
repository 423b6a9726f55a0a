/*
 * Callback that reports whether a permission group was granted, and which group it was.
 */
package mx.com.telvinix.pragaintegration.controller;

import mx.com.telvinix.pragaintegration.enums.Permissions;

public interface PermissionCallback {
    void onPermissionResult(boolean result, Permissions permission);
}
