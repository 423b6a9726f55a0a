/*
 * Assembles the records for a service sale: DataTransaction values for local storage, a
 * ServiceTransaction for a card sale, and the SaleServiceTransaction that merges them. The three
 * DataTransaction builders share one shape: folio 0, two empty strings, cash change passed
 * through, and the date formatted with the same pattern. They differ only in how total and partial
 * amounts are chosen. The buildSaleServiceTransaction overloads take a DataTransaction and a
 * ServiceTransaction, so both must exist before the sale is assembled. One overload turns each
 * filtered payment into a Partial line and the other sends no partials.
 */
package lat.brio.brio3.module.service.payment.utils

import java.util.Date

import lat.brio.brio3.data.local.bank.SaleBrioCard
import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.data.local.service.ServicePayment
import lat.brio.brio3.data.local.service.ServiceTransaction
import lat.brio.brio3.data.local.transaction.DataTransaction
import lat.brio.brio3.data.local.transaction.Partial
import lat.brio.brio3.data.local.transaction.SaleServiceTransaction
import lat.brio.brio3.data.local.transaction.TransactionPaymentMethodCommission
import lat.brio.brio3.module.ext.format
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.payment.PaymentConstants

class PaymentServiceHelper {


    /**
     * Total and partial both come from the company cost total, and both fall back to 0.0 when the
     * payment data or its cost is null. For example, a total of 50.0 gives totalAmount 50.0 and
     * partialAmount 50.0.
     */
    fun buildMobileDataRechargePartialTransaction(
        deviceId: String,
        storeId: Int,
        date: Date,
        paymentData: ServicePayment?,
        conceptId: Int,
        cashChange: Double?
    ): DataTransaction {

        val totalAmount = paymentData?.companyCost?.total ?: 0.0

        val partialAmount = paymentData?.companyCost?.total ?: 0.0

        val partialAmountTaxable = 0.0

        // 'Z' is a quoted literal in this pattern, so it is appended as text; every builder here
        // uses the same pattern.
        val dateString = PaymentConstants.formatDate(date, "yyyy-MM-dd'T'HH:mm:ss'Z'")

        return DataTransaction(
            0, deviceId,
            storeId,
            conceptId,
            totalAmount,
            partialAmount,
            partialAmountTaxable,
            dateString,
            "",
            "",
            cashChange
        )


    }

    /**
     * When the card has no brio service, the service id falls back to 0; the amount is always 0.0
     * and the card number serves as the reference.
     */
    fun buildBrioCardSaleServiceTransaction(
        storeId: Int,
        brioCard: SaleBrioCard
    ): ServiceTransaction {

        val brioServiceId = brioCard.brioService?.brioServiceId ?: 0

        // Arguments are positional and must follow the Details constructor order; a null birth
        // date becomes an empty string instead of a yyyy-MM-dd value.
        val details = ServiceTransaction.Details(
            brioCard.brioCard.name,
            brioCard.brioCard.firstName,
            brioCard.brioCard.lastName,
            brioCard.brioCard.email,
            brioCard.brioCard.gender,
            brioCard.brioCard.birthDate?.format("yyyy-MM-dd") ?: "",
            brioCard.brioCard.state.code,
            brioCard.brioCard.phoneNumber
        )

        val reference = brioCard.brioCard.cardNumber

        return ServiceTransaction(
            brioServiceId, reference, storeId, 0.0, details
        )



    }

    /**
     * The card sale records its full total, while partial and taxable amounts stay at 0.0.
     */
    fun buildBrioCardSalePartialLocalTransaction(
        deviceId: String,
        storeId: Int,
        date: Date,
        brioCard: SaleBrioCard,
        conceptId: Int,
        cashChange: Double?
    ): DataTransaction {

        val totalAmount = brioCard.total

        val partialAmount =  0.0

        val partialAmountTaxable = 0.0

        val dateString = PaymentConstants.formatDate(date, "yyyy-MM-dd'T'HH:mm:ss'Z'")

        return DataTransaction(
            0,
            deviceId,
            storeId,
            conceptId,
            totalAmount,
            partialAmount,
            partialAmountTaxable,
            dateString,
            "",
            "",
            cashChange
        )


    }

    fun buildWithDrawCashPartialLocalTransaction(
        deviceId: String,
        storeId: Int,
        date: Date,
        serviceCompanyCost: ServiceCompanyCost?,
        conceptId: Int,
        cashChange: Double?
    ): DataTransaction {


        // Total and partial get the same value. For example, with baseCost 100 and total 110,
        // conceptId 20 gives 100 for both and any other concept gives 110.
        val partialAmount =  if (conceptId == 20) {
            serviceCompanyCost?.baseCost ?: 0.0
        } else {
            serviceCompanyCost?.total ?: 0.0
        }

        return DataTransaction(
            0,
            deviceId,
            storeId,
            conceptId,
            partialAmount,
            partialAmount,
            0.0,
            PaymentConstants.formatDate(date, "yyyy-MM-dd'T'HH:mm:ss'Z'"),
            "",
            "",
            cashChange
        )
    }

    /**
     * Each payment becomes a Partial in list order. A missing payment method defaults to id 1,
     * missing card details default to empty strings, and a missing commission percentage defaults
     * to 0.0.
     */
    fun buildSaleServiceTransaction(
        date: Date,
        localDataTransaction: DataTransaction,
        serviceTransactionResponse: ServiceTransaction,
        filteredPayments : ArrayList<Payment>,
        conceptId: Int
    ): SaleServiceTransaction {

        val partial = ArrayList<Partial>()

        for (i in 0 until filteredPayments.size) {


            val payment = filteredPayments.get(i)

            val paymentMethodId = payment.paymentMethod?.paymentMethodId ?: 1

            val transactionId = payment.billPocketPaymentDetails?.transactionId ?: ""

            val authorization = payment.billPocketPaymentDetails?.authorization ?: ""

            val creditCard = payment.billPocketPaymentDetails?.creditCard ?: ""

            val bank = payment.billPocketPaymentDetails?.bank ?: ""

            // Payment method 1 carries no card provider
            val cardProviderId = if (paymentMethodId == 1) {
                0
            } else {
                // The `!!` throws NullPointerException if no card provider id is stored, so every
                // payment method other than 1 needs that preference set.
                AppPreferences.cardProviderSetting.cardProviderId!!
            }

            val transactionPaymentMethodCommission = TransactionPaymentMethodCommission(
                0,
                payment.billPocketPaymentDetails?.currentAmountPercentage ?: 0.0
            )

            val paymentPartial = Partial(
                0,
                paymentMethodId,
                payment.amount,
                transactionId,
                authorization,
                creditCard,
                bank,
                0,
                cardProviderId,
                transactionPaymentMethodCommission
            )

            partial.add(paymentPartial)
        }

        val service = SaleServiceTransaction.Service(
            serviceTransactionResponse.brioServiceId,
            serviceTransactionResponse.amount,
            serviceTransactionResponse.reference,
            serviceTransactionResponse.storeId,
            serviceTransactionResponse.details
        )

        // Folio, store, device and amounts are copied from the local transaction, but the date is
        // formatted again from the date parameter, not taken from the local dateString.
        return SaleServiceTransaction(
            localDataTransaction.folio,
            localDataTransaction.storeId,
            0.0, localDataTransaction.deviceId, conceptId, "",
            PaymentConstants.formatDate(date, "yyyy-MM-dd'T'HH:mm:ss'Z'"),
            localDataTransaction.totalAmount,
            localDataTransaction.partialAmount,
            service,
            partial

        )
    }

    /**
     * Same result as the overload above but with an empty partial list, for sales that carry no
     * payment lines.
     */
    fun buildSaleServiceTransaction(
        date: Date,
        localDataTransaction: DataTransaction,
        serviceTransactionResponse: ServiceTransaction,
        conceptId: Int
    ): SaleServiceTransaction {



        val service = SaleServiceTransaction.Service(
            serviceTransactionResponse.brioServiceId,
            serviceTransactionResponse.amount,
            serviceTransactionResponse.reference,
            serviceTransactionResponse.storeId,
            serviceTransactionResponse.details
        )

        return SaleServiceTransaction(
            localDataTransaction.folio,
            localDataTransaction.storeId,
            0.0, localDataTransaction.deviceId, conceptId, "",
            PaymentConstants.formatDate(date, "yyyy-MM-dd'T'HH:mm:ss'Z'"),
            localDataTransaction.totalAmount,
            localDataTransaction.partialAmount,
            service,
            ArrayList<Partial>()

        )
    }

}
