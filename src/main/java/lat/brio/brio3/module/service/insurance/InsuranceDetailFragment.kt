/*
 * Collects life-insurance details for one folio and service company, checks the insured person's
 * fields, and on success passes the data to the payment screen. newInstance stores the arguments
 * and onViewCreated reads them back. initMembers builds the validator and the relationship
 * spinners. The continue button clears old errors and then runs the validator, whose callbacks
 * either mark the failing fields or open PaymentServiceActivity for a result. The view model
 * supplies the loading state, errors and a default service, and once a store id is observed the
 * fragment hands it the service company; a successful payment result finishes the host activity.
 */
package lat.brio.brio3.module.service.insurance

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer

import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator

import java.util.Date

import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.Relationship
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.data.local.service.ServiceLifeInsurance
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.cashflow.IDatePickerDialogListener
import lat.brio.brio3.module.cashflow.utils.TimesHelpers
import lat.brio.brio3.module.cashflow.utils.getDateOnly
import lat.brio.brio3.module.ext.hide
import lat.brio.brio3.module.ext.show
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.service.payment.PaymentMethodsAvailability
import lat.brio.brio3.module.service.payment.PaymentServiceActivity
import lat.brio.brio3.module.validation.rules.EmailRule
import lat.brio.brio3.module.validation.rules.NotBlankRule
import lat.brio.brio3.widget.BrioSpinnerAdapter
import lat.brio.core.ext.navigateForResult
import lat.brio.core.widget.progress.LockScreenProgressDialog

/**
 * Serves as its own validation listener and date-picker listener, so both the validator and the
 * birthdate calendar report back to this instance.
 */
class InsuranceDetailFragment : ViewModelFragment<InsuranceDetailViewModel>(),
        Validator.ValidationListener, IDatePickerDialogListener {

    companion object {
        /**
         * onActivityResult checks for this code, so it must match the one passed to
         * navigateForResult.
         */
        const val PAYMENT_REQUEST_CODE = 2000
        private const val UNIQUE_SHEET_NUMBER = "sheet_number"
        private const val SERVICE_COMPANY = "service_company"
        /**
         * Id for the placeholder spinner row; no real relationship uses it.
         */
        private const val NO_SELECTION = -1

        /**
         * The folio and company go into the arguments under private keys, and only onViewCreated
         * reads them back out.
         */
        fun newInstance(
                folio: String,
                serviceCompany: ServiceCompany
        ): InsuranceDetailFragment {
            val fragment = InsuranceDetailFragment()
            val args = Bundle()
            args.putString(UNIQUE_SHEET_NUMBER, folio)
            args.putSerializable(SERVICE_COMPANY, serviceCompany)
            fragment.arguments = args

            return fragment
        }
    }

    private lateinit var lockScreenProgressDialog: LockScreenProgressDialog

    private lateinit var validator: Validator
    override fun getModelClass() = InsuranceDetailViewModel::class.java

    override fun getLayoutId() = R.layout.fragment_detail_insurance

    /**
     * Holds the picked birthdate in year-month-day form and stays empty until dateParsed runs.
     */
    private var serviceBirthdate = ""
    /**
     * Set only in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var serviceCompany: ServiceCompany


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When there are no arguments, neither step runs and serviceCompany stays uninitialized; a
        // missing folio key shows an empty string.
        arguments?.let {
            displaySheetNumber(it.getString(UNIQUE_SHEET_NUMBER, ""))
            // A missing company entry makes this non-null cast throw.
            serviceCompany = it.getSerializable(SERVICE_COMPANY) as ServiceCompany
        }
    }

    private fun displaySheetNumber(sheetNumber: String) {
        requireView().findViewById<TextView>(R.id.number_text)
                .also {
                    it.text = sheetNumber
                }
    }

    override fun initMembers() {
        // The dialog is created only while a context is available; otherwise the lateinit stays
        // unset and the isLoading observer would throw when it uses it.
        context?.let { context ->
            lockScreenProgressDialog = LockScreenProgressDialog(context)
        }

        // The validator looks up views through requireView, so this must run after the view
        // exists.
        initializeValidatorAndValidationRules()
        displayRelationshipsList()
    }

    override fun setupListeners() {
        requireView().findViewById<Button>(R.id.button_back).setOnClickListener { navigateToInsurance() }

        // Errors are cleared before validating so that messages from an earlier attempt don't stay
        // on fields that now pass.
        requireView().findViewById<Button>(R.id.button_continue).setOnClickListener {
            clearError()
            validator.validate()
        }

        // Tapping the birthdate field opens a calendar rather than taking typed input; the chosen
        // date comes back through dateParsed.
        requireView().findViewById<AppCompatEditText>(R.id.insured_birthdate_edittext).setOnClickListener {
            TimesHelpers.openCalendarBirthDay(requireContext(), null, requireView().findViewById<AppCompatEditText>(R.id.insured_birthdate_edittext), this)
        }
    }

    override fun attachObservers() {
        // Relies on serviceCompany already being read from the arguments, so a store id observed
        // before onViewCreated would throw.
        viewModel.storeId.observe(this, Observer {
            viewModel.setServiceCompany(serviceCompany)
        })

        viewModel.error.observe(this, Observer {
            if (it != null) {
                // The tag lookup stops a second error dialog from stacking on one already shown;
                // the dialog can't be cancelled, so the user has to respond to it.
                if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                    val newFragment = MessageErrorDialog.newInstance(it)
                    newFragment.isCancelable = false
                    fragmentManager?.let { newFragment.show(it, "MessageErrorDialog") }
                }
            }
        })

        viewModel.isLoading.observe(this, Observer {
            // A null value counts as not loading.
            lockScreenProgressDialog.showLoader(it == true)
        })
    }

    private fun displayRelationshipsList() {
        val list = getRelationshipList()
        // With the placeholder at position 0, positions 1 to 4 hold relationship ids 1 to 4, and
        // createLifeInsuranceData reads position 0 as no relationship.
        list.add(0, Relationship(NO_SELECTION, getString(R.string.form_select_option_hint)))

        context?.let { context ->
            val adapter = object : BrioSpinnerAdapter(context, R.layout.simple_spinner_item, list) {
                override fun itemText(position: Int): String {
                    return list[position].name
                }
            }
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
            // Both spinners share one adapter, but each keeps its own selected position.
            requireView().findViewById<Spinner>(R.id.beneficiary1_relationship_spinner).adapter = adapter
            requireView().findViewById<Spinner>(R.id.beneficiary2_relationship_spinner).adapter = adapter
        }
    }

    /**
     * The cast throws ClassCastException if the fragment is hosted by any other activity.
     */
    private fun navigateToInsurance() = (activity as InsuranceActivity).onBackPressed()

    private fun initializeValidatorAndValidationRules() {
        validator = Validator(this)
        validator.setValidationListener(this)

        // Only the four insured-person fields get rules, so beneficiary fields are sent as
        // entered; the email has two rules, so both a blank value and a badly formed one fail.
        validator.put(requireView().findViewById(R.id.insured_name_textinputlayout) as TextInputLayout?,
                NotBlankRule(0, R.string.form_field_required))
        validator.put(requireView().findViewById(R.id.insured_lastname_textinputlayout) as TextInputLayout?,
                NotBlankRule(1, R.string.form_field_required))
        validator.put(requireView().findViewById(R.id.insured_email_textinputlayout) as TextInputLayout?,
                NotBlankRule(2, R.string.form_field_required),
                EmailRule(12, R.string.form_email_invalid_format))
        validator.put(requireView().findViewById(R.id.insured_birthdate_textinputlayout) as TextInputLayout?,
                NotBlankRule(3, R.string.form_field_required))

    }

    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        errors?.let {
            // Scrolling to the top brings the first form fields back into view before their errors
            // are shown.
            requireView().findViewById<ScrollView>(R.id.main_scrollview).smoothScrollTo(0, 0)

            it.forEach { error ->
                val view = error.view

                if (view is TextInputLayout) {
                    view.isErrorEnabled = true
                    // The collated message joins the messages of every rule that failed for this
                    // field.
                    context?.let { context ->
                        view.error = error.getCollatedErrorMessage(context)
                    }
                } else if (view is Spinner) {
                    // A Spinner has no error slot, so a failure shows the matching "required" text
                    // view instead.
                    when (error.view.id) {
                        R.id.beneficiary1_relationship_spinner -> {
                            requireView().findViewById<TextView>(R.id.beneficiary1_relationship_required_textview)
                                    .show()
                        }

                        R.id.beneficiary2_relationship_spinner -> {
                            requireView().findViewById<TextView>(R.id.beneficiary2_relationship_required_textview)
                                    .show()
                        }
                    }
                }
            }
        }
    }

    override fun onValidationSucceeded() {
        // Clears any error state before leaving for the payment screen.
        clearError()
        // Opened for a result, so onActivityResult can close this flow once payment succeeds.
        navigateForResult(
                PaymentServiceActivity::class.java,
                PaymentServiceActivity.provideExtras(
                        14,
                        PaymentMethodsAvailability.CASH,
                        createLifeInsuranceData(),
                        viewModel.defaultBrioService,
                        12
                ),
                PAYMENT_REQUEST_CODE
        )
    }

    override fun dateParsed(date: Date, view: View?) {
        // The field shows day/month/year, while the year-month-day copy goes separately into
        // serviceBirthdate.
        requireView().findViewById<AppCompatEditText>(R.id.insured_birthdate_edittext).setText(date.getDateOnly("dd/MM/yyyy"))
        serviceBirthdate = date.getDateOnly("yyyy-MM-dd")
    }

    private fun createLifeInsuranceData(): ServiceLifeInsurance {

        // The placeholder row becomes null rather than being sent as a relationship.
        val beneficiary1RelationshipSpinner: Relationship? =
                if (requireView().findViewById<Spinner>(R.id.beneficiary1_relationship_spinner)
                                .selectedItemPosition == 0) {
                    null
                } else {
                    requireView().findViewById<Spinner>(R.id.beneficiary1_relationship_spinner)
                            .selectedItem as Relationship
                }

        val beneficiary2RelationshipSpinner: Relationship? =
                if (requireView().findViewById<Spinner>(R.id.beneficiary2_relationship_spinner)
                                .selectedItemPosition == 0) {
                    null
                } else {
                    requireView().findViewById<Spinner>(R.id.beneficiary2_relationship_spinner)
                            .selectedItem as Relationship
                }

        // The arguments are positional, so their order must follow the constructor; both the
        // displayed birthdate text and serviceBirthdate are passed.
        return ServiceLifeInsurance(
                requireView().findViewById<TextView>(R.id.number_text).text.toString(),
                requireView().findViewById<AppCompatEditText>(R.id.insured_name_edittext).text.toString(),
                requireView().findViewById<AppCompatEditText>(R.id.insured_lastname_edittext).text.toString(),
                requireView().findViewById<AppCompatEditText>(R.id.insured_email_edittext).text.toString(),
                requireView().findViewById<AppCompatEditText>(R.id.insured_birthdate_edittext).text.toString(),
                serviceBirthdate,
                requireView().findViewById<AppCompatEditText>(R.id.beneficiary1_name_edittext).text.toString(),
                requireView().findViewById<AppCompatEditText>(R.id.beneficiary1_lastname_edittext).text.toString(),
                requireView().findViewById<AppCompatEditText>(R.id.beneficiary1_percentage_edittext).text.toString(),
                beneficiary1RelationshipSpinner,
                requireView().findViewById<AppCompatEditText>(R.id.beneficiary2_name_edittext).text.toString(),
                requireView().findViewById<AppCompatEditText>(R.id.beneficiary2_lastname_edittext).text.toString(),
                requireView().findViewById<AppCompatEditText>(R.id.beneficiary2_percentage_edittext).text.toString(),
                beneficiary2RelationshipSpinner
        )
    }

    /**
     * Resets the beneficiary fields too, even though no rules are attached to them, and hides both
     * spinner "required" labels.
     */
    private fun clearError() {
        requireView().findViewById<TextInputLayout>(R.id.insured_name_textinputlayout).isErrorEnabled = false
        requireView().findViewById<TextInputLayout>(R.id.insured_lastname_textinputlayout).isErrorEnabled = false
        requireView().findViewById<TextInputLayout>(R.id.insured_email_textinputlayout).isErrorEnabled = false
        requireView().findViewById<TextInputLayout>(R.id.insured_birthdate_textinputlayout).isErrorEnabled = false

        //Beneficiary 1
        requireView().findViewById<TextInputLayout>(R.id.beneficiary1_name_textinputlayout).isErrorEnabled = false
        requireView().findViewById<TextInputLayout>(R.id.beneficiary1_lastname_textinputlayout).isErrorEnabled = false
        requireView().findViewById<TextView>(R.id.beneficiary1_relationship_required_textview).hide()
        requireView().findViewById<TextInputLayout>(R.id.beneficiary1_percentage_textinputlayout).isErrorEnabled = false

        //Beneficiary 2
        requireView().findViewById<TextInputLayout>(R.id.beneficiary2_name_textinputlayout).isErrorEnabled = false
        requireView().findViewById<TextInputLayout>(R.id.beneficiary2_lastname_textinputlayout).isErrorEnabled = false
        requireView().findViewById<TextView>(R.id.beneficiary2_relationship_required_textview).hide()
        requireView().findViewById<TextInputLayout>(R.id.beneficiary2_percentage_textinputlayout).isErrorEnabled = false
    }

    /**
     * A new list is built on each call, so the placeholder inserted by displayRelationshipsList
     * never builds up across calls.
     */
    private fun getRelationshipList(): ArrayList<Relationship> =
            arrayListOf<Relationship>(
                    Relationship(1, getString(R.string.service_insurance_relationship_1)),
                    Relationship(2, getString(R.string.service_insurance_relationship_2)),
                    Relationship(3, getString(R.string.service_insurance_relationship_3)),
                    Relationship(4, getString(R.string.service_insurance_relationship_4))
            )

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when {
            // Only a successful payment launched by this fragment finishes the activity; any other
            // result leaves the user on the form.
            resultCode == Activity.RESULT_OK && requestCode == PAYMENT_REQUEST_CODE -> {
                activity?.finish()
            }
        }
    }
}
