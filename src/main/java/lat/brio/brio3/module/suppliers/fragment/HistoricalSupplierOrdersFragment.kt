/*
 * Fragment that lists a supplier's past orders, filtered by a date range, a supplier picked in a
 * spinner and, on tablets, a search query. It shares one SuppliersViewModel with its activity:
 * user input goes to view model calls, and LiveData observers push the supplier list, order lists,
 * dates, errors and the email result back into views. AppPreferences.isTabletDevice decides which
 * adapter, spinner id and extra controls are used: tablets get the search view, mobile gets the
 * email button. Only the adapter for the current device type is created.
 */
package lat.brio.brio3.module.suppliers.fragment

import android.app.SearchManager
import android.content.Context
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import lat.brio.brio3.R
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.EmailDialog
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.cashflow.IDatePickerDialogListener
import lat.brio.brio3.module.cashflow.utils.TimesHelpers
import lat.brio.brio3.module.ext.dialogAlertRed
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.hide
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.reports.ReportsConstants
import lat.brio.brio3.module.suppliers.adapter.HistoricalOrderAdapter
import lat.brio.brio3.module.suppliers.adapter.HistoricalOrderAdapterMobile
import lat.brio.brio3.module.suppliers.model.SuppliersModel
import lat.brio.brio3.module.suppliers.viewmodel.SuppliersViewModel
import lat.brio.brio3.widget.BrioSpinnerAdapter
import lat.brio.core.widget.progress.LockScreenProgressDialog

class HistoricalSupplierOrdersFragment : ViewModelFragment<SuppliersViewModel>(), SearchView.OnQueryTextListener {

    /**
     * Set when Enter is released on a hardware key event, so the next key press first wipes the
     * old query and typing starts a new search; starts true so the first key press also clears the
     * field.
     */
    private var clearSearch = true

    companion object {
        const val TAG = "HistoricalSupplierOrdersFragment"
        fun newInstance(): HistoricalSupplierOrdersFragment {
            return HistoricalSupplierOrdersFragment()
        }
    }

    private lateinit var historicalOrderAdapter: HistoricalOrderAdapter
    private lateinit var historicalOrderAdapterMobile: HistoricalOrderAdapterMobile

    override fun getLayoutId() = R.layout.fragment_historical_supplier_order

    private lateinit var progressDialog: LockScreenProgressDialog

    override fun getModelClass() = SuppliersViewModel::class.java

    /**
     * The view model comes from the activity's store, not the fragment's, so this fragment sees
     * the same instance and LiveData values as other screens hosted by that activity.
     */
    override fun initViewModel() {
        super.initViewModel()
        activity?.let { activity ->
            viewModelFactory = ViewModelFactory(activity)
            viewModel = ViewModelProviders.of(activity, viewModelFactory).get(getModelClass())
        }
    }

    override fun initMembers() {
        activity?.let { activity ->
            progressDialog = LockScreenProgressDialog(activity)

            // Only one of the two lateinit adapters is assigned here, so code reading an adapter
            // has to follow the same device check.
            if (AppPreferences.isTabletDevice) {
                historicalOrderAdapter = HistoricalOrderAdapter()
                requireView().findViewById<SearchView>(R.id.historical_search_view)?.apply {
                    setupSearchView(this)
                }
            } else {
                historicalOrderAdapterMobile = HistoricalOrderAdapterMobile()
            }

            requireView().findViewById<RecyclerView>(R.id.historical_order_recycler)?.apply {
                layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                setHasFixedSize(true)
                // Chosen by the same flag as above, so the adapter handed to the list is always
                // the one that was just created.
                adapter = if (AppPreferences.isTabletDevice) {
                    historicalOrderAdapter
                } else {
                    historicalOrderAdapterMobile
                }
            }
        }
    }

    override fun onDestroy() {
        // The view model outlives this fragment, and LiveData replays its last value to new
        // observers, so resetting to false stops a later observer from showing the "sent" message
        // again.
        viewModel.displayReportSentByEmailSuccess.value = false
        super.onDestroy()
    }

    private fun setupSearchView(searchView: SearchView) {

        (searchView.context.getSystemService(Context.SEARCH_SERVICE) as SearchManager).run {
            searchView.setOnQueryTextListener(this@HistoricalSupplierOrdersFragment)
            searchView.setSearchableInfo(getSearchableInfo(activity?.componentName))
        }
        // Keeps the field expanded instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false)

        searchView.background = ContextCompat.getDrawable(searchView.context, R.drawable.background_toolbar_search)

        val searchEditText = searchView.findViewById<EditText>(R.id.search_src_text)
        searchEditText.setBackground(null)
        searchEditText.setTextColor(ContextCompat.getColor(searchView.context, R.color.cool_grey))
        searchEditText.setHintTextColor(ContextCompat.getColor(searchView.context, R.color.cool_grey))

        searchEditText.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
                // A deviceId of -1 is KeyCharacterMap.VIRTUAL_KEYBOARD, so only keys from other
                // devices, such as a hardware keyboard, are handled. Example: the user types "abc"
                // and presses Enter, so clearSearch becomes true on ACTION_UP; pressing "x" then
                // clears "abc" before the key reaches the field.
                if (event.deviceId != -1) {
                    if (clearSearch) {
                        clearSearch = false
                        searchEditText.text.clear()
                    }
                    clearSearch = keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP
                }
                Log.e("KeyEvent", "$keyCode - $event")
                // Returning false leaves the key unconsumed, so the EditText still inserts the
                // character or handles Enter.
                return false
            }
        })

        val searchPlate: View = searchView.findViewById(R.id.search_plate)
        searchPlate.setBackground(null)

        val searchCloseBtn = searchView.findViewById<View>(R.id.search_close_btn)
        // Pressing the close button clears the query without submitting it, drops focus, reloads
        // the unfiltered supplier list and hides the button. The storeId!! throws if no current
        // store has been emitted yet.
        searchCloseBtn?.let { view ->
            view.setOnClickListener {
                requireView().findViewById<SearchView>(R.id.historical_search_view)?.run {
                    setQuery("", false)
                }
                requireView().findViewById<SearchView>(R.id.historical_search_view)?.run {
                    clearFocus()
                }
                // Same call the currentStore observer makes, so closing the search restores the
                // list shown after a store loads.
                viewModel.getSupplierList(viewModel.currentStore.value?.storeId!!, 3, false)
                view.hide()
            }
        }
    }

    /**
     * Three views open the calendar for the start date and three for the end date; the text view
     * passed in is returned to datePickerListener, which uses its id to decide which bound to
     * update.
     */
    override fun setupListeners() {
        requireView().findViewById<TextView>(R.id.start_date_textview)?.run {
            setOnClickListener {
                TimesHelpers.openCalendar(requireContext(), null, requireView().findViewById<TextView>(R.id.start_date_textview), listener = datePickerListener)
            }
        }
        requireView().findViewById<TextView>(R.id.date_init_toolbar_label)?.run {
            setOnClickListener {
                TimesHelpers.openCalendar(requireContext(), null, requireView().findViewById<TextView>(R.id.start_date_textview), listener = datePickerListener)
            }
        }
        requireView().findViewById<ImageView>(R.id.start_date_imageview)?.run {
            setOnClickListener {
                TimesHelpers.openCalendar(requireContext(), null, requireView().findViewById<TextView>(R.id.start_date_textview), listener = datePickerListener)
            }
        }
        requireView().findViewById<TextView>(R.id.end_date_textview)?.run {
            setOnClickListener {
                TimesHelpers.openCalendar(requireContext(), null, requireView().findViewById<TextView>(R.id.end_date_textview), listener = datePickerListener)
            }
        }
        requireView().findViewById<TextView>(R.id.date_end_toolbar_label)?.run {
            setOnClickListener {
                TimesHelpers.openCalendar(requireContext(), null, requireView().findViewById<TextView>(R.id.end_date_textview), listener = datePickerListener)
            }
        }
        requireView().findViewById<ImageView>(R.id.end_date_image_view)?.run {
            setOnClickListener {
                TimesHelpers.openCalendar(requireContext(), null, requireView().findViewById<TextView>(R.id.end_date_textview), listener = datePickerListener)
            }
        }

        // Both spinners share supplierSelectListener, which rereads the spinner for the current
        // device type; the email button is wired only on mobile.
        if (AppPreferences.isTabletDevice) {
            requireView().findViewById<AppCompatSpinner>(R.id.spinner_supplier_list)?.run {
                onItemSelectedListener = supplierSelectListener
            }
        } else {
            requireView().findViewById<AppCompatSpinner>(R.id.historical_supplier_list)?.run {
                onItemSelectedListener = supplierSelectListener
            }
            requireView().findViewById<Button>(R.id.send_email)?.run {
                setOnClickListener { showSendEmailDialog() }
            }
        }
    }

    override fun attachObservers() {
        // Called before any observer is registered here, so values it sets are delivered once the
        // observers below attach.
        viewModel.setInitialValuesAndGetVisits()
        // Every store change reloads that store's suppliers, using the same arguments as the
        // search reset paths.
        viewModel.currentStore.observe(this, Observer { currentStore ->
            if (currentStore != null) {
                viewModel.getSupplierList(currentStore.storeId, 3, false)
            }
        })

        viewModel.isLoading.observe(this, Observer { isLoading ->
            if (isLoading != null) {
                progressDialog.showLoader(isLoading)
            }
        })
        // Filling the spinner usually fires supplierSelectListener for the first item, which in
        // turn loads that supplier's orders.
        viewModel.historicalSupplierList.observe(this, Observer {
            if (it != null) {
                displaySupplierListAdapter(it)
            }
        })
        // The full history and the search results below both feed the tablet adapter, so whichever
        // LiveData emits last decides what is shown.
        viewModel.historicalOrderList.observe(this, Observer {
            if (it != null) {
                historicalOrderAdapter.setData(it.toMutableList())
                historicalOrderAdapter.notifyDataSetChanged()
            }
        })

        viewModel.historicalOrderListMobile.observe(this, Observer {
            if (it != null) {
                historicalOrderAdapterMobile.setData(it.toMutableList())
                historicalOrderAdapterMobile.notifyDataSetChanged()
            }
        })
        // Emitted by filterProducts from the search callbacks, which are wired only on tablets.
        viewModel.filteredSupplierOrderList.observe(this, Observer {
            if (it != null) {
                historicalOrderAdapter.setData(it.toMutableList())
                historicalOrderAdapter.notifyDataSetChanged()
            }
        })

        viewModel.initDisplayDate.observe(this, Observer {
            if (it != null) {
                requireView().findViewById<TextView>(R.id.start_date_textview)?.run {
                    text = it
                }
            }
        })
        viewModel.endDisplayDate.observe(this, Observer {
            if (it != null) {
                requireView().findViewById<TextView>(R.id.end_date_textview)?.run {
                    text = it
                }
            }
        })
        // Error code 1 picks the first message; any other non-null value shows the alternative
        // one.
        viewModel.errorDisplayDate.observe(this, Observer {
            if (it != null) {
                val msg = if (it == 1)
                    getString(R.string.fragment_historical_date_error_msg)
                else
                    getString(R.string.fragment_historical_date_error_msg_alt)
                displayToast(msg)
            }
        })

        // Only a true value is announced: a toast on tablets, a red alert dialog on mobile.
        viewModel.displayReportSentByEmailSuccess.observe(this, Observer {
            it?.run {
                if (it) {
                    val msg = getString(R.string.fragment_historical_email_sent_success)
                    if (AppPreferences.isTabletDevice)
                        displayToast(msg)
                    else {
                        context?.run {
                            dialogAlertRed(message = msg)?.show()
                        }
                    }
                }
            }
        })
    }

    /**
     * The email goes out for the supplier stored by supplierSelectListener; the !! throws if no
     * supplier has been selected yet.
     */
    private val sendTicketListener = object : EmailDialog.Listener {

        override fun sendToEmail(email: String) {
            viewModel.sendHistoricalOrderThroughEmail(email, viewModel.supplierHistoricalSelected.value!!)
        }
    }

    /**
     * The row layout depends on the device, and a supplier with a null name is shown as an empty
     * row rather than failing.
     */
    private fun displaySupplierListAdapter(list: List<SuppliersModel>) {
        context?.run {
            val textViewResourceId = if (AppPreferences.isTabletDevice) {
                R.layout.simple_spinner_item
            } else {
                R.layout.simple_spinner_item_supplier_mobile
            }
            val adapter = object : BrioSpinnerAdapter(this, textViewResourceId, list) {

                override fun itemText(position: Int): String {
                    return list[position].supplierName ?: ""
                }
            }
            if (AppPreferences.isTabletDevice) {
                requireView().findViewById<AppCompatSpinner>(R.id.spinner_supplier_list)?.apply {
                    setAdapter(adapter)
                }
            } else {
                requireView().findViewById<AppCompatSpinner>(R.id.historical_supplier_list)?.apply {
                    setAdapter(adapter)
                }
            }
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside or pressing back, only by its own buttons;
     * if fragmentManager is null no transaction exists and nothing is shown.
     */
    private fun showSendEmailDialog() {

        val transaction = fragmentManager?.beginTransaction()
        val dialog = EmailDialog.newInstance(getString(R.string.tickets_send_by_email_title),
            getString(R.string.tickets_send_by_email_label),
            getString(R.string.form_button_back),
            getString(R.string.payment_complete_send))
        dialog.listener = sendTicketListener
        dialog.isCancelable = false
        transaction?.let { dialog.show(it, "EmailDialog") }
    }

    // LISTENERS
    private val supplierSelectListener: AdapterView.OnItemSelectedListener = object :
        AdapterView.OnItemSelectedListener {

        // The supplier is read from the spinner's selectedItem rather than from position. It is
        // stored in the view model first, which the email listener needs, then its orders are
        // requested; a null item is ignored.
        override fun onItemSelected(adapter: AdapterView<*>?, v: View?, position: Int, id: Long) {
            val spinnerSupplier = if (AppPreferences.isTabletDevice) {
                requireView().findViewById<AppCompatSpinner>(R.id.spinner_supplier_list)?.selectedItem as SuppliersModel?
            } else {
                requireView().findViewById<AppCompatSpinner>(R.id.historical_supplier_list)?.selectedItem as SuppliersModel?
            }
            spinnerSupplier?.run {
                viewModel.supplierHistoricalSelected.value = spinnerSupplier
                viewModel.getSupplierHistoricalOrders(this)
            }
        }

        override fun onNothingSelected(adapter: AdapterView<*>?) {
            // needs to be implemented but nothing has to be wrote inside this section
        }
    }

    private val datePickerListener = object : IDatePickerDialogListener {

        // Start dates pass through ReportsConstants.dateWithFirstHour and end dates through
        // dateWithLastHour before reaching the view model. Views with any other id, or a null
        // view, are ignored.
        override fun dateParsed(date: Date, v: View?) {
            when (v?.id) {
                R.id.start_date_textview -> viewModel.updateStartDate(ReportsConstants.dateWithFirstHour(date))
                R.id.end_date_textview -> viewModel.updateEndDate(ReportsConstants.dateWithLastHour(date))
            }
        }
    }

    // OVERRIDES
    override fun onQueryTextSubmit(query: String?): Boolean {
        // Submit filters on the full text with no length check, unlike onQueryTextChange;
        // returning false lets SearchView run its default submit handling.
        query?.let {
            viewModel.filterProducts(it)
        }
        return false
    }

    /**
     * An empty query reloads the full supplier list, hides the keyboard and navigation bar and
     * returns false. One or two characters do nothing, so "ab" is ignored and "abc" filters. All
     * non-empty or null input returns true.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        newText?.run {
            when {
                isEmpty() -> {
                    viewModel.getSupplierList(viewModel.currentStore.value?.storeId!!, 3, false)
                    hideKeyBoard()
                    hideNavigationBar()
                    return false
                }
                length > 2 -> viewModel.filterProducts(this)
            }
        }
        return true
    }
}
