/*
 * Shows a store's suppliers grouped by day in an expandable list, plus a search box whose matches
 * appear in a separate recycler list. The SuppliersViewModel is taken from the activity, so the
 * filter choice and the selection are shared by anything that gets the same model from that
 * activity. When a store arrives, a supplier fetch starts; the resulting lists reach the adapters
 * through observers. A click in either list calls selectSupplier, and the supplierSelected
 * observer then updates which list rows show as selected. Both adapters are lateinit and are
 * created in initMembers, so they must exist before any observer delivers data.
 */
package lat.brio.brio3.module.suppliers.fragment

import android.content.Context
import android.view.View
import android.widget.ExpandableListView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.di.Injector
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.suppliers.adapter.DaysSuppliersAdapter
import lat.brio.brio3.module.suppliers.adapter.SearchSuppliersAdapter
import lat.brio.brio3.module.suppliers.model.SuppliersModel
import lat.brio.brio3.module.suppliers.viewmodel.SuppliersViewModel
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.widget.progress.LockScreenProgressDialog

class MainDaysSuppliersFragment  : ViewModelFragment<SuppliersViewModel>() {

    /**
     * Created only in initMembers, and only when an activity is attached. The isLoading observer
     * depends on it.
     */
    private lateinit var progressDialog: LockScreenProgressDialog

    private lateinit var daysSuppliersAdapter: DaysSuppliersAdapter
    private lateinit var searchSuppliersAdapter: SearchSuppliersAdapter

    /**
     * Holds the id of the last store received so the radio-button reloads use it. It stays 0 until
     * currentStore emits.
     */
    private var storeId = 0
    /**
     * Ensures the automatic group expansion happens only on the first list delivery, so later
     * updates don't reopen groups.
     */
    private var firstTime = true

    override fun initViewModel() {
        super.initViewModel()

        Injector.inject(this)

        // Scoping the model to the activity keeps its state across fragment recreation and shares
        // it with anything else that uses the same activity.
        activity?.let { fragmentActivity ->
            viewModelFactory = ViewModelFactory(fragmentActivity)
            viewModel = ViewModelProviders.of(fragmentActivity, viewModelFactory).get(getModelClass())
        }
    }

    override fun initMembers() {
        activity?.let { fragmentActivity ->

            progressDialog = LockScreenProgressDialog(fragmentActivity)

            daysSuppliersAdapter = DaysSuppliersAdapter(fragmentActivity, mainDaysListener)
            view!!.findViewById<ExpandableListView>(R.id.main_days_expandable).setAdapter(daysSuppliersAdapter)

            val layoutManager = LinearLayoutManager(activity as Context, RecyclerView.VERTICAL, false)
            searchSuppliersAdapter = SearchSuppliersAdapter(searchSupplierListener)
            view!!.findViewById<RecyclerView>(R.id.rv_search_result).layoutManager = layoutManager
            view!!.findViewById<RecyclerView>(R.id.rv_search_result).adapter = searchSuppliersAdapter
        }
    }

    override fun setupListeners() {

        view!!.findViewById<SearchView>(R.id.sv_provider_search_view).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(query: String?): Boolean {
                // Results appear only from two characters up. For example, "ab" shows and filters
                // the list, while "a" or an empty query hides it without filtering. Returning
                // false leaves the SearchView's default handling in place.
                if (query!!.length >= 2) {
                    view!!.findViewById<RecyclerView>(R.id.rv_search_result).visibility = View.VISIBLE
                    viewModel.filterSupplierList(query)
                } else {
                    view!!.findViewById<RecyclerView>(R.id.rv_search_result).visibility = View.GONE
                }
                return false
            }
        })

        // Both radio buttons start from filterByDelivery, so they reflect the choice the model
        // already holds. Each click first changes the filter and then reloads the current store.
        view!!.findViewById<RadioButton>(R.id.rb_deliveries).isChecked = viewModel.filterByDelivery
        view!!.findViewById<RadioButton>(R.id.rb_deliveries).setOnClickListener {
            viewModel.changeFilterBy(true)
            viewModel.getSupplierList(storeId, 1, true)
        }

        view!!.findViewById<RadioButton>(R.id.rb_visits).isChecked = !viewModel.filterByDelivery
        view!!.findViewById<RadioButton>(R.id.rb_visits).setOnClickListener {
            viewModel.changeFilterBy(false)
            viewModel.getSupplierList(storeId, 1, true)
        }
    }

    override fun attachObservers() {
        viewModel.currentStore.observe(this, Observer {
            it?.let { store ->
                storeId = store.storeId
                viewModel.getSupplierList(store.storeId, 1, true)

                val isTablet = AppPreferences.isTabletDevice()
                // Tablets also issue a second request with 2 in place of 1.
                if (isTablet) {
                    viewModel.getSupplierList(store.storeId, 2, true)
                }
            }
        })

        viewModel.isLoading.observe(this, Observer {
            it?.let { isShowLoadingIndicator ->
                showLoader(progressDialog, isShowLoadingIndicator)
            }
        })

        viewModel.filteredDaysSupplierList.observe(this, Observer {
            it?.let { daysSupplierList ->
                daysSuppliersAdapter.data = daysSupplierList.toMutableList()
                daysSuppliersAdapter.notifyDataSetChanged()
                if (firstTime) {
                    // Opens the last selected parent group, or group 0 when none is recorded.
                    view!!.findViewById<ExpandableListView>(R.id.main_days_expandable).expandGroup(viewModel.lastParentSupplierItemSelected.value ?: 0)
                    firstTime = false
                }
            }
        })

        viewModel.currentDayMessageData.observe(this, Observer {
            // Reads indices 0 to 2, so the list must hold at least three values.
            it?.let { dateData ->
                view!!.findViewById<TextView>(R.id.tv_date_details)?.text = resources.getString(R.string.activity_main_suppliers_title_labe,
                        dateData[0], dateData[1], dateData[2])
            }
        })

        viewModel.searchSupplierResult.observe(this, Observer { searchResulList ->
            searchResulList?.let {
                // The old results are cleared before the new list is set, so results from an
                // earlier query don't remain.
                searchSuppliersAdapter.clear()
                searchSuppliersAdapter.setData(it.toMutableList())
                searchSuppliersAdapter.notifyDataSetChanged()
            }
        })

        viewModel.supplierSelected.observe(this, Observer {
            // When a row position is recorded, the other rows are reset and that row is marked
            // selected. The parent index is assumed to be set whenever the row index is. With no
            // recorded position, -1, -1 resets every row.
            viewModel.lastSupplierItemSelected.value?.let {
                updateHolderItems(it, viewModel.lastParentSupplierItemSelected.value!!)
                daysSuppliersAdapter.setInitialSelected(it, viewModel.lastParentSupplierItemSelected.value!!)
            } ?: run {
                updateHolderItems(-1, -1)
            }
        })

        // Reapplies the stored selection once the adapter reports its first load, because rows
        // that didn't exist earlier couldn't be marked.
        viewModel.isDailyAdapterLoadedFirst.observe(this, Observer {
            viewModel.lastSupplierItemSelected.value?.let {
                daysSuppliersAdapter.setInitialSelected(it, viewModel.lastParentSupplierItemSelected.value!!)
            }
        })
    }

    override fun getModelClass() = SuppliersViewModel::class.java

    override fun getLayoutId() = R.layout.fragment_main_prvider_days_fragment


    companion object {
        const val TAG = "MainDaysProviderFragment"

        fun newInstance(): MainDaysSuppliersFragment {
            return MainDaysSuppliersFragment()
        }
    }




    private val mainDaysListener = object : DaysSuppliersAdapter.Listener {

        // Passes both the row and the group index so the model can remember where the supplier
        // sits in the days list.
        override fun onProviderClick(item: SuppliersModel, position: Int, groupPosition: Int) {
            viewModel.selectSupplier(item, position, groupPosition)
        }
    }

    private val searchSupplierListener = object : OnViewHolderClick<SuppliersModel> {
        override fun onItemClick(item: SuppliersModel, position: Int) {
            // A search hit has no position in the days list, so null positions are passed. All
            // days rows are reset, and the search box is emptied.
            viewModel.selectSupplier(item, null, null)
            updateHolderItems(-1, -1)
            clearSearchSupplierBox()
        }
    }

    fun updateHolderItems(position: Int, groupPosition: Int) {
        // Deferred with post to a later UI-thread turn instead of running inside the current
        // callback. The safe call skips the reset when the list view isn't found.
        view!!.findViewById<ExpandableListView>(R.id.main_days_expandable)?.post {
            daysSuppliersAdapter.resetNonSelectedHolderItems(position, groupPosition)
        }
    }

    private fun clearSearchSupplierBox() {
        // Submitting an empty query fires onQueryTextChange with length 0, which hides the results
        // list.
        view!!.findViewById<SearchView>(R.id.sv_provider_search_view).setQuery("", true)
        view!!.findViewById<SearchView>(R.id.sv_provider_search_view).clearFocus()
        searchSuppliersAdapter.clear()
    }
}
