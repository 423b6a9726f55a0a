/*
 * Renders a cash withdrawal ticket as one plain-text string for printing, reading all of its data
 * from the inherited source. create() lays out a store and cashier header, date and folio, a
 * column-title row, the card product, base cost and commission lines, totals and footer legends.
 * Each line is padded, wrapped or centered by inherited text helpers. Before formatting amounts,
 * it picks the commission bracket that holds the paid card amount and writes that commission back
 * into source.serviceCompanyCost, so each call changes the source object.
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

/**
 * The Context is used for string resources and the device id; ticket data comes from source,
 * inherited from BaseDocument.
 */
class WithdrawCashTicketDocument(private val context: Context): BaseDocument<WithdrawCashTicket>() {

    override fun create(): String {
        val document = StringBuilder()

        // The device id, upper-cased with the default locale, is printed as the cash drawer
        // number.
        val deviceId = getDeviceId(context).toUpperCase(Locale.getDefault())
        // Day/month/year with 24-hour time to the minute and no seconds.
        val formatted = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
        val createdAt = formatted.format(source.date)

        document.append("\n")

        // Principal
        document.append(source.store?.name.orEmpty().wrap()).append("\n")
        document.append(context.getString(R.string.ticket_business_name, source.store?.businessName.orEmpty())
            .center()).append("\n")
        document.append(context.getString(R.string.ticket_business_cif_nif, source.store?.rfc.orEmpty())
            .center()).append("\n")
        document.append(context.getString(R.string.ticket_business_store_id, source.store?.storeId ?: "")
            .center()).append("\n")
        document.append(context.getString(R.string.ticket_business_cash_drawer_number, deviceId)
            .center()).append("\n")

        // Información del cajero
        document.append(context.getString(R.string.ticket_business_user, source.user?.name.orEmpty())
            .wrap()).append("\n").append("\n")

        // Fecha y folio
        document.append(context.getString(R.string.ticket_business_date, createdAt)
            .center()).append("\n")
        document.append(context.getString(R.string.ticket_business_folio, (source.transaction.folio))
            .center()).append("\n").append("\n")

        // Datos de la transacción en el pago
        document.append(context.getString(R.string.ticket_business_body_service_titles).alignLeft(TITLE_LEFT_MAX))
        document.append(context.getString(R.string.ticket_business_body_titles_right).alignRight(6))
        document.append("\n")

        // Datos del pago y comisión que corresponde al monto pagado
        val authorization = source.payment.billPocketPaymentDetails?.authorization.orEmpty()
        val creditCard = source.payment.billPocketPaymentDetails?.creditCard.orEmpty()

        // Each bracket is checked against the paid amount with inclusive bounds. A paid amount of
        // 500 matches both a 1–500 and a 500–1000 bracket, and because later matches overwrite
        // earlier ones, the last match wins. If no bracket matches, commissionCost keeps whatever
        // it already held.
        for (serviceCommission in source.serviceCompanyCost?.serviceCommissions.orEmpty()) {
            // paidAmount must be non-null whenever at least one bracket exists, or the !! throws a
            // NullPointerException. With no brackets the loop body never runs.
            val payAmount = source.payment.billPocketPaymentDetails?.paidAmount!!
            if (payAmount >= serviceCommission.minimunAmount && payAmount <= serviceCommission.maximumAmount) {
                source.serviceCompanyCost?.commissionCost = serviceCommission.commissionAmount
            }
        }

        val costBasic = source.serviceCompanyCost.baseCost.toCurrency()
        // A null commission prints as zero in currency format.
        val commission = source.serviceCompanyCost.commissionCost?.toCurrency() ?: 0.00.toCurrency()
        // The paid card amount serves as subtotal, total and card amount alike; a missing amount
        // prints as zero.
        val total = source.payment.billPocketPaymentDetails?.paidAmount?.toCurrency() ?: 0.00.toCurrency()
        // This zero value fills both the tax line and the change line.
        val change = 0.00.toCurrency()

        document.append(context.getString(R.string.service_withdraw_cash_product_complete, creditCard).alignLeft(LINE_MAX_LENGTH))
        document.append("\n").append("\n")
        // The label is padded to 25 columns and the base cost is right-aligned in 12. The
        // commission row uses the same widths so both amounts line up.
        document.append(context.getString(R.string.ticket_authorization_label, authorization).alignLeft(25, true)).append(" ")
        document.append(costBasic.alignRight(12)).append("\n")
        document.append(context.getString(R.string.service_ticket_commission).alignLeft(25, true)).append(" ")
        document.append(commission.alignRight(12)).append("\n").append("\n")

        // Totales
        document.append(context.getString(R.string.ticket_business_subtotal, total)
            .alignRight()).append("\n")
        document.append(context.getString(R.string.ticket_business_tax, change)
            .alignRight()).append("\n")
        document.append(context.getString(R.string.ticket_business_total, total)
            .alignRight()).append("\n")
        document.append(context.getString(R.string.payment_method_card_amount, total)
            .alignRight()).append("\n")
        document.append(context.getString(R.string.ticket_business_cash_change, change)
            .alignRight()).append("\n").append("\n")

        // Leyendas
        document.append(context.getString(R.string.ticket_authorization_label, authorization).alignLeft()).append("\n")
        // Footer strings get an empty argument to fill their format placeholder.
        document.append(context.getString(R.string.ticket_business_footer_disclaimer, "").alignLeft()).append("\n")
        document.append(context.getString(R.string.ticket_business_footer_billing_page, "").alignLeft())

        return document.toString()
    }
}
