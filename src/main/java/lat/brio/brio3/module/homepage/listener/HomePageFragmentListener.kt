/*
 * Two callbacks, each given a Fragment: move to it, or restore the toolbar for it.
 */
package lat.brio.brio3.module.homepage.listener

import androidx.fragment.app.Fragment

interface HomePageFragmentListener {
    fun nextFragment(fragment: Fragment)
    fun restoreToolbar(fragment: Fragment)
}
