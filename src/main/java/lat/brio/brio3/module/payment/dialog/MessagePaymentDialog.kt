/*
 * Shows the outcome of a payment transaction and reports it back when the user accepts.
 * newInstance stores an optional GenericTransaction and an optional error text in the arguments.
 * onViewCreated reads them and picks one of three displays: approved details, a declined message
 * built from the error text, or, with no transaction at all, a generic error with the error text
 * in its own view. The accept button passes the transaction's isApproved flag to the Listener only
 * when a transaction exists, then always dismisses.
 */
package lat.brio.brio3.module.payment.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import kotlinx.android.synthetic.main.dialog_message_payment.view.*
import lat.brio.brio3.R
import lat.brio.brio3.module.payment.paymenthelpers.GenericTransaction

class MessagePaymentDialog : DialogFragment() {

    interface Listener {
        fun closePayment(error: Boolean)
    }

    /**
     * A transaction found in the arguments replaces any value assigned here directly.
     */
    var message : GenericTransaction? = null
    var listener: Listener? = null
    private var error : String = ""

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        dialog?.window?.requestFeature(STYLE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_message_payment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Wiring the button before the arguments are read causes no problem, because the click
        // handler reads message only at click time.
        setListeners()

        arguments?.let {
            it.getSerializable(TEXT)?.let { bean ->
                message = bean as GenericTransaction
            }
            it.getString(ERROR)?.let { errorText ->
                error = errorText
            }
        }

        message?.let {
            // Builds five lines joined by newlines, with no newline after the last; reference
            // fills both the reference line and the operation-number line.
            var approvedText = "${getString(R.string.cash_payment_dialog_text_approved_reference, it.reference)}\n"
            approvedText = "$approvedText${getString(R.string.cash_payment_dialog_text_approved_operation_number, it.reference)}\n"
            approvedText = "$approvedText${getString(R.string.cash_payment_dialog_text_approved_aut_number, it.auth)}\n"
            approvedText = "$approvedText${getString(R.string.cash_payment_dialog_text_approved_amount, it.amount)}\n"
            approvedText = "$approvedText${getString(R.string.cash_payment_dialog_text_approved_date, it.date)}"

            if (it.isApproved) {
                requireView().text_header_textview.text = getString(R.string.cash_payment_dialog_text_approved)
                requireView().text_message_textview.text = approvedText
            } else {
                requireView().text_header_textview.text = getString(R.string.cash_payment_dialog_text_error_header)
                // A declined transaction shows the error text above the generic error message;
                // without an ERROR argument this first line is empty.
                requireView().text_message_textview.text = "${error}\n${getString(R.string.cash_payment_dialog_text_error)}"
            }
        } ?: kotlin.run {
            requireView().text_header_textview.text = getString(R.string.cash_payment_dialog_text_error_header)
            requireView().text_message_textview.setText(R.string.cash_payment_dialog_text_error)
            // With no transaction, the error text goes to a separate view, which is made visible
            // only in this branch.
            requireView().text_error_textview.visibility = View.VISIBLE
            requireView().text_error_textview.text = error
        }
    }

    private fun setListeners() {
        requireView().accept_button.setOnClickListener {
            message?.let {
                listener?.closePayment(it.isApproved)
            }
            dismiss()
        }
    }

    companion object {
        const val TAG = "MessagePaymentDialog"
        private const val TEXT = "MESSAGE"
        private const val ERROR = "ERROR"

        /**
         * Null arguments are left out of the Bundle, so the matching getSerializable or getString
         * returns null and the fields keep their defaults.
         */
        fun newInstance(beanResponseSell: GenericTransaction?, error: String?): MessagePaymentDialog {
            return MessagePaymentDialog().apply {
                arguments = Bundle().apply {
                    beanResponseSell?.let {
                        putSerializable(TEXT, it)
                    }
                    error?.let {
                        putString(ERROR, it)
                    }
                }
            }
        }
    }
}
