/*
 * Sends one offline sale to the server as a persistent, network-bound job, then hands follow-up
 * work to SyncSaleJob. onRun picks a path from the sendStatus of the sale it was built with: a
 * sale already posted either gets a SyncSaleJob or is cleaned up locally, and any other sale is
 * posted and its server id stored. A failed post throws BrioJobException, and
 * shouldReRunOnThrowable resets the row status, counts 4xx/5xx failures on the sale and schedules
 * a retry. Once the count passes the limit, the next run logs the sale with the recorded error and
 * deletes it. When the job is the last of a batch, local cleanup goes on to sync a cash closing or
 * to end synchronization.
 */
package lat.brio.brio3.data.jobs

import com.birbit.android.jobqueue.Job
import com.birbit.android.jobqueue.Params
import com.birbit.android.jobqueue.RetryConstraint
import lat.brio.brio3.data.local.cashflow.CashClosing
import lat.brio.brio3.data.local.room.CoreDatabase
import lat.brio.brio3.data.local.transaction.LogSaleProductTransaction
import lat.brio.brio3.data.local.transaction.SaleProductTransaction
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.repository.SyncRepository
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.data.local.remote.ErrorParser
import lat.brio.core.data.local.remote.ResponseException
import timber.log.Timber

/**
 * sale is the in-memory copy the job was built with: its sendStatus is never reread, but the job
 * changes its attemptsCounter itself. isLast is passed on to each follow-up job.
 */
class SyncPendingSaleJob(private val sale: SaleProductTransaction,
                         params: Params,
                         val isLast : Boolean) : Job(params) {

    companion object {
        const val TAG = "sales_pending"
        const val MIN_STATUS_CODE = 400
        const val MAX_STATUS_CODE = 599

        const val BACKOFF_DEFAULT_COUNT = 1

        /**
         * Priority 1000, runs only with a network, persisted, and grouped under TAG so the queue
         * runs these jobs one at a time.
         */
        fun params(): Params = Params(1000).requireNetwork().persist().groupBy(TAG)
    }

    /**
     * Compared with sale.attemptsCounter using >, so the limit is reached on the 11th counted
     * failure.
     */
    val maxNumberOfAttempts: Int = 10
    /**
     * 300000 ms (five minutes), the base retry delay. The same value is passed to each
     * SyncSaleJob.
     */
    val timeInMSBetweenAttempts: Long = 1000L * 60 * 5

    /* Attempts details */
    private var isSuccessResponse: Boolean = false
    /**
     * statusCode, errorCode and errorMessage keep their defaults until handleException sees the
     * limit reached. Only then are they filled for the log entry.
     */
    private var statusCode: Int = 0

    private var errorCode: String = ""
    private var errorMessage: String = ""

    override fun onRun() {
        Timber.d("ZEBO POST ${sale.id}---------------------------------------------------------")
        Timber.d("ZEBO POST pendiente con id: ${sale.id}")
        Timber.d("ZEBO POST pendiente con sendStatus: ${sale.sendStatus}")
        // Status 1 means a post already went through. A first Billpocket attempt whose identifier
        // contains storeId-deviceId leads to local cleanup. Otherwise, including when there are no
        // attempts, a SyncSaleJob follows with the stored server id.
        if (sale.sendStatus == 1){
            var completeSync = false
            if (sale.billpocketAttempts.isNotEmpty()){
                if (sale.billpocketAttempts.first().identifier.contains("${sale.storeId}-${sale.deviceId}")){
                    continueProcess()
                }else{
                    completeSync = true
                }
            }else{
                completeSync = true
            }

            if(completeSync){

                val serverTransactionId = sale.serverTransactionId

                JobManagerFactory.jobManager.addJobInBackground(
                        SyncSaleJob(serverTransactionId, sale, 10, 1000L * 60 * 5, SyncSaleJob.params(), isLast))
            }
        } else if(sale.sendStatus == 3){
            // Status 3 skips the post and only cleans up local rows.
            continueProcess()
        }else {
            val api = ViewModelFactory.getTransactionsServiceRestInstance()
            val pendingProductSaleDao = CoreDatabase.getInstance(applicationContext).pendingSalesDao()
            val syncRepository = SyncRepository.getInstance(api, pendingProductSaleDao)

            Timber.d("ZEBO POST pendiente con sendStatus: ${sale.sendStatus}")
            // While the limit is not reached, the sale is posted whenever sendStatus is not 4, or
            // when no success has been seen yet.
            if (!hasReachedAttemptsLimit() && (!isSuccessResponse || sale.sendStatus != 4)) {

                // The row is set to 4 before the blocking call. Every failure path, here or in
                // shouldReRunOnThrowable, sets it back to 0.
                syncRepository.setStatusSync(sale.id, 4)

                val response = api.sendPreSaleBackground(sale).execute()
                isSuccessResponse = response.isSuccessful

                // A response is treated as failed if it is unsuccessful or carries an error body.
                // The thrown status code later decides in handleException whether the attempt
                // counts.
                if (!isSuccessResponse || response.errorBody()!=null){
                    Timber.d("Offline Sale: response.isSuccessful = $isSuccessResponse")
                    syncRepository.setStatusSync(sale.id, 0)
                    val exception = ErrorParser.parse(response, BrioApiError::class.java)
                    throw BrioJobException(response.code(), exception)
                }
                // Agregar SERVER_TRANSACTION_ID
                val transactionId: Int
                // The id is assigned only when none is stored, so a repeated post keeps the id
                // from an earlier success. If the body is missing, the !! throws a
                // NullPointerException, which handleException does not count toward the limit.
                if (syncRepository.getServerTransactionId(sale.id) == 0){
                    transactionId = response.body()?.transactionId!!
                    syncRepository.setServerTransactionId(sale.id,transactionId)
                }


                if (sale.sendStatus == 3) {
                    syncRepository.deletePendingSale(sale.id)
                } else {
                    syncRepository.setStatusSync(sale.id, 1)
                }

                Timber.d("ZEBO POST ---------------------------------------------------------")

                // The id is read back from storage, since transactionId stays unassigned when an
                // id was already stored.
                JobManagerFactory.jobManager.addJobInBackground(
                        SyncSaleJob(syncRepository.getServerTransactionId(sale.id), sale, 10, 1000L * 60 * 5, SyncSaleJob.params(), isLast))
                Timber.d("Offline Sale: SyncProductSaleJob -> Sync for product %s complete", sale.id)
            } else if (sale.sendStatus != 4) {
                Timber.d("Offline Sale: Sync for product %s limit reached, log the failed sale", sale.id)

                // This is reached only after the limit is passed. statusCode and the error fields
                // hold what handleException recorded on the failure that crossed it.
                syncRepository.logSale(saleToLog(statusCode,errorCode,errorMessage,sale))

                Timber.d("Offline Sale: Deleting sale with id %d after log", sale.id)
                syncRepository.deletePendingSale(sale.id)
            }
        }
    }

    /**
     * Removes the sale's product list, partial payment rows and pending row. For the last sale of
     * a batch, it also drops the cash opening and then either starts syncing the first stored cash
     * closing or clears the synchronizing flag, which ends the chain.
     */
    private fun continueProcess() {
        val api = ViewModelFactory.getTransactionsServiceRestInstance()
        val pendingProductSaleDao = CoreDatabase.getInstance(applicationContext).pendingSalesDao()
        val syncRepository = SyncRepository.getInstance(api, pendingProductSaleDao)

        val pendingProductListSaleDao = CoreDatabase.getInstance(applicationContext).pendingProductListSaleDao()
        val partialInfoPendingListSaleDao = CoreDatabase.getInstance(applicationContext).partialInfoPendingListSaleDao()
        val cashOpeningDao = CoreDatabase.getInstance(applicationContext).cashOpeningDao()
        val cashClosingDao = CoreDatabase.getInstance(applicationContext).cashClosingDao()
        pendingProductListSaleDao.deleteCompletedProductsSales(sale.id)
        partialInfoPendingListSaleDao.deleteCompletedBillpocketSales(sale.id)
        syncRepository.deletePendingSale(sale.id)

        if (isLast) {
            if (sale.idCashIn != 0) {
                cashOpeningDao.deleteForId(sale.idCashIn)
            }
            val localId = cashClosingDao.getFisrtClosingId()
            if (localId != null) {
                initSyncCashClosing(localId)
            } else {
                Timber.d("ZEBO SINCRONIZACION -----TERMINO")
                AppPreferences.isSynchronizing = false
            }
        }


    }

    /**
     * Queues the closing with SyncCashOpeningJob's params, not with this class's params.
     */
    fun initSyncCashClosing(cashClosing: CashClosing) {
        JobManagerFactory.jobManager.addJobInBackground(
                SyncCashClosingJob(cashClosing, SyncCashOpeningJob.params()))
    }

    override fun onAdded() {
        Timber.d("Offline Sale: SyncProductSaleJob -> onAdded")
    }

    /**
     * Runs for every exception thrown from onRun. Since getRetryLimit is Int.MAX_VALUE, the job
     * keeps retrying, and the row status goes back from 4 to 0 each time.
     */
    override fun shouldReRunOnThrowable(throwable: Throwable, runCount: Int, maxRunCount: Int): RetryConstraint {
        Timber.d("Offline Sale: SyncProductSaleJob -> shouldReRunOnThrowable for sale %s", sale.id)

        val api = ViewModelFactory.getTransactionsServiceRestInstance()
        val pendingProductSaleDao = CoreDatabase.getInstance(applicationContext).pendingSalesDao()
        val syncRepository = SyncRepository.getInstance(api, pendingProductSaleDao)
        syncRepository.setStatusSync(sale.id, 0)

        handleException(throwable)

        // Because the count is fixed at 1, the delay stays at the 300000 ms base on every retry
        // instead of growing.
        return RetryConstraint.createExponentialBackoff(BACKOFF_DEFAULT_COUNT, timeInMSBetweenAttempts)
    }

    private fun handleException(throwable: Throwable) {
        if (throwable is BrioJobException) {
            // Only HTTP codes 400 to 599 advance attemptsCounter, so other exceptions retry
            // without limit. Example: a 500 that moves the counter from 10 to 11 passes the limit,
            // so its code and error text are stored.
            if (throwable.statusCode in MIN_STATUS_CODE..MAX_STATUS_CODE) {
                sale.attemptsCounter += 1
                if (hasReachedAttemptsLimit()) {
                    statusCode = throwable.statusCode
                    setErrorInformation(throwable.responseException)
                }
            }
        }
    }

    /**
     * Uses the parsed server error when ErrorParser produced a ResponseException. Otherwise it
     * falls back to the HTTP code as text and the exception message, or an empty string.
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

    private fun hasReachedAttemptsLimit() = sale.attemptsCounter > maxNumberOfAttempts

    /**
     * For reason 2, which the log calls the retry limit, a fresh job for the same sale is added
     * with default params, so the sale stays queued.
     */
    override fun onCancel(cancelReason: Int, throwable: Throwable?) {
        Timber.d("Offline Sale: SyncProductSaleJob -> onCancel")
        if (cancelReason == 2) {
            rescheduleJob()
        }
    }

    private fun rescheduleJob() {
        Timber.d("Offline Sale: cancelled because REACHED_RETRY_LIMIT, it will be schedule again")
        JobManagerFactory.jobManager.addJobInBackground(
                SyncPendingSaleJob(sale, params(), isLast))
    }

    /**
     * Copies the sale and each of its products and partial payments into the log model, using
     * sale.dateTime for every timestamp field.
     */
    private fun saleToLog(statusCode: Int,
                          errorCode: String,
                          errorMessage: String,
                          sale: SaleProductTransaction) : LogSaleProductTransaction{

        val products = mutableListOf<LogSaleProductTransaction.BrioTransaction.TransactionProduct>()
        sale.products.forEach { product ->
            products.add(LogSaleProductTransaction.BrioTransaction.TransactionProduct(
                    product.id,
                    product.quantity,
                    product.amount,
                    product.productType,
                    product.purchasePrice,
                    product.salePrice,
                    sale.dateTime
            ))
        }
        val partials = mutableListOf<LogSaleProductTransaction.BrioTransaction.TransactionPaymentMethod>()
        sale.partials.forEach { product ->
            partials.add(LogSaleProductTransaction.BrioTransaction.TransactionPaymentMethod(
                    product.paymentMethod,
                    product.amount,
                    product.billPocketTransactionId,
                    product.authorization,
                    product.creditCard,
                    product.bank,
                    sale.dateTime,
                    sale.dateTime
            ))
        }

        val transaction = LogSaleProductTransaction.BrioTransaction(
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
        return LogSaleProductTransaction(
                brioTransaction = transaction,
                attempts = sale.attemptsCounter - 1,
                storeId = sale.storeId,
                deviceId = sale.deviceId,
                errorCode = errorCode,
                message = errorMessage,
                status = statusCode
        )
    }

    /**
     * The queue never stops the job on run count. Giving up is decided by hasReachedAttemptsLimit
     * instead.
     */
    override fun getRetryLimit() = Int.MAX_VALUE
}
