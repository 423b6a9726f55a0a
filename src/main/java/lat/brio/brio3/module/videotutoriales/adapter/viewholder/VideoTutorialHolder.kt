/*
 * Binds one video row: it loads the preview image with Glide, shows the title and like count,
 * marks videos created in the last seven days as new, and wires up taps. A tap on the row calls
 * onVideoSelected, and a tap on the like button or the count calls onVideoLiked, but only when the
 * video is not yet liked.
 */
package lat.brio.brio3.module.videotutoriales.adapter.viewholder

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import java.util.Calendar
import lat.brio.brio3.R
import lat.brio.brio3.data.local.video.VideoModel
import lat.brio.brio3.module.fundingManager.utils.strToDate
import lat.brio.brio3.module.videotutoriales.VideoTutorialListFragment
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class VideoTutorialHolder(override val container: View,
                          internal val videoTutorialListener: VideoTutorialListFragment.VideoSelectedListener) : BaseViewHolder<VideoModel>(container) {
    override fun bind(item: VideoModel) {
        with(container) {
            super.bind(item)
            // If the preview image fails to load, Glide shows the play preview drawable instead.
            Glide.with(this).load(item.urlImagePreview).error(R.drawable.video_play_preview)
                .into(findViewById<ImageView>(R.id.iv_thumbnail_video_tutorial))
            findViewById<TextView>(R.id.tv_title_video).text = item.title
            findViewById<TextView>(R.id.textViewLike).text = item.likes.toString()
            val onClick: View.OnClickListener = View.OnClickListener {
                videoTutorialListener.onVideoSelected(item)
            }
            findViewById<ConstraintLayout>(R.id.container_video_tutorial)
                .setOnClickListener(onClick)

            // createdAt is parsed with a pattern that has milliseconds and no time zone, then put
            // into a Calendar for the comparison below.
            val date = item.createdAt.strToDate("yyyy-MM-dd'T'HH:mm:ss.SSS")
            val createdCalendar = Calendar.getInstance()
            createdCalendar.time = date

            // videos created within the last 7 days are marked as new
            val calendarLimit = Calendar.getInstance()
            // The limit is now minus seven days, and after is strict, so a video created three
            // days ago shows the badge and one created eight days ago hides it.
            calendarLimit.add(Calendar.DATE, -7)

            findViewById<TextView>(R.id.tv_new_video).visibility =
                    if(createdCalendar.after(calendarLimit)) View.VISIBLE
                    else View.GONE

            // A liked video gets the filled icon and both click listeners are removed, so a
            // recycled view cannot send another like.
            if (item.isLiked) {
                findViewById<ImageButton>(R.id.btn_like_video).setBackgroundResource(R.drawable.ic_like)
                findViewById<ImageButton>(R.id.btn_like_video).setOnClickListener(null)
                findViewById<TextView>(R.id.textViewLike).setOnClickListener(null)
            } else {
                findViewById<ImageButton>(R.id.btn_like_video).setBackgroundResource(R.drawable.ic_like_gris)
                // The button and the count do the same thing: they notify the listener, then at
                // once show the count plus one and the filled icon, without waiting for a rebind;
                // 4 likes become 5.
                findViewById<ImageButton>(R.id.btn_like_video).setOnClickListener {
                    videoTutorialListener.onVideoLiked(item)
                    findViewById<TextView>(R.id.textViewLike).text = (item.likes+1).toString()
                    findViewById<ImageButton>(R.id.btn_like_video).setBackgroundResource(R.drawable.ic_like)
                }
                findViewById<TextView>(R.id.textViewLike).setOnClickListener {
                    videoTutorialListener.onVideoLiked(item)
                    findViewById<TextView>(R.id.textViewLike).text = (item.likes+1).toString()
                    findViewById<ImageButton>(R.id.btn_like_video).setBackgroundResource(R.drawable.ic_like)
                }
            }
        }

    }

}
