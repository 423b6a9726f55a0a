/*
 * Sends a batch of offline sales to the sales endpoint as a persistent, network-bound job-queue
 * job, then clears the local pending records. On each run the job either posts the batch or, once
 * the attempt limit is passed, writes every sale to a failure log and deletes it. A failed post
 * throws a BrioJobException with the HTTP status. shouldReRunOnThrowable then bumps the batch's
 * attempt counter and stores error details in fields that the next run reads. After a successful
 * post, the job deletes the confirmed sales and their child rows, updates local quantities sold,
 * removes linked cash-ins and queues the first pending cash closing.
 */
package lat.brio.brio3.data.jobs

import com.birbit.android.jobqueue.Job
import com.birbit.android.jobqueue.Params
import com.birbit.android.jobqueue.RetryConstraint

import lat.brio.brio3.data.local.cashflow.CashClosing
import lat.brio.brio3.data.local.room.CoreDatabase
import lat.brio.brio3.data.local.transaction.LogSaleProductTransaction
import lat.brio.brio3.data.local.transaction.LogSaleProductTransaction.BrioTransaction
import lat.brio.brio3.data.local.transaction.LogSaleProductTransaction.BrioTransaction.TransactionPaymentMethod
import lat.brio.brio3.data.local.transaction.LogSaleProductTransaction.BrioTransaction.TransactionProduct
import lat.brio.brio3.data.local.transaction.SaleProductTransaction
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.repository.SyncRepository
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.data.local.remote.ErrorParser
import lat.brio.core.data.local.remote.ResponseException

import timber.log.Timber

/**
 * The first sale's attemptsCounter stands for the whole batch. Every element is unwrapped with !!,
 * so the list is treated as non-empty with no null entries.
 */
class SyncPendingSaleListJob(
    private val saleList: List<SaleProductTransaction?>,
    private val maxNumberOfAttempts: Int,
    private val timeInMSBetweenAttempts: Long,
    params: Params
) : Job(params) {
    /**
     * Written by onRun and by the exception handling on this same instance, then read on the
     * following run to choose between posting again and logging and deleting.
     */
    private var isSuccessResponse = false
    private var statusCode = 0
    /**
     * Status value passed to setStatusSync for each sale the server confirms, just before that
     * sale's pending row is deleted.
     */
    private val POST_FINISH = 2
    /**
     * Filled only when the attempt limit is reached, then copied into each failure log entry
     * together with statusCode.
     */
    private var errorCode = ""
    private var errorMessage = ""

    override fun onAdded() {
        Timber.d("Offline Sale: SyncProductSaleJob -> onAdded")
    }

    @Throws(Throwable::class)
    override fun onRun() {
        Timber.d("Offline Sale: SyncProductSaleJob -> onRun")
        Timber.d("Offline Sale: SyncProductSaleJob -> trying to sync product %s", saleList)
        Timber.d(
            "Offline Sale: SyncProductSaleJob -> getCurrentRunCount %s, attempt %s",
            currentRunCount,
            saleList[0]!!.attemptsCounter
        )

        val repository = ViewModelFactory.getTransactionsServiceRestInstance()

        val dao = CoreDatabase.getInstance(applicationContext).pendingSalesDao()
        val daoPp = CoreDatabase.getInstance(applicationContext).pendingProductListSaleDao()
        val daoBp = CoreDatabase.getInstance(applicationContext).partialInfoPendingListSaleDao()
        val daoMoney = CoreDatabase.getInstance(applicationContext).cashOpeningDao()
        val daoCashClosing = CoreDatabase.getInstance(applicationContext).cashClosingDao()
        val daoStock = CoreDatabase.getInstance(applicationContext).productDao()

        val syncRepository = SyncRepository.getInstance(repository, dao)

        // Verifica si debe continuar o borrar la transaccion
        if (isSuccessResponse || hasReachedAttemptsLimit()) {
            Timber.d("Offline Sale: Sync for product %s limit reached, log the failed sale", saleList)
            Timber.d("Offline Sale: Deleting sale with id %s after log", saleList)

            // Borra las transacciones que ya no deben intentar sincronizarse
            for (sale in saleList) {
                // Logging comes before deletion so the failure details survive after the pending
                // row is gone.
                syncRepository.logSale(saleToLog(statusCode, errorCode, errorMessage, sale!!))
                syncRepository.deletePendingSale(sale.id)
            }
        } else {
            Timber.d("Offline Sale: Trying to sync sale -> -- Number of attempts: ${saleList[0]!!.attemptsCounter} of $maxNumberOfAttempts")

            // Realiza un peticion al endpoint de ventas para sincronizar
            val call = syncRepository.trySyncSaleList(saleList.filterNotNull())
            // Runs synchronously on the job thread. An IOException propagates to
            // shouldReRunOnThrowable without a status code, so it does not count as an attempt.
            val response = call.execute()

            isSuccessResponse = response.isSuccessful

            // Throwing hands the status code to handleException, and the job queue schedules
            // another run.
            if (!isSuccessResponse || response.errorBody() != null) {
                Timber.d("Offline Sale: response.isSuccessful = $isSuccessResponse")
                throw BrioJobException(
                    response.code(), ErrorParser.parse(
                        response,
                        BrioApiError::class.java
                    )
                )
            }

            // Elimina las ventas sincronizadas con exito
            if (response.body()?.successTransactions != null) {
                val folios = response.body()?.successTransactions
                for (folio in folios!!) {
                    // Maps each folio confirmed by the server back to its local sale to get the
                    // row id used by the DAOs.
                    val sale = saleList.find { it!!.folio == folio.folio }

                    // Product and payment child rows are removed before the parent sale is marked
                    // and deleted.
                    daoPp.deleteCompletedProductsSales(sale!!.id)
                    daoBp.deleteCompletedBillpocketSales(sale.id)

                    syncRepository.setStatusSync(sale.id, POST_FINISH)
                    syncRepository.deletePendingSale(sale.id)
                }
            }

            //actualiza cantidad vendida en producto Local
            if (response.body()?.products != null) {
                val products = response.body()?.products
                for (product in products!!) {

                    // A global id is used with the "global" scope when present, otherwise the
                    // store id with "store". For example, globalProductId null and storeProductId
                    // 7 updates product 7 as "store".
                    daoStock.updateQuantitySoldByProductId(
                        product.globalProductId ?: product.storeProductId!!,
                        if (product.globalProductId == null) "store" else "global",
                        product.quantitySold
                    )
                }
            }

            // Elimina el cashIn pendiente
            for (sale in saleList) {
                // An idCashIn of 0 means the sale has no linked cash-in to remove.
                if (sale!!.idCashIn != 0) {
                    daoMoney.deleteForId(sale.idCashIn)
                }
            }


            // Sincroniza el primer cierre de caja pendiente
            var cashClosing = daoCashClosing.getFisrtClosingId()
            // Only one closing is queued here. When none is pending, the shared synchronizing flag
            // is cleared so the app can treat the sync as finished.
            if (cashClosing != null) {
                initSyncCashClosing(cashClosing)
            } else {
                // Finaliza la sincronizacion
                Timber.d("MARIO SINCRONIZACION -----TERMINO")
                AppPreferences.isSynchronizing = false
            }


            Timber.d("Offline Sale: SyncProductSaleJob -> Sync for product %s complete", saleList)
        }
    }


    /**
     * The closing job is built with SyncCashOpeningJob's params and added in the background, so it
     * runs after this job returns.
     */
    fun initSyncCashClosing(cashClosing: CashClosing) {
        val cashClosingJob = SyncCashClosingJob(
            cashClosing,
            SyncCashOpeningJob.params()
        )
        JobManagerFactory.getJobManager()
            .addJobInBackground(cashClosingJob)
    }

    /**
     * handleException runs first so the counter and error fields are set before the next run.
     * Because getRetryLimit is Int.MAX_VALUE, the attempt limit is enforced by onRun's logging
     * branch and not by the queue.
     */
    override fun shouldReRunOnThrowable(throwable: Throwable, runCount: Int, maxRunCount: Int): RetryConstraint {
        Timber.d("Offline Sale: SyncProductSaleJob -> shouldReRunOnThrowable for sale %s", saleList.size)
        handleException(throwable)

        // Se hace una cola exponencial de interntos de envio de ventas
        return RetryConstraint.createExponentialBackoff(BACKOFF_DEFAULT_COUNT, timeInMSBetweenAttempts)
    }

    private fun handleException(throwable: Throwable) {
        if (throwable is BrioJobException) {
            // Only statuses from 400 through 599 count. A 503 increments the counter, while an
            // exception of another type leaves it unchanged.
            if (throwable.statusCode in MIN_STATUS_CODE..MAX_STATUS_CODE) {
                saleList[0]!!.attemptsCounter = saleList[0]!!.attemptsCounter + 1
                if (hasReachedAttemptsLimit()) {
                    statusCode = throwable.statusCode
                    setErrorInformation(throwable.responseException)
                }
            }
        }
    }

    /**
     * A parsed ResponseException supplies the server's own code and message. Otherwise the HTTP
     * status becomes the code and the exception message becomes the text.
     */
    private fun setErrorInformation(responseException: Exception) {
        if (responseException is ResponseException) {
            errorCode = responseException.responseError.errorCode
            errorMessage = responseException.responseError.errorMessage
        } else {
            errorCode = statusCode.toString()
            errorMessage = responseException.message ?: ""
        }
    }

    private fun hasReachedAttemptsLimit(): Boolean {
        // Strictly greater: with a limit of 3, the fourth counted failure triggers logging.
        return saleList[0]!!.attemptsCounter > maxNumberOfAttempts
    }

    override fun onCancel(cancelReason: Int, throwable: Throwable?) {
        Timber.d("Offline Sale: SyncProductSaleJob -> onCancel")
        // The log message names this reason as reaching the retry limit. A fresh job with the same
        // sale objects, counters included, is queued so syncing continues.
        if (cancelReason == 2) {
            rescheduleJob()
        }
    }

    private fun rescheduleJob() {
        Timber.d("Offline Sale: cancelled because REACHED_RETRY_LIMIT, it will be schedule again")
        JobManagerFactory.getJobManager().addJobInBackground(
            SyncPendingSaleListJob(
                saleList,
                maxNumberOfAttempts,
                timeInMSBetweenAttempts,
                params()
            )
        )
    }

    /**
     * Copies each product and payment method into log form, using the sale's dateTime for every
     * date field.
     */
    private fun saleToLog(
        statusCode: Int, errorCode: String, errorMessage: String,
        sale: SaleProductTransaction
    ): LogSaleProductTransaction {
        val products: MutableList<TransactionProduct> = ArrayList()
        for (product in sale.products) {
            products.add(
                TransactionProduct(
                    product.id,
                    product.quantity,
                    product.amount,
                    product.productType,
                    product.purchasePrice,
                    product.salePrice,
                    sale.dateTime
                )
            )
        }
        val partials: MutableList<TransactionPaymentMethod> = ArrayList()
        for (pp in sale.partials) {
            partials.add(
                TransactionPaymentMethod(
                    pp.paymentMethod,
                    pp.amount,
                    pp.billPocketTransactionId,
                    pp.authorization,
                    pp.creditCard,
                    pp.bank,
                    sale.dateTime,
                    sale.dateTime
                )
            )
        }
        val transaction = BrioTransaction(
            sale.deviceId,
            sale.storeId,
            sale.conceptId,
            sale.totalAmount,
            sale.partialAmount,
            sale.tax,
            sale.dateTime,
            sale.details,
            sale.folio,
            sale.dateTime,
            products,
            partials
        )
        // The recorded attempt count is the counter minus one. For example, a counter of 4 is
        // logged as 3.
        return LogSaleProductTransaction(
            transaction,
            sale.attemptsCounter - 1,
            sale.storeId,
            sale.deviceId,
            errorCode,
            errorMessage,
            statusCode
        )
    }

    override fun getRetryLimit(): Int {
        return Int.MAX_VALUE // se usa el valor maximo de Int para tener la seguridad de que siempre va a reintentar
    }

    companion object {
        const val TAG = "sales_list_jobs"

        private const val MIN_STATUS_CODE = 400
        private const val MAX_STATUS_CODE = 599
        private const val BACKOFF_DEFAULT_COUNT = 1

        /**
         * Priority 1000. The job is persisted across restarts, waits for network and is grouped
         * under TAG, so jobs in this group run one at a time.
         */
        fun params(): Params {
            // use persistent jobs
            return Params(1000)
                .requireNetwork()
                .persist()
                .groupBy(TAG)
        }
    }
}
