/*
 * Keeps a position-to-fragment map of the pages that FragmentStatePagerAdapter currently has
 * alive, so callers can reach the live instance of a page. An entry is added when the pager
 * instantiates a page and dropped when it destroys one, so the map only holds pages now in memory.
 */
package lat.brio.core.adapter.viewpager

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

abstract class SmartFragmentStatePagerAdapter(fragmentManager: FragmentManager)
    : FragmentStatePagerAdapter(fragmentManager) {

    // Sparse array to keep registered fragments in memory
    private val registeredFragments = SparseArray<Fragment>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        registeredFragments.put(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        registeredFragments.remove(position)
        super.destroyItem(container, position, obj)
    }

    /**
     * Null when the page at that position is not currently instantiated.
     */
    fun getRegisteredFragment(position: Int): Fragment? {
        return registeredFragments.get(position)
    }
}
