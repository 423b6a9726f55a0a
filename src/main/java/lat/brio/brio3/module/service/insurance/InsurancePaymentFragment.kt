/*
 * Shows the payment summary for a life insurance service by filling text views from LiveData held
 * in a PaymentServiceViewModel. Because the view model is obtained with the host activity as
 * scope, this fragment shares one instance, and its store, insurance, cost and ticket data, with
 * anything else in that activity that requests the same class. The factory must be injected before
 * the view model is built. attachObservers then wires each stream to a helper that writes into the
 * inflated layout, so all helpers expect the fragment's view to exist when data arrives.
 */
package lat.brio.brio3.module.service.insurance

import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_insurance_payment.view.*

import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.InsuranceServiceTicket
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.data.local.service.ServiceLifeInsurance
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.payment.PaymentConstants
import lat.brio.brio3.module.service.payment.PaymentServiceViewModel

class InsurancePaymentFragment : ViewModelFragment<PaymentServiceViewModel>() {

    companion object {
        fun newInstance(): InsurancePaymentFragment {
            return InsurancePaymentFragment()
        }
    }

    @Inject lateinit var paymentViewModelFactory: PaymentServiceViewModel.Factory

    override fun initViewModel() {
        Injector.inject(this)
        // Injection on the previous line must come first, since the lateinit factory would
        // otherwise throw when read here; activity!! also throws if the fragment is not attached.
        viewModel = ViewModelProviders.of(activity!!, paymentViewModelFactory)[PaymentServiceViewModel::class.java]
    }

    override fun getLayoutId(): Int = R.layout.fragment_insurance_payment

    override fun getModelClass(): Class<PaymentServiceViewModel> = PaymentServiceViewModel::class.java

    override fun initMembers() {

    }

    override fun attachObservers() {
        // A null store still updates the label, with an empty name passed into the format string
        // rather than leaving old text in place.
        viewModel.store.observe(this, Observer {
            val storeName = it?.name ?: ""
            view!!.store_name_textview.text = getString(R.string.payment_ticket_store_name, storeName)
        })

        viewModel.lifeInsurance.observe(this, Observer { insuranceCard ->
            insuranceCard?.let { displayInsuranceSummary(it) }
        })

        viewModel.serviceCompanyCost.observe(this, Observer { cost ->
            cost?.let { displayServiceCost(it) }
        })

        // The emitted value is never read, so every emission shows the same failure toast.
        viewModel.insuranceCsvError.observe(this, Observer {
            displayToast(R.string.service_insurance_payment_csv_sent_fail)
        })

        viewModel.insuranceServiceTicket.observe(this, Observer { ticket ->
            ticket?.let { displayTicketDetail(it) }
        })
    }

    override fun setupListeners() {

    }

    /**
     * Subtotal and total show the same formatted amount and the tax line is fixed at zero, so a
     * cost total of 150.0 puts toCurrency(150.0) in both subtotal and total.
     */
    private fun displayServiceCost(companyCost: ServiceCompanyCost) {
        val subtotal = companyCost.total.toCurrency()
        view!!.subtotal_textview.text = subtotal
        view!!.iva_textview.text = 0.0.toCurrency()
        view!!.total_textview.text = subtotal
    }

    private fun displayInsuranceSummary(insurance: ServiceLifeInsurance) {
        view!!.folio_text_view.text = insurance.folio
        view!!.name_textview.text = insurance.insuredName
        view!!.last_names_textview.text = insurance.insuredLastName
        view!!.email_textview.text = insurance.insuredEmail
        view!!.birthdate_textview.text = insurance.insuredVisibleBirthdate

        // An empty percentage leaves the label blank instead of formatting an empty value, while a
        // value such as "50" is inserted into the percentage format resource.
        val beneficiary1Percentage = when {
            insurance.firstBeneficiaryPercentage.isEmpty() -> ""
            else -> {
                getString(
                    R.string.service_insurance_payment_percentage_format,
                    insurance.firstBeneficiaryPercentage
                )
            }
        }
        view!!.beneficiary1_name_textview.text = insurance.firstBeneficiaryName
        view!!.beneficiary1_last_names_textview.text = insurance.firstBeneficiaryLastName
        // A null relationship shows as empty text rather than throwing.
        view!!.beneficiary1_relationship_textview.text = insurance.firstBeneficiaryRelationship?.name ?: ""
        view!!.beneficiary1_percentage_textview.text = beneficiary1Percentage

        val beneficiary2Percentage = when {
            insurance.secondBeneficiaryPercentage.isEmpty() -> ""
            else -> {
                getString(
                    R.string.service_insurance_payment_percentage_format,
                    insurance.secondBeneficiaryPercentage
                )
            }
        }
        view!!.beneficiary2_name_textview.text = insurance.secondBeneficiaryName
        view!!.beneficiary2_last_names_textview.text = insurance.secondBeneficiaryLastName
        view!!.beneficiary2_relationship_textview.text = insurance.secondBeneficiaryRelationship?.name ?: ""
        view!!.beneficiary2_percentage_textview.text = beneficiary2Percentage
    }

    /**
     * The same ticket date is formatted twice, once as day/month/year and once as 24-hour time;
     * the header container is made visible only after these fields are filled.
     */
    private fun displayTicketDetail(ticket: InsuranceServiceTicket) {
        view!!.ticket_title_textview.text = getString(R.string.payment_ticket_title)
        view!!.subtitle_textview.visibility = View.GONE
        view!!.date_textview.text = getString(R.string.payment_ticket_date, PaymentConstants.formatDate(ticket.date, "dd/MM/yyyy"))
        view!!.hour_textview.text = getString(R.string.payment_ticket_hour, PaymentConstants.formatDate(ticket.date, "HH:mm"))
        view!!.folio_textview.text = getString(R.string.payment_ticket_folio, ticket.transaction.folio)
        view!!.header_container.visibility = View.VISIBLE
    }
}
