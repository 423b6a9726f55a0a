/*
 * Builds the plain-text receipt for a card-paid autofunding operation from a WithdrawCashTicket
 * source. create() appends, in order, store and cashier header lines, a column heading, a card
 * line, fee and commission rows, the totals block and a footer, padding each line with the wrap,
 * center, alignLeft and alignRight helpers. Before the amounts are formatted, it writes the
 * matching commission back into the source's serviceCompanyCost, so building the text also changes
 * the ticket it reads.
 */
package lat.brio.brio3.module.documents

import android.content.Context

import java.text.SimpleDateFormat
import java.util.Locale

import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.WithdrawCashTicket
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.printer.BaseDocument

class AutofundingTicketDocument(private val context: Context) : BaseDocument<WithdrawCashTicket>() {

    /**
     * Runs inside with(StringBuilder()), so the bare append calls and the final toString act on
     * that builder, and the returned string is the whole receipt, with lines separated by newline
     * characters.
     */
    override fun create(): String = with(StringBuilder()) {
        // The upper-cased device id is what gets printed as the cash drawer number.
        val deviceId = getDeviceId(context).toUpperCase()
        val formattedDate = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
            .format(source.date)


        //Business data
        append("\n")
            .append(wrap(source.store?.name ?: "")).append("\n")
            .append(center(context.getString(R.string.ticket_business_name, source.store?.businessName ?: ""))).append("\n")
            .append(center(context.getString(R.string.ticket_business_cif_nif, source.store?.rfc ?: ""))).append("\n")
            .append(center(context.getString(R.string.ticket_business_store_id, source.store?.storeId ?: ""))).append("\n")
            .append(center(context.getString(R.string.ticket_business_cash_drawer_number, deviceId))).append("\n")
            .append(wrap(context.getString(R.string.ticket_business_user, source.user?.name ?: ""))).append("\n").append("\n")
            .append(center(context.getString(R.string.ticket_business_date, formattedDate))).append("\n")
            .append(center(context.getString(R.string.ticket_business_folio, source.transaction.folio))).append("\n").append("\n")

            //Products
            .append(alignLeft(context.getString(R.string.ticket_business_body_service_titles), TITLE_LEFT_MAX))
            .append(alignRight(context.getString(R.string.ticket_business_body_titles_right), 6))
            .append("\n")
        // Missing card payment details fall back to empty strings, so the authorization and card
        // lines still print, just with an empty value.
        val authorization = source.payment.billPocketPaymentDetails?.authorization ?:""
        val creditCard = source.payment.billPocketPaymentDetails?.creditCard ?:""

            // Pick the commission whose amount range contains the paid amount
            source.serviceCompanyCost?.serviceCommissions?.forEach {
                // This is read inside the loop, so paidAmount must be non-null whenever the
                // commission list is non-empty, or the !! throws.
                val amount = source.payment.billPocketPaymentDetails?.paidAmount!!
                // Both bounds are inclusive and a later match overwrites an earlier one: with
                // ranges 0–100 (fee 5) and 100–500 (fee 10), an amount of 100 ends with commission
                // 10. If nothing matches, commissionCost keeps its previous value.
                if (amount >= it.minimunAmount && amount <= it.maximumAmount) {
                    source.serviceCompanyCost.commissionCost = it.commissionAmount
                }
            }

            val authorizationLine = alignLeft(context.getString(R.string.autofunding_product_complete, creditCard),
                LINE_MAX_LENGTH)
            append(authorizationLine).append("\n")
            .append("\n")

        val currencyFee = source.serviceCompanyCost.baseCost.toCurrency()
        // A null commission prints as zero.
        val currencyCommission = (source.serviceCompanyCost.commissionCost ?: 0.0).toCurrency()
        // The same paid amount is printed as the subtotal, the total and the card amount.
        val currencyTotal = (source.payment.billPocketPaymentDetails?.paidAmount ?: 0.0).toCurrency()
        // This zero is printed for both the tax and the cash change lines.
        val currencyTax = 0.0.toCurrency()
            // The authorization label is padded to 25 columns and followed by a space, then the
            // base fee is right-aligned in 12 columns.
            append(alignLeft(context.getString(R.string.ticket_authorization_label, authorization), 25))
            .append(" ")
            .append(alignRight(currencyFee, 12)).append("\n")
            .append(alignLeft(context.getString(R.string.service_ticket_commission), SERVICE_NAME_MAX_LENGTH))
            .append(alignRight(currencyCommission, 12)).append("\n").append("\n")
            .append(alignRight(context.getString(R.string.ticket_business_subtotal, currencyTotal))).append("\n")
            .append(alignRight(context.getString(R.string.ticket_business_tax, currencyTax))).append("\n")
            .append(alignRight(context.getString(R.string.ticket_business_total, currencyTotal))).append("\n")
            .append(alignRight(context.getString(R.string.payment_method_card_amount, currencyTotal))).append("\n")
            .append(alignRight(context.getString(R.string.ticket_business_cash_change, currencyTax))).append("\n").append("\n")
            .append(alignLeft(context.getString(R.string.ticket_authorization_label, authorization))).append("\n")
            .append(alignLeft(context.getString(R.string.ticket_business_footer_disclaimer, ""))).append("\n")
            .append(alignLeft(context.getString(R.string.ticket_business_footer_billing_page, "")))

        toString()
    }
}
