/*
 * Shows the receipt-style summary for a cash withdrawal or autofunding operation, filling views
 * from PaymentServiceViewModel as its LiveData values arrive. The view model is obtained from the
 * hosting activity, so it is the same instance other fragments of that activity use.
 * attachObservers may first embed a payment-methods fragment, then binds store, card-payment
 * result, ticket header and cost data to their views. The cost observer writes the chosen
 * commission into the ServiceCompanyCost object itself, and the card-payment observer later reads
 * that same object back for autofunding totals.
 */
package lat.brio.brio3.module.service.withdrawcash

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.data.local.service.WithdrawCashTicket
import lat.brio.brio3.data.local.transaction.BillpocketPaymentDetails
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.payment.PaymentConstants
import lat.brio.brio3.module.service.payment.PaymentMethodsAvailability
import lat.brio.brio3.module.service.payment.PaymentServiceViewModel
import lat.brio.brio3.module.service.payment.ServicePaymentMethodsFragment

class WithdrawCashFragment : ViewModelFragment<PaymentServiceViewModel>() {

    /**
     * Filled by Injector.inject in initViewModel; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var paymentViewModelFactory: PaymentServiceViewModel.Factory

    override fun getModelClass() = PaymentServiceViewModel::class.java

    /**
     * Stays 0 when the fragment was created without arguments; newInstance is what normally sets
     * it.
     */
    var operationTypeId: Int = 0

    override fun initViewModel() {
        // Must run before the factory is read on the next lines.
        Injector.inject(this)
        // Scoping to the activity shares one view model with sibling fragments; a detached
        // fragment has no activity and throws here.
        with(activity ?: throw NullPointerException()) {
            viewModel =
                ViewModelProviders.of(this, paymentViewModelFactory).get(PaymentServiceViewModel::class.java)

        }
    }

    override fun getLayoutId() = R.layout.fragment_withdraw_cash

    override fun initMembers() {
        with(arguments) {
            this?.apply {
                operationTypeId = this.getInt(CONCEPT_TYPE)
            }
        }

        // Only phones relabel these two headers; tablet layouts keep their own text.
        if (!AppPreferences.isTabletDevice()) {
            requireView().findViewById<TextView>(R.id.textview_1).text =
                getString(R.string.autofunding_detail_recharge)
            requireView().findViewById<TextView>(R.id.textview_2).text =
                getString(R.string.administration_header_fondeo_yomp)
        }

    }

    override fun setupListeners() {
        requireView().findViewById<LinearLayout>(R.id.back_button)?.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    override fun attachObservers() {

        // Runs before the observers so the payment-methods container is filled even if no data has
        // arrived yet.
        showPaymentMethods()
        viewModel.apply {
            store.observe(this@WithdrawCashFragment, Observer {
                it?.let { store ->
                    displayStoreInformation(store)
                }
            })

            billpocketPaymentDetails.observe(this@WithdrawCashFragment, Observer {
                it?.let { billpocketPaymentDetail ->
                    displayBillpocketInformation(billpocketPaymentDetail)
                }
            })

            withdrawCashTicket.observe(this@WithdrawCashFragment, Observer {
                it?.let { withdrawCashTicket ->
                    displayTicketDetail(withdrawCashTicket)
                }
            })

            serviceCompanyCost.observe(this@WithdrawCashFragment, Observer {
                it?.let { serviceCompanyCost ->
                    displayPartialProduct(serviceCompanyCost)
                }
            })
        }

    }


    /**
     * Fills the product, commission and total rows. The commission comes from the range table, or
     * for autofunding from the view model's percentage calculation, which replaces any range
     * match. IVA is always shown as zero, so the total row repeats the subtotal.
     */
    private fun displayPartialProduct(companyCost: ServiceCompanyCost) {
        requireView().findViewById<TextView>(R.id.description_textview).text =
            if (viewModel.isAutofunding()) getString(R.string.service_fondeo_title)
            else getString(R.string.service_withdraw_cash_product_partial)

        if (viewModel.isAutofunding())
            requireView().findViewById<ConstraintLayout>(R.id.container_commision)
                .visibility = View.VISIBLE
        val value = companyCost.baseCost.toCurrency()

        requireView().findViewById<TextView>(R.id.price_textview).text = value
        requireView().findViewById<TextView>(R.id.product_subtotal_textview).text = value

        // Use the commission whose amount range contains the base cost
        companyCost.serviceCommissions?.forEach { serviceCommission ->
            if (companyCost.baseCost >= serviceCommission.minimunAmount &&
                companyCost.baseCost <= serviceCommission.maximumAmount
            ) {
                // Mutates the observed object, so later reads of
                // viewModel.serviceCompanyCost.value see this commission.
                companyCost.commissionCost = serviceCommission.commissionAmount
            }
        }

        if (viewModel.isAutofunding()) {
            companyCost.commissionCost =
                viewModel.calculareCommissionAutofunding(companyCost.baseCost)
            // Published only after commissionCost has been reassigned on the object just above.
            viewModel.totalToPayAutofunding.value = companyCost.total

            // Shows the raw percentage value followed by a percent sign, not a currency amount.
            requireView().findViewById<TextView>(R.id.commision_textview).text =
                viewModel.commissionValue.toString() + "%"
        }

        // A missing commission is displayed as zero.
        val comission = (companyCost.commissionCost ?: 0.0).toCurrency()

        requireView().findViewById<TextView>(R.id.commission_price_textview).text = comission
        requireView().findViewById<TextView>(R.id.commission_product_subtotal_textview).text =
            comission

        val subtotal = companyCost.total.toCurrency()
        requireView().findViewById<TextView>(R.id.subtotal_textview).text = subtotal
        requireView().findViewById<TextView>(R.id.iva_textview).text = (0.0).toCurrency()
        requireView().findViewById<TextView>(R.id.total_textview).text = subtotal
    }

    /**
     * Adds the card authorization row with a zero price and, for autofunding, redraws commission
     * and totals from the cost already held by the view model. In that case serviceCompanyCost
     * must already have a value, since the !! below throws otherwise.
     */
    private fun displayBillpocketInformation(billPocketDetail: BillpocketPaymentDetails) {

        requireView().findViewById<TextView>(R.id.description_textview).text =
            if (viewModel.isAutofunding()) getString(
                R.string.autofunding_product_complete,
                billPocketDetail.creditCard
            )
            else getString(
                R.string.service_withdraw_cash_product_complete,
                billPocketDetail.creditCard
            )

        requireView().findViewById<TextView>(R.id.auth_description_textview).text =
            getString(R.string.transport_card_recharge_authorization, billPocketDetail.authorization)

        requireView().findViewById<TextView>(R.id.auth_message).text =
            getString(R.string.transport_card_recharge_authorization_message, billPocketDetail.result)

        // The authorization line itself carries no charge.
        val value = (0.0).toCurrency()

        requireView().findViewById<TextView>(R.id.auth_price_textview).text = value
        requireView().findViewById<TextView>(R.id.auth_product_subtotal_textview).text = value

        requireView().findViewById<ConstraintLayout>(R.id.authorization_container).visibility =
            View.VISIBLE


        if (viewModel.isAutofunding()) {

            val comission = (viewModel.serviceCompanyCost.value!!
                .commissionCost ?: 0.0).toCurrency()

            requireView().findViewById<TextView>(R.id.commission_price_textview).text = (comission)
            requireView().findViewById<TextView>(R.id.commission_product_subtotal_textview).text =
                (comission)
            requireView().findViewById<TextView>(R.id.commision_textview).text =
                viewModel.commissionValue.toString() + "%"
            val subtotal = viewModel.serviceCompanyCost.value!!.total.toCurrency()
            requireView().findViewById<TextView>(R.id.subtotal_textview).text = subtotal
            requireView().findViewById<TextView>(R.id.iva_textview).text =
                (0.0).toCurrency()
            requireView().findViewById<TextView>(R.id.total_textview).text = subtotal

        }
    }

    private fun displayStoreInformation(store: Trade) {
        // The safe call skips layouts that have no store name view.
        requireView().findViewById<TextView>(R.id.store_name_textview)?.text =
            getString(R.string.payment_ticket_store_name, store.name)
    }

    private fun displayTicketDetail(withdrawCashTicket: WithdrawCashTicket) {
        // Date and hour come from the same ticket date, formatted once as day/month/year and once
        // as 24-hour time.
        requireView().findViewById<TextView>(R.id.date_textview)?.apply {
            text = getString(
                R.string.payment_ticket_date,
                PaymentConstants.formatDate(withdrawCashTicket.date, "dd/MM/yyyy")
            )
        }

        requireView().findViewById<TextView>(R.id.hour_textview)?.apply {
            text = getString(
                R.string.payment_ticket_hour,
                PaymentConstants.formatDate(withdrawCashTicket.date, "HH:mm")
            )
        }

        requireView().findViewById<TextView>(R.id.folio_textview)?.apply {
            text = getString(R.string.payment_ticket_folio, withdrawCashTicket.transaction.folio)
        }

        // The header stays hidden until a ticket has been received.
        requireView().findViewById<View>(R.id.header_container).apply {
            visibility = View.VISIBLE
        }
    }

    /**
     * Only phones in autofunding mode embed the payment methods. The activity intent must exist,
     * otherwise a NullPointerException is thrown; if it has no extras nothing is embedded.
     */
    fun showPaymentMethods() {
        if (!AppPreferences.isTabletDevice() && viewModel.isAutofunding()) {
            with(activity?.intent ?: throw NullPointerException()) {
                this.extras?.let {

                    // The nullable cast lets a missing key pass through as null instead of failing
                    // the cast.
                    val paymentMethodAvailability =
                        it.getSerializable("payment_methods_availability") as PaymentMethodsAvailability?

                    val serviceName = it.getString("reference_sonect")

                    // Passed false so the embedded list is not pushed on the back stack and back
                    // leaves the screen directly.
                    setFragmentPayment(
                        ServicePaymentMethodsFragment.newInstance(
                            paymentMethodAvailability,
                            serviceName
                        ), false
                    )
                }
            }
        }
    }

    /**
     * Replaces whatever is in fragment_payment_methods, tagging the fragment with its class name
     * so it can be looked up later.
     */
    fun setFragmentPayment(
        fragment: Fragment,
        addStack: Boolean
    ) {
        activity?.supportFragmentManager?.beginTransaction()?.apply {

            replace(R.id.fragment_payment_methods, fragment, fragment.javaClass.canonicalName)

            if (addStack) addToBackStack(fragment.javaClass.canonicalName)
            // Allows committing after the activity saved its state, accepting that this
            // transaction may be lost if the activity is restored.
            commitAllowingStateLoss()
        }
    }

    companion object {
        /**
         * Bundle key shared by newInstance and initMembers.
         */
        const val CONCEPT_TYPE = "CARD_EDIT"

        fun newInstance(operationType: Int) = WithdrawCashFragment()
            .apply {
                arguments = Bundle().apply {
                    putInt(CONCEPT_TYPE, operationType)
                }
            }
    }
}
