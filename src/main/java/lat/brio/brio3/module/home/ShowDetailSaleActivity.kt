/*
 * Runs a three-step sale flow in one fragment container: sale detail, then payment, then payment
 * complete. The step number lives in the shared PaymentViewModel's actualView. Extras read in
 * onRestoreExtras seed that view model in attachObservers. A non-null ticket raises nextView,
 * whose observer moves forward one step and clears the flag. Cash payments open an amount dialog
 * that answers through onEnterAmount, while card payments start a separate activity and reload the
 * sale when it returns. Leaving from the detail or complete step hands the sale back to the caller
 * with RESULT_ENTITY_SALE.
 */
package lat.brio.brio3.module.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.data.local.product.SalesModel.SalesEntity
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.ext.addFragmentSafely
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.replaceFragmentSafely
import lat.brio.brio3.module.payment.CardPaymentMobileActivity
import lat.brio.brio3.module.payment.PaymentViewModel
import lat.brio.brio3.utils.AlertDialogCustomLayout

class ShowDetailSaleActivity : ViewModelActivity<PaymentViewModel>(), AlertDialogCustomLayout.IEnterAmountCustomAlert {

    private lateinit var alertCustomAlertDialog: AlertDialogCustomLayout
    private lateinit var alertErrorAlertDialog: AlertDialogCustomLayout


    @Inject
    lateinit var plvmFactory: PaymentViewModel.Factory

    /**
     * Stays 1 unless the "transaction_concept_key" extra is present, and is passed to setConcept
     * in attachObservers.
     */
    private var conceptId = 1
    private var sale: SalesEntity? = null
    private var serviceType: Int = 0
    private var saleType: Int = PaymentViewModel.PRODUCT_SALE
    /**
     * When true, initMembers opens the payment step at once, and going back from payment finishes
     * the activity instead of returning to the detail step.
     */
    private var resumeSale = false
    /**
     * When true, the cash amount dialog is not shown. This class never sets it, but it is public,
     * so other code can.
     */
    var isOneClickSale = false

    override fun getModelClass(): Class<PaymentViewModel> = PaymentViewModel::class.java

    override fun initViewModel() {
        Injector.inject(this)
        val vm = ViewModelProviders.of(this, plvmFactory)[getModelClass()]
        this.viewModel = vm
    }

    override fun onRestoreExtras(arguments: Bundle) {
        super.onRestoreExtras(arguments)

        if (arguments.containsKey("sale_key"))
            sale = arguments.getSerializable("sale_key") as SalesEntity
        if (arguments.containsKey("transaction_concept_key"))
            conceptId = arguments.getInt("transaction_concept_key")
        // If "typeService" is missing, the elvis yields 0 before the cast, so the cast is never
        // applied to null.
        serviceType = (arguments.getSerializable("typeService") ?: 0) as Int
        saleType = arguments.getInt("sale_type_key", PaymentViewModel.PRODUCT_SALE)
        resumeSale = arguments.getBoolean(RESUME_SALE, false)
    }

    private fun setupFragment() {
        this.addFragmentSafely(
            DetailSaleMobileFragment.newInstance(),
            "DetailsSaleMobileFragment",
            fragmentContainer = R.id.fragment_payment_container
        )
    }

    // Views: 0 = sale detail, 1 = payment, 2 = payment complete
    private fun replaceFragment(actualView: Int) {
        // A step number outside 0 to 2 leaves fragment null, so the let below replaces nothing.
        var fragment: Fragment? = null
        var tag = ""
        when (actualView) {
            0 -> {
                findViewById<TextView>(R.id.title_sale).visibility = View.VISIBLE
                findViewById<TextView>(R.id.subtitle_sale).visibility = View.VISIBLE
                fragment = DetailSaleMobileFragment.newInstance()
                tag = "DetailsSaleMobileFragment"
            }
            1 -> {
                findViewById<TextView>(R.id.title_sale).visibility = View.GONE
                findViewById<TextView>(R.id.subtitle_sale).visibility = View.GONE
                fragment = PaymentTotalSaleFragment.newInstance()
                tag = "PaymentTotalSaleFragment"
            }
            2 -> {
                // Only the tab layout is hidden here, so the title and subtitle stay as the
                // payment step left them.
                findViewById<View>(R.id.tab_layout).visibility = View.GONE
                fragment = PaymentCompleteMobileFragment.newInstance()
                tag = "PaymentCompleteMobileFragment"
            }
        }

        fragment?.let {
            this.replaceFragmentSafely(
                it,
                tag,
                fragmentContainer = R.id.fragment_payment_container
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_detail_sale

    override fun initMembers() {
        // The detail fragment is always added first; for a resumed sale it is then replaced right
        // away by the payment fragment.
        setupFragment()
        if (resumeSale)
            replaceFragment(1)
    }

    override fun setupListeners() {
        findViewById<LinearLayout>(R.id.back_button).setOnClickListener {
            tryGoBack()
        }
    }

    private fun tryGoBack() {
        when (viewModel.actualView) {
            0 -> {
                viewModel.validateFailedCardPayments()
                val returnIntent = Intent()
                returnIntent.putExtra("sale_key", viewModel.selectedSaleMobile.value)
                setResult(RESULT_ENTITY_SALE, returnIntent)
                finish()
            }
            1 -> {
                // Any payment whose method id is 3 blocks leaving the payment step, so an error
                // dialog is shown and the user stays on payment.
                val isCardPayment =
                    viewModel.payments.value?.find { it.paymentMethod?.paymentMethodId == 3 } != null
                if (isCardPayment) {
                    alertErrorAlertDialog = AlertDialogCustomLayout()
                    alertErrorAlertDialog.createDialog(
                        AlertDialogCustomLayout.TypeCustomAlert.ERRORSERVICES,
                        this,
                        getString(R.string.text_denies_to_home_partial_payment)
                    ).show()
                } else {
                    // A null or empty list is left as it is, so no new value is posted in that
                    // case.
                    if (!viewModel.payments.value.isNullOrEmpty())
                        viewModel.payments.value = ArrayList()
                    viewModel.deleteSale()
                    // Otherwise actualView is 1 here, so replaceFragment(0) returns to the detail
                    // step.
                    if (resumeSale)
                        finish()
                    else
                        replaceFragment(viewModel.actualView - 1)
                }
            }
            2 -> {
                val returnIntent = Intent()
                // The current sale is cleared in place, so the caller receives the cleared object
                // in the result.
                viewModel.sale.value?.let {
                    it.clear()
                }
                returnIntent.putExtra("sale_key", viewModel.sale.value)
                setResult(RESULT_ENTITY_SALE, returnIntent)
                finish()
            }
        }
    }

    /**
     * The system back button follows the same per-step rules, so card payments block it too.
     */
    override fun onBackPressed() {
        tryGoBack()
    }

    override fun attachObservers() {
        // The view model is seeded before any observer is registered, so observers start from the
        // extras' values.
        viewModel.setDeviceId(getDeviceId(this))
        viewModel.setConcept(conceptId)
        sale?.let { viewModel.selectedSaleMobile.value = it }
        viewModel.saleTypeMobile = saleType
        // Any non-null ticket moves the flow on; for example, at step 1 a ticket sets nextView,
        // which leads to replaceFragment(2).
        viewModel.ticket.observe(this, androidx.lifecycle.Observer {
            if (it != null)
                viewModel.nextView.value = true
        })
        viewModel.nextView.observe(this, Observer {
            if (it) {
                replaceFragment(viewModel.actualView + 1)
                // The flag is reset so a later observer does not get true redelivered and skip
                // another step.
                viewModel.nextView.value = false
            }
        })
        viewModel.addCashPayment.observe(this, Observer<Double> {
            it?.let { amount ->
                if (!isOneClickSale) {
                    alertCustomAlertDialog = AlertDialogCustomLayout()
                    alertCustomAlertDialog.setInterface(this)
                    alertCustomAlertDialog.createDialog(
                        AlertDialogCustomLayout.TypeCustomAlert.ENTER_AMOUNT,
                        this,
                        amount.toString()
                    ).show()
                }
            }
        })
        viewModel.addCardPayment.observe(this, Observer<Double> {
            it?.let {
                val pay = Intent(this, CardPaymentMobileActivity::class.java)
                pay.putExtra("sale_key", viewModel.sale.value)
                // The remaining amount is sent under the "type_transaction_sale" key.
                pay.putExtra("type_transaction_sale", viewModel.remaining.value)
                pay.putExtra("transaction_id", viewModel.transactionId)
                startActivityForResult(pay, RESULT_CARD_PAYMENT)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The check is on resultCode, not requestCode, so the card activity must finish with
        // RESULT_CARD_PAYMENT as its result code. The view model flag is set even when no sale
        // extra exists to reload.
        if (resultCode == RESULT_CARD_PAYMENT) {
            viewModel.returnCardPayment = true
            sale?.let {
                viewModel.setSale(it)
            }
        }
    }

    /**
     * Callback from the amount dialog; the entered amount is wrapped in a new Payment and added as
     * cash.
     */
    override fun onEnterAmount(amount: Double) {
        viewModel.addCashPayment(Payment(amount = amount))
    }

    companion object {
        /**
         * Used both as the request code for the card activity and as the result code expected back
         * from it.
         */
        const val RESULT_CARD_PAYMENT = 1000
        const val RESULT_ENTITY_SALE = 2000
        const val RESUME_SALE = "resume_sale"
    }
}
