/*
 * Shows the receipt screen after a mobile-data recharge payment, using a PaymentServiceViewModel
 * that is shared with the hosting activity. initViewModel injects the factory and gets the
 * activity-scoped view model. attachObservers then binds its store, payment and ticket LiveData to
 * views, and picks tablet or phone widgets with AppPreferences.isTabletDevice(). The floating
 * button opens a bottom sheet that asks the view model to email the ticket, and the continue
 * button finishes the activity.
 */
package lat.brio.brio3.module.service.mobiledata

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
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
import lat.brio.brio3.module.service.payment.PaymentServiceViewModel

class MobileDataRechargePaymentFragment: ViewModelFragment<PaymentServiceViewModel>() {

    /**
     * Set by Injector.inject in initViewModel; as a lateinit field, reading it before that call
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var paymentViewModelFactory: PaymentServiceViewModel.Factory

    override fun getLayoutId(): Int = R.layout.fragment_mobile_data_recharge_payment

    override fun getModelClass(): Class<PaymentServiceViewModel> = PaymentServiceViewModel::class.java

    override fun initViewModel() {
        // Must run before the factory is read on the next lines.
        Injector.inject(this)

        // Scoping to the activity lets other fragments of the same activity share this view model
        // instance; if the fragment has no activity, the assignment is skipped.
        activity?.let {
            viewModel = ViewModelProviders.of(it,paymentViewModelFactory).get(PaymentServiceViewModel::class.java)
        }
    }

    override fun initMembers() {
    }

    override fun setupListeners() {
        // requireView throws if called before the view exists; the safe calls simply skip a
        // listener whose id is absent from the layout.
        requireView().findViewById<FloatingActionButton>(R.id.ticket_fab)?.setOnClickListener {
            showBottomSheet()
        }

        requireView().findViewById<Button>(R.id.button_continue)?.setOnClickListener {
            activity?.finish()
        }

        // On phones, every focus change of this field, whether gained or lost, hides the
        // navigation bar again.
        requireView().findViewById<EditText>(R.id.ticket_email_et)?.setOnFocusChangeListener { v, hasFocus ->
            if (!AppPreferences.isTabletDevice()) hideNavigationBar()
        }
    }

    override fun attachObservers() {
        // Observers use the fragment as lifecycle owner, and null emissions are ignored.
        viewModel.store.observe(this, {
            it?.let { store ->
                displayStoreInformation(store)
            }
        })
        viewModel.servicePaymentTicket.observe(this, {
            it?.let { ticket ->

                if (AppPreferences.isTabletDevice()) {
                    // Tablets fill a header with date, hour and folio; phones show folio, amount
                    // and provider authorization id.
                    displayTicketDetail(ticket)
                } else displayMobileTicketDetail(ticket)
            }
        })

        viewModel.servicePayment.observe(this, {
            it?.let { servicePayment ->
                displayPartialProduct(servicePayment)
            }
        })

        if (!AppPreferences.isTabletDevice()) {
            // The send-success toast is registered on phones only.
            viewModel.ticketSendSuccess.observe(this, {
                displayToast(getString(R.string.payment_ticket_sent_success))
            })
        }

        // Emissions of this and the next LiveData are observed but trigger nothing.
        viewModel.showEbonusWallet.observe(this, {
        })
        viewModel.showBalaceInsuficient.observe(this, {
        })

    }

    //************************************************************************************************************
    // View Setups
    //************************************************************************************************************

    private fun displayPartialProduct(servicePayment: ServicePayment) {

        // A null company or cost name shows as an empty string.
        requireView().findViewById<TextView>(R.id.company_name_text_view)?.text = servicePayment.company?.name ?: ""
        requireView().findViewById<TextView>(R.id.product_textview)?.text = servicePayment.companyCost?.name ?: ""
        requireView().findViewById<TextView>(R.id.phone_textview)?.text = servicePayment.reference
        if (!AppPreferences.isTabletDevice()) {
            // Phone-only title and thumbnail; unlike the line above, a null company name is passed
            // through without a fallback.
            requireView().findViewById<TextView>(R.id.activity_title)?.text = servicePayment.company?.name

            servicePayment.company?.imageUrl?.let { url ->
                requireView().findViewById<SimpleDraweeView>(R.id.image_view_thumbnail)?.let { imageView ->
                    Picasso.
                        get().
                        load(url).
                        fit().
                        centerInside().
                        into(imageView)
                }
            }

        }

        //TOTALES
        val cost = servicePayment.companyCost?.total?.toCurrency()
        // Subtotal and total both show the same cost, while IVA is fixed at zero; a null total
        // leaves these fields empty.
        requireView().findViewById<TextView>(R.id.subtotal_textview)?.text = cost
        requireView().findViewById<TextView>(R.id.iva_textview)?.text = 0.0.toCurrency()
        requireView().findViewById<TextView>(R.id.total_textview)?.text = cost
    }

    private fun displayStoreInformation(store: Trade) {
        requireView().findViewById<TextView>(R.id.store_name_textview)?.text = getString(R.string.payment_ticket_store_name,store.name)
    }

    private fun displayTicketDetail(ticket: ServicePaymentTicket) {
        requireView().findViewById<TextView>(R.id.ticket_title_textview)?.text = getString(R.string.payment_ticket_title)
        requireView().findViewById<TextView>(R.id.subtitle_textview)?.visibility = View.GONE
        // The same ticket.date is formatted twice, once with a day pattern and once with a time
        // pattern.
        requireView().findViewById<TextView>(R.id.date_textview)?.text = getString(R.string.payment_ticket_date,PaymentConstants.formatDate(ticket.date,"dd/MM/yyyy"))
        requireView().findViewById<TextView>(R.id.hour_textview)?.text = getString(R.string.payment_ticket_hour,PaymentConstants.formatDate(ticket.date,"HH:mm"))
        requireView().findViewById<TextView>(R.id.folio_textview)?.text = getString(R.string.payment_ticket_folio,ticket.transaction.folio)
        requireView().findViewById<ConstraintLayout>(R.id.header_container)?.visibility = View.VISIBLE
    }

    private fun displayMobileTicketDetail(ticket: ServicePaymentTicket) {
        requireView().findViewById<TextView>(R.id.folio_textview)?.text = ticket.transaction.folio
        // The amount is converted to Double before being passed as the format argument of
        // virtual_cash.
        requireView().findViewById<TextView>(R.id.amount_textview)?.text = getString(R.string.virtual_cash,ticket.transaction.totalAmount.toDouble())
        requireView().findViewById<TextView>(R.id.reference_textview)?.text = ticket.providerAuthorizationId
    }

    private fun showBottomSheet() {
        // The view is inflated with no parent, so BottomSheetDialog supplies the container when
        // setContentView runs.
        val bottomSheetView = layoutInflater.inflate(R.layout.bottom_sheet_ticket_dialog,null)
        val dialog = BottomSheetDialog(super.requireContext())
        dialog.setContentView(bottomSheetView)

        val emailET= bottomSheetView.findViewById<EditText>(R.id.ticket_email_et)

        bottomSheetView.findViewById<Button>(R.id.send_ticket_btn).setOnClickListener {
            // Empty input does nothing and leaves the sheet open, while whitespace counts as
            // input; the delivery type is always "Email".
            if (emailET.text.toString().count() > 0) {
                viewModel.sendTicket(destination = emailET.text.toString() ,type = "Email")
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    companion object {

        /**
         * Takes no arguments, so the fragment gets all its data from the shared view model.
         */
        fun newInstance(): MobileDataRechargePaymentFragment {
            return MobileDataRechargePaymentFragment()
        }

    }
}
