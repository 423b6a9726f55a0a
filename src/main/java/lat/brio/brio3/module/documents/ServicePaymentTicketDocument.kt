/*
 * Builds the plain-text service payment receipt from the ServicePaymentTicket held as source by
 * BaseDocument. create() reads store, user, transaction, service payment and payments from source
 * and formats them with the inherited wrap, center, alignLeft, alignRight and splitContent
 * helpers. Each result is appended in print order to one StringBuilder. Payment method commissions
 * go through getCommission and printCommission and raise the printed total, and the finished text
 * is returned as one string.
 */
package lat.brio.brio3.module.documents

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Locale
import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.ServicePaymentTicket
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.printer.BaseDocument

class ServicePaymentTicketDocument(
    private val context: Context,
) : BaseDocument<ServicePaymentTicket>() {
    override fun create(): String {
        var body = StringBuilder()
        // The device id, uppercased, is printed as the cash register number.
        val cashRegisterNumber = getDeviceId(context).uppercase(Locale.getDefault())
        // Formats source.date as day/month/year with 24-hour hours and minutes.
        val date = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(source.date)

        body.append("\n")
        body.append(wrap(source.store?.name ?: ""))
        body.append("\n")
        body.append(center(context.getString(R.string.ticket_business_name, source.store?.businessName ?: "")))
        body.append("\n")
        body.append(center(context.getString(R.string.ticket_business_cif_nif, source.store?.rfc ?: "")))
        body.append("\n")
        body.append(center(context.getString(R.string.ticket_business_store_id, source.store?.storeId ?: "")))
        body.append("\n")
        body.append(center(context.getString(R.string.ticket_business_cash_drawer_number, cashRegisterNumber)))
        body.append("\n")
        body.append(wrap(context.getString(R.string.ticket_business_user, source.user?.name ?: "")))
        body.append("\n")
        body.append("\n")
        body.append(center(context.getString(R.string.ticket_business_date, date)))
        body.append("\n")
        body.append(center(context.getString(R.string.ticket_business_folio, source.transaction.folio)))
        body.append("\n")
        body.append("\n")
        body.append(alignLeft(context.getString(R.string.ticket_business_body_service_titles), TITLE_LEFT_MAX))
        body.append(alignRight(context.getString(R.string.ticket_business_body_titles_right), 6))
        body.append("\n")

        val serviceReference = source.servicePayment.reference
        val cloudId = "${source.cloudTransactionId}"
        // The company cost, with null treated as 0.0, is printed both on the reference line and as
        // the subtotal, so the subtotal never includes commissions.
        val amountCompanyCost = (source.servicePayment.companyCost?.total ?: 0.0).toCurrency()
        // The tax line always shows a zero amount.
        val commission = 0.0.toCurrency()
        val cashChange = (source.transaction.cashChange ?: 0.0).toCurrency()

        // Raw numeric total that commissions are added to; for example, a cost of 100.0 with
        // commissions of 5.0 prints a total of 105.0 and a subtotal of 100.0.
        var amount = source.servicePayment.companyCost?.total ?: 0.0
        var serviceName =
            context.getString(
                R.string.mobile_data_packages_payment_product_name,
                source.servicePayment.company?.name ?: "",
                serviceReference,
            )

        // splitContent may break a long company name and reference into several pieces, and each
        // piece gets its own left-aligned line.
        var splitServiceName = splitContent(serviceName)
        splitServiceName.forEach {
            body
                .append(alignLeft(it))
                .append("\n")
        }

        body.append("\n")
        body
            .append(alignLeft(context.getString(R.string.ticket_business_service_ref, cloudId), SERVICE_NAME_MAX_LENGTH, true))
            .append(alignRight(amountCompanyCost, 12))
            .append("\n")

        val comm = getCommission(source.payments)

        // Payment method commissions are printed and added to the total
        if (comm != 0.0) {
            // body must stay a var because printCommission hands back the builder that later lines
            // append to.
            body = printCommission(context, comm, body)
            amount += comm
        }
        body.append("\n")

        body.append(alignRight(context.getString(R.string.ticket_business_subtotal, amountCompanyCost)))
        body.append("\n")
        body.append(alignRight(context.getString(R.string.ticket_business_tax, commission)))
        body.append("\n")
        body.append(alignRight(context.getString(R.string.ticket_business_total, amount.toCurrency())))
        body.append("\n")
        source.payments.forEach {
            // Every payment must carry transactionPaymentMethodCommission, or the non-null
            // assertion throws and no receipt is produced; each line shows the payment amount plus
            // its own commission.
            body.append(alignRight("${it.paymentMethod?.name?.uppercase(Locale.getDefault()) ?: ""} ${(it.amount + it.transactionPaymentMethodCommission!!.commission).toCurrency()}"))
            body.append("\n")
        }

        body.append(alignRight(context.getString(R.string.ticket_business_cash_change, cashChange)))

        body.append("\n")
        body.append("\n")
        // The footer reference is split at the full line width so the cloud id is not cut off.
        splitContent(
            context.getString(R.string.ticket_business_footer_reference, cloudId),
            maxLength = LINE_MAX_LENGTH,
        ).forEach {
            body
                .append(alignLeft(it))
                .append("\n")
        }
        // Both footer strings are formatted with an empty argument.
        body.append(alignLeft(context.getString(R.string.ticket_business_footer_disclaimer, "")))
        body.append("\n")
        body.append(alignLeft(context.getString(R.string.ticket_business_footer_billing_page, "")))

        return body.toString()
    }
}
