/*
 * Contract for turning a DataTransaction that is already built into a SaleProductTransaction.
 */
package lat.brio.brio3.module.payment.utils

import lat.brio.brio3.data.local.transaction.DataTransaction
import lat.brio.brio3.data.local.transaction.SaleProductTransaction

interface IProducts{
    fun createSaleProduct(dataTransaction: DataTransaction): SaleProductTransaction
}
