/*
 * Lets the user pick a country from a spinner, keeps the chosen id in the view model and moves on
 * to onboarding once the choice is saved. setupListeners wires the spinner and the accept button,
 * then asks the view model to load the countries. attachObservers reacts to the view model's
 * LiveData: the loading flag drives the lock-screen dialog, and the country list fills and enables
 * the spinner. Errors show as toasts, and a true canContinue starts OnBoardingActivity and closes
 * this screen.
 */
package lat.brio.brio3.module.countrySelection

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner
import androidx.lifecycle.Observer
import lat.brio.brio3.R
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.onboarding.OnBoardingActivity
import lat.brio.brio3.widget.BrioSpinnerAdapter
import lat.brio.core.widget.progress.LockScreenProgressDialog

class CountrySelectionActivity : ViewModelActivity<CountrySelectionViewModel>(){

    private lateinit var progress: LockScreenProgressDialog

    override fun getModelClass() = CountrySelectionViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_country_selection
    override fun initMembers() {
        progress = LockScreenProgressDialog(this)
        setTheme(R.style.AppTheme)
    }

    override fun setupListeners() {
        val spinnerCountries = findViewById<Spinner>(R.id.spinner_countries)
        spinnerCountries.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // The accept button is disabled when the spinner loses its selection, so nothing can
            // be saved.
            override fun onNothingSelected(parent: AdapterView<*>?) {
                val nextButton = findViewById<Button>(R.id.accept_button)
                nextButton.isEnabled = false
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                viewModel?.let {
                    val countryId = it.countries.value?.get(position)?.countryId
                    // A missing country or an id of 0 returns early, so selectedCountry keeps its
                    // old value and the button keeps its current state.
                    if (countryId == null || countryId == 0){
                        return
                    }else{
                        it.selectedCountry = countryId
                    }
                    val nextButton = findViewById<Button>(R.id.accept_button)
                    nextButton.isEnabled = true
                }
            }
        }
        findViewById<Button>(R.id.accept_button).setOnClickListener {
            viewModel?.saveSelection()
        }
        // The list comes back through the countries LiveData observed in attachObservers, not as a
        // return value.
        viewModel.loadCountries()
    }

    override fun attachObservers() {
        viewModel.isLoading.observe(this, Observer {
            progress.showLoader(it)
        })
        viewModel.countries.observe(this, Observer {
            it?.also {
                val spinnerCountries = findViewById<Spinner>(R.id.spinner_countries)
                spinnerCountries?.let { spinner ->
                    spinner.adapter = object : BrioSpinnerAdapter(this, R.layout.simple_spinner_country, it) {
                        // The label is read from the view model's current list at the same
                        // position, and a null name becomes the text "null" through toString.
                        override fun itemText(position: Int): String {
                            return viewModel.countries.value?.get(position)?.name.toString()
                        }
                    }
                }
                // The spinner is enabled only after a non-null list has arrived.
                spinnerCountries.isEnabled = true
            }
        })
        viewModel.canContinue.observe(this, Observer {
            // canContinue starts as false, so the screen only navigates after saveSelection sets
            // it to true.
            if (it == true){
                startActivity(Intent(this@CountrySelectionActivity, OnBoardingActivity::class.java))
                finish()
            }
        })
        viewModel.error.observe(this, Observer {
            // A null error or message shows an empty toast.
            displayToast(it?.message?: "")
        })
    }
}
