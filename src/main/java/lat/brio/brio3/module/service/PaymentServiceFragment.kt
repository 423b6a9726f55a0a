/*
 * Shows the result screen of a service payment. newInstance packs a ServicePayment and a service
 * type into the fragment arguments, and initMembers reads them back to fill the header views. A
 * PaymentViewModel shared with the host activity then feeds store, sale and ticket data through
 * the observers. Tablets get a dated ticket with footer totals; phones get a compact ticket, plus
 * a commission breakdown and alternate styling when the service type is 2. Every view lookup goes
 * through view?, so a call made while no view exists changes nothing.
 */
package lat.brio.brio3.module.service

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.squareup.picasso.Picasso
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.R.id.*
import lat.brio.brio3.data.local.payment.Ticket
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.data.local.service.ServicePayment
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.payment.PaymentViewModel

class PaymentServiceFragment: ViewModelFragment<PaymentViewModel>() {

    /**
     * Filled by Injector.inject in initViewModel, which has to run before this factory is handed
     * to ViewModelProviders.
     */
    @Inject
    lateinit var paymentViewModelFactory: PaymentViewModel.Factory
    /**
     * Read from the arguments in initMembers and stays null when none was passed; the later uses
     * null-guard it except for commissionCost in setupMobileView.
     */
    var servicePayment: ServicePayment? = null
    /**
     * A value of 2 switches on the commission breakdown and the alternate drawables; without an
     * argument it stays 0.
     */
    private var serviceType: Int = 0

    override fun initViewModel() {
        Injector.inject(this)
        // Scoping to the activity lets other fragments of the same activity share this instance
        // and its LiveData, and activity!! throws when the fragment is detached.
        viewModel = ViewModelProviders.of(this.activity!!, paymentViewModelFactory)
            .get(PaymentViewModel::class.java)
    }

    override fun getModelClass(): Class<PaymentViewModel> = PaymentViewModel::class.java

    override fun initMembers() {
        // The nullable cast yields null when the key is absent, but a stored value of another type
        // would throw a ClassCastException.
        servicePayment = arguments?.get(SERVICE_PAYMENT_KEY) as ServicePayment?
        serviceType= (arguments?.getSerializable("typeService") ?: 0) as Int
        servicePayment?.let {
            // A missing cost or base cost falls back to 0.0, so the balance then shows zero in
            // currency form.
            val servicePrice = it.companyCost?.baseCost ?: 0.0
            view?.findViewById<TextView>(text_view_recharge_phone_company)?.apply { text = it.company?.name }
            view?.findViewById<TextView>(text_view_recharge_balance)?.apply { text = servicePrice.toCurrency() }
            view?.findViewById<TextView>(text_view_recharge_phone_number)?.apply { text = it.reference }
            view?.findViewById<TextView>(phone_textview)?.apply { text = it.reference }
            // When company is null the argument is null, so the format is filled with null rather
            // than a name.
            view?.findViewById<TextView>(title_textview)?.apply { text = getString(R.string.payment_service_phone_services_title, it.company?.name) }
            // Like the lines above, this leaves the text empty when the payment has no company.
            view?.findViewById<TextView>(activity_title)?.apply { text = it.company?.name }
        }
    }

    override fun setupListeners() {
        // The ticket button only opens the email bottom sheet; sending happens from the sheet's
        // own button.
        view?.findViewById<FloatingActionButton>(ticket_fab)?.apply { setOnClickListener{showBottomSheet()} }

        view?.findViewById<Button>(button_continue)?.apply {
            // Finishes the whole host activity, not just this fragment.
            setOnClickListener { activity?.finish() }
        }
        //ONLY MOBILE
        if (!AppPreferences.isTabletDevice())
            // The thumbnail is loaded only on phones; on tablets it keeps whatever the layout
            // sets.
            servicePayment?.let {
                val companyImageUrl = it.company?.imageUrl
                if (companyImageUrl != null)
                    view?.findViewById<SimpleDraweeView>(image_view_thumbnail)?.apply{
                        // fit() makes Picasso wait until the view has been measured before it
                        // loads the image.
                        Picasso.get().load(companyImageUrl).fit().centerInside().into(this)
                    }
            }
        view?.findViewById<EditText>(ticket_email_et)?.apply {
            // Runs on both gaining and losing focus, so any focus change hides the navigation bar
            // again on phones.
            setOnFocusChangeListener { _, _ ->
                if (!AppPreferences.isTabletDevice()) {
                    hideNavigationBar()
                }
            }
        }
    }

    override fun attachObservers() {
        // These observers are bound to the fragment's lifecycle, not the view's, and each null
        // emission is ignored.
        viewModel.store.observe(this, Observer { store ->
            store?.let { displayStoreInformation(it) }
        })

        viewModel.sale.observe(this, Observer { sale ->
            sale?.let { setFooterInformation(it) }
        })

        viewModel.ticket.observe(this, Observer { ticket ->
            ticket?.let {
                if(AppPreferences.isTabletDevice())
                    // Tablets get the dated ticket layout and phones get the compact one.
                    displayTicketDetail(it)
                else
                    displayMobileTicketDetail(it)
            }

        })

        if (!AppPreferences.isTabletDevice()) {
            // Registered only on phones, so on tablets a successful send shows no toast; the
            // emitted value itself is never read.
            viewModel.ticketSendSuccess.observe(this, Observer {
                displayToast(getString(R.string.payment_ticket_sent_success))
            })
        }

    }

    override fun getLayoutId(): Int = R.layout.fragment_payment_services

    private fun displayStoreInformation(store: Trade) {
        view?.findViewById<TextView>(store_name_textview)?.apply {
                text = getString(R.string.payment_ticket_store_name, store.name)
            }

    }

    private fun displayTicketDetail(ticket: Ticket) {
        // A ticket without a date shows the moment it is displayed.
        val date = ticket.date ?: Date()
        view?.findViewById<TextView>(date_textview)?.apply {
            text = getString(R.string.payment_ticket_date, formatDate(date, DATE_FORMAT))
        }
        view?.findViewById<TextView>(hour_textview)?.apply {
            text = getString(R.string.payment_ticket_hour, formatDate(date, HOUR_FORMAT))
        }
        view?.findViewById<TextView>(folio_textview)?.apply {
            text = getString(R.string.payment_ticket_folio, ticket.folio)
        }

        // The ticket rows and footer become visible only once a ticket arrives.
        view?.findViewById<TextView>(date_textview)?.apply { visibility = View.VISIBLE }
        view?.findViewById<TextView>(store_name_textview)?.apply { visibility = View.VISIBLE }
        view?.findViewById<TextView>(hour_textview)?.apply { visibility = View.VISIBLE }
        view?.findViewById<TextView>(folio_textview)?.apply { visibility = View.VISIBLE }
        view?.findViewById<View>(footer_container)?.apply { visibility = View.VISIBLE }

        // Replaces the company title that initMembers set.
        view?.findViewById<TextView>(title_textview)?.apply { text = getString(R.string.payment_ticket_title) }

    }

    private fun formatDate(date: Date, format: String): String {
        // Formats with the device's default locale, building a new formatter on each call.
        return SimpleDateFormat(format, Locale.getDefault()).format(date)
    }

    private fun setFooterInformation(sale: SalesModel.SalesEntity) {
        // Totals come straight from the sale entity and are shown in currency form.
        view?.findViewById<TextView>(subtotal_textview)?.apply { text= sale.getSubTotal().toCurrency() }
        view?.findViewById<TextView>(iva_textview)?.apply { text = sale.getTax().toCurrency() }
        view?.findViewById<TextView>(total_textview)?.apply { text = sale.getTotal().toCurrency() }
    }

    private fun displayMobileTicketDetail(ticket: Ticket) {
        // Folio, total and authorization id are shown as raw strings, with no currency formatting.
        view?.findViewById<TextView>(folio_mobile_textview)?.apply { text = ticket.folio }
        view?.findViewById<TextView>(amount_textview)?.apply { text = ticket.total }
        view?.findViewById<TextView>(reference_textview)?.apply { text = ticket.providerAuthorizationId }
        // Must run after the amount is set, because for type 2 it overwrites the amount with base
        // cost minus commission.
        setupMobileView()
    }

    private fun showBottomSheet() {
        // Inflated with no parent, because the dialog becomes its container.
        val view = layoutInflater.inflate(R.layout.bottom_sheet_ticket_dialog, null)
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(view)
        val emailField = view.findViewById<EditText>(R.id.ticket_email_rcp)
        val sendButton = view.findViewById<Button>(send_ticket_btn)
        if (serviceType == 2){
            sendButton.background = resources.getDrawable(R.drawable.button_continue_gradient_services)
        }
        view.findViewById<Button>(R.id.send_ticket_btn).setOnClickListener {
            // Only an empty field is rejected, and then the dialog stays open and nothing is sent.
            if (emailField.text.toString().isNotEmpty()) {
                // The second argument tells the view model which channel to send the ticket
                // through.
                viewModel.trySendTicket(emailField.text.toString(), "Email")
                dialog.dismiss()
            }
        }

        dialog.show()
    }

    private fun setupMobileView() {
        if (serviceType == 2) {
            // The commission cost has to exist here, since a null anywhere in this chain throws.
            val commissionCost = servicePayment?.companyCost?.commissionCost!!
            // Example: a base cost of 100.0 and a commission of 12.0 give an amount of 88.0, a
            // commissions row of 12.0 and a total of 100.0. If the base cost is null, the amount
            // text becomes null.
            val commission = servicePayment?.companyCost?.baseCost?.minus(commissionCost)
            view?.findViewById<TextView>(amount_textview)?.apply { text = commission?.toCurrency() }
            view?.findViewById<TextView>(commissions_textview)?.apply { text = servicePayment?.companyCost?.commissionCost?.toCurrency() }
            view?.findViewById<TextView>(total_tv_phone)?.apply { text = servicePayment?.companyCost?.baseCost?.toCurrency() }
            view?.findViewById<TextView>(commissions_label_textview)?.apply { visibility = View.VISIBLE  }
            view?.findViewById<TextView>(commissions_textview)?.apply { visibility = View.VISIBLE  }
            view?.findViewById<TextView>(total_label_textview_phone)?.apply { visibility = View.VISIBLE  }
            view?.findViewById<TextView>(total_tv_phone)?.apply { visibility = View.VISIBLE  }
            view?.findViewById<View>(service_background_phone)?.apply { background = resources.getDrawable(R.drawable.general_services_top_background_yomp)}

            view?.findViewById<Button>(button_continue)?.apply { background = resources.getDrawable(R.drawable.button_continue_gradient_services)}

            changeFABColor()
        }
    }

    private fun changeFABColor() {
        view?.findViewById<FloatingActionButton>(ticket_fab)?.apply {
            // The tint and the plain background are both set to the same color.
            backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.purple_button_circle_services_alt))
        }
        view?.findViewById<FloatingActionButton>(ticket_fab)?.apply {
            background = ColorDrawable(resources.getColor(R.color.purple_button_circle_services_alt))
        }
    }

    companion object {
        /**
         * Day/month/year pattern used for the ticket date row.
         */
        private const val DATE_FORMAT = "dd/MM/yyyy"
        /**
         * 24-hour clock, so a quarter past two in the afternoon shows as 14:15.
         */
        private const val HOUR_FORMAT = "HH:mm"
        /**
         * The same key is used by newInstance to write the payment and by initMembers to read it.
         */
        private var SERVICE_PAYMENT_KEY = "SERVICE_PAYMENT_KEY"

        /**
         * The service type is boxed as a Serializable under "typeService" and read back with
         * getSerializable in initMembers.
         */
        fun newInstance(servicePayment: ServicePayment?, serviceType: Int): PaymentServiceFragment {
            return PaymentServiceFragment().apply {
                val bundle = Bundle()
                bundle.putSerializable(SERVICE_PAYMENT_KEY, servicePayment as Serializable?)
                bundle.putSerializable("typeService", serviceType as Serializable)
                this.arguments = bundle
            }
        }
    }
}
