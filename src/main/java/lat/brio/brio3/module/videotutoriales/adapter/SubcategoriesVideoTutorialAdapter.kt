/*
 * Shows a mixed list of videos and subcategories from ItemsVideosCategories rows. getItemViewType
 * maps each row's itemType to a view type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the holder and binds the video or category field. All holders share the
 * listener passed to the constructor.
 */
package lat.brio.brio3.module.videotutoriales.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.module.videotutoriales.VideoTutorialListFragment
import lat.brio.brio3.module.videotutoriales.adapter.viewholder.SubcategoryVideoTutorialHolder
import lat.brio.brio3.module.videotutoriales.adapter.viewholder.VideoTutorialHolder

class SubcategoriesVideoTutorialAdapter(private val videoTutorialListener: VideoTutorialListFragment.VideoSelectedListener )
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var dataTotal: List<ItemsVideosCategories> = ArrayList()

    /**
     * Assigning a new list replaces it whole and calls notifyDataSetChanged, so the RecyclerView
     * redraws every row.
     */
    var data: List<ItemsVideosCategories> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private val DEFAULT = -1
    private val VIDEO = 1
    private val CATEGORY = 2

    /**
     * itemType 1 (TYPE_VIDEO) maps to VIDEO and 2 (TYPE_CATEGORY) maps to CATEGORY. Any other
     * value maps to DEFAULT (-1), which onCreateViewHolder inflates as a video row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (data[position].itemType) {
            TYPE_VIDEO -> VIDEO
            TYPE_CATEGORY -> CATEGORY
            else -> DEFAULT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIDEO -> VideoTutorialHolder(inflater.inflate(R.layout.item_video_tutoriales, parent, false), videoTutorialListener)
            CATEGORY -> SubcategoryVideoTutorialHolder(inflater.inflate(R.layout.item_subcategories_video_tutoriales, parent, false), videoTutorialListener)
            else -> VideoTutorialHolder(inflater.inflate(R.layout.item_video_tutoriales, parent, false), videoTutorialListener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
         // Each cast relies on getItemViewType having picked the matching holder for the same
         // itemType. A row whose itemType is neither constant gets a video holder but is not
         // bound.
         when (data[position].itemType) {
            // A TYPE_VIDEO row must have a non-null video, and a TYPE_CATEGORY row a non-null
            // category, or !! throws.
            TYPE_VIDEO -> (holder as VideoTutorialHolder).bind(data[position].video!!)
            TYPE_CATEGORY -> (holder as SubcategoryVideoTutorialHolder).bind(data[position].category!!)
        }
    }

    override fun getItemCount() = data.size

}
