/*
 * Builds non-cancelable wallet-configuration alert dialogs, picking a layout and button behaviour
 * for each TypeAlertMobile value. createDialog stores the context, inflates the view through
 * getLayoutType, creates the dialog and lets configureButtons attach click handlers. Every handler
 * dismisses the dialog first; some then call onConfirmAlert or onCancelAlert on the object passed
 * to setInterface. The caller shows the returned dialog, and isDialogShowing and closeDialog act
 * on the most recently created one.
 */
package lat.brio.brio3.module.fundingManager.utils

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import lat.brio.brio3.R

class CustomWalletConfigurationAlertDialog {

    var dialog: AlertDialog? = null
    private var isShowing = false;
    lateinit var builder: AlertDialog.Builder
    /**
     * Cast to ICustomAlertConfirmWalletDialogMobile only when a callback button is clicked, so
     * setInterface must run before that click or the lateinit access throws.
     */
    private lateinit var anyInterface: Any
    private var context: Context? = null


    public fun setInterface(anyInterface: Any){
        this.anyInterface = anyInterface

    }

    public fun createDialog(type: TypeAlertMobile, context: Context) : AlertDialog? {
        // Stored before getLayoutType runs, because inflation reads this field.
        this.context = context
        builder = AlertDialog.Builder(context);
        val dialogView = getLayoutType(type);
        dialog = builder
            .setCancelable(false)
            .setView(dialogView)
            .create()
            configureButtons(type, dialogView)

        // A transparent window background leaves the inflated layout to draw everything the user
        // sees.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));

        // Set here although this method never shows the dialog. isDialogShowing reads the
        // dialog's own state, so a button dismissal or an unshown dialog reports false.
        isShowing = true;
        // create() returns a dialog, so the non-null assertion holds here.
        return dialog!!;
    }


    private fun configureButtons(type: TypeAlertMobile, view: View) {
        when(type) {
            TypeAlertMobile.CONFIRM_WALLET_CONFIGURATION -> {
                // Unlike the other branches, these lookups have no ?. call, so a layout missing
                // either button throws here instead of being skipped.
                view.findViewById<Button>(R.id.button_cancel).setOnClickListener {
                    dialog?.dismiss();
                }
                view.findViewById<Button>(R.id.button_confirm).setOnClickListener {
                    dialog?.dismiss();
                    (anyInterface as ICustomAlertConfirmWalletDialogMobile).onConfirmAlert();
                }
            }

            // These three types get a single OK handler that only dismisses; if the inflated
            // layout has no ok_button, the ?. call leaves it unwired.
            TypeAlertMobile.SUCCESS_CONFIGURATION,
            TypeAlertMobile.ERROR_CONFUGURATION ,
            TypeAlertMobile.CONFIGURATION_EMPTY ,
                ->  view.findViewById<Button>(R.id.ok_button)?.setOnClickListener {
                dialog?.dismiss();
            }

            // Both types share the dialog_wallet_service_question layout and differ only in
            // message text and confirm behaviour.
            TypeAlertMobile.WALLET_SUGESTION, TypeAlertMobile.INSUFICIENT_BALANCE -> {
                if (type == TypeAlertMobile.WALLET_SUGESTION) {
                    val textView = view.findViewById<TextView>(R.id.content_dialog);
                    textView.text = context?.getString(R.string.dialog_wallet_warning);
                    view.findViewById<Button>(R.id.button_confirm)?.setOnClickListener {
                        dialog?.dismiss();
                        (anyInterface as ICustomAlertConfirmWalletDialogMobile).onConfirmAlert();
                    };
                } else {
                    // For insufficient balance, confirm just closes the dialog and notifies no
                    // one.
                    view.findViewById<Button>(R.id.button_confirm)?.setOnClickListener {
                        dialog?.dismiss();
                    };
                    val textView = view.findViewById<TextView>(R.id.content_dialog);
                    textView.text = context?.getString(R.string.dialog_wallet_error);
                }

                // In both types, cancel reports back through onCancelAlert.
                view.findViewById<Button>(R.id.button_cancel)?.setOnClickListener {
                    dialog?.dismiss();
                    (anyInterface as ICustomAlertConfirmWalletDialogMobile).onCancelAlert();
                };

            }
        }
    }


    /**
     * The when is exhaustive over the enum, so a new type will not compile until it gets a layout
     * here; views are inflated with no parent.
     */
    private fun getLayoutType(type: TypeAlertMobile) : View {
        return when(type) {
            TypeAlertMobile.CONFIRM_WALLET_CONFIGURATION -> LayoutInflater.from(context).inflate(R.layout.dialog_wallet_confirm, null)
            TypeAlertMobile.SUCCESS_CONFIGURATION -> LayoutInflater.from(context).inflate(R.layout.dialog_wallet_success, null)
            TypeAlertMobile.ERROR_CONFUGURATION -> LayoutInflater.from(context).inflate(R.layout.dialog_wallet_error, null)
            TypeAlertMobile.CONFIGURATION_EMPTY -> LayoutInflater.from(context).inflate(R.layout.dialog_wallet_service_question, null)
            TypeAlertMobile.WALLET_SUGESTION -> LayoutInflater.from(context).inflate(R.layout.dialog_wallet_service_question, null)
            TypeAlertMobile.INSUFICIENT_BALANCE -> LayoutInflater.from(context).inflate(R.layout.dialog_wallet_service_question, null)
        }
    }

    public fun isDialogShowing() : Boolean {
        return dialog?.isShowing == true
    }

    /**
     * Does nothing to a dialog if createDialog has never run.
     */
    public fun closeDialog() {
        this.isShowing = false;
        dialog?.dismiss();
    }

    enum class TypeAlertMobile {
        CONFIRM_WALLET_CONFIGURATION,
        SUCCESS_CONFIGURATION,
        ERROR_CONFUGURATION,
        CONFIGURATION_EMPTY,
        WALLET_SUGESTION,
        INSUFICIENT_BALANCE,
    }

    interface ICustomAlertConfirmWalletDialogMobile {
        public fun onConfirmAlert();

        public fun onCancelAlert();
    }


}
