/*
 * Contract for combining a DataTransaction with a ServiceTransaction into a
 * SaleServiceTransaction; it is the service counterpart of IProducts and needs a service record as
 * well.
 */
package lat.brio.brio3.module.payment.utils

import lat.brio.brio3.data.local.service.ServiceTransaction
import lat.brio.brio3.data.local.transaction.DataTransaction
import lat.brio.brio3.data.local.transaction.SaleServiceTransaction

interface IService{
    fun createSaleService(dataTransaction: DataTransaction, serviceTransaction: ServiceTransaction): SaleServiceTransaction
}
