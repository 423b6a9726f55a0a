/*
 * Shows a list of ImageViewModel items in a ViewPager, one inflated layout_carousel_items view per
 * page. instantiateItem builds a page and returns that same view as the page key. isViewFromObject
 * matches views by equality, and destroyItem casts the key back to a View and removes it.
 */
package lat.brio.brio3.module.homepage.adapter

import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide

import lat.brio.brio3.R
import lat.brio.brio3.module.homepage.viewmodel.ImageViewModel

public class CarouselPagerAdapter(private val context : Context, private val imagesArrayList : ArrayList<ImageViewModel>) : PagerAdapter() {

    /**
     * Reassigned from the container's context on every instantiateItem, so it is always set before
     * it is used.
     */
    private lateinit var inflater: LayoutInflater

    override fun instantiateItem(view: ViewGroup, position: Int): Any {
        inflater = LayoutInflater.from(view.context)
        val imageLayout = inflater.inflate(R.layout.layout_carousel_items, view, false)
        val imageView: ImageView = imageLayout.findViewById<View>(R.id.image) as ImageView

        if (imagesArrayList.isNotEmpty()) {
            // A non-zero drawable id is used first. For example, imageDrawable 0 with an imageUrl
            // falls through to Glide, whose error request loads the same URL again.
            if (imagesArrayList[position].imageDrawable != 0) {

                imageView.setImageResource(imagesArrayList[position].imageDrawable)

            } else {

                // No local drawable: load the image from its URL
                Glide.with(context)
                        .load(imagesArrayList[position].imageUrl)
                        .error(Glide.with(context).load(imagesArrayList[position].imageUrl))
                        .into(imageView)
            }
            view.addView(imageLayout, 0)
        }
        return imageLayout
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return imagesArrayList.size
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}

    /**
     * Returns null, so no page state is saved for a later restoreState.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

}
