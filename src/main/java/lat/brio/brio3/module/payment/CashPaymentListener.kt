/*
 * Routes an amount entered in CashPaymentDialog according to the mode held by the fragment's view
 * model. In cash mode it records a Payment. If nothing remains to pay it clicks the accept button
 * itself; otherwise it may show a sales onboarding tooltip on that button. Outside cash mode the
 * amount goes to the commission dialog or straight to card amount validation.
 */
package lat.brio.brio3.module.payment

import android.view.Gravity
import android.widget.Button
import lat.brio.brio3.R
import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.module.onboarding.OnBoarding
import lat.brio.brio3.module.payment.dialog.CashPaymentDialog

/**
 * Listener for the amount entered in [CashPaymentDialog] from [fragment].
 * @param fragment [PaymentMethodsFragment]
 */
class CashPaymentListener(private val fragment: PaymentMethodsFragment) : CashPaymentDialog.Listener {
    override fun enterCashAmount(amount: Double) {
        if (fragment.viewModel.isCashPayment()) {
            fragment.viewModel.addCashPayment(
                Payment(
                    amount
                )
            )
            //Si ya se acabó el monto
            if (fragment.viewModel.checkNoRemaining()) {
                // performClick runs whatever listener the fragment set on the accept button, so
                // the sale finishes through the same path as a manual tap; a missing button is
                // skipped by the safe call.
                val acceptNoChange = fragment.requireView().findViewById<Button>(R.id.accept_button)
                acceptNoChange?.performClick()
            }else{
                val acceptNoChange = fragment.requireView().findViewById<Button>(R.id.accept_button)
                // The block runs 400 ms later, so it re-tests fragment.view, which may be gone by
                // then. The tooltip appears only at onboarding step 5, and the !! requires
                // onboard_sales_step to already hold a value.
                acceptNoChange?.postDelayed(Runnable {
                    if(fragment.view != null && OnBoarding.onboard_sales_step.value!! == 5) {
                        OnBoarding.tolltip_gravity.value = Gravity.TOP

                        OnBoarding.showSalesTooltip(
                            fragment.requireView().findViewById<Button>(R.id.accept_button)!!,
                            OnBoarding.onboard_sales_step.value!!
                        )
                    }
                }, 400)

            }


        } else {
            // With commissions enabled the user is asked about the commission first; otherwise the
            // amount is validated with a commission of 0.0.
            if (fragment.viewModel.commissionEnabled) fragment.showCommissionPaymentDialog(amount) else fragment.validateAmountForCardPayment(
                amount,
                0.0
            )
        }
    }

}
