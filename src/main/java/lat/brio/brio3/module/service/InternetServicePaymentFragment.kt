/*
 * Shows an internet-service payment summary that turns into a printed-style ticket once the sale
 * completes. A ServicePayment passed through the fragment arguments fills the company, plan and
 * base cost when members are initialised. A PaymentViewModel shared with the host activity then
 * drives the rest through three LiveData observers: store name, sale totals, and the ticket with
 * optional network credentials. Only the ticket observer reveals the header and footer views and
 * replaces the title. Every view update goes through requireView, so it only works while the
 * fragment has a view.
 */
package lat.brio.brio3.module.service

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.data.local.payment.Ticket
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.data.local.service.ServicePayment
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.payment.PaymentViewModel
import lat.brio.brio3.utils.mikrotik.InternetCredentials

class InternetServicePaymentFragment : ViewModelFragment<PaymentViewModel>() {

    @Inject
    lateinit var paymentViewModelFactory: PaymentViewModel.Factory

    override fun initViewModel() {
        // Must run before the factory is read below, because the lateinit factory throws if
        // accessed before injection.
        Injector.inject(this)

        // Scoped to the activity rather than the fragment, so this screen observes the same
        // PaymentViewModel instance as other fragments in that activity; activity!! throws if the
        // fragment is detached.
        viewModel = ViewModelProviders.of(
                activity!!, paymentViewModelFactory
        )[PaymentViewModel::class.java]
    }

    override fun getModelClass(): Class<PaymentViewModel> = PaymentViewModel::class.java

    override fun getLayoutId(): Int = R.layout.fragment_internet_service_payment

    override fun setupListeners() {

    }

    override fun initMembers() {
        val title = requireView().findViewById<TextView>(R.id.title_textview)
        title.text = getString(R.string.payment_internet_sale_service_title)

        val bundle = this.arguments

        bundle?.let {
            // A missing key gives null and the whole block is skipped, leaving the layout's
            // default texts.
            val payment = bundle[SERVICE_PAYMENT_KEY] as ServicePayment?

            payment?.let {
                // Falls back to 0.0 when companyCost or its baseCost is null, so the cost view
                // always receives a formatted amount.
                val costStr = payment.companyCost?.baseCost ?: 0.0

                val companyName = requireView().findViewById<TextView>(R.id.text_view_internet_sale_company)
                companyName.text = payment.company?.name

                val plan = requireView().findViewById<TextView>(R.id.text_view_internet_sale_service_plan)
                plan.text = payment.companyCost?.name

                val cost = requireView().findViewById<TextView>(R.id.text_view_plan_cost)
                cost.text = costStr.toCurrency()
            }
        }

    }

    override fun attachObservers() {
        // Observers are bound to the fragment's lifecycle; null emissions are ignored, so once a
        // view is filled a later null never clears it.
        viewModel.store.observe(this, Observer<Trade> { store ->
            store?.let {
                this@InternetServicePaymentFragment.displayStoreInformation(store)
            }
        })

        viewModel.sale.observe(this, Observer<SalesModel.SalesEntity> { sale ->
            sale?.let {
                this@InternetServicePaymentFragment.setFooterInformation(sale)
            }
        })

        viewModel.ticket.observe(this, Observer<Ticket> { ticket ->
            ticket?.let {
                this@InternetServicePaymentFragment.displayTicketDetail(ticket)
            }
        })
    }

    private fun displayStoreInformation(store: Trade) {
        val name = requireView().findViewById<TextView>(R.id.store_name_textview)
        name.text = getString(R.string.payment_ticket_store_name, store.name)
    }

    private fun displayTicketDetail(ticket: Ticket) {

        // Read directly rather than observed, so credentials appear only if the view model already
        // holds them when the ticket is emitted; otherwise the container keeps its layout
        // visibility.
        val credentials: InternetCredentials? = viewModel.internetCredentials

        credentials?.let {
            val credentialsLayout = requireView().findViewById<LinearLayout>(R.id.credentials_container)
            credentialsLayout.visibility = View.VISIBLE

            val network = requireView().findViewById<TextView>(R.id.input_text_network_name)
            network.text = credentials.network

            val user = requireView().findViewById<TextView>(R.id.input_text_username_name)
            user.text = credentials.userName

            val password = requireView().findViewById<TextView>(R.id.input_text_password_name)
            password.text = credentials.password
        }

        // A ticket without a date is stamped with the current time, and the date and hour lines
        // are both formatted from this single Date so they always agree.
        val date = ticket.date ?: Date()
        val ticketDate = requireView().findViewById<TextView>(R.id.date_textview)
        ticketDate.text = getString(R.string.payment_ticket_date, formatDate(date, DATE_FORMAT))

        val hour = requireView().findViewById<TextView>(R.id.hour_textview)
        hour.text = getString(R.string.payment_ticket_hour, formatDate(date, HOUR_FORMAT))

        val folio = requireView().findViewById<TextView>(R.id.folio_textview)
        folio.text = getString(R.string.payment_ticket_folio, ticket.folio)

        // These views only become visible here, so before a ticket arrives the screen shows just
        // the payment summary.
        requireView().findViewById<TextView>(R.id.date_textview).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.store_name_textview).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.hour_textview).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.folio_textview).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.footer_container).visibility = View.VISIBLE

        // Reformat header for ticket
        val title = requireView().findViewById<TextView>(R.id.title_textview)
        // Replaces the payment title set in initMembers, marking the switch from summary to
        // ticket.
        title.text = getString(R.string.payment_ticket_title)
    }

    private fun formatDate(date: Date, format: String): String {
        // Uses the device's default locale and time zone; HOUR_FORMAT is 24-hour, e.g. 14:07
        // rather than 2:07 PM.
        return SimpleDateFormat(format, Locale.getDefault()).format(date)
    }

    private fun setFooterInformation(sale: SalesModel.SalesEntity) {
        val subtotal = requireView().findViewById<TextView>(R.id.subtotal_textview)
        // Subtotal, tax and total come straight from the sale entity; this fragment does no
        // arithmetic of its own.
        subtotal.text = sale.getSubTotal().toCurrency()

        val iva = requireView().findViewById<TextView>(R.id.iva_textview)
        iva.text = sale.getTax().toCurrency()

        val total = requireView().findViewById<TextView>(R.id.total_textview)
        total.text = sale.getTotal().toCurrency()
    }

    companion object {

        private var SERVICE_PAYMENT_KEY = "SERVICE_PAYMENT_KEY"

        private val DATE_FORMAT = "dd/MM/yyyy"
        private val HOUR_FORMAT = "HH:mm"

        /**
         * Stores the payment, which may be null, as a Serializable argument so it is still
         * available if the fragment is recreated; a null payment makes initMembers skip filling
         * the plan details.
         */
        fun newInstance(servicePayment: ServicePayment?): InternetServicePaymentFragment {

            val fragment = InternetServicePaymentFragment()

            val args = Bundle()
            args.putSerializable(InternetServicePaymentFragment.SERVICE_PAYMENT_KEY, servicePayment)
            fragment.arguments = args

            return fragment
        }
    }
}
