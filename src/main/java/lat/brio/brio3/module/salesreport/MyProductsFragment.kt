/*
 * Shows three product sales reports for a store and month as tabs of a ViewPager. The
 * SalesReportViewModel is taken from the activity's scope, so other fragments of that activity
 * share it. Each new (store ID, month) pair from its inputNumber starts initViewSearch, which asks
 * the view model for the three reports and adds one MostSelledFragment tab for each non-null
 * result. After every added tab, addItemPager binds the pager and the tab strip again.
 * searchResults holds the current search's LiveData so that the next search can detach from it.
 */
package lat.brio.brio3.module.salesreport

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.core.adapter.viewpager.NavigationFragmentStateAdapter

import timber.log.Timber

class MyProductsFragment : ViewModelFragment<SalesReportViewModel>() {

    @Inject
    lateinit var myProductsViewModelFactory: SalesReportViewModel.Factory
    private lateinit var pagerAdapter: NavigationFragmentStateAdapter
    private val searchResults = mutableListOf<LiveData<*>>()

    companion object {
        const val MOST_SELLED = 1
        const val LESS_SELLED = 2
        // These codes are passed as the first argument of getSalesReportAmountSales and select
        // which report comes back.
        const val GERATER_UTILITY = 3
    }

    override fun initViewModel() {
        // Injection must come first, because it fills the lateinit factory used below. The !!
        // requires the fragment to be attached to an activity.
        Injector.inject(this)
        activity!!.let {
            val moduleViewModel = ViewModelProviders.of(it, myProductsViewModelFactory).get(SalesReportViewModel::class.java)
            viewModel = moduleViewModel
        }
    }

    override fun getModelClass() = SalesReportViewModel::class.java

    override fun getLayoutId() = R.layout.fragment_my_products

    override fun initMembers() {
        // The pages are nested in this fragment, so its child fragment manager owns them.
        childFragmentManager.let {
            pagerAdapter = NavigationFragmentStateAdapter(it)
        }
    }

    override fun setupListeners() {

        Timber.i("setupListeners: ${activity?.findViewById<Spinner>(R.id.spinner_month)}")

        // The month spinner is looked up in the parent of the hosting activity, not in the
        // activity itself, and is reset to its first entry. If there is no parent or no spinner,
        // nothing happens.
        activity?.let {
            it.parent.let {
                it?.findViewById<Spinner>(R.id.spinner_month)?.setSelection(0)
            }
        }

        activity?.let {
            it.parent?.let {
                it.findViewById<Spinner>(R.id.spinner_month)?.let {
                    // The listener only logs, so choosing a month here starts no search.
                    it.onItemSelectedListener = object: AdapterView.OnItemSelectedListener{
                        override fun onNothingSelected(parent: AdapterView<*>?) {
                        }
                        override fun onItemSelected(parent: AdapterView<*>?,view: View?,position: Int, id: Long) {
                            Timber.i("onItemSelected: ")
                        }
                    }
                }
            }
        }
    }

    override fun attachObservers() {
        getViewModel().inputNumber.observe(this, Observer {
            // A null pair starts no search.
            it?.let {
                initViewSearch(it.first, it.second) //The store ID and the month
            }
        })
    }

    private fun initViewSearch(storeId: Int, month: Int) {
        // Old tabs are cleared before the three requests. Tabs then appear in the order their
        // results arrive, and a null result adds no tab. The previous search's late results are
        // no longer observed.
        searchResults.forEach { it.removeObservers(this) }
        searchResults.clear()
        pagerAdapter.removeAll()
        pagerAdapter.notifyDataSetChanged()
        // Each request's LiveData is stored before it is observed, so a later search can remove
        // this observer. The result is copied into a new ArrayList because newInstance takes that
        // type.
        getViewModel().getSalesReportAmountSales(MOST_SELLED, storeId, month).also { searchResults.add(it) }.observe(this, Observer {
            if(it != null) {
                pagerAdapter.addItem(
                    NavigationFragmentStateAdapter.TabMenuItem.set(
                        "Más \n vendidos",
                        MostSelledFragment.newInstance(ArrayList(it))
                    )
                )
                addItemPager()
            }
        })
        getViewModel().getSalesReportAmountSales(LESS_SELLED, storeId, month).also { searchResults.add(it) }.observe(this, Observer {
            if(it != null) {
                pagerAdapter.addItem(
                    NavigationFragmentStateAdapter.TabMenuItem.set(
                        "Menor \n rotacion",
                        MostSelledFragment.newInstance(ArrayList(it))
                    )
                )
                addItemPager()
            }
        })
        getViewModel().getSalesReportAmountSales(GERATER_UTILITY, storeId, month).also { searchResults.add(it) }.observe(this, Observer {
            if(it != null) {
                pagerAdapter.addItem(
                    NavigationFragmentStateAdapter.TabMenuItem.set(
                        "Mayor \n utilidad",
                        MostSelledFragment.newInstance(ArrayList(it))
                    )
                )
                addItemPager()
            }
        })
    }

    /**
     * Needs pagerAdapter from initMembers and a created view, since requireView throws when there
     * is none.
     */
    private fun addItemPager() {
        pagerAdapter.notifyDataSetChanged()
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = pagerAdapter
        // The limit follows the tab count, for example 3 once all results have arrived, so every
        // page stays in memory while swiping instead of being rebuilt.
        requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = pagerAdapter.count
        // Rebuilds the tab strip from the pager's page titles, after the adapter has been set on
        // the pager again.
        requireView().findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.view_pager))
    }
}
