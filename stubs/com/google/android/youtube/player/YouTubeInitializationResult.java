/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player; a host SDK that
 * talks to the YouTube app, not served by any registry and not rebuilt here): why a player could not be
 * given out.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS,
    /** The YouTube app is not installed: the user can install it. */
    SERVICE_MISSING,
    INTERNAL_ERROR;

    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    /** A dialog telling the user how to fix the error. */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Instala la app de YouTube para ver el video.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
