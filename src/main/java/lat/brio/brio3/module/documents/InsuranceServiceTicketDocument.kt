/*
 * Builds the plain-text receipt for an insurance service sale from the InsuranceServiceTicket held
 * in the inherited source property, for use through the BaseDocument printer type. create appends
 * three sections in a fixed order to one StringBuilder. The header holds the store, device and
 * user, the date and the folio. The insurance block holds the insured person and two
 * beneficiaries. The last block holds amounts, payments and footer text. Layout comes from the
 * inherited wrap, center, alignLeft, alignRight and splitContent helpers, and text comes from
 * string resources read through the Context.
 */
package lat.brio.brio3.module.documents

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Locale
import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.InsuranceServiceTicket
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.printer.BaseDocument

/**
 * The Context is kept for resource strings and for reading the device id on every call to create.
 */
class InsuranceServiceTicketDocument(private val context: Context) : BaseDocument<InsuranceServiceTicket>() {

    /**
     * Each call starts from a fresh StringBuilder and reads source again, so the result reflects
     * the ticket as it is at call time.
     */
    override fun create(): String {
        val holder = StringBuilder()
        // The device id is upper-cased with the default locale and printed as the cash drawer
        // number.
        val drawerId = getDeviceId(context).uppercase(Locale.getDefault())

        // The pattern gives a two-digit day and month, a four-digit year and 24-hour time, and
        // month names play no part.
        val simpleDate = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
        val printedDate = simpleDate.format(source.date)

        //HEADER
        with(holder) {
            //Margin
            append("\n")
            // The store name is wrapped rather than centred, and a missing store prints an empty
            // line.
            append(wrap("${source.store?.name ?: ""}"))
            append("\n")
            append(center(context.getString(R.string.ticket_business_name, source.store?.businessName ?: "")))
            append("\n")
            append(center(context.getString(R.string.ticket_business_cif_nif, source.store?.rfc ?: "")))
            append("\n")
            append(center(context.getString(R.string.ticket_business_store_id, source.store?.storeId ?: "")))
            append("\n")
            append(center(context.getString(R.string.ticket_business_cash_drawer_number, drawerId)))
            append("\n")
            // The user line is wrapped like the store name, and a missing user leaves only the
            // label text.
            append(wrap(context.getString(R.string.ticket_business_user, source.user?.name ?: "")))
            append("\n")
            //Margin
            append("\n")
            append(center(context.getString(R.string.ticket_business_date, printedDate)))
            append("\n")
            append(center(context.getString(R.string.ticket_business_folio, source.transaction.folio)))
            //Margin
            append("\n")
        }

        //INSURANCE DATA
        with(holder) {
            //Margin
            append("\n")
            append(center(context.getString(R.string.service_insurance_title).uppercase(Locale.getDefault())))
            append("\n")
            append("\n")

            append(alignLeft(context.getString(R.string.service_insurance_text_insured_data_textinputlayout)))
            append("\n")
            // Each insured field is passed into its labelled resource string, so the label always
            // prints even when the value is blank.
            append(alignLeft(context.getString(R.string.service_insurance_ticket_folio, source.insurance.folio)))
            append("\n")
            append(alignLeft(context.getString(R.string.service_insurance_ticket_names, source.insurance.insuredName)))
            append("\n")
            append(alignLeft(context.getString(R.string.service_insurance_ticket_lastnames, source.insurance.insuredLastName)))
            append("\n")
            append(alignLeft(context.getString(R.string.service_insurance_ticket_email, source.insurance.insuredEmail)))
            append("\n")
            append(alignLeft(context.getString(R.string.service_insurance_ticket_birthdate, source.insurance.insuredVisibleBirthdate)))
            append("\n")
            //Margin
            append("\n")

            append(alignLeft(context.getString(R.string.service_insurance_text_beneficiary1_data_textinputlayout)))
            append("\n")
            append(alignLeft(context.getString(R.string.service_insurance_ticket_names, source.insurance.firstBeneficiaryName)))
            append("\n")
            append(alignLeft(context.getString(R.string.service_insurance_ticket_lastnames, source.insurance.firstBeneficiaryLastName)))
            append("\n")
            // A missing relationship gives an empty string, so the label still prints.
            append(alignLeft(context.getString(R.string.service_insurance_ticket_relationship, source.insurance.firstBeneficiaryRelationship?.name ?: "")))
            append("\n")
            // The percentage goes through the percentage format resource only when it is
            // non-empty. Otherwise an empty string fills the label, so the line is never skipped.
            append(alignLeft(context.getString(R.string.service_insurance_ticket_percentage, source.insurance.firstBeneficiaryPercentage.takeIf { it.isNotEmpty() }?.let { context.getString(R.string.service_insurance_payment_percentage_format, source.insurance.firstBeneficiaryPercentage) } ?: "")))
            append("\n")
            //Margin
            append("\n")

            append(alignLeft(context.getString(R.string.service_insurance_text_beneficiary2_data_textinputlayout)))
            append("\n")
            append(alignLeft(context.getString(R.string.service_insurance_ticket_names, source.insurance.secondBeneficiaryName)))
            append("\n")
            append(alignLeft(context.getString(R.string.service_insurance_ticket_lastnames, source.insurance.secondBeneficiaryLastName)))
            append("\n")
            // The second beneficiary block repeats the first field for field, with the same
            // empty-value handling.
            append(alignLeft(context.getString(R.string.service_insurance_ticket_relationship, source.insurance.secondBeneficiaryRelationship?.name ?: "")))
            append("\n")
            append(alignLeft(context.getString(R.string.service_insurance_ticket_percentage, source.insurance.secondBeneficiaryPercentage.takeIf { it.isNotEmpty() }?.let { context.getString(R.string.service_insurance_payment_percentage_format, source.insurance.secondBeneficiaryPercentage) } ?: "")))
            append("\n")

            //Margin
            append("\n")
        }

        with(holder) {
            //Product information
            val productFolio = source.cloudTransactionId.toString()
            val productTotal = source.transaction.totalAmount.toCurrency()
            // Tax is always printed as zero, formatted through the same currency extension as the
            // other amounts.
            val taxAmount = 0.0.toCurrency()
            // A null cash change prints as zero.
            val cashChange = (source.transaction.cashChange ?: 0.0).toCurrency()

            //Product list
            //Right numbers
            val productReference = context.getString(R.string.ticket_business_service_ref, productFolio)
            // The reference takes 25 columns, then one space, then the total in 12 columns, which
            // puts 38 characters on the line.
            append(alignLeft(productReference, 25, true))
            append(" ")
            append(alignRight(productTotal, 12))
            //Margin
            append("\n")
            append("\n")

            //Sell items
            context.getString(R.string.ticket_business_subtotal, productTotal)
                .let { subtotal -> append(alignRight(subtotal)).append("\n") }
            context.getString(R.string.ticket_business_tax, taxAmount)
                .let { tax -> append(alignRight(tax)).append("\n") }
            context.getString(R.string.ticket_business_total, productTotal)
                .let { total -> append(alignRight(total)).append("\n") }

            // Each payment gets its own right-aligned line, and an empty payment list adds none. A
            // payment without a method prints just a space followed by the amount.
            source.payments.forEach {
                val paymentName = it.paymentMethod?.name?.uppercase(Locale.getDefault()) ?: ""
                val paymentAmount = it.amount.toCurrency()
                append(alignRight("$paymentName $paymentAmount"))
                append("\n")
            }

            context.getString(R.string.ticket_business_cash_change, cashChange)
                .let { change -> append(alignRight(change)).append("\n") }

            //Margin
            append("\n")

            // The footer reference is cut into pieces of at most LINE_MAX_LENGTH characters, and
            // each piece goes on its own left-aligned line.
            context
                .getString(R.string.ticket_business_footer_reference, productFolio)
                .splitContent(maxLength = LINE_MAX_LENGTH)
                .forEach { line ->
                    append(alignLeft(line)).append("\n")
                }
            append("\n")

            // Both footer strings are filled with an empty argument, and the billing line is the
            // only one not followed by a newline.
            append(alignLeft(context.getString(R.string.ticket_business_footer_disclaimer, ""))).append("\n")
            append(alignLeft(context.getString(R.string.ticket_business_footer_billing_page, "")))
        }

        return holder.toString()
    }
}
