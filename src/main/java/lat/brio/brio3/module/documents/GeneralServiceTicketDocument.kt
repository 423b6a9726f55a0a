/*
 * Builds the plain-text receipt for a service payment from the ServicePaymentTicket in source,
 * using the BaseDocument helpers center, wrap, alignLeft, alignRight and splitContent to lay it
 * out in fixed-width columns. create runs top to bottom: a header with store, device, user, date
 * and folio, then a body with the service cost and its commission, then totals with one line per
 * payment, and a footer with the reference and authorization. It also writes the matched
 * commission back into the source's company cost. The commission line depends on that write
 * happening before it is read.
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

class GeneralServiceTicketDocument(private val context: Context) :
    BaseDocument<ServicePaymentTicket>() {

    /**
     * Reads source throughout, so source must already hold a ServicePaymentTicket when this is
     * called.
     */
    override fun create(): String {

        val builder = StringBuilder()

        // The device id is force-unwrapped, so a null id throws before any text is built; it is
        // upper-cased in the default locale.
        val deviceId = getDeviceId(context)!!.uppercase(Locale.getDefault())
        // Formats the ticket date as two-digit day and month, four-digit year and 24-hour time.
        val saleAt = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(source.date)

        // Header
        builder.append("\n")
        builder.append(wrap(source.store?.name ?: ""))
        builder.append("\n")
        builder.append(
            center(
                context.getString(
                    R.string.ticket_business_name, source.store?.businessName ?: ""
                )
            )
        )
        builder.append("\n")
        builder.append(
            center(
                context.getString(
                    R.string.ticket_business_cif_nif, source.store?.rfc ?: ""
                )
            )
        )
        builder.append("\n")
        builder.append(
            center(
                context.getString(
                    R.string.ticket_business_store_id, source.store?.storeId ?: ""
                )
            )
        )
        builder.append("\n")
        builder.append(center(context.getString(R.string.ticket_business_cash_drawer_number, deviceId)))
        builder.append("\n")
        // The user line and the blank line after it are printed only when the name is neither null
        // nor empty.
        if (source.user?.name != null) {
            if (source.user?.name != "") {
                builder.append(
                    wrap(
                        context.getString(
                            R.string.ticket_business_user, source.user?.name ?: ""
                        )
                    )
                )
                builder.append("\n")
                builder.append("\n")
            }
        }
        builder.append(center(context.getString(R.string.ticket_business_date, saleAt)))
        builder.append("\n")
        builder.append(
            center(
                context.getString(
                    R.string.ticket_business_folio, source.transaction.folio
                )
            )
        )
        builder.append("\n")
        builder.append("\n")

        // Body
        builder.append(alignLeft(context.getString(R.string.ticket_business_body_service_titles), TITLE_LEFT_MAX))
        builder.append(alignRight(context.getString(R.string.ticket_business_body_titles_right), 6))
        builder.append("\n")
        // Pick the commission whose amount range contains the base cost
        source.servicePayment.companyCost?.serviceCommissions?.forEach { serviceCommission ->
            if (source.servicePayment.companyCost?.baseCost!! >= serviceCommission.minimunAmount
                && source.servicePayment.companyCost?.baseCost!! <= serviceCommission.maximumAmount) {
                source.servicePayment.companyCost?.commissionCost = serviceCommission.commissionAmount
            }
        }
        val reference = source.reference
        val providerAuthorizationId = source.providerAuthorizationId
        val optionalData = source.optionalData
        builder.append(
            alignLeft(
                source.servicePayment.companyCost?.name.toString(),
                SERVICE_NAME_MAX_LENGTH,
                true
            )
        )
        // A missing base cost prints as 0.0 in a 12-character right-aligned column.
        builder.append(
            alignRight(
                (source.servicePayment.companyCost?.baseCost ?: 0.0).toCurrency(), 12
            )
        )
        builder.append("\n")

        // The commission line appears only when a commission cost is set. It shows that cost plus
        // getCommission of the payments, so 10 plus 5 prints as 15.
        source.servicePayment.companyCost?.commissionCost?.let { commissionCost ->

            val toServiceCommissionCost = (commissionCost + getCommission(source.payments)).toCurrency()

            builder.append(
                alignLeft(
                    context.getString(R.string.service_ticket_commission),
                    SERVICE_NAME_MAX_LENGTH,
                    true
                )
            )

            builder.append(
                alignRight(
                    toServiceCommissionCost, 12
                )
            )

            builder.append("\n")
        }

        // The subtotal is the company cost's own total, not the base cost plus the matched
        // commission. The total then adds getCommission of the payments to it.
        val subtotal = source.servicePayment.companyCost?.total ?: 0.0
        // Tax is always printed as zero.
        val tax = 0.0.toCurrency()
        val total = subtotal + (getCommission(source.payments))
        val cupChange = (source.transaction.cashChange ?: 0.0).toCurrency()

        builder.append("\n")
        builder.append(alignRight(context.getString(R.string.ticket_business_subtotal, subtotal.toCurrency())))
        builder.append("\n")
        builder.append(alignRight(context.getString(R.string.ticket_business_tax, tax)))
        builder.append("\n")
        builder.append(alignRight(context.getString(R.string.ticket_business_total, total.toCurrency())))
        builder.append("\n")
        source.payments.forEach {
            val paymentMethodName = it.paymentMethod?.name?.uppercase(Locale.getDefault()) ?: ""
            // Each payment is shown with its payment-method commission added. The commission
            // object is force-unwrapped, so a payment without one throws.
            val amount = it.amount + it.transactionPaymentMethodCommission!!.commission
            builder.append(
                alignRight(
                    "$paymentMethodName ${amount.toCurrency()}"
                )
            )
            builder.append("\n")
        }
        // The change line is left out only when optionalData is exactly "1".
        if (optionalData != "1") {
            builder.append(
                alignRight(
                    context.getString(
                        R.string.ticket_business_cash_change,
                        cupChange
                    )
                )
            )
            builder.append("\n")
        }
        builder.append("\n")

        // Splits the reference text into pieces no longer than LINE_MAX_LENGTH, so a long
        // reference continues on the following lines.
        val splitContent =
            splitContent(
                context.getString(
                    R.string.ticket_business_footer_reference, reference
                ),
                maxLength = LINE_MAX_LENGTH
            )

        splitContent.forEach {
            builder.append(alignLeft(it))
            builder.append("\n")
        }

        builder.append(
            alignLeft(
                context.getString(
                    R.string.ticket_business_footer_authorization, providerAuthorizationId
                )
            )
        )
        builder.append("\n")
        return builder.toString()

    }

    /*
    * In this document, the source has to be:
    * ServicePaymentTicket
    * */

}
