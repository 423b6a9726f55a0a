/*
 * Binds a subcategory row: it shows the name and description, and a tap anywhere on the row calls
 * onCategorySelected on the listener with the bound model.
 */
package lat.brio.brio3.module.videotutoriales.adapter.viewholder

import android.view.View
import android.widget.TextView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.video.VideoCategoryModel
import lat.brio.brio3.module.videotutoriales.VideoTutorialListFragment
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class SubcategoryVideoTutorialHolder(
    override val container: View,
    private val categoryVideoTutorialListener: VideoTutorialListFragment.VideoSelectedListener
) : BaseViewHolder<VideoCategoryModel>(container) {

    override fun bind(item: VideoCategoryModel) {
        super.bind(item)
        with(container){
            findViewById<TextView>(R.id.title_category).text = item.name
            findViewById<TextView>(R.id.title_description).text = item.description
        }
        // The click listener is set again on each bind, so a recycled view reports its current
        // item and not the one it showed before.
        container.setOnClickListener {
            categoryVideoTutorialListener.onCategorySelected(item)
        }
    }
}
