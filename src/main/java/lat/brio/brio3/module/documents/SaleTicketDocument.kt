/*
 * Builds the plain-text body of a sale receipt from the Ticket held in the inherited source.
 * create() writes everything into one StringBuilder in a fixed order: store header lines, date and
 * folio, a product table, totals, payment lines, change and footer. It uses the inherited wrap,
 * center and align helpers for layout. Payments whose method id is not 1 and that carry a positive
 * commission add an extra line item from createProduct and raise the printed total by that
 * commission.
 */
package lat.brio.brio3.module.documents

import android.content.Context

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import lat.brio.brio3.R
import lat.brio.brio3.data.local.payment.Ticket
import lat.brio.brio3.data.local.product.InventoryDetails
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.printer.BaseDocument

class SaleTicketDocument(private val context: Context) : BaseDocument<Ticket>() {

    override fun create(): String {
        val txt = StringBuilder()
        // The device id, uppercased, is printed as the cash drawer number.
        val deviceId = getDeviceId(context).uppercase(Locale.getDefault())
        // When the ticket has no date, the current time is printed instead.
        val date =
            SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(source.date ?: Date())


        txt.appendLine()
        txt.append(
            (source.store?.name ?: "").wrap()
        ).appendLine()

        txt.append(
            context.getString(R.string.ticket_business_name, source.store?.businessName ?: "")
                .center()
        ).appendLine()
        txt.append(
            context.getString(R.string.ticket_business_cif_nif, source.store?.rfc ?: "").center()
        ).appendLine()
        txt.append(
            context.getString(
                R.string.ticket_business_store_id,
                source.store?.storeId ?: ""
            ).center()
        ).appendLine()
        txt.append(
            context.getString(R.string.ticket_business_cash_drawer_number, deviceId).center()
        ).appendLine()
        txt.append(
            context.getString(R.string.ticket_business_user, source.user?.name ?: "").wrap()
        ).appendLine().appendLine()

        txt.append(
            context.getString(
                R.string.ticket_business_date, date
            ).center()
        ).appendLine()
        txt.append(
            context.getString(
                R.string.ticket_business_folio, source.folio
            ).center()
        ).appendLine().appendLine()

        // The column titles share one line: the left part is padded to TITLE_LEFT_MAX and the
        // right part to 6 columns.
        txt.append(
            context.getString(R.string.ticket_business_body_titles_left).alignLeft(
                TITLE_LEFT_MAX
            )
        )
        txt.append(
            context.getString(R.string.ticket_business_body_titles_right).alignRight(
                6
            )
        )
        txt.appendLine()

        // Sumar Comisiones de los metodos de pagos no efectivos al total

        var totalTransactionCommission: Double = 0.0
        var totalDiscountProducts = 0.0

        source.sale?.let { sale ->

            val products: MutableList<SalesModel.SalesEntity.SalesProductEntity> =
                sale.products.toMutableList()

            source.payments.forEach { payment ->
                val paymentMethodId = payment.paymentMethod!!.paymentMethodId
                // Method id 1 is skipped, so only the other methods can add a commission row.
                if ( paymentMethodId != 1) {
                    val commission = payment.transactionPaymentMethodCommission!!.commission
                    // A zero or negative commission adds neither a row nor an amount.
                    if (commission > 0) {
                        products.add(createProduct(commission))
                        totalTransactionCommission += commission
                    }
                }

            }

            // Each row is laid out as the quantity in 5 columns, the product name in
            // NAME_MAX_LENGTH columns and the total right-aligned in 12 columns.
            products.forEach { product ->

                txt.append(
                    product.quantity.toString().alignLeft(5, true)
                )

                txt.append(
                    (product.product.product?.productName ?: "").alignLeft(
                        NAME_MAX_LENGTH, true
                    )
                )

                txt.append(
                    product.total.toCurrency().alignRight(12)
                )
                txt.appendLine()
            }
            // The discount is read from the sale here and printed later, after tax.
            totalDiscountProducts = sale.discountTotal
        }
        txt.appendLine()

        txt.append(
            context.getString(R.string.ticket_business_subtotal, source.subtotal).alignRight()
        ).appendLine()

        txt.append(
            context.getString(R.string.ticket_business_tax, source.tax).alignRight()
        ).appendLine()

        // The discount line appears only when the discount is above zero.
        if (totalDiscountProducts > 0) {

            txt.append(
                context.getString(
                    R.string.ticket_business_total_discount, totalDiscountProducts.toCurrency()
                ).alignRight()
            ).appendLine()
        }

        // source.total is a formatted string. Commas are removed and the text after "$" is parsed.
        // For example, "$1,234.50" becomes 1234.5, and with a 25.0 commission the printed total is
        // 1259.5. Without a "$", the whole string is parsed.
        val subtotal = source.total.replace(",", "").substringAfter("$").toDouble()
        val total = subtotal + totalTransactionCommission

        txt.append(
            context.getString(R.string.ticket_business_total, total.toCurrency()).alignRight()
        ).appendLine()

        source.payments.forEach { payment ->
            val name = payment.paymentMethod?.name?.uppercase(Locale.getDefault()) ?: ""
            // Id 1 prints the bare amount. Other methods print the amount plus their commission,
            // so the payment lines add up to the raised total.
            when (payment.paymentMethod!!.paymentMethodId) {
                1 -> {
                    txt.append(
                        (name + " " + payment.amount.toCurrency())
                            .alignRight()
                    )
                }
                else -> {

                    txt.append(
                        (name + " " + (payment.amount+payment.transactionPaymentMethodCommission!!.commission).toCurrency())
                            .alignRight()
                    )
                }
            }
            txt.appendLine()
        }

        // The change line is followed by a blank line that separates it from the footer.
        txt.append(
            context.getString(R.string.ticket_business_cash_change, source.cashChange)
                .alignRight()
        ).appendLine()
            .appendLine()

        // Both footer strings are formatted with an empty argument.
        txt.append(
            context.getString(R.string.ticket_business_footer_disclaimer, "").alignLeft()
        ).appendLine()
        txt.append(
            context.getString(R.string.ticket_business_footer_billing_page, "").alignLeft()
        )
        // No newline follows the billing footer, so the text ends on that line.
        return txt.toString()
    }

    /**
     * Builds the synthetic line item for a commission. Its product name fields are set to
     * "COMISIÓN", so the row shows that label. The commission amount goes into both the product
     * and its InventoryDetails.
     */
    private fun createProduct(cardCommisionItem: Double): SalesModel.SalesEntity.SalesProductEntity {
        return SalesModel.SalesEntity.SalesProductEntity(1, "11", 1.0,
                ProductAndCatalogs().apply {
                    product = ProductEntity(
                        0,
                        "COMISIÓN",
                        0,
                        0,
                        false,
                        0,
                        "",
                        0,
                        "",
                        false,
                        "",
                        "COMISIÓN",
                        "COMISIÓN",
                        "COMISIÓN",
                        0,
                        0,
                        0,
                        cardCommisionItem,
                        InventoryDetails(
                            1.0,
                            cardCommisionItem,
                            cardCommisionItem,
                            0.0
                        )
                    )
                }
            )
    }
}
