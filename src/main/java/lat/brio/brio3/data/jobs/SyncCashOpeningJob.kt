/*
 * Sends a locally recorded cash-drawer opening to the server as a persisted, network-bound
 * background job, then chains the rest of the offline sync. The job posts the opening's amounts
 * and concepts, keyed by the device id. On success, markSave flags the drawer as in session, sets
 * the opening's status to 1 and calls initSyncSales. initSyncSales queues that opening's pending
 * sales, or deletes the opening and queues the first stored closing when no sales remain. Failed
 * runs throw BrioJobException, so the queue retries them with exponential backoff.
 */
package lat.brio.brio3.data.jobs

import com.birbit.android.jobqueue.Job
import com.birbit.android.jobqueue.Params
import com.birbit.android.jobqueue.RetryConstraint

import lat.brio.brio3.data.local.cashflow.CashClosing
import lat.brio.brio3.data.local.cashflow.CashOpening
import lat.brio.brio3.data.local.room.CoreDatabase
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.repository.AuthRepository
import lat.brio.brio3.data.repository.CashDrawerRepository
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.data.local.remote.ErrorParser
import lat.brio.core.data.local.remote.ResponseException
import lat.brio.core.utils.runOnWorkerThread

import timber.log.Timber

class SyncCashOpeningJob(private val cashOpening: CashOpening, params: Params, private val isLastOpening: Boolean) : Job(params) {
    /**
     * Kept across runs of this instance; once true, a rerun skips the request and only repeats
     * markSave.
     */
    private var isSuccessResponse = false
    private var statusCode = 0
    private var errorCode: String? = ""
    private var errorMessage: String? = ""
    /**
     * Passed unchanged to SyncPendingSaleListJob; this job's own retries are unbounded.
     */
    val maxNumberOfAttempts: Int = 10
    /**
     * Used both as the first backoff delay here and as the spacing between sale-list attempts.
     */
    val timeInMSBetweenAttempts: Long = 300000L

    @Throws(Throwable::class)
    override fun onRun() {
        // The DAOs and repositories are built again on every run, so the job itself holds only the
        // opening and flags.
        val apiRestInstance = ViewModelFactory.getApiRestInstance()
        val tradeDao = CoreDatabase.getInstance(applicationContext).tradeDao()
        val identityDao = CoreDatabase.getInstance(applicationContext).identityDao()
        val cashOpeningDao = CoreDatabase.getInstance(applicationContext).cashOpeningDao()
        val cashClosingDao = CoreDatabase.getInstance(applicationContext).cashClosingDao()
        val employeeDao = CoreDatabase.getInstance(applicationContext).employeeDao()
        val authRepository = AuthRepository(apiRestInstance, tradeDao, identityDao, employeeDao)
        val cashDrawerRepository = CashDrawerRepository.getInstance(apiRestInstance, tradeDao, identityDao, cashOpeningDao, cashClosingDao)
        if (!isSuccessResponse && !hasReachedAttemptsLimit()) {
            // These keys and values make up the request body, read straight from the stored
            // opening.
            val data = HashMap<String, Any?>()
            data["previousClosingAmount"] = cashOpening.previousClosingAmount
            data["openingAmount"] = cashOpening.openingAmount
            data["openingConceptId"] = cashOpening.openingConceptId
            data["openingObservations"] = cashOpening.openingObservations
            data["openingComments"] = cashOpening.openingComments
            data["inOutConceptId"] = cashOpening.inOutConceptId
            // execute() blocks the job's worker thread until the server answers or the call
            // throws; a thrown network error also reaches shouldReRunOnThrowable.
            val response = cashDrawerRepository.startCashDrawerSessionOffline(getDeviceId(applicationContext), data).execute()
            isSuccessResponse = response.isSuccessful
            // markSave runs only after a successful response, so a rejected opening keeps its
            // status and its sales sync waits until a retry reaches the server.
            if (!isSuccessResponse || response.errorBody() != null) {
                if (isSuccessResponse) markSave(authRepository)
                // Throwing hands the HTTP code and the parsed error body to shouldReRunOnThrowable
                // through the job queue.
                throw BrioJobException(response.code(), ErrorParser.parse(response, BrioApiError::class.java))
            }
            markSave(authRepository)
        } else {
            markSave(authRepository)
        }
    }

    /**
     * Expects an identity to be stored; the !! throws if readIdentity returns null, which fails
     * the run and triggers a retry.
     */
    fun markSave(authRepository: AuthRepository) {
        AppPreferences.cashDrawerInSession = true
        val identity: Identity? = authRepository.readIdentity()
        identity!!.isTokenFromLogin = true
        authRepository.updateIdentity(identity)
        cashOpening.status = 1
        val cashOpeningDao = CoreDatabase.getInstance(applicationContext).cashOpeningDao()
        // The save runs on a worker thread, so this call returns before the row is written.
        runOnWorkerThread { cashOpeningDao.save(cashOpening) }
        initSyncSales(cashOpening.id)
    }

    /**
     * Pending sales are looked up by the opening's id, so only sales made under this opening are
     * queued.
     */
    fun initSyncSales(cashOpening: Int) {
        val pendingSalesDao = CoreDatabase.getInstance(applicationContext).pendingSalesDao()
        val cashOpeningDao = CoreDatabase.getInstance(applicationContext).cashOpeningDao()
        val cashClosingDao = CoreDatabase.getInstance(applicationContext).cashClosingDao()
        runOnWorkerThread {
            val pendingSales = pendingSalesDao.getPendingSalesForIdOpening(cashOpening)
            if (pendingSales.size > 0) {
                JobManagerFactory.getJobManager().addJobInBackground(SyncPendingSaleListJob(pendingSales, maxNumberOfAttempts, timeInMSBetweenAttempts, SyncSaleJob.params()))
            } else {
                // With no sales left, the opening row is removed; the closing sync below starts
                // only after that delete.
                cashOpeningDao.deleteForId(cashOpening)
                var firstClosing: CashClosing? = null
                // The first closing found is captured through also so it can be queued.
                if (cashClosingDao.getFisrtClosingId().also({ firstClosing = it }) != null) {
                    initSyncCashClosing(firstClosing!!)
                }
            }
        }
    }

    fun initSyncCashClosing(cashClosing: CashClosing) {
        JobManagerFactory.getJobManager().addJobInBackground(SyncCashClosingJob(cashClosing, SyncCashClosingJob.params()))
    }

    /**
     * Each failure is logged and inspected, and the job is always rerun. The first retry waits
     * 300000 ms, and later delays grow exponentially from there.
     */
    override fun shouldReRunOnThrowable(throwable: Throwable, runCount: Int, maxRunCount: Int): RetryConstraint {
        Timber.d("Offline Sale: SyncProductSaleJob -> shouldReRunOnThrowable for sale %s", cashOpening.id)
        handleException(throwable)
        return RetryConstraint.createExponentialBackoff(BACKOFF_DEFAULT_COUNT, timeInMSBetweenAttempts.toLong())
    }

    private fun handleException(throwable: Throwable?) {
        if (throwable is BrioJobException) {
            val restException: BrioJobException = throwable
            // Error details are kept only for 4xx and 5xx codes, and only when
            // hasReachedAttemptsLimit agrees.
            if (restException.statusCode >= MIN_STATUS_CODE
                && restException.statusCode <= MAX_STATUS_CODE
                && hasReachedAttemptsLimit()) {
                statusCode = restException.statusCode
                setErrorInformation(restException.responseException)
            }
        }
    }

    /**
     * Prefers the server's own error code and message. Otherwise it falls back to the HTTP code,
     * e.g. a 503 gives errorCode "503" and the exception message, or "" when there is none.
     */
    private fun setErrorInformation(responseException: Exception?) {
        if (responseException is ResponseException) {
            val exception: ResponseException = responseException
            errorCode = exception.responseError.errorCode
            errorMessage = exception.responseError.errorMessage
        } else {
            errorCode = statusCode.toString()
            errorMessage = responseException?.message ?: ""
        }
    }

    override fun onAdded() {
        Timber.d("Offline Sale: SyncProductSaleJob -> onAdded")
    }

    override fun onCancel(cancelReason: Int, throwable: Throwable?) {
        Timber.d("Offline Sale: SyncProductSaleJob -> onCancel")
        // A cancel with reason 2 queues a fresh copy of this job with the same opening and flag,
        // so the sync is never dropped.
        if (cancelReason == 2) {
            rescheduleJob()
        }
    }

    private fun rescheduleJob() {
        Timber.d("Offline Sale: cancelled because REACHED_RETRY_LIMIT, it will be schedule again")
        JobManagerFactory.getJobManager().addJobInBackground(SyncCashOpeningJob(cashOpening, SyncCashOpeningJob.params(), isLastOpening))
    }

    // Attempts are never limited; a cancelled job is rescheduled instead.
    private fun hasReachedAttemptsLimit(): Boolean {
        return false
    }

    override fun getRetryLimit(): Int {
        return Int.MAX_VALUE
    }

    companion object {
        private const val MIN_STATUS_CODE = 400
        private const val MAX_STATUS_CODE = 599
        private const val BACKOFF_DEFAULT_COUNT = 1
        const val TAG: String = "openings_jobs"
        /**
         * The job is given priority 1000, waits for network and is stored so it survives restarts.
         * Grouping by TAG makes openings sync one after another.
         */
        fun params(): Params {
            return Params(1000)
                .requireNetwork()
                .persist()
                .groupBy(TAG)
        }
    }
}
