/*
 * Builds a sale-service transaction once, when the helper is constructed. The init block calls
 * createDataTransaction, which passes the device, store, date, sale and concept values from
 * dataTransactionHelper to PaymentHelper. It then hands that result to createSaleService, which
 * combines it with the given ServiceTransaction. The two builder methods can also be called again
 * later.
 */
package lat.brio.brio3.module.payment.utils

import lat.brio.brio3.data.local.service.ServiceTransaction
import lat.brio.brio3.data.local.transaction.DataTransaction
import lat.brio.brio3.data.local.transaction.SaleServiceTransaction
import lat.brio.brio3.module.payment.PaymentHelper

class ServiceTransactionHelper(
    val dataTransactionHelper: DataTransactionHelper,
    val serviceTransaction: ServiceTransaction
    ) : IDataTransaction, IService {

    /**
     * The delegate creates the PaymentHelper on first access, which is the init block's call
     * below, and reuses it afterwards.
     */
    val mPaymentHelper: PaymentHelper by lazy {
        PaymentHelper()
    }

    /**
     * Holds the result from init and is reassignable afterwards.
     */
    var saleTransaction: SaleServiceTransaction

    init {
        saleTransaction = createSaleService(createDataTransaction(), serviceTransaction)
    }
    
    override fun createDataTransaction(): DataTransaction {
        return mPaymentHelper.buildProductPartialTransaction(
            dataTransactionHelper.deviceId,
            dataTransactionHelper.storeId,
            dataTransactionHelper.date,
            dataTransactionHelper.sale,
            dataTransactionHelper.conceptId)
    }

    override fun createSaleService(
        dataTransaction: DataTransaction,
        serviceTransaction: ServiceTransaction
    ): SaleServiceTransaction {
        return mPaymentHelper.buildPreSaleServiceTransaction(
            dataTransactionHelper.date,
            dataTransaction,
            serviceTransaction,
            dataTransactionHelper.conceptId)
    }
}
