/*
 * Collects one address for a terminal request: either the primary address, with its business line
 * and CURP, or, when the shipping flag argument is set, a second shipping address. Fields are
 * prefilled from the address list held by SingletonKitRequest, using index 0 for the primary form
 * and index 1 for shipping. Suburb, town and state come from the view model's zip-code lookup,
 * which starts once the postal code field holds five characters. The activity-scoped view model
 * starts validation through validateFirstView or validateSecondView, and the validator answers
 * through onValidationSucceeded or onValidationFailed. On success the form is written back into
 * the shared list and nextView is set to true. Both spinners keep a blank placeholder at position
 * 0, so their item lists are offset by one from the backing lists.
 */
package lat.brio.brio3.module.payment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import lat.brio.brio3.R
import lat.brio.brio3.data.local.commercialoffers.Addresses
import lat.brio.brio3.data.local.payment.BusinessTurn
import lat.brio.brio3.data.local.wizard.Suburb
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.addressregister.SuburbObject
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.validation.rules.NotBlankRule

/**
 * Implements Validator.ValidationListener so that each validator.validate() call ends in one of
 * the two callbacks below. The validator only checks the text layouts registered in initMembers;
 * both callbacks add the spinner checks on top.
 */
class TerminalRegistrationFragment : ViewModelFragment<RequestTerminalViewModel>(),
    Validator.ValidationListener {

    private var actualView: Int = 0

    /**
     * Ids from the last zip-code lookup. They stay 0 until a lookup returns a non-null id, and
     * loadDataInModel writes them as stateId and municipalityId.
     */
    private var stateId: Int = 0
    private var townId: Int = 0

    private lateinit var validator: Validator

    /**
     * Read from the arguments in initMembers. It stays false when newInstance got null, because no
     * arguments Bundle is set then. When true, primary-only views are hidden, address index 1 is
     * used and the second-view LiveData are observed.
     */
    private var isAddressShipping: Boolean = false

    /**
     * Both adapters are assigned in setupListeners. The observers and reloadZipCode use them, so
     * setupListeners must run before any of those fire, or the lateinit access throws.
     */
    private lateinit var spinnerAdapter: ArrayAdapter<String>
    private lateinit var spinnerAdapterBusinessTurn: ArrayAdapter<String>

    /**
     * Mirrors the business line spinner minus its placeholder: spinner position p corresponds to
     * businessTurnList[p - 1].
     */
    private var businessTurnList: List<BusinessTurn> = emptyList()

    /**
     * Mirrors the suburb spinner minus its placeholder: spinner position p corresponds to
     * suburbsList[p - 1].
     */
    private var suburbsList: List<Suburb> = emptyList()

    companion object {
        const val TAG = "HomeRegistrationFragment"
        const val IS_ADDRESS_SHIPPING = "is_address_shipping"

        // A null flag leaves arguments unset, which initMembers handles the same way as false.
        fun newInstance(isAddressShipping: Boolean?): TerminalRegistrationFragment {
            return TerminalRegistrationFragment().apply {
                isAddressShipping?.let {
                    arguments = Bundle().apply {
                        putBoolean(IS_ADDRESS_SHIPPING, it)
                    }
                }
            }
        }
    }

    override fun initViewModel() {
        viewModelFactory = ViewModelFactory(requireContext())
        // Taking the provider from the activity shares one RequestTerminalViewModel between every
        // fragment in that activity, including its LiveData such as nextView and the lookup
        // results.
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(RequestTerminalViewModel::class.java)
    }

    override fun getModelClass(): Class<RequestTerminalViewModel> {
        return RequestTerminalViewModel::class.java
    }

    /**
     * Uses requireView(), so it needs the fragment's view to exist already.
     */
    override fun initMembers() {
        arguments?.let {
            isAddressShipping = it.getBoolean(IS_ADDRESS_SHIPPING)
        }
        // Rules are added by hand with put below, and this fragment receives the result of each
        // validation run.
        validator = Validator(this).apply {
            setValidationListener(this@TerminalRegistrationFragment)
        }
        // Shipping mode hides the business line spinner, the same-address checkbox and its label,
        // the header and the CURP layout.
        if (isAddressShipping) {
            changeViewVisibility(
                View.GONE,
                requireView().findViewById<LinearLayout>(R.id.spinner_container),
                requireView().findViewById<TextView>(R.id.business_turn_text),
                requireView().findViewById<CheckBox>(R.id.check_address),
                requireView().findViewById<TextView>(R.id.label_address),
                requireView().findViewById<TextView>(R.id.text_header),
                requireView().findViewById<TextInputLayout>(R.id.curp_text_input_layout)

            )
        }
        // With a dongle the same-address option is hidden in both modes; loadDataInModel then sets
        // notRequiredOtherAddress itself.
        if (hasDongle()) {
            changeViewVisibility(
                View.GONE,
                requireView().findViewById<CheckBox>(R.id.check_address),
                requireView().findViewById<TextView>(R.id.label_address)
            )
        }
        // Each required layout gets a NotBlankRule with sequence 0 and the shared "required"
        // message; onValidationFailed shows failures on the layout.
        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.cp_text_input_layout),
            NotBlankRule(0, R.string.form_field_required)
        )
        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.street_text_input_layout),
            NotBlankRule(0, R.string.form_field_required)
        )
        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.outdoor_number_text_input_layout),
            NotBlankRule(0, R.string.form_field_required)
        )
        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.town_text_input_layout),
            NotBlankRule(0, R.string.form_field_required)
        )
        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.state_text_input_layout),
            NotBlankRule(0, R.string.form_field_required)
        )
        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.curp_text_input_layout),
            NotBlankRule(0, R.string.form_field_required)
        )
    }

    /**
     * Casts the host activity, so any host other than TerminalRequestActivity throws
     * ClassCastException here. The same cast is used in the focus and editor listeners.
     */
    private fun hasDongle(): Boolean {
        return (activity as TerminalRequestActivity).hasDongle
    }

    private fun changeViewVisibility(value: Int, vararg views: View) {
        views.forEach { view ->
            view.visibility = value
        }
    }

    /**
     * Turns off error display on the six validated layouts. It runs before each validation pass
     * and after a successful one, so messages from an earlier attempt do not linger.
     */
    private fun clearErrors() {
        requireView().findViewById<TextInputLayout>(R.id.cp_text_input_layout).isErrorEnabled =
            false
        requireView().findViewById<TextInputLayout>(R.id.street_text_input_layout).isErrorEnabled =
            false
        requireView().findViewById<TextInputLayout>(R.id.outdoor_number_text_input_layout).isErrorEnabled =
            false
        requireView().findViewById<TextInputLayout>(R.id.town_text_input_layout).isErrorEnabled =
            false
        requireView().findViewById<TextInputLayout>(R.id.state_text_input_layout).isErrorEnabled =
            false
        requireView().findViewById<TextInputLayout>(R.id.curp_text_input_layout).isErrorEnabled =
            false
    }

    override fun setupListeners() {
        /**
         * Setup Suburbs Spinner
         */
        val spinnerArray = ArrayList<String>()
        // The blank entry is the placeholder at position 0. The spinner stays disabled until a
        // zip-code lookup fills it.
        spinnerArray.add(" ")
        requireView().findViewById<AppCompatSpinner>(R.id.spinner_suburb).isEnabled = false
        spinnerAdapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_dropdown_item,
            spinnerArray
        )
        requireView().findViewById<AppCompatSpinner>(R.id.spinner_suburb)
            .setAdapter(spinnerAdapter)
        /**
         * Setup Business Turn Spinner
         */
        val spinnerArrayBusinessTurn = ArrayList<String>()
        // Same placeholder scheme for business lines; the spinner is enabled when the
        // businessTurnList observer delivers data.
        spinnerArrayBusinessTurn.add(" ")
        requireView().findViewById<AppCompatSpinner>(R.id.spinner).isEnabled = false
        spinnerAdapterBusinessTurn = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_dropdown_item,
            spinnerArrayBusinessTurn
        )
        requireView().findViewById<AppCompatSpinner>(R.id.spinner)
            .setAdapter(spinnerAdapterBusinessTurn)
        // Each change is pushed to the view model at once. loadDataInModel also reads the checkbox
        // directly to decide whether to copy the primary address as the shipping address.
        requireView().findViewById<CheckBox>(R.id.check_address)
            .setOnCheckedChangeListener { _, isChecked ->
                viewModel.notRequiredOtherAddress = isChecked
            }
        // These listeners re-hide the system UI through the activity on every focus change,
        // gaining or losing, because hasFocus is not checked.
        requireView().findViewById<AppCompatEditText>(R.id.street_edittext)
            .onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            activity?.let {
                (it as TerminalRequestActivity).hideSystemUI()
            }
        }
        requireView().findViewById<AppCompatEditText>(R.id.outdoor_number_edittext)
            .onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            activity?.let {
                (it as TerminalRequestActivity).hideSystemUI()
            }
        }
        requireView().findViewById<AppCompatEditText>(R.id.interior_number_edittext)
            .onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                activity?.let {
                    (it as TerminalRequestActivity).hideSystemUI()
                }
            }
        requireView().findViewById<AppCompatEditText>(R.id.town_edittext)
            .onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            activity?.let {
                (it as TerminalRequestActivity).hideSystemUI()
            }
        }
        requireView().findViewById<AppCompatEditText>(R.id.state_edittext)
            .onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            activity?.let {
                (it as TerminalRequestActivity).hideSystemUI()
            }
        }
        requireView().findViewById<AppCompatEditText>(R.id.cp_edittext)
            .onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                activity?.let {
                    (it as TerminalRequestActivity).hideSystemUI()
                }
            }
        // On Done the keyboard and system UI are hidden. Every action id returns true, so the
        // editor treats all actions as consumed.
        requireView().findViewById<AppCompatEditText>(R.id.interior_number_edittext)
            .setOnEditorActionListener { v, actionId, event ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        hideKeyBoard()
                        activity?.let {
                            (it as TerminalRequestActivity).hideSystemUI()
                        }
                        true
                    }
                    else -> true
                }
            }

        requireView().findViewById<AppCompatEditText>(R.id.cp_edittext)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                // The lookup runs only at exactly five characters; any other length resets the
                // derived fields. Typing "0123" resets, "01234" calls locationsByZipCode, and a
                // sixth digit or deleting back to four resets again.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    s?.let {
                        if (it.length == 5) {
                            // The result comes back asynchronously. attachObservers listens on
                            // userSuburb for the primary form and userSuburbSecondView for the
                            // shipping form.
                            viewModel.locationsByZipCode(s.toString(), isAddressShipping)
                        } else {
                            reloadZipCode()
                        }
                    } ?: run {
                        reloadZipCode()
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
    }

    /**
     * Empties town and state and leaves the suburb spinner disabled with one empty entry at
     * position 0, so validateSpinners fails until a new lookup succeeds. townId and stateId keep
     * their earlier values.
     */
    private fun reloadZipCode() {
        requireView().findViewById<AppCompatEditText>(R.id.town_edittext).setText("")
        requireView().findViewById<AppCompatEditText>(R.id.state_edittext).setText("")
        requireView().findViewById<AppCompatSpinner>(R.id.spinner_suburb).isEnabled = false
        val spinnerArray = ArrayList<String>()
        spinnerArray.add("")
        spinnerAdapter.clear()
        spinnerAdapter.addAll(spinnerArray)
        spinnerAdapter.notifyDataSetChanged()
    }

    /**
     * Prefills the editable fields from the stored address at the given index. Town, state and
     * suburb are not set here: setting the postal code text fires the text watcher, which starts
     * the lookup that fills them. An index beyond the list throws IndexOutOfBoundsException.
     */
    private fun loadData(position: Int = 0) {
        val address =
            SingletonKitRequest.instance.requestType.addressesDirectory.addresses
                .get(position)
        requireView().findViewById<AppCompatEditText>(R.id.cp_edittext)
            .setText(address.zipCode.toString())
        requireView().findViewById<AppCompatEditText>(R.id.street_edittext)
            .setText(address.streetName)
        // Null numbers leave the field as it is rather than writing "null".
        address.externalNumber?.let {
            requireView().findViewById<AppCompatEditText>(R.id.outdoor_number_edittext)
                .setText(it.toString())
        }
        address.internalNumber?.let {
            requireView().findViewById<AppCompatEditText>(R.id.interior_number_edittext)
                .setText(it.toString())
        }
        // postValue delivers the flag asynchronously on the main thread.
        viewModel.isLoading.postValue(false)
    }

    /**
     * Observers use the fragment as lifecycle owner. The primary form observes business lines, its
     * own validate trigger and userSuburb; the shipping form observes only its suburb result and
     * validate trigger.
     */
    override fun attachObservers() {
        if (!isAddressShipping) {
            // When typeView is 2, prefilling waits until isDataLoadedFromServer emits true.
            // Otherwise it happens at once, but only if the list already holds at least one
            // address.
            if (viewModel.typeView == 2) {
                viewModel.isDataLoadedFromServer.observe(this, Observer {
                    if (it) {
                        loadData()
                        setupBusinessTurn()
                    }
                })
            } else {
                if (SingletonKitRequest.instance.requestType
                        .addressesDirectory.addresses
                        .size > 0
                ) {
                    loadData()
                }
            }
            // Each new list replaces the spinner items and reselects the stored business line.
            // setupBusinessTurn is also called after a server load, so whichever of the two
            // arrives second does the selection.
            viewModel.businessTurnList.observe(this, Observer {
                it?.let { businessTurnList ->
                    this.businessTurnList = businessTurnList
                    requireView().findViewById<AppCompatSpinner>(R.id.spinner).isEnabled = true
                    val spinnerArray = getListBusinessTurnForAdapter()
                    spinnerAdapterBusinessTurn.clear()
                    spinnerAdapterBusinessTurn.addAll(spinnerArray)
                    spinnerAdapterBusinessTurn.notifyDataSetChanged()
                    setupBusinessTurn()
                }
            })
            // Every emission starts a fresh validation pass, whose result arrives in the listener
            // callbacks.
            viewModel.validateFirstView.observe(this, Observer {
                //Clear errors and update model data with the new data from the view
                clearErrors()
                validator.validate()
            })
            viewModel.userSuburb.observe(this, Observer { suburb ->
                suburb?.let {
                    loadDataForZipCodeResponse(suburb)
                }
            })
        } else {
            // The shipping form reads index 1, so the path without a server load requires at least
            // two stored addresses.
            if (viewModel.typeView == 2) {
                viewModel.isDataLoadedFromServer.observe(this, Observer {
                    if (it) {
                        loadData(1)
                    }
                })
            } else {
                if (SingletonKitRequest.instance.requestType
                        .addressesDirectory.addresses
                        .size > 1
                ) {
                    loadData(1)
                }
            }
            viewModel.userSuburbSecondView.observe(this, Observer { suburb ->
                suburb?.let {
                    loadDataForZipCodeResponse(suburb)
                }
            })
            viewModel.validateSecondView.observe(this, Observer {
                //Clear errors and update model data with the new data from the view
                clearErrors()
                validator.validate()
            })
        }
    }

    /**
     * Selects the business line whose storeLineOfBusinessId equals businessTurnId of the stored
     * address at index 0. The count starts at 1 to skip the placeholder. With items A (id 5) and B
     * (id 9) and a stored id of 9, A is checked at position 1 and B matches at 2. No match, or an
     * empty list, leaves the selection unchanged.
     */
    private fun setupBusinessTurn() {
        if (SingletonKitRequest.instance.requestType
                .addressesDirectory.addresses
                .size > 0 && !isAddressShipping
        ) {
            var selectedIndex = 1
            for (item in businessTurnList) {
                if (item.storeLineOfBusinessId == SingletonKitRequest.instance.requestType
                        .addressesDirectory.addresses
                        .get(0).businessTurnId
                ) {
                    requireView().findViewById<AppCompatSpinner>(R.id.spinner)
                        .setSelection(selectedIndex)
                    break
                }
                selectedIndex += 1
            }
        }
    }

    /**
     * A zipCode of 0 in the result counts as "not found": an error carrying a localized message is
     * set on viewModel.error and every field is left untouched.
     */
    private fun loadDataForZipCodeResponse(suburb: SuburbObject) {
        if (suburb.zipCode == 0) {
            viewModel.error.value = Throwable(context?.getString(R.string.error_zipcode_text_not_found))
        } else {
            // Null ids keep the ids from an earlier lookup.
            suburb.townId?.let {
                townId = it
            }
            suburb.stateId?.let {
                stateId = it
            }
            requireView().findViewById<AppCompatEditText>(R.id.town_edittext)
                .setText(suburb.townName)
            requireView().findViewById<AppCompatEditText>(R.id.state_edittext)
                .setText(suburb.stateName)
            requireView().findViewById<AppCompatSpinner>(R.id.spinner_suburb).isEnabled = true
            // A null suburb list leaves the spinner enabled but with its previous items.
            suburb.suburb?.let {
                suburbsList = it
                val suburbList = getListSuburbsForAdapter()
                spinnerAdapter.clear()
                spinnerAdapter.addAll(suburbList)
                spinnerAdapter.notifyDataSetChanged()
            }
            // Preselects the stored suburb. With one stored address, the primary form looks for
            // that address's suburbId and the shipping form looks for 0. With two or more, the
            // form uses its own slot, index 0 or 1.
            if (SingletonKitRequest.instance.requestType
                    .addressesDirectory.addresses
                    .size > 0
            ) {
                var suburbId: Int?
                if (SingletonKitRequest.instance.requestType
                        .addressesDirectory.addresses
                        .size == 1
                ) {
                    //Regular address
                    if (!isAddressShipping) {
                        suburbId = SingletonKitRequest.instance.requestType
                            .addressesDirectory.addresses
                            .get(0).suburbId
                    } else {
                        //Shipping address
                        suburbId = 0
                    }
                } else {
                    suburbId = if (!isAddressShipping) {
                        //Regular address
                        SingletonKitRequest.instance.requestType.addressesDirectory
                            .addresses.get(0)
                            .suburbId
                    } else {
                        //Shipping address
                        SingletonKitRequest.instance.requestType.addressesDirectory
                            .addresses.get(1)
                            .suburbId
                    }
                }
                // The count starts at 1 for the placeholder: the first suburb whose suburbId
                // matches is selected at its list index plus one, and no match leaves the
                // selection unchanged.
                var selectedIndex = 1
                for (item in suburbsList) {
                    if (item.suburbId == suburbId) {
                        requireView().findViewById<AppCompatSpinner>(R.id.spinner_suburb)
                            .setSelection(selectedIndex)
                        break
                    }
                    selectedIndex += 1
                }
            }
        }
    }

    /**
     * Keeps adapter position p aligned with suburbsList[p - 1] by putting the placeholder first
     * and then the names in list order.
     */
    private fun getListSuburbsForAdapter(): List<String> {
        val suburbListAdapter = ArrayList<String>()
        suburbListAdapter.add(" ")
        suburbsList.forEach {
            suburbListAdapter.add(it.name)
        }
        return suburbListAdapter
    }

    /**
     * Same layout for business lines, aligned with businessTurnList[p - 1].
     */
    private fun getListBusinessTurnForAdapter(): List<String> {
        val businessTurnListAdapter = ArrayList<String>()
        businessTurnListAdapter.add(" ")
        businessTurnList.forEach {
            businessTurnListAdapter.add(it.name)
        }
        return businessTurnListAdapter
    }

    /**
     * Position 0 is the placeholder, meaning nothing was chosen. Both spinners are checked before
     * the results are combined, so both error labels update in one pass. The business line is
     * checked only in the primary form.
     */
    private fun validateSpinners(): Boolean {
        var validateBusinessTurnSpinner = true
        if (!isAddressShipping) {
            if (requireView().findViewById<AppCompatSpinner>(R.id.spinner).selectedItemPosition == 0) {
                validateBusinessTurnSpinner = false
                requireView().findViewById<TextView>(R.id.spinner_error).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.spinner_error).visibility = View.GONE
            }
        }
        var validateSuburbSpinner = true
        if (requireView().findViewById<AppCompatSpinner>(R.id.spinner_suburb).selectedItemPosition == 0) {
            validateSuburbSpinner = false
            requireView().findViewById<TextView>(R.id.spinner_suburb_error).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.spinner_suburb_error).visibility =
                View.GONE
        }
        return validateBusinessTurnSpinner && validateSuburbSpinner
    }

    /**
     * Runs the spinner checks too, so spinner and text errors appear together. Only
     * TextInputLayout views get a message, built by joining the failed rules' messages for that
     * view.
     */
    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        validateSpinners()
        errors?.let {
            for (error in it) {
                val view = error.getView()
                if (view is TextInputLayout) {
                    view.isErrorEnabled = true
                    context?.let { ctx -> view.error = error.getCollatedErrorMessage(ctx) }
                }
            }
        }
    }

    /**
     * Passing validation covers only the text fields. The form moves on only if both spinners also
     * have a choice; otherwise the spinner errors show and nothing is saved.
     */
    override fun onValidationSucceeded() {
        if (validateSpinners()) {
            clearErrors()
            // Update model data with the new data from the view
            loadDataInModel()
            //Continue to the next view
            viewModel.nextView.value = true
        }
    }

    /**
     * Builds an Addresses from the form and stores it in this form's slot of the shared list. It
     * relies on validation having passed: the text layouts are not blank and the spinner positions
     * are at least 1, which keeps the minus(1) indexes valid. The outdoor number and zip code are
     * parsed with toInt, so their text must be digits.
     */
    private fun loadDataInModel() {
        val street =
            requireView().findViewById<AppCompatEditText>(R.id.street_edittext).text.toString()
        val outdoor =
            requireView().findViewById<AppCompatEditText>(R.id.outdoor_number_edittext).text
                .toString().toInt()
        // The interior number is optional: empty text is stored as 0.
        val interior =
            requireView().findViewById<AppCompatEditText>(R.id.interior_number_edittext).text
                .toString().length.let {
                    if (it > 0) {
                        requireView()
                            .findViewById<AppCompatEditText>(R.id.interior_number_edittext).text
                            .toString().toInt()
                    } else {
                        0
                    }
                }
        val curpString =
            requireView().findViewById<AppCompatEditText>(R.id.curp_edittext).text.toString()
        // Only the primary form stores the CURP.
        if (!isAddressShipping) {
            SingletonKitRequest.instance.requestType.addressesDirectory.curp = curpString
        }
        // Spinner position 3 maps to suburbsList[2], because position 0 is the placeholder.
        val suburbId = suburbsList[requireView().findViewById<AppCompatSpinner>
            (R.id.spinner_suburb).selectedItemPosition.minus(1)].suburbId
        val suburbName =
            requireView().findViewById<AppCompatSpinner>(R.id.spinner_suburb).selectedItem.toString()
        // The shipping form reuses the business line of the address at index 0; the !! requires
        // that address to have a non-null businessTurnId and businessTurn.
        val businessTurnId: Int = if (!isAddressShipping) {
            businessTurnList[requireView().findViewById<AppCompatSpinner>
                (R.id.spinner).selectedItemPosition.minus(1)].storeLineOfBusinessId
        } else {
            //Shipping address
            SingletonKitRequest.instance.requestType.addressesDirectory.addresses
                .get(0).businessTurnId!!
        }
        val businessTurnName: String = if (!isAddressShipping) {
            requireView().findViewById<AppCompatSpinner>(R.id.spinner).selectedItem.toString()
        } else {
            //Shipping address
            SingletonKitRequest.instance.requestType.addressesDirectory.addresses
                .get(0).businessTurn!!
        }
        val townName = requireView().findViewById<AppCompatEditText>(R.id.town_edittext).text.toString()
        val stateName = requireView().findViewById<AppCompatEditText>(R.id.state_edittext).text.toString()
        val zipCode = requireView().findViewById<AppCompatEditText>(R.id.cp_edittext).text.toString().toInt()
        // When typeView is 0 the id is 0. Otherwise the form keeps the id already stored in its
        // slot; the shipping form falls back to 0 when there is no second address.
        val address = Addresses().apply {
            if (viewModel.typeView == 0) {
                addressId = 0
            } else {
                if (!isAddressShipping) {
                    addressId =
                        SingletonKitRequest.instance.requestType.addressesDirectory
                            .addresses.get(0).addressId
                } else {
                    addressId =
                        SingletonKitRequest.instance.requestType.addressesDirectory
                            .addresses.getOrNull(1)?.addressId ?: 0
                }
            }
            streetName = street
            externalNumber = outdoor
            internalNumber = interior
            betweenStreets = ""
            references = ""
            streetNumber = ""
            this.suburbId = suburbId
            this.suburb = suburbName
            municipalityId = townId
            municipality = townName
            this.stateId = this@TerminalRegistrationFragment.stateId
            state = stateName
            this.zipCode = zipCode
            countryId = 1//Mexico id
            country = getString(R.string.mexico_name_text)
            this.businessTurnId = businessTurnId
            businessTurn = businessTurnName
            //TODO: 1 - regular, 2 - shipping (enum)
            addressType = if (!isAddressShipping) 1 else 2
            // Null when currentStore has no value yet.
            storeId = viewModel.currentStore.value?.storeId
            status = 1
        }
        //Update the stored addresses
        if (SingletonKitRequest.instance.requestType.addressesDirectory.addresses
                .size == 0
        ) {
            SingletonKitRequest.instance.requestType.addressesDirectory.addresses
                .add(address)
        } else if (SingletonKitRequest.instance.requestType.addressesDirectory
                .addresses.size == 1
        ) {
            if (!isAddressShipping) {
                SingletonKitRequest.instance.requestType.addressesDirectory.addresses
                    .set(0, address)
            } else {
                SingletonKitRequest.instance.requestType.addressesDirectory.addresses
                    .add(address)
            }
        } else if (SingletonKitRequest.instance.requestType.addressesDirectory
                .addresses.size == 2
        ) {
            if (!isAddressShipping) {
                SingletonKitRequest.instance.requestType.addressesDirectory.addresses
                    .set(0, address)
            } else {
                SingletonKitRequest.instance.requestType.addressesDirectory.addresses
                    .set(1, address)
            }
        }
        // Recorded in both modes. In shipping mode, or with a dongle, the checkbox is hidden, but
        // its checked state is still read.
        SingletonKitRequest.instance.requestType.addressesDirectory
            .sameShippingAddress = requireView().findViewById<CheckBox>(R.id.check_address).isChecked
        //Add another address if the form is the regular address and add it as a shipping address (equal to regular address)
        if (!isAddressShipping) {
            // When checked, a copy of the address with addressType 2 goes into index 1. Because
            // the primary address was just stored, the list has at least one entry here: one means
            // append, two means replace.
            if (requireView().findViewById<CheckBox>(R.id.check_address).isChecked) {
                val anotherAddress = Addresses().apply {
                    if (viewModel.typeView == 0) {
                        addressId = 0
                    } else {
                        //Add shipping address here
                        addressId =
                            SingletonKitRequest.instance.requestType.addressesDirectory
                                .addresses.getOrNull(1)?.addressId ?: 0
                    }
                    streetName = street
                    externalNumber = outdoor
                    internalNumber = interior
                    betweenStreets = ""
                    references = ""
                    streetNumber = ""
                    this.suburbId = suburbId
                    this.suburb = suburbName
                    municipalityId = townId
                    municipality = townName
                    this.stateId = this@TerminalRegistrationFragment.stateId
                    state = stateName
                    this.zipCode = zipCode
                    countryId = 1//Mexico id
                    country = getString(R.string.mexico_name_text)
                    this.businessTurnId = businessTurnId
                    businessTurn = businessTurnName
                    //TODO: 1 - regular, 2 - shipping (enum)
                    addressType = 2
                    storeId = viewModel.currentStore.value?.storeId
                    status = 1
                }
                //Update the stored addresses
                if (SingletonKitRequest.instance.requestType.addressesDirectory
                        .addresses.size == 1
                ) {
                    SingletonKitRequest.instance.requestType.addressesDirectory
                        .addresses.add(anotherAddress)
                } else if (SingletonKitRequest.instance.requestType
                        .addressesDirectory.addresses.size == 2
                ) {
                    SingletonKitRequest.instance.requestType.addressesDirectory
                        .addresses.set(1, anotherAddress)
                }
            }
        }
        // With a dongle the request is marked as having a device, and notRequiredOtherAddress is
        // forced to true whatever the checkbox says.
        if (hasDongle()) {
            SingletonKitRequest.instance.requestType.kitRequest.hasDevice = true
            viewModel.notRequiredOtherAddress = true
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_terminal_registration

}
