/*
 * Builds custom-layout AlertDialogs for the alert kinds in TypeCustomAlert and reports the user's
 * choices back through small callback interfaces. A caller first registers the callbacks and
 * inputs it needs (cost, stores), then calls createDialog. createDialog inflates the layout for
 * the type, fills text and icons from the text, throwable or data argument, picks cancelability,
 * wires the buttons and returns the dialog; showing it is left to the caller. Listeners read
 * fields that createDialog sets (context, hasLogout, retryPinter, dialog) and most end in
 * closeDialog. Error dialogs whose parsed error carries a LOGOUT flag call requestLogin instead.
 */
package lat.brio.brio3.utils

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.acdigital.Store
import lat.brio.brio3.data.local.room.CoreDatabase
import lat.brio.brio3.data.repository.AuthRepository
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.BaseAlertDialogCustomLayout
import lat.brio.brio3.module.access.LoginActivity
import lat.brio.brio3.module.cashdrawer.NewCashDrawerActivity
import lat.brio.brio3.module.cashdrawer.NewCashDrawerSecurityCodeActivity
import lat.brio.brio3.module.cashdrawersession.EndCashDrawerSessionActivity
import lat.brio.brio3.module.ext.clearCurrencyFormat
import lat.brio.brio3.module.ext.error
import lat.brio.brio3.module.ext.isErrorWifi
import lat.brio.brio3.module.ext.bigDecimalMoneyTextWatcher
import lat.brio.brio3.module.ext.toBigDecimalFormatted
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.hvar.adapter.AvailabilityRecyclerAdapter
import lat.brio.brio3.module.payment.CardPaymentMobileActivity
import lat.brio.brio3.module.register.RegisterActivity
import lat.brio.brio3.module.service.generalservices.GeneralServiceActivity
import lat.brio.brio3.module.service.mobiledata.MobileDataPackagesActivity
import lat.brio.brio3.module.service.phoneservices.PhoneServicesActivity
import lat.brio.brio3.widget.BrioSpinnerAdapter
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.hvarcore.model.AvailableListModel

/**
 * Holds one dialog at a time: each createDialog call replaces context, builder and the inherited
 * dialog field, so a listener from an earlier dialog that calls closeDialog dismisses whichever
 * dialog was created last.
 */
class AlertDialogCustomLayout : BaseAlertDialogCustomLayout() {
    /**
     * Rebuilt on every createDialog call with the context passed there.
     */
    override lateinit var builder: AlertDialog.Builder
    /**
     * Set from the LOGOUT entry of the map parsed from the throwable's message;
     * String?.toBoolean() is true only for "true" in any case, so a missing map or key gives
     * false. When true, the dialog is non-cancelable (outside the listed activities) and the error
     * listeners call requestLogin instead of closing.
     */
    private var hasLogout = false
    /**
     * Nullable: when it is null, setWarningSessionDialogListeners returns early and no LOGIN_USER
     * control gets a listener, including the close icon.
     */
    internal var iSessionCustomAlert: ISessionCustomAlert? = null
    /**
     * setInterface is overloaded three times; the argument's static type decides which callback
     * field is set.
     */
    fun setInterface(iSessionCustomAlert: ISessionCustomAlert){
        this.iSessionCustomAlert = iSessionCustomAlert
    }

    /**
     * lateinit: read only by the REQUIRED_DRAWER_SESSION ok button when the checkbox is ticked, so
     * it must be set before that click or an UninitializedPropertyAccessException is thrown.
     */
    private lateinit var iRequiredCashDrawerSession: IRequiredCashDrawerSession
    fun setInterfaceIRequiredCashDrawerSession(iRequiredCashDrawerSession: IRequiredCashDrawerSession){
        this.iRequiredCashDrawerSession = iRequiredCashDrawerSession
    }

    /**
     * Reset to false on every DISPLAY_MESSAGE dialog and set true only when the text equals the
     * no-printers string; the ok button passes it to IDisplayMessage.displayMessage.
     */
    private var retryPinter: Boolean = false

    /**
     * Every DISPLAY_MESSAGE control calls this without a null check and none of them dismiss the
     * dialog, so the implementer decides whether to close it.
     */
    private lateinit var iDisplayMessage: IDisplayMessage
    fun setInterfaceIDisplayMessage(iDisplayMessage:IDisplayMessage){
        this.iDisplayMessage = iDisplayMessage
    }

    /**
     * Set true at the end of createDialog and false only in closeDialog; a dialog dismissed by
     * another path, such as cancelling a cancelable one, leaves it true.
     */
    private var isShowing = false

    /**
     * The WARNING see-more button calls it unchecked, while the warning close icon checks
     * isInitialized first and closes the dialog either way.
     */
    internal lateinit var iCheckFoundingSteps: ICheckFoundingSteps
    fun setICheckFoundingInterface(iCheckFoundingSteps: ICheckFoundingSteps){
        this.iCheckFoundingSteps = iCheckFoundingSteps
    }

    /**
     * Both fee controls call it unchecked and neither closes the dialog.
     */
    private lateinit var  iDisplayMessageFee: IDisplayMessageFee
    fun setIDisplayMessageFee(iDisplayMessageFee: IDisplayMessageFee){
        this.iDisplayMessageFee = iDisplayMessageFee
    }

    /**
     * When null, ERROR and ERRORSERVICES buttons only close the dialog and never reach
     * requestLogin, even with hasLogout set.
     */
    internal var iErrorDialogAlert: IErrorDialogAlert? = null
    fun setIErrorAlertDialog(iErrorDialogAlert: IErrorDialogAlert){
        this.iErrorDialogAlert = iErrorDialogAlert
    }

    /**
     * Receives the parsed amount from the ENTER_AMOUNT confirm button; when it is null, confirm
     * still formats the field, hides the keyboard and closes.
     */
    internal var iEnterAmountCustomAlert: IEnterAmountCustomAlert?= null
    fun setInterface(iEnterAmountCustomAlert: IEnterAmountCustomAlert){
        this.iEnterAmountCustomAlert = iEnterAmountCustomAlert
    }

    /**
     * Assigned at the start of each createDialog; listeners, the spinner adapter, the toast and
     * requestLogin all read it later.
     */
    private lateinit var context: Context

    /**
     * lateinit: the SUCCESS_PAYMENT ok button calls onSuccessPayment before closing, so it must be
     * set by then.
     */
    private lateinit var iSuccessCustomAlert: ISuccessCustomAlert
    fun setISuccessAlertDialog(iSuccessCustomAlert: ISuccessCustomAlert){
        this.iSuccessCustomAlert = iSuccessCustomAlert
    }

    /**
     * Safe-called, so a missing callback lets TERMINAL_INFORMATION's ok button just close the
     * dialog.
     */
    internal var iInformationTerminalDialog: IInformationTerminalDialog? = null
    fun setISuccessInformationDialog(iInformationTerminalDialog: IInformationTerminalDialog){
        this.iInformationTerminalDialog = iInformationTerminalDialog
    }

    /**
     * Safe-called by the NO_TERMINAL_MSG ok button before it closes the dialog.
     */
    internal var iNoTerminalMessageDialog: INoTerminalMessageDialog? = null
    fun setISuccessNoTerminalMessageDialog(iNoTerminalMessageDialog: INoTerminalMessageDialog){
        this.iNoTerminalMessageDialog = iNoTerminalMessageDialog
    }

    /**
     * Safe-called by the TERMINAL_BLUETOOTH ok button before it closes the dialog.
     */
    internal var iInformationBluetoothDialog: IInformationBluetoothDialog? = null
    fun setISuccessBluetoothDialog(iInformationBluetoothDialog: IInformationBluetoothDialog){
        this.iInformationBluetoothDialog = iInformationBluetoothDialog
    }

    /**
     * When null, setRequiresUpdateDialogListeners wires nothing; when set, neither of its buttons
     * closes the dialog.
     */
    internal var iPLayStoreUpdater: IPlayStoreUpdate? = null
    fun setIPlayStoreUpdate(iPLayStoreUpdater: IPlayStoreUpdate){
        this.iPLayStoreUpdater = iPLayStoreUpdater
    }

    /**
     * Safe-called by the EDIT_PROFILE ok and cancel buttons; the close icon skips it.
     */
    internal var iEditProfileDialog: IEditProfileDialog? = null
    fun setIEditProfileDialog(iEditProfileDialog: IEditProfileDialog){
        this.iEditProfileDialog = iEditProfileDialog
    }

    /**
     * lateinit: the STOCK accept button calls onConfirm without closing the dialog, leaving that
     * to the implementer.
     */
    private lateinit var iConfirmUnavailability: IConfirmUnavailability
    fun setInterface(iConfirmUnavailability: IConfirmUnavailability){
        this.iConfirmUnavailability = iConfirmUnavailability
    }

    /**
     * Fills the STOCK layout's RecyclerView with a copy of the list in a vertical
     * LinearLayoutManager; it reads the context field, so it runs only after createDialog has
     * assigned it.
     */
    private fun setUnavailableProductList(
        list: List<AvailableListModel>,
        fundingView: View,
    ) {
        val adapter = AvailabilityRecyclerAdapter()
        adapter.setData(list.toMutableList())

        val rvWorkArea: RecyclerView = fundingView.findViewById(R.id.rv)
        rvWorkArea.adapter = adapter
        rvWorkArea.layoutManager = LinearLayoutManager(context)
    }


    /**
     * Receives the spinner's selection from the STORE_SELECTOR confirm button.
     */
    internal var iSelectStoreDialog: ISelectStoreDialog? = null
    fun setISelectStoreDialog(iSelectStoreDialog: ISelectStoreDialog){
        this.iSelectStoreDialog = iSelectStoreDialog
    }

    /**
     * Formatted into custom_alert_display_dialog_msg for DISPLAY_FEE and STORE_SELECTOR; it
     * defaults to 0.0 and must be set before createDialog, because the text is built there once.
     */
    private var costPerPost: Double = 0.0
    fun setCostPerPos(costPerPos: Double){
        this.costPerPost = costPerPos
    }

    /**
     * Backs the STORE_SELECTOR spinner; itemText reads this field by position at display time, so
     * it should hold the same list the adapter was built with.
     */
    private var storelist: List<Store> = arrayListOf()
    fun setStores(stores: List<Store>){
        this.storelist = stores
    }

    /**
     * Returns the created but not yet shown dialog. text takes precedence over the throwable's
     * message for the shown message, and data is used only by STOCK.
     */
    fun createDialog(
        type: TypeCustomAlert,
        context: Context,
        text: String? = null,
        message: Throwable? = null,
        data:Any? = null
    ): AlertDialog {
        // Stored before anything else because getLayoutType and every listener read this field.
        this.context = context
        builder = AlertDialog.Builder(context)
        var msgError = "";
        // Precedence example: text "A" with a throwable "B" gives "A"; text null with throwable
        // "B" gives "B"; both null gives "".
        msgError = text?: (message?.message ?: "")
        // Null when there is no throwable or it has no message; hasLogout then becomes false.
        val map = message?.message?.let { it.error() }

        hasLogout = map?.get("LOGOUT").toBoolean()

        val customLayoutView =  getLayoutType(type, context)

        if (msgError != null) {
            when (type) {
                // The icon changes only for the exact sync-success string (success icon) or a
                // message that isErrorWifi accepts (wifi icon); anything else keeps the layout's
                // default icon.
                TypeCustomAlert.ERROR -> {
                    val imageView = customLayoutView.findViewById<ImageView>(R.id.error_icon)
                    if(msgError == context.getString(R.string.new_cash_drawer_synchronization_success_yomp)){
                        imageView.setImageDrawable(context.getDrawable(R.drawable.ic_success))
                    }else if (msgError.isErrorWifi()) {
                        imageView.setImageDrawable(context.getDrawable(R.drawable.ic_error_wifi))
                    }
                    customLayoutView.findViewById<TextView>(R.id.alert_msg_error)?.apply {
                        this.text = msgError
                    }
                }
                TypeCustomAlert.WARNING -> {
                    customLayoutView.findViewById<TextView>(R.id.alert_msg_error)?.apply {
                        this.text = msgError
                    }
                }

                TypeCustomAlert.INFO -> {
                    customLayoutView.findViewById<TextView>(R.id.alert_msg_info)?.apply {
                        this.text = msgError
                    }
                }
                // The title and icon change only for the exact partial-payment denial string; the
                // message itself is always shown in alert_msg_error_yomp.
                TypeCustomAlert.ERRORSERVICES -> {
                    val imageView = customLayoutView.findViewById<ImageView>(R.id.error_icon)
                    val imageTextView = customLayoutView.findViewById<TextView>(R.id.alert_msg_title)
                    if (msgError == context.getString(R.string.text_denies_to_home_partial_payment)) {
                        imageView.setImageDrawable(context.getDrawable(R.drawable.ic_warning_mobile_red))
                        imageTextView.text = context.getString(R.string.custom_alert_display_title_msg)
                    }
                    customLayoutView.findViewById<TextView>(R.id.alert_msg_error_yomp)?.apply {
                        this.text = msgError
                    }
                }
                // Shows the raw text argument rather than msgError, so a throwable-only call sets
                // null, which a TextView shows as empty; the blocked-product check still compares
                // msgError.
                TypeCustomAlert.ERROR_TERMINAL -> {
                    customLayoutView.findViewById<TextView>(R.id.alert_msg_error_terminal)?.apply {
                        this.text = text
                    }
                    val imageView = customLayoutView.findViewById<ImageView>(R.id.imageView)
                    if (msgError == context.getString(R.string.product_blocked_label_text)) {
                        imageView.setImageDrawable(context.getDrawable(R.drawable.ic_warning_mobile_red))
                        val imageTextView = customLayoutView.findViewById<TextView>(R.id.alert_msg_title)
                        imageTextView.text = context.getString(R.string.warning_label)
                    }
                }
                // Like ERROR_TERMINAL, this shows the text argument, not the throwable message.
                TypeCustomAlert.SUCCESS_PAYMENT -> {
                    customLayoutView.findViewById<TextView>(R.id.alert_msg_error_terminal)
                        ?.apply {
                        this.text = text
                    }
                }
                TypeCustomAlert.DISPLAY_MESSAGE ->{
                    customLayoutView.findViewById<TextView>(R.id.alert_display_msg_yomp)?.apply {
                        this.text = text
                    }
                    retryPinter = false
                    // Only the exact no-printers text turns the ok button into a retry button,
                    // sets retryPinter and reveals the cancel button; any other text keeps the
                    // layout's defaults.
                    text?.let{
                        if(it== context.getString(R.string.print_no_printers_found)){
                            customLayoutView.findViewById<Button>(R.id.ok_button_disp_msg)?.apply {
                                this.text = "Reintentar"
                                retryPinter = true
                            }
                            customLayoutView.findViewById<Button>(R.id.cancel_button_cancel)?.apply {
                                visibility=View.VISIBLE
                            }
                        }
                    }
                }
                // text null selects request mode: title, icon, close icon and message are hidden,
                // and the dongle checkbox and terminal title are shown, with the ok button
                // relabelled. Any text selects done mode with the text, a success icon and the
                // done title. This shares its layout with ERRORSERVICES and TERMINAL_BLUETOOTH.
                TypeCustomAlert.TERMINAL_INFORMATION -> {
                    val messageView = customLayoutView.findViewById<TextView>(R.id.alert_msg_error_yomp)
                    if(text == null){
                        setTerminalRequestVisibility(customLayoutView)
                        customLayoutView.findViewById<Button>(R.id.ok_button)?.apply {
                            this.text = context.getString(R.string.continue_action)
                        }
                        messageView.isVisible = false
                    }else{
                        messageView?.apply{
                            this.text = text
                        }
                        customLayoutView.findViewById<ImageView>(R.id.error_icon).apply {
                            setImageDrawable(context.getDrawable(R.drawable.ic_success_red))
                        }
                        customLayoutView.findViewById<TextView>(R.id.alert_msg_title).apply{
                            this.text = context.getString(R.string.new_drawer_cash_done)
                        }
                    }
                }
                // Ignores text and the throwable; the message is always the fixed bluetooth string
                // with the bluetooth icon.
                TypeCustomAlert.TERMINAL_BLUETOOTH->{
                    customLayoutView.findViewById<TextView>(R.id.alert_msg_error_yomp)?.apply {
                        this.text = context.getString(R.string.bluetooth_information_text)
                    }
                    val imageView = customLayoutView.findViewById<ImageView>(R.id.error_icon)
                    imageView.setImageDrawable(context.getDrawable(R.drawable.ic_bluetoth_red_mobile))
                }
                TypeCustomAlert.EDIT_PROFILE->{
                    customLayoutView.findViewById<TextView>(R.id.alert_msg_error_yomp)?.apply {
                        this.text = text
                    }
                    val imageView = customLayoutView.findViewById<ImageView>(R.id.error_icon)
                    imageView.setImageDrawable(context.getDrawable(R.drawable.ic_warning_mobile_red))
                    val imageTextView = customLayoutView.findViewById<TextView>(R.id.alert_msg_title)
                    imageTextView.text = context.getString(R.string.warning_label)

                }
                // The field is prefilled with msgError, so passing text sets an initial amount and
                // passing nothing leaves it empty.
                TypeCustomAlert.ENTER_AMOUNT -> {
                    val amountEditText = customLayoutView.findViewById<EditText>(R.id.amount_input_user)
                    amountEditText.setText(msgError)
                    amountEditText?.bigDecimalMoneyTextWatcher(
                        10,
                        true
                    )
                }

                // costPerPost is a format argument of the string resource, so a value of 15.5 is
                // rendered by that resource's format specifier.
                TypeCustomAlert.DISPLAY_FEE -> {
                    customLayoutView.findViewById<TextView>(R.id.alert_msg_fee)?.apply {
                        this.text = context.getString(R.string.custom_alert_display_dialog_msg, costPerPost)
                    }
                }

                TypeCustomAlert.STORE_SELECTOR -> {
                    customLayoutView.findViewById<TextView>(R.id.alert_msg_fee)?.apply {
                        this.text = context.getString(R.string.custom_alert_display_dialog_msg, costPerPost)
                    }
                }
                // data is used only when it is a List; the element type is erased at runtime, so
                // the cast accepts any list, and the items must really be AvailableListModel
                // before the adapter reads them. Null or other data leaves the list empty.
                TypeCustomAlert.STOCK -> {data?.let {
                    when (data) {
                        is List<*>  -> {
                            setUnavailableProductList(
                                data as List<AvailableListModel>,
                                customLayoutView,
                            )
                        }else->{}
                    }

                }
                }
                // These types show their layout unchanged; their behaviour comes from the
                // listeners and, for LOGIN_USER, from the account check below.
                TypeCustomAlert.LOGIN_USER,
                TypeCustomAlert.REQUIRES_PLAYSTORE_UPDATE,
                TypeCustomAlert.REQUIRED_DRAWER_SESSION,TypeCustomAlert.NO_TERMINAL_MSG -> {}
                else -> {}
            }
        }

        // Runs after the type switch: for LOGIN_USER when an account already exists, the
        // create-account button is hidden and the message swapped for the alternative text.
        if (AppPreferences.hasAccount && type == TypeCustomAlert.LOGIN_USER) {
            customLayoutView.findViewById<Button>(R.id.create_account_button)?.apply {
                visibility = View.GONE
            }
            customLayoutView.findViewById<TextView>(R.id.alert_msg)?.apply {
                this.text = context.getResources()
                    .getString(R.string.custom_alert_warning_msg_alt_alt)
            }
        }

        // A WARNING raised from NewCashDrawerSecurityCodeActivity is restyled as a completion
        // notice: success icon, another background, and relabelled button and title.
        if(type == TypeCustomAlert.WARNING && context is NewCashDrawerSecurityCodeActivity){
            customLayoutView.findViewById<ImageView>(R.id.error_icon_warning)?.apply{
                setImageResource(R.drawable.ic_success)
            }
            customLayoutView.findViewById<ConstraintLayout>(R.id.error_dialog_background_warning)?.apply{
                background = context.getDrawable(R.drawable.backgroun_dialog_error_yomp)
            }
            customLayoutView.findViewById<Button>(R.id.see_more_button)?.apply{
                this.text = context.getResources()
                    .getString(R.string.new_drawer_cash_understood)
            }
            customLayoutView.findViewById<TextView>(R.id.alert_msg_title_warning)?.apply{
                this.text = context.getResources()
                    .getString(R.string.new_drawer_cash_done)
            }
        }
        // In these activities the dialog is always non-cancelable. Elsewhere it is cancelable
        // unless hasLogout is set, so a logout error cannot be dismissed by back or outside touch
        // and has to go through its buttons.
        if (context is GeneralServiceActivity
            || context is PhoneServicesActivity
            || context is MobileDataPackagesActivity
            || context is RegisterActivity
            || context is NewCashDrawerSecurityCodeActivity
            || context is CardPaymentMobileActivity
            || context is EndCashDrawerSessionActivity
            || context is LoginActivity
            || context is NewCashDrawerActivity
            ) {
            dialog = builder.setCancelable(false).setView(customLayoutView).create()
        }

        else {
            dialog = builder.setCancelable(!hasLogout).setView(customLayoutView).create()
        }
        // Listeners are attached after the dialog exists because they call closeDialog, which
        // dismisses the dialog field set just above.
        setButtonListeners(type, customLayoutView)
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isShowing = true
        // The non-null assertion holds because both branches above have just assigned dialog.
        return dialog!!
    }

    /**
     * Switches the shared services layout into terminal-request mode: it hides the title, icon,
     * close icon and message, and shows the dongle checkbox and terminal title. Each lookup is
     * null-safe, so a missing view is skipped.
     */
    private fun setTerminalRequestVisibility(customLayoutView: View) {
        customLayoutView.findViewById<TextView?>(R.id.alert_msg_title)?.apply {
            isVisible = false
        }
        customLayoutView.findViewById<ImageView?>(R.id.error_icon)?.apply {
            isVisible = false
        }
        customLayoutView.findViewById<ImageView?>(R.id.close_dialog)?.apply {
            isVisible = false
        }
        customLayoutView.findViewById<TextView>(R.id.alert_msg_error_yomp)?.apply {
            isVisible = false
        }
        customLayoutView.findViewById<CheckBox>(R.id.user_has_dongle)?.apply {
            isVisible = true
        }
        customLayoutView.findViewById<TextView>(R.id.alert_msg_title_terminal)?.apply {
            isVisible = true
        }
    }

    /**
     * The when has a branch for every TypeCustomAlert value and no else, so a new enum value needs
     * a layout here before the code compiles. Inflating with a null root drops the root's layout
     * params; the dialog supplies its own. ERRORSERVICES, TERMINAL_INFORMATION and
     * TERMINAL_BLUETOOTH share one layout.
     */
    @SuppressLint("InflateParams")
    private fun getLayoutType(type: TypeCustomAlert, context: Context): View {
        return when (type) {
            TypeCustomAlert.ERROR -> LayoutInflater.from(context)
                .inflate(R.layout.custom_mobile_error_layout, null)
            TypeCustomAlert.ERRORSERVICES -> LayoutInflater.from(context)
                .inflate(R.layout.custom_mobile_error_services_layout, null)
            TypeCustomAlert.WARNING -> LayoutInflater.from(context)
                .inflate(R.layout.custom_mobile_warning_layout, null)
            TypeCustomAlert.INFO -> LayoutInflater.from(context)
                .inflate(R.layout.custom_mobile_info_layout, null)
            TypeCustomAlert.LOGIN_USER -> LayoutInflater.from(context)
                .inflate(R.layout.custom_mobile_warning_sesion_layout, null)
            TypeCustomAlert.ERROR_TERMINAL -> LayoutInflater.from(context)
                .inflate(R.layout.custom_mobile_error_terminal_layout, null)
            TypeCustomAlert.SUCCESS_PAYMENT -> LayoutInflater.from(context)
                .inflate(R.layout.custom_mobile_transaction_success_layout, null)
            TypeCustomAlert.TERMINAL_INFORMATION -> LayoutInflater.from(context)
                .inflate(R.layout.custom_mobile_error_services_layout, null)
            TypeCustomAlert.NO_TERMINAL_MSG -> LayoutInflater.from(context)
                .inflate(R.layout.custom_mobile_error_no_terminal_layout, null)
            TypeCustomAlert.TERMINAL_BLUETOOTH-> LayoutInflater.from(context)
                .inflate(R.layout.custom_mobile_error_services_layout, null)
            TypeCustomAlert.REQUIRED_DRAWER_SESSION-> LayoutInflater.from(context)
                .inflate(R.layout.custom_mobile_require_drawer_session_layout, null)
            TypeCustomAlert.DISPLAY_MESSAGE-> LayoutInflater.from(context)
                .inflate(R.layout.custom_mobile_display_message_layout, null)
            TypeCustomAlert.REQUIRES_PLAYSTORE_UPDATE-> LayoutInflater.from(context)
                .inflate(R.layout.custom_mobile_requies_playstore_update_layout, null)
            TypeCustomAlert.ENTER_AMOUNT-> LayoutInflater.from(context)
                .inflate(R.layout.custom_mobile_enter_amount, null)

            TypeCustomAlert.DISPLAY_FEE-> LayoutInflater.from(context)
                .inflate(R.layout.custom_mobile_fee_message_layout, null)

            TypeCustomAlert.EDIT_PROFILE-> LayoutInflater.from(context)
                .inflate(R.layout.custom_mobile_edit_profile_layout, null)

            TypeCustomAlert.STORE_SELECTOR-> LayoutInflater.from(context)
                .inflate(R.layout.custom_mobile_select_store, null)
            TypeCustomAlert.STOCK-> LayoutInflater.from(context)
                .inflate(R.layout.dialog_list_two_options, null)
            TypeCustomAlert.FUNDING->LayoutInflater.from(context)
                .inflate(R.layout.dialog_funding_ecuador, null)
        }
    }


    /**
     * Each of the 19 TypeCustomAlert values has a branch here. The ClickableViewAccessibility
     * suppression covers the touch listener on the amount field.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setButtonListeners(type: TypeCustomAlert, customLayoutView: View) {
        when (type) {
            TypeCustomAlert.ERROR -> setErrorDialogListeners(customLayoutView)
            TypeCustomAlert.ERRORSERVICES -> setErrorServicesDialogListeners(customLayoutView)
            TypeCustomAlert.WARNING -> setWarningDialogListeners(customLayoutView)
            TypeCustomAlert.INFO -> setInfoDialogListeners(customLayoutView)
            TypeCustomAlert.DISPLAY_FEE -> setDisplayMessageFeeDialogListener(customLayoutView)
            TypeCustomAlert.LOGIN_USER -> setWarningSessionDialogListeners(customLayoutView)
            TypeCustomAlert.REQUIRED_DRAWER_SESSION -> setRequiredDrawerSessionDialogListeners(customLayoutView)
            TypeCustomAlert.DISPLAY_MESSAGE -> setDisplayMessageDialogListener(customLayoutView)
            TypeCustomAlert.REQUIRES_PLAYSTORE_UPDATE-> setRequiresUpdateDialogListeners(customLayoutView)
            // Only closes; no callback is told.
            TypeCustomAlert.ERROR_TERMINAL -> customLayoutView.findViewById<Button>(R.id.ok_button)
                ?.apply {
                setOnClickListener {
                    closeDialog()
                }
            }
            // The callback runs before closeDialog, so it sees isShowing still true.
            TypeCustomAlert.SUCCESS_PAYMENT -> customLayoutView.findViewById<Button>(R.id.ok_button)?.apply {
                setOnClickListener {
                    iSuccessCustomAlert.onSuccessPayment()
                    closeDialog()
                }
            }

            // The checkbox is read at click time and counts as unchecked when absent; in done mode
            // it is hidden, so false is normally reported. The close icon skips the callback.
            TypeCustomAlert.TERMINAL_INFORMATION -> {
                customLayoutView.findViewById<Button>(R.id.ok_button)?.apply{
                    setOnClickListener {
                        val dithPos = customLayoutView.findViewById<CheckBox>(R.id.user_has_dongle)
                        val isChecked = dithPos?.isChecked ?: false
                        iInformationTerminalDialog?.onMoreInformation(isChecked)
                        closeDialog()
                    }
                }
                customLayoutView.findViewById<ImageView>(R.id.close_dialog)?.apply {
                    setOnClickListener {
                        closeDialog()
                    }
                }
            }

            // Ok reports onMoreInformation and closes; the close icon only closes.
            TypeCustomAlert.NO_TERMINAL_MSG -> {
                customLayoutView.findViewById<Button>(R.id.ok_button)
                    ?.apply{
                        setOnClickListener {
                            iNoTerminalMessageDialog?.onMoreInformation()
                            closeDialog()
                        }
                    }
                customLayoutView.findViewById<ImageView>(R.id.close_dialog)?.apply {
                    setOnClickListener {
                        closeDialog()
                    }
                }
            }
            // Ok reports onAccept and closes; the close icon only closes.
            TypeCustomAlert.TERMINAL_BLUETOOTH ->{
                customLayoutView.findViewById<Button>(R.id.ok_button)
                    ?.apply{
                        setOnClickListener {
                            iInformationBluetoothDialog?.onAccept()
                            closeDialog()
                        }
                    }
                customLayoutView.findViewById<ImageView>(R.id.close_dialog)?.apply {
                    setOnClickListener {
                        closeDialog()
                    }
                }
            }

            // Confirm flow: commas are removed and the field is rewritten with two decimals, then
            // the callback receives returnCleanAmount of that text. Example: "1,234.5" becomes
            // "1234.5", the field shows "1234.50" and the callback gets 1234.5. An empty field or
            // "0.00" becomes "0".
            TypeCustomAlert.ENTER_AMOUNT ->{
                customLayoutView.findViewById<Button>(R.id.confirm_btn)?.apply{
                    setOnClickListener {
                        var amount = customLayoutView.findViewById<AppCompatEditText>(R.id.amount_input_user).text.toString().replace(",","")
                        if(amount?.isEmpty()!! || amount == "0.00") amount = "0"
                        customLayoutView.findViewById<AppCompatEditText>(R.id.amount_input_user).setText("%.2f".format(amount.toDouble()))
                        iEnterAmountCustomAlert?.apply {
                            // With a callback set, a zero amount returns here, so the keyboard
                            // stays and the dialog remains open; without a callback, zero still
                            // closes it.
                            if(amount=="0") return@setOnClickListener
                            onEnterAmount(returnCleanAmount(customLayoutView.findViewById<AppCompatEditText>(R.id.amount_input_user)?.text.toString()))
                        }
                        // When the input method manager is active, the soft keyboard is toggled
                        // with HIDE_NOT_ALWAYS before the dialog is dismissed.
                        customLayoutView.findViewById<AppCompatEditText>(R.id.amount_input_user)?.context?.getSystemService(Context.INPUT_METHOD_SERVICE)
                            .let {
                                val inputM = it as InputMethodManager
                                if (inputM.isActive) {
                                    inputM.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                                }
                            }
                        closeDialog()
                    }
                }
                // Closes without calling onEnterAmount.
                customLayoutView.findViewById<ImageView>(R.id.close_dialog_amount)?.apply {
                    setOnClickListener {
                        closeDialog()
                    }
                }
                customLayoutView.findViewById<AppCompatEditText>(R.id.amount_input_user).apply {
                    // On Done the keyboard is hidden and the text is normalised: empty becomes
                    // "0", then it goes through returnCleanAmount and toCurrency with "$" removed,
                    // and focus is dropped. The listener returns true for every action, so the
                    // field's default action handling never runs.
                    setOnEditorActionListener { v, actionId, event ->
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            customLayoutView.findViewById<AppCompatEditText>(R.id.amount_input_user)?.context?.getSystemService(Context.INPUT_METHOD_SERVICE).
                            let {
                                val inputM = it as InputMethodManager
                                if (inputM.isActive) {
                                    inputM.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                                }
                            }
                            var amount = customLayoutView.findViewById<AppCompatEditText>(R.id.amount_input_user).text.toString()
                            amount = amount.ifEmpty { "0" }
                            amount = toCurrency(returnCleanAmount(amount) ).replace("$","")
                            customLayoutView.findViewById<AppCompatEditText>(R.id.amount_input_user).setText(amount)
                            customLayoutView.findViewById<AppCompatEditText>(R.id.amount_input_user).clearFocus()
                        }
                        true
                    }

                }

                customLayoutView.findViewById<AppCompatEditText>(R.id.amount_input_user).setOnTouchListener { _, event ->
                    // Keep the cursor at the end of the amount after a tap
                    if (event.action == MotionEvent.ACTION_UP) {
                        val amountInput = customLayoutView.findViewById<AppCompatEditText>(R.id.amount_input_user)
                        amountInput.setSelection(amountInput.text?.length ?: 0)
                    }
                    // Returning false leaves the event to the field's own touch handling after the
                    // selection is moved.
                    false
                }


            }

            // The close icon only closes, cancel reports onCancel, and ok reports onEditProfile;
            // each then closes.
            TypeCustomAlert.EDIT_PROFILE ->{

                customLayoutView.findViewById<ImageView>(R.id.close_dialog)?.apply {
                    setOnClickListener {
                        closeDialog()
                    }
                }
                customLayoutView.findViewById<Button>(R.id.cancel_button)?.apply{
                    setOnClickListener {
                        iEditProfileDialog?.onCancel()
                        closeDialog()
                    }
                }
                customLayoutView.findViewById<Button>(R.id.ok_button)?.apply{
                    setOnClickListener {
                        iEditProfileDialog?.onEditProfile()
                        closeDialog()
                    }
                }
            }
            // Spinner rows show each store's name by position in storelist. Confirm casts the
            // selected item to Store, so the spinner must hold a selection, then reports it and
            // closes.
            TypeCustomAlert.STORE_SELECTOR ->{
                val storeSpinnerAdapter = object : BrioSpinnerAdapter(context, R.layout.simple_spinner_item, storelist) {

                    override fun itemText(position: Int): String {
                        return storelist[position].name
                    }
                }
                storeSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
                customLayoutView.findViewById<Spinner>(R.id.spinner_store).adapter = storeSpinnerAdapter
                customLayoutView.findViewById<ImageView?>(R.id.close_dialog)?.apply {
                    setOnClickListener {
                        closeDialog()
                    }
                }
                customLayoutView.findViewById<Button?>(R.id.confirm_btn)?.apply {
                    setOnClickListener {
                        val storeSelected = customLayoutView.findViewById<Spinner>(R.id.spinner_store).selectedItem as Store
                        iSelectStoreDialog?.storeSelected(storeSelected)
                        closeDialog()
                    }
                }
            }

            // Cancel closes. Accept only calls onConfirm and leaves the dialog open for the
            // implementer.
            TypeCustomAlert.STOCK->{
                customLayoutView.findViewById<Button>(R.id.cancel).apply{
                    setOnClickListener {
                        closeDialog()
                    }
                }
                customLayoutView.findViewById<Button>(R.id.accept).apply{
                    setOnClickListener {
                       iConfirmUnavailability.onConfirm()
                    }
                }

            }

            // FUNDING gets no content in createDialog; its single button only closes.
            TypeCustomAlert.FUNDING->{
                customLayoutView.findViewById<Button>(R.id.bn_accept).apply{
                    setOnClickListener {
                        closeDialog()
                    }
                }
            }
        }
    }

    /**
     * Ok and the close icon behave the same: with a callback, closeActivity(hasLogout) is called
     * first, then a logout error goes to requestLogin without dismissing the dialog, and any other
     * error closes it. Without a callback, both just close.
     */
    private fun setErrorDialogListeners(customLayoutView: View?) {
        customLayoutView?.findViewById<Button>(R.id.ok_button)?.apply {
            setOnClickListener {
                if (iErrorDialogAlert != null) {
                    iErrorDialogAlert!!.closeActivity(hasLogout)

                    if(hasLogout){
                        requestLogin()
                    }else {
                        closeDialog()
                    }
                }
                else {
                    closeDialog()
                }
            }
        }
        customLayoutView?.findViewById<ImageView>(R.id.close_dialog)?.apply {
            setOnClickListener {
                if (iErrorDialogAlert != null) {
                    iErrorDialogAlert!!.closeActivity(hasLogout)

                    if(hasLogout){
                        requestLogin()
                    }else {
                        closeDialog()
                    }
                }
                else {
                    closeDialog()
                }
            }
        }
    }

    /**
     * The same decisions as setErrorDialogListeners, applied to the ERRORSERVICES layout's ok
     * button and close icon.
     */
    private fun setErrorServicesDialogListeners(customLayoutView: View?) {
        customLayoutView?.findViewById<Button>(R.id.ok_button)?.apply {
            setOnClickListener {
                if (iErrorDialogAlert != null) {
                    iErrorDialogAlert!!.closeActivity(hasLogout)

                    if(hasLogout){
                        requestLogin()
                    }else {
                        closeDialog()
                    }
                }
                else {
                    closeDialog()
                }
            }
        }
        customLayoutView?.findViewById<ImageView>(R.id.close_dialog)?.apply {
            setOnClickListener {
                if (iErrorDialogAlert != null) {
                    iErrorDialogAlert!!.closeActivity(hasLogout)

                    if(hasLogout){
                        requestLogin()
                    }else {
                        closeDialog()
                    }
                }
                else {
                    closeDialog()
                }
            }
        }
    }

    /**
     * Both the continue button and the close icon only dismiss.
     */
    private fun setInfoDialogListeners(customLayoutView: View?) {
        customLayoutView?.findViewById<Button>(R.id.continue_button)?.apply {
            setOnClickListener {
                closeDialog()
            }
        }
        customLayoutView?.findViewById<ImageView>(R.id.close_dialog_info)?.apply {
            setOnClickListener {
                closeDialog()
            }
        }
    }

    /**
     * See-more calls openActivity without closing and without an isInitialized check; the close
     * icon tells closeActivity(false) when the callback is set and closes in both cases.
     */
    private fun setWarningDialogListeners(customLayoutView: View?) {
        customLayoutView?.findViewById<Button>(R.id.see_more_button)?.apply {
            setOnClickListener {
                iCheckFoundingSteps.openActivity()
            }
        }
        customLayoutView?.findViewById<ImageView>(R.id.close_dialog_warning)?.apply {
            setOnClickListener {
                if (this@AlertDialogCustomLayout::iCheckFoundingSteps.isInitialized) {
                    iCheckFoundingSteps.closeActivity(false)
                    closeDialog()
                } else {
                    closeDialog()
                }
            }
        }
    }

    /**
     * Returns before wiring anything when no session callback is set, so the close icon stays
     * inert too.
     */
    private fun setWarningSessionDialogListeners(customLayoutView: View?) {
        if(iSessionCustomAlert==null) return

        customLayoutView?.findViewById<Button>(R.id.login_button)?.apply {
            setOnClickListener {
                iSessionCustomAlert?.loginUser()
                closeDialog()
            }
        }
        customLayoutView?.findViewById<Button>(R.id.create_account_button)?.apply {
            setOnClickListener {
                iSessionCustomAlert?.createAccount()
                closeDialog()
            }
        }
        customLayoutView?.findViewById<ImageView>(R.id.close_dialog_warning_session)?.apply {
            setOnClickListener {
                closeDialog()
            }
        }
    }

    /**
     * Neither control dismisses the dialog: update reports onUpdateAvailable and the close icon
     * reports continueLoginMobile, so the implementer owns dismissal.
     */
    private fun setRequiresUpdateDialogListeners(customLayoutView: View?) {
        if(iPLayStoreUpdater==null) return

        customLayoutView?.findViewById<Button>(R.id.ok_button_requires_update)?.apply {
            setOnClickListener {
                iPLayStoreUpdater?.onUpdateAvailable()
            }
        }
        customLayoutView?.findViewById<ImageView>(R.id.close_dialog_requires_update)?.apply {
            setOnClickListener {
                iPLayStoreUpdater?.continueLoginMobile()
            }
        }
    }


    /**
     * The close icon only dismisses. Ok proceeds only with the checkbox ticked: it stores the
     * preference flag, reports to the callback and closes. Otherwise a toast is shown and the
     * dialog stays open.
     */
    private fun setRequiredDrawerSessionDialogListeners(customLayoutView: View?) {
        customLayoutView?.findViewById<ImageView>(R.id.close_dialog_req_session)?.apply {
            setOnClickListener {
                closeDialog()
            }
        }

        customLayoutView?.findViewById<Button>(R.id.ok_button_req_session)?.apply {
            setOnClickListener {
                customLayoutView.findViewById<CheckBox>(R.id.close_and_opennig_money).run {
                    if (isChecked) {
                        AppPreferences.cashDrawerInSessionCheckBox = true
                        iRequiredCashDrawerSession.showRequiredCashDrawerSession()
                        closeDialog()
                    } else {
                        // The qualified this is needed because inside run the CheckBox is the
                        // receiver and a bare context would resolve to the view's own context.
                        val dialogContext = this@AlertDialogCustomLayout.context
                        Toast.makeText(dialogContext, dialogContext.getString(R.string.close_and_opennig_money_box_text_error), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * No control here dismisses the dialog. The close icon and cancel report false, and ok reports
     * retryPinter, which is true only for the no-printers retry case.
     */
    private fun setDisplayMessageDialogListener(customLayoutView: View?) {

        customLayoutView?.findViewById<ImageView>(R.id.close_dialog_display_message)?.apply{
            setOnClickListener {
                iDisplayMessage.displayMessage(false)
            }
        }

        customLayoutView?.findViewById<Button>(R.id.ok_button_disp_msg)?.apply {
            setOnClickListener {
                iDisplayMessage.displayMessage(retryPinter)
            }
        }


        customLayoutView?.findViewById<Button>(R.id.cancel_button_cancel)?.apply {
            setOnClickListener {
                iDisplayMessage.displayMessage(false)
            }
        }
    }

    /**
     * Close reports false and continue reports true; neither dismisses. The checkbox listener
     * below keeps continue enabled only while the box is checked.
     */
    private fun setDisplayMessageFeeDialogListener(customLayoutView: View?) {
        customLayoutView?.findViewById<ImageView>(R.id.close_message_fee_dialog)?.apply {
            setOnClickListener {
                iDisplayMessageFee.wasFeeAccepted(false)
            }
        }
        customLayoutView?.findViewById<Button>(R.id.continue_fee_button)?.apply {
            setOnClickListener {
                iDisplayMessageFee.wasFeeAccepted(true)
            }
        }
        customLayoutView?.findViewById<CheckBox>(R.id.agree_checkbox)?.apply {
            // The continue button is only usable once the fee has been agreed to
            setOnCheckedChangeListener { _, isChecked ->
                customLayoutView.findViewById<Button>(R.id.continue_fee_button)?.isEnabled = isChecked
            }
        }
    }

    /**
     * On a worker thread it builds an AuthRepository from the shared API instance and three DAOs
     * from CoreDatabase. It reads the stored identity, which must exist because of the non-null
     * assertion, clears isTokenFromLogin and saves it, then starts LoginActivity from the stored
     * context. The dialog itself is not dismissed here.
     */
    private fun requestLogin() {
        runOnWorkerThread {
            val authRepository =
                AuthRepository(
                    apiRest = ViewModelFactory.getApiRestInstance(),
                    tradeDao = CoreDatabase.getInstance(context).tradeDao(),
                    identityDao = CoreDatabase.getInstance(context).identityDao(),
                    profileDao = CoreDatabase.getInstance(context).employeeDao())

            authRepository.readIdentity()!!.apply {
                isTokenFromLogin = false
                authRepository.updateIdentity(this)
            }

            val intent = Intent(context, LoginActivity::class.java)
            ContextCompat.startActivity(context, intent, null)
        }
    }

    /**
     * Returns isShowing, which only createDialog and closeDialog change. The property below
     * returns the same value; its JVM getter is renamed because a getter named isDialogShowing
     * would clash with this function.
     */
    fun isDialogShowing(): Boolean {
        return isShowing
    }

    /** Property form of [isDialogShowing]. */
    @get:JvmName("isDialogShowingValue")
    val isDialogShowing: Boolean
        get() = isShowing

    /**
     * The flag is cleared before dismiss, and the safe call makes this a no-op on the dialog when
     * none was created.
     */
    private fun closeDialog() {
        isShowing= false
        dialog?.dismiss()
    }

    /**
     * Removes currency formatting, converts the result to a BigDecimal through the extension, then
     * to Double; both the confirm and the Done paths rely on it.
     */
    private fun returnCleanAmount(amount: String): Double {
        return amount.clearCurrencyFormat().toBigDecimalFormatted().toDouble()
    }

    /**
     * IErrorDialogAlert adds nothing to the base interface, whose closeActivity receives
     * hasLogout. ICheckFoundingSteps adds openActivity for the warning dialog's see-more button.
     */
    interface IErrorDialogAlert: BaseAlertDialogCustomLayout.IBaseErrorDialog
    interface ICheckFoundingSteps: BaseAlertDialogCustomLayout.IBaseErrorDialog {
        fun openActivity()
    }

    interface IEnterAmountCustomAlert{
        fun onEnterAmount(amount:Double)
    }

    interface ISuccessCustomAlert{
        fun onSuccessPayment()
    }

    interface  IDisplayMessageFee{
        fun wasFeeAccepted(wasAccepted :Boolean)
    }

    /**
     * The parameter is nullable, but the only caller passes a non-null checkbox state, false when
     * the checkbox is missing.
     */
    interface IInformationTerminalDialog{
        fun onMoreInformation(isChecked:Boolean?)
    }

    interface INoTerminalMessageDialog{
        fun onMoreInformation()
    }
    interface IInformationBluetoothDialog{
        fun onAccept()
    }

    /**
     * retryPinter is true only when the dialog offered a retry for the no-printers message.
     */
    interface IDisplayMessage{
        fun displayMessage(retryPinter:Boolean)
    }

    interface ISessionCustomAlert{
        fun loginUser()
        fun createAccount()
    }
    interface IRequiredCashDrawerSession{
        fun showRequiredCashDrawerSession()
    }

    interface  IPlayStoreUpdate{
        fun onUpdateAvailable()
        fun continueLoginMobile()
    }

    interface IEditProfileDialog{
        fun onEditProfile()
        fun onCancel()
    }

    /**
     * Declared nullable; the only caller passes the spinner selection after casting it to Store.
     */
    interface ISelectStoreDialog{
        fun storeSelected(store: Store?)
    }

    interface IConfirmUnavailability{
        fun onConfirm()
    }

    /**
     * Each value needs a layout in getLayoutType and a branch in setButtonListeners;
     * createDialog's switch has an else, so content there is optional.
     */
    enum class TypeCustomAlert {
        ERROR,
        WARNING,
        LOGIN_USER,
        INFO,
        ERROR_TERMINAL,
        SUCCESS_PAYMENT,
        TERMINAL_INFORMATION,
        NO_TERMINAL_MSG,
        ERRORSERVICES,
        TERMINAL_BLUETOOTH,
        REQUIRED_DRAWER_SESSION,
        DISPLAY_MESSAGE,
        REQUIRES_PLAYSTORE_UPDATE,
        DISPLAY_FEE,
        ENTER_AMOUNT,
        EDIT_PROFILE,
        STORE_SELECTOR,
        STOCK,
        FUNDING,
    }
}
