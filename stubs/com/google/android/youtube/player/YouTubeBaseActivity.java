/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player; a host SDK that
 * talks to the YouTube app, not served by any registry and not rebuilt here): the activity that hosts
 * YouTube player views.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
