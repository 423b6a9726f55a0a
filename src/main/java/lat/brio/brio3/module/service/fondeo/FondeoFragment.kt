/*
 * Collects a funding amount and charges it through an external Billpocket sale app. The amount
 * comes from CashPaymentDialog, is accepted only between 500 and 5000 inclusive, and is stored in
 * currentAmount. The continue button then runs a Saripaar check that the amount field is not
 * blank, after which a sale intent is launched with a fresh UUID and the user's token. An approved
 * Billpocket result opens FondeoPaymentActivity, and when that activity returns OK the host
 * activity finishes.
 */
package lat.brio.brio3.module.service.fondeo

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText

import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator

import java.util.UUID

import lat.brio.brio3.R
import lat.brio.brio3.data.local.transaction.BillpocketPaymentDetails
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.payment.PaymentConstants
import lat.brio.brio3.module.payment.dialog.CashPaymentDialog
import lat.brio.brio3.module.validation.rules.NotBlankRule
import lat.brio.core.widget.progress.LockScreenProgressDialog

class FondeoFragment : ViewModelFragment<FondeoViewModel>(), Validator.ValidationListener {

    companion object {
        const val PAYMENT_REQUEST_CODE = 1001
        const val BILLPOCKET_TRANSACTION_CODE = 21
        /**
         * Both bounds are inclusive, as checked in isAmountInRange.
         */
        const val MINIMUM_AMOUNT_REQUIRED = 500.0
        const val MAXIMUM_AMOUNT_REQUIRED = 5000.0

        /**
         * Creates a new instance of [FondeoFragment].
         *
         * @return a new instance of [FondeoFragment].
         */
        fun newInstance(): FondeoFragment = FondeoFragment()
    }

    private lateinit var lockScreenProgressDialog: LockScreenProgressDialog
    private lateinit var validator: Validator

    /**
     * This is the last amount accepted by trySetAmount, and onValidationSucceeded charges this
     * value rather than the field text.
     */
    private var currentAmount: Double = 0.0


    override fun getModelClass(): Class<FondeoViewModel> = FondeoViewModel::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutId(), container, false)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result that is not OK, for either request code, shows the generic Billpocket error,
        // while an OK result with an unknown request code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PAYMENT_REQUEST_CODE -> activity?.finish()
                BILLPOCKET_TRANSACTION_CODE -> processBillpocketResult(data)
            }
        } else {
            displayMessage(R.string.billpocket_unexpected_error)
        }
    }

    /**
     * The validator setup uses view!!, so this must run after onCreateView has produced the view.
     */
    override fun initMembers() {
        // Init the lock screen progress dialog.
        context?.let {
            // The dialog is built only while a context is attached, and showLoader needs it to be
            // initialized.
            lockScreenProgressDialog = LockScreenProgressDialog(it)
        }

        initializeValidatorAndValidationRules()
    }

    override fun setupListeners() {
        view!!.findViewById<AppCompatEditText>(R.id.amount_edittext).setOnClickListener {
            showCashPaymentDialog()
        }

        // The outcome arrives through onValidationFailed or onValidationSucceeded, not through the
        // return value of validate.
        view!!.findViewById<Button>(R.id.button_continue).setOnClickListener {
            clearError()
            validator.validate()
        }
    }

    override fun attachObservers() = Unit

    override fun getLayoutId(): Int = R.layout.fragment_fondeo

    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        errors?.forEach {
            val view = it.view

            // Only TextInputLayout targets get the collated message, and errors on other views are
            // dropped.
            if (view is TextInputLayout) {
                view.error = it.getCollatedErrorMessage(context)
            }
        }
    }

    override fun onValidationSucceeded() {
        clearError()
        tryStartBillPocket(currentAmount)
    }

    private fun processBillpocketResult(data: Intent?) {
        val status = data?.getStringExtra("result")

        // A null status covers both a missing data Intent and a missing "result" extra, and
        // "aprobada" is the only status that proceeds to payment.
        when (status) {
            null -> displayMessage(R.string.billpocket_unexpected_error)

            "aprobada" -> {

                // data is non-null here because status was read from it.
                val transactionDetails = PaymentConstants.extractTransactionDetails(data!!, 0.0)
                navigateToPayment(transactionDetails)
            }

            else -> {
                // Any other status shows the "statusinfo" text as a toast.
                val error = data!!.getStringExtra("statusinfo")
                displayMessage(error!!)
            }
        }
    }

    private fun showCashPaymentDialog() {
        // Lets check if the dialog was not added yet.
        if (fragmentManager?.findFragmentByTag("CashPaymentDialog") == null) {
            CashPaymentDialog.newInstance().apply {
                // The dialog cannot be cancelled by back or by an outside touch, and the amount
                // comes back through cashPaymentListener.
                isCancelable = false
                listener = cashPaymentListener
                this@FondeoFragment.fragmentManager?.let {
                    show(it, "CashPaymentDialog")
                }
            }
        }
    }

    private val cashPaymentListener = object: CashPaymentDialog.Listener {
        override fun enterCashAmount(amount: Double) {
            trySetAmount(amount)
        }

    }

    private fun displayMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    private fun displayMessage(@StringRes resource: Int) {
        displayMessage(getString(resource))
    }

    private fun navigateToPayment(billPocketData: BillpocketPaymentDetails) {
        val intent = Intent(context, FondeoPaymentActivity::class.java)
        intent.putExtras(FondeoPaymentActivity.provideExtras(billPocketData))
        startActivityForResult(intent, PAYMENT_REQUEST_CODE)
    }

    private fun initializeValidatorAndValidationRules() {
        validator = Validator(this)
        validator.setValidationListener(this)

        // Add the validation rules.
        val amountLayout = view!!.findViewById<TextInputLayout>(R.id.amount_textinputlayout)
        validator.put(amountLayout, NotBlankRule(0, R.string.form_field_required))
    }

    private fun showLoader(show: Boolean) {
        if (show) {
            // Checking isShowing avoids calling show twice, while dismiss runs without any check.
            if (!lockScreenProgressDialog.isShowing) {
                lockScreenProgressDialog.show()
            }
        } else {
            lockScreenProgressDialog.dismiss()
        }
    }

    private fun clearError() {
        view!!.findViewById<TextInputLayout>(R.id.amount_textinputlayout).isErrorEnabled = false
    }

    private fun trySetAmount(amount: Double) {

        // For example, 500.0 and 5000.0 pass, while 499.99 and 5000.01 both show the
        // minimum-amount message and leave currentAmount and the field unchanged.
        if(isAmountInRange(amount)) {
            currentAmount = amount
            // In this class the field only gets text here, so the not-blank rule fails until an
            // amount has been accepted.
            view!!.findViewById<AppCompatEditText>(R.id.amount_edittext).setText(amount.toCurrency())
        }
        else
            displayMessage(getString(R.string.service_fondeo_min_amount_required))

    }

    private fun tryStartBillPocket(amount: Double) {
        try {
            val currentUser = viewModel.currentUser
            // A missing user or token falls back to an empty string instead of stopping the
            // launch.
            val billPocketToken = currentUser?.user?.billPocketToken ?: ""
            // A new operation id is created for each attempt, so each launch carries a different
            // id.
            val operationId = UUID.randomUUID().toString()
            val intent = PaymentConstants.buildSaleTransactionIntent(operationId, amount, billPocketToken)
            startActivityForResult(intent, BILLPOCKET_TRANSACTION_CODE)
        } catch (exc: ActivityNotFoundException) {
            displayMessage(getString(R.string.billpocket_application_not_found))
        }
    }

    private fun isAmountInRange(amount: Double): Boolean = amount >= MINIMUM_AMOUNT_REQUIRED && amount <= MAXIMUM_AMOUNT_REQUIRED
}
