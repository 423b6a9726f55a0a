/*
 * Lets the user pick one supplier, either from a horizontal list of suppliers for a chosen order
 * day or from a text search, then records the choice in SuppliersViewModel and closes.
 * initViewModel takes the view model from the host activity, initMembers builds both adapters
 * (only on non-tablet devices), setupListeners wires the search box, the delivery/visit buttons
 * and the day radio group, and attachObservers feeds the view model's LiveData into the adapters.
 * A store change loads the supplier lists. A new filtered day list relabels the day buttons and
 * reselects the first day.
 */
package lat.brio.brio3.module.suppliers.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.RadioButton
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import kotlinx.android.synthetic.main.dialog_days_suppliers_mobile.*
import lat.brio.brio3.R
import lat.brio.brio3.di.Injector
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.BaseDialogFragmentViewModel
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.suppliers.adapter.DaysSupplierSubAdapter
import lat.brio.brio3.module.suppliers.adapter.DaysSuppliersAdapter
import lat.brio.brio3.module.suppliers.adapter.SearchSuppliersAdapter
import lat.brio.brio3.module.suppliers.model.SuppliersModel
import lat.brio.brio3.module.suppliers.viewmodel.SuppliersViewModel
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

/**
 * Show list of supplier for select day list.
 * */



class DaysSuppliersMobileDialog : BaseDialogFragmentViewModel() {


    @Inject
    lateinit var suppliersFactory: SuppliersViewModel.Factory

    /**
     * Scoped to the activity through ViewModelProviders.of(activity), so a supplier selected here
     * is seen by anything else in that activity using the same view model.
     */
    private lateinit var viewModel: SuppliersViewModel

    private lateinit var daysSupplierSubAdapter: DaysSupplierSubAdapter
    private lateinit var searchSuppliersAdapter: SearchSuppliersAdapter

    /**
     * Filled from the argument bundle that newInstance writes.
     */
    private var countProductsListItems: Int? = null

    /**
     * Used for picks from the day list, which carry both the row position and the parent (day)
     * position.
     */
    private val supplierSelectListener = object : DaysSuppliersAdapter.Listener {
        override fun onProviderClick(item: SuppliersModel, adapterPosition: Int, parentPosition: Int) {
            viewModel.selectSupplier(item, adapterPosition, parentPosition)
            updateHolderItems(adapterPosition)

            dismiss()
        }

        fun updateHolderItems(adapterPosition: Int) {
            // post runs the refresh on the RecyclerView's message queue after the current pass,
            // even though dismiss follows right away.
            view?.findViewById<RecyclerView>(R.id.supplier_list_recycler)?.post {
                daysSupplierSubAdapter.updateHolderItems(adapterPosition)
            }
        }
    }

    /**
     * Search results belong to no day row, so both positions are passed as null.
     */
    private val searchSupplierListener = object : OnViewHolderClick<SuppliersModel> {
        override fun onItemClick(item: SuppliersModel, position: Int) {
            viewModel.selectSupplier(item, null, null)
            clearSearchSupplierBox()

            dismiss()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_days_suppliers_mobile

    override fun initViewModel() {
        Injector.inject(this)
    	// Requires an attached activity; if activity is null, viewModel stays uninitialized and
    	// any later use throws.
    	activity?.let {
        	viewModel = ViewModelProviders.of(it,
                	ViewModelFactory(it))
                	.get(SuppliersViewModel::class.java)
    	}
    }

    override fun initMembers() {
        arguments?.let {
            // getInt returns 0 when the key is absent.
            countProductsListItems = it.getInt(COUNT_PRODUCTS_LIST_ITEMS)
        }
        activity?.let{
        	// On tablets neither adapter is created, so the adapter code in the observers and in
        	// clearSearchSupplierBox must not run there.
        	if (!AppPreferences.isTabletDevice()) {
            	daysSupplierSubAdapter = DaysSupplierSubAdapter(supplierSelectListener)
	            view?.findViewById<RecyclerView>(R.id.supplier_list_recycler)?.let {
    	            val manager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        	        it.layoutManager = manager
            	    it.adapter = daysSupplierSubAdapter
                	it.setHasFixedSize(true)
	            }

    	        val searchSupplierManager = LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
        	    searchSuppliersAdapter = SearchSuppliersAdapter(searchSupplierListener)
            	rv_search_result.layoutManager = searchSupplierManager
	            rv_search_result.adapter = searchSuppliersAdapter

    	    }
        }
    }

    override fun setupListeners() {
        btn_close.setOnClickListener { dismiss() }

        sv_provider_search_view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false lets SearchView handle submit with its default behavior.
            override fun onQueryTextSubmit(query: String) = false

            override fun onQueryTextChange(newText: String): Boolean {
                // Filtering starts at two characters: "ab" shows and filters results, while "a"
                // only hides the list and leaves the last results in the adapter.
                if (newText.length >= 2) {
                    rv_search_result.visibility = View.VISIBLE
                    viewModel.filterSupplierList(newText)
                } else {
                    rv_search_result.visibility = View.GONE
                }
                return false
            }
        })

        rb_deliveries.setOnClickListener {
            viewModel.filterByDelivery = true
            // The !! requires currentStore to hold a value by the time the button is tapped. It
            // reloads with the same arguments as the store observer's second load, with the extra
            // true flag.
            viewModel.getSupplierList(viewModel.currentStore.value!!.storeId, 4, true)
        }
        rb_visits.setOnClickListener {
            viewModel.filterByDelivery = false
            viewModel.getSupplierList(viewModel.currentStore.value!!.storeId, 4, true)
        }
        rg_suppliers_order_days_container.setOnCheckedChangeListener { group, checkedId ->
            group?.let {
                val checkedRadioButton: View? = view?.findViewById(checkedId)
                // The index is the button's position among the group's children, so the third
                // button gives day index 2.
                val index: Int = it.indexOfChild(checkedRadioButton)

                viewModel.getSelectedDaySuppliersList(index)
            }
        }
    }

    override fun attachObservers() {
        viewModel.currentStore.observe(this, Observer {
            // Each store emission starts two loads with different arguments, and only the first
            // passes true.
            viewModel.getSupplierList(it.storeId, 2, true)
            viewModel.getSupplierList(it.storeId, 4)
        })

        viewModel.currentDaySuppliersList.observe(this, Observer {
            it?.let {
                daysSupplierSubAdapter.setData(it.toMutableList())
                daysSupplierSubAdapter.notifyDataSetChanged()
            }
        })

        viewModel.searchSupplierResult.observe(this, Observer {
            it?.let {
                // Clearing first keeps old matches from mixing with the new result.
                searchSuppliersAdapter.clear()
                searchSuppliersAdapter.setData(it.toMutableList())
                searchSuppliersAdapter.notifyDataSetChanged()
            }
        })

        viewModel.filteredDaysSupplierList.observe(this, Observer {
            it?.let {
                if (!AppPreferences.isTabletDevice()) {
                    // Every emission resets the day list to index 0. Entry i relabels child i
                    // using days_short_array[numberDay]; for example, numberDay 1 gives the
                    // array's second label. The group needs at least as many RadioButton children
                    // as entries.
                    viewModel.getSelectedDaySuppliersList(0)
                    it.forEachIndexed { index, daysSupplierModel ->
                        rg_suppliers_order_days_container.getChildAt(index).run {
                            (this as RadioButton).text = resources
                                    .getStringArray(R.array.days_short_array)[daysSupplierModel.numberDay]
                        }
                    }
                }
            }
        })

    }

    /**
     * btn_close also has its own listener from setupListeners, so both paths call dismiss.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        when(view?.id) {
            R.id.btn_close -> dismiss()
        }
    }

    private fun clearSearchSupplierBox() {
        // Submitting the empty query fires onQueryTextChange with "", which hides the result list.
        sv_provider_search_view.setQuery("", true)
        sv_provider_search_view.clearFocus()
        searchSuppliersAdapter.clear()
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, once the dialog window exists, to make it fill the screen.
        dialog?.window!!.setLayout(MATCH_PARENT, MATCH_PARENT)
    }

    companion object {

        const val COUNT_PRODUCTS_LIST_ITEMS = "count_products_list_items"

        /**
         * Creating the dialog through this function puts the count into the arguments, where
         * initMembers reads it.
         */
        fun newInstance(countProductsListItems: Int): DaysSuppliersMobileDialog {
            return DaysSuppliersMobileDialog().apply {
                arguments = Bundle().apply {
                    putInt(COUNT_PRODUCTS_LIST_ITEMS, countProductsListItems)
                }
            }
        }

        const val TAG = "DaysSuppliersMobileDialog"
    }

}
