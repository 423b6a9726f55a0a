/*
 * Builds styled AlertDialogs from a layout chosen by TypeAlertMobile and sends button taps to
 * whichever callback interface the caller has set. createDialog stores the context, inflates the
 * layout through getLayoutType, creates the dialog, then wires field behaviour with configureTypes
 * and buttons with configureButtons; every listener reaches the dialog through the shared dialog
 * field. In the zip-code dialog, GenericTextWatcher moves focus forward one character per field
 * and GenericKeyEvent moves it back on delete, using five or six fields depending on
 * AppPreferences.countryId. Callbacks may be set before or after createDialog, because each
 * listener checks isInitialized only when tapped and skips the call if the interface is unset.
 */
package lat.brio.brio3.utils

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import lat.brio.brio3.R
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences

class CustomAlertDialogMobile {
    /**
     * Replaced with a new builder on every createDialog call.
     */
    lateinit var builder: AlertDialog.Builder
    lateinit var iCustomAlertDialogMobile: ICustomAlertDialogMobile
    lateinit var iCustomAlertOrderDetailDialogMobile: ICustomAlertOrderDetailDialogMobile
    lateinit var iCustomAlertConfirmDialogMobile: ICustomAlertConfirmDialogMobile
    /**
     * Set by createDialog and read by getLayoutType for inflation and by the zip-code watchers for
     * hiding the keyboard.
     */
    private var context: Context? = null
    /**
     * Listeners read this field when tapped, so they dismiss whichever dialog this instance
     * created last, not necessarily the one that holds the button.
     */
    var dialog: AlertDialog? = null

    /**
     * Each value maps to one layout in getLayoutType; NOSHIPPING gets no button listeners in
     * configureButtons, so it closes only by cancelling.
     */
    enum class TypeAlertMobile {
        ZIPCODE,
        NOSHIPPING,
        CONFIRM_REGISTRATION_ADDRESS,
        REGISTRATION_ADDRESS,
        REMOVE_ITEM_CART,
        CONFIRMATION_ORDER,
        ORDER_SUCCESS,
        ADD_ALL_SUGGEST_PRODUCTS,
    }

    /**
     * register is called by the register button of both address dialogs; verify receives the zip
     * code joined by getZipCode.
     */
    interface ICustomAlertDialogMobile {
        fun register()
        fun verify(zipCode: String)
    }

    /**
     * Called by the confirm button of ADD_ALL_SUGGEST_PRODUCTS after the dialog is dismissed.
     */
    interface ICustomAlertConfirmDialogMobile{
        fun onConfirmAlert()
    }

    /**
     * confirmOrder is used by CONFIRMATION_ORDER and clearCart by REMOVE_ITEM_CART.
     */
    interface ICustomAlertOrderDetailDialogMobile{
        fun confirmOrder()
        fun clearCart()
    }

    fun setInterface(iCustomAlertDialogMobile: ICustomAlertDialogMobile) {
        this.iCustomAlertDialogMobile = iCustomAlertDialogMobile
    }

    fun setInterfaceOrder(iCustomAlertOrderDetailDialogMobile: ICustomAlertOrderDetailDialogMobile){
        this.iCustomAlertOrderDetailDialogMobile = iCustomAlertOrderDetailDialogMobile
    }

    fun setInterfaceConfirm(iConfirmDialog: ICustomAlertConfirmDialogMobile) {
        this.iCustomAlertConfirmDialogMobile = iConfirmDialog
    }

    /**
     * Returns the created dialog without showing it, so the caller must call show(). The dialog
     * can be cancelled with back or an outside tap.
     */
    fun createDialog(type: TypeAlertMobile, context: Context): AlertDialog? {
        builder = AlertDialog.Builder(context, R.style.DialogTheme)
        // Must come before getLayoutType, which inflates the layout from this field.
        this.context = context
        val layout = getLayoutType(type)
        dialog = builder.setCancelable(true)
            .setView(layout)
            .create()
        configureTypes(type, layout)
        configureButtons(type, layout)
        // A transparent window background lets only the inflated layout's own background show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        // The attributes are written back to the window so the lighter dim of 0.2 takes effect.
        dialog?.window?.attributes?.apply {
            dimAmount = 0.2f
            dialog?.window?.attributes = this
        }
        return dialog
    }

    /**
     * Only ids present in each type's layout are looked up, so a layout change that drops one of
     * these ids breaks that dialog type.
     */
    private fun configureButtons(type: TypeAlertMobile, view: View) {
        when (type) {
            TypeAlertMobile.REGISTRATION_ADDRESS -> {
                view.findViewById<Button>(R.id.button_cancel).setOnClickListener {
                    dialog?.dismiss()
                }
                view.findViewById<Button>(R.id.button_register).setOnClickListener {
                    dialog?.dismiss()
                    // Here the dialog is dismissed before register runs, while REMOVE_ITEM_CART
                    // calls clearCart before dismissing.
                    if (this::iCustomAlertDialogMobile.isInitialized)
                        iCustomAlertDialogMobile.register()
                }
            }
            TypeAlertMobile.CONFIRM_REGISTRATION_ADDRESS -> {
                view.findViewById<Button>(R.id.button_cancel).setOnClickListener {
                    dialog?.dismiss()
                }
                view.findViewById<Button>(R.id.button_register).setOnClickListener {
                    dialog?.dismiss()
                    if (this::iCustomAlertDialogMobile.isInitialized)
                        iCustomAlertDialogMobile.register()
                }
            }
            TypeAlertMobile.ZIPCODE -> {
                // The sixth field is made visible only when countryId is not 1; the local name
                // holds field six.
                if(AppPreferences.countryId != 1) {
                    val zipCode4 = view.findViewById<EditText>(R.id.edit_text_zipcode_6)
                    zipCode4.visibility = View.VISIBLE
                }
                view.findViewById<Button>(R.id.button_verify).setOnClickListener {
                    // Field five and, when in use, field six are checked, because the watchers fill
                    // the fields in order. With countryId 1 the sixth field is ignored.
                    if(view.findViewById<EditText>(R.id.edit_text_zipcode_5).text.isEmpty() ||
                                (view.findViewById<EditText>(R.id.edit_text_zipcode_6).text.isEmpty() && AppPreferences.countryId != 1)){
                        // Returning leaves the dialog open and skips verify when the last field in
                        // use is empty.
                        return@setOnClickListener
                    }
                    // This button never dismisses the dialog itself.
                    if (this::iCustomAlertDialogMobile.isInitialized) {
                        val code = getZipCode(view)
                        iCustomAlertDialogMobile.verify(code)
                    }
                }
            }
            TypeAlertMobile.REMOVE_ITEM_CART -> {
                view.findViewById<Button>(R.id.button_delete).setOnClickListener {
                    if(this::iCustomAlertOrderDetailDialogMobile.isInitialized)
                        iCustomAlertOrderDetailDialogMobile.clearCart()
                    dialog?.dismiss()
                }
                view.findViewById<Button>(R.id.button_cancel).setOnClickListener{
                    dialog?.dismiss()
                }
            }
            TypeAlertMobile.ORDER_SUCCESS -> {
                view.findViewById<Button>(R.id.back_menu).setOnClickListener {
                    dialog?.dismiss()
                }
            }
            TypeAlertMobile.CONFIRMATION_ORDER -> {
                // The confirm button's enabled state follows the checkbox; its state before the
                // first toggle comes from the layout.
                view.findViewById<CheckBox>(R.id.order_agree_hvar).setOnCheckedChangeListener{ _, isChecked ->
                    val confirmButton = view.findViewById<Button>(R.id.button_confirm)
                    confirmButton.isEnabled = isChecked
                }

                view.findViewById<Button>(R.id.button_confirm).setOnClickListener {
                    // Checked again at tap time, so the confirm button does nothing unless the box
                    // is ticked.
                    if (view.findViewById<CheckBox>(R.id.order_agree_hvar).isChecked) {
                        if (this::iCustomAlertOrderDetailDialogMobile.isInitialized)
                            iCustomAlertOrderDetailDialogMobile.confirmOrder()

                        dialog?.dismiss()
                    }
                }

                view.findViewById<Button>(R.id.button_cancel).setOnClickListener{
                    dialog?.dismiss()
                }

            }
            TypeAlertMobile.ADD_ALL_SUGGEST_PRODUCTS ->{
                view.findViewById<Button>(R.id.button_cancel).setOnClickListener{
                    dialog?.dismiss()
                }

                view.findViewById<Button>(R.id.button_confirm).setOnClickListener{
                    // Dismissed before onConfirmAlert runs.
                    dialog?.dismiss()
                    if (this::iCustomAlertConfirmDialogMobile.isInitialized)
                        iCustomAlertConfirmDialogMobile.onConfirmAlert()

                }
            }
            else -> {}
        }
    }

    /**
     * Joins the fields' text in order, one character each. With countryId 1 and fields
     * "1","2","3","4","5" the result is "12345"; with any other countryId and a sixth field "6" it
     * is "123456". Fields one to four are not checked for emptiness here.
     */
    private fun getZipCode(view: View): String {
        val code = StringBuilder()
        code.append(view.findViewById<EditText>(R.id.edit_text_zipcode_1).text)
        code.append(view.findViewById<EditText>(R.id.edit_text_zipcode_2).text)
        code.append(view.findViewById<EditText>(R.id.edit_text_zipcode_3).text)
        code.append(view.findViewById<EditText>(R.id.edit_text_zipcode_4).text)
        code.append(view.findViewById<EditText>(R.id.edit_text_zipcode_5).text)
        if(AppPreferences.countryId != 1) code.append(view.findViewById<EditText>(R.id.edit_text_zipcode_6).text)
        return code.toString()
    }

    /**
     * Only ZIPCODE needs field wiring. Each text watcher points at the next field and the last
     * field gets null, while each key listener points at the previous field.
     */
    private fun configureTypes(type: TypeAlertMobile, view: View) {
        when (type) {
            TypeAlertMobile.ZIPCODE -> {
                view.findViewById<EditText>(R.id.edit_text_zipcode_1)?.addTextChangedListener(
                    GenericTextWatcher(view.findViewById(R.id.edit_text_zipcode_1),view.findViewById(R.id.edit_text_zipcode_2), this.context)
                )
                view.findViewById<EditText>(R.id.edit_text_zipcode_2)?.addTextChangedListener(
                    GenericTextWatcher(view.findViewById(R.id.edit_text_zipcode_2),view.findViewById(R.id.edit_text_zipcode_3), context)
                )
                view.findViewById<EditText>(R.id.edit_text_zipcode_3)?.addTextChangedListener(
                    GenericTextWatcher(view.findViewById(R.id.edit_text_zipcode_3),view.findViewById(R.id.edit_text_zipcode_4), context)
                )
                view.findViewById<EditText>(R.id.edit_text_zipcode_4)?.addTextChangedListener(
                    GenericTextWatcher(view.findViewById(R.id.edit_text_zipcode_4),view.findViewById(R.id.edit_text_zipcode_5), context)
                )
                // When six fields are used, field five hands off to field six and field six is
                // last; otherwise field five is last.
                if(AppPreferences.countryId != 1) {
                    view.findViewById<EditText>(R.id.edit_text_zipcode_5)?.addTextChangedListener(
                        GenericTextWatcher(view.findViewById(R.id.edit_text_zipcode_5),view.findViewById(R.id.edit_text_zipcode_6), context)
                    )
                    view.findViewById<EditText>(R.id.edit_text_zipcode_6)?.addTextChangedListener(
                        GenericTextWatcher(view.findViewById(R.id.edit_text_zipcode_6),null, context)
                    )
                }
                else{
                    view.findViewById<EditText>(R.id.edit_text_zipcode_5)?.addTextChangedListener(
                        GenericTextWatcher(view.findViewById(R.id.edit_text_zipcode_5),null, context)
                    )
                }

                // Focusing field five empties it. The resulting empty afterTextChanged enables the
                // next field but moves no focus, because length 0 matches no advance rule.
                view.findViewById<EditText>(R.id.edit_text_zipcode_5)?.onFocusChangeListener =
                    View.OnFocusChangeListener { _, hasFocus ->
                        if (hasFocus) {
                            view.findViewById<EditText>(R.id.edit_text_zipcode_5).setText("")
                        }
                    }

                // Field one gets a null previous field because GenericKeyEvent returns early for
                // it before touching previousView.
                view.findViewById<EditText>(R.id.edit_text_zipcode_1)?.setOnKeyListener(
                    GenericKeyEvent(view.findViewById(R.id.edit_text_zipcode_1),null)
                )
                view.findViewById<EditText>(R.id.edit_text_zipcode_2)?.setOnKeyListener(
                    GenericKeyEvent(view.findViewById(R.id.edit_text_zipcode_2),view.findViewById(R.id.edit_text_zipcode_1))
                )
                view.findViewById<EditText>(R.id.edit_text_zipcode_3)?.setOnKeyListener(
                    GenericKeyEvent(view.findViewById(R.id.edit_text_zipcode_3),view.findViewById(R.id.edit_text_zipcode_2))
                )
                view.findViewById<EditText>(R.id.edit_text_zipcode_4)?.setOnKeyListener(
                    GenericKeyEvent(view.findViewById(R.id.edit_text_zipcode_4),view.findViewById(R.id.edit_text_zipcode_3))
                )
                view.findViewById<EditText>(R.id.edit_text_zipcode_5)?.setOnKeyListener(
                    GenericKeyEvent(view.findViewById(R.id.edit_text_zipcode_5),view.findViewById(R.id.edit_text_zipcode_4))
                )
                if(AppPreferences.countryId != 1) {
                    view.findViewById<EditText>(R.id.edit_text_zipcode_6)?.setOnKeyListener(
                        GenericKeyEvent(view.findViewById(R.id.edit_text_zipcode_6),view.findViewById(R.id.edit_text_zipcode_5))
                    )
                }
            }
            else -> {}
        }
    }

    private fun getLayoutType(type: TypeAlertMobile): View {
        return when (type) {
            TypeAlertMobile.ZIPCODE -> LayoutInflater.from(context).inflate(R.layout.dialog_zipcode_hvar, null)
            TypeAlertMobile.NOSHIPPING -> LayoutInflater.from(context).inflate(R.layout.dialog_no_delivery_area_hvar, null)
            TypeAlertMobile.CONFIRM_REGISTRATION_ADDRESS -> LayoutInflater.from(context).inflate(R.layout.dialog_address_register_confirm, null)
            TypeAlertMobile.REGISTRATION_ADDRESS -> LayoutInflater.from(context).inflate(R.layout.dialog_address_register, null)
            TypeAlertMobile.REMOVE_ITEM_CART -> LayoutInflater.from(context).inflate(R.layout.dialog_delete_item_cart_hvar, null)
            TypeAlertMobile.ORDER_SUCCESS -> LayoutInflater.from(context).inflate(R.layout.dialog_order_success, null)
            TypeAlertMobile.CONFIRMATION_ORDER -> LayoutInflater.from(context).inflate(R.layout.dialog_confirm_order, null)
            TypeAlertMobile.ADD_ALL_SUGGEST_PRODUCTS -> LayoutInflater.from(context).inflate(R.layout.dialog_confirm_all_suggest_products, null)
        }
    }

    /**
     * Handles delete on an empty field by stepping back. With fields one to three filled and focus
     * on empty field four, delete clears field three, enables and focuses it, and disables field
     * four.
     */
    class GenericKeyEvent(private val currentView: EditText, private val previousView: EditText?) : View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
           if(event!!.action == KeyEvent.ACTION_DOWN){
               if(keyCode == KeyEvent.KEYCODE_DEL){
                   // Field one has nowhere to step back to, so the key is left to the EditText.
                   if(currentView.id == R.id.edit_text_zipcode_1){
                       return false
                   }
                   // A non-empty field keeps default handling: false lets the EditText delete its
                   // own character.
                   if(currentView.text.isEmpty()){
                       // Clearing the previous field fires its watcher, which re-enables this
                       // field as its next view, so disabling this field must come after this
                       // line.
                       previousView!!.text = null
                       previousView.isEnabled = true
                       previousView.requestFocus()
                       currentView.isEnabled = false
                       // Returning true consumes the delete so it is not also applied to the newly
                       // focused field.
                       return true
                   }
               }
           }
            return false
        }

    }

    /**
     * Only afterTextChanged acts; the field ids decide whether focus moves on or the keyboard is
     * hidden.
     */
    class GenericTextWatcher(private val currentView: View,private val nextView: View?, private val context: Context?) : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            val text = editable.toString()
            // Any change, including deleting to empty, enables the next field unless its id is
            // button_verify.
            nextView?.let {
                if(it.id != R.id.button_verify) {it.isEnabled = true}
            }
            when (currentView.id) {
                R.id.edit_text_zipcode_1 -> {
                    // Focus advances only when the text is exactly one character, so longer or
                    // empty text leaves focus in place.
                    if (text.length == 1) {
                        nextView!!.requestFocus()
                        // Once filled, a field is disabled and can be re-entered only through the
                        // delete path in GenericKeyEvent.
                        currentView.isEnabled = false
                    }

                }
                R.id.edit_text_zipcode_2 -> {
                    if (text.length == 1) {
                        nextView!!.requestFocus()
                        currentView.isEnabled = false
                    }
                }
                R.id.edit_text_zipcode_3 -> {
                    if (text.length == 1) {
                        nextView!!.requestFocus()
                        currentView.isEnabled = false
                    }
                }
                R.id.edit_text_zipcode_4 -> {
                    if (text.length == 1) {
                        nextView!!.requestFocus()
                        currentView.isEnabled = false
                    }
                }
                // Field five ends entry when it is the last field (countryId 1) and hides the
                // keyboard. Otherwise it passes focus on and is disabled like the earlier fields.
                R.id.edit_text_zipcode_5 -> {
                    if (text.length == 1) {
                        currentView.clearFocus()
                        if(AppPreferences.countryId != 1) {
                            nextView?.requestFocus()
                            currentView.isEnabled = false
                        }else{
                            // context is non-null here because createDialog stores it before
                            // configureTypes creates the watchers.
                            this.context!!.hideKeyboard(currentView)
                        }
                    }
                }
                // Field six is always last when present, so a filled field six ends entry and
                // hides the keyboard.
                R.id.edit_text_zipcode_6 -> {
                    if (text.length == 1) {
                        currentView.clearFocus()
                        this.context!!.hideKeyboard(currentView)
                    }
                }
                else -> {

                }
            }
        }

        /**
         * Empty bodies required by TextWatcher; all handling happens after the text has changed.
         */
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        /**
         * Hides the soft keyboard for the window that holds the given view, using that view's
         * window token.
         */
        private fun Context.hideKeyboard(view: View) {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }

    }
}
