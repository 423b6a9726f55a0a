/*
 * Builds the transaction objects for product sales, service payments and recharges from a locally
 * held DataTransaction, the collected payments, and either cart lines or a service response. The
 * two partial builders make a DataTransaction with zero or empty ids, folio and details. The sale
 * and pre-sale builders take a DataTransaction, copy its folio, store, device, tax and amounts,
 * and format a fresh date string from their own date argument. Final sales turn payments into
 * Partial entries through buildPartials, which reads the card provider from AppPreferences for
 * non-cash methods, while pre-sales send empty partial lists. The class keeps no state between
 * calls.
 */
package lat.brio.brio3.module.payment

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.data.local.service.ServiceTransaction
import lat.brio.brio3.data.local.transaction.DataTransaction
import lat.brio.brio3.data.local.transaction.Partial
import lat.brio.brio3.data.local.transaction.ProductPendingSale
import lat.brio.brio3.data.local.transaction.SaleProductTransaction
import lat.brio.brio3.data.local.transaction.SaleServiceTransaction
import lat.brio.brio3.data.local.transaction.TransactionPaymentMethodCommission
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences

/**
 * Every method depends only on its arguments, the companion constants and, in buildPartials,
 * AppPreferences, so one instance can be reused.
 */
class PaymentHelper {

    companion object {
        /**
         * The trailing Z is quoted literal text, so SimpleDateFormat writes it unchanged while the
         * time fields use the formatter's default time zone.
         */
        const val DATE_SERVICE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
        /**
         * Payment method id written for cash, and used as the fallback when a payment has no
         * method.
         */
        const val CASH_PAYMENT_METHOD = 1
        const val DEFAULT_PROVIDER_ID = 0
    }

    /**
     * With a sale of total 100.0 and totalCommission 3.5, totalAmount becomes 103.5 while
     * partialAmount stays 100.0. A zero commission leaves both at the sale total. A null sale
     * yields 0.0 for both amounts and for tax.
     */
    fun buildProductPartialTransaction(
        deviceId: String,
        storeId: Int,
        date: Date,
        sale: SalesModel.SalesEntity?,
        conceptId: Int,
        cashChange: Double = 0.0,
        totalCommission: Double = 0.0
    ) = DataTransaction(
        brioTransactionId = 0,
        deviceId = deviceId,
        storeId = storeId,
        conceptId = conceptId,
        totalAmount = if (totalCommission != 0.0 && sale != null) sale.total + totalCommission else sale?.total ?: 0.0,
        partialAmount = sale?.total ?: 0.0,
        tax = sale?.tax ?: 0.0,
        dateTime = formatDate(date, DATE_SERVICE_FORMAT),
        details = "",
        folio = "",
        cashChange = cashChange
    )


    /**
     * Same shape as the product partial, but no commission or cash change applies, so totalAmount
     * and partialAmount are always equal.
     */
    fun buildTAERechargePartialTransaction(
        deviceId: String,
        storeId: Int,
        date: Date,
        sale: SalesModel.SalesEntity?,
        conceptId: Int
    ) = DataTransaction(
        brioTransactionId = 0,
        deviceId = deviceId,
        storeId = storeId,
        conceptId = conceptId,
        totalAmount = sale?.total ?: 0.0,
        partialAmount = sale?.total ?: 0.0,
        tax = sale?.tax ?: 0.0,
        dateTime = formatDate(date, DATE_SERVICE_FORMAT),
        details = "",
        folio = "",
        cashChange = 0.0
    )

    fun buildSaleProductTransaction(
        date: Date,
        localDataTransaction: DataTransaction,
        filteredPayments: List<Payment>,
        products: List<SalesModel.SalesEntity.SalesProductEntity>,
        paymentAttempts: List<Payment>?
    ): SaleProductTransaction {
        // One Partial per filtered payment, in the same order.
        val partials = buildPartials(filteredPayments)

        val bpInfoList = mutableListOf<SaleProductTransaction.BillpocketInfo>()
        // A null attempts list leaves billpocketAttempts empty. Each attempt reports the paid
        // amount from its card details when present, otherwise its own amount, and uses the card
        // transaction id as its status.
        paymentAttempts?.forEach { attempt ->
            bpInfoList.add(
                SaleProductTransaction.BillpocketInfo(
                    identifier = attempt.bpIdentifier,
                    amount = attempt.billPocketPaymentDetails?.paidAmount
                        ?: attempt.amount,
                    status = attempt.billPocketPaymentDetails?.transactionId ?: "",
                    result = attempt.billPocketPaymentDetails?.result ?: ""
                )
            )
        }

        // Amounts and tax come from localDataTransaction unchanged; only dateTime is rebuilt from
        // the date argument.
        return SaleProductTransaction(
            id = 0,
            folio = localDataTransaction.folio,
            storeId = localDataTransaction.storeId,
            tax = localDataTransaction.tax,
            deviceId = localDataTransaction.deviceId,
            conceptId = localDataTransaction.conceptId,
            dateTime = PaymentConstants.formatDate(date, DATE_SERVICE_FORMAT),
            totalAmount = localDataTransaction.totalAmount,
            partialAmount = localDataTransaction.partialAmount,
            products = products.mapNotNull {
                // Cart lines without a product are dropped. For the rest, inventoryDetails and
                // both prices must be non-null, or the !! throws a NullPointerException.
                it.product.product?.let { product ->
                    ProductPendingSale(
                        id = 0,
                        saleTransactionId = 0,
                        productId = product.id,
                        sku = product.sku,
                        quantity = it.quantity,
                        amount = it.total,
                        productType = product.productType,
                        purchasePrice = product.inventoryDetails?.purchasePrice!!,
                        salePrice = product.inventoryDetails?.salePrice!!,
                        promotionId = it.product.promotionId
                    )
                }
            },
            partials = partials,
            billpocketAttempts = bpInfoList,
            details = localDataTransaction.details,
            idCashIn = 0,
            isOffline = 0,
            // Only entries that carry a product count toward the discount
            totalPromotionDiscount = products.filter { it.product.product != null }.sumOf { it.getTotalDiscout() }
        )
    }

    /**
     * totalAmount adds the commission of the last payment only. For example, a local total of
     * 200.0 and a last-payment currentAmountPercentage of 4.0 give 204.0. last() throws
     * NoSuchElementException when filteredPayments is empty. conceptId comes from the argument,
     * not from localDataTransaction.
     */
    fun buildSaleServiceTransaction(
        date: Date,
        localDataTransaction: DataTransaction,
        serviceTransactionResponse: ServiceTransaction,
        filteredPayments: ArrayList<Payment>,
        conceptId: Int
    ): SaleServiceTransaction {
        return SaleServiceTransaction(
            folio = localDataTransaction.folio,
            storeId = localDataTransaction.storeId,
            tax = localDataTransaction.tax,
            deviceId = localDataTransaction.deviceId,
            conceptId = conceptId,
            details = localDataTransaction.details,
            dateTime = PaymentConstants.formatDate(date, DATE_SERVICE_FORMAT),
            totalAmount = localDataTransaction.totalAmount + (filteredPayments.last().billPocketPaymentDetails?.currentAmountPercentage?:0.0),
            partialAmount = localDataTransaction.partialAmount,
            service = SaleServiceTransaction.Service(
                brioServiceId = serviceTransactionResponse.brioServiceId,
                amount = serviceTransactionResponse.amount,
                reference = serviceTransactionResponse.reference,
                storeId = serviceTransactionResponse.storeId,
                details = serviceTransactionResponse.details
            ),
            partials = buildPartials(filteredPayments)
        )
    }

    /**
     * Same as buildSaleServiceTransaction except that totalAmount is copied without adding any
     * payment commission, so an empty payments list yields empty partials instead of throwing.
     */
    fun buildTransportRechargeServiceTransaction(
        date: Date,
        localDataTransaction: DataTransaction,
        serviceTransactionResponse: ServiceTransaction,
        filteredPayments: ArrayList<Payment>,
        conceptId: Int
    ): SaleServiceTransaction {
        return SaleServiceTransaction(
            folio = localDataTransaction.folio,
            storeId = localDataTransaction.storeId,
            tax = localDataTransaction.tax,
            deviceId = localDataTransaction.deviceId,
            conceptId = conceptId,
            details = localDataTransaction.details,
            dateTime = PaymentConstants.formatDate(date, DATE_SERVICE_FORMAT),
            totalAmount = localDataTransaction.totalAmount,
            partialAmount = localDataTransaction.partialAmount,
            service = SaleServiceTransaction.Service(
                brioServiceId = serviceTransactionResponse.brioServiceId,
                amount = serviceTransactionResponse.amount,
                reference = serviceTransactionResponse.reference,
                storeId = serviceTransactionResponse.storeId,
                details = serviceTransactionResponse.details
            ),
            partials = buildPartials(filteredPayments)
        )
    }

    /**
     * A payment with no method is reported as cash (1), and like cash it carries the default
     * provider.
     */
    fun buildPartials(filteredPayments: List<Payment>): List<Partial> = filteredPayments.map { payment ->
        Partial(
            id = 0,
            paymentMethod = payment.paymentMethod?.paymentMethodId
                ?: CASH_PAYMENT_METHOD,
            amount = payment.amount,
            billPocketTransactionId = payment.billPocketPaymentDetails?.transactionId ?: "",
            authorization = payment.billPocketPaymentDetails?.authorization ?: "",
            creditCard = payment.billPocketPaymentDetails?.creditCard ?: "",
            bank = payment.billPocketPaymentDetails?.bank ?: "",
            saleTransactionId = 0,
            // Cash and payment method 6 use the default provider; the rest use the configured card provider
            cardProviderId = if ((payment.paymentMethod?.paymentMethodId ?: CASH_PAYMENT_METHOD) == CASH_PAYMENT_METHOD || payment.paymentMethod?.paymentMethodId == 6) {
                // A payment with no method resolves to 1 here and gets provider 0, the same as
                // cash and method 6.
                DEFAULT_PROVIDER_ID
            } else {
                // Every other method reads the stored card provider. That setting must be non-null
                // before such payments are built, or the !! throws.
                AppPreferences.cardProviderSetting.cardProviderId!!
            },
            transactionPaymentMethodCommission = TransactionPaymentMethodCommission(
                id = 0,
                commission = payment.billPocketPaymentDetails?.currentAmountPercentage
                    ?: 0.0
            )
        )
    }

    /**
     * Builds a product sale before any payment exists, so partials and billpocket attempts are
     * always empty.
     */
    fun buildPreSaleProductTransaction(
        date: Date,
        dataTransaction: DataTransaction,
        products: List<SalesModel.SalesEntity.SalesProductEntity>
    ): SaleProductTransaction {
        return SaleProductTransaction(
            id = 0,
            folio = dataTransaction.folio,
            storeId = dataTransaction.storeId,
            tax = dataTransaction.tax,
            deviceId = dataTransaction.deviceId,
            conceptId = dataTransaction.conceptId,
            dateTime = PaymentConstants.formatDate(date, DATE_SERVICE_FORMAT),
            totalAmount = dataTransaction.totalAmount,
            partialAmount = dataTransaction.partialAmount,
            products = arrayListOf<ProductPendingSale>().apply {
                // Lines without a product are skipped, and the same non-null price rule applies as
                // in buildSaleProductTransaction. totalPromotionDiscount below, however, sums
                // every line, including the skipped ones.
                products.forEach {
                    it.product.product?.let { product ->
                        add(
                            ProductPendingSale(
                                id = 0,
                                saleTransactionId = 0,
                                productId = product.id,
                                sku = product.sku,
                                quantity = it.quantity,
                                amount = it.total,
                                productType = product.productType,
                                purchasePrice = product.inventoryDetails?.purchasePrice!!,
                                salePrice = product.inventoryDetails?.salePrice!!,
                                promotionId = it.product.promotionId
                            )
                        )
                    }
                }
            },
            partials = arrayListOf(),
            billpocketAttempts = arrayListOf(),
            details = dataTransaction.details,
            idCashIn = 0,
            isOffline = 0,
            totalPromotionDiscount = products.sumOf { it.getTotalDiscout() }
        )
    }

    /**
     * Service counterpart of the product pre-sale. Totals are copied as they are, with no
     * commission, and partials are left empty.
     */
    fun buildPreSaleServiceTransaction(
        date: Date,
        dataTransaction: DataTransaction,
        serviceTransaction: ServiceTransaction,
        conceptId: Int
    ): SaleServiceTransaction {
        return SaleServiceTransaction(
            folio = dataTransaction.folio,
            storeId = dataTransaction.storeId,
            tax = dataTransaction.tax,
            deviceId = dataTransaction.deviceId,
            conceptId = conceptId,
            details = dataTransaction.details,
            dateTime = PaymentConstants.formatDate(date, DATE_SERVICE_FORMAT),
            totalAmount = dataTransaction.totalAmount,
            partialAmount = dataTransaction.partialAmount,
            service = SaleServiceTransaction.Service(
                brioServiceId = serviceTransaction.brioServiceId,
                amount = serviceTransaction.amount,
                reference = serviceTransaction.reference,
                storeId = serviceTransaction.storeId,
                details = serviceTransaction.details
            ),
            partials = arrayListOf()
        )
    }

    /**
     * Used only by the two partial builders. A null date becomes an empty string. A new
     * SimpleDateFormat is created on each call because that class is not thread-safe, and the
     * default locale can change how digits are written.
     */
    private fun formatDate(date: Date?, format: String): String {
        if (date == null) {
            return ""
        }
        val formatter = SimpleDateFormat(format, Locale.getDefault())
        return formatter.format(date)
    }

}
