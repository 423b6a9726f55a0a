package lat.brio.brio3.module.creditclients.dialog

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import lat.brio.brio3.R
import lat.brio.brio3.data.local.creditclients.ClientCreditReport
import lat.brio.brio3.module.cashflow.utils.parseFullDate
import lat.brio.brio3.module.creditclients.utils.CREDIT_BUY_TYPE_ID
import lat.brio.brio3.module.creditclients.utils.CREDIT_PAYMENT_TYPE_ID
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toCurrency

/**
 * Shows when a credit operation of the client history was made (date and time) with its type,
 * client, amount and user, read from the record passed to [newInstance]. It only closes.
 */
class DetailDateOperationDialog : DialogFragment(), View.OnClickListener {

    private var operation: ClientCreditReport? = null

    override fun onStart() {
        super.onStart()
        // Same sizing as the payment detail: phones take 95% of the visible width, tablets the
        // fixed dialog width.
        if (!AppPreferences.isTabletDevice) {
            dialog?.window?.let { window ->
                val displayRectangle = Rect()
                window.decorView.getWindowVisibleDisplayFrame(displayRectangle)
                window.setLayout((displayRectangle.width() * 0.95f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        } else {
            dialog?.window?.apply {
                attributes = attributes.apply {
                    width = resources.getDimensionPixelOffset(R.dimen.dialog_add_new_loan_client_width)
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_detail_date_operation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        operation = arguments?.getSerializable(OPERATION_DATA) as ClientCreditReport?
        operation?.let { displayOperation(view, it) }

        view.findViewById<ImageView>(R.id.close_dialog)?.setOnClickListener(this)
        view.findViewById<Button>(R.id.accept_button)?.setOnClickListener(this)
    }

    private fun displayOperation(view: View, item: ClientCreditReport) {
        view.findViewById<TextView>(R.id.transaction_type_value)?.text = when (item.transactionType) {
            CREDIT_BUY_TYPE_ID -> getString(R.string.fragment_loan_transaction_type_credit_buy)
            CREDIT_PAYMENT_TYPE_ID -> getString(R.string.fragment_loan_transaction_type_credit_payment)
            else -> ""
        }
        view.findViewById<TextView>(R.id.client_name_value)?.text = item.clientName
        // dateTime comes as "yyyy-MM-dd'T'HH:mm:ss" (milliseconds, if any, are ignored). A value in
        // another shape is shown as received.
        view.findViewById<TextView>(R.id.date_value)?.text = formatDateTime(item.dateTime, DATE_PATTERN)
        view.findViewById<TextView>(R.id.time_value)?.text = "${formatDateTime(item.dateTime, TIME_PATTERN)} hrs"
        view.findViewById<TextView>(R.id.payment_value)?.text = item.payment.toCurrency()
        view.findViewById<TextView>(R.id.user_value)?.text = item.user
    }

    private fun formatDateTime(dateTime: String, returnPattern: String): String =
        try {
            dateTime.parseFullDate(INPUT_PATTERN, returnPattern)
        } catch (e: Exception) {
            dateTime
        }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close_dialog, R.id.accept_button -> dismiss()
        }
    }

    companion object {
        const val TAG = "DetailDateOperationDialog"
        private const val OPERATION_DATA = "operation_data"
        private const val INPUT_PATTERN = "yyyy-MM-dd'T'HH:mm:ss"
        private const val DATE_PATTERN = "dd/MMM/yyyy"
        private const val TIME_PATTERN = "HH:mm:ss"

        fun newInstance(operation: ClientCreditReport): DetailDateOperationDialog {
            return DetailDateOperationDialog().apply {
                arguments = Bundle().apply { putSerializable(OPERATION_DATA, operation) }
            }
        }
    }
}
