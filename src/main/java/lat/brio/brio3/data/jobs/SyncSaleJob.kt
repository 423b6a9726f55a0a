/*
 * Uploads one offline sale to the server as a background job, then cleans up its local copies. A
 * successful response stores the server transaction id, marks the sale finished, applies the
 * returned sold quantities to products and deletes the pending sale rows. If the job is flagged as
 * last, it also moves the chain on to cash closing. Failed responses are thrown as
 * BrioJobException and counted in shouldReRunOnThrowable against sale.attemptsCounter. Once that
 * counter passes maxNumberOfAttempts, the next run logs the sale with its stored error details and
 * deletes it.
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
 * The sale object is carried across retries of this instance, so its attemptsCounter is the shared
 * state that decides between syncing and logging.
 */
class SyncSaleJob : Job {

    private var transactionId: Int = 0
    private var sale: SaleProductTransaction
    private var maxNumberOfAttempts: Int = 1
    private var timeInMSBetweenAttempts: Long = 1
    /**
     * Status value written for the sale once the server has accepted it.
     */
    private val POST_FINISH: Int = 2
    /**
     * Only the last job of a batch continues with cash opening cleanup and cash closing sync.
     */
    private var isLast: Boolean = false;

    /**
     * Kept between runs of this instance. If a run got a successful response and then threw later,
     * the rerun skips the request and goes straight to logging and deletion.
     */
    private var isSuccessResponse = false


    // Response Error information
    private var errorMessage = ""
    /**
     * Filled only when the attempt limit is reached, for saleToLog.
     */
    private var errorCode = ""
    private var statusCode = 0


    constructor(transactionId: Int,
                sale: SaleProductTransaction,
                maxNumberOfAttempts: Int,
                timeInMSBetweenAttempts: Long,
                params: Params,
                isLast: Boolean) : super(params) {

        this.transactionId = transactionId
        this.sale = sale
        this.maxNumberOfAttempts = maxNumberOfAttempts
        this.timeInMSBetweenAttempts = timeInMSBetweenAttempts
        this.isLast = isLast
    }

    override fun onAdded() {
        Timber.d("Offline Sale: SyncProductSaleJob -> onAdded")
    }

    override fun onRun() {
        // A zero id returns without throwing, so the job finishes as done without sending
        // anything.
        if (transactionId == 0) {
            Timber.d("Offline Sale: SyncProductSaleJob -> onRun trying to sync a product but there isn't a transactionId")
            return
        }

        Timber.d("Offline Sale: SyncProductSaleJob -> onRun")

        Timber.d("Offline Sale: SyncProductSaleJob -> trying to sync product %s", sale.id)

        Timber.d("Offline Sale: SyncProductSaleJob -> getCurrentRunCount %s, attempt %s", currentRunCount, sale.attemptsCounter)

        val transactionService = ViewModelFactory.getTransactionsServiceRestInstance()

        val pendingSalesDao = CoreDatabase.getInstance(applicationContext).pendingSalesDao()

        val pendingProductSales = CoreDatabase.getInstance(applicationContext).pendingProductListSaleDao()

        val partialInfo = CoreDatabase.getInstance(applicationContext).partialInfoPendingListSaleDao()

        val cashIn = CoreDatabase.getInstance(applicationContext).cashOpeningDao()

        val cashClosing = CoreDatabase.getInstance(applicationContext).cashClosingDao()


        val productDao = CoreDatabase.getInstance(applicationContext).productDao()

        val syncSaleRepository = SyncRepository.getInstance(transactionService, pendingSalesDao)

        // Runs while the counter is at or below the maximum. With a maximum of 3, a counter of 3
        // still syncs.
        if (!isSuccessResponse && !hasReachedAttemptsLimit()) {

            Timber.d("Offline Sale: Trying to sync sale -> transactionId: " + transactionId +
                    " -- Number of attempts: " + sale.attemptsCounter+
                    " of " + maxNumberOfAttempts)

            val response = syncSaleRepository.trySyncSale(transactionId, sale).execute()
            isSuccessResponse = response.isSuccessful
            // A response that reports success but carries an error body is still treated as a
            // failure and thrown.
            if (!isSuccessResponse || response.errorBody() != null) {
                Timber.d("Offline Sale: response.isSuccessful = " + isSuccessResponse)
                throw BrioJobException(response.code(),
                        ErrorParser.parse(response, BrioApiError::class.java))
            } else {

                // A body without a transactionId throws NullPointerException. That is not a
                // BrioJobException, so the retry does not count an attempt.
                syncSaleRepository.setServerTransactionId(sale.id, response.body()?.transactionId ?: throw NullPointerException())
                syncSaleRepository.setStatusSync(sale.id, POST_FINISH)

                if (response.body()?.products != null) {
                    response.body()?.products?.forEach { product ->
                        productDao.updateQuantitySoldByProductId(
                            (product.globalProductId ?: product.storeProductId) ?: throw NullPointerException(),
                            if (product.globalProductId == null) "store" else "global",
                            product.quantitySold)
                    }
                }

                // Child rows for products and partial payments are removed before the pending sale
                // itself.
                pendingProductSales.deleteCompletedProductsSales(sale.id)
                partialInfo.deleteCompletedBillpocketSales(sale.id)


                syncSaleRepository.deletePendingSale(sale.id)

                if (isLast) {

                    // Last sale synced: drop its cash opening and continue with the pending cash closing
                    if(sale.idCashIn!=0)
                        cashIn.deleteForId(sale.idCashIn)
                    // A non-null closing record starts its own sync job; otherwise the
                    // synchronizing flag is cleared, ending the sync chain.
                    val firstCashClossing = cashClosing.getFisrtClosingId()
                    if(firstCashClossing!=null)
                        initSyncCashClosing(firstCashClossing)
                    else {

                        Timber.d("ALEX SINCRONIZACION -----TERMINO")
                        AppPreferences.isSynchronizing = false
                    }

                }

                Timber.d("Offline Sale: SyncProductSaleJob -> Sync for product %s complete", sale.id)


            }


        } else {

            // Reached once the limit is exceeded, or after an earlier successful response in this
            // instance. The sale is logged with whatever error information was stored, then
            // dropped.
            Timber.d("Offline Sale: Sync for product %s limit reached, log the failed sale", sale.id)

            val log = syncSaleRepository.logSale(saleToLog(statusCode, errorCode, errorMessage, sale))

            Timber.d("Offline Sale: Deleting sale with id %d after log", sale.id)
            syncSaleRepository.deletePendingSale(sale.id)
            Timber.d("Offline Sale: log result %s", log)
        }

    }

    /**
     * Queues the cash closing sync in the background, using SyncCashOpeningJob's params.
     */
    fun initSyncCashClosing(cashClosing: CashClosing) {
        val jobManager = JobManagerFactory.getJobManager()
        jobManager.addJobInBackground(SyncCashClosingJob(cashClosing, SyncCashOpeningJob.params()))
    }



    /**
     * Every throwable leads to a retry here. Whether the sale is then logged instead is decided by
     * the counter on the next onRun.
     */
    override fun shouldReRunOnThrowable(throwable: Throwable, runCount: Int, maxRunCount: Int): RetryConstraint {
        Timber.d("Offline Sale: SyncProductSaleJob -> shouldReRunOnThrowable for sale %s", sale.id)

        handleException(throwable)

        // The count is fixed at 1 instead of runCount, so the delay stays at
        // timeInMSBetweenAttempts and does not grow between retries.
        return RetryConstraint.createExponentialBackoff(BACKOFF_DEFAULT_COUNT, timeInMSBetweenAttempts)
    }

    override fun onCancel(cancelReason: Int, throwable: Throwable?) {
        Timber.d("Offline Sale: SyncProductSaleJob -> onCancel")

        // Only cancel reason 2 re-queues a new copy of the job with the same sale and settings.
        // Other reasons let the job end.
        if (cancelReason == 2) {

            rescheduleJob()
        }
    }

    override fun getRetryLimit(): Int {
        // We use our own retry mechanism in our shouldReRunOnThrowable
        // implementation instead of delegating to JobManager.
        return Integer.MAX_VALUE
    }

    /**
     * Only BrioJobException with a status from 400 to 599 counts as an attempt. Network errors and
     * other throwables retry forever without raising the counter.
     */
    private fun handleException(throwable: Throwable) {
        // Check errors
        if (throwable is BrioJobException) {
            val brioException = throwable
            if (brioException.statusCode in MIN_STATUS_CODE..MAX_STATUS_CODE) {
                sale.attemptsCounter++ // increment attempts counter
                // set error information
                if (hasReachedAttemptsLimit()) {
                    statusCode = brioException.statusCode
                    setErrorInformation(brioException.responseException)
                }
            }
        }
    }

    private fun setErrorInformation(responseException: Exception) {
        // A parsed ResponseException supplies the server's code and message. Any other exception
        // falls back to the HTTP status as the code and its message, or empty.
        if (responseException is ResponseException) {
            errorCode = responseException.responseError.errorCode
            errorMessage = responseException.responseError.errorMessage
        } else {
            errorCode = statusCode.toString()
            errorMessage = responseException.message ?: ""
        }
    }



    private fun hasReachedAttemptsLimit(): Boolean {
        // Strictly greater, so the sale gets maxNumberOfAttempts + 1 counted failures before being
        // logged.
        return sale.attemptsCounter > maxNumberOfAttempts

    }

    private fun rescheduleJob() {
        // Reschedule the job again
        Timber.d("Offline Sale: cancelled because REACHED_RETRY_LIMIT, it will be schedule again")
        val jobManager = JobManagerFactory.getJobManager()

        // The new job reuses this job's params and the same sale object, so the current
        // attemptsCounter goes with it.
        jobManager.addJobInBackground(SyncSaleJob(transactionId, sale, maxNumberOfAttempts,
                timeInMSBetweenAttempts, params(), isLast))
    }


    /**
     * Copies the sale, its products and its payment partials into the log model. The sale's
     * dateTime is used for every timestamp field.
     */
    private fun saleToLog(statusCode: Int,
                          errorCode: String,
                          errorMessage: String,
                          sale: SaleProductTransaction): LogSaleProductTransaction {

        val  brioProductList = mutableListOf<LogSaleProductTransaction.BrioTransaction.TransactionProduct>()

        sale.products?.forEach { product ->
            brioProductList.add(LogSaleProductTransaction.BrioTransaction.TransactionProduct(
                    product.id,
                    product.quantity,
                    product.amount,
                    product.productType,
                    product.purchasePrice,
                    product.salePrice,
                    sale.dateTime
            ))
        }
        // create log partials
        val  brioPartialList = mutableListOf<LogSaleProductTransaction.BrioTransaction.TransactionPaymentMethod>()

        sale.partials?.forEach { partial ->
            brioPartialList.add(LogSaleProductTransaction.BrioTransaction.TransactionPaymentMethod(
                    partial.paymentMethod,
                    partial.amount,
                    partial.billPocketTransactionId,
                    partial.authorization,
                    partial.creditCard,
                    partial.bank,
                    sale.dateTime,
                    sale.dateTime))
        }

        // Create brioTransaction log
        val brioTransaction = LogSaleProductTransaction.BrioTransaction(
                sale.deviceId,
                sale.storeId, sale.conceptId, sale.totalAmount, sale.partialAmount,
                sale.tax, sale.dateTime, sale.details, sale.folio, sale.dateTime,
                brioProductList, brioPartialList)

        return LogSaleProductTransaction(
                brioTransaction, sale.attemptsCounter - 1,
                sale.storeId, sale.deviceId,
                errorCode, errorMessage, statusCode)
    }


    companion object {

        private const val MIN_STATUS_CODE = 400
        private const val MAX_STATUS_CODE = 599
        private const val BACKOFF_DEFAULT_COUNT = 1
        const val TAG = "sales_jobs"

        fun params(): Params {
            // Priority 1000, runs only with network, persisted across restarts, and grouped under
            // TAG so sale jobs run one at a time.
            return Params(1000).requireNetwork().persist().groupBy(TAG)
        }
    }
}
