package lat.brio.brio3.widget.banner

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import lat.brio.brio3.R
import lat.brio.brio3.module.videotutoriales.DEVELOPER_KEY
import timber.log.Timber

/**
 * Video of a banner notification. Where the view lies in the window of a FragmentActivity, a
 * YouTube player fragment is placed in it and the video is cued. Otherwise (for instance inside a
 * dialog, whose window no fragment manager can reach), or when the player cannot start, a play
 * preview is shown that opens the video in the YouTube app or the browser.
 */
class YoutubeTypeView(context: Context) : FrameLayout(context), YouTubePlayer.OnInitializedListener {

    private var videoUrl: String? = null
    private var playerFragment: YouTubePlayerSupportFragment? = null
    private var player: YouTubePlayer? = null

    private val playerContainer = FrameLayout(context).apply { id = View.generateViewId() }

    private val preview = ImageView(context).apply {
        setImageResource(R.drawable.video_play_preview)
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        setOnClickListener { openExternally() }
    }

    init {
        addView(playerContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(preview, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    fun setURLsource(url: String) {
        videoUrl = url
        // Already playing another video: cue the new one; otherwise start the player if possible.
        val currentPlayer = player
        if (currentPlayer != null) {
            currentPlayer.cueVideo(videoId(url))
        } else {
            attachPlayer()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachPlayer()
    }

    override fun onDetachedFromWindow() {
        player?.release()
        player = null
        playerFragment?.let { fragment ->
            fragmentActivity()?.supportFragmentManager?.beginTransaction()?.remove(fragment)?.commitAllowingStateLoss()
        }
        playerFragment = null
        super.onDetachedFromWindow()
    }

    private fun attachPlayer() {
        if (videoUrl == null || playerFragment != null || !isAttachedToWindow) {
            return
        }
        val activity = fragmentActivity() ?: return
        if (rootView !== activity.window.decorView || activity.supportFragmentManager.isStateSaved) {
            return
        }
        val fragment = YouTubePlayerSupportFragment()
        playerFragment = fragment
        activity.supportFragmentManager.beginTransaction()
            .replace(playerContainer.id, fragment)
            .commitAllowingStateLoss()
        fragment.initialize(DEVELOPER_KEY, this)
    }

    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider?,
        youTubePlayer: YouTubePlayer?,
        wasRestored: Boolean
    ) {
        player = youTubePlayer
        val url = videoUrl ?: return
        if (!wasRestored) {
            youTubePlayer?.cueVideo(videoId(url))
        }
        preview.visibility = View.GONE
    }

    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider?,
        result: YouTubeInitializationResult?
    ) {
        Timber.w("YouTube player not available: $result")
        preview.visibility = View.VISIBLE
    }

    private fun openExternally() {
        val url = videoUrl ?: return
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun fragmentActivity(): FragmentActivity? {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is FragmentActivity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }

    companion object {
        /**
         * The video id of the usual YouTube links: youtu.be/ID, watch?v=ID, /embed/ID and /v/ID.
         * Anything else is taken as an id already.
         */
        fun videoId(url: String): String {
            val uri = Uri.parse(url)
            if (!uri.isHierarchical) {
                return url
            }
            uri.getQueryParameter("v")?.takeIf { it.isNotEmpty() }?.let { return it }
            val segments = uri.pathSegments.orEmpty()
            return when {
                uri.host?.endsWith("youtu.be") == true && segments.isNotEmpty() -> segments[0]
                segments.size >= 2 && segments[segments.size - 2] in listOf("embed", "v") -> segments.last()
                else -> url
            }
        }
    }
}
