/*
 * Shows an address form prefilled from a SuburbObject passed in the arguments, where the user
 * picks a suburb and a country and types a street and its numbers. The register button first
 * checks the suburb spinner and then runs the Saripaar validator. Success opens a confirmation
 * dialog, and register() builds an AddressRegisterModel from the views and that object and hands
 * it to the view model. LiveData observers drive the progress lock, error dialogs, the store id
 * and the final move to the home page. The listener from setInterface must be set before back
 * clicks, navigation or onDestroy, and newInstance must supply the arguments.
 */
package lat.brio.brio3.module.addressregister

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import lat.brio.brio3.R
import lat.brio.brio3.data.local.wizard.Suburb
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.hide
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.homepage.fragment.HomePageFragment
import lat.brio.brio3.module.homepage.listener.HomePageFragmentListener
import lat.brio.brio3.module.validation.rules.NotBlankRule
import lat.brio.brio3.utils.AlertDialogCustomLayout
import lat.brio.brio3.utils.CustomAlertDialogMobile
import lat.brio.brio3.widget.BrioSpinnerAdapter
import lat.brio.core.widget.progress.LockScreenProgressDialog

class AddressRegisterFragment : ViewModelFragment<AddressRegisterViewModel>(), Validator.ValidationListener,
    CustomAlertDialogMobile.ICustomAlertDialogMobile {

    /**
     * Assigned only in initMembers when arguments exist; getSpinnerData and register read it, so
     * without arguments they throw on the uninitialized lateinit.
     */
    private lateinit var userSuburb: SuburbObject


    /**
     * Set only through setInterface; the back button, startHomePageFragment and onDestroy all use
     * it and throw if it was never set.
     */
    private lateinit var homePageFragmentListener: HomePageFragmentListener

    private lateinit var validator: Validator
    private lateinit var progress: LockScreenProgressDialog
    /**
     * Stays -1 until the currentStore observer delivers a store, and register sends whatever value
     * is held at that moment.
     */
    private var storeId = -1
    private lateinit var suburbList: List<Suburb>


    /**
     * Index of the placeholder entry that getSpinnerData puts at the front of the spinner list.
     */
    private var DEFAULT_SUBURB_POSITION = 0
    /**
     * Assigned only when a non-placeholder suburb is picked; register reads it.
     */
    private lateinit var selectSuburbItem: Suburb

    override fun getModelClass(): Class<AddressRegisterViewModel> {
        return AddressRegisterViewModel::class.java

    }

    override fun getLayoutId(): Int {

        return R.layout.address_register_fragment
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scopes the view model to this fragment; the activity toolbar is hidden here and given
        // back through restoreToolbar in onDestroy.
        viewModel = ViewModelProviders.of(this)[AddressRegisterViewModel::class.java]
        requireActivity().findViewById<Toolbar>(R.id.toolbar)?.hide()

    }

    override fun verify(zipCode: String) {
    }

    override fun initMembers() {
        // Requires an attached context; context!! throws if the fragment is detached.
        progress = LockScreenProgressDialog(context!!)


        // Needs the inflated view, because the rules are bound to TextInputLayouts found through
        // requireView.
        initializeValidatorAndValidationRules()


        if (arguments != null) {
            val context = context
            // The cast fails if the SUBURB key is missing or holds another type.
            userSuburb = arguments?.get(SUBURB) as SuburbObject
            suburbList = userSuburb.suburb!!

            // Zip code, municipality and state come from the suburb object and are only displayed;
            // register reads the ids from userSuburb, not from these fields.
            requireView().findViewById<AppCompatEditText>(R.id.zip_code_edit)?.setText(
                Editable.Factory.getInstance().newEditable(
                    userSuburb.zipCode.toString()
                )
            )
            requireView().findViewById<AppCompatEditText>(R.id.municipality_edit)?.setText(
                Editable.Factory.getInstance().newEditable(
                    userSuburb.townName
                )
            )
            requireView().findViewById<AppCompatEditText>(R.id.state_edit)?.setText(
                Editable.Factory.getInstance().newEditable(
                    userSuburb.stateName
                )
            )
            // With no context the adapter stays null and the spinner is left without items.
            var spinnerArrayAdapter: ArrayAdapter<String>? = null
            if (context != null) {
                spinnerArrayAdapter = ArrayAdapter<String>(context, R.layout.simple_spinner_item, getSpinnerData())
            }

            spinnerArrayAdapter?.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)

            requireView().findViewById<Spinner>(R.id.suburb_spinner)?.apply {
                adapter = spinnerArrayAdapter
            }
        }
    }

    /**
     * Prepends a placeholder to the suburb names, so spinner position n is suburbList[n - 1]; for
     * suburbs [A, B] the result is [placeholder, A, B] and position 2 means B.
     */
    fun getSpinnerData(): ArrayList<String> {
        val suburbArray: ArrayList<String> = ArrayList(suburbList.size)
        // Walks userSuburb.suburb, which is the same list that initMembers stored in suburbList.
        userSuburb.suburb!!.forEach { localObject -> suburbArray.add(localObject.name) }
        val firstObject = "Selecciona una colonia"
        suburbArray.add(0, firstObject)
        return suburbArray
    }


    override fun setupListeners() {
        requireView().findViewById<ImageView>(R.id.back_btn)?.setOnClickListener {
            homePageFragmentListener.nextFragment(HomePageFragment())
        }
        // validateSpinner runs before validator.validate so the suburb state stored on the view
        // model is current when onValidationSucceeded checks it.
        requireView().findViewById<Button>(R.id.button_register)?.setOnClickListener {
            clearErrors()
            val spinnerView = requireView().findViewById<Spinner>(R.id.suburb_spinner)
            validateSpinner(
                spinnerView,
                resources.getString(R.string.form_field_required)
            )
            validator.validate()
        }

        val spinner = requireView().findViewById<Spinner>(R.id.suburb_spinner)
        spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val childView = parent?.getChildAt(0)
                val textView: TextView = childView as TextView
                // Recolors the shown item gray, which undoes the red error color once any choice
                // is made.
                textView.setTextColor(resources.getColor(R.color.title_gray_mobile))

                if (parent!!.getChildAt(0) !is TextView) return
                // The placeholder at position 0 leaves selectSuburbItem unchanged.
                if (position != 0) {

                    // Matches by display name, so with duplicate names the first suburb wins; the
                    // cast throws if no name matches.
                    selectSuburbItem = suburbList.find { it.name == parent.selectedItem.toString() } as Suburb

                    this@AddressRegisterFragment.hideNavigationBar()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        requireView().findViewById<Spinner>(R.id.spinner_country).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The spinner position is used directly as the index into countries; a null or
                    // 0 id keeps the previous selectedCountry.
                    val countryId = viewModel.countries.value?.get(position)?.countryId

                    if (countryId != null && countryId != 0) {
                        viewModel.selectedCountry = countryId
                    }

                }


                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

            }

        // Loads countries after the listener is attached; the result reaches the countries
        // observer, which builds the adapter.
        viewModel.loadCountries()



        addFocusListenerToViews()
    }

    /**
     * Each field's focus change hides the navigation bar again, because typing may bring it back.
     */
    private fun addFocusListenerToViews() {
        requireView().findViewById<AppCompatEditText>(R.id.street_name_edit)
            ?.setOnFocusChangeListener { view, hasFocus ->
                this@AddressRegisterFragment.hideNavigationBar()

            }

        requireView().findViewById<AppCompatEditText>(R.id.ext_number_edit)
            ?.setOnFocusChangeListener { view, hasFocus ->
                this@AddressRegisterFragment.hideNavigationBar()

            }
        requireView().findViewById<AppCompatEditText>(R.id.int_number_edit)
            ?.setOnFocusChangeListener { view, hasFocus ->
                this@AddressRegisterFragment.hideNavigationBar()

            }

        // On IME done in the last field, hides the keyboard and the bar and returns true to
        // consume the action; other actions return false and keep their default handling.
        requireView().findViewById<AppCompatEditText>(R.id.int_number_edit)
            .setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    this@AddressRegisterFragment.hideKeyBoard()
                    this@AddressRegisterFragment.hideNavigationBar()
                    true
                } else {

                    false
                }
            }
        requireView().findViewById<Spinner>(R.id.suburb_spinner)?.setOnFocusChangeListener { view, b ->
            this@AddressRegisterFragment.hideNavigationBar()
        }


    }

    /**
     * Called only when the street and exterior-number rules pass, after the spinner check has
     * already run in the click handler.
     */
    override fun onValidationSucceeded() {
        clearErrors()

        // Here the selected first item (Selecciona una colonia) is not allowed if not works a validate msg is called by the function validateSpinner
        val selectedItem = viewModel.isDefaultSuburbSelected()

        // The placeholder suburb ends the flow silently, since validateSpinner has already shown
        // its error.
        if (selectedItem)
            return

        val ctx = context
        if (ctx != null) {
            val customAlertDialogMobile = CustomAlertDialogMobile()
            // Gives this fragment to the dialog as its callback interface.
            customAlertDialogMobile.setInterface(this)
            val alert = customAlertDialogMobile.createDialog(
                CustomAlertDialogMobile.TypeAlertMobile.CONFIRM_REGISTRATION_ADDRESS,
                ctx
            )
            // createDialog may return null, in which case nothing is shown.
            alert?.show()
        }

    }

    /**
     * Resets only the three text layouts; the spinner error is shown and hidden by
     * validateSpinner.
     */
    private fun clearErrors() {
        requireView().findViewById<TextInputLayout>(R.id.street_input_layout).isErrorEnabled = false
        requireView().findViewById<TextInputLayout>(R.id.ext_number_input_layout).isErrorEnabled = false
        requireView().findViewById<TextInputLayout>(R.id.int_number_input_layout).isErrorEnabled = false
    }

    override fun onValidationFailed(errors: MutableList<ValidationError>?) {


        // Only errors attached to a TextInputLayout show a message; getCollatedErrorMessage joins
        // the messages of every rule that failed for that view.
        errors?.forEach { error ->


            when (val view = error.view) {


                is TextInputLayout -> {
                    view.isErrorEnabled = true
                    context?.let { view.error = error.getCollatedErrorMessage(it) }
                }

            }
        }
    }


    private fun initializeValidatorAndValidationRules() {

        // Rules are added programmatically with put rather than through annotations; the interior
        // number gets no rule and may stay empty.
        validator = Validator(this)
        validator.setValidationListener(this)

        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.street_input_layout),
            NotBlankRule(1, R.string.form_field_required)
        )

        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.ext_number_input_layout),
            NotBlankRule(0, R.string.form_field_required)
        )


    }


    /**
     * Returns false and shows the red error when the placeholder is selected. If the spinner has
     * no selected view, for example when it has no adapter, nothing changes and it returns true.
     */
    private fun validateSpinner(view: Spinner, errorMsg: String): Boolean {
        view.let { spinner ->
            val firstItem = spinner.selectedView
            if (firstItem != null && firstItem is TextView) {

                // Set the error message if the spinner's position has no selection
                var spinnerError: TextView? = null
                if (spinner.selectedItemPosition == DEFAULT_SUBURB_POSITION) {

                    firstItem.visibility = View.VISIBLE
                    spinnerError = requireView().findViewById(R.id.spinner_error)
                    spinnerError?.visibility = View.VISIBLE

                    requireView().findViewById<TextView>(R.id.suburb_list)
                        ?.setTextColor(this.resources.getColor(R.color.red_edit_error_text))
                    // Stores the placeholder state on the view model, which onValidationSucceeded
                    // later checks.
                    viewModel.isDefaultSuburb = true

                    return false
                } else {

                    val suburb = requireView().findViewById<TextView>(R.id.suburb_list)
                    suburb?.setTextColor(resources.getColor(R.color.title_gray_mobile))
                    viewModel.isDefaultSuburb = false

                    spinnerError = requireView().findViewById(R.id.spinner_error)
                    spinnerError?.visibility = View.INVISIBLE
                }

            }

        }


        return true
    }


    override fun attachObservers() {
        viewModel.countries.observe(this) { countries ->
            requireView().findViewById<Spinner>(R.id.spinner_country)?.apply {
                adapter = object : BrioSpinnerAdapter(
                    requireContext(),
                    R.layout.simple_spinner_country_create_account,
                    countries
                ) {
                    // The row text is read from the view model's current list rather than the list
                    // passed to the adapter.
                    override fun itemText(position: Int): String {
                        return viewModel.countries.value?.get(position)?.name.toString()
                    }
                }
            }

            // A non-zero saved country id preselects that country, and the country listener then
            // records it as selectedCountry.
            val nextCountryId = AppPreferences.countryId
            if (nextCountryId != 0) {
                val pos = viewModel.countries.value?.indexOfFirst { it.countryId == nextCountryId }
                // indexOfFirst gives -1 for an unknown id, and that case is skipped.
                if (pos != null && pos >= 0) {
                    requireView().findViewById<Spinner>(R.id.spinner_country).setSelection(pos)
                }
            }
        }
        viewModel.error.observe(this) { throwable ->
            this@AddressRegisterFragment.context?.let {

                AlertDialogCustomLayout()
                    .createDialog(AlertDialogCustomLayout.TypeCustomAlert.ERROR, it, throwable?.message)
                    .show()
            }
            // Turns the buttons back on after register disabled them, so the user can try again
            // after an error.
            enableButttons(true)

        }

        // A null store throws here because of store!!.
        viewModel.currentStore.observe(this) { store ->
            storeId = store?.storeId!!

        }
        viewModel.storeConfiguration.observe(this) {
            // A non-null store configuration triggers loading of the configurations.
            if (it != null) {
                viewModel.loadConfigurations()
            }
        }
        viewModel.configurations.observe(this) {
            // Non-null configurations are the last step seen here: the progress is hidden, the
            // buttons are enabled again and the home page opens.
            if (it != null) {

                viewModel.hideProgress()
                enableButttons(true)
                startHomePageFragment()

            }
        }
        viewModel.isLoading.observe(this) {
            // A null loading value throws at it!!; the isShowing check stops the dialog from being
            // shown twice.
            if (it!!) {
                if (!progress.isShowing) progress.show()

            } else {
                progress.dismiss()
            }
        }

    }

    private fun startHomePageFragment() {
        val bundle = Bundle().apply {
            // The flag in this bundle goes to HomePageFragment.newInstance.
            putBoolean("perform_hvar_click", true)
        }


        homePageFragmentListener.nextFragment(HomePageFragment.newInstance(bundle))
    }

    fun setInterface(fragmentListener: HomePageFragmentListener) {
        homePageFragmentListener = fragmentListener
    }

    /**
     * Disables the buttons until the error or configurations observer turns them on again. It
     * reads the ids from userSuburb, the suburb from selectSuburbItem and the country from the
     * view model, and it sends the cross-street and reference fields as empty strings.
     */
    override fun register() {

        displayToast("Enviando informacion")
        enableButttons(false)
        val originIdTxt = requireView().findViewById<AppCompatEditText>(R.id.origin_id_edit)?.text.toString()
        val originId = originIdTxt

        val storeId = this.storeId
        val streetName = requireView().findViewById<AppCompatEditText>(R.id.street_name_edit)?.text.toString()
        val extNumber = requireView().findViewById<AppCompatEditText>(R.id.ext_number_edit)?.text.toString()
        val suburbId = selectSuburbItem.suburbId
        val townId = userSuburb.townId
        val stateId = userSuburb.stateId
        val countryId = viewModel.selectedCountry
        val zipCode = userSuburb.zipCode.toString()


        val updatePartnerAddressModel = AddressRegisterModel(
            storeId = storeId,
            streetName = streetName,
            streetNumber = extNumber,
            suburbId = suburbId,
            townId = townId,
            stateId = stateId,
            countryId = countryId,
            postalCode = zipCode,
            betweenStreets = "",
            references = "",
            originId = originId
        )

        // The store id goes both inside the model and as its own argument.
        viewModel.updatePartnerAddress(updatePartnerAddressModel, this.storeId)
    }

    private fun enableButttons(isEnabled: Boolean) {
        requireView().findViewById<ImageView>(R.id.back_btn)?.isEnabled = isEnabled
        requireView().findViewById<Button>(R.id.button_register)?.isEnabled = isEnabled


    }

    override fun onDestroy() {
        // The isInitialized check skips the dismiss when initMembers never ran, which would
        // otherwise throw on the lateinit.
        if (::progress.isInitialized && progress.isShowing) {
            progress.dismiss()
        }
        // Gives back the toolbar hidden in onActivityCreated; this throws if setInterface was
        // never called.
        homePageFragmentListener.restoreToolbar(this@AddressRegisterFragment)
        super.onDestroy()
    }

    companion object {
        const val TAG = "AddressRegisterFragment"
        const val SUBURB = "suburb"
        fun newInstance(suburbObject: SuburbObject): AddressRegisterFragment {

            val fragment = AddressRegisterFragment().apply {}
            val args = Bundle()
            // Stores the suburb object as a Serializable under SUBURB, where initMembers reads it
            // back.
            args.putSerializable(SUBURB, suburbObject)
            fragment.arguments = args
            return fragment
        }
    }
}
