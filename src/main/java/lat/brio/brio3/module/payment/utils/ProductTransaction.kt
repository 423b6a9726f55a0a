/*
 * Builds a product sale transaction from a DataTransactionHelper in two PaymentHelper steps. First
 * it builds a partial DataTransaction, then a pre-sale SaleProductTransaction that also receives
 * the sale's products. Both steps run during construction to initialize saleTransaction.
 */
package lat.brio.brio3.module.payment.utils

import lat.brio.brio3.data.local.transaction.DataTransaction
import lat.brio.brio3.data.local.transaction.SaleProductTransaction
import lat.brio.brio3.module.payment.PaymentHelper

class ProductTransaction(val dataTransactionHelper: DataTransactionHelper): IDataTransaction, IProducts {
    /**
     * Although it is lazy, the saleTransaction initializer uses it during construction, so the
     * PaymentHelper is always created at once.
     */
    val mPaymentHelper: PaymentHelper by lazy { PaymentHelper() }

    /**
     * This must stay declared after mPaymentHelper so that the lazy delegate exists when this
     * initializer calls into it.
     */
    var saleTransaction: SaleProductTransaction = createSaleProduct(createDataTransaction())

    override fun createDataTransaction(): DataTransaction {
        return mPaymentHelper.buildProductPartialTransaction(dataTransactionHelper.deviceId,
                                                                    dataTransactionHelper.storeId,
                                                                    dataTransactionHelper.date,
                                                                    dataTransactionHelper.sale,
                                                                    dataTransactionHelper.conceptId,
                                                                    dataTransactionHelper.cashChange)  //TODO descuento hardcodeado
    }
    override fun createSaleProduct(dataTransaction: DataTransaction): SaleProductTransaction{
        return mPaymentHelper.buildPreSaleProductTransaction(dataTransactionHelper.date, dataTransaction, dataTransactionHelper.sale.products)
    }
}
