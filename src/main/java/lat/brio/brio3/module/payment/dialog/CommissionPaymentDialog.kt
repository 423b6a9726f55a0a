/*
 * Shows a cash payment amount and lets the user add a percentage commission before confirming.
 * newInstance packs the base amount, commission rate and required flag into the arguments Bundle,
 * and onViewCreated reads them back, wires the controls and sets the texts for one of two modes.
 * The checkbox listener recomputes currentAmount and currentAmountPercentage. The cancel and
 * accept buttons hand initialAmount and currentAmountPercentage to the Listener and then dismiss.
 * In required mode the checkbox is hidden and forced on, and cancel closes without notifying the
 * Listener.
 */
package lat.brio.brio3.module.payment.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import kotlinx.android.synthetic.main.dialog_cash_commission_payment.view.*
import lat.brio.brio3.R
import lat.brio.brio3.module.ext.toDecimalFormat

class CommissionPaymentDialog : DialogFragment() {

    /**
     * Receives the untouched base amount and the commission part on its own, not the total shown
     * on screen.
     */
    interface Listener {
        fun enterCashAmount(originalAmount: Double, currentAmountPercentage: Double)
    }

    /**
     * The amounts take real values only from the arguments in onViewCreated; currentAmount is the
     * displayed total and currentAmountPercentage is the commission part of it.
     */
    private var initialAmount = DEFAULT_VALUE
    private var commission = DEFAULT_VALUE
    private var currentAmount = DEFAULT_VALUE
    private var currentAmountPercentage = DEFAULT_VALUE
    private var isRequired: Boolean = false

    var listener: Listener? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Window features must be requested before the dialog's content is set, and that happens
        // after onCreateView returns.
        dialog?.window?.requestFeature(STYLE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_cash_commission_payment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            initialAmount = it.getDouble(INITIAL_AMOUNT_KEY, DEFAULT_VALUE)
            commission = it.getDouble(COMMISSION_KEY, DEFAULT_VALUE)
            isRequired = it.getBoolean(IS_REQUIRED, false)
            currentAmount = initialAmount
        }

        // Listeners are installed before isChecked is set below, so if the box starts unchecked,
        // that change runs the checkbox listener and adds the commission straight away.
        setListeners()
        if (isRequired) {
            requireView().amount_commission_textview.text = getString(R.string.cash_payment_commission_dialog_service_text)
            requireView().amount_commission_textview.textSize = 24F
            requireView().chebox_commission.text = getString(R.string.cash_payment_commission_dialog_data)
            updateAmount(initialAmount.toString())
            requireView().chebox_commission.isChecked = true
            requireView().chebox_commission.visibility = View.GONE
            requireView().cancel_button.text = getString(R.string.cash_payment_commission_dialog_service_cancel)
        } else {
            requireView().amount_commission_textview.text = getString(R.string.cash_payment_commission_dialog_text)
            requireView().chebox_commission.text = getString(R.string.cash_payment_commission_dialog_data)
            updateAmount(initialAmount.toString())
        }
    }

    private fun setListeners() {

        requireView().close_imageview.setOnClickListener {
            dismiss()
        }

        requireView().cancel_button.setOnClickListener {
            if (isRequired) {
                dismiss()
            } else {
                tryConfirmAmount(true)
            }
        }

        requireView().accept_button.setOnClickListener {
            tryConfirmAmount(false)
        }

        requireView().chebox_commission.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // The commission is a percentage of the current total: with currentAmount 200.0
                // and commission 5.0 this gives 2.0 * 5.0 = 10.0, which is rounded through
                // toDecimalFormat, and the total becomes 210.0.
                currentAmountPercentage = (currentAmount / 100) * commission
                currentAmountPercentage = currentAmountPercentage.toDecimalFormat().toDouble()
                currentAmount += currentAmountPercentage
            } else {
                // Unchecking restores the base instead of subtracting, so each check starts again
                // from initialAmount.
                currentAmount = initialAmount
                currentAmountPercentage = DEFAULT_VALUE
            }

            if (isRequired) {
                requireView().amount_total_textview.text = getString(R.string.cash_payment_commission_dialog__service_total)
                requireView().amount_commission_textview.text = getString(R.string.cash_payment_commission_dialog_service_text, currentAmount.toDecimalFormat())
            } else {
                updateAmount(currentAmount.toDecimalFormat())
            }
        }
    }

    /**
     * True clears the commission, so the Listener gets 0.0 for it; false sends whatever the
     * checkbox last computed.
     */
    private fun tryConfirmAmount(whitoutCommission : Boolean) {

        if (whitoutCommission) {
            currentAmount = initialAmount
            currentAmountPercentage = 0.0
        }
        listener?.enterCashAmount(initialAmount, currentAmountPercentage)
        dismiss()
    }

    /**
     * If parsing throws, currentAmount becomes 0.0 and the total text keeps its previous value.
     */
    private fun updateAmount(amountString: String) {
        try {
            currentAmount = amountString.toDouble()
            requireView().amount_total_textview.text = getString(R.string.cash_payment_commission_dialog_total, currentAmount.toString())
        } catch (e: Exception) {
            currentAmount = 0.0
        }
    }

    companion object {
        const val TAG = "CommissionPaymentDialog"
        const val INITIAL_AMOUNT_KEY = "default_amount_key"
        const val COMMISSION_KEY = "commision_key"
        const val DEFAULT_VALUE = 0.0
        const val IS_REQUIRED = "IS_REQUIRED"
        
        /**
         * The values travel in the arguments Bundle that onViewCreated reads back; commission is
         * the only parameter without a default.
         */
        fun newInstance(initialAmount: Double = DEFAULT_VALUE, commission: Double, isRequired: Boolean = false): CommissionPaymentDialog {
            return CommissionPaymentDialog().apply {
                arguments = Bundle().apply {
                    putDouble(INITIAL_AMOUNT_KEY, initialAmount)
                    putDouble(COMMISSION_KEY, commission)
                    putBoolean(IS_REQUIRED, isRequired)
                }
            }
        }
    }
}
