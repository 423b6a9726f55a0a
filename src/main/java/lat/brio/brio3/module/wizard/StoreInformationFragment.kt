/*
 * A wizard step that shows a store's details, lets the user edit them and hands the result to a
 * WizardViewModel shared with the host activity. The view model's `trade` fills the form. When
 * that trade has a postal code, or the user searches one from the keyboard, `getSuburbs` runs and
 * its result comes back through the `suburbs` observer. That observer rebuilds the suburb spinner,
 * and choosing a suburb fills the read-only municipality, state and country fields. Continue
 * clears old errors and runs the Saripaar validator. On success the form is packed into a new
 * Trade for `updateTradeInformation`; on failure the failing fields are marked.
 */
package lat.brio.brio3.module.wizard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator

import lat.brio.brio3.R
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.wizard.Suburb
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ext.disable
import lat.brio.brio3.module.ext.hide
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.validation.rules.NoEmptySpinnerRule
import lat.brio.brio3.module.validation.rules.NotBlankRule

/**
 * Registered as the validator's listener, so `validator.validate()` ends in either
 * `onValidationFailed` or `onValidationSucceeded`.
 */
class StoreInformationFragment : Fragment(), Validator.ValidationListener {

    private lateinit var viewModelFactory: ViewModelFactory
    /**
     * Obtained with the activity as scope, so other fragments of the same activity that ask for
     * WizardViewModel get this same instance and its LiveData.
     */
    private lateinit var viewModel: WizardViewModel
    /**
     * Assigned in `onViewCreated` before the continue button gets its click listener, so a click
     * never finds it uninitialised.
     */
    private lateinit var validator: Validator

    companion object {
        fun newInstance() = StoreInformationFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModelFactory = ViewModelFactory(requireContext())
        // `activity!!` throws if the fragment is not attached yet. Scoping to the activity rather
        // than the fragment lets the view model outlive this screen while the wizard moves between
        // steps.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(WizardViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // `attachToRoot` is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.store_information_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeValidatorAndValidationRules()
        requireView().findViewById<Button>(R.id.back_button)
            .setOnClickListener { viewModel.previousScreen.value = Unit }
        requireView().findViewById<Button>(R.id.continue_button).setOnClickListener {
            // Errors from an earlier attempt are cleared first, so after validation only fields
            // that fail now stay marked.
            clearErrors()
            validator.validate()
        }
        // A search starts only on the IME search action with non-blank text. For example, "  " is
        // blank and returns false, so nothing is fetched and the event is left to default
        // handling. Returning true consumes the action.
        requireView().findViewById<AppCompatEditText>(R.id.zip_code_edittext)
            .setOnEditorActionListener { _, actionId, _ ->
                val shouldStartSearch = actionId == EditorInfo.IME_ACTION_SEARCH &&
                        !requireView().findViewById<AppCompatEditText>(R.id.zip_code_edittext).text.toString().isBlank()
                if (shouldStartSearch) {
                    hideKeyBoard()
                    viewModel.getSuburbs(requireView().findViewById<AppCompatEditText>(R.id.zip_code_edittext).text.toString())
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }

        // Observers are tied to `viewLifecycleOwner`, so they stop with the view and a recreated
        // view does not get duplicate observers.
        viewModel.suburbs.observe(viewLifecycleOwner, Observer {
            displaySuburbsAndSelectPosition(it)
        })
        viewModel.tradeStepError.observe(viewLifecycleOwner, Observer {
            it?.let { message ->
                if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                    val dialog = MessageErrorDialog.newInstance(message)
                    dialog.isCancelable = false
                    fragmentManager?.let { fm -> dialog.show(fm, "MessageErrorDialog") }
                }
            }
        })
        viewModel.trade.observe(viewLifecycleOwner, Observer {
            it?.let { trade -> displayTradeInformation(trade) }
        })
        // These fields are never typed into; they change only through
        // `displayMunicipalityStateAndCountry` when a suburb is chosen.
        disableLocationInputs()
    }

    /**
     * Copies each trade field into its input. A non-empty postal code also starts a suburb lookup,
     * whose answer later selects the trade's suburb in the spinner. A trade without a partner gets
     * an empty personal phone number.
     */
    private fun displayTradeInformation(trade: Trade) {
        requireView().findViewById<AppCompatEditText>(R.id.trade_name_edittext).setText(trade.name)
        requireView().findViewById<AppCompatEditText>(R.id.trade_alternative_name_edittext).setText(trade.alternativeName)
        requireView().findViewById<AppCompatEditText>(R.id.manager_name_edittext).setText(trade.managerName)
        requireView().findViewById<AppCompatEditText>(R.id.zip_code_edittext).setText(trade.postalCode)
        if (trade.postalCode.isNotEmpty()) {
            viewModel.getSuburbs(trade.postalCode)
        }
        requireView().findViewById<AppCompatEditText>(R.id.street_edittext).setText(trade.streetName)
        requireView().findViewById<AppCompatEditText>(R.id.street_references_edittext)
            .setText(trade.betweenStreets)
        requireView().findViewById<AppCompatEditText>(R.id.reference_edittext).setText(trade.references)
        requireView().findViewById<AppCompatEditText>(R.id.trade_phone_number_edittext).setText(trade.phoneNumber)
        requireView().findViewById<AppCompatEditText>(R.id.personal_phone_number_edittext)
            .setText(trade.partner?.contactNumber ?: "")
    }

    private fun disableLocationInputs() {
        requireView().findViewById<AppCompatEditText>(R.id.municipality_edittext).disable()
        requireView().findViewById<AppCompatEditText>(R.id.state_edittext).disable()
        requireView().findViewById<AppCompatEditText>(R.id.country_edittext).disable()
    }

    /**
     * Rebuilds the spinner on every suburbs emission; a null list gives a spinner holding only the
     * hint.
     */
    private fun displaySuburbsAndSelectPosition(suburbs: List<Suburb>?) {
        // The first entry is a placeholder hint, so the list is never empty
        val mutableSuburbs = (suburbs ?: emptyList())
            .toMutableList()
            .apply {
                // The hint goes in at index 0 with id -1, shifting every real suburb one position
                // down.
                add(
                    0, Suburb(
                        -1,
                        getString(R.string.form_select_option_hint)
                    )
                )
            }
        // Each row's text is set to the suburb's name, rather than the adapter's default text for
        // the item.
        val spinnerAdapter = object : ArrayAdapter<Suburb>(
            requireContext(),
            R.layout.simple_spinner_item,
            mutableSuburbs
        ) {
            override fun getView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                val fieldValueTextView = super.getView(position, convertView, parent) as TextView
                val suburb = mutableSuburbs[position]

                fieldValueTextView.text = suburb.name
                return fieldValueTextView
            }

            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                val view = super.getDropDownView(position, convertView, parent)
                (view as TextView).text = mutableSuburbs[position].name
                // Turns off the vertical scroll bar of the drop-down list that hosts the rows.
                parent.isVerticalScrollBarEnabled = false
                return view
            }
        }
        spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
        requireView().findViewById<Spinner>(R.id.suburb_spinner).adapter = spinnerAdapter
        // A new listener replaces any earlier one each time the list is rebuilt.
        requireView().findViewById<Spinner>(R.id.suburb_spinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The position indexes the same list the adapter holds, so it maps straight to
                    // the chosen suburb, including the hint at 0.
                    displayMunicipalityStateAndCountry(mutableSuburbs[position])
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
        // Uses the trade's suburb id as it stands at this moment. Example: suburbs with ids 10 and
        // 20 and a trade suburbId of 20 give the list [hint, 10, 20] and position 2.
        val position = mutableSuburbs.indexOfFirst { currentSuburb ->
            currentSuburb.suburbId == viewModel.trade.value?.suburbId
        }
        requireView().findViewById<Spinner>(R.id.suburb_spinner).setSelection(position)
    }

    /**
     * Each safe call yields null if any link of suburb, town, state or country is null, and that
     * null is what the field is given.
     */
    private fun displayMunicipalityStateAndCountry(suburb: Suburb?) {
        requireView().findViewById<AppCompatEditText>(R.id.municipality_edittext).setText(suburb?.town?.name)
        requireView().findViewById<AppCompatEditText>(R.id.state_edittext).setText(suburb?.town?.state?.name)
        requireView().findViewById<AppCompatEditText>(R.id.country_edittext)
            .setText(suburb?.town?.state?.country?.name)
    }

    /**
     * Rules are registered in the order given by their first arguments, 0 to 8. Municipality,
     * state and country are required, so a suburb that fills them must be chosen before validation
     * passes.
     */
    private fun initializeValidatorAndValidationRules() {
        validator = Validator(this)
        validator.setValidationListener(this)
        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.trade_name_textinputlayout),
            NotBlankRule(0, R.string.form_field_required)
        )
        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.zip_code_textinputlayout),
            NotBlankRule(1, R.string.form_field_required)
        )
        validator.put(
            requireView().findViewById<Spinner>(R.id.suburb_spinner),
            NoEmptySpinnerRule(2, R.string.suburb_required)
        )
        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.municipality_textinputlayout),
            NotBlankRule(3, R.string.form_field_required)
        )
        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.state_textinputlayout),
            NotBlankRule(4, R.string.form_field_required)
        )
        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.country_textinputlayout),
            NotBlankRule(5, R.string.form_field_required)
        )
        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.street_textinputlayout),
            NotBlankRule(6, R.string.form_field_required)
        )
        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.trade_phone_number_textinputlayout),
            NotBlankRule(7, R.string.form_field_required)
        )
        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.personal_phone_number_textinputlayout),
            NotBlankRule(8, R.string.form_field_required)
        )
    }

    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        // Only TextInputLayout and Spinner views are handled; any other view type in the errors is
        // skipped.
        errors?.forEach { error ->
            val view = error.view
            when (view) {
                is TextInputLayout -> {
                    view.isErrorEnabled = true
                    // The message is set only while a context exists, so a callback after detach
                    // leaves just the error state enabled.
                    context?.let { view.error = error.getCollatedErrorMessage(it) }
                }
                is Spinner -> {
                    // A spinner has no error display of its own, so a separate text view is shown
                    // under it instead.
                    requireView().findViewById<TextView>(R.id.suburb_required_textview).visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onValidationSucceeded() {
        // Clears marks left by an earlier failed attempt before the trade is sent on.
        clearErrors()
        viewModel.updateTradeInformation(getTradeInformation())
    }

    /**
     * Builds a fresh Trade from the current form contents, with 0 as its first argument and the
     * spinner's selected Suburb object. The personal phone number is passed as a Trade argument,
     * although `displayTradeInformation` reads it from the partner.
     */
    private fun getTradeInformation(): Trade {
        val tradeName = requireView().findViewById<AppCompatEditText>(R.id.trade_name_edittext).text.toString()
        val tradeAlternativeName = requireView().findViewById<AppCompatEditText>(R.id.trade_alternative_name_edittext).text.toString()
        val managerName = requireView().findViewById<AppCompatEditText>(R.id.manager_name_edittext).text.toString()
        val postalCode = requireView().findViewById<AppCompatEditText>(R.id.zip_code_edittext).text.toString()
        val selectedSuburb = requireView().findViewById<Spinner>(R.id.suburb_spinner).selectedItem as Suburb
        val streetName = requireView().findViewById<AppCompatEditText>(R.id.street_edittext).text.toString()
        val streetReferences = requireView().findViewById<AppCompatEditText>(R.id.street_references_edittext)
            .text.toString()
        val references = requireView().findViewById<AppCompatEditText>(R.id.reference_edittext).text.toString()
        val tradePhoneNumber = requireView().findViewById<AppCompatEditText>(R.id.trade_phone_number_edittext)
            .text.toString()
        val personalPhoneNumber = requireView().findViewById<AppCompatEditText>(R.id.personal_phone_number_edittext)
            .text.toString()
        return Trade(
            0,
            tradeName,
            tradeAlternativeName,
            managerName,
            postalCode,
            selectedSuburb,
            streetName,
            streetReferences,
            references,
            tradePhoneNumber,
            personalPhoneNumber
        )
    }

    /**
     * Must list the same fields the validator checks. A new rule needs a matching reset here, or
     * its error stays visible across attempts.
     */
    private fun clearErrors() {
        requireView().findViewById<TextInputLayout>(R.id.trade_name_textinputlayout).isErrorEnabled = false
        requireView().findViewById<TextInputLayout>(R.id.zip_code_textinputlayout).isErrorEnabled = false
        requireView().findViewById<TextView>(R.id.suburb_required_textview).hide()
        requireView().findViewById<TextInputLayout>(R.id.municipality_textinputlayout).isErrorEnabled = false
        requireView().findViewById<TextInputLayout>(R.id.state_textinputlayout).isErrorEnabled = false
        requireView().findViewById<TextInputLayout>(R.id.country_textinputlayout).isErrorEnabled = false
        requireView().findViewById<TextInputLayout>(R.id.street_textinputlayout).isErrorEnabled = false
        requireView().findViewById<TextInputLayout>(R.id.trade_phone_number_textinputlayout).isErrorEnabled = false
        requireView().findViewById<TextInputLayout>(R.id.personal_phone_number_textinputlayout).isErrorEnabled =
            false
    }

}
