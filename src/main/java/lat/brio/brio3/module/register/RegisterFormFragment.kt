/*
 * Collects the owner's and store's data for a new phone account, checks it with Saripaar rules,
 * and on success stores a request in the view model and asks the host to move on. Data flows from
 * the form fields through onValidationSucceeded into either newUser or newUserAcDigital. The host
 * later calls createAccount, and the view model's LiveData drive the progress dialog, error
 * dialogs and the jump to login. The partner path depends on arguments read in onRestoreArguments
 * before initMembers fills the form. Countries are loaded into the spinner once, and the spinner's
 * positions index the countries list.
 */
package lat.brio.brio3.module.register

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import java.util.TimeZone
import lat.brio.brio3.R
import lat.brio.brio3.data.local.acdigital.AcDigitalDataUser
import lat.brio.brio3.data.local.user.Credentials
import lat.brio.brio3.data.local.user.NewUserRequest
import lat.brio.brio3.data.local.wizard.Suburb
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.getDeviceId as appDeviceId
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.validation.rules.EmailRule
import lat.brio.brio3.module.validation.rules.NoEmptySpinnerRule
import lat.brio.brio3.module.validation.rules.NotBlankRule
import lat.brio.brio3.module.validation.rules.NotEmptyRule
import lat.brio.brio3.module.validation.rules.PasswordRule
import lat.brio.brio3.module.validation.rules.PhoneSizeRule
import lat.brio.brio3.module.validation.rules.SameValueRule
import lat.brio.brio3.utils.AlertDialogCustomLayout

/**
 * First step of the phone account creation: the owner's and the store's data. A valid form is
 * kept in the view model and the terms step follows; the account itself is created only when the
 * terms are accepted, through [createAccount].
 *
 * With partner data (a partner coming from a deep link) the form starts filled with it, and the
 * account is created for that partner with its credentials or token.
 */
class RegisterFormFragment : ViewModelFragment<RegisterFormViewModel>(), Validator.ValidationListener {

    /**
     * Host callbacks for cancel, progress, next step and login. This stays null until setInterface
     * runs, and every use goes through ?., so without a host the buttons and observers do nothing.
     */
    private var fragmentListener: RegisterFragmentListener? = null

    /**
     * Must be built by initializeValidatorAndValidationRules before the continue button is tapped,
     * or the lateinit access throws.
     */
    private lateinit var validator: Validator

    /**
     * A non-null partnerData switches both onValidationSucceeded and createAccount to the partner
     * path. The credentials and token only matter on that path.
     */
    private var partnerData: AcDigitalDataUser? = null
    private var partnerCredentials: Credentials? = null
    private var partnerToken: String? = null

    /**
     * Spinner entries; index 0 is the hint, so spinner positions index this list directly.
     */
    private var countries: List<Suburb.Town.State.Country> = emptyList()

    fun setInterface(fragmentListener: RegisterFragmentListener) {
        this.fragmentListener = fragmentListener
    }

    override fun getLayoutId() = R.layout.fragment_register_form

    override fun getModelClass() = RegisterFormViewModel::class.java

    override fun onRestoreArguments(arguments: Bundle) {
        // Nullable casts, so an argument stored as null, or a missing key, leaves the field null.
        partnerData = arguments.getSerializable(USER_DATA) as AcDigitalDataUser?
        partnerCredentials = arguments.getSerializable(AC_DIGITAL_CREDENTIALS) as Credentials?
        partnerToken = arguments.getString(AC_DIGITAL_TOKEN)
    }

    override fun initMembers() {
        initializeValidatorAndValidationRules()
        // displayPartnerData uses requireView, so this must run once the view exists.
        partnerData?.let { displayPartnerData(it) }
    }

    override fun setupListeners() {
        requireView().findViewById<ImageView>(R.id.back_btn)?.setOnClickListener {
            fragmentListener?.onCancel()
        }
        requireView().findViewById<Button>(R.id.cancel_button)?.setOnClickListener {
            fragmentListener?.onCancel()
        }
        // Unlike the other two buttons, this lookup has no ?., so the layout must contain
        // continue_button.
        requireView().findViewById<Button>(R.id.continue_button).setOnClickListener {
            // Errors of an earlier attempt are cleared, the validator only marks what fails now.
            clearErrors()
            validator.validate()
        }
    }

    override fun attachObservers() {
        viewModel.countries.observe(viewLifecycleOwner, Observer { countryList ->
            countryList?.let { displayCountries(it) }
        })

        viewModel.isLoading.observe(viewLifecycleOwner, Observer { isLoading ->
            isLoading?.let { fragmentListener?.showProgressDialog(it) }
        })

        viewModel.error.observe(viewLifecycleOwner, Observer { error ->
            error?.let {
                // Consumed, so the terms step does not show it again later.
                viewModel.error.value = null
                context?.let { context ->
                    AlertDialogCustomLayout().createDialog(
                        AlertDialogCustomLayout.TypeCustomAlert.ERROR,
                        context = context,
                        message = it
                    ).show()
                }
            }
        })

        // Any non-null value counts as success: it shows the toast and hands off to the login
        // screen.
        viewModel.registerSucess.observe(viewLifecycleOwner, Observer { success ->
            success?.let {
                Toast.makeText(context, R.string.register_account_created, Toast.LENGTH_LONG).show()
                fragmentListener?.showLoginActivity()
            }
        })

        // The countries come once; a recreated view reuses the loaded list.
        if (viewModel.countries.value == null) {
            viewModel.loadCountries()
        }
    }

    /**
     * Sends the data accepted in the form. Called by the activity when the terms are accepted.
     */
    fun createAccount() {
        // On the partner path, credentials and token are passed as they are, and either may be
        // null.
        if (partnerData != null) {
            viewModel.createAccountAcDigital(partnerCredentials, partnerToken)
        } else {
            viewModel.createAccount()
        }
    }

    /**
     * A null list changes nothing. The message is null when the fragment has no context, and
     * errors on views other than a layout or spinner are not shown.
     */
    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        errors?.forEach { validationError ->
            val message = context?.let { validationError.getCollatedErrorMessage(it) }
            when (val view = validationError.view) {
                is TextInputLayout -> {
                    view.isErrorEnabled = true
                    view.error = message
                }
                // A spinner has no error slot, so the error goes on its selected row.
                is Spinner -> (view.selectedView as? TextView)?.error = message
            }
        }
    }

    override fun onValidationSucceeded() {
        val name = textOf(R.id.edittext_name)
        val lastName = textOf(R.id.edittext_last_name)
        val secondLastName = textOf(R.id.edittext_last_name_mother)
        // Built from both surnames, so "García" plus an empty second surname gives "García", not
        // "García ".
        val surnames = "$lastName $secondLastName".trim()
        val storeName = textOf(R.id.trade_name_edittext)
        val email = textOf(R.id.email_edittext)
        val phone = textOf(R.id.edit_text_phone_number)
        val userName = textOf(R.id.username_edittext)
        val password = textOf(R.id.password_edittext)
        val passwordConfirmation = textOf(R.id.password_confirmation_edittext)
        // This is -1 when no country entry is selected, and the view model keeps it as well as the
        // request.
        val countryId = selectedCountryId()
        viewModel.selectedCountry = countryId

        val partner = partnerData
        if (partner != null) {
            // The partner keeps everything the form does not show.
            partner.partner.name = name
            partner.partner.surnames = surnames
            partner.partner.email = email
            partner.partner.mobileNumber = phone
            partner.partner.username = userName
            partner.partner.password = password
            partner.partner.passwordConfirmation = passwordConfirmation
            partner.store.name = storeName
            partner.store.countryId = countryId
            // A time zone the partner already has is kept; only a missing or blank one takes the
            // device's zone.
            if (partner.store.timeZone.isNullOrBlank()) {
                partner.store.timeZone = TimeZone.getDefault().id
            }
            viewModel.newUserAcDigital.value = partner
        } else {
            viewModel.newUser.value = NewUserRequest(
                name = name,
                lastName = lastName,
                secondLastName = secondLastName,
                surnames = surnames,
                storeName = storeName,
                email = email,
                cellphone = phone,
                userName = userName,
                password = password,
                passwordConfirmation = passwordConfirmation,
                // The app's extension, imported under another name: since API 34 Context has a
                // getDeviceId() of its own, which would win.
                device = requireContext().appDeviceId(),
                countryId = countryId,
                timeZone = TimeZone.getDefault().id
            )
        }
        // Called only after the request is stored, so the terms step always finds the data in the
        // view model.
        fragmentListener?.nextFragment()
    }

    private fun initializeValidatorAndValidationRules() {
        val view = requireView()
        validator = Validator(this)
        validator.setValidationListener(this)
        // Rules are attached to the TextInputLayouts, not the edit texts, so errors show on the
        // layouts in onValidationFailed.
        validator.put(view.findViewById<TextInputLayout>(R.id.textinput_name),
            NotBlankRule(0, R.string.form_field_required))
        validator.put(view.findViewById<TextInputLayout>(R.id.textinput_last_name),
            NotBlankRule(1, R.string.form_field_required))
        validator.put(view.findViewById<TextInputLayout>(R.id.trade_name_textinputlayout),
            NotBlankRule(2, R.string.form_field_required))
        validator.put(view.findViewById<TextInputLayout>(R.id.email_textinputlayout),
            EmailRule(3, R.string.form_email_invalid_format))
        validator.put(view.findViewById<TextInputLayout>(R.id.text_input_phone_number),
            PhoneSizeRule(4, R.string.form_field_invalid))
        validator.put(view.findViewById<TextInputLayout>(R.id.username_textinputlayout),
            NotBlankRule(5, R.string.form_field_required))
        // The password carries two rules, emptiness first and then the password format.
        validator.put(view.findViewById<TextInputLayout>(R.id.password_textinputlayout),
            NotEmptyRule(6, R.string.form_field_required),
            PasswordRule(7, R.string.form_field_password_validation))
        // The confirmation is compared with the password layout's value.
        validator.put(view.findViewById<TextInputLayout>(R.id.password_confirmation_textinputlayout),
            NotEmptyRule(8, R.string.form_field_required),
            SameValueRule(9, view.findViewById(R.id.password_textinputlayout), R.string.form_password_not_match))
        // The spinner's rule is what stops the hint entry at position 0 from passing.
        validator.put(view.findViewById<Spinner>(R.id.spinner_country),
            NoEmptySpinnerRule(10, R.string.form_field_required))
    }

    /**
     * Only the eight text layouts are cleared. The spinner's error sits on its selected row view
     * and is not reset here.
     */
    private fun clearErrors() {
        listOf<Int>(
            R.id.textinput_name,
            R.id.textinput_last_name,
            R.id.trade_name_textinputlayout,
            R.id.email_textinputlayout,
            R.id.text_input_phone_number,
            R.id.username_textinputlayout,
            R.id.password_textinputlayout,
            R.id.password_confirmation_textinputlayout
        ).forEach { requireView().findViewById<TextInputLayout>(it)?.isErrorEnabled = false }
    }

    private fun displayPartnerData(data: AcDigitalDataUser) {
        val view = requireView()
        view.findViewById<AppCompatEditText>(R.id.edittext_name).setText(data.partner.name)
        // The partner has one surnames field: the first word goes to the first surname.
        val surnames = data.partner.surnames.trim()
        val firstSpace = surnames.indexOf(' ')
        view.findViewById<AppCompatEditText>(R.id.edittext_last_name)
            .setText(if (firstSpace > 0) surnames.substring(0, firstSpace) else surnames)
        view.findViewById<AppCompatEditText>(R.id.edittext_last_name_mother)
            .setText(if (firstSpace > 0) surnames.substring(firstSpace + 1).trim() else "")
        view.findViewById<AppCompatEditText>(R.id.trade_name_edittext).setText(data.store.name)
        view.findViewById<AppCompatEditText>(R.id.email_edittext).setText(data.partner.email)
        view.findViewById<AppCompatEditText>(R.id.edit_text_phone_number).setText(data.partner.mobileNumber)
        view.findViewById<AppCompatEditText>(R.id.username_edittext).setText(data.partner.username)
    }

    private fun displayCountries(countryList: List<Suburb.Town.State.Country>) {
        // The hint entry with id -1 is put first, so spinner position 0 is always the hint and
        // later positions line up with the loaded list.
        countries = listOf(Suburb.Town.State.Country(-1, getString(R.string.form_select_option_hint))) + countryList
        val adapter = object : ArrayAdapter<Suburb.Town.State.Country>(
            requireContext(),
            R.layout.simple_spinner_item,
            countries
        ) {
            // The shown text is set from the country name rather than the adapter's default text,
            // both in the closed spinner and in the dropdown.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent)
                (view as TextView).text = countries[position].name
                return view
            }

            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getDropDownView(position, convertView, parent)
                (view as TextView).text = countries[position].name
                return view
            }
        }
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
        val spinner = requireView().findViewById<Spinner>(R.id.spinner_country)
        spinner.adapter = adapter
        // The partner's country, else the one chosen at the first start; the hint otherwise.
        val preferredCountryId = partnerData?.store?.countryId ?: AppPreferences.countryId
        // The check countryId > 0 keeps the hint from matching. For example, a preferred id of 3
        // found at list index 2 selects position 2. No match gives -1, and the hint is selected.
        val position = countries.indexOfFirst { it.countryId == preferredCountryId && it.countryId > 0 }
        spinner.setSelection(if (position > 0) position else 0)
    }

    private fun selectedCountryId(): Int {
        val position = requireView().findViewById<Spinner>(R.id.spinner_country).selectedItemPosition
        // getOrNull covers a spinner with no selection or countries not yet loaded, which both
        // give -1, like the hint.
        return countries.getOrNull(position)?.countryId ?: -1
    }

    /**
     * Trimmed text of an edit text, so surrounding spaces never reach the request.
     */
    private fun textOf(editTextId: Int): String =
        requireView().findViewById<AppCompatEditText>(editTextId)?.text.toString().trim()

    companion object {
        // Keys for the three arguments, written by newInstance and read back in
        // onRestoreArguments.
        private const val USER_DATA = "user_data"
        private const val AC_DIGITAL_CREDENTIALS = "ac_digital_credentials"
        private const val AC_DIGITAL_TOKEN = "ac_digital_token"

        /**
         * Without arguments the form is empty; with [userData] it is filled for that partner,
         * whose account is then created with [acDigitalCreds] or, without them, [acDigitalToken].
         */
        fun newInstance(
            userData: AcDigitalDataUser? = null,
            acDigitalCreds: Credentials? = null,
            acDigitalToken: String? = null
        ) = RegisterFormFragment().apply {
            // All three keys are always written, even with null values, so a form opened without a
            // partner restores null fields.
            arguments = Bundle().apply {
                putSerializable(USER_DATA, userData)
                putSerializable(AC_DIGITAL_CREDENTIALS, acDigitalCreds)
                putString(AC_DIGITAL_TOKEN, acDigitalToken)
            }
        }
    }
}
