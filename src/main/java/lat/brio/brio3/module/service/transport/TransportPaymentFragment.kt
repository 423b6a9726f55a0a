/*
 * Renders a payment ticket screen from the PaymentViewModel that the hosting activity owns, so it
 * shows whatever sale and ticket that shared model holds. The view model is looked up in
 * initViewModel after injection. attachObservers then wires three LiveData sources to separate
 * render methods: the store name; the sale's product line with subtotal, tax and total; and the
 * ticket's date, hour and folio. Null emissions are ignored, so each section keeps its last
 * rendered text. The header and footer containers are made visible only when a ticket arrives.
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
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.payment.PaymentViewModel

class TransportPaymentFragment : ViewModelFragment<PaymentViewModel>() {

    @Inject
    lateinit var paymentViewModelFactory: PaymentViewModel.Factory

    companion object {
        const val TAG = "TransportPaymentFragment"

        private const val DATE_FORMAT = "dd/MM/yyyy"
        private const val HOUR_FORMAT = "HH:mm"

        fun newInstance(): TransportPaymentFragment {
            return TransportPaymentFragment()
        }
    }

    override fun initViewModel() {
        // Injection has to run first, since the factory used on the next line is an injected
        // lateinit field and reading it earlier throws.
        Injector.inject(this)
        // Scoped to the activity rather than this fragment, so the same PaymentViewModel instance
        // is shared with the activity and its other fragments; activity!! throws if the fragment
        // is not attached.
        val _viewModel = ViewModelProviders.of(activity!!, paymentViewModelFactory)
            .get(PaymentViewModel::class.java)
        viewModel = _viewModel
    }

    override fun getModelClass(): Class<PaymentViewModel> {
        return PaymentViewModel::class.java
    }

    override fun getLayoutId() = R.layout.fragment_transport_payment

    override fun initMembers() {
        // Sets the title before any ticket is observed; displayTicketDetail writes the same text
        // again.
        requireView().findViewById<TextView>(R.id.title_textview).apply {
            text = getString(R.string.payment_ticket_title)
        }
    }

    override fun setupListeners() {
    }

    override fun attachObservers() {
        viewModel.store.observe(this, Observer { store ->
            if (store != null) {
                displayStoreInformation(store)
            }
        })
        viewModel.sale.observe(this, Observer { sale ->
            if (sale != null) {
                // Only the sale's first entry is shown.
                displayProduct(sale.getProducts()[0])
                setFooterInformation(sale)
            }
        })
        viewModel.ticket.observe(this, Observer { ticket ->
            if (ticket != null) {
                displayTicketDetail(ticket)
            }
        })
    }

    private fun displayStoreInformation(store: Trade) {
        requireView().findViewById<TextView>(R.id.store_name_textview)
            .apply {
                text = getString(R.string.payment_ticket_store_name, store.name)
            }
    }

    private fun displayProduct(item: SalesModel.SalesEntity.SalesProductEntity) {
        requireView().findViewById<TextView>(R.id.quantity_textview)
            .apply {
                // toInt drops any fractional part, so a quantity of 2.5 is shown as 2.
                text = "${item.quantity.toInt()}"
            }

        requireView().findViewById<TextView>(R.id.description_textview)
            .apply {
                // When the nested product is null, the text is set to null, which leaves the view
                // empty.
                text = item.product.product?.productName
            }

        requireView().findViewById<TextView>(R.id.price_textview)
            .apply {
                text = item.product.product?.displayPrice
            }
        requireView().findViewById<TextView>(R.id.product_subtotal_textview)
            .apply {
                // The line subtotal comes from the entry's own getTotal, formatted by toCurrency,
                // not from the displayed price.
                text = item.getTotal().toCurrency()
            }
    }

    private fun displayTicketDetail(ticket: Ticket) {
        // A ticket without a date is shown with the current time instead.
        val date: Date = ticket.date ?: Date()

        requireView().findViewById<TextView>(R.id.title_textview).apply {
            text = getString(R.string.payment_ticket_title)
        }

        requireView().findViewById<TextView>(R.id.date_textview)
            .apply {
                // DATE_FORMAT gives a zero-padded day/month/four-digit year, and HOUR_FORMAT below
                // gives a 24-hour time such as 14:05.
                text = getString(R.string.payment_ticket_date, formatDate(date, DATE_FORMAT))
            }

        requireView().findViewById<TextView>(R.id.hour_textview)
            .apply {
                text = getString(R.string.payment_ticket_hour, formatDate(date, HOUR_FORMAT))
            }

        requireView().findViewById<TextView>(R.id.folio_textview)
            .apply {
                text = getString(R.string.payment_ticket_folio, ticket.folio)
            }

        // The header and footer become visible only here, so they appear once a ticket has been
        // observed.
        requireView().findViewById<ConstraintLayout>(R.id.header_container)
            .apply {
                visibility = View.VISIBLE
            }

        requireView().findViewById<View>(R.id.footer_container)
            .apply {
                visibility = View.VISIBLE
            }
    }

    private fun formatDate(date: Date, pattern: String): String {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared; the
        // device's default locale decides how the digits are rendered.
        val formatter = SimpleDateFormat(pattern, Locale.getDefault())
        return formatter.format(date)
    }

    private fun setFooterInformation(sale: SalesModel.SalesEntity) {
        requireView().findViewById<TextView>(R.id.subtotal_textview)
            .apply {
                // All three footer amounts come from the sale's own getters and cover the whole
                // sale, even though only its first product line is displayed above.
                text = sale.getSubTotal().toCurrency()
            }

        requireView().findViewById<TextView>(R.id.iva_textview)
            .apply {
                text = sale.getTax().toCurrency()
            }

        requireView().findViewById<TextView>(R.id.total_textview)
            .apply {
                text = sale.getTotal().toCurrency()
            }
    }
}
