/*
 * Builds the plain-text receipt for a funding card payment from the FundingTicket in source. It
 * has a store header, the device id as the cash drawer number, the date, one item row with the
 * card and authorization, a totals block and a footer. Missing store or user fields print as empty
 * text, and tax and change always show a zero amount.
 */
package lat.brio.brio3.module.documents

import android.content.Context
import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.FundingTicket
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.printer.BaseDocument
import java.text.SimpleDateFormat
import java.util.Locale

class FundingTicketDocument(private val context: Context): BaseDocument<FundingTicket>() {


    override fun create(): String {
        val ticket = StringBuilder()

        val udidFormatted = getDeviceId(context).uppercase(Locale.getDefault())
        // The pattern gives day/month/year followed by the 24-hour time, formatted with the
        // default locale.
        val date = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(source.date)

        ticket.appendLine()


        with(ticket) {
            // Ticket header
            appendLine(wrap(source.store?.name ?: ""))
            appendLine(center(context.getString(R.string.ticket_business_name, source.store?.businessName ?: "")))
            appendLine(center(context.getString(R.string.ticket_business_cif_nif, source.store?.rfc ?: "")))
            appendLine(center(context.getString(R.string.ticket_business_store_id, source.store?.storeId ?: "")))
            appendLine(center(context.getString(R.string.ticket_business_cash_drawer_number, udidFormatted)))
            appendLine(wrap(context.getString(R.string.ticket_business_user, source.user?.name ?: "")))
            appendLine()

            appendLine(center(context.getString(R.string.ticket_business_date, date)))
            appendLine()


            // The left column title is padded to TITLE_LEFT_MAX, and the right title follows on
            // the same line in 6 columns.
            append(alignLeft(context.getString(R.string.ticket_business_body_service_titles), TITLE_LEFT_MAX))
            appendLine(alignRight(context.getString(R.string.ticket_business_body_titles_right), 6))

            val authorization = source.fundingTransaction.authorization
            val totalAmount = source.fundingTransaction.amount.toCurrency()
            // A zero amount in currency format is used for both the tax row and the change row.
            val cashChange = 0.0.toCurrency()
            appendLine(alignLeft(context.getString(R.string.service_fondeo_payment_product, source.fundingTransaction.card), LINE_MAX_LENGTH))
            appendLine()

            // The authorization text takes 25 columns, then a space, then the amount right-aligned
            // in 12 columns, for 38 characters on one line.
            append(alignLeft(context.getString(R.string.ticket_authorization_label, authorization), 25, true)).append(" ")
                .appendLine(alignRight(totalAmount, 12))
            appendLine()

            // Subtotal, total and card amount all print the same totalAmount.
            appendLine(alignRight(context.getString(R.string.ticket_business_subtotal, totalAmount)))
            appendLine(alignRight(context.getString(R.string.ticket_business_tax, cashChange)))
            appendLine(alignRight(context.getString(R.string.ticket_business_total, totalAmount)))
            appendLine(alignRight(context.getString(R.string.payment_method_card_amount, totalAmount)))
            appendLine(alignRight(context.getString(R.string.ticket_business_cash_change, cashChange)))
            appendLine()

            // The authorization shows again in the footer, and the disclaimer and billing text are
            // formatted with an empty argument. The final row has no trailing newline.
            appendLine(alignLeft(context.getString(R.string.ticket_authorization_label, authorization)))
            appendLine(alignLeft(context.getString(R.string.ticket_business_footer_disclaimer, "")))
            append(alignLeft(context.getString(R.string.ticket_business_footer_billing_page, "")))
        }

        return ticket.toString()
    }
}
