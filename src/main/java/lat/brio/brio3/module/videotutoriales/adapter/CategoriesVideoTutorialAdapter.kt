/*
 * Fills a RecyclerView with VideoCategoryModel rows through BaseAdapter. Every row uses the same
 * header layout and a CategoryVideoTutorialHolder, and each holder gets the single listener passed
 * in, so taps on any row reach that one VideoSelectedListener.
 */
package lat.brio.brio3.module.videotutoriales.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.video.VideoCategoryModel
import lat.brio.brio3.module.videotutoriales.VideoTutorialListFragment
import lat.brio.brio3.module.videotutoriales.adapter.viewholder.CategoryVideoTutorialHolder
import lat.brio.core.adapter.recyclerview.BaseAdapter

class CategoriesVideoTutorialAdapter(private val videoTutorialListener: VideoTutorialListFragment.VideoSelectedListener )
    : BaseAdapter<VideoCategoryModel>() {

    /**
     * The position and item are ignored, so all rows share one layout.
     */
    override fun getLayoutId(position: Int, item: VideoCategoryModel): Int = R.layout.item_header_video_tutoriales

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        return CategoryVideoTutorialHolder(container, videoTutorialListener)
    }

}
