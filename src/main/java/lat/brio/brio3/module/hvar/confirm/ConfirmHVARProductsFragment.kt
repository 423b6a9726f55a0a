/*
 * Lists the confirmed HVAR sale's products, free ones included, above a footer with subtotal,
 * saving and total, and shows ticket details when a ticket arrives. The stock flag goes from
 * newInstance through the arguments to initMembers, which builds the adapter and the RecyclerView.
 * attachObservers then works on the activity-scoped view model. It may request loyalty funding for
 * the confirmed order, refills the list and footer on each sale, and fills the ticket fields on
 * each ticket. The title starts as the products title and changes to the ticket title once a
 * ticket is shown.
 */
package lat.brio.brio3.module.hvar.confirm

import android.os.Bundle
import android.widget.TextView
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
import lat.brio.brio3.data.local.hvar.SalesHVARModel
import lat.brio.brio3.data.local.hvar.TicketHVAR
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.toCurrency

class ConfirmHVARProductsFragment : ViewModelFragment<ConfirmHVARViewModel>() {

    companion object {
        const val TAG = "ConfirmHVARProductsFragment"
        /**
         * Kept in each instance's arguments, so a fragment the system recreates keeps its own value.
         */
        private const val SHOW_STOCK_KEY = "show_stock_key"
        private const val DATE_FORMAT = "dd/MM/yyyy"
        private const val HOUR_FORMAT = "HH:mm"
        fun newInstance(hasStock: Boolean): ConfirmHVARProductsFragment {
            val fragment = ConfirmHVARProductsFragment()
            fragment.arguments = Bundle().apply { putBoolean(SHOW_STOCK_KEY, hasStock) }
            return fragment
        }
    }

    @Inject
    lateinit var confirmViewModelFactory: ConfirmHVARViewModel.Factory

    private lateinit var productsHVARAdapter: ConfirmHVARProductsAdapter

    override fun getLayoutId() = R.layout.fragment_hvar_confirm_products

    override fun getModelClass() = ConfirmHVARViewModel::class.java

    override fun initViewModel() {
        Injector.inject(this)
        // Scoping to the activity shares this view model instance with the completion fragment in
        // the same activity.
        viewModel = ViewModelProviders.of(activity!!, confirmViewModelFactory).get(ConfirmHVARViewModel::class.java)
    }

    override fun setupListeners() {
    }

    override fun attachObservers() {
        // Only a positive orderConfirmed triggers the funding request; zero or a negative value
        // skips it.
        if (getViewModel().orderConfirmed > 0) {
            getViewModel().getLoyaltyFounding(getViewModel().orderConfirmed)
        }
        // productsHVARAdapter is lateinit, so initMembers must have built it before the first sale
        // arrives, or the access throws.
        getViewModel().saleHVAR.observe(this, Observer { sale ->
            sale?.let {
                // Regular products come first and free products follow them. setFreeProducts is
                // called on the sale before getFreeProducts is read.
                productsHVARAdapter.data = sale.getProducts().toMutableList()
                //Show Free Products
                sale.setFreeProducts()
                productsHVARAdapter.data.addAll(sale.getFreeProducts())
                setFooterInformation(sale)

            }
        })
        getViewModel().ticketHVAR.observe(this, Observer { ticket ->
            ticket?.let {
                displayTicketDetail(it)
            }
        })

    }

    /**
     *********************** PRODUCTS LIST  ************************************************************
     */

    fun displayProductsHVARConfirm(showStock: Boolean) {
        // Each call creates a new adapter; the list gets its data only from the saleHVAR observer.
        productsHVARAdapter = ConfirmHVARProductsAdapter(showStock)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.products_hvar_recyclerview).layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(R.id.products_hvar_recyclerview).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.products_hvar_recyclerview).adapter = productsHVARAdapter
        val dividerItemDecoration = DividerItemDecoration(context, layoutManager.orientation)
        view!!.findViewById<RecyclerView>(R.id.products_hvar_recyclerview).addItemDecoration(dividerItemDecoration)

        // This title stays until displayTicketDetail replaces it with the ticket title.
        view!!.findViewById<TextView>(R.id.title_textview).text = getString(R.string.payment_products_title)
    }

    /******************* TICKET *******************************************************************
     */
    private fun displayTicketDetail(ticket: TicketHVAR) {
        // A ticket without a date shows the current date and time.
        val date = ticket.date ?: Date()
        view!!.findViewById<TextView>(R.id.store_name_textview).text = getString(R.string.payment_ticket_store_name, ticket.storeName )
        view!!.findViewById<TextView>(R.id.date_textview).text = getString(R.string.payment_ticket_date, formatDate(date, DATE_FORMAT))
        view!!.findViewById<TextView>(R.id.hour_textview).text = getString(R.string.payment_ticket_hour, formatDate(date, HOUR_FORMAT))
        view!!.findViewById<TextView>(R.id.folio_textview).text = getString(R.string.payment_ticket_folio, ticket.folio)
        view!!.findViewById<TextView>(R.id.title_textview).text = getString(R.string.payment_ticket_title)
    }

    /**
     * Builds a new formatter on each call with the device locale. DATE_FORMAT gives a two-digit
     * day and month and a four-digit year, and HOUR_FORMAT gives a 24-hour clock with minutes.
     */
    private fun formatDate(date: Date, format: String): String = SimpleDateFormat(format, Locale.getDefault()).format(date)


    /******** SUB CONFIRMATION ************************************************************
     */
    private fun setFooterInformation(sale: SalesHVARModel.SalesHVAREntity) {
        view!!.findViewById<TextView>(R.id.subtotal_textview).text = sale.subTotal.toCurrency()
        view!!.findViewById<TextView>(R.id.saving_textview).text = sale.totalSaving.toCurrency()
        // This total is priceWholeSaleTotal without shipping or loyalty, unlike the total that
        // updateTotal computes on the completion screen.
        view!!.findViewById<TextView>(R.id.total_textview).text = sale.priceWholeSaleTotal.toCurrency()
    }

    override fun initMembers() {
        // The list is built with the showStock flag newInstance put in the arguments.
        displayProductsHVARConfirm(arguments?.getBoolean(SHOW_STOCK_KEY) ?: false)
    }
}
