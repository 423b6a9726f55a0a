/*
 * Handles a click on the card payment option of a PaymentMethodsFragment by reading the fragment's
 * public state and view model. When online, it logs the ENTER_CARD analytics event and then either
 * rejects the card with an error message or sends the sale down the offline flow or the add-card
 * flow. When offline, it only shows a no-connection dialog.
 */
package lat.brio.brio3.module.payment

import android.view.View
import lat.brio.brio3.App
import lat.brio.brio3.R
import lat.brio.brio3.data.local.EventsFirebase
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.products.Utils
import lat.brio.core.widget.alertdialog.dialog

/**
 * Listener for processing card payments from [fragment].
 * @param fragment [PaymentMethodsFragment]
 */
class CardPaymentClickListener(private val fragment: PaymentMethodsFragment): View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppPreferences.isOnline()) {
            Utils().saveEventAnalytics(
                EventsFirebase.ENTER_CARD.value,
                App.instance
            )

            // The check uses the credit-client method's id, not the card's; if the view model
            // reports it, the card is not added and the credit-client error message is shown.
            if (fragment.viewModel.validateIfPaymentTypeExist(fragment.creditClientPaymentMethod.paymentMethodId))
                fragment.displayMessage(fragment.getString(R.string.fragment_payment_method_credit_client_error_msg))
            else {
                // A transactionId of 0 leads to the offline sale screen even though the device is
                // online here; any other value asks the view model to add the card method.
                when (fragment.viewModel.transactionId) {
                    0 -> {
                        fragment.showOfflineModeSale()
                    }
                    else -> {
                        fragment.viewModel.tryAddPaymentMethod(fragment.cardPaymentMethod)
                    }
                }
            }
        } else {
            // The dialog is built only while the fragment has an activity; with none, the chain
            // yields null and nothing is shown.
            fragment.activity?.let {
                dialog(it, {
                    setTitle(fragment.getString(R.string.app_name))
                    setMessage(fragment.getString(R.string.notification_noconnection))
                    onPositiveButton(fragment.getString(R.string.form_button_accept))
                }, R.style.DialogTheme)
            }?.show()
        }
    }

}
