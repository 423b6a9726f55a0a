/*
 * Shows one tutorial video with its title and description, playing it in a child YouTube player
 * fragment. The video comes in through the arguments bundle, and initMembers reads it. It stores
 * the url and starts an asynchronous player initialization, whose result arrives in
 * onInitializationSuccess or onInitializationFailure. On success the video id is cut from the url,
 * the video is cued and two listeners are attached; they share the willEndedVideo flag. When a
 * video ends, the player leaves fullscreen, then after a short delay is released and initialized
 * again, so the same video is cued for another view.
 */
package lat.brio.brio3.module.videotutoriales

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragment

import java.util.regex.Pattern

import lat.brio.brio3.R
import lat.brio.brio3.data.local.video.VideoModel
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.module.BaseFragment

import timber.log.Timber

/**
 * Fragment helper class to manage video container (display video and info of course).
 * Access calling [newInstance] static method.
 */
class VideoTutorialContainerFragment: BaseFragment(), YouTubePlayer.OnInitializedListener {

    /**
     * Set only in onInitializationSuccess, so it stays null before that or when no url was stored,
     * and the lifecycle calls below do nothing then.
     */
    private var youTubePlayer: YouTubePlayer? = null
    /**
     * Kept so endVideoTutorial can initialize the player again with the same url.
     */
    private var urlVideo: String? = null
    /**
     * Set true by onVideoEnded and by onStopped; cleared by play, pause, load, ad and start
     * events. A second onStopped while it is still true takes the player out of fullscreen.
     */
    private var willEndedVideo = false

    companion object {

        const val VIDEO_PREVIEW = "video_preview"

        @JvmStatic
        fun newInstance(video: VideoModel?) = VideoTutorialContainerFragment().apply {
            arguments = Bundle().apply {
                putSerializable(VIDEO_PREVIEW, video)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_video_tutorial_container

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMembers()
        setupListeners()
        attachObservers()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            onRestoreSavedInstance(savedInstanceState)
        }
    }

    override fun initMembers() {

        // The footer is only shown on tablets
        if (!AppPreferences.isTabletDevice()) {
            requireView().findViewById<ConstraintLayout>(R.id.containder_footer_videoview).visibility = View.GONE
        }

        // The nullable cast yields null when the argument is missing, so the block below is
        // skipped.
        val video = arguments?.getSerializable(VIDEO_PREVIEW) as VideoModel?
        video?.let {
            initializePlayer(video.urlVideo)
            updateTitles(video.title, video.description)
        }

    }

    /**
     * Requires the layout to hold a YouTubePlayerSupportFragment with id youtube_player_fragment,
     * or the non-null cast throws. Initialization is asynchronous and this fragment is its
     * listener.
     */
    fun initializePlayer(video: String) {
        // Store member reference url
        this.urlVideo = video
        // Init player engine
        val youTubePlayerFragment =
            childFragmentManager.findFragmentById(R.id.youtube_player_fragment) as YouTubePlayerSupportFragment
        youTubePlayerFragment.initialize(DEVELOPER_KEY, this)
    }

    private fun updateTitles(title: String?, nameVideo: String?) {
        requireView().findViewById<TextView>(R.id.title_category).text = title
        requireView().findViewById<TextView>(R.id.title_video_tutorial).text= nameVideo
    }

    override fun onPause() {
        super.onPause()
        youTubePlayer?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        youTubePlayer?.release()
    }

    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider?,
        player: YouTubePlayer?,
        wasRestored: Boolean
    ) {
        // With no stored url the player is never kept, so pause and release never reach it.
        if (urlVideo != null) {
            // Extract the video id from the different YouTube url forms
            val pattern =
                Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*")
            val matcher = pattern.matcher(urlVideo)
            // Without a match videoId keeps its initial value and is still cued.
            var videoId = ""
            if (matcher.find()) {
                videoId = matcher.group()
            }

            this.youTubePlayer = player
            // cueVideo prepares the video without starting playback, so the user must press play.
            this.youTubePlayer?.cueVideo(videoId)
            this.youTubePlayer?.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT)
            this.youTubePlayer?.setPlayerStateChangeListener(playerStateListener)
            this.youTubePlayer?.setPlaybackEventListener(playerPlaybackListener)
        }
    }

    /**
     * Leaves fullscreen at once, then waits 800 ms before releasing and reinitializing. The check
     * skips the work if the fragment lost its view during the wait. Reinitializing goes back
     * through onInitializationSuccess, which cues the same video again.
     */
    private fun endVideoTutorial() {
        youTubePlayer?.isFullscreen = false
        Handler().postDelayed({
            if (!isAdded || view == null) return@postDelayed
            youTubePlayer?.release()
            urlVideo?.let {
                initializePlayer(it)
            }
        }, 800)
    }

    /**
     * Only maintains willEndedVideo and logs; seeking is ignored.
     */
    private val playerPlaybackListener = object: YouTubePlayer.PlaybackEventListener {

        override fun onSeekTo(newPositionMillis: Int) {}

        override fun onBuffering(isBuffering: Boolean) {
            Timber.v("onBuffering")
        }

        // After this call the flag is always true. Only when it was already true, from an earlier
        // stop or an ended video with no play, pause or load in between, does it also force
        // fullscreen off.
        override fun onStopped() {
            Timber.v("onStopped")
            if (!willEndedVideo) willEndedVideo = !willEndedVideo
            else {
                willEndedVideo = true
                youTubePlayer?.isFullscreen = false
            }
        }

        override fun onPaused() {
            willEndedVideo = false
            Timber.v("onPaused")
        }

        override fun onPlaying() {
            willEndedVideo = false
            Timber.v("onPlaying")
        }

    }

    /**
     * Every event except onVideoEnded and onError clears the flag.
     */
    private val playerStateListener = object: YouTubePlayer.PlayerStateChangeListener {

        override fun onAdStarted() {
            willEndedVideo = false
            Timber.v("onAdStarted")
        }

        override fun onLoading() {
            willEndedVideo = false
            Timber.v("onLoading")
        }

        override fun onVideoStarted() {
            willEndedVideo = false
            Timber.v("onVideoStarted")
        }

        override fun onLoaded(videoId: String?) {
            willEndedVideo = false
            Timber.v("onLoaded")
        }

        // Marks the end before endVideoTutorial so that a following onStopped exits fullscreen.
        override fun onVideoEnded() {
            Timber.v("onVideoEnded")
            willEndedVideo = true
            endVideoTutorial()
        }

        override fun onError(reason: YouTubePlayer.ErrorReason?) {
            Timber.v("onError")
        }

    }

    override fun setupListeners() {

    }

    override fun attachObservers() {

    }

    /**
     * Shows the player's error dialog, with request code 1, only for user-recoverable failures;
     * other failures leave the player uninitialized with no message.
     */
    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider?,
        result: YouTubeInitializationResult?
    ) {
        if (result != null && result.isUserRecoverableError()) {
            result.getErrorDialog(activity, 1).show()
        }
    }
}
