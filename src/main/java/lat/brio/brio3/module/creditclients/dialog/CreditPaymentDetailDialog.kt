/*
 * Shows a read-only summary of one credit payment ticket and passes "send" and "print" clicks to a
 * host-supplied Listener. onCreateView sets up the window before inflating. onViewCreated reads
 * the arguments, fills the views and attaches click handlers. onStart then sizes the window. The
 * ticket and store name read from the arguments are kept in fields so that onClick can later hand
 * the same ticket to the listener.
 */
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
import lat.brio.brio3.module.cashflow.utils.parseFullDate
import lat.brio.brio3.module.creditclients.model.CreditPaymentTicketResponse
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences

class CreditPaymentDetailDialog : DialogFragment(), View.OnClickListener {

    /**
     * Set by the host; while null, the add and print buttons do nothing.
     */
    var listener: Listener? = null
    /**
     * Stays null when the arguments carry no "payment_data"; the views then stay unfilled and the
     * buttons become no-ops.
     */
    private var paymentCreditClients : CreditPaymentTicketResponse?=null
    private var storeName : String = ""

    /**
     * Sizing happens here because the dialog window exists by now and this overrides the layout's
     * own size; on a phone with a 1080 px visible frame the width becomes 1026 px.
     */
    override fun onStart() {
        super.onStart()
        if (!AppPreferences.isTabletDevice()) {
            dialog?.window?.let { window ->
                val displayRectangle = Rect()
                window.decorView.getWindowVisibleDisplayFrame(displayRectangle)
                window.setLayout((displayRectangle.width() * 0.95f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }else{
            // The tablet branch uses !!, so it expects the dialog and its window to exist at this
            // point.
            dialog!!.window!!.apply {
                attributes = attributes.apply {
                    width = resources.getDimensionPixelOffset(R.dimen.dialog_add_new_loan_client_width)
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Called before inflating, because a window feature has to be requested before the
        // dialog's content is set.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        if (AppPreferences.isTabletDevice()) {
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } else {
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        // attachToRoot is false because DialogFragment attaches the returned view itself.
        return inflater.inflate(R.layout.dialog_payment_detail_loan_client, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Has to run after the view exists, since filling the fields goes through requireView().
        getDialogArguments()

        requireView().findViewById<Button>(R.id.add_button)?.setOnClickListener(this)
        requireView().findViewById<Button>(R.id.print_button)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.close_dialog)?.setOnClickListener(this)
        requireView().findViewById<Button>(R.id.cancel_button)?.setOnClickListener(this)
    }

    private fun getDialogArguments() {
        val args = arguments
        if (args != null) {
            storeName = args.getString("store name") ?: ""
            // The Bundle yields a deserialized object, and the screen is filled only when one is
            // present.
            paymentCreditClients = args.getSerializable("payment_data") as CreditPaymentTicketResponse?
           paymentCreditClients?.let { displayLoanClientInfo(it) }
        }
    }

    private fun displayLoanClientInfo(clientInfo: CreditPaymentTicketResponse) {
        requireView().findViewById<TextView>(R.id.store_name_value)?.text = storeName
        requireView().findViewById<TextView>(R.id.ticker_id_value)?.text = clientInfo.transactionId.toString()
        // The same createdAt string is converted twice from one input pattern: once to a date-only
        // output and once to a time-only output.
        val date = clientInfo.createdAt.parseFullDate("yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd")
        val time = clientInfo.createdAt.parseFullDate("yyyy-MM-dd'T'HH:mm:ss.SSS", "HH:mm:ss")
        requireView().findViewById<TextView>(R.id.date_value)?.text = date
        // " hrs" is appended to the formatted time.
        requireView().findViewById<TextView>(R.id.time_value)?.text = "$time hrs"
        requireView().findViewById<TextView>(R.id.name_value)?.text = clientInfo.creditClient.name
        // Previous debt, payment and remaining debt are shown exactly as the response gives them;
        // nothing is recomputed here.
        requireView().findViewById<TextView>(R.id.debt_value)?.text = clientInfo.previousDebt.toCurrency()
        requireView().findViewById<TextView>(R.id.payment_value)?.text = clientInfo.amount.toCurrency()
        val remaining = clientInfo.newDebt.toCurrency()
        requireView().findViewById<TextView>(R.id.remaining_value)?.text = remaining

    }

    /**
     * Dispatches on the clicked view's id; a null view matches no branch.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            lat.brio.brio3.R.id.add_button -> {
                paymentCreditClients?.let {
                    // Hands over the stored ticket without dismissing the dialog.
                    listener?.sendTicket(it)
                }
            }

            lat.brio.brio3.R.id.print_button -> {
                paymentCreditClients?.let {
                    listener?.printTicket(it)
                }
            }

            lat.brio.brio3.R.id.close_dialog,lat.brio.hvarcore.R.id.cancel_button -> {
                dialog?.dismiss()
            }
        }
    }

    companion object {
        const val TAG = "CreditReportDetailLoanClientDialog"

        /**
         * No arguments are attached here, so the caller has to set "store name" and "payment_data"
         * before showing the dialog.
         */
        fun newInstance(): CreditPaymentDetailDialog {
            return CreditPaymentDetailDialog()
        }
    }

    /**
     * Both callbacks receive the ticket read from the dialog's arguments.
     */
    interface Listener {
        fun sendTicket(ticket : CreditPaymentTicketResponse)
        fun printTicket(ticket : CreditPaymentTicketResponse)
    }
}
