/*
 * Runs as a JobService that, each time the system starts it, drops every job in the shared
 * JobManager queue and then queues fresh sync jobs built from rows in the local Room database.
 * onStartJob loads the DAOs into lateinit fields, and initSync then reads them on the worker
 * thread. Pending sales for an opening take priority. If there are none, the code syncs cash
 * openings or closings, choosing by how many of each exist and which came first. Credit-client
 * work is queued on its own whenever it is pending.
 */
package lat.brio.brio3.module.conectivity

import android.app.Service
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import com.birbit.android.jobqueue.CancelResult
import com.birbit.android.jobqueue.TagConstraint
import java.text.SimpleDateFormat
import lat.brio.brio3.data.jobs.JobManagerFactory
import lat.brio.brio3.data.jobs.SyncCashClosingJob
import lat.brio.brio3.data.jobs.SyncCashOpeningJob
import lat.brio.brio3.data.jobs.SyncCreditClientPendingJob
import lat.brio.brio3.data.jobs.SyncPendingSaleListJob
import lat.brio.brio3.data.jobs.SyncSaleJob
import lat.brio.brio3.data.local.cashflow.CashClosing
import lat.brio.brio3.data.local.cashflow.CashOpening
import lat.brio.brio3.data.local.room.CashClosingDao
import lat.brio.brio3.data.local.room.CashOpeningDao
import lat.brio.brio3.data.local.room.CoreDatabase
import lat.brio.brio3.data.local.room.CreditClientDao
import lat.brio.brio3.data.local.room.CreditClientPendingTransactionDao
import lat.brio.brio3.data.local.room.PendingProductSaleDao
import lat.brio.brio3.data.remote.ApiRest
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.utils.runOnWorkerThread
import timber.log.Timber

class NetworkSchedulerService : JobService() {

    /**
     * These lateinit fields are assigned only in onStartJob, so calling initSync or
     * initSyncCashOpening before a job has started throws UninitializedPropertyAccessException.
     */
    private lateinit var apiRest: ApiRest

    private lateinit var cashClosingDao: CashClosingDao

    private lateinit var pendingProductSaleDao: PendingProductSaleDao

    private lateinit var cashOpeningDao: CashOpeningDao

    private lateinit var creditClientDao: CreditClientDao

    private lateinit var creditClientPendingTransactionDao: CreditClientPendingTransactionDao

    /**
     * Returning true asks the system to reschedule the job when it is stopped before jobFinished
     * is called.
     */
    override fun onStopJob(params: JobParameters?): Boolean {
        Timber.d("MARCO onStopJob")
        return true
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        Timber.d("MARCO onStartJob")

        // Every DAO comes from the same CoreDatabase.getInstance call on the application context,
        // so none of them holds the service's own context.
        apiRest = ViewModelFactory.getApiRestInstance()
        pendingProductSaleDao = CoreDatabase.getInstance(applicationContext).pendingSalesDao()
        cashOpeningDao = CoreDatabase.getInstance(applicationContext).cashOpeningDao()
        cashClosingDao = CoreDatabase.getInstance(applicationContext).cashClosingDao()
        creditClientDao = CoreDatabase.getInstance(applicationContext).creditClientDao()
        creditClientPendingTransactionDao = CoreDatabase.getInstance(applicationContext).creditClientPendingTransactionDao()

        // Drop every queued job, then start a fresh synchronization
        JobManagerFactory.getJobManager().cancelJobsInBackground(
                CancelResult.AsyncCancelCallback {
                    JobManagerFactory.getJobManager().clear()
                    this.initSync(0)
                    // The worker thread runs one block at a time, so the job ends once initSync has
                    // queued the sync; the JobManager's jobs retry on their own.
                    runOnWorkerThread { jobFinished(params, false) }
                }, TagConstraint.ALL)

        // Returning true tells the system the work continues on other threads after this method
        // returns, until jobFinished is called.
        return true
    }

    override fun onCreate() {
        super.onCreate()
        Timber.i("MARCO Service created")
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.i("MARCO Service destroyed")
    }

    /**
     * START_NOT_STICKY stops the system from recreating the service after it is killed while it
     * was started by a plain startService call.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.i("MARCO onStartCommand")
        return Service.START_NOT_STICKY
    }

    private fun initSyncCashOpening() {
        runOnWorkerThread {
            val cashOpeningList = cashOpeningDao.getAllOpening()
            val listSize = cashOpeningList.size
            if (listSize > 0) {
                for (i in cashOpeningList.indices) {
                    val opening = cashOpeningList[i]
                    // Only the final index is flagged, so with three openings only index 2 passes
                    // true, even when that opening's status is not 0 and no job is queued for it.
                    val lastOpening = i == cashOpeningList.lastIndex
                    // Openings with status 0 are queued for upload. For any other opening, its
                    // pending sales are synced first through initSync, and it is deleted only when
                    // it has none left.
                    if (opening.status == 0) {
                        saveOpening(opening, lastOpening)
                    } else {
                        if (pendingProductSaleDao.getPendingSalesForIdOpening(opening.id!!).size > 0) {
                            initSync(opening.id!!)
                        } else {
                            cashOpeningDao.deleteForId(opening.id!!)
                        }
                    }
                }

            }

        }

    }

    /**
     * Each call queues a separate opening job. addJobInBackground returns without waiting for the
     * job to be stored.
     */
    private fun saveOpening(cashOpening: CashOpening, closingRequest: Boolean) {
        val job = SyncCashOpeningJob(cashOpening, SyncCashOpeningJob.params(), closingRequest)
        JobManagerFactory.getJobManager().addJobInBackground(job)
    }

    /**
     * The flag in AppPreferences is set before the worker block runs, so it is already true while
     * the database reads are still queued.
     */
    fun initSync(cashOpening: Int) {
        Timber.d("SINCRONIZACION -----INICIO")
        AppPreferences.isSynchronizing = true
        runOnWorkerThread {
            val allPendingSales = pendingProductSaleDao.getPendingSalesForIdOpening(cashOpening)
            pendingProductSaleDao.getAllPendingSales()

            val size = allPendingSales.size
            Timber.d("SINCRONIZACION $size---------------------------------------------------------")

            // Both lists and the first closing are read before branching, so every branch below
            // compares the same snapshot.
            val firstClosing = cashClosingDao.getFisrtClosingId()
            val cashClosingList = cashClosingDao.getAllClosing()
            val cashOpeningList = cashOpeningDao.getAllOpening()
            if (size > 0) {
                // The sales list goes into a single job. 1000 * 60 is computed as an Int, giving
                // 60000, then multiplied by 5L as a Long, giving 300000.
                val pendingSalesJob = SyncPendingSaleListJob(allPendingSales, 10, 1000 * 60 * 5L, SyncSaleJob.params())
                JobManagerFactory.getJobManager().addJobInBackground(pendingSalesJob)
            } else {
                // For example, 2 openings and 3 closings take this branch and sync the first
                // closing. If getFisrtClosingId finds nothing, the code falls back to syncing
                // openings.
                if (cashOpeningList.size < cashClosingList.size) {
                    if (firstClosing != null) {
                        initSyncCashClosing(firstClosing)
                    } else {
                        initSyncCashOpening()
                    }

                } else if (cashOpeningList.size == cashClosingList.size) {
                    if (cashOpeningList.size > 0) {
                        // Sync whichever of the first opening and first closing happened earlier,
                        // read in the pattern both are saved in
                        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
                        // Both times are parsed in the device's default time zone, because the 'Z'
                        // in the pattern is a quoted literal. A dateTime not in this pattern makes
                        // parse throw ParseException.
                        val openingTime = sdf.parse(cashOpeningList.first().dateTime)
                        val closingTime = sdf.parse(cashClosingList.first().dateTime)
                        if (openingTime.before(closingTime)) {
                            initSyncCashOpening()
                        } else {
                            initSyncCashClosing(firstClosing!!)
                        }
                    }

                } else {
                    // Reached when there are more openings than closings, for example 3 openings
                    // and 2 closings.
                    initSyncCashOpening()
                }
            }

            val pendingNewClientClientList  =  creditClientDao.getPendingNewClientClientList()
            val pendingTransaction = creditClientPendingTransactionDao.getClientSyncPendingTransaction()


            Timber.d("SINCRONIZACION pending new Credit Clients -----INICIO size ${pendingNewClientClientList.size}")
            Timber.d("SINCRONIZACION pending payment transactions -----INICIO size ${pendingTransaction.size}")



            // This check runs after every cash branch, so a credit-client job is queued even when
            // a sales or cash job was queued above.
            if (pendingNewClientClientList.isNotEmpty() || pendingTransaction.isNotEmpty()){
                val creditClientsJob = SyncCreditClientPendingJob(SyncCreditClientPendingJob.params())
                JobManagerFactory.getJobManager().addJobInBackground(creditClientsJob)
            }

        }

    }

    /**
     * This call queues the job from the calling thread rather than inside runOnWorkerThread, so it
     * is cheap to call directly from initSync's worker block.
     */
    fun initSyncCashClosing(cashClosing: CashClosing) {
        val job = SyncCashClosingJob(cashClosing, SyncCashOpeningJob.params())
        JobManagerFactory.getJobManager().addJobInBackground(job)
    }

}
