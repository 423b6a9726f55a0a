/*
 * Builds the plain-text receipt for a service payment from `source` and returns it as one
 * newline-separated string. `create` writes the sections in printed order: header, column titles,
 * service body, totals, payment lines and footer. It calls `buildBody` and `buildPaymentMethods`
 * for the parts whose length varies. `buildBody` also writes the matching commission back into the
 * ticket's company cost before printing it.
 */
package lat.brio.brio3.module.documents

import android.content.Context
import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.ServicePaymentTicket
import lat.brio.brio3.module.cashflow.utils.getDateOnly
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.printer.BaseDocument

/**
 * Service payment ticket receipt.
 *
 */

class ServiceSaleTicketDocument(private val context: Context) : BaseDocument<ServicePaymentTicket>() {

    /**
     * This method makes the design of ticket.
     */


    override fun create(): String {

        val sb = StringBuilder()

        val date = source.date.getDateOnly("dd/MM/yyyy HH:mm")

        // A missing store or user prints as empty strings, so every header line still appears.
        val store = source.store
        val storeName: String = store?.name ?: ""
        val businessName = store?.businessName ?: ""
        val rfc = store?.rfc ?: ""
        val storeId = store?.storeId ?: ""
        val userName = source.user?.name ?: ""


        // Header
        sb.append("\n")
        sb.append(wrap(storeName))
        sb.append("\n")

        sb.append(center(context.getString(R.string.ticket_business_name, businessName)))
        sb.append("\n")

        sb.append(center(context.getString(R.string.ticket_business_cif_nif, rfc)))
        sb.append("\n")

        sb.append(center(context.getString(R.string.ticket_business_store_id, storeId)))
        sb.append("\n")

        sb.append(center(context.getString(R.string.ticket_business_cash_drawer_number, source.transaction.deviceId)))
        sb.append("\n")

        sb.append(wrap(context.getString(R.string.ticket_business_user, userName)))
        sb.append("\n")

        sb.append("\n")

        sb.append(center(context.getString(R.string.ticket_business_date, date)))
        sb.append("\n")

        sb.append(center(context.getString(R.string.ticket_business_folio, source.transaction.folio)))
        sb.append("\n")

        sb.append("\n")

        // Titles
        sb.append(alignLeft(context.getString(R.string.ticket_business_body_service_titles), TITLE_LEFT_MAX))
        // The right-hand column title is padded to width 6 next to the left title of width
        // TITLE_LEFT_MAX.
        sb.append(alignRight(context.getString(R.string.ticket_business_body_titles_right), 6))
        sb.append("\n")

        // Body - Services
        sb.append(buildBody())

        // The subtotal is 0.0 when servicePayment or companyCost is null. With tax fixed at zero,
        // the same value is printed again as the total.
        val subTotal = (source.servicePayment?.companyCost?.total ?: 0.0).toCurrency()
        val tax = (0.0).toCurrency()
        val cashChange = (source.transaction?.cashChange ?: 0.0).toCurrency()

        // Footer
        sb.append("\n")
        sb.append(alignRight(context.getString(R.string.ticket_business_subtotal, subTotal)))
        sb.append("\n")

        sb.append(alignRight(context.getString(R.string.ticket_business_tax, tax)))
        sb.append("\n")

        sb.append(alignRight(context.getString(R.string.ticket_business_total, subTotal)))
        sb.append("\n")

        // Prints one line per payment between the total and the change.
        sb.append(buildPaymentMethods())

        sb.append(alignRight(context.getString(R.string.ticket_business_cash_change, cashChange)))
        sb.append("\n")

        sb.append("\n")

        val reference = context.getString(R.string.ticket_business_footer_reference, source.cloudTransactionId.toString())
        // Splits the reference into chunks of at most LINE_MAX_LENGTH, so a long id wraps across
        // several left-aligned lines instead of overflowing.
        splitContent(reference, maxLength = LINE_MAX_LENGTH).forEach {
            sb.append(alignLeft(it))
            sb.append("\n")
        }

        // The empty argument fills the string's format placeholder, so only the fixed text prints.
        sb.append(alignLeft(context.getString(R.string.ticket_business_footer_disclaimer, "")))
        sb.append("\n")

        sb.append(alignLeft(context.getString(R.string.ticket_business_footer_billing_page, "")))

        return sb.toString()

    }

    private fun buildBody(): String {
        val sb = StringBuilder()

        // Pick the commission whose amount range contains the base cost
        source.servicePayment?.companyCost?.serviceCommissions?.forEach {
            // Both bounds are inclusive, and the loop keeps overwriting, so the last matching
            // range wins. With ranges 0–100 and 100–500, a base cost of 100 gets the second
            // commission. `!!` throws if companyCost exists but baseCost is null.
            if( source.servicePayment?.companyCost?.baseCost!! >= it.minimunAmount
                    &&  source.servicePayment?.companyCost?.baseCost!! <= it.maximumAmount){

                // This mutates the shared ticket. If no range matches, commissionCost keeps
                // whatever value it already had.
                source.servicePayment?.companyCost?.commissionCost = it.commissionAmount

            }
        }

        val cost = (source.servicePayment?.companyCost?.baseCost ?: 0.0).toCurrency()

        splitContent(source.printableServiceName).forEach {
            sb.append(it).append("\n")
        }

        sb.append("\n")
        // The label takes width 25 and the cost width 12, separated by one space, so the amounts
        // line up in a column.
        sb.append(alignLeft(context.getString(R.string.ticket_business_service_ref, source.cloudTransactionId.toString()),25,true)).append(" ")
        sb.append(alignRight(cost,12)).append("\n")

        // The commission line is written only when commissionCost is non-null.
        if(source.servicePayment?.companyCost?.commissionCost?.toCurrency() != null){

            val commission = source.servicePayment?.companyCost?.commissionCost
            sb.append(alignLeft(context.getString(R.string.service_ticket_commission),25,true)).append(" ")
            sb.append(alignRight(commission!!.toCurrency(),12)).append("\n")

        }

        return sb.toString()

    }

    private fun buildPaymentMethods(): String {

        val sb = StringBuilder()

        source.payments.forEach {
            // The method name is uppercased. A payment without a method prints just its amount.
            val name = it.paymentMethod?.name?.toUpperCase() ?: ""
            sb.append(alignRight("$name ${it.amount.toCurrency()}"))
            sb.append("\n")
        }
        return sb.toString()
    }
}
