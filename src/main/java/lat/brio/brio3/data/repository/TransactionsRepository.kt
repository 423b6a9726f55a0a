/*
 * Coordinates sales, service payments, tickets, life insurance and recharge requests between local
 * Room tables and remote services, exposing most operations as RxJava Observables. Local writes
 * are wrapped in Observable.fromCallable, so they run only when subscribed and on whatever
 * scheduler the caller picks. Sale flows write a row first, then derive a folio from the generated
 * id or stamp the dependent rows with it, and finally re-read the stored row. Remote calls go
 * straight to TransactionsService or ServiceAPI, with errors routed through ErrorHandling built
 * with BrioApiError. Offline state comes from AppPreferences.isOnline() and the server id passed
 * in; either can mark a sale offline and alter its folio.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Observable
import java.security.SecureRandom
import lat.brio.brio3.data.jobs.JobManagerFactory
import lat.brio.brio3.data.jobs.SyncPendingSaleJob
import lat.brio.brio3.data.jobs.SyncSaleJob
import lat.brio.brio3.data.local.funding.CollectRequest
import lat.brio.brio3.data.local.funding.RequestRechargueEntry
import lat.brio.brio3.data.local.report.TicketDetailReport
import lat.brio.brio3.data.local.room.CashOpeningDao
import lat.brio.brio3.data.local.room.DataTransactionDao
import lat.brio.brio3.data.local.room.IdentityDao
import lat.brio.brio3.data.local.room.PartialInfoPendingListSaleDao
import lat.brio.brio3.data.local.room.PendingProductListSaleDao
import lat.brio.brio3.data.local.room.PendingProductSaleDao
import lat.brio.brio3.data.local.room.TradeDao
import lat.brio.brio3.data.local.service.LifeInsuranceRegistrationResult
import lat.brio.brio3.data.local.service.ServiceLifeInsurance
import lat.brio.brio3.data.local.service.ServiceTransaction
import lat.brio.brio3.data.local.service.ServiceTransactionResponse
import lat.brio.brio3.data.local.service.TransactionStatus
import lat.brio.brio3.data.local.transaction.DataTransaction
import lat.brio.brio3.data.local.transaction.FundingTransaction
import lat.brio.brio3.data.local.transaction.SaleProductTransaction
import lat.brio.brio3.data.local.transaction.SaleServiceTransaction
import lat.brio.brio3.data.local.transaction.VerifyService
import lat.brio.brio3.data.local.transaction.VerifyServiceResult
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.remote.ServiceAPI
import lat.brio.brio3.data.remote.TransactionsService
import lat.brio.brio3.data.remote.product.TransactionResponse
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.data.local.remote.ErrorHandling
import timber.log.Timber
import javax.inject.Inject

/**
 * Receives every DAO and both remote clients through injection and keeps no mutable state of its
 * own, so all persistence lives in the DAOs.
 */
class TransactionsRepository @Inject constructor(private val dataTransactionDao: DataTransactionDao,
                                                 private val identityDao: IdentityDao,
                                                 private val tradeDao: TradeDao,
                                                 private val pendingProductSaleDao: PendingProductSaleDao,
                                                 private val pendingProductListSaleDao: PendingProductListSaleDao,
                                                 private val partialInfoPendingListSaleDao: PartialInfoPendingListSaleDao,
                                                 private val openingDao: CashOpeningDao,
                                                 private val transactionsService: TransactionsService,
                                                 private val serviceAPI: ServiceAPI) {

    /**
     * Reads synchronously on the calling thread, unlike the Observable-wrapped writes below.
     */
    fun readTrade(): Trade? = tradeDao.read()

    fun readIdentity(): Identity? = identityDao.read()

    /**
     * The save is deferred until subscription, and the Long the DAO returns is emitted as the
     * single item, which callers below use as the new local id.
     */
    private fun storeTransaction(dataTransaction: DataTransaction): Observable<Long> {
        return Observable.fromCallable { dataTransactionDao.save(dataTransaction) }
    }

    fun readLatestDataTransaction(): DataTransaction? {
        return dataTransactionDao.read()
    }

    /**
     * Persists the transaction row first; only after that emits does the remote send start, so a
     * failed local save means nothing is sent.
     */
    @Deprecated("Use sendSaleProductTransaction(saleProductTransaction: SaleProductTransaction) instead")
    fun sendSaleProductTransaction(dataTransaction: DataTransaction, saleProductTransaction: SaleProductTransaction): Observable<TransactionResponse> {
        Timber.d(saleProductTransaction.toString())
        return storeTransaction(dataTransaction)
                .flatMap {
                    Timber.d("Sale Id Original Folio " + saleProductTransaction.folio)
                    Timber.d("Sale Id Local Result $it")
                    // Appends the local row id to the folio as text, e.g. folio "ABC" and id 42
                    // become "ABC42"; the sale object is mutated in place.
                    saleProductTransaction.folio += it.toString()
                    transactionsService.saveProductTransaction(saleProductTransaction)
                            .onErrorResumeNext(ErrorHandling<TransactionResponse>(BrioApiError::class.java))
                }
    }

    /**
     * Sends straight to the server without touching local storage, so any folio must already be
     * set by the caller.
     */
    fun sendSaleProductTransaction(saleProductTransaction: SaleProductTransaction): Observable<TransactionResponse> {
        return transactionsService.saveProductTransaction(saleProductTransaction)
                .onErrorResumeNext(ErrorHandling<TransactionResponse>(BrioApiError::class.java))
    }

    /**
     * Stores a sale and its products and partial payments as a pending sale, then emits the row as
     * read back, so generated fields are included.
     */
    fun savePendingSale(pendingSale: SaleProductTransaction, serverTransactionId: Int): Observable<SaleProductTransaction> {
        return Observable.fromCallable {
            // When the app is offline, the sale is tied to the latest cash opening and flagged
            // offline.
            if (!AppPreferences.isOnline()) {
                pendingSale.idCashIn = openingDao.getLastOpeningId()
                pendingSale.isOffline = 1
            }
            // A server id of 0 flags the sale offline regardless of connectivity and appends "00"
            // to its folio, e.g. "123" becomes "12300". If both conditions hold, the flag is
            // simply set twice.
            if (serverTransactionId == 0) {
                pendingSale.folio += "00"
                pendingSale.isOffline = 1
            }
            // The header must be inserted first because its generated id is the foreign key
            // written into every child row below; the Long id is narrowed to Int.
            val insertedSaleId = pendingProductSaleDao.save(pendingSale)
            for (product in pendingSale.products) {
                product.saleTransactionId = insertedSaleId.toInt()
                pendingProductListSaleDao.save(product)
            }
            for (partial in pendingSale.partials) {
                partial.saleTransactionId = insertedSaleId.toInt()
                partialInfoPendingListSaleDao.save(partial)
            }
            // Re-reads by the new id so the emitted object reflects what the DAO stored, not the
            // in-memory instance.
            pendingProductSaleDao.query(insertedSaleId.toInt())
        }
    }

    fun getPendingTransaction(pendingSaleId: Int): Observable<SaleProductTransaction> {
        return Observable.fromCallable { pendingProductSaleDao.query(pendingSaleId) }
    }

    /**
     * Runs synchronously on the caller's thread and is not wrapped in an Observable, so it must
     * not be called on the main thread if Room forbids that there.
     */
    fun deleteSynchronizedSales() {
        pendingProductSaleDao.deleteCompletedSales()
        Timber.d("Deleted sales success")
    }

    /**
     * Same order as the product variant: the local row is saved before the remote call, but the
     * emitted id is ignored and the service transaction is sent unchanged.
     */
    fun sendSaleServiceTransaction(dataTransaction: DataTransaction, serviceTransaction: SaleServiceTransaction): Observable<TransactionResponse> {
        return storeTransaction(dataTransaction)
                .flatMap {
                    transactionsService.saveSaleServiceTransaction(serviceTransaction)
                            .onErrorResumeNext(ErrorHandling<TransactionResponse>(BrioApiError::class.java))
                }
    }

    /**
     * Queues a background job rather than sending now; the method returns as soon as the job is
     * handed to the job manager.
     */
    fun addSaleTransactionToPendingJobs(transactionId: Int, saleTransaction: SaleProductTransaction) {
        JobManagerFactory.getJobManager().addJobInBackground(SyncSaleJob(transactionId, saleTransaction, 10, 300000L, SyncSaleJob.params(), false))
    }

    /**
     * Queues the pending-sale sync job for the given sale, built with SyncPendingSaleJob's default
     * params.
     */
    fun addCancelledSaleTransactionToPendingJobs(saleTransaction: SaleProductTransaction) {
        JobManagerFactory.getJobManager().addJobInBackground(SyncPendingSaleJob(saleTransaction, SyncPendingSaleJob.params(), false))
    }

    /**
     * Inserts the transaction, builds its folio from the generated id, writes the folio back and
     * emits the row as re-read, so the result carries both id and folio.
     */
    fun storeAndGetTransaction(transaction: DataTransaction): Observable<DataTransaction> {
        return Observable.fromCallable {
            val insertedTransactionId = dataTransactionDao.save(transaction)
            // Draws a random value in 0 to 999998, which the format zero-pads to six digits, e.g.
            // 4321 becomes "004321".
            val i = SecureRandom().nextInt(999999)
            val gennerateFolio = String.format("%06d", i)
            // Online folio is id + deviceId + storeId + padded random, e.g. id 15, device "D1",
            // store "S9" and random 4321 give "15D1S9004321".
            var folio: String = if (AppPreferences.isOnline()) {
                insertedTransactionId.toString() +
                        transaction.deviceId +
                        transaction.storeId +
                        gennerateFolio
            } else {
                // Offline folio adds a trailing "00" to the same layout, e.g. "15D1S900432100",
                // matching the "00" suffix savePendingSale uses for offline sales.
                val offlineFolio = insertedTransactionId.toString() +
                        transaction.deviceId +
                        transaction.storeId +
                        gennerateFolio +
                        "00"
                dataTransactionDao.updateFolio(offlineFolio, insertedTransactionId)
                offlineFolio
            }
            // Whichever folio was chosen is written to the row before the read below, so the query
            // always sees the final folio.
            dataTransactionDao.updateFolio(folio, insertedTransactionId)
            dataTransactionDao.query(insertedTransactionId)
        }
    }

    /**
     * Sends a service sale under an id the caller already has, unlike the overload above, which
     * saves a local row first.
     */
    fun sendSaleServiceTransaction(transactionId: Int, serviceTransaction: SaleServiceTransaction): Observable<TransactionResponse> {
        Timber.d("conceptId ${serviceTransaction.conceptId}")
        return transactionsService.saveSaleServiceTransaction(transactionId, serviceTransaction)
                .onErrorResumeNext(ErrorHandling<TransactionResponse>(BrioApiError::class.java))
    }

    fun sendPreSaleServiceTransaction(serviceTransaction: SaleServiceTransaction): Observable<TransactionResponse> {
        Timber.d("conceptId ${serviceTransaction.conceptId}")
        return transactionsService.savePreSaleServiceTransaction(serviceTransaction)
                .onErrorResumeNext(ErrorHandling<TransactionResponse>(BrioApiError::class.java))
    }

    /**
     * Sends only the destination under the lowercase key "email"; the boolean result is true
     * whenever the call emits, whatever the response body holds.
     */
    fun sendTicket(transactionId: Int, destination: String, type: String = ""): Observable<Boolean> {

        Timber.d("Params $destination, $type")
        val serviceTransactionParams = hashMapOf(
                "email" to destination
        )
        return transactionsService.sendTicket(transactionId, serviceTransactionParams)
                .map { true }
                .onErrorResumeNext(ErrorHandling<Boolean>(BrioApiError::class.java))
    }

    /**
     * Same as sendTicket but for credit payments, and the server receives the address under the
     * capitalised key "Email".
     */
    fun sendTicketCreditPayment(transactionId: Int, destination: String, type: String = ""): Observable<Boolean> {

        Timber.d("Params $destination, $type")
        val serviceTransactionParams = hashMapOf(
                "Email" to destination
        )
        return transactionsService.sendTicketCreditPayment(transactionId, serviceTransactionParams)
                .map { true }
                .onErrorResumeNext(ErrorHandling<Boolean>(BrioApiError::class.java))
    }

    fun sendServiceTransaction(serviceTransaction: ServiceTransaction): Observable<ServiceTransactionResponse> {
        return serviceAPI.sendServiceTransaction(serviceTransaction)
                .onErrorResumeNext(ErrorHandling<ServiceTransactionResponse>(BrioApiError::class.java))
    }

    /**
     * Uses only the transactionId of the earlier response, converted to text for the status
     * lookup.
     */
    fun checkServiceTransactionStatus(serviceTransactionResponse: TransactionResponse): Observable<TransactionStatus> {
        return transactionsService.checkTransactionStatus(serviceTransactionResponse.transactionId.toString())
                .onErrorResumeNext(ErrorHandling<TransactionStatus>(BrioApiError::class.java))
    }

    /**
     * Maps any successful response to true, so callers learn only that the request completed.
     */
    fun sendFundingTicketEmail(fundingTransaction: FundingTransaction): Observable<Boolean> {
        return transactionsService.sendFundingTicket(fundingTransaction)
                .map { true }
                .onErrorResumeNext(ErrorHandling<Boolean>(BrioApiError::class.java))
    }

    fun getTicketDetail(ticketId: Int): Observable<TicketDetailReport> {
        return transactionsService.getTicketDetail(ticketId)
                .onErrorResumeNext(ErrorHandling<TicketDetailReport>(BrioApiError::class.java))
    }

    /**
     * Builds the request body as a map whose values may be null; the insured person's fields are
     * always included.
     */
    fun registerLifeInsurance(serviceLifeInsurance: ServiceLifeInsurance): Observable<LifeInsuranceRegistrationResult> {
        val serviceTransactionParams = hashMapOf<String, Any?>(
                "folio" to serviceLifeInsurance.folio,
                "insuredName" to serviceLifeInsurance.insuredName,
                "insuredLastName" to serviceLifeInsurance.insuredLastName,
                "insuredEmail" to serviceLifeInsurance.insuredEmail,
                "insuredBirthdate" to serviceLifeInsurance.insuredServiceBirthdate
        )
        // Beneficiary fields are added only when the model reports complete data for that
        // beneficiary; otherwise the keys are absent rather than null. The relationship is sent by
        // its id, or null if no relationship object is set.
        if (serviceLifeInsurance.hasAllFirstBeneficiaryData) {
            serviceTransactionParams["firstBeneficiaryName"] = serviceLifeInsurance.firstBeneficiaryName
            serviceTransactionParams["firstBeneficiaryLastName"] = serviceLifeInsurance.firstBeneficiaryLastName
            serviceTransactionParams["firstBeneficiaryKinShip"] = serviceLifeInsurance.firstBeneficiaryRelationship?.id
            serviceTransactionParams["firstBeneficiaryPercentage"] = serviceLifeInsurance.firstBeneficiaryPercentage
        }
        if (serviceLifeInsurance.hasAllSecondBeneficiaryData) {
            serviceTransactionParams["secondBeneficiaryName"] = serviceLifeInsurance.secondBeneficiaryName
            serviceTransactionParams["secondBeneficiaryLastName"] = serviceLifeInsurance.secondBeneficiaryLastName
            serviceTransactionParams["secondBeneficiaryKinShip"] = serviceLifeInsurance.secondBeneficiaryRelationship?.id
            serviceTransactionParams["secondBeneficiaryPercentage"] = serviceLifeInsurance.secondBeneficiaryPercentage
        }
        val registeringObservable: Observable<LifeInsuranceRegistrationResult> = serviceAPI.registerLifeInsurance(serviceTransactionParams)
        return registeringObservable.onErrorResumeNext(ErrorHandling<LifeInsuranceRegistrationResult>(BrioApiError::class.java))
    }

    /**
     * Asks the server to send the registration file for an id from registerLifeInsurance and
     * reports true on success.
     */
    fun sendLifeInsuranceCsv(lifeInsuranceRegisterId: Int): Observable<Boolean> {
        return serviceAPI.sendLifeInsuranceCsv(lifeInsuranceRegisterId)
                .map { true }
                .onErrorResumeNext(ErrorHandling<Boolean>(BrioApiError::class.java))
    }

    /**
     * Passes the verification request through unchanged and only attaches the shared error
     * handling.
     */
    fun verifyService(verifyService: VerifyService): Observable<VerifyServiceResult> = transactionsService.verifyService(verifyService).onErrorResumeNext(ErrorHandling<VerifyServiceResult>(BrioApiError::class.java))

    /**
     * Sends the product sale as a pre-sale with no local persistence, unlike savePendingSale.
     */
    fun sendPreSale(saleProduct: SaleProductTransaction): Observable<TransactionResponse> =
            transactionsService.sendPreSale(saleProduct)
                    .onErrorResumeNext(ErrorHandling<TransactionResponse>(BrioApiError::class.java))

    /**
     * The response is typed Any, so callers get whatever the service emits with no specific shape.
     */
    fun acFunding(body: CollectRequest): Observable<Any> =
            transactionsService.acFunding(body).
                    onErrorResumeNext(ErrorHandling<Any>(BrioApiError::class.java))

    /**
     * Creates a recharge request from a flat string map built by the caller; applyRequest below
     * takes the same kind of map.
     */
    fun makeRequest(recharguesRequest: Map<String, String>): Observable<RequestRechargueEntry> =
            transactionsService.makeRequest(recharguesRequest).
                    onErrorResumeNext(ErrorHandling<RequestRechargueEntry>(BrioApiError::class.java))

    fun applyRequest(recharguesRequest: Map<String, String>): Observable<RequestRechargueEntry> =
            transactionsService.applyRequest(recharguesRequest).
                    onErrorResumeNext(ErrorHandling<RequestRechargueEntry>(BrioApiError::class.java))

    /**
     * Lists recharge requests for one store, with the date range and any other filters passed
     * through in the map.
     */
    fun getRequestDateRange(storeId: String, recharguesRequest: Map<String, String>):
            Observable<List<RequestRechargueEntry>> =
            transactionsService.getRequestDateRange(storeId, recharguesRequest).
                    onErrorResumeNext(ErrorHandling<List<RequestRechargueEntry>>(BrioApiError::class.java))
}
