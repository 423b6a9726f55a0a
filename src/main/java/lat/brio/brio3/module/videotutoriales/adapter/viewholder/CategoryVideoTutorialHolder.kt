/*
 * Binds one expandable video category row: it fills in the title and description, builds a nested
 * vertical list of the category's subcategories and videos, and shows or hides that list when the
 * header is clicked. The nested adapter gets featured videos first, then subcategories, then the
 * other videos. isOpen, recycler and dropdown are set on each bind and read by setOpen.
 */
package lat.brio.brio3.module.videotutoriales.adapter.viewholder

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.video.VideoCategoryModel
import lat.brio.brio3.module.videotutoriales.VideoTutorialListFragment
import lat.brio.brio3.module.videotutoriales.adapter.ItemsVideosCategories
import lat.brio.brio3.module.videotutoriales.adapter.SubcategoriesVideoTutorialAdapter
import lat.brio.brio3.module.videotutoriales.adapter.TYPE_CATEGORY
import lat.brio.brio3.module.videotutoriales.adapter.TYPE_VIDEO
import lat.brio.core.adapter.recyclerview.BaseViewHolder

/**
 * The listener is not called here; it is passed to each nested SubcategoriesVideoTutorialAdapter
 * so that taps inside the expanded list reach the fragment.
 */
class CategoryVideoTutorialHolder(
    override val container: View,
    private val videoTutorialListener: VideoTutorialListFragment.VideoSelectedListener) : BaseViewHolder<VideoCategoryModel>(container){
    /**
     * Tracks whether the nested list is shown; a header click flips it, and each bind sets it
     * again from the adapter position.
     */
    private var isOpen = false
    private var recycler: RecyclerView? = null
    private var dropdown: ImageView? = null

    @SuppressLint("ObjectAnimatorBinding")
    private fun setOpen(value: Boolean) {
        // The arrow turns to 180 degrees when open and back to 0 when closed, so its angle matches
        // isOpen.
        val animator = if(value) {
            ObjectAnimator.ofFloat(dropdown, "rotation", 0F, 180F)
        } else {
            ObjectAnimator.ofFloat(dropdown, "rotation", 180F, 0F)
        }
        // A zero duration makes the rotation jump straight to its end value instead of animating.
        animator.duration = 0
        animator.start()

        recycler?.let {
            // GONE rather than INVISIBLE, so a closed row takes no space in the outer list.
            it.visibility = if(!value) View.GONE else View.VISIBLE
        }

        isOpen = value
    }

    override fun bind(item: VideoCategoryModel) {
        with(container){
            super.bind(item)
            findViewById<TextView>(R.id.title_category).text = item.name
            findViewById<TextView>(R.id.title_description).text = item.description

            // These references are set again on every bind because a recycled holder may show
            // another category, and setOpen reads them.
            recycler = findViewById<RecyclerView>(R.id.recycler_sub_categories)
            dropdown = findViewById<ImageView>(R.id.arrow_dropdown)

            // A new adapter is created on each bind, so the nested list shows this item's data and
            // not the previous one's.
            val adapter = SubcategoriesVideoTutorialAdapter(videoTutorialListener)
            adapter.data = getItemsAdapter(item)

            findViewById<RecyclerView>(R.id.recycler_sub_categories).layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            findViewById<RecyclerView>(R.id.recycler_sub_categories).adapter = adapter

            // Each click flips the current state, so repeated taps switch between open and closed.
            findViewById<ConstraintLayout>(R.id.container_father_category).setOnClickListener {
                setOpen(!isOpen)
            }

            // open first item by default
            setOpen(this@CategoryVideoTutorialHolder.adapterPosition == 0)
        }
    }

    // collect subcategories and videos; featured videos go first
    private fun getItemsAdapter(item: VideoCategoryModel): ArrayList<ItemsVideosCategories> {
        // Featured videos go into items while subcategories and other videos wait in auxList, so
        // adding auxList at the end puts the featured ones first; subcategories A, B with videos
        // v1 featured, v2 plain, v3 featured give v1, v3, A, B, v2.
        val auxList = ArrayList<ItemsVideosCategories>()
        val items = ArrayList<ItemsVideosCategories>()

        // A null subcategory or video list adds nothing, so a category with neither gives an empty
        // nested list.
        item.subCategories?.map { auxList.add(ItemsVideosCategories(TYPE_CATEGORY, it, null)) }
        item.videos?.map {
            if ( it.featured) items.add(ItemsVideosCategories(TYPE_VIDEO, null, it))
            else auxList.add(ItemsVideosCategories(TYPE_VIDEO, null, it))
        }

        items.addAll(auxList)
        return items
    }
}
