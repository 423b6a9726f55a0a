/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player; a host SDK that
 * talks to the YouTube app, not served by any registry and not rebuilt here): the player the stand-in providers
 * hand out. It plays nothing: cueing a video reports it loading and loaded (or NOT_PLAYABLE for an
 * empty id) and then waits, as the real player waits for the user to press play.
 */
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;

class StandInPlayer implements YouTubePlayer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PlayerStateChangeListener mStateListener;
    private PlaybackEventListener mPlaybackListener;
    private PlayerStyle mStyle = PlayerStyle.DEFAULT;
    private boolean mFullscreen;
    private boolean mPlaying;
    private boolean mReleased;

    /** Tells the state listener, later on the main thread as the real player does. */
    @Override
    public void cueVideo(final String videoId) {
        if (mReleased) {
            return;
        }
        mPlaying = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mReleased || mStateListener == null) {
                    return;
                }
                mStateListener.onLoading();
                if (videoId == null || videoId.isEmpty()) {
                    mStateListener.onError(ErrorReason.NOT_PLAYABLE);
                } else {
                    mStateListener.onLoaded(videoId);
                }
            }
        });
    }

    @Override
    public void pause() {
        if (!mReleased && mPlaying) {
            mPlaying = false;
            if (mPlaybackListener != null) {
                mPlaybackListener.onPaused();
            }
        }
    }

    @Override
    public void release() {
        mReleased = true;
        mPlaying = false;
        mStateListener = null;
        mPlaybackListener = null;
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
        mStyle = style;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        mStateListener = mReleased ? null : listener;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        mPlaybackListener = mReleased ? null : listener;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        mFullscreen = fullscreen;
    }

    @Override
    public boolean isFullscreen() {
        return mFullscreen;
    }
}
