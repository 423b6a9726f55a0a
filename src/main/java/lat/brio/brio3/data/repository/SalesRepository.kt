/*
 * Keeps sales and their payments in the local database, reading, creating and deleting them
 * through the two DAOs. Most methods wrap DAO calls in Observable.fromCallable, so the database
 * work runs only when the caller subscribes, on whatever scheduler the caller picks.
 * createOfGetExistent is the entry point for starting a sale: it returns the stored row, inserting
 * it first if needed. Payments are attached to a sale by its saleId, so deleteSale clears them
 * before removing the sale.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Observable
import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.data.local.product.PreSale
import lat.brio.brio3.data.local.product.SalesModel.SalesEntity
import lat.brio.brio3.data.local.room.PaymentDao
import lat.brio.brio3.data.local.room.SalesDao
import lat.brio.brio3.data.local.transaction.BillpocketPaymentDetails
import lat.brio.core.utils.runOnWorkerThread
import timber.log.Timber
import javax.inject.Inject

/**
 * Repository class to provide access to Sales information
 */
class SalesRepository @Inject constructor(private val salesDao: SalesDao,
                                          private val paymentDao: PaymentDao) {

    /**
     * Re-reads after saving so the caller gets the row as stored; the result is null if the lookup
     * by saleId finds nothing.
     */
    private fun saveSale(sale: SalesEntity) : PreSale? {
        salesDao.save(sale)
        return salesDao.getSaleForPosition(sale.saleId)
    }

    /**
     * Runs synchronously on the calling thread, unlike the Observable-returning methods.
     */
    fun readSale(saleId: Int) = salesDao.getSaleForPosition(saleId)

    fun getNumberOfFailedCardPayments(saleId: Int) = Observable.fromCallable  {
        paymentDao.getNumberOfFailedCardPayments(saleId)
    }

    fun addPayment(payment: Payment) : Long =
        paymentDao.save(payment)


    /**
     * Looks the sale up first, so calling it twice with the same saleId inserts only once and both
     * calls return the same stored row.
     */
    fun createOfGetExistent(sale: SalesEntity) : Observable<PreSale?> = Observable.fromCallable {
        var localSale = readSale(sale.saleId)
        Timber.d("Sale -> local sale ${localSale}")

        if (localSale == null) {
            Timber.d("Sale -> save sale ${sale}")
            localSale = saveSale(sale)
        }

        localSale
    }

    /**
     * Only a payment found by bpIdentifier is changed; with no match nothing is saved.
     */
    fun setBillpocketDetails(bpIdentifier: String, billpocketDetails: BillpocketPaymentDetails, completed: Boolean) = Observable.fromCallable {
        val payment = paymentDao.getPaymentByBpIdentifier(bpIdentifier)
        payment?.let{
            payment.completed = completed
            payment.billPocketPaymentDetails = billpocketDetails
            paymentDao.save(payment)
        }
        payment
    }

    /**
     * Returns at once, because the deletes run on a worker thread; payments go before the sale so
     * none is left pointing to a removed sale.
     */
    fun deleteSale (sale: SalesEntity) {
        runOnWorkerThread {
            paymentDao.deletePaymentsOfSale(sale.saleId)
            salesDao.delete(sale)
            Timber.d("Sale with id ${sale.saleId} deleted")
        }
    }

    fun getPaymentAttempts (saleId: Int) = Observable.fromCallable {
        paymentDao.getFailedCardPayments(saleId) as List<Payment?>
    }

    fun getPendingSale(): PreSale?{
        return salesDao.getPendingSale()
    }


}
