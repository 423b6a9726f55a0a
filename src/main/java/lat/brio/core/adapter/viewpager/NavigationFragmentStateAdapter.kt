/*
 * Builds ViewPager tabs from an ordered list of title and fragment pairs, serving each page's
 * fragment and tab title by position, while the parent adapter tracks which fragments are live.
 */
package lat.brio.core.adapter.viewpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class NavigationFragmentStateAdapter(fragmentManager: FragmentManager)
    : SmartFragmentStatePagerAdapter(fragmentManager) {

    private val items = ArrayList<TabMenuItem>()

    /**
     * Appends to the end, so page index follows insertion order; this method does not notify the
     * pager of the change.
     */
    fun addItem(item: TabMenuItem) {
        items.add(item)
    }

    fun removeAll() {
        items.clear()
    }

    override fun getItem(position: Int): Fragment {
        return items[position].fragment
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return items[position].title
    }

    class TabMenuItem private constructor(val title: String, val fragment: Fragment) {
        companion object {
            fun set(title: String, fragment: Fragment): TabMenuItem {
                return TabMenuItem(title, fragment)
            }
        }
    }
}
