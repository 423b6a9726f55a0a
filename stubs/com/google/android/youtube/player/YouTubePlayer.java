/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player; a host SDK that
 * talks to the YouTube app, not served by any registry and not rebuilt here): the player and its listener
 * types. A player is handed out by a Provider's initialize.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** Gives out players: a player fragment or view. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    enum PlayerStyle {
        DEFAULT,
        MINIMAL,
        CHROMELESS
    }

    enum ErrorReason {
        NOT_PLAYABLE,
        UNKNOWN
    }

    /** Loads the video's thumbnail and waits for the user to start it. */
    void cueVideo(String videoId);

    void pause();

    /** Frees the player; it does nothing afterwards. */
    void release();

    void setPlayerStyle(PlayerStyle style);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setFullscreen(boolean fullscreen);

    boolean isFullscreen();
}
