/*
 * Builds the plain-text receipt printed after a Brio card sale and returns it as one string with
 * lines joined by newlines, reading every value from the inherited source ticket. create()
 * appends, in order, the store and terminal header, the card holder's details, the service
 * commission, the reference and totals block, one line per payment, the cash change and a footer.
 * Each line is laid out by the helpers inherited from BaseDocument, and labels come from string
 * resources filled with source values. Before writing the commission line, create() also sets
 * commissionCost on the sale's service object held by source.
 */
package lat.brio.brio3.module.documents

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Locale
import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.BrioCardSaleTicket
import lat.brio.brio3.module.ext.format
import lat.brio.brio3.module.ext.last
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.printer.BaseDocument

class BrioCardSaleTicketDocument(
    private val context: Context
) : BaseDocument<BrioCardSaleTicket>() {

    override fun create(): String {
        val sb = StringBuilder()
        // The terminal shown is the one stored on the transaction, not the device doing the
        // printing.
        val terminalId = source.transaction.deviceId
        // The pattern gives a two-digit day and month, a four-digit year and 24-hour time, using
        // the device's default locale.
        val date = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(source.date)

        // Encabezado
        sb.append("\n")
        // Store fields fall back to empty text when the store or the field is null, so the labels
        // still print with blank values.
        sb.append(wrap(source.store?.name.orEmpty()))
        sb.append("\n")
        sb.append(center(context.getString(R.string.ticket_business_name, source.store?.businessName.orEmpty())))
        sb.append("\n")
        sb.append(center(context.getString(R.string.ticket_business_cif_nif, source.store?.rfc.orEmpty())))
        sb.append("\n")
        sb.append(center(context.getString(R.string.ticket_business_store_id, source.store?.storeId ?: "")))
        sb.append("\n")
        sb.append(center(context.getString(R.string.ticket_business_cash_drawer_number, terminalId)))
        sb.append("\n")
        sb.append(wrap(context.getString(R.string.ticket_business_user, source.user?.name.orEmpty())))
        sb.append("\n")
        sb.append("\n")
        sb.append(center(context.getString(R.string.ticket_business_date, date)))
        sb.append("\n")
        sb.append(center(context.getString(R.string.ticket_business_folio, source.transaction.folio)))
        sb.append("\n")
        sb.append("\n")

        val headerTitle = context.getString(R.string.buy_card_yomp_title).uppercase(Locale.getDefault())
        sb.append(center(headerTitle))
        sb.append("\n")
        sb.append("\n")

        //Información de la tarjeta
        val brioCard = source.saleBrioCard.brioCard
        // Only the last four characters of the card number reach the mask resource.
        val maskedCardNumber =
            context.getString(R.string.card_last_four_digits_mask, brioCard.cardNumber.last(4))
        sb.append(context.getString(R.string.yomp_card_ticket_card_number, maskedCardNumber))
        sb.append("\n")
        sb.append(context.getString(R.string.yomp_card_ticket_name, brioCard.name))
        sb.append("\n")
        sb.append(context.getString(R.string.yomp_card_ticket_last_name, brioCard.firstName))
        sb.append("\n")
        sb.append(context.getString(R.string.yomp_card_ticket_last_name_2, brioCard.lastName))
        sb.append("\n")
        sb.append(
            context.getString(
                R.string.yomp_card_ticket_gender,
                if (brioCard.gender == "M")  context.getString(R.string.buy_card_yomp_gender_male)
                else context.getString(R.string.buy_card_yomp_gender_female)
            )
        )
        sb.append("\n")
        sb.append(
            context.getString(
                R.string.yomp_card_ticket_birthdate,
                brioCard.birthDate?.format("dd/MM/yyyy")
            )
        )
        sb.append("\n")
        sb.append(context.getString(R.string.yomp_card_ticket_state, brioCard.state.name))
        sb.append("\n")
        sb.append(context.getString(R.string.yomp_card_ticket_phone, brioCard.phoneNumber))
        sb.append("\n")
        sb.append(
            context.getString(
                R.string.yomp_card_ticket_initial_amount,
                brioCard.initialAmount.toCurrency()
            )
        )
        sb.append("\n")

        // Each commission range whose inclusive bounds contain baseCost overwrites commissionCost,
        // so with overlapping ranges the last match in list order wins. For example, a baseCost of
        // 100 matches a 50..100 range. If no range matches, commissionCost keeps its earlier
        // value.
        source.saleBrioCard.brioService?.serviceCommissions?.forEach { serviceCommission ->
            if (source.saleBrioCard.brioService!!.baseCost >= serviceCommission.minimunAmount && source.saleBrioCard.brioService!!.baseCost <= serviceCommission.maximumAmount) {
                source.saleBrioCard.brioService!!.commissionCost = serviceCommission.commissionAmount
            }
        }
        sb.append(
            context.getString(
                R.string.yomp_card_ticket_commission,
                source.saleBrioCard.brioService?.commissionCost?.toCurrency() ?: 0.0.toCurrency()
            )
        )
        sb.append("\n")

        sb.append("\n")

        // Cuerpo
        val ref = source.cloudTransactionId.toString()
        val sale: String = source.saleBrioCard.total.toCurrency()
        // Tax is fixed at zero, so the subtotal and total lines both show the sale total.
        val tax: String = 0.0.toCurrency()
        // A null cash change prints as zero.
        val cashChange: String  = (source.transaction.cashChange ?: 0.0).toCurrency()

        // The reference column is 25 wide, then a separator and a 12-wide amount, so the row spans
        // 38 characters.
        sb.append(alignLeft(context.getString(R.string.ticket_business_service_ref, ref), 25, true))
        sb.append(" ")
        sb.append(alignRight(sale, 12))
        sb.append("\n")
        sb.append("\n")
        sb.append(alignRight(context.getString(R.string.ticket_business_subtotal, sale)))
        sb.append("\n")
        sb.append(alignRight(context.getString(R.string.ticket_business_tax, tax)))
        sb.append("\n")
        sb.append(alignRight(context.getString(R.string.ticket_business_total, sale)))
        sb.append("\n")

        // Forma de pago
        source.payments.forEach { payment ->
            sb.append(
                alignRight(
                    "${payment.paymentMethod?.name?.uppercase(Locale.getDefault()).orEmpty()} ${payment.amount.toCurrency()}"
                )
            )
            sb.append("\n")
        }

        sb.append(alignRight(context.getString(R.string.ticket_business_cash_change, cashChange)))
        sb.append("\n")
        sb.append("\n")

        // Pie de página
        splitContent(
            data = context.getString(R.string.ticket_business_footer_reference, ref),
            maxLength = LINE_MAX_LENGTH
        ).forEach {
            sb.append(alignLeft(it))
            sb.append("\n")
        }
        // An empty argument fills the resource's placeholder, so only the fixed text prints.
        sb.append(alignLeft(context.getString(R.string.ticket_business_footer_disclaimer, "")))
        sb.append("\n")
        sb.append(alignLeft(context.getString(R.string.ticket_business_footer_billing_page, "")))
        return sb.toString()
    }
}
