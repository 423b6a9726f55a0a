/*
 * Sends one locally stored cash closing to the server as a persistent background job that needs
 * the network, then starts syncing the first stored cash opening. onRun builds the closing payload
 * and calls the repository's offline end-session endpoint. On success it runs markSave, which
 * stores the closing with status 1, deletes it, and enqueues a SyncCashOpeningJob. A failed
 * response is thrown as BrioJobException so the queue retries it. When the queue cancels at its
 * retry limit, onCancel enqueues a fresh copy. The success flag and error fields are per-instance
 * state shared between onRun and the retry hooks.
 */
package lat.brio.brio3.data.jobs

import com.birbit.android.jobqueue.Job
import com.birbit.android.jobqueue.Params
import com.birbit.android.jobqueue.RetryConstraint
import lat.brio.brio3.data.local.cashflow.CashClosing
import lat.brio.brio3.data.local.cashflow.CashOpening
import lat.brio.brio3.data.local.room.CoreDatabase
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.repository.CashDrawerRepository
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.data.local.remote.ErrorParser
import lat.brio.core.data.local.remote.ResponseException
import lat.brio.core.utils.runOnWorkerThread
import timber.log.Timber
import java.util.concurrent.TimeUnit

class SyncCashClosingJob(
    private val cashClosing: CashClosing,
    params: Params) : Job(params) {

    /**
     * Set in onRun. On a later run of this same instance, a true value skips the request and goes
     * straight to markSave.
     */
    private var isSuccessResponse = false
    /**
     * Filled only by handleException, for a BrioJobException whose status is within
     * MIN_STATUS_CODE..MAX_STATUS_CODE once hasReachedAttemptsLimit is true.
     */
    private var statusCode = 0
    private var errorCode = ""
    private var errorMessage: String = ""

    override fun onRun() {
        val api = ViewModelFactory.getApiRestInstance()
        val doa = CoreDatabase.getInstance(applicationContext).tradeDao()
        val identidao = CoreDatabase.getInstance(applicationContext).identityDao()
        val saldao = CoreDatabase.getInstance(applicationContext).pendingSalesDao()
        val cophdao = CoreDatabase.getInstance(applicationContext).cashOpeningDao()
        val cphcdao = CoreDatabase.getInstance(applicationContext).cashClosingDao()
        val repository = CashDrawerRepository.getInstance(api, doa, identidao,  cophdao, cphcdao)

        // hasReachedAttemptsLimit currently returns false, so only the success flag decides
        // whether the request is sent again.
        if (!isSuccessResponse && !hasReachedAttemptsLimit()) {

            // closingUserId is always sent as null. Every other value is copied from the stored
            // closing.
            val map: HashMap<String, Any?> = hashMapOf(
                "closingUserId" to null,
                "closingConceptId" to cashClosing.closingConceptId,
                "closedObservations" to cashClosing.closedObservations,
                "closedComments" to  cashClosing.closedComments,
                "currentAmountInFunding" to cashClosing.currentAmountInFunding,
                "currentAmountInCash" to cashClosing.currentAmountInCash,
                "cashOutFlow" to cashClosing.cashOutFlow,
                "inOutConceptId" to cashClosing.inOutConceptId
            )

            val syncResponse = repository.endCashDrawerSessionOffline(
                getDeviceId(applicationContext),
                1,
                map).execute()

            isSuccessResponse = syncResponse.isSuccessful
            // A 2xx response that still has an error body is treated as a failure and thrown, so
            // the queue retries it.
            if (!isSuccessResponse || syncResponse.errorBody() != null) {
                // markSave runs only after a successful response, so a rejected closing is kept
                // and the next opening waits until a retry reaches the server.
                if (isSuccessResponse) markSave()
                throw BrioJobException(syncResponse.code(),
                    ErrorParser.parse(syncResponse, BrioApiError::class.java))
            }
            markSave()
        } else {
            markSave()
        }
    }


    /**
     * The save and delete run in the same worker block, in that order. initSyncCashOpening is
     * called right after, without waiting for that block.
     */
    fun markSave() {
        cashClosing.status = 1
        val dao = CoreDatabase.getInstance(applicationContext).cashClosingDao()
        runOnWorkerThread {
            dao.save(cashClosing)
            dao.deleteForId(cashClosing.id)
        }

        initSyncCashOpening()
    }

    private fun initSyncCashOpening() {
        val dao = CoreDatabase.getInstance(applicationContext).cashOpeningDao()
        runOnWorkerThread {
            val allOpening = dao.getAllOpening()

            // Only the first opening is considered. It is enqueued only while its status is 0, and
            // isLast is true when it is the sole stored opening. If the first opening has any
            // other status, nothing is enqueued and isSynchronizing stays set.
            if (allOpening.size > 0) {
                val opening = allOpening.first()
                val isLast = allOpening.size == 1
                if (opening.status == 0) {
                    saveOpening(opening, isLast)
                }
            } else {
                Timber.d("TOMAS SINCRONIZACION -----TERMINO")
                // The flag is cleared only when no openings remain.
                AppPreferences.isSynchronizing = false
            }
        }
    }

    private fun saveOpening(cashOpening: CashOpening, isLast: Boolean) {
        JobManagerFactory.getJobManager().addJobInBackground(
            SyncCashOpeningJob(cashOpening, SyncCashOpeningJob.params(), isLast)
        )
    }

    override fun shouldReRunOnThrowable(throwable: Throwable, runCount: Int, maxRunCount: Int): RetryConstraint {
        Timber.d("Offline Sale: SyncProductSaleJob -> shouldReRunOnThrowable for sale %s", cashClosing.id)
        handleException(throwable)

        // The same count and base delay are passed on every call, so every retry gets the same
        // computed delay.
        val constraint = RetryConstraint
            .createExponentialBackoff(BACKOFF_DEFAULT_COUNT, timeInMSBetweenAttempts)
        return constraint
    }

    /**
     * Filter the exception to be able to update the error information when a NON RETRYABLE error has
     * reached and finally the attempts have ended
     * @param throwable the exception that was generated after the request
     */
    private fun handleException(throwable: Throwable) {
        if (throwable is BrioJobException) {
            // For example, a 503 is in range and would be recorded, while a 302 or a
            // non-BrioJobException throwable leaves the fields unchanged.
            if (throwable.statusCode in MIN_STATUS_CODE..MAX_STATUS_CODE && hasReachedAttemptsLimit()) {
                statusCode = throwable.statusCode
                setErrorInformation(throwable.responseException)
            }
        }
    }

    /**
     * Extract the error code and message from the exception
     */
    private fun setErrorInformation(exception: Exception) {

        if (exception is ResponseException) {
            errorCode = exception.responseError.errorCode
            errorMessage = exception.responseError.errorMessage
        } else {
            // Without a parsed response error, the HTTP status becomes the code, for example
            // "404", and a null message becomes an empty string.
            errorCode = statusCode.toString()
            errorMessage = exception.message.orEmpty()
        }
    }

    override fun onAdded() {
        Timber.d("Offline Sale: SyncProductSaleJob -> onAdded")
    }

    override fun onCancel(cancelReason: Int, throwable: Throwable?) {
        Timber.d("Offline Sale: SyncProductSaleJob -> onCancel")
        // Cancelled because the retry limit was reached
        if (cancelReason == 2) {
            rescheduleJob()
        }
    }

    private fun rescheduleJob() {
        Timber.d("Offline Sale: cancelled because REACHED_RETRY_LIMIT, it will be schedule again")
        // The new instance gets fresh params and a false success flag, so its run count starts
        // over and the closing is sent again.
        JobManagerFactory.getJobManager().addJobInBackground(
            SyncCashClosingJob(cashClosing, params())
        )
    }

    /**
     * Some errors will be requested forever because of this, if a send is retryable, the max number of attempts will be MAX_VALUE
     * otherwise the number of attempts will be a fixed number
     * @return the max number of attempts for a request
     */
    override fun getRetryLimit(): Int {
        // With hasReachedAttemptsLimit returning false, this returns Int.MAX_VALUE.
        return if (hasReachedAttemptsLimit()) maxNumberOfAttempts else Int.MAX_VALUE
    }

    /**
     * Used as the retry limit only when hasReachedAttemptsLimit is true.
     */
    val maxNumberOfAttempts = 10

    private fun hasReachedAttemptsLimit() : Boolean {

        return false
    }

    /**
     * 5 minutes, that is 300000 ms, is the base delay for the backoff built in
     * shouldReRunOnThrowable.
     */
    val timeInMSBetweenAttempts: Long = TimeUnit.MINUTES.toMillis(5)

    companion object {
        private const val BACKOFF_DEFAULT_COUNT = 1

        // The minimum and maximum status codes that identify a NON retryable request
        private const val MIN_STATUS_CODE = 400
        // Both bounds are inclusive, so the range covers all 4xx and 5xx codes.
        private const val MAX_STATUS_CODE = 599

        // Closing jobs are grouped under this tag, so the queue runs them one at a time, in order.
        const val TAG = "closing_jobs"

        fun params(): Params {
            // 1000 is the job priority passed to Params. persist keeps the job across app
            // restarts, and requireNetwork holds it until a connection is available.
            return Params(1000)
                .requireNetwork()
                .persist()
                .groupBy(TAG)
        }
    }
}
