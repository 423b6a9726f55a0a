/*
 * Shows the current sale's products, price footer and ticket header from a PaymentViewModel scoped
 * to the activity, so its state is shared with other screens of that activity that use the same
 * factory. initViewModel injects the factory and fetches the model, initMembers prepares the list
 * and default title, and attachObservers connects four LiveData streams to the views. The total
 * view is written by both the sale footer and the commission handler, and both compute it as total
 * minus discount plus commission.
 */
package lat.brio.brio3.module.payment

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.payment.Ticket
import lat.brio.brio3.data.local.product.SalesModel.SalesEntity
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.discountToCurrency
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.payment.adapter.ProductsAdapter

/**
 * @property paymentViewModelFactory [PaymentViewModel.Factory].
 */
class PaymentProductsFragment : ViewModelFragment<PaymentViewModel>() {
    /**
     * Set by Injector.inject at the start of initViewModel, before the factory is read there.
     */
    @Inject
    lateinit var paymentViewModelFactory: PaymentViewModel.Factory


    /**
     * Created in initMembers; reading it from the sale observer before that would throw because it
     * is lateinit.
     */
    private lateinit var productsAdapter: ProductsAdapter

    override fun initViewModel() {
        Injector.inject(this@PaymentProductsFragment)
        // activity!! throws if the fragment is detached; using the activity as owner shares the
        // view model instance instead of creating one per fragment.
        val activity = activity!!

        viewModel = ViewModelProviders.of(activity, paymentViewModelFactory).get(PaymentViewModel::class.java)
    }

    override fun getModelClass(): Class<PaymentViewModel> {
        return PaymentViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_payment_products
    }

    /**
     * Nothing is wired here; this screen only reflects view-model data.
     */
    override fun setupListeners() {
    }

    override fun initMembers() {
        productsAdapter = ProductsAdapter()
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // setHasFixedSize tells the list its own size does not depend on adapter contents; the
        // divider follows the layout manager's vertical orientation.
        requireView().findViewById<RecyclerView>(R.id.products_recyclerview).let {
            it.layoutManager = layoutManager
            it.setHasFixedSize(true)
            it.adapter = productsAdapter
            it.addItemDecoration(DividerItemDecoration(context, layoutManager.orientation))
        }

        // Default title, replaced by the ticket title in displayTicketDetail once a ticket
        // arrives.
        requireView().findViewById<TextView>(R.id.title_textview).let {
            it.text = getString(R.string.payment_products_title)
        }
    }

    override fun attachObservers() {
        with(viewModel){
            // Each observer follows this fragment's lifecycle and ignores null values, leaving the
            // previous display in place.
            store.observe(this@PaymentProductsFragment as LifecycleOwner, object: Observer<Trade?> {
                override fun onChanged(store: Trade?) {
                    store?.let { displayStoreInformation(it) }
                }
            })
            sale.observe(this@PaymentProductsFragment as LifecycleOwner, object: Observer<SalesEntity?> {
                override fun onChanged(sale: SalesEntity?) {
                    sale?.let {
                        // toMutableList hands the adapter a new list rather than the sale's own
                        // collection.
                        productsAdapter.setData((it.products).toMutableList())
                        setFooterInformation(it)
                    }
                }
            })
            ticket.observe(this@PaymentProductsFragment as LifecycleOwner, object: Observer<Ticket?> {
                override fun onChanged(ticket: Ticket?) {
                    ticket?.let { displayTicketDetail(it) }
                }
            })
            totalCommission.observe(this@PaymentProductsFragment as LifecycleOwner, object:Observer<Double?>{
                override fun onChanged(total: Double?) {
                    total?.let {
                        this@PaymentProductsFragment.onCommissionIsUpdated(it)
                    }
                }
            })
        }
    }

    private fun onCommissionIsUpdated(commission: Double) {
        // This method only ever shows the container; a zero commission leaves its visibility as it
        // was.
        if(commission != 0.00) requireView().findViewById<View>(R.id.commission_container).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.commission_price_textview).text = commission.toCurrency()
        requireView().findViewById<TextView>(R.id.commission_textview).text = commission.toCurrency()
        val total = viewModel.sale.value?.total
        val discount = viewModel.sale.value?.discountTotal?:0.0
        // Example: total 116.00, discount 16.00 and commission 5.00 give 105.00. If no sale has
        // arrived yet, total is null and the total view is left for setFooterInformation.
        total?.let {
            val finalAmount = total + commission - discount
            requireView().findViewById<TextView>(R.id.total_textview).text = finalAmount.toCurrency()
        }
    }

    /**
     * Displays store name from a [store].
     * @param store [Trade]
     */
    private fun displayStoreInformation(store: Trade) {
        requireView().findViewById<TextView>(R.id.store_name_textview).text = getString(R.string.payment_ticket_store_name, store.name)
    }

    /**
     * Displays all fields for a [ticket].
     * @param ticket [Ticket]
     */
    private fun displayTicketDetail(ticket: Ticket) {
        // A ticket without a date is shown with the current time.
        val date: Date = ticket.date ?: Date()
        // Date and hour come from the same Date, formatted with the companion patterns in the
        // device's default locale.
        requireView().findViewById<TextView>(R.id.date_textview).text = getString(R.string.payment_ticket_date, formatDate(date, DATE_FORMAT))
        requireView().findViewById<TextView>(R.id.hour_textview).text = getString(R.string.payment_ticket_hour, formatDate(date, HOUR_FORMAT))
        requireView().findViewById<TextView>(R.id.folio_textview).text = getString(R.string.payment_ticket_folio, ticket.folio)
        // The header fields and footer become visible only once a ticket exists, even though the
        // store name text may already be set.
        requireView().findViewById<TextView>(R.id.date_textview).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.store_name_textview).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.hour_textview).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.folio_textview).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.footer_container).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.title_textview).text = getString(R.string.payment_ticket_title)
    }

    /**
     * Formats date to a string data type, using [pattern] to customize.
     * @param date [Date]
     * @param pattern [String]
     * @return [String]
     */
    private fun formatDate(date: Date, pattern: String): String {
        // A new formatter is built on each call, so no instance is shared between calls.
        return SimpleDateFormat(pattern,
                Locale.getDefault()
        ).format(date)
    }

    /**
     * Updates prices from footer for [sale].
     * @param sale [SalesEntity]
     */
    private fun setFooterInformation(sale: SalesEntity) {
        // Example: total 116.00 with discountTotal 16.00 and no commission shows 100.00. The current
        // commission is added here too, matching onCommissionIsUpdated, which writes the same view.
        val total = sale.total - sale.discountTotal + (viewModel.totalCommission.value ?: 0.0)
        requireView().findViewById<TextView>(R.id.subtotal_textview).text = sale.subTotal.toCurrency()
        requireView().findViewById<TextView>(R.id.iva_textview).text = sale.tax.toCurrency()
        requireView().findViewById<TextView>(R.id.total_textview).text = total.toCurrency()
        requireView().findViewById<TextView>(R.id.total_discount_textview).text = sale.discountTotal.discountToCurrency()
    }

    companion object {

        //Constants
        private const val DATE_FORMAT = "dd/MM/yyyy"
        private const val HOUR_FORMAT = "HH:mm"

        /**
         * Returns a instance of [PaymentProductsFragment]
         * @return [PaymentProductsFragment]
         */
        fun newInstance(): PaymentProductsFragment {
            // Takes no arguments; all displayed data comes from the shared view model.
            return PaymentProductsFragment()
        }
    }
}
