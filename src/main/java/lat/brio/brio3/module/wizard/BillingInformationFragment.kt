/*
 * Runs the billing step of a wizard, with three fields: RFC, taxpayer name and taxpayer address.
 * It shares an activity-scoped WizardViewModel with the other steps. Back sets previousScreen, and
 * Continue either submits right away when every field is empty or runs the Saripaar validator. The
 * validator's callbacks then mark the invalid fields or submit a Trade built from the trimmed
 * texts. Observers prefill the fields from the stored trade and show a step error in a single
 * dialog that cannot be cancelled.
 */
package lat.brio.brio3.module.wizard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator

import lat.brio.brio3.R
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.validation.rules.NotBlankRule

class BillingInformationFragment : Fragment(), Validator.ValidationListener {

    private lateinit var viewModel: WizardViewModel
    private lateinit var validator: Validator
    private lateinit var viewModelFactory: ViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModelFactory = ViewModelFactory(context!!)
        // Scoping to the activity makes every fragment of that activity get the same
        // WizardViewModel, so navigation signals, the stored trade and step errors are shared
        // across wizard steps.
        viewModel = ViewModelProviders
                .of(activity!!, viewModelFactory)
                .get(WizardViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.billing_information_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The validator looks up views through requireView, so it can only be set up after the
        // view exists. It must also be ready before any Continue click calls validate.
        initializeValidatorAndValidationRules()
        requireView().findViewById<Button>(R.id.back_button).setOnClickListener {
            viewModel.previousScreen.value = Unit
        }
        requireView().findViewById<Button>(R.id.continue_button).setOnClickListener {
            // Errors are cleared before branching, so a stale message from an earlier attempt
            // disappears even when the all-empty path skips validation.
            clearErrors()
            // Skip validation when every billing field is left empty.
            if (areAllInputsEmpty()) {
                // An all-empty form submits a Trade with three empty strings. A field holding only
                // spaces is not empty here, so the validator runs instead.
                viewModel.addBillingInformation(getBillingInformation())
            } else {
                validator.validate()
            }
        }
        viewModel.billingStepError.observe(viewLifecycleOwner, Observer { error ->
            error?.let {
                // The tag lookup stops a second dialog from stacking when the error LiveData emits
                // again while one is already showing. With isCancelable false, the back key and
                // outside taps do not dismiss it.
                if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                    val errorMessageDialog = MessageErrorDialog.newInstance(it)
                    errorMessageDialog.isCancelable = false
                    fragmentManager?.let { fm ->
                        errorMessageDialog.show(fm, "MessageErrorDialog")
                    }
                }
            }
        })
        // LiveData sends its current value again to a new observer. When the view is recreated,
        // the fields are reset to the stored trade.
        viewModel.trade.observe(viewLifecycleOwner, Observer { billingInformation ->
            billingInformation?.let {
                displayBillingInformation(it)
            }
        })
    }

    private fun displayBillingInformation(trade: Trade) {
        requireView().findViewById<AppCompatEditText>(R.id.rfc_edittext).setText(trade.rfc)
        requireView().findViewById<AppCompatEditText>(R.id.taxpayer_name_edittext).setText(trade.businessName)
        requireView().findViewById<AppCompatEditText>(R.id.taxpayer_address_edittext).setText(trade.businessAddress)
    }

    private fun initializeValidatorAndValidationRules() {
        validator = Validator(this)
        validator.setValidationListener(this)
        // Each rule is registered on a TextInputLayout, so each error comes back with that layout
        // as its view, which onValidationFailed relies on.
        validator.put(
                requireView().findViewById<TextInputLayout>(R.id.rfc_textinputlayout),
                NotBlankRule(sequence = 0, messageResourceId = R.string.form_field_required))
        validator.put(
                requireView().findViewById<TextInputLayout>(R.id.taxpayer_name_textinputlayout),
                NotBlankRule(sequence = 1, messageResourceId = R.string.form_field_required))
        validator.put(
                requireView().findViewById<TextInputLayout>(R.id.taxpayer_address_textinputlayout),
                NotBlankRule(sequence = 2, messageResourceId = R.string.form_field_required))
    }

    /**
     * The checks run on untrimmed text and stop at the first non-empty field. For example, RFC ""
     * and name " " already return false without reading the address.
     */
    private fun areAllInputsEmpty(): Boolean {
        requireView().findViewById<AppCompatEditText>(R.id.rfc_edittext).let {
            if (it.text.toString().isEmpty()) {
                requireView().findViewById<AppCompatEditText>(R.id.taxpayer_name_edittext).let {
                    if (it.text.toString().isEmpty()) {
                        requireView().findViewById<AppCompatEditText>(R.id.taxpayer_address_edittext).let {
                            if (it.text.toString().isEmpty())
                                return true
                        }
                    }
                }
            }
        }
        return false
    }

    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        for (error in errors.orEmpty()) {
            val view = error.view
            // Errors on any other view type are ignored. If the fragment has no context, the error
            // state is turned on but no message is set.
            if (view is TextInputLayout) {
                view.apply {
                    isErrorEnabled = true
                    this@BillingInformationFragment.context?.let {
                        val message = error.getCollatedErrorMessage(it)
                        setError(message)
                    }
                }
            }
        }
    }

    override fun onValidationSucceeded() {
        clearErrors()
        // The same submit path as the all-empty case runs here, but only after every NotBlankRule
        // has passed.
        viewModel.addBillingInformation(getBillingInformation())
    }

    private fun clearErrors() {
        requireView().findViewById<TextInputLayout>(R.id.rfc_textinputlayout).isErrorEnabled = false
        requireView().findViewById<TextInputLayout>(R.id.taxpayer_name_textinputlayout).isErrorEnabled = false
        requireView().findViewById<TextInputLayout>(R.id.taxpayer_address_textinputlayout).isErrorEnabled = false
    }

    /**
     * Each value is trimmed, so "  ABC " is stored as "ABC". The first constructor argument is
     * always 0.
     */
    private fun getBillingInformation(): Trade {
        val rfc = requireView().findViewById<AppCompatEditText>(R.id.rfc_edittext).text.toString().trim()
        val taxpayerName =
                requireView().findViewById<AppCompatEditText>(R.id.taxpayer_name_edittext).text.toString().trim()
        val taxpayerAddress =
                requireView().findViewById<AppCompatEditText>(R.id.taxpayer_address_edittext).text.toString().trim()
        return Trade(0, rfc, taxpayerName, taxpayerAddress)
    }

    companion object {
        fun newInstance() = BillingInformationFragment()
    }

}
