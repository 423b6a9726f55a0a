/*
 * Shows a list of historical orders between a start and an end date, with text search, sorting by
 * amount, and edit, cancel or detail actions for each order. The viewmodel comes from an injected
 * factory. When a store is emitted, the viewmodel sets the initial dates and requests the report.
 * When a profile is emitted, the adapter and RecyclerView are built, and each emitted list then
 * replaces the adapter's data. Date pickers, the sort checkbox and the search box send changes to
 * the viewmodel or the adapter. Editing opens an activity for result, and its return with the
 * matching request code reloads the list for the current dates.
 */
package lat.brio.brio3.module.hvar.fragment

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.identity.Profile
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.cashflow.IDatePickerDialogListener
import lat.brio.brio3.module.cashflow.utils.TimesHelpers
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.hvar.MyOrderActivity
import lat.brio.brio3.module.hvar.MyOrderActivity.Companion.ORDER_HVAR_REQUEST_CODE
import lat.brio.brio3.module.hvar.adapter.HVARHistoricalAdapter
import lat.brio.brio3.module.hvar.dialog.EditHVAROrderDialog
import lat.brio.brio3.module.hvar.dialog.HVARResumeHistoricalDetailDialog
import lat.brio.brio3.module.hvar.utils.ORDER_HVAR_TYPE_EDIT
import lat.brio.brio3.module.hvar.viewholder.HVARHistoricalViewHolder
import lat.brio.brio3.module.hvar.viewmodel.HVARHistoricalViewModel
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.reports.ReportsConstants
import lat.brio.core.widget.progress.LockScreenProgressDialog
import lat.brio.hvarcore.data.local.hvar.HVARHistorical

/**
 * Implements the query listener itself, so setupSearchView can register the fragment directly.
 */
class HVARHistoricalFragment :
    ViewModelFragment<HVARHistoricalViewModel>(), SearchView.OnQueryTextListener {

    /**
     * Set only by Injector.inject in initViewModel, so it is read after that call and never
     * before.
     */
    @Inject
    lateinit var hvarHistoricalViewModelFactory: HVARHistoricalViewModel.Factory
    /**
     * Built only once a profile is emitted, so the sort and search callbacks check isInitialized
     * and do nothing until then.
     */
    private lateinit var hvarHistoricalAdapter: HVARHistoricalAdapter
    /**
     * Shared debounce timestamp for both row actions, in elapsedRealtime milliseconds. Because it
     * is shared, a tap on either action blocks both actions for one second.
     */
    private var mLastClickTime: Long = 0
    private val startDateClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            // Passes the start date TextView as the target view, so datePickerListener can tell
            // from its id which bound to update.
            TimesHelpers.openCalendar(
                context!!,
                null,
                activity?.findViewById(R.id.start_date_textview),
                0,
                datePickerListener
            )
        }
    }

    override fun getModelClass(): Class<HVARHistoricalViewModel> = HVARHistoricalViewModel::class.java

    /**
     * Abre el calendario de entregas históricas para elegir la fecha final
     */
    private val endDateClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            // Passes the end date TextView, which routes the picked date to updateEndDate.
            TimesHelpers.openCalendarDeliveryHistorical(
                context!!,
                null,
                activity?.findViewById(R.id.end_date_textview),
                0,
                datePickerListener
            )
        }
    }

    /**
     * Recibe la fecha elegida en el calendario y actualiza en el viewmodel
     * la fecha inicial o final según la vista que lo invocó
     */
    private val datePickerListener = object : IDatePickerDialogListener {
        override fun dateParsed(chosenDate: Date, view: View?) {

            // Any other view id, including a null view, falls through and the chosen date is
            // ignored.
            when (view?.id) {
                R.id.start_date_textview -> {
                    viewModel.updateStartDate(ReportsConstants.dateWithFirstHour(chosenDate))
                }
                R.id.end_date_textview -> {
                    viewModel.updateEndDate(ReportsConstants.dateWithLastHour(chosenDate))
                }
            }
        }
    }

    override fun initViewModel() {
        // Must run before the provider call, because it fills the lateinit factory used just
        // below.
        Injector.inject(this)
        viewModel =
            ViewModelProviders.of(
                this,
                hvarHistoricalViewModelFactory
            ).get(HVARHistoricalViewModel::class.java)
    }

    private lateinit var progress: LockScreenProgressDialog

    override fun initMembers() {
        progress = LockScreenProgressDialog(requireContext())
    }

    override fun getLayoutId() = R.layout.fragment_historical_order

    override fun setupListeners() {

        // The text and the icon of each date share one listener, so tapping either opens the same
        // calendar.
        activity?.findViewById<TextView>(R.id.start_date_textview)?.setOnClickListener(
            startDateClickListener
        )
        activity?.findViewById<ImageView>(R.id.start_date_imageview)?.setOnClickListener(
            startDateClickListener
        )

        activity?.findViewById<TextView>(R.id.end_date_textview)
            ?.setOnClickListener(endDateClickListener)
        activity?.findViewById<ImageView>(R.id.end_date_image_view)?.setOnClickListener(
            endDateClickListener
        )

        requireView().findViewById<CheckBox>(R.id.hvar_order_amount_arrow)
            ?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                    // Sorts the adapter's own list in place. The list is first sorted by
                    // totalAmount ascending, and when checked it is sorted again descending. For
                    // example, amounts 5, 20 and 10 become 5, 10, 20 unchecked and 20, 10, 5
                    // checked.
                    if (!this@HVARHistoricalFragment::hvarHistoricalAdapter.isInitialized) return
                    var data = hvarHistoricalAdapter.data
                    if (data.size > 1) {
                        data.sortWith(object : Comparator<HVARHistorical> {
                            override fun compare(first: HVARHistorical, second: HVARHistorical): Int {
                                return compareValues(first.totalAmount, second.totalAmount)
                            }

                        })
                    }
                    if (isChecked) {
                        if (data.size > 1) {
                            data.sortWith(object : Comparator<HVARHistorical> {
                                override fun compare(first: HVARHistorical, second: HVARHistorical): Int {
                                    return compareValues(second.totalAmount, first.totalAmount)

                                }
                            })
                        }
                    }
                    // Hands over a copy, so the adapter does not receive the same list instance it
                    // already holds.
                    hvarHistoricalAdapter.setData(data.toMutableList())
                }
            })

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.findViewById<SearchView>(R.id.inventory_search_view)?.let {
            setupSearchView(it)
        }
        // Moves focus to the toolbar so the search view does not take it when the screen opens.
        activity?.findViewById<Toolbar>(R.id.toolbar_app)?.requestFocus()
    }

    private fun setupSearchView(searchView: SearchView) {

        // Removes the default width cap so the search view can stretch across its container.
        searchView.maxWidth = Integer.MAX_VALUE

        searchView.setOnQueryTextListener(this)
    }

    /**
     * Returning false leaves submission to the SearchView's default handling, because filtering
     * already happens as the text changes.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        newText?.apply {
            if (this@HVARHistoricalFragment::hvarHistoricalAdapter.isInitialized)
                // Filters on trimmed text, so leading or trailing spaces do not change the match.
                // Queries typed before the adapter exists are dropped.
                hvarHistoricalAdapter.filter.filter(newText.trim().toString())
        }
        return false
    }

    override fun attachObservers() {

        viewModel.currentStore.observe(this, Observer { user ->
            user?.apply {
                // A non-null store triggers the first date setup and report load.
                viewModel.setInitialDatesAndGetReport()
            }
        })

        viewModel.currentProfile.observe(this, Observer { profile ->
            profile?.apply {
                initializeRecyclerView(profile)
            }
        })

        viewModel.hvarHistorical.observe(this, Observer { list ->
            list?.apply {

                hvarHistoricalAdapter.apply {
                    // Stores the full list separately from the shown data, giving the adapter's
                    // filter an unfiltered source to search.
                    dataTotal = list.toMutableList()
                    setData(list.toMutableList())
                }
            }
        })

        viewModel.formattedStartDate.observe(this, Observer { date ->
            date?.apply {
                activity?.findViewById<TextView>(R.id.start_date_textview)?.text = date
            }
        })

        // Each emission shows a toast, whatever value it carries.
        viewModel.invalidStartDate.observe(
            this,
            Observer { displayToast(R.string.cashflow_date_init_invalid) })

        viewModel.invalidEndDate.observe(
            this,
            Observer { displayToast(R.string.cashflow_date_end_invalid) })

        viewModel.formattedEndDate.observe(this, Observer { date ->
            date?.apply {
                activity?.findViewById<TextView>(R.id.end_date_textview)?.text = date
            }
        })

        viewModel.error.observe(this, Observer { error ->
            error?.apply {
                // Looks up the dialog by its tag so that repeated errors do not stack a second
                // error dialog over one already showing.
                if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                    MessageErrorDialog.newInstance(this).apply {
                        isCancelable = false

                        this@HVARHistoricalFragment.fragmentManager?.apply {
                            show(this, "MessageErrorDialog")
                        }

                    }
                }
            }
        })

        viewModel.isLoading.observe(this, Observer { isLoading ->
            isLoading?.apply {
                // The boolean value decides whether the lock-screen progress dialog is shown or
                // hidden.
                showLoader(progress, this)
            }
        })
    }

    private fun initializeRecyclerView(profile: Profile) {
        hvarHistoricalAdapter = HVARHistoricalAdapter(detailListener, profile)
        val layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )

        requireView().findViewById<RecyclerView>(R.id.charge_Historical_recyclerview)
            ?.let { recyclerView ->
                recyclerView.layoutManager = layoutManager
                recyclerView.addItemDecoration(
                    DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
                )

                recyclerView.setHasFixedSize(true)
                recyclerView.adapter = hvarHistoricalAdapter
            }
    }

    private val detailListener = object : HVARHistoricalViewHolder.EditOrderListener {
        override fun editOrderHvar(item: HVARHistorical) {
            // Accepts a tap only after more than 1000 ms have passed since the last accepted one.
            // With the last tap at 5000, a tap at 5800 is ignored and a tap at 6001 goes through.
            if (SystemClock.elapsedRealtime() - mLastClickTime > 1000) {
                activity?.findViewById<Toolbar>(R.id.toolbar_app)?.requestFocus()
                showEditHVAROrderDialog(item)
                mLastClickTime = SystemClock.elapsedRealtime();
            }
        }

        override fun onCondinueDetail(item: HVARHistorical) {
            if (SystemClock.elapsedRealtime() - mLastClickTime > 1000) {
                activity?.findViewById<Toolbar>(R.id.toolbar_app)?.requestFocus()
                showResumeInventoryUnitDialog(item)
                mLastClickTime = SystemClock.elapsedRealtime();
            }
        }
    }

    private fun showEditHVAROrderDialog(orderHVARHistorical: HVARHistorical) {

        // Sends the edit order type, the scheduled delivery and the order id as extras for
        // MyOrderActivity.
        fun startCreateOrder() {
            // The request code must match the check in onActivityResult, which reloads the list
            // when this activity returns.
            startActivityForResult(
                Intent(context, MyOrderActivity::class.java)
                    .putExtra("order_type", ORDER_HVAR_TYPE_EDIT)
                    .putExtra(
                        "delivery_date_order",
                        orderHVARHistorical.scheduledDelivery
                    )
                    .putExtra(
                        "delivery_date_order_EDIT_ID",
                        orderHVARHistorical.orderHVARId
                    ), ORDER_HVAR_REQUEST_CODE
            )

        }


        val listener = object : EditHVAROrderDialog.EditOrderListener {
            override fun editOrderHvar() {
                startCreateOrder()
            }

            override fun cancelOrderHvar() {
                // Both the current store id and the order id must be non-null here, because !!
                // throws otherwise.
                viewModel.cancelOrderHVARStatus(
                    viewModel.currentStore.value?.storeId!!,
                    orderHVARHistorical.orderHVARId!!
                )
            }
        }

        // scheduledDelivery must be non-null, because the dialog is created from it with !!.
        EditHVAROrderDialog.newInstance(orderHVARHistorical.scheduledDelivery!!).apply {
            isCancelable = false
            this.listener = listener

            this@HVARHistoricalFragment.fragmentManager?.apply {
                show(this, "EditHVAROrderDialog")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Reloads for any result code, including cancel, using the dates already stored in the
        // viewmodel.
        if (requestCode == ORDER_HVAR_REQUEST_CODE) {
            viewModel.getHistoricalService(viewModel.startDate, viewModel.endDate)
        }
    }

    private fun showResumeInventoryUnitDialog(orderHVAR: HVARHistorical) {
        // Uses the child fragment manager, so the detail dialog belongs to this fragment; show
        // with a transaction also commits it.
        val fragmentTransaction = childFragmentManager?.beginTransaction()
        hideNavigationBar()
        HVARResumeHistoricalDetailDialog.newInstance(orderHVAR).apply {
            isCancelable = false

            fragmentTransaction?.apply {
                show(this, "HVARResumeHistoricalDetailDialog")
            }
        }
    }


    companion object {
        fun newInstance() = HVARHistoricalFragment()
    }
}
