/*
 * Shows the receipt for a card recharge payment, using the payment view model shared with the host
 * activity. Three observers fill the store name, the ticket header and the payment amounts as
 * non-null values arrive. The payment step first picks a commission from the company's ranges by
 * base cost, then shows the masked card digits, amount, fee and total.
 */
package lat.brio.brio3.module.bank

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.ServicePayment
import lat.brio.brio3.data.local.service.ServicePaymentTicket
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.last
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.payment.PaymentConstants
import lat.brio.brio3.module.service.payment.PaymentServiceViewModel

class BrioCardRechargePaymentFragment : ViewModelFragment<PaymentServiceViewModel>() {

    @Inject
    lateinit var paymentViewModelFactory: PaymentServiceViewModel.Factory
    override fun getLayoutId(): Int = R.layout.fragment_brio_card_recharge_payment
    override fun getModelClass(): Class<PaymentServiceViewModel> = PaymentServiceViewModel::class.java
    /**
     * Injection must come before the factory is read. The model is scoped to the activity, so it
     * holds the same state as other fragments of that activity.
     */
    override fun initViewModel() {
        Injector.inject(this)
        viewModel =
            ViewModelProviders.of(activity!!, paymentViewModelFactory).get(PaymentServiceViewModel::class.java)
    }

    override fun initMembers() {

    }

    override fun setupListeners() {

    }

    override fun attachObservers() {
        viewModel.store.observe(this, Observer { store ->
            store?.let {
                view!!.findViewById<TextView>(R.id.store_name_textview).text =
                    getString(R.string.payment_ticket_store_name, store.name)
            }
        })
        viewModel.servicePaymentTicket.observe(this, Observer {
            it?.let { ticket ->
                displayTicketDetail(ticket)
            }
        })
        viewModel.servicePayment.observe(this, Observer {
            it?.let { payment ->
                displayPartialProduct(payment)
            }
        })
    }

    /**
     * Every range whose inclusive bounds contain baseCost overwrites commissionCost on the payment
     * object itself. With overlapping ranges the last match wins: base 500 with ranges 0–1000 (fee
     * 10) and 500–2000 (fee 15) gives 15. If no range matches, commissionCost keeps its earlier
     * value.
     */
    private fun displayPartialProduct(servicePayment: ServicePayment) {
        servicePayment.companyCost?.let { companyCost ->
            companyCost.serviceCommissions?.forEach { commission ->
                val amount = servicePayment.companyCost?.baseCost!!
                if (amount >= commission.minimunAmount && amount <= commission.maximumAmount) {
                    servicePayment.companyCost?.commissionCost = commission.commissionAmount
                }
            }
        }
        // A missing cost shows as 0.0. The subtotal and total fields both show companyCost.total
        // as stored, not recomputed from amount plus fee, and the tax field is always zero.
        val subTotal = servicePayment.companyCost?.baseCost ?: 0.0
        val fee = servicePayment.companyCost?.commissionCost ?: 0.0
        val cardNumber = servicePayment.reference.last(4)
        with(view!!) {
            findViewById<TextView>(R.id.card_number_textview).text =
                getString(R.string.card_last_four_digits_mask, cardNumber)
            findViewById<TextView>(R.id.amount_textview).text = subTotal.toCurrency()
            findViewById<TextView>(R.id.commission_textview).text = fee.toCurrency()
            findViewById<TextView>(R.id.subtotal_textview).text =
                servicePayment.companyCost?.total?.toCurrency()
            findViewById<TextView>(R.id.iva_textview).text = (0.0).toCurrency()
            findViewById<TextView>(R.id.total_textview).text = servicePayment.companyCost?.total?.toCurrency()
        }
    }

    /**
     * Date and hour come from the same ticket.date in two patterns. The header container is shown
     * only once a ticket has arrived.
     */
    private fun displayTicketDetail(ticket: ServicePaymentTicket) {
        with(view!!) {
            findViewById<TextView>(R.id.ticket_title_textview).text = getString(R.string.payment_ticket_title)
            findViewById<TextView>(R.id.subtitle_textview).visibility = View.GONE
            findViewById<TextView>(R.id.date_textview).text =
                getString(R.string.payment_ticket_date, PaymentConstants.formatDate(ticket.date, "dd/MM/yyyy"))
            findViewById<TextView>(R.id.hour_textview).text =
                getString(R.string.payment_ticket_hour, PaymentConstants.formatDate(ticket.date, "HH:mm"))
            findViewById<TextView>(R.id.folio_textview).text =
                getString(R.string.payment_ticket_folio, ticket.transaction.folio)
            findViewById<ConstraintLayout>(R.id.header_container).visibility = View.VISIBLE
        }
    }

    companion object {
        fun newInstance() = BrioCardRechargePaymentFragment()
    }
}
