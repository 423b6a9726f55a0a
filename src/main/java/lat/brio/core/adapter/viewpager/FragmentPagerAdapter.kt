/*
 * Serves a fixed list of fragments to a ViewPager, one page per list entry, in list order.
 */
package lat.brio.core.adapter.viewpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentPagerAdapter(fm: FragmentManager, fragments: List<Fragment>) :
    androidx.fragment.app.FragmentPagerAdapter(fm) {

    private val fragments: List<Fragment> = fragments

    /**
     * Position must lie in 0 until getCount(); any other index makes the list lookup throw.
     */
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
