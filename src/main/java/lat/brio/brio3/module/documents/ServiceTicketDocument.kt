/*
 * Builds the plain-text body of a printed service-payment ticket from the Ticket held in source by
 * appending to a single StringBuilder. The ticket runs from store header to user, date and folio,
 * then one block per sold product with its service reference and amount, then totals, payment
 * lines, the footer reference, the authorization number and an optional closing message. Field
 * widths come from BaseDocument helpers such as center, alignLeft, alignRight, wrap and
 * splitContent. The pipe-separated optionalData string switches the cash-change line, the
 * transport-card recharge lines and the closing message on or off.
 */
package lat.brio.brio3.module.documents

import android.content.Context

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import lat.brio.brio3.R
import lat.brio.brio3.data.local.payment.Ticket
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.printer.BaseDocument

class ServiceTicketDocument(private val context: Context) : BaseDocument<Ticket>() {

    override fun create(): String {
        var document = StringBuilder()

        val posNumber = getDeviceId(context).toUpperCase()
        val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
        // A ticket with no stored date is stamped with the current time.
        val dateTime = dateFormat.format(source.date ?: Date())
        // Field 0 gates the cash-change line, field 1 equal to 2 enables recharge lines that read
        // fields 3 to 5, and field 6 picks the closing message.
        val optionalData = source.optionalData?.split("|")

        document.append("\n")
        document.append(wrap(source.store?.name ?: ""))
        document.append("\n")
        document.append(center(context.getString(R.string.ticket_business_name, source.store?.businessName ?: "")))
        document.append("\n")
        document.append(center(context.getString(R.string.ticket_business_cif_nif, source.store?.rfc ?: "")))
        document.append("\n")
        document.append(center(context.getString(R.string.ticket_business_store_id, source.store?.storeId ?: "")))
        document.append("\n")
        document.append(center(context.getString(R.string.ticket_business_cash_drawer_number, posNumber)))
        document.append("\n")

        // The user line and its following blank line appear only for a non-null, non-empty name.
        if (source.user?.name != null) {
            if (source.user?.name != "") {
                document.append(wrap(context.getString(R.string.ticket_business_user, source.user?.name ?: "")))
                document.append("\n")
                document.append("\n")
            }
        }

        document.append(center(context.getString(R.string.ticket_business_date, dateTime)))
        document.append("\n")
        document.append(center(context.getString(R.string.ticket_business_folio, source.folio)))
        document.append("\n")
        document.append("\n")

        // Column header row: the left title is padded to TITLE_LEFT_MAX and the right title sits
        // in 6 columns.
        document.append(alignLeft(context.getString(R.string.ticket_business_body_service_titles), TITLE_LEFT_MAX))
        document.append(alignRight(context.getString(R.string.ticket_business_body_titles_right), 6))
        document.append("\n")

        // Any <br> markers in the reference become real line breaks, both here and in the footer
        // built from it.
        val reference = source.reference.toString().replace("<br>", "\n")
        // If the id is null, toString yields the text "null", which is what the footer check
        // screens out.
        val authorizationNumber = source.providerAuthorizationId.toString()
        // Both amounts are parsed with the default locale's currency format, so the stored strings
        // must be in that format.
        val subTotal = NumberFormat.getCurrencyInstance().parse(source.subtotal).toDouble()
        var total = NumberFormat.getCurrencyInstance().parse(source.total).toDouble()

        source.sale?.let { sale ->
            sale.products.forEach { pvCase ->
                val price = pvCase.product.product?.inventoryDetails?.purchasePrice?.toCurrency()
                val stringNames = splitContent(pvCase.product.product?.productName ?: "")
                stringNames.forEach { element ->
                    document.append(alignLeft(element))
                    document.append("\n")
                }

                document.append("\n")

                // Each product gets a reference line with the product's total right-aligned in 12
                // columns.
                document.append(alignLeft(context.getString(R.string.ticket_business_service_ref, reference), SERVICE_NAME_MAX_LENGTH, true))
                document.append(alignRight(pvCase.total.toCurrency(), 12))
                document.append("\n")

                if (optionalData != null && optionalData.size > 1 && optionalData[1] != "" && optionalData[1]?.toInt() == 2) {
                    document.append(alignLeft(context.getString(R.string.transport_card_recharge_authorization_number, optionalData[3]), 25, true))
                    document.append("\n")

                    document.append(alignLeft(context.getString(R.string.transport_card_recharge_authorization_previous_balance, optionalData[4]), 25, true))
                    document.append("\n")

                    document.append(alignLeft(context.getString(R.string.transport_card_recharge_authorization_new_balance, optionalData[5]), 25, true))
                    document.append("\n")
                }
            }

            // Commission is only considered when a sale exists.
            val commission = source.payments.getCommission()
            if (commission != 0.0) {
                // printCommission returns the builder to keep appending to, which is why document
                // is a var.
                document = printCommission(context, commission, document)
                // A non-zero commission replaces the parsed total: a subtotal of 100.00 with a
                // commission of 5.00 prints a total of 105.00, whatever source.total held.
                total = subTotal + commission
            }
        }

        document.append("\n")
        document.append(alignRight(context.getString(R.string.ticket_business_subtotal, subTotal.toCurrency())))
        document.append("\n")
        document.append(alignRight(context.getString(R.string.ticket_business_tax, source.tax)))
        document.append("\n")
        document.append(alignRight(context.getString(R.string.ticket_business_total, total.toCurrency())))
        document.append("\n")

        // Each payment line shows the amount plus that payment's own commission, so 100.00 with
        // 5.00 prints 105.00.
        source.payments.forEach { paymetCase ->
            document.append(alignRight(
                    "${paymetCase.paymentMethod?.name?.toUpperCase() ?: ""} ${(paymetCase.amount + paymetCase.transactionPaymentMethodCommission!!.commission).toCurrency()}"
            ))
            document.append("\n")
        }
        // The cash-change line is added only when the first optional field is "0".
        if (optionalData?.get(0) != "" && optionalData?.get(0) == "0") {
            document.append(alignRight(context.getString(R.string.ticket_business_cash_change, source.cashChange)))
        }
        document.append("\n")
        document.append("\n")
        val reverseReference = context.getString(R.string.ticket_business_footer_reference, reference)

        // The footer reference is broken into chunks of at most LINE_MAX_LENGTH, and each chunk is
        // printed on its own line.
        val lineCustomString = splitContent(reverseReference, maxLength = LINE_MAX_LENGTH)

        lineCustomString.forEach { tx ->
            document.append(alignLeft(tx))
            document.append("\n")
        }

        document.append("\n")
        if (authorizationNumber != null && !authorizationNumber.equals("null")) {
            document.append(alignLeft(context.getString(R.string.ticket_business_footer_authorization, authorizationNumber)))
            document.append("\n")
        }
        document.append("\n")

        // The value in optional field 6 selects which closing message is printed; any other value
        // prints none.
        if (optionalData != null && optionalData.size > 1 && optionalData[1] != "" && optionalData[1]?.toInt() == 2) {
            when (optionalData[6]?.toInt()) {
                //Feria
                3 -> document.append(alignLeft(context.getString(R.string.ticket_business_service_feria_message), 170, true))
                25 -> document.append(alignLeft(context.getString(R.string.ticket_business_service_urban_message), 170, true))
            }
        }
        return document.toString()
    }

}
