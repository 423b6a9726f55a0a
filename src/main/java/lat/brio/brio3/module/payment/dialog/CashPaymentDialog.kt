/*
 * Collects a cash amount typed on an in-app number keyboard and reports it to a Listener as a
 * Double. newInstance writes the title, the currency-symbol flag and a reset isFirstClick into
 * companion state, and puts the initial amount into the arguments. onViewCreated reads these
 * values, fills the edit field and wires the buttons. Each soft key press rebuilds the text
 * through onSoftKeyClicked and updateAmount, which write both the label and the edit field. Accept
 * parses the edit field, calls the listener and then dismisses. The companion fields are shared by
 * every instance, so the values from the latest newInstance call apply to the dialog shown next.
 */
package lat.brio.brio3.module.payment.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment
import java.util.Currency
import java.util.Locale
import lat.brio.brio3.App
import lat.brio.brio3.R
import lat.brio.brio3.data.local.EventsFirebase
import lat.brio.brio3.module.ext.append
import lat.brio.brio3.module.ext.deleteLast
import lat.brio.brio3.module.ext.bigDecimalMoneyTextWatcher
import lat.brio.brio3.module.onboarding.OnBoarding
import lat.brio.brio3.module.products.Utils
import lat.brio.core.widget.numberkeyboard.NumberKeyboard
import lat.brio.core.widget.numberkeyboard.OnSoftKeyClickListener

class CashPaymentDialog : DialogFragment(), OnSoftKeyClickListener {

    /**
     * Holds the last parsed amount; tryConfirmAmount parses it again from the edit field before
     * reporting it.
     */
    private var currentAmount = 0.0
    private var initialAmount = 0.0

    /**
     * Flips on each tap of the edit field; while true, the next key press replaces the whole text
     * instead of appending to it.
     */
    private var editWasClicked:Boolean = false

    var listener: Listener? = null

    /**
     * Appended by key code 10; onViewCreated replaces it with the string resource.
     */
    private var decimalPointValue = "."

    private val onTouchListener: View.OnTouchListener =
        CashPaymentDialogTouchListener()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Window features must be requested before content is added, and the DialogFragment adds
        // content after onCreateView returns.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_cash_payment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null or empty companion title falls back to the default title resource.
        if(titleDialog.isNullOrEmpty()){
            requireView().findViewById<TextView>(R.id.title_textview).text =
                    getString(R.string.cash_payment_dialog_title)
        }else{
            requireView().findViewById<TextView>(R.id.title_textview).text = titleDialog
        }

        requireView().findViewById<TextView>(R.id.currency_symbol_textview).visibility =
            if (showCurrencySymbol) View.VISIBLE else View.GONE

        // Without arguments both amounts stay 0.0; a missing key also yields DEFAULT_VALUE.
        arguments?.let {
            initialAmount = it.getDouble(INITIAL_AMOUNT_KEY, DEFAULT_VALUE)
            currentAmount = initialAmount
        }

        decimalPointValue = getString(R.string.keyboard_special_key_value)

        // The !! throws if the onboarding step value is null.
        if (OnBoarding.onboard_sales_step.value!! == 4) { // Onboarding: show the confirm tooltip
            App.instance.let {
                Utils().saveEventAnalytics(EventsFirebase.ENTER_CONFIRM.value, it)
                OnBoarding.showSalesTooltip(
                    requireView().findViewById<FrameLayout>(R.id.container_popup),
                    requireView().findViewById<Button>(R.id.accept_button),
                    OnBoarding.onboard_sales_step.value!!
                )
            }
        }


        requireView().findViewById<ImageView>(lat.brio.brio3.R.id.close_imageview)
            .setOnClickListener() {  dismiss() }

        requireView().findViewById<Button>(lat.brio.brio3.R.id.cancel_button)
            .setOnClickListener() { dismiss() }

        requireView().findViewById<Button>(lat.brio.brio3.R.id.accept_button)
            .setOnClickListener() {
                clearPopup()
                if (OnBoarding.onboard_sales_step.value!! == 4) { // Onboarding: advance past the confirm step
                    OnBoarding.onboard_sales_step.value = 5
                }
                tryConfirmAmount()
            }

        // The listener only requests focus and returns false, so the click listener below still
        // fires.
        requireView().findViewById<AppCompatEditText>(R.id.amount_textview_edit)
            ?.setOnTouchListener(onTouchListener)
        // Selecting all marks the text as about to be replaced, matching the editWasClicked flag
        // read in onSoftKeyClicked.
        requireView().findViewById<AppCompatEditText>(R.id.amount_textview_edit)
            ?.setOnClickListener { editWasClicked = !editWasClicked
                requireView().findViewById<AppCompatEditText>(R.id.amount_textview_edit)?.selectAll() }

        requireView().findViewById<NumberKeyboard>(R.id.number_keyboard_view).setListener(this)
        requireView().findViewById<NumberKeyboard>(R.id.number_keyboard_view).setDoubleZero()
        // Keeps the system keyboard hidden, so input comes only through NumberKeyboard.
        requireView().findViewById<AppCompatEditText>(R.id.amount_textview_edit)
            ?.showSoftInputOnFocus = false

        var symbol = requireView().findViewById<TextView>(R.id.currency_symbol_textview)
        var currency = Currency.getInstance(Locale.getDefault())
        symbol.setText(currency.symbol)

        requireView().findViewById<AppCompatEditText>(R.id.amount_textview_edit)
            .bigDecimalMoneyTextWatcher(MAX_LENGTH, true)

        // Prefills only when the Double's string form is shorter than 8 characters: 1234.5 becomes
        // "1234.50", while 12345.67 (8 characters) is not prefilled.
        if(initialAmount.toString().length < 8) {
            requireView().findViewById<AppCompatEditText>(R.id.amount_textview_edit)?.text =
                Editable.Factory.getInstance()
                    .newEditable(validateInitialAmount())
        }


        // Acts as backspace: it drops the last character, and an empty result shows "0.0".
        requireView().findViewById<ImageButton>(lat.brio.brio3.R.id.softKeyRight_native)
            .setOnClickListener {
                Utils().saveEventAnalytics(EventsFirebase.ENTER_EDIT_AMOUNT.value, App.instance)
                val newValue = cleanEditTextValue().deleteLast()
                updateAmount(if(newValue.isEmpty()) DEFAULT_VALUE.toString() else newValue)
            }

    }


    /**
     * Removes the onboarding tooltip views added to container_popup.
     */
    fun clearPopup(){
        if(requireView().findViewById<FrameLayout>(R.id.container_popup).getChildCount() > 0)
            requireView().findViewById<FrameLayout>(R.id.container_popup).removeAllViews()
    }

    /**
     * Text that does not parse, such as an empty field, is reported as 0.0, and the dialog closes
     * after the callback.
     */
    private fun tryConfirmAmount() {
        currentAmount = getCurrentAmount().toDoubleOrNull() ?: DEFAULT_VALUE
        listener?.enterCashAmount(currentAmount)
        dismiss()
    }

    override fun onSoftKeyClicked(keyCode: Int) {
        // The first key press after newInstance empties the prefilled amount, so with a prefill of
        // "25.50", pressing 3 yields "3".
        if (isFirstClick){
            updateAmount("")
        }
        isFirstClick = false
        clearPopup()

        val currentEdit = cleanEditTextValue()

        // After a tap on the field, the text resets to "0.0" and the pressed key starts a new
        // value.
        var currentText = if(editWasClicked){
            editWasClicked = false
            setDefaultAmount()
            DEFAULT_VALUE.toString()
        }else{ currentEdit }

        // Treats the "0.0" placeholder as empty, so pressing 5 gives "5" rather than "0.05".
        if(currentText == DEFAULT_VALUE.toString()){
            currentText = ""
        }

        // Key 12 is the double-zero key and 10 is the decimal separator; any other code is the
        // digit itself.
        val newValue = when (keyCode) {
            12 -> currentText.append("00", false)
            10 -> currentText.append(decimalPointValue)
            else -> currentText.tryAppendDigit(keyCode.toString())
        }
        updateAmount(if(newValue.isEmpty()) DEFAULT_VALUE.toString() else newValue)
    }

    /**
     * Does no length check; updateAmount enforces the limit.
     */
    private fun String.tryAppendDigit(candidate: String): String {
        return this + candidate
    }

    private fun updateAmount(amountString: String) {

        // Strings of MAX_LENGTH or more characters are dropped and the display stays unchanged,
        // e.g. "123456789" plus "0" is ignored.
        if (amountString.length >= MAX_LENGTH) return

        try {
            // Read before the field is replaced, so currentAmount reflects the text from before
            // this update.
            currentAmount = getCurrentAmount().toDoubleOrNull() ?: DEFAULT_VALUE
            requireView().findViewById<TextView>(R.id.amount_textview).text =
                amountString

            requireView().findViewById<AppCompatEditText>(R.id.amount_textview_edit).text = Editable.Factory.getInstance()
                .newEditable(amountString)
        } catch (e: Exception) {
            currentAmount = DEFAULT_VALUE
            requireView().findViewById<TextView>(R.id.amount_textview).text =
                currentAmount.toString()

            requireView().findViewById<AppCompatEditText>(R.id.amount_textview_edit).text = Editable.Factory.getInstance()
                .newEditable(currentAmount.toString())
        }
    }

    private fun getCurrentAmount() = cleanEditTextValue()

    private fun setDefaultAmount() {
        requireView().findViewById<AppCompatEditText>(R.id.amount_textview_edit)?.text =
            Editable.Factory.getInstance()
                .newEditable(DEFAULT_VALUE.toString())
    }

    private fun cleanEditTextValue(): String {
        return requireView().findViewById<AppCompatEditText>(R.id.amount_textview_edit).text.toString()
            .replace("$", "")
            .replace(",", "")
    }

    /**
     * Pads one decimal digit to two: 12.5 gives decimal part "5" and returns "12.50", while 12.25
     * is returned as is.
     */
    private fun validateInitialAmount(): String{
        val decimalPart = initialAmount.toString().substring(initialAmount.toString().indexOf(".")+1, initialAmount.toString().length)
        var amount = initialAmount.toString()
        if(decimalPart.length == 1){
            amount = "$amount" + "0"
        }
        return amount
    }


    interface Listener {
        fun enterCashAmount(amount: Double)
    }


    /**
     * The var fields here are static and shared by every dialog instance.
     */
    companion object {
        const val TAG = "CashPaymentDialog"
        const val INITIAL_AMOUNT_KEY = "default_amount_key"
        const val MAX_LENGTH = 10
        const val MAX_DECIMALS = 2
        const val DEFAULT_VALUE = 0.0

        var showCurrencySymbol = true
        var isFirstClick = true
        var titleDialog: String? = ""

        /**
         * Writes the shared companion fields before returning, so they must be set before the
         * dialog's view is created.
         */
        fun newInstance(initialAmount: Double = 0.0,
                        showCurrencySymbol: Boolean = true,
                        titleDialog: String? = ""):
                CashPaymentDialog {
            val instance = CashPaymentDialog()
            this.showCurrencySymbol = showCurrencySymbol
            this.titleDialog = titleDialog
            instance.arguments = Bundle().apply {
                putDouble(INITIAL_AMOUNT_KEY, initialAmount)
            }
            this.isFirstClick = true
            return instance
        }
    }
}
