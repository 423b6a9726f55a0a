/*
 * Builds the confirmation ticket for a card sale, showing the store name, the ticket header, the
 * card holder's details and the cost breakdown. The fragment shares one PaymentServiceViewModel
 * with its host activity. Each section is drawn when its own LiveData (store, ticket or card sale)
 * emits a non-null value, so the sections fill in separately and in any order. Commission amounts
 * are picked from tier ranges and written back onto the service objects before they are shown. The
 * fragment's view must exist when an observer fires, because each display method dereferences it
 * with !!.
 */
package lat.brio.brio3.module.bank

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.bank.SaleBrioCard
import lat.brio.brio3.data.local.service.BrioCardSaleTicket
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.format
import lat.brio.brio3.module.ext.last
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.payment.PaymentConstants
import lat.brio.brio3.module.service.payment.PaymentServiceViewModel

class BuyCardPaymentFragment : ViewModelFragment<PaymentServiceViewModel>() {

    companion object {
        fun newInstance(): BuyCardPaymentFragment {
            return BuyCardPaymentFragment()
        }
    }

    @Inject
    lateinit var paymentViewModelFactory: PaymentServiceViewModel.Factory

    override fun getModelClass(): Class<PaymentServiceViewModel> {
        return PaymentServiceViewModel::class.java
    }

    override fun initViewModel() {
        Injector.inject(this)
        // The ViewModel is scoped to the activity rather than this fragment, so this screen reads
        // state set elsewhere in the same activity. Injector.inject must run first, or the factory
        // is still uninitialized.
        viewModel = ViewModelProviders.of(activity!!, paymentViewModelFactory)
                .get(PaymentServiceViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_buy_card_payment
    }

    override fun initMembers() {
    }

    override fun setupListeners() {
    }

    override fun attachObservers() {
        // Null emissions are skipped, so the values already on screen stay in place.
        viewModel.store.observe(this, Observer {
            it?.also { store -> displayStoreInformation(store) }
        })
        viewModel.brioCardSaleTicket.observe(this, Observer {
            it?.also { ticket -> displayTicketDetail(ticket) }
        })
        viewModel.brioCard.observe(this, Observer {
            it?.also { brioCard -> displayCardInformation(brioCard)}
        })
    }

    /**
     * Fills in the holder fields and amounts. The commission row can be written twice, and a
     * recharge commission replaces the card commission when it applies.
     */
    private fun displayCardInformation(saleBrioCard: SaleBrioCard) {
        with(view) {
            this!!.findViewById<TextView>(R.id.card_number_text_view).text =
                    getString(R.string.card_last_four_digits_mask, saleBrioCard.brioCard.cardNumber.last(4))
            findViewById<TextView>(R.id.name_textview).text = saleBrioCard.brioCard.name
            findViewById<TextView>(R.id.first_name_textview).text = saleBrioCard.brioCard.firstName
            findViewById<TextView>(R.id.last_name_textview).text = saleBrioCard.brioCard.lastName
            findViewById<TextView>(R.id.email_textview).text = saleBrioCard.brioCard.email
            // Any gender value other than "M", including null, shows the female label.
            findViewById<TextView>(R.id.gender_textview).text = if (saleBrioCard.brioCard.gender == "M")
                getString(R.string.buy_card_yomp_gender_male) else getString(R.string.buy_card_yomp_gender_female)
            findViewById<TextView>(R.id.birthdate_textview).text = saleBrioCard.brioCard.birthDate?.format("dd/MM/yyyy")
            findViewById<TextView>(R.id.state_textview).text = saleBrioCard.brioCard.state.name
            findViewById<TextView>(R.id.phone_textview).text = saleBrioCard.brioCard.phoneNumber
            findViewById<TextView>(R.id.card_amount_textview).text = saleBrioCard.brioService?.baseCost?.toCurrency()
            findViewById<TextView>(R.id.initial_amount_textview).text = saleBrioCard.brioCard.initialAmount.toCurrency()
            // Every tier whose range from minimunAmount to maximumAmount (inclusive) contains
            // baseCost sets commissionCost, so with overlapping tiers the last match wins. With no
            // match, the earlier value stays, or 0.0 is shown if it is null. For example, baseCost
            // 150 with tiers 0–100 → 5 and 101–500 → 10 gives 10.
            saleBrioCard.brioService?.let {brioService ->
                brioService.serviceCommissions?.forEach { commission ->
                    if (brioService.baseCost >= commission.minimunAmount &&
                            brioService.baseCost <= commission.maximumAmount) {
                        brioService.commissionCost = commission.commissionAmount
                    }
                }
                findViewById<TextView>(R.id.commission_textview).text = (brioService.commissionCost ?: 0.0).toCurrency()
            }
            // The recharge commission is only considered when the card is loaded with a positive
            // initial amount; otherwise the card commission set above remains.
            if (saleBrioCard.brioCard.initialAmount > 0) {
                saleBrioCard.rechargeService?.let {rechargeService ->
                    rechargeService.companyCost?.serviceCommissions?.forEach { commission ->
                        val baseCost = rechargeService.companyCost?.baseCost!!
                        if (baseCost >= commission.minimunAmount &&
                                baseCost <= commission.maximumAmount) {
                            rechargeService.companyCost?.commissionCost = commission.commissionAmount
                        }
                    }
                    findViewById<TextView>(R.id.commission_textview).text = (rechargeService.companyCost?.commissionCost ?: 0.0).toCurrency()
                }
            }
            // The subtotal adds the recharge total, when there is one, to the sale total. For
            // example, 100.0 + 50.0 gives 150.0, and with no recharge it is the sale total alone.
            val subtotal = (saleBrioCard.total + (saleBrioCard.rechargeService?.companyCost?.total ?: 0.0)).toCurrency()
            findViewById<TextView>(R.id.subtotal_textview).text = subtotal
            // Tax is always shown as zero, so the total repeats the subtotal.
            findViewById<TextView>(R.id.iva_textview).text = 0.0.toCurrency()
            findViewById<TextView>(R.id.total_textview).text = subtotal
        }

    }

    private fun displayStoreInformation(trade: Trade) {
        with(view) {
            this!!.findViewById<TextView>(R.id.store_name_textview).text = getString(R.string.payment_ticket_store_name, trade.name)
        }
    }

    private fun displayTicketDetail(brioCardSaleTicket: BrioCardSaleTicket) {
        with(view) {
            this!!.findViewById<TextView>(R.id.ticket_title_textview).text =
                    getString(R.string.payment_ticket_title)
            // The subtitle is hidden and the header container is revealed only once ticket data
            // arrives.
            findViewById<TextView>(R.id.subtitle_textview).visibility = View.GONE
            // The date and hour lines both come from the same ticket date, formatted with
            // different patterns.
            findViewById<TextView>(R.id.date_textview).text =
                    getString(R.string.payment_ticket_date,
                            PaymentConstants.formatDate(brioCardSaleTicket.date, "dd/MM/yyyy"))
            findViewById<TextView>(R.id.hour_textview).text =
                    getString(R.string.payment_ticket_hour,
                            PaymentConstants.formatDate(brioCardSaleTicket.date, "HH:mm"))
            findViewById<TextView>(R.id.folio_textview).text =
                    getString(R.string.payment_ticket_folio,
                            brioCardSaleTicket.transaction.folio)
            findViewById<ConstraintLayout>(R.id.header_container).visibility = View.VISIBLE
        }
    }

}
