/*
 * Shows a keypad dialog where the user builds an amount key by key and hands it to a Listener on
 * accept. NumberKeyboard key presses reach onSoftKeyClicked, which edits the displayed text and
 * passes it to updateAmount to length-check and store. The companion's type picks the mode: 0
 * keeps a Double reported through enterCashAmount, while null or any other value keeps the raw
 * string reported through enterCashAmountString. type, titleDialog and showCurrencySymbol are
 * companion fields shared by all instances, set by newInstance and read when the view is created.
 */
package lat.brio.brio3.utils

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import java.util.Currency
import java.util.Locale
import lat.brio.brio3.R
import lat.brio.brio3.module.ext.append
import lat.brio.brio3.module.ext.deleteLast
import lat.brio.brio3.module.onboarding.OnBoarding
import lat.brio.core.widget.numberkeyboard.NumberKeyboard
import lat.brio.core.widget.numberkeyboard.OnSoftKeyClickListener

/**
 * A dialog shown for the user to enter a cash amount
 *
 */
class NumberSmallDevicesDialog : DialogFragment(), OnSoftKeyClickListener {

    /**
     * Receives the amount when accept is pressed, through the method that matches the current
     * type.
     */
    var listener: Listener? = null
    /**
     * Read only in onViewCreated, so it must be set before the view is created to hide the
     * keyboard's decimal key.
     */
    var showDot: Boolean = true

    private var initialAmount = DEFAULT_VALUE
    private var currentAmount = DEFAULT_VALUE
    private var currentAmountString = DEFAULT_VALUE_STRING
    /**
     * Replaced from a string resource in onViewCreated; the same value is appended by key 10 and
     * searched for in tryAppendDigit.
     */
    private var decimalPointValue = "."

    interface Listener {
        fun enterCashAmount(amount: Double)
        fun enterCashAmountString(amount: String)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Window features are requested here, before the inflated view becomes the dialog's
        // content.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_cash_payment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (titleDialog.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.title_textview).text = getString(R.string.cash_payment_dialog_title)
        else requireView().findViewById<TextView>(R.id.title_textview).text = titleDialog
        requireView().findViewById<TextView>(R.id.currency_symbol_textview).visibility = if(showCurrencySymbol)View.VISIBLE else View.GONE
        // The initial amount travels in the arguments Bundle, unlike the companion settings.
        arguments?.let {
            initialAmount = it.getDouble(INITIAL_AMOUNT_KEY, DEFAULT_VALUE)
            currentAmount = initialAmount
        }

        decimalPointValue = getString(R.string.keyboard_special_key_value)

        // At onboarding sales step 4 a tooltip is placed in container_popup next to the accept
        // button; clearPopup removes it.
        if(OnBoarding.onboard_sales_step.value!! == 4){
            OnBoarding.showSalesTooltip(requireView().findViewById<FrameLayout>(R.id.container_popup), requireView().findViewById<Button>(R.id.accept_button), OnBoarding.onboard_sales_step.value!!)
        }

        requireView().findViewById<ImageView>(R.id.close_imageview).setOnClickListener{ this.dismiss() }
        requireView().findViewById<Button>(R.id.cancel_button).setOnClickListener { this.dismiss() }
        requireView().findViewById<Button>(R.id.accept_button).setOnClickListener {
          clearPopup()
            // Accepting during step 4 moves the onboarding on to step 5 before the amount is
            // reported.
            if(OnBoarding.onboard_sales_step.value!! == 4){
                OnBoarding.onboard_sales_step.value = 5
            }
            tryConfirmAmount()
        }
        requireView().findViewById<NumberKeyboard>(R.id.number_keyboard_view).setListener(this)
        if(!showDot){
            requireView().findViewById<NumberKeyboard>(R.id.number_keyboard_view)?.hideDot()
        }

        requireView().findViewById<TextView>(R.id.currency_symbol_textview).text = Currency.getInstance(Locale.getDefault()).symbol
        // Only numeric mode shows the initial amount, e.g. 0.0 displays as "0.0"; other modes keep
        // the layout's text.
        if(type != null && type == 0){
            updateAmount(initialAmount.toString())
        }
    }
    fun clearPopup(){
        if(requireView().findViewById<FrameLayout>(R.id.container_popup).childCount > 0){
            requireView().findViewById<FrameLayout>(R.id.container_popup).removeAllViews()
        }
    }
    // notifies the listener with the entered amount and closes the dialog
    private fun tryConfirmAmount() {
        // Any non-zero or null type is string mode, so currentAmountString is sent; type 0 sends
        // the parsed Double.
        if(type == null || type != 0){
            listener?.enterCashAmountString(currentAmountString)
        } else listener?.enterCashAmount(currentAmount)

        dismiss()
    }

    // handles 'soft' key clicks
    override fun onSoftKeyClicked(keyCode: Int) {
        clearPopup()
        // The displayed text is the source of truth for editing, not currentAmount or
        // currentAmountString.
        val currentAmountStringValue = requireView().findViewById<TextView>(R.id.amount_textview).text.toString()

        // A display of "0.0" counts as empty, so pressing 5 gives "5" instead of "0.05".
        val currentAmountString = if (currentAmountStringValue == 0.0.toString()) "" else currentAmountStringValue

        val newAmountString = when (keyCode) {
            // Key 10 appends the decimal separator and key 11 deletes the last character; every
            // other code is appended as its digits.
            10 -> currentAmountString.append(decimalPointValue)
            11 -> currentAmountString.deleteLast()
            else -> tryAppendDigit(currentAmountString, keyCode.toString())
        }
        var newAmount: String = newAmountString
        // In numeric mode, deleting the last character shows "0.0" instead of an empty field.
        if (newAmount.isEmpty() && type != null && type == 0) newAmount = 0.0.toString()
        updateAmount(newAmount)
    }

    // prevents entering more than 2 decimal digits
    private fun tryAppendDigit(currentAmountString: String, newDigitString: String): String {
        val decimalPointIndex = currentAmountString.indexOf(decimalPointValue)

        // A separator at index 0 does not count here. With "12.34", index is 2 and "34" already
        // has MAX_DECIMALS, so a new digit is dropped; "12.3" plus 4 gives "12.34".
        return if (decimalPointIndex > 0) {
            val digitsAfterDecimalPoint = currentAmountString.substring(decimalPointIndex + 1)

            if (digitsAfterDecimalPoint.length < MAX_DECIMALS) {
                currentAmountString + newDigitString
            } else currentAmountString
        } else {
            currentAmountString + newDigitString
        }
    }

    private fun updateAmount(amountString: String) {
        // type 1 allows up to 10 characters; every other type, including null and 0, allows up to
        // 7, since the check below rejects a length equal to the limit.
        val maxLength = if(type == null || type != 0){
                    if(type != null && type == 1) 11 else 8
                } else 8

        // Rejected text leaves the display and stored amount unchanged.
        if (amountString.length >= maxLength) return

        try {
            if(type == null || type != 0) currentAmountString = amountString else currentAmount = amountString.toDouble()
            requireView().findViewById<TextView>(R.id.amount_textview).text = amountString
        } catch (e: Exception) {
            currentAmount = DEFAULT_VALUE
            requireView().findViewById<TextView>(R.id.amount_textview).text = currentAmount.toString()
        }
    }

    companion object {
        const val TAG = "CashPaymentDialog"
        const val INITIAL_AMOUNT_KEY = "default_amount_key"
        const val MAX_DECIMALS = 2 // up to 2 decimal digits
        const val DEFAULT_VALUE = 0.0 // this value is set when something goes wrong
        const val DEFAULT_VALUE_STRING = ""

        var showCurrencySymbol = true
        var titleDialog: String? = ""
        var type: Int? = 0

        /**
         * Writes the shared companion settings, so a later call changes them for any dialog still
         * showing.
         */
        fun newInstance(initialAmount: Double = 0.0, showCurrencySymbol: Boolean = true, titleDialog: String? = "", type: Int? = 0) = NumberSmallDevicesDialog().also {
            this.showCurrencySymbol = showCurrencySymbol
            this.titleDialog = titleDialog
            this.type = type
            it.arguments = Bundle().apply { putDouble(INITIAL_AMOUNT_KEY, initialAmount) }
        }
    }
}
