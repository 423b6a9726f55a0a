/*
 * Pages ImageViewModel items as layout_homepage_preview_video views, loaded by URL through Glide.
 * Each page view is also its own key: instantiateItem adds it to the container at index 0 and
 * returns it. isViewFromObject matches by equality, and destroyItem removes the view again.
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
import com.bumptech.glide.request.RequestOptions

import java.util.ArrayList

import lat.brio.brio3.R
import lat.brio.brio3.module.homepage.viewmodel.ImageViewModel

public class SlidingImageAdapter(private val context: Context, private val imageModelArrayList: ArrayList<ImageViewModel>) : PagerAdapter() {
    /**
     * Created once from the constructor context and reused for every page.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        return imageModelArrayList.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(view: ViewGroup, position: Int): Any {
        val imageLayout = inflater.inflate(R.layout.layout_homepage_preview_video, view, false)!!
        val imageView = imageLayout.findViewById<View>(R.id.image) as ImageView

        // With an empty list the page shows the rounded_banner drawable and makes no Glide load.
        if (imageModelArrayList.size < 1) {
            imageView.setImageResource(R.drawable.rounded_banner)
        } else {
            // The timeout is 300000 ms, which is five minutes. If the load fails, the error
            // request loads the same URL once more.
            Glide.with(context)
                .load(imageModelArrayList[position].imageUrl)
                .apply(RequestOptions.timeoutOf(300000))
                .error(Glide.with(context).load(imageModelArrayList[position].imageUrl))
                .into(imageView)
        }

        view.addView(imageLayout, 0)
        return imageLayout
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}

    override fun saveState(): Parcelable? {
        return null
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
