/*
 * Builds the plain-text receipt for a payment toward a client's store credit, using the
 * CreditPaymentTicketResponse in source and the store passed to the constructor. create() writes
 * the store header, the payment date and transaction id, the client name, a row of previous debt,
 * amount paid and new debt, then the paid totals and a footer. It returns everything as one string
 * with lines joined by newlines.
 */
package lat.brio.brio3.module.documents

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import lat.brio.brio3.R
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.module.cashflow.utils.strToDate
import lat.brio.brio3.module.creditclients.model.CreditPaymentTicketResponse
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.printer.BaseDocument

class CreditPaymentTicketDocument(
    private val context: Context,
    val store: Trade
) : BaseDocument<CreditPaymentTicketResponse>() {

    override fun create(): String {
        val sb = StringBuilder()
        // The terminal id comes from the device running the app, upper-cased, and not from the
        // response.
        val terminalId = getDeviceId(context).uppercase(Locale.getDefault())
        // createdAt must match the millisecond pattern. If it cannot be parsed, the current time
        // is printed instead.
        val date = source.createdAt.strToDate("yyyy-MM-dd'T'HH:mm:ss.SSS") ?: Date()

        sb.append("\n")
        sb.append(wrap(store.name.orEmpty()))
        sb.append("\n")
        sb.append(center(context.getString(R.string.ticket_business_name, store.businessName.orEmpty())))
        sb.append("\n")
        sb.append(center(context.getString(R.string.ticket_business_cif_nif, store.rfc.orEmpty())))
        sb.append("\n")
        sb.append(center(context.getString(R.string.ticket_business_store_id, store.storeId)))
        sb.append("\n")
        sb.append(center(context.getString(R.string.ticket_business_cash_drawer_number, terminalId)))
        sb.append("\n")
        sb.append("\n")
        sb.append("\n")
        // The value is passed as preformatted day/month/year text, as the resource expects.
        sb.append(center(context.getString(R.string.ticket_business_date, SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date))))
        sb.append("\n")
        // The response's transaction id is printed as the folio.
        sb.append(center(context.getString(R.string.ticket_business_folio, source.transactionId.toString())))
        sb.append("\n")
        sb.append("\n")

        // Client name
        sb.append(alignLeft(context.getString(R.string.partner_name), TITLE_LEFT_MAX))
        sb.append("\n")
        sb.append(alignLeft(source.creditClient.name))
        sb.append("\n")
        sb.append("\n")

        // Partner accumulated credit ticket body
        sb.append(alignLeft("${context.getString(R.string.credit_payment_ticket_left_columns)}${context.getString(R.string.credit_payment_ticket_right_columns)}", TITLE_LEFT_MAX))
        sb.append("\n")
        // Previous debt, amount paid and new debt are separated by single spaces, in the order of
        // the header.
        sb.append(
            alignLeft(
                "${source.previousDebt.toCurrency()} ${source.amount.toCurrency()} ${source.newDebt.toCurrency()}"
            )
        )
        sb.append("\n")
        sb.append("\n")

        // Receipt amount paid
        sb.append(alignRight(context.getString(R.string.ticket_business_total, source.amount.toCurrency())))
        sb.append("\n")
        // This label is a literal string, so it does not change with the app's language.
        sb.append(alignRight("Fiado ${source.amount.toCurrency()}"))
        sb.append("\n")
        sb.append("\n")

        // Footer
        sb.append(alignLeft(context.getString(R.string.ticket_business_footer_disclaimer, "")))
        sb.append("\n")
        sb.append(alignLeft(context.getString(R.string.ticket_business_footer_billing_page, "")))
        return sb.toString()
    }
}
