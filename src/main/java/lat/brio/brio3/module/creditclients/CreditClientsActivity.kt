/*
 * Runs the credit clients screen: a search field, a row of action buttons, and one container that
 * swaps between the client list fragment and the credit report history fragment. Clicks and search
 * text become calls on CreditClientsViewModel or flags posted to it. The observers in
 * attachObservers feed its LiveData back into dialogs, the client count and the date labels.
 * Opening history hides the action rows and shows the date filters, and back press undoes that
 * while the history fragment is present. Every listener and observer goes through viewModel, so
 * initViewModel has to run before them.
 */
package lat.brio.brio3.module.creditclients

import android.annotation.SuppressLint
import android.app.SearchManager
import android.content.Context
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import java.util.Date
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.creditclients.CreditClient
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.creditclients.fragments.ClientCreditReportHistoryFragment
import lat.brio.brio3.module.creditclients.fragments.CreditClientsListFragment
import lat.brio.brio3.module.creditclients.viewmodel.CreditClientsViewModel
import lat.brio.brio3.module.ext.hide
import lat.brio.brio3.module.ext.dialogAlertRed
import lat.brio.brio3.module.ext.replaceFragmentSafely
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.fundingManager.IDatePickerDialogListener
import lat.brio.brio3.module.fundingManager.utils.TimesHelpers
import lat.brio.core.widget.alertdialog.dialogView

/**
 * Implementing OnQueryTextListener sends the search view's text callbacks to onQueryTextSubmit and
 * onQueryTextChange below.
 */
class CreditClientsActivity : ViewModelActivity<CreditClientsViewModel>(),
        SearchView.OnQueryTextListener {

    /**
     * Filled by Injector.inject in initViewModel; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var creditClientsViewModelFactory: CreditClientsViewModel.Factory

    override fun initViewModel() {
        super.initViewModel()
        // Injection has to come before the next statement, which reads the lateinit factory.
        Injector.inject(this)
        viewModel = ViewModelProviders.of(this, creditClientsViewModelFactory)
                .get(CreditClientsViewModel::class.java)
        // The screen works on the local clients while offline; the view model takes the network
        // state from here.
        viewModel.setOnlineSession(AppPreferences.isOnline())
    }


    override fun getLayoutId(): Int
        = R.layout.activity_loan_clientes

    override fun getModelClass(): Class<CreditClientsViewModel>
        = CreditClientsViewModel::class.java

    var isOnlineSession = false

    /**
     * Starts true, so the first hardware key press wipes any text already in the field; the key
     * listener sets it again when Enter is released.
     */
    private var clearSearch = true

    /**
     * One listener serves all three action buttons and picks the flag by view id. postValue
     * delivers the flag later on the main thread rather than setting it in place.
     */
    private val subToolbarItemsClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.historical_option -> viewModel.displayHistoricalLoanFragment.postValue(true)
            R.id.add_client_option -> viewModel.displayLoanClientDialog.postValue(true)
            R.id.add_payment_option -> viewModel.displayAddPaymentDialog.postValue(true)
        }
    }

    /**
     * The toolbar is set up first, then the list fragment is placed in form_container, then the
     * search view is styled and wired.
     */
    override fun initMembers() {
        findViewById<Toolbar>(R.id.toolbar_trust_clients_app)?.let {
            setupToolbar(it)
        }
        showCreditClientsListFragment()
        setupSearchView(findViewById(R.id.credit_clients_search_view))

    }

    /**
     * Looks up the internal child ids of the appcompat SearchView (search_src_text, search_plate,
     * search_close_btn) to restyle it and take over its close button.
     */
    @SuppressLint("RestrictedApi")
    private fun setupSearchView(searchView: SearchView) {
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView.setOnQueryTextListener(this)
        searchView.setIconifiedByDefault(false)
        // Links the view to this activity's searchable configuration; getSearchableInfo returns
        // null when the activity declares none.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))

        searchView.background = ContextCompat.getDrawable(this, R.drawable.background_toolbar_search)

        val editText = searchView. findViewById<EditText>(R.id.search_src_text)
        editText.background = null

        editText.setTextColor(ContextCompat.getColor(this, R.color.cool_grey))
        editText.setHintTextColor(ContextCompat.getColor(this, R.color.cool_grey))

        editText.run {
            // After a search was submitted with Enter, the next hardware key press starts a new query
            setOnKeyListener { v, keyCode, event ->
                if (event.deviceId != -1) {
                    // Key events whose device id is -1, the virtual keyboard id, are skipped here.
                    // Trace: after typing "ana", Enter down leaves the flag false and Enter up
                    // sets it true. The next key down, say "p", clears the text and resets the
                    // flag to false.
                    if (clearSearch) {
                        clearSearch = false
                        text.clear()
                    }
                    clearSearch = (keyCode == KeyEvent.KEYCODE_ENTER) && (event.action == KeyEvent.ACTION_UP)
                }
                Log.e("KeyEvent", "$keyCode - $event")
                // Returning false leaves the key to the EditText, so the pressed character is
                // still typed after the text is cleared.
                false
            }
        }


        searchView.findViewById<View>(R.id.search_plate).apply {
            setBackground(null)
        }
        searchView.findViewById<View>(R.id.search_close_btn)?.apply {
            // Empties the query without submitting it, drops focus, hides the button and drops the
            // search results. It then reloads the list for the current store; with no store set,
            // only the view is cleared.
            setOnClickListener {
                this@CreditClientsActivity.findViewById<SearchView>(R.id.credit_clients_search_view)?.setQuery("", false)
                this@CreditClientsActivity.findViewById<SearchView>(R.id.credit_clients_search_view)?.clearFocus()
                it.hide()
                invalidateOptionsMenu()
                viewModel.searchResultsClientList.value = null
                viewModel.currentStore.value?.let {
                    viewModel.tryGetCreditClientList(it.storeId)
                }
            }
        }
    }


    /**
     * Each lookup is null-safe, so a layout without one of these views just skips its listener.
     */
    override fun setupListeners() {
        findViewById<Button>(R.id.add_client_option)?.setOnClickListener(subToolbarItemsClickListener)
        findViewById<Button>(R.id.add_payment_option)?.setOnClickListener(subToolbarItemsClickListener)
        findViewById<View>(R.id.historical_option)?.setOnClickListener(subToolbarItemsClickListener)
        findViewById<LinearLayout>(R.id.back_button)?.setOnClickListener {
            onBackPressed()
        }
        this.findViewById<TextView>(R.id.start_date_text_view)?.run {
            setOnClickListener {
                // Both date labels open the calendar with the same datePickerListener, which tells
                // them apart by the view passed in as the target.
                TimesHelpers.openCalendar(this@CreditClientsActivity, null, this@CreditClientsActivity.findViewById<TextView>(R.id.start_date_text_view), listener = datePickerListener)
            }
        }
        this.findViewById<TextView>(R.id.end_date_text_view)?.run {
            setOnClickListener {
                TimesHelpers.openCalendar(this@CreditClientsActivity, null, this@CreditClientsActivity.findViewById<TextView>(R.id.end_date_text_view), listener = datePickerListener)
            }
        }

    }

    private val datePickerListener =
            object : IDatePickerDialogListener {
                // Picks the filter by comparing the target view's id with each date label's id; an
                // id that matches neither label drops the date.
                override fun dateParsed(date: Date, targetView: View?) {
                    val client =
                            (this@CreditClientsActivity.findViewById<AppCompatSpinner>(R.id.spinner_client_list))?.selectedItem
                                    as CreditClient?
                    val id = targetView?.id

                    // The picked date goes to the filter whose text view opened the calendar
                    if (id == findViewById<TextView>(R.id.start_date_text_view)?.id) {
                        viewModel.updateStartDate(date)
                    } else if (id == findViewById<TextView>(R.id.end_date_text_view)?.id) {
                        viewModel.updateEndDate(date)
                    }
                }
            }

    override fun attachObservers() {
        // The flag is reset to false after handling, so the last value true, sent again to a new
        // observer, doesn't reopen history.
        viewModel.displayHistoricalLoanFragment.observe(this, Observer {
            if (it) {
                changeViewVisibility(false)
                showHistoricalFragment()
                viewModel.displayHistoricalLoanFragment.value = false
            }
        })

        viewModel.error.observe(this, Observer {
            if (it != null) {
                // Only error code 1 is handled; other codes are ignored. Tablets get the centered
                // dialog, which loads the same message itself, and phones get the red alert.
                if (it == 1) {

                    val message = getString(R.string.fragment_loan_clients_communication_error_msg)
                    if (AppPreferences.isTabletDevice()){
                        showCenteredMsgNoButtonDialog()
                    }else{
                        dialogAlertRed(message = message)?.show()
                    }
                }
            }
        })

        viewModel.callError.observe(this, Observer {
            if (it != null) {
                // A null message shows a red alert with empty text.
                dialogAlertRed(message = it.message ?: "")?.show()
            }
        })

        // A list of 12 clients shows "12"; an empty list blanks the count; a null value leaves the
        // previous count in place.
        viewModel.creditClientList.observe(this, Observer {
            if (it != null) {
                if (it.isNotEmpty()) {
                    findViewById<TextView>(R.id.number_of_loan_clients_value)?.text = it.size.toString()
                } else {
                    findViewById<TextView>(R.id.number_of_loan_clients_value)?.text = ""
                }
            }

        })

        // Both date labels mirror the view model's display strings, and a null value keeps the
        // text already shown.
        viewModel.initDateDisplay.observe(this, Observer {
            if (it != null) {
                findViewById<TextView>(R.id.start_date_text_view)?.text = it

            }
        })
        viewModel.endDateDisplay.observe(this, Observer {
            if (it != null) {
                findViewById<TextView>(R.id.end_date_text_view)?.text = it

            }
        })
    }

    /**
     * A message dialog with a transparent background and no buttons; only the close icon dismisses
     * it.
     */
    private fun showCenteredMsgNoButtonDialog(){
        dialogView(this, {
            setBackgroundTransparent(true)
            (dialogView.findViewById<View>(R.id.close_imageview_dialog) as ImageView).apply {
                setOnClickListener {
                    dialog?.dismiss()
                }
            }
            (dialogView.findViewById<View>(R.id.dialog_message) as TextView).apply {
                text = this@CreditClientsActivity.getString(R.string.fragment_loan_clients_communication_error_msg)
            }
        }, R.layout.dialog_alert_centered_message)?.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The lookup depends on this tag matching the one used in showHistoricalFragment.
        val historicalFragment =
                supportFragmentManager.findFragmentByTag("ClientCreditReportHistoryFragment")
        // While history is showing, back restores the list view instead of leaving the activity.
        if (historicalFragment != null) {
            changeViewVisibility(true)
            showCreditClientsListFragment()
        } else {
            super.onBackPressed()
        }
    }

    private fun showCreditClientsListFragment() {
        // The list switch is committed with state loss disallowed, while the history switch below
        // allows it.
        replaceFragmentSafely(
                fragment = CreditClientsListFragment.newInstance(),
                tag = "CreditClientsListFragment",
                allowStateLoss = false, containerViewId = R.id.form_container
        )
    }

    private fun showHistoricalFragment() {
        replaceFragmentSafely(
                fragment = ClientCreditReportHistoryFragment.newInstance(),
                tag = "ClientCreditReportHistoryFragment",
                allowStateLoss = true, containerViewId = R.id.form_container
        )
    }

    /**
     * true is list mode with the action rows; false is history mode with the date filters, and it
     * first resets the shown dates through setInitDisplayDate.
     */
    private fun changeViewVisibility(show: Boolean) {
        if (show) {
            this.findViewById<ConstraintLayout>(R.id.sub_toolbar_container)?.visibility = View.VISIBLE
            this.findViewById<ConstraintLayout>(R.id.container_footer)?.visibility = View.VISIBLE
            this.findViewById<LinearLayout>(R.id.historical_container)?.visibility = View.VISIBLE
            this.findViewById<LinearLayout>(R.id.date_filters_container)?.visibility = View.GONE
        } else {
            viewModel.setInitDisplayDate()
            this.findViewById<ConstraintLayout>(R.id.sub_toolbar_container)?.visibility = View.GONE
            this.findViewById<ConstraintLayout>(R.id.container_footer)?.visibility = View.GONE
            this.findViewById<LinearLayout>(R.id.historical_container)?.visibility = View.GONE
            this.findViewById<LinearLayout>(R.id.date_filters_container)?.visibility = View.VISIBLE
        }
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        query?.let {
            viewModel.sortDataBySearchString(it)
        }
        // Returning true marks the submit as handled by this listener, so SearchView does not run
        // its default search action.
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {

        newText?.let {
            if (it.isEmpty()) {
                // Assigning the list to itself sends the current value to observers again and
                // restores the unfiltered display when the field is cleared.
                viewModel.creditClientList.value = viewModel.creditClientList.value
            } else if (it.length > 2) {
                viewModel.sortDataBySearchString(it)
                return true
            }
        }
        return false
    }
}
