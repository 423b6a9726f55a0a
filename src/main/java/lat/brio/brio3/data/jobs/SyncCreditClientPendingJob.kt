/*
 * Uploads credit data saved while offline, as a persistent job queue job that needs network. Each
 * run first sends every locally pending new credit client. When a send succeeds, it moves that
 * client's pending transactions and report from the local id to the id the server returns. Only
 * then does it read the pending payments and push each through a three-call sequence, deleting
 * local rows once all calls succeed. Exceptions from the HTTP calls leave onRun and reach
 * shouldReRunOnThrowable, which asks for a retry with backoff, while onCancel can re-add a fresh
 * instance with the same params.
 */
package lat.brio.brio3.data.jobs

import com.birbit.android.jobqueue.Job
import com.birbit.android.jobqueue.Params
import com.birbit.android.jobqueue.RetryConstraint

import java.io.IOException

import lat.brio.brio3.data.local.creditclients.CreditClient
import lat.brio.brio3.data.local.creditclients.CreditClientPendingTransaction
import lat.brio.brio3.data.local.room.CashFlowConceptDao
import lat.brio.brio3.data.local.room.ClientCreditReportDao
import lat.brio.brio3.data.local.room.CoreDatabase
import lat.brio.brio3.data.local.room.CreditClientDao
import lat.brio.brio3.data.local.room.CreditClientPendingTransactionDao
import lat.brio.brio3.data.local.room.IdentityDao
import lat.brio.brio3.data.local.room.TradeDao
import lat.brio.brio3.data.repository.InOutConceptsRepository
import lat.brio.brio3.data.repository.PartnersRepositoryImp
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.core.data.local.remote.ResponseException

import timber.log.Timber

class SyncCreditClientPendingJob(params: Params) : Job(params) {


    /**
     * Written by createPayment and reset at the start of each onRun, so a rerun of this same
     * instance still runs both sync loops.
     */
    private var isSuccessResponse = false
    /**
     * Last HTTP status kept by handleException; setErrorInformation falls back to it as the error
     * code when the exception carries no server error.
     */
    private var statusCode: Int = 0
    private var errorCode = ""
    private var errorMessage = ""
    /**
     * Base delay for the retry backoff: 300000 ms is five minutes.
     */
    private val timeInMSBetweenAttempts: Long = 300000
    val maxNumberOfAttempts = 10

    @Throws(IOException::class)
    override fun onRun() {

        //Get instance of repositories to use
        val apiRestService =  ViewModelFactory.getApiRestInstance()

        val inOutConceptsServiceRestInstance = ViewModelFactory.getInOutConceptsServiceRestInstance()

        val migrationServiceRestInstance = ViewModelFactory.getMigrationServiceRestInstance()

        val tradeDao: TradeDao = CoreDatabase.getInstance(applicationContext).tradeDao()

        val cashFlowConceptDao: CashFlowConceptDao = CoreDatabase.getInstance(applicationContext).cashFlowConceptDao()

        val identityDao: IdentityDao = CoreDatabase.getInstance(applicationContext).identityDao()

        val creditClientPendingTransactionDao: CreditClientPendingTransactionDao = CoreDatabase.getInstance(applicationContext).creditClientPendingTransactionDao()

        val creditClientDao: CreditClientDao = CoreDatabase.getInstance(applicationContext).creditClientDao()

        val clientCreditReportDao: ClientCreditReportDao = CoreDatabase.getInstance(applicationContext).clientCreditReportDao()

        val inOutConceptsRepo = InOutConceptsRepository.getInstance(
                inOutConceptsServiceRestInstance, tradeDao, identityDao, cashFlowConceptDao)

        val partnersRepo = PartnersRepositoryImp.getInstance(apiRestService,migrationServiceRestInstance,identityDao)

        // Each element is sent in its own request; a client whose request is rejected stays in the
        // table for a later run while the loop goes on.
        val pendingNewCreditClientList = creditClientDao.getPendingNewClientClientList()
        isSuccessResponse = false
        if (!isSuccessResponse && !hasReachedAttemptsLimit()) {
            for(pendingNewCreditClient in pendingNewCreditClientList){
                requestCreateNewClient(pendingNewCreditClient,partnersRepo,creditClientPendingTransactionDao,creditClientDao,clientCreditReportDao)
            }

            // Read only after the new-client loop, so payments whose client was just created
            // already carry the server-assigned storeClientCreditId.
            val pendingPaymentList = creditClientPendingTransactionDao.getClientSyncPendingTransaction()
            if (!isSuccessResponse && !hasReachedAttemptsLimit()) {
                // Each payment is attempted on its own; createPayment overwrites isSuccessResponse
                // for every payment, so only the last outcome remains in the field.
                for(pendingPayment in pendingPaymentList) {
                    createPayment(inOutConceptsRepo,pendingPayment,partnersRepo,creditClientPendingTransactionDao,clientCreditReportDao)
                }
            }
        }else {
            Timber.i("Upload pending new credit client failed")
        }
    }

    @Throws(IOException::class)
    private fun requestCreateNewClient(creditClient: CreditClient, partnersRepo: PartnersRepositoryImp, creditClientPendingTransactionDao: CreditClientPendingTransactionDao, creditClientDao: CreditClientDao, creditClientReportDao: ClientCreditReportDao){

        // The debt is sent from originalClientDebt with amount fixed at 0.0; payments made offline
        // reach the server separately through createPayment.
        val request = partnersRepo.addNewCreditClientPendingClients(
                hashMapOf<String, Any>(
                        "name" to creditClient.name,
                        "address" to creditClient.address,
                        "phoneNumber" to creditClient.phoneNumber,
                        "email" to creditClient.email,
                        "creditLimit" to creditClient.creditLimit,
                        "amount" to 0.0,
                        "clientDebt" to creditClient.originalClientDebt,
                        "storeId" to creditClient.storeId,
                        "createdAt" to creditClient.createdAt,
                        "updatedAt" to creditClient.updatedAt,
                        "active" to creditClient.active
                ))

        //Call the request
        val creditClientResponse = request.execute()
        // A network failure makes execute throw, which ends the whole onRun; a non-successful
        // answer or one with an error body only logs and keeps the local client for the next run.
        if(creditClientResponse != null && creditClientResponse.isSuccessful && creditClientResponse.errorBody() == null){
            Timber.i("Uploading new credit client success")
            // If the body or its storeClientCreditId is null, nothing is changed, so the client
            // stays pending and will be sent again.
            creditClientResponse.body()?.storeClientCreditId?.run {
                Timber.i("Updating new StoreCreditClientId ${creditClient.storeClientCreditId} to $this")

                Timber.i("Delete credit client with ID  ${creditClient.storeClientCreditId}")

                // Order matters: the pending transactions and the report are rekeyed from the
                // local id to the server id, so the payment loop finds them under the new id. The
                // local client row is then removed so it is not uploaded twice.
                creditClientPendingTransactionDao.updateClientStoreCreditIdFromNewClient(creditClient.storeClientCreditId,this)
                creditClientDao.deleteCreditClient(creditClient)
                creditClientReportDao.updateReportStoreId(creditClient.storeClientCreditId,this)

            }
        }else{ //Nok
            Timber.i("Uploading new credit client failed")
        }

    }

    /**
     * Three calls in order: record the cash-flow entry, register the payment, then apply it. The
     * local transaction is deleted only after all three succeed. The entry's id is kept on the
     * transaction (transactionId), so a failure at a later step keeps it and the next run goes on
     * from the payment without recording the entry again.
     */
    @Throws(IOException::class)
    private fun createPayment(inOutConceptsRepository: InOutConceptsRepository,pendingPayment: CreditClientPendingTransaction, partnersRepositoryImp: PartnersRepositoryImp,creditClientPendingTransactionDao: CreditClientPendingTransactionDao, creditClientReportDao: ClientCreditReportDao) {
        //Call the request

        val request = inOutConceptsRepository.createCashFlowCreditClientsOffline(
                hashMapOf<String, Any?>(
                        "inOutConceptId" to 27,
                        "comments" to "",
                        "supplierName" to "",
                        "amount" to pendingPayment.amount,
                        "deviceId" to getDeviceId(applicationContext)))

        // A transaction whose entry is already recorded (transactionId set) does not send it again.
        val response = if (pendingPayment.transactionId == 0) request.execute() else null
        Timber.d("SINCRONIZACION createCashFlowCreditClientsOffline----- request}")
        // When no request was sent, response is null and the flag becomes true, so the flow goes
        // straight to the payment calls using the stored transactionId.
        isSuccessResponse = response?.isSuccessful ?: true
        if (isSuccessResponse && response?.errorBody() == null) {
            Timber.i("Added cash flow success")
            // The id is persisted before the next call, so if the payment calls fail or throw, the
            // next run skips recording the entry.
            response?.body()?.brioTransactionId?.let {
                pendingPayment.transactionId = it
                creditClientPendingTransactionDao.update(pendingPayment)
            }
            Timber.d("SINCRONIZACION createCashFlowCreditClientsOffline----- transaction id ${pendingPayment.transactionId}")
            // Sends the debt left after this payment: for clientDebt 500.0 and amount 120.0 the
            // server receives 380.0.
            val requestReduceDebt = partnersRepositoryImp.addPaymentLoanClientOffline(
                    hashMapOf<String, Any>(
                            "storeClientCreditId" to pendingPayment.storeClientCreditId,
                            "payment" to pendingPayment.amount,
                            "clientDebt" to pendingPayment.clientDebt - pendingPayment.amount,
                            "brioTransactionId" to pendingPayment.transactionId
                    ))
            val responseReduceDebt = requestReduceDebt.execute()
            if (responseReduceDebt != null && responseReduceDebt.isSuccessful && responseReduceDebt.errorBody() == null) {
                Timber.i("Adding payment success")
                // Applies the payment to the same client, keyed by the transactionId stored above.
                val map : HashMap<String, Any> = hashMapOf("amount" to pendingPayment.amount,
                "storeId" to pendingPayment.storeId,
                "transactionId" to pendingPayment.transactionId
                )
                Timber.i("try Making payment update")
                val updateReduceDebt = partnersRepositoryImp.makeCreditPaymentToClientOffline(
                map,pendingPayment.storeClientCreditId)
                val updateResponse =  updateReduceDebt.execute()
               if(updateResponse != null && updateResponse.isSuccessful && updateResponse.errorBody() == null){ //ok
                   Timber.i("Pending Credit Payment synced")
                   //Delete the pending offline transaction from data base
                   Timber.i("Deleting pending offline payment id: ${pendingPayment.id}")
                   // Only reached after all three steps succeed; the client's report row is
                   // removed together with the transaction.
                   creditClientPendingTransactionDao.deletePendingTransaction(pendingPayment)
                   creditClientReportDao.deleteReport(pendingPayment.storeClientCreditId)
               }else{//error
                   Timber.i("Making payment update failed")
               }

            } else { //Nok
                Timber.i("Adding payment failed")

            }
        } else { //Nok
            Timber.i("Added cash flow failed")

        }
    }


    override fun onAdded() {
        Timber.d("Offline Sale: SyncProductSaleJob -> onAdded")
    }

    /**
     * Called by the job queue when onRun throws; the error is recorded first, then a retry is
     * always requested. Passing a constant count instead of runCount keeps the delay from growing
     * across runs.
     */
    override fun shouldReRunOnThrowable(throwable: Throwable, runCount: Int, maxRunCount: Int): RetryConstraint {
        Timber.d("Offline New Credit Client: SyncNewCreditClientPendingJob -> shouldReRunOnThrowable for sale ")
        handleException(throwable)

        return RetryConstraint.createExponentialBackoff(
                BACKOFF_DEFAULT_COUNT,
                timeInMSBetweenAttempts
        )
    }

    /**
     * Only a BrioJobException with a status from 400 to 599 is recorded, and only while
     * hasReachedAttemptsLimit reports true; any other throwable leaves the error fields unchanged.
     */
    private fun handleException(throwable: Throwable) {
        if (throwable is BrioJobException) {
            val jobException = throwable
            val statusCode = jobException.statusCode
            if (statusCode in MIN_STATUS_CODE..MAX_STATUS_CODE && hasReachedAttemptsLimit()) {
                // Set before setErrorInformation, which reads it for the fallback error code.
                this.statusCode = jobException.statusCode
                setErrorInformation(jobException.responseException)
            }
        }

    }

    /**
     * A ResponseException supplies the server's own code and message. Any other exception falls
     * back to the stored status, so 503 becomes errorCode "503", with an empty message when the
     * exception has none.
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

    /**
     * Only cancelReason 2 triggers a reschedule; any other reason just logs.
     */
    override fun onCancel(cancelReason: Int, throwable: Throwable?) {
        Timber.d("Offline NewCreditClient: SyncNewCreditClientPendingJob -> onCancel")
        if (cancelReason == 2) {
            rescheduleJob()
        }
    }

    private fun rescheduleJob() {
        Timber.d("Offline NewCreditClient: cancelled because REACHED_RETRY_LIMIT, it will be schedule again")
        // A new instance built from params() re-enters the queue with the same network,
        // persistence and group settings, and with all its fields back at their defaults.
        JobManagerFactory.getJobManager().addJobInBackground(SyncCreditClientPendingJob(params()))
    }

    /**
     * Int.MAX_VALUE lets the job keep being retried through shouldReRunOnThrowable.
     */
    override fun getRetryLimit(): Int {
        return Int.MAX_VALUE
    }

    private fun hasReachedAttemptsLimit(): Boolean {
        return false
    }

    companion object {
        private const val BACKOFF_DEFAULT_COUNT = 1
        private const val MAX_STATUS_CODE = 599
        private const val MIN_STATUS_CODE = 400

        const val TAG = "SyncNewCreditClientPendingJob"


        /**
         * Priority 1000, persisted across restarts, and run only with network; grouping by TAG
         * makes the queue run these jobs one at a time.
         */
        fun params(): Params {
            return Params(1000).requireNetwork().persist().groupBy(TAG)
        }
    }
}
