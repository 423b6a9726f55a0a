/*
 * Lets the user choose a start and end date for the auto-funding history and shows the chosen
 * dates and any validation errors. setupListeners opens a calendar through TimesHelpers for each
 * date field. The shared datePickerListener tells the two fields apart by the id of the view
 * passed back. It sends AutoFondeoViewModel the start date set to its first hour and the end date
 * set to its last hour. attachObservers writes the view model's formatted dates into the two text
 * views and shows a dialog when either date is reported invalid.
 */
package lat.brio.brio3.module.fundingManager

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import java.util.Date

import lat.brio.brio3.R
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.cashflow.IDatePickerDialogListener
import lat.brio.brio3.module.cashflow.utils.TimesHelpers
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.fundingManager.viewmodel.AutoFondeoViewModel
import lat.brio.brio3.module.reports.ReportsConstants
import lat.brio.core.widget.alertdialog.dialog

class HistoricalAutoFondeoActivity : ViewModelActivity<AutoFondeoViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_history_auto_fondeo
    }

    override fun getModelClass(): Class<AutoFondeoViewModel>
        = AutoFondeoViewModel::class.java

    override fun initViewModel() {

        // The factory is built here from the activity itself instead of being injected.
        viewModelFactory = ViewModelFactory(this)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(getModelClass())
    }

    override fun initMembers() {

        findViewById<Toolbar>(R.id.top_toolbar_app)?.inflateMenu(R.menu.menu_global_whitout_commerce)
        // The action bar is set up only when toolbar_app exists in the layout.
        findViewById<Toolbar>(R.id.toolbar_app)?.let {
            setSupportActionBar(findViewById(R.id.toolbar_app))
            supportActionBar?.title = ""
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            supportActionBar?.setDisplayShowHomeEnabled(false)
        }

    }

    override fun setupListeners() {
        findViewById<Toolbar>(R.id.top_toolbar_app)?.setNavigationOnClickListener {
            it?.let {
                onBackPressed()
            }
        }

        findViewById<LinearLayout>(R.id.back_button)?.setOnClickListener { onBackPressed() }

        // These lookups are not null-safe, so the layout must contain both containers or
        // setupListeners throws.
        findViewById<View>(R.id.start_date_container).setOnClickListener {
            TimesHelpers.openCalendar(
                    this,
                    null,
                    findViewById<TextView>(R.id.start_date_text_view), -3,
                    datePickerListener
            )
        }

        findViewById<View>(R.id.end_date_container).setOnClickListener {
            TimesHelpers.openCalendar(
                    this,
                    null,
                    findViewById<TextView>(R.id.end_date_text_view), -3,
                    datePickerListener
            )
        }

    }

    override fun attachObservers() {
        viewModel.formattedStartDate.observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {

            }
        })

        viewModel.formattedStartDate.observe(this, Observer {
            it?.let {
                findViewById<TextView>(R.id.start_date_text_view).text = it
            }
        })

        viewModel.formattedEndDate.observe(this, Observer {
            it?.let {
                findViewById<TextView>(R.id.end_date_text_view).text = it
            }
        })

        // The emitted value is ignored; any emission, including null, shows the message.
        viewModel.invalidStartDate.observe(this, Observer {
            val message = getString(R.string.visit_start_date_invalid)
            hideKeyboardAndDisplayMessage(message)
        })

        viewModel.invalidEndDate.observe(this, Observer {
            val message = getString(R.string.visit_end_date_invalid)
            hideKeyboardAndDisplayMessage(message)
        })

    }

    /**
     * The keyboard is closed before the dialog is shown; the dialog has a single accept button and
     * uses DialogTheme.
     */
    private fun hideKeyboardAndDisplayMessage(message: String) {
        hideKeyBoard(this)
        dialog(
                this,
                {
                    this.message = message
                    onPositiveButton(getString(R.string.form_button_accept))
                },
                R.style.DialogTheme
        ).show()
    }

    private val datePickerListener = object : IDatePickerDialogListener {
        override fun dateParsed(date: Date, view: View?) {

            // A null view yields a null id that matches neither field, so the date is dropped.
            // Matching is by id alone, so it depends on the view handed to openCalendar being one
            // of these two text views.
            val textViewId = view?.id
            if (textViewId == findViewById<TextView>(R.id.start_date_text_view).id) {
                viewModel.updateStartDate(ReportsConstants.dateWithFirstHour(date))
            } else if (textViewId == findViewById<TextView>(R.id.end_date_text_view).id) {
                viewModel.updateEndDate(ReportsConstants.dateWithLastHour(date))
            }
        }
    }

}
