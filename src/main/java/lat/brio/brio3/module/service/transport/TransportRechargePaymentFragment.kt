/*
 * Shows the receipt for a transport card recharge by observing a PaymentViewModel that the
 * fragment shares with its host activity. Each LiveData fills its own section as it emits: store
 * name, the sale's product and totals, the ticket header, and the provider's authorization result.
 * The header, footer and authorization containers become visible only when their data arrives, so
 * sections appear independently and in any order. Every observer looks up views through view!!, so
 * each one assumes the fragment's view exists when it fires.
 */
package lat.brio.brio3.module.service.transport

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.payment.Ticket
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.data.local.service.TransactionStatus
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.payment.PaymentViewModel

class TransportRechargePaymentFragment : ViewModelFragment<PaymentViewModel>() {

    @Inject
    lateinit var paymentViewModelFactory: PaymentViewModel.Factory

    override fun getLayoutId(): Int = R.layout.fragment_transport_recharge_payment

    /**
     * Injector.inject must run before the factory is read, because paymentViewModelFactory is
     * lateinit and reading it uninitialized throws.
     */
    override fun initViewModel() {
        Injector.inject(this)
        // The ViewModel is scoped to the activity rather than to this fragment, so it keeps the
        // sale, ticket and status state that other screens in the same activity placed there.
        val model = ViewModelProviders.of(activity!!, paymentViewModelFactory).get(PaymentViewModel::class.java)
        viewModel = model
    }

    override fun initMembers() {
    }

    override fun setupListeners() {
    }

    override fun getModelClass(): Class<PaymentViewModel> =
        PaymentViewModel::class.java

    override fun attachObservers() {
        viewModel.store.observe(this, Observer { store ->
            if (store != null) {
                displayStoreInformation(store)
            }
        })

        // getProducts()[0] needs the sale to hold at least one product. The footer totals come
        // from the same emission.
        viewModel.sale.observe(this, Observer { sale ->
            if (sale != null) {
                // Only the first product of the sale is displayed.
                displayProduct(sale.getProducts()[0])

                setFooterInformation(sale)
            }
        })

        viewModel.ticket.observe(this, Observer { ticket ->
            if (ticket != null) {
                displayTicketDetail(ticket)
            }
        })
        
        // Fills the authorization block with the response description, card number, and previous
        // and new balances, then reveals both authorization containers. A null emission leaves the
        // block as it was.
        viewModel.transportTransactionStatus.observe(this, Observer<TransactionStatus> { transactionStatus ->
            transactionStatus?.let {
                view!!.findViewById<TextView>(R.id.auth_message)
                        .text = getString(R.string.transport_card_recharge_authorization_message, transactionStatus.responseDescription)
                view!!.findViewById<TextView>(R.id.auth_card_textview)
                        .text = getString(R.string.transport_card_recharge_authorization_number, transactionStatus.completeProviderResponse.tarjeta)
                view!!.findViewById<TextView>(R.id.auth_previous_balance)
                        .text = getString(R.string.transport_card_recharge_authorization_previous_balance, transactionStatus.completeProviderResponse.saldoant.toString())
                view!!.findViewById<TextView>(R.id.auth_new_balance)
                        .text = getString(R.string.transport_card_recharge_authorization_new_balance, transactionStatus.completeProviderResponse.saldonvo.toString())

                view!!.findViewById<ConstraintLayout>(R.id.authorization_container)
                        .visibility = View.VISIBLE
                view!!.findViewById<ConstraintLayout>(R.id.authorization_data_container)
                        .visibility = View.VISIBLE
            }
        })
    }

    private fun displayStoreInformation(store: Trade) {
        view!!.findViewById<TextView>(R.id.store_name_textview).text =
            getString(R.string.payment_ticket_store_name, store.name)
    }

    private fun displayProduct(productDetail: SalesModel.SalesEntity.SalesProductEntity) {
        val servicePayment = viewModel.servicePayment.value
        // let is called without ?., so this block runs even when servicePayment is null. A null
        // payment or a missing company cost then gives an empty description for both title and
        // description.
        servicePayment.let {
            val description = servicePayment?.companyCost?.name ?: ""

            // title_textview is also set by displayTicketDetail, so whichever of the sale or
            // ticket observers fires last decides the title.
            view!!.findViewById<TextView>(R.id.title_textview).text = description
            view!!.findViewById<TextView>(R.id.quantity_textview).text = productDetail.quantity.toInt().toString()
            view!!.findViewById<TextView>(R.id.description_textview).text = description
            view!!.findViewById<TextView>(R.id.price_textview).text = productDetail.product.product?.displayPrice
            view!!.findViewById<TextView>(R.id.product_subtotal_textview).text = productDetail.getTotal().toCurrency()

            val providerId = productDetail.product.product?.id.toString()
            // The authorization line shows the product's id, read from the same sale product as
            // the price above.
            view!!.findViewById<TextView>(R.id.auth_description_textview).text = getString(R.string.transport_card_recharge_authorization, providerId)
            // The authorization line always shows a zero price and a zero subtotal, formatted with
            // toCurrency like the other amounts.
            val priceWithoutTax = 0.0.toCurrency()
            view!!.findViewById<TextView>(R.id.auth_price_textview).text = priceWithoutTax
            view!!.findViewById<TextView>(R.id.auth_product_subtotal_textview).text = priceWithoutTax
        }
    }

    private fun displayTicketDetail(ticket: Ticket) {
        // A ticket without a date falls back to the current time, so the printed date and hour are
        // then the moment of display.
        val date = ticket.date ?: Date()

        view!!.findViewById<TextView>(R.id.title_textview).text = getString(R.string.payment_ticket_title)
        view!!.findViewById<TextView>(R.id.date_textview).text = getString(R.string.payment_ticket_date, formatDate(date, DATE_FORMAT))
        view!!.findViewById<TextView>(R.id.hour_textview).text = getString(R.string.payment_ticket_hour, formatDate(date, HOUR_FORMAT))
        view!!.findViewById<TextView>(R.id.folio_textview).text = getString(R.string.payment_ticket_folio, ticket.folio)

        view!!.findViewById<ConstraintLayout>(R.id.header_container)
            .visibility = View.VISIBLE
        view!!.findViewById<View>(R.id.footer_container)
            .visibility = View.VISIBLE
    }

    private fun formatDate(date: Date, pattern: String): String {
        // A new formatter is built on every call using the device's default locale. With
        // DATE_FORMAT it gives day/month/four-digit year, and with HOUR_FORMAT it gives a 24-hour
        // time.
        val formatter = SimpleDateFormat(pattern, Locale.getDefault())
        return formatter.format(date)
    }

    private fun setFooterInformation(creditCardPayment: SalesModel.SalesEntity) {
        // Subtotal, tax and total come straight from the sale entity, so this fragment does no
        // arithmetic on them.
        view!!.findViewById<TextView>(R.id.subtotal_textview).text = creditCardPayment.getSubTotal().toCurrency()
        view!!.findViewById<TextView>(R.id.iva_textview).text = creditCardPayment.getTax().toCurrency()
        view!!.findViewById<TextView>(R.id.total_textview).text = creditCardPayment.getTotal().toCurrency()
    }

    companion object {

        const val TAG = "TransportRechargePaymentFragment"

        private const val DATE_FORMAT = "dd/MM/yyyy"
        private const val HOUR_FORMAT = "HH:mm"

        fun newInstance() = TransportRechargePaymentFragment()
    }
}
