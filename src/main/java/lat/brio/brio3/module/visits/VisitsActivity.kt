/*
 * Shows the visits screen, with a toolbar, a search view and two date fields that feed a
 * VisitsListViewModel. Search queries arrive as ACTION_SEARCH intents, both at launch and through
 * onNewIntent. Each query is copied into the search view without being submitted. Tapping a date
 * container opens a calendar, and the picked date is cut to the start or end of its day before it
 * goes to the view model. Observers write the formatted dates back into the fields and show a
 * dialog when the view model reports an invalid start or end date.
 */
package lat.brio.brio3.module.visits

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import java.util.Date
import kotlinx.android.synthetic.main.activity_visits.*
import lat.brio.brio3.R
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.cashflow.IDatePickerDialogListener
import lat.brio.brio3.module.cashflow.utils.TimesHelpers
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.reports.ReportsConstants
import lat.brio.core.widget.alertdialog.dialog
import timber.log.Timber

class VisitsActivity : ViewModelActivity<VisitsListViewModel>() {

    override fun getModelClass(): Class<VisitsListViewModel> = VisitsListViewModel::class.java

    override fun initMembers() {
        setSupportActionBar(top_toolbar_app)
        top_toolbar_app.setNavigationOnClickListener { if (it != null) onBackPressed() }
        handleIntent(intent)
        visits_search_view?.also { searchView -> setupSearchView(searchView) }
    }


    override fun initViewModel() {
        // The factory is built from this activity and then used to fetch or create the view model.
        viewModelFactory = ViewModelFactory(this)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(getModelClass())
    }

    /**
     * When true, the next hardware key event clears the search text first. It starts true, so the
     * first key typed replaces a query placed by an intent.
     */
    var clearSearch = true

    private fun setupSearchView(searchView: SearchView) {
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        with(searchView) {
            setIconifiedByDefault(false)
            this.background = ContextCompat.getDrawable(this@VisitsActivity, R.drawable.background_toolbar_search)
            searchView.findViewById<EditText>(R.id.search_src_text)
                    .apply {
                        background = null
                        setTextColor(ContextCompat.getColor(this@VisitsActivity, R.color.cool_grey))
                        setHintTextColor(ContextCompat.getColor(this@VisitsActivity, R.color.cool_grey))
                        // Events with deviceId -1 (KeyCharacterMap.VIRTUAL_KEYBOARD) leave the
                        // text and the flag untouched. For Enter (keyCode 66), key-down sets the
                        // flag false and key-up sets it true. The next key down then wipes the old
                        // query. Returning false lets the EditText still handle every key.
                        setOnKeyListener { _, keyCode, event ->
                            if (event.deviceId != -1) {
                                if (clearSearch) {
                                    clearSearch = false
                                    text.clear()
                                }
                                clearSearch = keyCode == 66 && event.action == KeyEvent.ACTION_UP
                            }
                            Timber.e("KeyEvent: $keyCode - $event")
                            false
                        }
                    }
            // Clears the inner plate's background so only the toolbar search drawable set above is
            // visible.
            searchView.findViewById<View>(R.id.search_plate).run {
                background = null
            }
        }
    }

    /**
     * setIntent makes later reads of the activity's intent return this newest search rather than
     * the launching intent.
     */
    override fun onNewIntent(intent: Intent?) {
        intent?.let {
            setIntent(it)
            handleIntent(it)
        }
    }

    /**
     * Intents with any other action are ignored. Passing false puts the query in the field without
     * submitting it again.
     */
    private fun handleIntent(intent: Intent) {
        if (Intent.ACTION_SEARCH == intent.action) {
            intent.getStringExtra(SearchManager.QUERY)?.also { query ->
                visits_search_view?.setQuery(query, false)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_visits
    }

    /**
     * The view passed to openCalendar decides which date is updated. The start date gets the day's
     * first hour and the end date its last hour, so the range covers whole days. Any other view id
     * is ignored.
     */
    private val datePickerListener = object : IDatePickerDialogListener {
        override fun dateParsed(date: Date, view: View?) {
            when (view?.id) {
                start_date_text_view.id -> viewModel.updateStartDate(ReportsConstants.dateWithFirstHour(date))
                end_date_text_view.id -> viewModel.updateEndDate(ReportsConstants.dateWithLastHour(date))
            }
        }
    }

    /**
     * Each container passes its own text view, which dateParsed later uses to tell start from end.
     */
    override fun setupListeners() {
        start_date_container.setOnClickListener {
            TimesHelpers.openCalendar(this, null, start_date_text_view, listener = datePickerListener)
        }
        end_date_container.setOnClickListener {
            TimesHelpers.openCalendar(this, null, end_date_text_view, listener = datePickerListener)
        }
    }

    override fun attachObservers() {
        // Null values are skipped, so the field keeps its previous text instead of being blanked.
        viewModel.formattedStartDate.observe(this, Observer<String?> { startDate ->
            startDate?.let {
                start_date_text_view.text = it
            }
        })
        viewModel.formattedEndDate.observe(this, Observer<String?> { endDate ->
            endDate?.let {
                end_date_text_view.text = it
            }
        })

        // These emissions carry no data. Each one simply triggers the matching error dialog.
        viewModel.invalidStartDate.observe(this, Observer<Unit> {
            hideKeyboardAndDisplayMessage(getString(R.string.visit_start_date_invalid))
        })

        viewModel.invalidEndDate.observe(this, Observer<Unit> {
            hideKeyboardAndDisplayMessage(getString(R.string.visit_end_date_invalid))
        })
    }

    /**
     * Hides the soft keyboard, then shows a DialogTheme dialog with the message and one accept
     * button.
     */
    private fun hideKeyboardAndDisplayMessage(message: String) {
        this.hideKeyBoard()
        this.dialog({
            setMessage(message)
            onPositiveButton(this@VisitsActivity.getString(R.string.form_button_accept))
        }, themeResId = R.style.DialogTheme).show()
    }
}
