/*
 * Shows the confirmation screen after a service payment is made. It reads the store, payment and
 * ticket from a view model that is shared with the host activity, and fills in the layout when
 * each value arrives. The payment observer fills in title, reference, amounts and commission. The
 * ticket observer then adds folio and date details, in a tablet or phone variant. A floating
 * button opens a bottom sheet that asks the view model to email the ticket. The continue button
 * finishes the activity.
 */
package lat.brio.brio3.module.service.generalservices

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.squareup.picasso.Picasso

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.ServicePayment
import lat.brio.brio3.data.local.service.ServicePaymentTicket
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.payment.PaymentConstants
import lat.brio.brio3.module.service.ServiceConstants
import lat.brio.brio3.module.service.payment.PaymentServiceViewModel

class GeneralServicesPaymentFragment : ViewModelFragment<PaymentServiceViewModel>() {

    /**
     * Declared lateinit, so it is only usable after Injector.inject runs in initViewModel.
     */
    @Inject
    lateinit var paymentViewModelFactory: PaymentServiceViewModel.Factory

    override fun getModelClass(): Class<PaymentServiceViewModel> {
        return PaymentServiceViewModel::class.java
    }

    override fun initViewModel() {
        Injector.inject(this)
        // The view model is scoped to the activity rather than this fragment, so it shares its
        // LiveData with other screens of the same activity. Injection must come first, or reading
        // the factory throws.
        viewModel = ViewModelProviders.of(activity!!, paymentViewModelFactory).get(PaymentServiceViewModel::class.java)
    }

    override fun setupListeners() {
        view?.findViewById<FloatingActionButton?>(R.id.ticket_fab)?.setOnClickListener { showBottomSheet() }
        view?.findViewById<Button>(R.id.button_continue)
            ?.setOnClickListener { activity?.finish() }
    }

    /**
     * The payment and ticket observers write to some of the same views, such as amount_textview,
     * reference_textview and ticket_title_textview. Whichever value arrives later sets the text
     * that stays on screen.
     */
    override fun attachObservers() {
        viewModel.store.observe(this, Observer { store -> store?.let { displayStoreInformation(it) } })
        viewModel.servicePaymentTicket.observe(this, Observer { serviceTicket ->
            serviceTicket?.let {
                if (AppPreferences.isTabletDevice()) displayTicketDetail(it) else displayMobileTicketDetail(it)
            }
        })
        viewModel.servicePayment.observe(this, Observer {
            it?.let { displayPartialProduct(it) }
        })

        // On tablets no success toast is registered, so a sent ticket gives no feedback there.
        if (!AppPreferences.isTabletDevice()) {
            viewModel.ticketSendSuccess.observe(this, Observer {
                displayToast(getString(R.string.payment_ticket_sent_success))
            })
        }
    }

    /**
     * Missing data falls back to service type 0 and a base cost of 0.0.
     */
    private fun displayPartialProduct(servicePayment: ServicePayment) {
        val serviceTypeId = servicePayment.company?.brioServiceTypeId ?: 0
        val baseCost = servicePayment.companyCost?.baseCost ?: 0.0
        val baseCostLabel = baseCost.toCurrency()

        view?.findViewById<TextView?>(R.id.title_textview)?.apply {
            text = getString(R.string.services_payment_success_title)
        }

        // For service type ids 22, 24 and 25 the heading is the company description, or "none"
        // when that is null. Every other id gets its title through
        // ServiceConstants.getScreenTitle.
        if (serviceTypeId == 22 || serviceTypeId == 24 || serviceTypeId == 25) {
            view?.findViewById<TextView?>(R.id.ticket_title_textview)?.apply {
                text = servicePayment.company?.description ?: "none"
            }
        } else {
            view?.findViewById<TextView?>(R.id.ticket_title_textview)?.apply {
                text = getString(ServiceConstants.getScreenTitle(serviceTypeId))
            }
        }

        if (!AppPreferences.isTabletDevice()) {
            // The thumbnail and activity title are set only on phones, and only when the company
            // has an image URL.
            servicePayment.company?.imageUrl?.let {
                view?.findViewById<SimpleDraweeView>(R.id.image_view_thumbnail)?.let { thumbnail ->
                    Picasso.get().load(it).fit().centerInside().into(thumbnail)
                }

                view?.findViewById<TextView?>(R.id.activity_title)?.text = servicePayment.company!!.name
            }
        }

        view?.findViewById<TextView?>(R.id.company_name_text_view)?.text = servicePayment.company?.name ?: ""
        view!!.findViewById<TextView>(R.id.reference_textview).text = servicePayment.reference
        view!!.findViewById<TextView>(R.id.amount_textview).text = baseCostLabel

        // Each commission range includes both of its bounds. Every range that matches overwrites
        // commissionCost, so the last match wins. For example, with a base cost of 100 and ranges
        // 0–100 (fee 10) and 100–500 (fee 15), the cost ends up as 15. The result is written into
        // servicePayment.companyCost.
        servicePayment.companyCost?.serviceCommissions?.forEach {
            if (servicePayment.companyCost?.baseCost!! >= it.minimunAmount && servicePayment.companyCost?.baseCost!! <= it.maximumAmount)
                servicePayment.companyCost?.commissionCost = it.commissionAmount
        }
        displayCommissionIfExits(servicePayment.companyCost?.commissionCost)

        // Subtotal and total both show companyCost.total, and IVA is always shown as zero.
        val subTotalCost = servicePayment.companyCost?.total?.toCurrency()
        view?.findViewById<TextView?>(R.id.subtotal_textview)?.text = subTotalCost
        view?.findViewById<TextView?>(R.id.iva_textview)?.text = 0.0.toCurrency()
        view?.findViewById<TextView?>(R.id.total_textview)?.text = subTotalCost
    }

    /**
     * The commission views are only ever made visible, never hidden. When the commission is null,
     * they keep whatever visibility the layout gives them.
     */
    private fun displayCommissionIfExits(commission: Double?) {
        if (commission != null) {
            view?.findViewById<TextView?>(R.id.commission_textview)
                ?.text = commission.toCurrency()
            view?.findViewById<TextView?>(R.id.commission_textview)
                ?.visibility = View.VISIBLE
            view?.findViewById<TextView?>(R.id.commission_label_textview)
                ?.visibility = View.VISIBLE
            view?.findViewById<View?>(R.id.line_separator_view_6)
                ?.visibility = View.VISIBLE
        }
    }

    private fun displayStoreInformation(store: Trade) {
        view?.findViewById<TextView?>(R.id.store_name_textview)
            ?.text = getString(R.string.payment_ticket_store_name, store.name)
    }

    /**
     * This is the phone variant. It replaces the amount and reference shown by
     * displayPartialProduct with the transaction total and the provider authorization id. Each
     * money value is formatted through the virtual_cash string.
     */
    private fun displayMobileTicketDetail(ticket: ServicePaymentTicket) {
        view?.findViewById<TextView?>(R.id.folio_textview)?.text = ticket.transaction.folio
        view?.findViewById<TextView?>(R.id.amount_textview)
            ?.text = getString(R.string.virtual_cash, ticket.transaction.totalAmount)
        view?.findViewById<TextView?>(R.id.reference_textview)?.text = ticket.providerAuthorizationId
        view?.findViewById<TextView?>(R.id.commissions_textview)?.text =
            getString(R.string.virtual_cash, ticket.servicePayment.companyCost?.commissionCost)
        view?.findViewById<TextView?>(R.id.total_tv)
            ?.text = getString(R.string.virtual_cash, ticket.transaction.totalAmount)
    }

    /**
     * This is the tablet variant. It replaces the heading with the ticket title, hides the
     * subtitle, and shows the header with the ticket's date and time as dd/MM/yyyy and HH:mm, plus
     * the folio.
     */
    private fun displayTicketDetail(ticket: ServicePaymentTicket) {
        view?.findViewById<TextView?>(R.id.ticket_title_textview)?.text = getString(R.string.payment_ticket_title)
        view?.findViewById<TextView?>(R.id.subtitle_textview)?.visibility = View.GONE

        view?.findViewById<TextView?>(R.id.date_textview)?.text =
            getString(R.string.payment_ticket_date, PaymentConstants.formatDate(ticket.date, "dd/MM/yyyy"))
        view?.findViewById<TextView?>(R.id.hour_textview)?.text =
            getString(R.string.payment_ticket_hour, PaymentConstants.formatDate(ticket.date, "HH:mm"))
        view!!.findViewById<TextView>(R.id.folio_textview).text = getString(R.string.payment_ticket_folio, ticket.transaction.folio)

        view?.findViewById<ConstraintLayout?>(R.id.header_container)
            ?.visibility = View.VISIBLE
    }

    override fun initMembers() {}

    override fun getLayoutId(): Int = R.layout.fragment_general_services_payment

    /**
     * The sheet is inflated without a parent, because BottomSheetDialog provides its own
     * container.
     */
    private fun showBottomSheet() {
        val view = layoutInflater.inflate(R.layout.bottom_sheet_ticket_dialog_services, null)
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(view)
        val emailET = view.findViewById(R.id.ticket_email_edittext) as EditText
        view.findViewById<Button>(R.id.send_ticket_btn).setOnClickListener {
            // Whatever is typed is passed on unchecked, with "Email" as the delivery method. The
            // sheet closes right away, without waiting for the send result.
            viewModel.sendTicket(emailET.text.toString(), "Email")
            dialog.dismiss()
        }

        dialog.show()
    }

    companion object {

        /**
         * Takes no arguments, because all data comes from the shared view model.
         */
        fun newInstance(): GeneralServicesPaymentFragment {
            return GeneralServicesPaymentFragment()
        }
    }
}
