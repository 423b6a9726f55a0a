/*
 * Card-number entry screen: a Saripaar validator checks that the number field is not blank, and on
 * success the number goes to InsuranceViewModel for verification. The validCard observer then
 * either asks the host InsuranceActivity to open the detail screen or shows a toast. isLoading
 * drives a lock-screen progress dialog, and error opens a non-cancelable error dialog, with at
 * most one showing at a time. initMembers reads view with a non-null assertion, so it needs the
 * view to exist before it runs.
 */
package lat.brio.brio3.module.service.insurance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.validation.rules.NotBlankRule
import lat.brio.core.widget.progress.LockScreenProgressDialog

class InsuranceFragment : ViewModelFragment<InsuranceViewModel>(), Validator.ValidationListener {

    private lateinit var lockScreenProgressDialog: LockScreenProgressDialog

    @Inject
    lateinit var mobileDataViewModelFactory: InsuranceViewModel.Factory

    private lateinit var validator: Validator

    override fun getLayoutId() = R.layout.fragment_insurance

    override fun getModelClass() = InsuranceViewModel::class.java

    /**
     * Injection must come first because the factory is a lateinit field filled by the injector.
     */
    override fun initViewModel() {
        Injector.inject(this)
        viewModel = ViewModelProviders.of(this, mobileDataViewModelFactory).get(InsuranceViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun initMembers() {
        // The dialog is created only when a context exists, and showLoader assumes it was created.
        context?.let {
            lockScreenProgressDialog = LockScreenProgressDialog(it)
        }
        initializeValidatorAndValidationRules()
    }

    override fun setupListeners() {
        // Old field errors are cleared before each attempt, and a failing validation sets them
        // again.
        view!!.findViewById<Button>(R.id.button_validate).setOnClickListener {
            clearError()
            validator.validate()
        }
    }

    override fun attachObservers() {
        viewModel.isLoading.observe(this, Observer {
            it?.let {
                showLoader(it)
            }
        })
        viewModel.error.observe(this, Observer {
            it?.let {
                // Looking up the tag keeps repeated errors from stacking dialogs on top of each
                // other.
                if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                    MessageErrorDialog.newInstance(it).apply {
                        isCancelable = false
                        this@InsuranceFragment.fragmentManager?.let {
                            show(it, "MessageErrorDialog")
                        }
                    }
                }
            }
        })
        viewModel.validCard.observe(this, Observer {
            it?.let {
                // A valid card moves to the detail screen with its folio, and an invalid one keeps
                // the user here with a toast.
                if (it.isValidCard()) {
                    navigateToInsuranceDetail(it.folio)
                } else {
                    displayToast(R.string.service_insurance_card_unavailable)
                }
            }
        })
    }

    private fun showLoader(show: Boolean) {
        when (show) {
            true -> {
                // The check keeps a repeated true value from showing the dialog again.
                if (!lockScreenProgressDialog.isShowing) {
                    lockScreenProgressDialog.show()
                }
            }
            false -> {
                lockScreenProgressDialog.dismiss()
            }
        }
    }

    /**
     * The cast throws ClassCastException if the host is not an InsuranceActivity.
     */
    private fun navigateToInsuranceDetail(folio: String) {
        (activity as InsuranceActivity).navigateToInsuranceDetail(folio)
    }

    private fun initializeValidatorAndValidationRules() {
        validator = Validator(this)
        validator.setValidationListener(this)
        // This is the only rule: the number layout must not be blank, and form_field_required is
        // the message.
        validator.put(view!!.findViewById<TextInputLayout>(R.id.number_textinputlayout), NotBlankRule(0, R.string.form_field_required))
    }

    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        errors?.let {
            for (error in it) {
                val view = error.view
                // Errors are shown only on TextInputLayout views, and errors from any other view
                // are dropped.
                if (view is TextInputLayout) {
                    view.error = error.getCollatedErrorMessage(context)
                }
            }
        }
    }

    override fun onValidationSucceeded() {
        clearError()
        // Sends the raw text of the field, untrimmed, to the view model.
        viewModel.verifyInsuranceCard(view!!.findViewById<AppCompatEditText>(R.id.number_edittext).text.toString())
    }

    private fun clearError() {
        view!!.findViewById<TextInputLayout>(R.id.number_textinputlayout).isErrorEnabled = false
    }

    companion object {
        fun newInstance(): InsuranceFragment {
            return InsuranceFragment()
        }
    }

}
