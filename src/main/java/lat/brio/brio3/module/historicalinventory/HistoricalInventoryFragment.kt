/*
 * Shows a store's inventory history as a list, with a date range, a user spinner, text search and
 * mutually exclusive sort checkboxes. initViewModel injects the factory and builds the view model,
 * and initMembers builds the list and, on non-tablet devices, the checkboxes. attachObservers
 * wires the LiveData: each store emission requests users and the report, and the report fills the
 * adapter. Date taps open a calendar whose result goes back to the view model as a start-of-day or
 * end-of-day bound. Tapping a row opens one of two detail dialogs chosen by its isBulk flag.
 */
package lat.brio.brio3.module.historicalinventory

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.chargeinventory.InventoryLog
import lat.brio.brio3.data.local.users.EmployeePosUsers
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.cashflow.IDatePickerDialogListener
import lat.brio.brio3.module.cashflow.utils.TimesHelpers
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.historicalinventory.adapter.HistoricalInventoryAdapter
import lat.brio.brio3.module.historicalinventory.dialog.HistoricalInventoryDetailDialog
import lat.brio.brio3.module.historicalinventory.dialog.ResumeHistoricalInventoryDetailDialog
import lat.brio.brio3.module.historicalinventory.viewmodel.HistoricalInventoryViewModel
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.reports.ReportsConstants
import lat.brio.brio3.widget.BrioSpinnerAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.widget.progress.LockScreenProgressDialog

class HistoricalInventoryFragment : ViewModelFragment<HistoricalInventoryViewModel>(),
    SearchView.OnQueryTextListener, CompoundButton.OnCheckedChangeListener {
    companion object {
        fun newInstance() = HistoricalInventoryFragment()

    }

    /**
     * Filled by Injector.inject in initViewModel; reading it before that call throws, because it
     * is lateinit.
     */
    @Inject
    lateinit var historicalInventoryViewModelFactory: HistoricalInventoryViewModel.Factory

    private lateinit var historicalInventoryAdapter: HistoricalInventoryAdapter

    /**
     * Injection must come first, because the factory passed on the next line is only set by it.
     */
    override fun initViewModel() {
        Injector.inject(this)
        viewModel = ViewModelProviders.of(this, historicalInventoryViewModelFactory).get(HistoricalInventoryViewModel::class.java)
    }

    override fun getModelClass(): Class<HistoricalInventoryViewModel> {
        return HistoricalInventoryViewModel::class.java
    }

    /**
     * The adapter and progress dialog created here are lateinit, so this must run before
     * chargeInventory or isLoading emit. filterViews and filterKeys are only set on non-tablet
     * devices, where the filter checkboxes are wired.
     */
    override fun initMembers() {
        progress = LockScreenProgressDialog(requireContext())
        initializeRecyclerView()

        if (!AppPreferences.isTabletDevice()) {
            filterViews = listOf(
                requireView().findViewById<CheckBox>(R.id.brand_filter_checkbox),
                requireView().findViewById<CheckBox>(R.id.description_filter_checkbox),
                requireView().findViewById<CheckBox>(R.id.date_filter_checkbox)
            )

            // Maps each checkbox id to the sort key sent to reorderInventory, which lets
            // onCheckedChanged translate the tapped view into a key.
            filterKeys = hashMapOf(
                Pair(requireView().findViewById<CheckBox>(R.id.brand_filter_checkbox).id, "brand"),
                Pair(requireView().findViewById<CheckBox>(R.id.description_filter_checkbox).id, "description"),
                Pair(requireView().findViewById<CheckBox>(R.id.date_filter_checkbox).id, "date")
            )

            addFiltersListeners()
        }
    }

    override fun setupListeners() {
        // The views are looked up through the activity with safe calls, so any that are absent are
        // skipped without error. Each date's text and icon share one listener.
        activity?.findViewById<TextView>(R.id.start_date_textview)?.setOnClickListener(startDateClickListener)
        activity?.findViewById<View>(R.id.start_date_imageview)?.setOnClickListener(startDateClickListener)
        activity?.findViewById<TextView>(R.id.end_date_textview)?.setOnClickListener(endDateClickListener)
        activity?.findViewById<ImageView>(R.id.end_date_image_view)?.setOnClickListener(endDateClickListener)
    }

    /**
     * The search view is looked up through the activity here, once the activity has been created.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.findViewById<SearchView>(R.id.inventory_search_view)?.let {
            setupSearchView(it)
        }
    }

    private fun setupSearchView(searchView: SearchView) {
        // Removes the width limit so the expanded search view can take all the space it is given.
        searchView.maxWidth = Int.MAX_VALUE
        searchView.setOnQueryTextListener(this)
    }

    private lateinit var filterViews: List<CheckBox>

    /**
     * Also called by onCheckedChanged to reattach the listeners after it has detached them.
     */
    private fun addFiltersListeners() {
        filterViews.forEach {
            it.setOnCheckedChangeListener(this)
        }
    }

    override fun attachObservers() {

        // A null store is ignored; each non-null store triggers both the user load and the report
        // load for its storeId.
        viewModel.currentStore.observe(this, Observer {
            if (it != null) {
                viewModel.getEmployeePosUsers(it.storeId)
                viewModel.setInitialDatesAndGetReport(it.storeId)
            }
        })

        viewModel.employeePosUsers.observe(this, Observer {
            displayEmployeePosUsers(it)
        })

        viewModel.chargeInventory.observe(this, Observer {
            it?.let {
                // Two separate copies are handed over, so the adapter's full list and its shown
                // list never share one mutable instance.
                historicalInventoryAdapter.dataTotal = it.toMutableList()
                historicalInventoryAdapter.setData(it.toMutableList())
            }
        })

        viewModel.formattedStartDate.observe(this, Observer {
            it?.let {
                activity?.findViewById<TextView>(R.id.start_date_textview)?.text = it
            }
        })
        // The emitted value is ignored; any emission shows the toast, as with invalidEndDate.
        viewModel.invalidStartDate.observe(this, Observer {
            displayToast(R.string.cashflow_date_init_invalid)
        })
        viewModel.invalidEndDate.observe(this, Observer {
            displayToast(R.string.cashflow_date_end_invalid)
        })

        viewModel.formattedEndDate.observe(this, Observer {
            it?.let {
                activity?.findViewById<TextView>(R.id.end_date_textview)?.text = it
            }
        })
        viewModel.error.observe(this, Observer {
            it?.let {
                // The tag check keeps error dialogs from stacking. If fragmentManager is null, the
                // observer returns without showing anything.
                if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                    // Create and show the dialog.
                    MessageErrorDialog.newInstance(it).apply {
                        isCancelable = false
                    }.show(fragmentManager ?: return@Observer, "MessageErrorDialog")
                }
            }
        })

        viewModel.isLoading.observe(this, Observer {
            it?.let { progress.showLoader(it) }
        })
    }

    /**
     * The calendar receives the start-date TextView, whose id datePickerListener later matches to
     * pick which bound to update.
     */
    private val startDateClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            TimesHelpers.openCalendar(
                requireContext(), null, activity?.findViewById(R.id.start_date_textview),
                0, datePickerListener
            )
        }
    }
    private val endDateClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            TimesHelpers.openCalendar(
                requireContext(), null, activity?.findViewById(R.id.end_date_textview),
                0, datePickerListener
            )
        }
    }

    private val datePickerListener = object : IDatePickerDialogListener {
        override fun dateParsed(date: Date, v: View?) {
            // Any other id, or a null view, is ignored. Start dates are moved to the first hour
            // and end dates to the last hour, so the chosen range covers both whole days.
            when (v?.id) {
                R.id.start_date_textview -> {
                    viewModel.updateStartDate(ReportsConstants.dateWithFirstHour(date))
                }
                R.id.end_date_textview -> {
                    viewModel.updateEndDate(ReportsConstants.dateWithLastHour(date))
                }
            }

        }
    }

    /**
     * Filtering is already done on every change, so submit returns false and adds nothing.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    /**
     * Every keystroke reruns the adapter's filter with the full text; a null text does nothing.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        newText?.let {
            historicalInventoryAdapter.getFilter().filter(it)
            return false
        }

        return false
    }

    private val detailListener = object : OnViewHolderClick<InventoryLog> {
        override fun onItemClick(item: InventoryLog, position: Int) {
            // Both dialogs are keyed by inventoryLogId; only the isBulk flag decides which one
            // opens.
            if (item.isBulk) {
                showChargeInventoryBulkDialog(item.inventoryLogId)
            } else {
                showResumeInventoryUnitDialog(item.inventoryLogId)

            }
        }
    }

    /**
     * Makes the checkboxes behave like radio buttons. Listeners are removed first so unchecking
     * the others does not re-enter this method. Example: with date checked, tapping brand silently
     * unchecks date, then calls reorderInventory("brand", true). Unchecking the current box sends
     * its own key with false.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        filterViews.forEach {
            it.setOnCheckedChangeListener(null)
            if (it.id != buttonView?.id) {
                it.isChecked = false
            }
        }
        addFiltersListeners()
        // An id missing from filterKeys is sent as an empty key.
        viewModel.reorderInventory(filterKeys[buttonView?.id] ?: "", isChecked)
    }

    private fun initializeRecyclerView() {
        historicalInventoryAdapter = HistoricalInventoryAdapter(detailListener)
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // requireView throws if the fragment's view has not been created yet.
        requireView().findViewById<RecyclerView>(R.id.charge_inventory_recyclerview).run {
            layoutManager = linearLayoutManager
            addItemDecoration(DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL))
            setHasFixedSize(true)
            adapter = historicalInventoryAdapter
        }
    }

    /**
     * A placeholder with posUserId -1 is put at index 0, shifting the real users by one. Example:
     * users [A, B] become [placeholder, A, B], so position 2 selects B. A null list leaves only
     * the placeholder.
     */
    private fun displayEmployeePosUsers(employeePosUsers: List<EmployeePosUsers>?) {
        val employeePosUsersList: MutableList<EmployeePosUsers> =
            employeePosUsers?.toMutableList() ?: emptyList<EmployeePosUsers>().toMutableList()
        // Placeholder entry shown as the first option of the spinner
        employeePosUsersList.add(
            0, EmployeePosUsers(
                name = getString(R.string.cashflow_select),
                posUserId = -1
            )
        )
        val spinnerUserAdapter =
            object : BrioSpinnerAdapter(requireContext(), R.layout.simple_spinner_item,
                employeePosUsersList) {
                override fun itemText(position: Int): String {
                    // Throws if any user's name is null.
                    return employeePosUsersList[position].name!!
                }
            }
        spinnerUserAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
        activity?.findViewById<Spinner>(R.id.spinner_user)?.adapter = spinnerUserAdapter
        activity?.findViewById<Spinner>(R.id.spinner_user)?.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            // The keyboard is hidden on every selection, including the placeholder.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                hideKeyBoard()
                // The return inside apply exits onItemSelected itself. Position 0, the
                // placeholder, never changes the user, and nothing is updated when the source list
                // was null.
                employeePosUsers?.apply {
                    if (position < 1) {
                        return
                    }
                    viewModel.updateUserId(employeePosUsersList[position].posUserId)
                }
            }
        }
    }

    private lateinit var progress: LockScreenProgressDialog

    /**
     * Returns without showing if fragmentManager is null. The dialog is made non-cancelable, so
     * back presses and outside taps do not dismiss it. The same holds for the resume dialog below.
     */
    private fun showChargeInventoryBulkDialog(idInventoryLog: Int) {
        val ft = fragmentManager?.beginTransaction()
        val dialog = HistoricalInventoryDetailDialog.newInstance(getString(R.string.charge_inventory_detail), idInventoryLog)
        dialog.isCancelable = false
        dialog.show(ft ?: return, "HistoricalInventoryDetailDialog")

    }

    private fun showResumeInventoryUnitDialog(idInventoryLog: Int) {
        val ft = fragmentManager?.beginTransaction()
        val dialog =
            ResumeHistoricalInventoryDetailDialog.newInstance(getString(R.string.charge_inventory_resume), idInventoryLog)
        dialog.isCancelable = false
        dialog.show(ft ?: return, "ResumeHistoricalInventoryDetailDialog")

    }

    /**
     * Like filterViews, only initialised on non-tablet devices. onCheckedChanged is only
     * registered there, so those are the only devices where it reads this map.
     */
    private lateinit var filterKeys: Map<Int, String>

    override fun getLayoutId(): Int =
        R.layout.fragment_historical_inventory

}
