/*
 * Supplies one pager page per drawable resource id in the list, each an inflated layout_onboarding
 * showing that image. The inflated view itself serves as the page key, so isViewFromObject
 * compares by equality and destroyItem removes that same view from the container.
 */
package lat.brio.brio3.module.onboarding

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import lat.brio.brio3.R

class OnBoardingPagerAdapter( private val imageModelArrayList:ArrayList<Int>): PagerAdapter() {
    private lateinit var inflater:LayoutInflater
    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    override fun getCount(): Int {
       return imageModelArrayList.size
    }

    override fun instantiateItem(view: ViewGroup, position: Int): Any {
        inflater = LayoutInflater.from(view.context)
        val imageLayout: View = inflater.inflate(R.layout.layout_onboarding, view, false)
        val imageView = imageLayout
            .findViewById(R.id.image) as ImageView
        // With an empty list, the page is inflated but neither bound nor added to the container.
        if(!imageModelArrayList.isEmpty()){
            val image= imageModelArrayList[position]
            imageView.setImageResource(image);
            // The layout was inflated with attachToRoot false, so the page is added to the pager
            // here explicitly.
            view.addView(imageLayout, 0)
        }
        return imageLayout
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {

    }

    /**
     * No pager state is saved, and restoreState does nothing, so pages are always rebuilt from the
     * list.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }



}
