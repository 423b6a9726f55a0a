/*
 * Holds the state and actions behind the credit-client screens: the client list, one client's
 * credit history over a date range, adding, editing and deleting clients, recording payments and
 * credit purchases, cash flow entries and sending tickets. Results and UI signals reach views only
 * through the MutableLiveData fields, which views observe. Most server calls follow one RxJava
 * pattern: the request runs on the io scheduler, results are observed on the main thread, the
 * loading flag is raised on subscribe and lowered on terminate, and the Disposable is handed to
 * subscribe() from ViewModelBase. Several try* methods choose between the partners server and the
 * local CreditClientRepository according to isOnlineSession. currentStore is filled asynchronously
 * at construction, and setInitDisplayDate must run before any history request.
 */
package lat.brio.brio3.module.creditclients.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.util.Date

import javax.inject.Inject

import lat.brio.brio3.data.local.creditclients.ClientCreditReport
import lat.brio.brio3.data.local.creditclients.CreditClient
import lat.brio.brio3.data.local.creditclients.CreditClientPendingTransaction
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.repository.AuthRepository
import lat.brio.brio3.data.repository.CreditClientRepository
import lat.brio.brio3.data.repository.InOutConceptsRepository
import lat.brio.brio3.data.repository.PartnersRepositoryImp
import lat.brio.brio3.data.repository.ReportsRepository
import lat.brio.brio3.data.repository.StoreRepository
import lat.brio.brio3.data.repository.TransactionsRepository
import lat.brio.brio3.module.creditclients.model.CreditPayment
import lat.brio.brio3.module.creditclients.model.InAndOutTransaction
import lat.brio.brio3.module.creditclients.utils.CREDIT_BUY_TYPE_ID
import lat.brio.brio3.module.creditclients.utils.CREDIT_PAYMENT_TYPE_ID
import lat.brio.brio3.module.creditclients.utils.DEFAULT_STORE_CLIENT_CREDIT_ID
import lat.brio.brio3.module.reports.ReportsConstants
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

import timber.log.Timber

/**
 * Built only through Factory, which passes the seven injected repositories unchanged into this
 * constructor.
 */
class CreditClientsViewModel(
    val partnersRepository: PartnersRepositoryImp,
    private val storeRepository: StoreRepository,
    private val authRepository: AuthRepository,
    private var inOutConceptsRepository: InOutConceptsRepository,
    private var transactionsRepository: TransactionsRepository,
    private var reportsRepository: ReportsRepository,
    var creditClientRepository: CreditClientRepository
) : ViewModelBase() {

    /**
     * Set once in init from the stored identity; it stays 0 when no identity or user is stored.
     */
    var currentUserId: Int = 0
    /**
     * Holds the flag passed to the last sort call; the sort methods store it but do not read it.
     */
    var ascendingOrder: Boolean = false
    /**
     * The client whose credit history is shown. updateCreditClient sets it, and the date-range
     * updates reload its history only while it is non-null.
     */
    var creditClient: CreditClient? = null
    /**
     * Starts true. tryGetCreditClientList, tryAddNewCreditClient, tryAddPayment and the history
     * lookup read it to pick either the server or local storage.
     */
    private var isOnlineSession = true
    fun isOnlineSession () = isOnlineSession
    fun setOnlineSession (value: Boolean) {  isOnlineSession = value }
    private lateinit var startDate: Date
    private lateinit var endDate: Date
    /**
     * validateIfPendingTransactions posts false here when offline-created clients or transactions
     * are still stored; it never posts true.
     */
    var updateSession = MutableLiveData<Boolean>()

    /**
     * Posted from a worker thread in init. Until that post lands, every method that reads
     * currentStore.value skips its store-dependent steps.
     */
    val currentStore = MutableLiveData<Trade>()
    var isLoading = MutableLiveData<Boolean>()
    /**
     * Error codes: 1 for client, list, cash flow and ticket calls, 2 for payment and credit
     * purchase calls.
     */
    var error = MutableLiveData<Int>()
    /**
     * Receives the raw throwable only when a client-list load fails with a message mentioning
     * "internet"; other list failures go to error as code 1.
     */
    var callError = MutableLiveData<Throwable>()

    //Dialogs
    val displayLoanClientDialog = MutableLiveData<Boolean>()
    val displayAddPaymentDialog = MutableLiveData<Boolean>()
    val displayPaymentDetailDialog = MutableLiveData<ClientCreditReport>()
    var displayCreditBuyButton = MutableLiveData<Boolean>()
    val displayHistoricalLoanFragment = MutableLiveData<Boolean>()

    //Fragments
    val displayPaymentSuccessMsg = MutableLiveData<Boolean>()
    val displayFinishedOperationMsg = MutableLiveData<Boolean>()

    /**
     * Filled only by sortDataBySearchString, so it stays a separate filtered copy and
     * creditClientList keeps the full list.
     */
    val searchResultsClientList = MutableLiveData<List<CreditClient>>()

    var paymentDeleteClientId = -1
    // Payment waiting for the cash flow result that gives it its brioTransactionId.
    private var currentPartialPayment: CreditPayment? = null
    fun getCurrentPartialPayment() = currentPartialPayment
    fun setCurrentPartialPayment(payment: CreditPayment?) { currentPartialPayment = payment }
    /**
     * Receives the client returned by the repository's last-index query in getLastIndex.
     */
    val lastCreditClient = MutableLiveData<CreditClient>()

    val creditClientList = MutableLiveData<List<CreditClient>>()
    val creditReportList = MutableLiveData<List<ClientCreditReport>>()
    val creditReportTotalPayments = MutableLiveData<Double>()
    val creditReportTotalDebt = MutableLiveData<Double>()

    /**
     * Posted after a successful server add or edit, carrying the client the server returned.
     */
    val finishedAddOrEditClient = MutableLiveData<CreditClient>()
    /**
     * File path of the identification image from the last add or edit. preparePicture uploads it
     * when non-empty, and a successful upload clears it.
     */
    private val currentPhotoToBeSent = MutableLiveData<String>()
    /**
     * Id that the pending photo is uploaded for: the server's id after an add, or the client's own
     * id before an edit.
     */
    private val lastTransactionStoreClientRecordId = MutableLiveData<Int>()

    /**
     * Receives the payment echoed back by the server after addPayment succeeds.
     */
    val newPaymentAdded = MutableLiveData<CreditPayment>()
    val listCreditPayments = MutableLiveData<List<ClientCreditReport>>()
    var deletedClient = MutableLiveData<Boolean>()
    /**
     * Receives the transaction returned when addCashFlow succeeds.
     */
    var cashflow = MutableLiveData<InAndOutTransaction>()

    /**
     * The two display fields hold "dd/MMM/yyyy" text for the date pickers, while the service
     * fields below hold the Date bounds sent to history queries.
     */
    val initDateDisplay = MutableLiveData<String>()
    val endDateDisplay = MutableLiveData<String>()
    /**
     * Start bound of the history range, set to the first hour of the chosen day;
     * setInitDisplayDate must run first because the history code reads it with a non-null
     * assertion.
     */
    val initDateService = MutableLiveData<Date>()
    val endDateService = MutableLiveData<Date>()
    /**
     * Receives 1 when a chosen start date falls after the current end bound, and 2 when a chosen
     * end date falls before the current start bound.
     */
    val wrongRangeDate = MutableLiveData<Int>()

    var updateSortingDrawable = MutableLiveData<Pair<TextView?, Boolean>>()
    /**
     * Column number of the last sort, -1 until any sort has run.
     */
    var lastSortingColumn: Int = -1

    /**
     * Posts true once a ticket request through either send method succeeds.
     */
    var sendTicket = MutableLiveData<Boolean>()

    /**
     * The identity and store reads run off the main thread, so the results can arrive after the
     * constructor returns.
     */
    init {
        runOnWorkerThread {
            val identity: Identity? = authRepository.readIdentity()
            // A missing identity or a missing user both fall back to 0.
            currentUserId = identity?.user?.userId ?: 0
            // postValue is used because this block runs on a worker thread.
            currentStore.postValue(storeRepository.readStore())
        }
    }

    /**
     * Sorts the current creditReportList by columnType and writes the sorted list back to the same
     * LiveData. sortDescending picks the direction, and viewModelUpdateSortingValue is only
     * recorded through updateSortingData. Because the list is assigned with .value, the call must
     * come from the main thread.
     */
    fun sortPaymentListDataBYColumn(columnType: Int, sortDescending: Boolean = false, viewModelUpdateSortingValue: Boolean) {
        this.updateSortingData(columnType, viewModelUpdateSortingValue)
        var creditPaymentList: List<ClientCreditReport>?
        when (columnType) {
            // Column map: 1 dateTime, 2 transactionType, 3 payment, 4 clientName, 5 clientDebt, 6
            // creditLimit. Any other number keeps the current order.
            1 -> {
                creditPaymentList = if (sortDescending) creditReportList.value?.sortedByDescending { it.dateTime } else creditReportList.value?.sortedBy { it.dateTime }
            }
            2 -> {
                creditPaymentList = if (sortDescending) creditReportList.value?.sortedByDescending { it.transactionType } else creditReportList.value?.sortedBy { it.transactionType }
            }
            3 -> {
                creditPaymentList = if (sortDescending) creditReportList.value?.sortedByDescending { it.payment } else creditReportList.value?.sortedBy { it.payment }
            }
            4 -> {
                creditPaymentList = if (sortDescending) creditReportList.value?.sortedByDescending { it.clientName } else creditReportList.value?.sortedBy { it.clientName }
            }
            5 -> {
                creditPaymentList = if (sortDescending) creditReportList.value?.sortedByDescending { it.clientDebt } else creditReportList.value?.sortedBy { it.clientDebt }
            }
            6 -> {
                creditPaymentList = if (sortDescending) creditReportList.value?.sortedByDescending { it.creditLimit } else creditReportList.value?.sortedBy { it.creditLimit }
            }
            else -> creditPaymentList = creditReportList.value
        }

        // The list is reassigned even for an unknown column or a null list, so observers are
        // notified again either way.
        this.creditReportList.value = creditPaymentList
    }

    /**
     * Same pattern as sortPaymentListDataBYColumn but on creditClientList, with columns 1 name, 2
     * creditLimit, 3 clientDebt, 4 phoneNumber and the current order for any other number; it also
     * assigns with .value on the main thread.
     */
    fun sortLoanClientListDataBYColumn(columnType: Int, sortDescending: Boolean = false, viewModelUpdateSortingValue: Boolean) {
        this.updateSortingData(columnType, viewModelUpdateSortingValue)
        var creditClientList: List<CreditClient>?
        when (columnType) {
            1 -> {
                creditClientList = if (sortDescending) this.creditClientList.value?.sortedByDescending { it.name } else this.creditClientList.value?.sortedBy { it.name }
            }
            2 -> {
                creditClientList = if (sortDescending) this.creditClientList.value?.sortedByDescending { it.creditLimit } else this.creditClientList.value?.sortedBy { it.creditLimit }
            }
            3 -> {
                creditClientList = if (sortDescending) this.creditClientList.value?.sortedByDescending { it.clientDebt } else this.creditClientList.value?.sortedBy { it.clientDebt }
            }
            4 -> {
                creditClientList = if (sortDescending) this.creditClientList.value?.sortedByDescending { it.phoneNumber } else this.creditClientList.value?.sortedBy { it.phoneNumber }
            }
            else -> creditClientList = this.creditClientList.value
        }
        // The sorted copy replaces the full list itself, so a later search filters it in that
        // order.
        this.creditClientList.value = creditClientList
    }

    /**
     * Records the last sort for the views to read back; it sorts nothing itself.
     */
    private fun updateSortingData(sortingColumn: Int, isAscendingOrder: Boolean) {
        lastSortingColumn = sortingColumn
        this.ascendingOrder = isAscendingOrder
    }

    /**
     * Keeps the clients whose name contains the query, ignoring case; an empty query keeps every
     * client. For example, "an" matches "Juan" and "ANA".
     */
    fun sortDataBySearchString(query: String) {
        var newList: List<CreditClient>? = null
        if (creditClientList != null) {
            newList = creditClientList.value?.filter { loanClient ->
                loanClient.name!!.toLowerCase().contains(query.toLowerCase())
            }
        }
        // Set with .value, so the call must come from the main thread. The result is null when no
        // client list has loaded yet.
        searchResultsClientList.value = newList
    }

    /** Updates the Payments Total. **/
    fun updateTotalPayments() {
        // Adds up the payment field of payment-type entries only. With entries payment 50, buy 30
        // and payment 20, the total is 70. A null or empty list posts 0.0.
        var totalPayments = 0.0
        creditReportList.value?.let { reports ->
            for (items in reports) {
                if (items.transactionType == CREDIT_PAYMENT_TYPE_ID) { //Payments
                    totalPayments += items.payment
                }
            }
        }
        // postValue lets this run from any thread.
        creditReportTotalPayments.postValue(totalPayments)
    }

    /** Updates the Debt Total. **/
    fun updateTotalDebt() {
        // Mirror of updateTotalPayments for buy-type entries. With the same entries payment 50,
        // buy 30 and payment 20, the total is 30.
        var totalDebt = 0.0
        creditReportList.value?.let { reports ->
            for (items in reports) {
                if (items.transactionType == CREDIT_BUY_TYPE_ID) { //Debt
                    totalDebt += items.payment
                }
            }
        }
        // Only this method fills creditReportTotalDebt; the server history load updates payments
        // but not debt.
        creditReportTotalDebt.postValue(totalDebt)
    }

    /**
     * Shows the credit purchase button only when saleType is exactly 100 and hides it for every
     * other value.
     */
    fun displayCreditButton(saleType: Int) {
        if (100 == saleType) {
            displayCreditBuyButton.postValue(true)
        } else {
            displayCreditBuyButton.postValue(false)
        }
    }

    /**
     * Queries the local repository for the last stored client. A null result or an error changes
     * nothing.
     */
    fun getLastIndex() {
        val subscription = creditClientRepository.getLastIndexID()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {}
            .doOnTerminate {}
            .subscribe(
                { response ->
                    if (response != null) {
                        // postValue is used even though the result arrives on the main thread.
                        lastCreditClient.postValue(response)
                    }
                },
                {
                }
            )
        subscribe(subscription)
    }

    /**
     * Reads both pending lists on a worker thread, because the repository calls here are
     * synchronous.
     */
    fun validateIfPendingTransactions() {
        runOnWorkerThread {
            val pendingNewCreditClientList = creditClientRepository.getPendingNewCreditClient()
            val pendingTransactionList =  creditClientRepository.getPendingTransactions()
            // Example: 0 pending clients and 3 pending transactions log "0/3" and post false; with
            // both lists empty, nothing is posted.
            if (pendingNewCreditClientList.isNotEmpty() || pendingTransactionList.isNotEmpty()) {
                Timber.v("Pending client/transactions = " + pendingNewCreditClientList.size + "/" + pendingTransactionList.size)
                updateSession.postValue(false)
            }
        }
    }

    /**
     * The offline branch reads every stored client and ignores storeId. The online branch asks the
     * server for that store's clients.
     */
    fun tryGetCreditClientList(storeId: Int) {
        if (!this.isOnlineSession) {
            getCreditClientListLocal()
        } else {
            getCreditClientList(storeId)
        }
    }

    /**
     * No loading flag is raised, and errors are dropped, so a failed local read leaves the
     * previous list in place.
     */
    private fun getCreditClientListLocal() {
        val subscription = creditClientRepository.getAllCreditClients()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {  }
            .doOnTerminate {  }
            .subscribe (
                { response ->
                    if (response != null) {
                        creditClientList.postValue(response)
                    }
                },
                { throwable ->
                }
            )
        subscribe(subscription)
    }

    /**
     * Public so the photo, delete and payment flows can reload the server list directly. Loading
     * is lowered both on terminate and inside each callback.
     */
    fun getCreditClientList(storeId: Int) {
        val subscription = partnersRepository.getLoanClientList(storeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                showLoadingScreen(true)
            }
            .doOnTerminate {
                showLoadingScreen(false)
            }
            .subscribe (
                { response ->
                    showLoadingScreen(false)
                    if (response != null) {
                        creditClientList.postValue(response)

                    }
                },
                { throwable ->
                    if (throwable.message?.toLowerCase()?.contains("internet") == true) {
                        // The check is case-insensitive on the throwable's message, so "No
                        // Internet" is routed to callError; a null message falls to error code 1.
                        callError.postValue(throwable)
                    } else {
                        error.postValue(1)
                    }
                    showLoadingScreen(false)
                }
            )
        subscribe(subscription)
    }

    /**
     * Hands this view model and storeId to RetrieveAndStoreCreditClientsBlock, which runs on a
     * worker thread.
     */
    fun retrieveAndStoreCreditClients(storeId: Int) {
        runOnWorkerThread(RetrieveAndStoreCreditClientsBlock(this, storeId))
    }


    /**
     * The online path sends the client to the server, and the offline path writes it straight to
     * local storage.
     */
    fun tryAddNewCreditClient(creditClient: CreditClient) {
        if (this.isOnlineSession) {
            addNewCreditClient(creditClient)
        } else {
            addNewCreditClientOffline(creditClient)
        }

    }

    /**
     * The insert runs synchronously on the caller's thread. The refresh and the finished message
     * follow only when a store is known.
     */
    private fun addNewCreditClientOffline(creditClient: CreditClient) {
        creditClientRepository.insertCreditClient(creditClient)
        // Here getLastIndex updates lastCreditClient, and tryGetCreditClientList reloads from
        // local storage because the session is offline.
        currentStore.value?.storeId?.let { storeId ->
            getLastIndex()
            tryGetCreditClientList(storeId)
            displayFinishedOperationMsg.postValue(true)
        }
    }

    // Adds a new credit client on the server and keeps its new storeClientCreditId.
    private fun addNewCreditClient(creditClient: CreditClient) {
        // Kept before the request so that preparePicture can later upload the image for the id
        // returned by the server. Setting it with .value requires the main thread.
        currentPhotoToBeSent.value = creditClient.identificationImage
        val subscription = partnersRepository.addNewCreditClient(createCreditClientMap(creditClient))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    showLoadingScreen(true)
                }
                .subscribe (
                        { response ->
                            if (response != null) {
                                // The server-assigned id is kept for the photo upload, because a
                                // client added this way has no id yet.
                                lastTransactionStoreClientRecordId.value = response.storeClientCreditId
                                finishedAddOrEditClient.postValue(response)
                                // When an image is set, the finished message is left for
                                // updateClientsPhotoById, which posts it after the upload
                                // succeeds.
                                if (creditClient.identificationImage?.isEmpty()!!) {
                                    displayFinishedOperationMsg.postValue(true) //Display SuccesDialog
                                }
                            }
                        },
                        { throwable ->
                            error.postValue(1)
                            showLoadingScreen(false)
                        }
                )
        subscribe(subscription)
    }

    /**
     * Sends the edit to the server through editCreditClient.
     */
    fun tryEditCreditClient(creditClient: CreditClient) {
        editCreditClient(creditClient)
    }

    private fun editCreditClientOffline(creditClient: CreditClient) {
        creditClientRepository.editCreditClient(creditClient)
        currentStore.value?.storeId?.let { storeId ->
            getLastIndex()
            tryGetCreditClientList(storeId)
            displayFinishedOperationMsg.postValue(true)
        }
    }

    /**
     * Follows the same photo hand-off as addNewCreditClient, except that the client already has
     * its id, so the id is stored before the request instead of taken from the response.
     */
    private fun editCreditClient(creditClient: CreditClient) {
        currentPhotoToBeSent.value = creditClient.identificationImage
        // Must be set before preparePicture runs, because the upload reads this id.
        lastTransactionStoreClientRecordId.value = creditClient.storeClientCreditId
        val subscription = partnersRepository.editCreditClient(creditClient.storeClientCreditId, createEditCreditClientMap(creditClient))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    showLoadingScreen(true)
                }
                .doOnTerminate {
                    showLoadingScreen(false)
                }
                .subscribe(
                        { response ->
                            showLoadingScreen(false)
                            if (response != null) {
                                finishedAddOrEditClient.postValue(response)
                                if (creditClient.identificationImage?.isEmpty()!!) {
                                    displayFinishedOperationMsg.postValue(true) //Display SuccesDialog
                                }
                            }
                        },
                        { throwable ->
                            error.postValue(1)
                            showLoadingScreen(false)
                        }
                )
        subscribe(subscription)
    }

    /** Encodes image to Request Param HashMap. **/
    fun preparePicture() {
        // The whole block runs on a worker thread. LiveData values are read directly here, and
        // only postValue and Rx calls are used to publish results.
        runOnWorkerThread {
            // With no pending photo path, only the server client list is reloaded.
            if (currentPhotoToBeSent.value.isNullOrEmpty()) {
                currentStore.value?.storeId?.let { getCreditClientList(it) }
            } else {
                // The upload path raises loading here before decoding, since decoding and
                // compression can take time off the main thread.
                showLoadingScreen(true)
                val lastId = lastTransactionStoreClientRecordId.value
                // The stored value is treated as a file path and decoded into a full bitmap.
                val bitmap: Bitmap = BitmapFactory.decodeFile(currentPhotoToBeSent.value.toString())
                val baos:ByteArrayOutputStream = ByteArrayOutputStream()
                // The image is re-encoded as JPEG at quality 60 before upload, which keeps the
                // payload smaller than the source file.
                bitmap.compress(Bitmap.CompressFormat.JPEG,60, baos)
                val byteArrayImage: ByteArray = baos.toByteArray()
                // Base64.DEFAULT inserts line breaks into the output; the string is sent as is
                // under the "file" key.
                val byteString = Base64.encodeToString(byteArrayImage, Base64.DEFAULT)
                val map = hashMapOf<String, String>(
                    "file" to byteString,
                    "fileExtension" to ".png"
                )
                // When no id was stored, the upload is sent for id 0.
                updateClientsPhotoById(lastId ?: 0, map)
            }
        }
    }

    /**
     * Sends the encoded image for one client. On failure only the loading flag changes, so the
     * pending path and id stay set for another attempt.
     */
    private fun updateClientsPhotoById(storeClientCreditId: Int, params: HashMap<String, String>) {
        val subscription = partnersRepository.updateClientsPhotoById(storeClientCreditId, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    showLoadingScreen(true)
                }
                .doOnTerminate {
                    showLoadingScreen(false)
                }
                .subscribe (
                        { response ->
                            showLoadingScreen(false)
                            if (response != null) {
                                // Clearing both values makes a later preparePicture with no new
                                // photo take the plain reload branch.
                                currentPhotoToBeSent.value = null
                                lastTransactionStoreClientRecordId.value = null
                                displayFinishedOperationMsg.postValue(true)
                                // Reloads the list so the new photo appears for the client.
                                currentStore.value?.storeId?.let { getCreditClientList(it) }
                            }
                        },
                        { throwable ->
                            showLoadingScreen(false)
                        }
                )
        subscribe(subscription)
    }

    /**
     * Deletes on the server by the client's storeClientCreditId.
     */
    fun tryDeleteCreditClient(creditClient: CreditClient) {
        deleteCreditClient(creditClient.storeClientCreditId)
    }

    private fun deleteLocalCreditClient(creditClient: CreditClient) {
        creditClientRepository.deleteCreditClient(creditClient)
        currentStore.value?.storeId?.let { storeId ->
            getLastIndex()
            tryGetCreditClientList(storeId)
            displayFinishedOperationMsg.postValue(true)
        }
    }

    /**
     * On success deletedClient goes true and the store's list reloads. On failure error gets 1 and
     * the list is left as it was.
     */
    private fun deleteCreditClient(storeClientCreditId: Int) {
        val subscription = partnersRepository.deleteNewLoanClient(storeClientCreditId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    showLoadingScreen(true)
                }
                .doOnTerminate {
                    showLoadingScreen(false)
                }
                .subscribe(
                        { response ->
                            showLoadingScreen(false)
                            if (response != null) {
                                // The reload only happens when currentStore already holds a store.
                                deletedClient.postValue(true)
                                currentStore.value?.storeId?.let { storeId -> getCreditClientList(storeId) }
                            }
                        },
                        { throwable ->
                            error.postValue(1)
                            showLoadingScreen(false)
                        }
                )
        subscribe(subscription)
    }

    /**
     * The online path records the payment on the server, and the offline path writes a report
     * entry, the client's new debt and a pending transaction locally.
     */
    fun tryAddPayment(creditPayment: CreditPayment) {
        if (this.isOnlineSession) {
            addPayment(creditPayment)
        } else {
            addPaymentLocal(creditPayment)
        }
    }

    /**
     * Example: clientDebt 500 and payment 120 give debt 380. The report entry and the client row
     * both store 380, while the pending transaction keeps the original 500 and the payment of 120.
     */
    private fun addPaymentLocal(creditPayment: CreditPayment){
        val debt = creditPayment.clientDebt - creditPayment.payment
        // The report entry's id is 0, and its employee field is the employeePosId turned into a
        // string.
        val clientCreditReport = ClientCreditReport(
            0,
            creditPayment.brioTransactionId,
            creditPayment.storeClientCreditId,
            2, // payment
            creditPayment.createdAt,
            creditPayment.creditLimit,
            debt,
            creditPayment.payment,
            creditPayment.employeePosId.toString(),
            creditPayment.clientName
        )
        // Both writes run synchronously on the caller's thread, before and regardless of whether a
        // store is known.
        creditClientRepository.insertClientCreditReport(clientCreditReport)
        creditClientRepository.updateCreditClientDebt(debt, creditPayment.storeClientCreditId)

        // Without a loaded store, no pending transaction is queued and no success message is
        // shown, even though the report entry and the debt are already saved.
        currentStore.value?.storeId?.let { storeId ->
            val transaction = CreditClientPendingTransaction(
                0,
                creditPayment.brioTransactionId,
                creditPayment.storeClientCreditId,
                storeId,
                creditPayment.clientDebt,
                creditPayment.payment,
                creditPayment.createdAt,
                2,
                1,
                0
            )
            // This is one of the records counted by validateIfPendingTransactions, so it makes
            // that method post updateSession false.
            creditClientRepository.insertPendingCreditSale(transaction)
            tryGetCreditClientList(storeId)
            displayPaymentSuccessMsg.postValue(true)
        }

    }

    //Adds a payment transaction to the Database and LoanClient.
    fun addPayment(creditPayment: CreditPayment) {
        // The request body comes from createCreditPaymentMap, so it carries the debt after the
        // payment. Failures report error code 2, unlike the client calls, which use 1.
        val subscription = partnersRepository.addPaymentLoanClient(createCreditPaymentMap(creditPayment))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    showLoadingScreen(true)
                }
                .doOnTerminate {
                    showLoadingScreen(false)
                }
                .subscribe (
                        { response ->
                            showLoadingScreen(false)
                            if (response != null) {
                                // The success dialog is posted only for a non-null response.
                                newPaymentAdded.postValue(response)
                                displayPaymentSuccessMsg.postValue(true) //Displays DialogPaymentSuccess
                            }
                        },
                        { throwable ->
                            error.postValue(2)
                            showLoadingScreen(false)
                        }
                )
        subscribe(subscription)
    }

    /**
     * Sends amount, storeId and transactionId for the client's storeClientCreditId. On success the
     * list reloads using currentStore's store id rather than the storeId argument, and
     * currentStore must hold a store.
     */
    fun makeCreditPaymentToClient(creditPayment: CreditPayment, storeId: Int) {
        val subscription = partnersRepository.makeCreditPaymentToClient(createUpdateDebtMap(creditPayment, storeId), creditPayment.storeClientCreditId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    showLoadingScreen(true)
                }
                .doOnTerminate {
                    showLoadingScreen(false)
                }
                .subscribe(
                        { response ->
                            showLoadingScreen(false)
                            // The response itself is not used; the reload picks up the new debt
                            // from the server.
                            getCreditClientList(this!!.currentStore.value!!.storeId)
                        },
                        { throwable ->
                            error.postValue(2)
                            showLoadingScreen(false)
                        }
                )
        subscribe(subscription)
    }

    /**
     * Builds the same three-key body as createUpdateDebtMap, but from a report entry. Its payment
     * value is sent as the purchase amount.
     */
    fun makeCreditBuyToClient(creditPayment: ClientCreditReport, storeId: Int) {
        val map = hashMapOf<String, Any>(
            "amount" to creditPayment.payment,
            "storeId" to storeId,
            "transactionId" to creditPayment.brioTransactionId
        )

        val subscription = partnersRepository.makeCreditBuyToClient(map, creditPayment.storeClientCreditId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                showLoadingScreen(true)
            }
            .doOnTerminate {
                showLoadingScreen(false)
            }
            .subscribe(
                { response ->
                    showLoadingScreen(false)
                    // As in makeCreditPaymentToClient, the reload requires currentStore to hold a
                    // store.
                    getCreditClientList(this!!.currentStore.value!!.storeId)
                },
                { throwable ->
                    error.postValue(2)
                    showLoadingScreen(false)
                }
            )
        subscribe(subscription)
    }

    /**
     * Remembers the client so later date changes reload its history, then loads it for the current
     * range. setInitDisplayDate must have set both service dates first.
     */
    fun updateCreditClient(client: CreditClient) {
        creditClient = client
        // With no store loaded yet, the client is stored but no history is requested.
        currentStore.value?.let { store ->
            getTryGetClientCreditHistory(creditClient!!, store.storeId, initDateService.value!!, endDateService.value!!)
        }
    }

    // Retrieves and displays all the transactions of the given LoanClient.
    private fun getTryGetClientCreditHistory(creditClient: CreditClient, storeId: Int, initDate: Date, endDate: Date) {
        //Formats the date to simple format as string.
        val initDateStr = ReportsConstants.formatDate(initDate, "yyyy-MM-dd HH:mm:ss")
        // Both bounds use the same "yyyy-MM-dd HH:mm:ss" text, so the first-hour and last-hour
        // times from the date utilities are kept in full.
        val endDateStr = ReportsConstants.formatDate(endDate, "yyyy-MM-dd HH:mm:ss")
        // The online branch queries the reports server, and the offline branch queries local
        // storage by the client's id.
        if (isOnlineSession) {
            getClientCreditReportHistory(creditClient, storeId, initDateStr, endDateStr)
        } else {
            getLocalClientCreditReportHistory(creditClient, storeId, initDateStr, endDateStr)
        }
    }

    /**
     * Posts the local report list for the client and range. Loading is not shown, and errors leave
     * the previous list in place.
     */
    private fun getLocalClientCreditReportHistory(creditClient: CreditClient, storeId: Int, initDate: String, endDate: String) {
        val subscription = creditClientRepository.getClientCreditReport(creditClient.storeClientCreditId, initDate, endDate)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
            }
            .doOnTerminate {
            }
            .subscribe (
                { response ->
                    if (response != null) {
                        creditReportList.postValue(response)
                    }
                },
                { throwable ->
                }
            )
        subscribe(subscription)
    }

    // Retrieves and displays all the transactions of the given LoanClient.
    private fun getClientCreditReportHistory(loanClient: CreditClient, storeId: Int,
                                             initDate: String, endDate: String) {
        // An id of -1 is sent as null.
        val id = if (loanClient.storeClientCreditId!! == DEFAULT_STORE_CLIENT_CREDIT_ID) null else loanClient.storeClientCreditId
        // A null id queries the report for the whole store instead of a single client.
        val subscription = reportsRepository.getClientCreditReport(id, storeId, initDate, endDate)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                showLoadingScreen(true)
            }
            .doOnTerminate {
                showLoadingScreen(false)
            }
            .subscribe (
                    { response ->
                        showLoadingScreen(false)
                        if (response != null) {
                            // Only the payments total comes from the server; creditReportTotalDebt
                            // is left as it was.
                            creditReportTotalPayments.postValue(response.totals.totalPayments)
                            creditReportList.postValue(response.payments)
                        }
                    },
                    { throwable ->
                        showLoadingScreen(false)
                    }
            )
        subscribe(subscription)
    }

    /**
     * Each call returns its own new LiveData, which becomes true only on success and is never set
     * on failure, so callers must observe the returned object.
     */
    fun addCashFlow(cashFlow: HashMap<String, Any>): MutableLiveData<Boolean> {
        var result = MutableLiveData<Boolean>()
        // The map is copied into a new HashMap, so later changes to the caller's map do not change
        // what is sent.
        val subscription = inOutConceptsRepository.createCashFlowCreditClients(HashMap(cashFlow))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Unlike the other calls, the flag is set with .value here rather than through
                    // showLoadingScreen.
                    isLoading.value = true
                }
                .doOnTerminate {
                    isLoading.value = false
                }
                .subscribe(
                        { response ->
                            showLoadingScreen(false)
                            cashflow.postValue(response)
                            // The result is set with .value, which is safe because results are
                            // observed on the main thread.
                            result.value = true
                        },
                        { throwable -> error.postValue(1)
                            // Besides code 1, the throwable's message is passed to setError from
                            // ViewModelBase.
                            setError(throwable.message)
                        }
                )
        subscribe(subscription)
        return result
    }




    //Repository calls

    fun sendTicketImmediately(
        serverTransactionId: Int, destination: String, type: String) {
        // Requests a ticket for a server-side transaction id, sent to the given destination with
        // the given type. sendTicket goes true only on a non-null response, and failures post
        // error 1.
        val subscription = transactionsRepository.sendTicket(serverTransactionId, destination, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                showLoadingScreen(true)
            }
            .doOnTerminate {
                showLoadingScreen(false)
            }
            .subscribe (
                { response ->
                    if (response != null) {
                        showLoadingScreen(false)
                        sendTicket.postValue(true)

                    }
                },
                { throwable ->
                    showLoadingScreen(false)
                    error.postValue(1)
                }
            )
        subscribe(subscription)
    }

    fun sendTicketCreditPayment(brioTransactionId: Int, destination: String, type: String) {
        // Same as sendTicketImmediately, but keyed by a brio transaction id for credit payments.
        val subscription = transactionsRepository.sendTicketCreditPayment(brioTransactionId, destination, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                showLoadingScreen(true)
            }
            .doOnTerminate {
                showLoadingScreen(false)
            }
            .subscribe (
                { response ->
                    showLoadingScreen(false)
                    if (response != null) {
                        //Success
                        sendTicket.postValue(true)
                    }
                },
                { throwable ->
                    error.postValue(1)
                    showLoadingScreen(false)
                }
            )
        subscribe(subscription)
    }

    //region General Transaction Utils

     private fun createCreditClientMap(loanClient: CreditClient): Map<String, Any> {
        // The initial "amount" is always sent as 0.0, while the client's current clientDebt is
        // sent as is.
        return hashMapOf(
            "name" to loanClient.name,
            "address" to loanClient.address,
            "phoneNumber" to loanClient.phoneNumber,
            "email" to loanClient.email,
            "creditLimit" to  loanClient.creditLimit,
            "amount" to 0.0,
            "clientDebt" to loanClient.clientDebt,
            "storeId" to loanClient.storeId,
            "createdAt" to loanClient.createdAt,
            "updatedAt" to loanClient.updatedAt,
            "active" to loanClient.active
        )
    }

     private fun createEditCreditClientMap(loanClient: CreditClient): Map<String, Any> {
        // Sends only the editable fields. Timestamps, active and amount are left out, and the id
        // travels separately in the request.
        return hashMapOf(
            "name" to loanClient.name,
            "address" to loanClient.address,
            "phoneNumber" to loanClient.phoneNumber,
            "email" to loanClient.email,
            "creditLimit" to  loanClient.creditLimit,
            "clientDebt" to loanClient.clientDebt,
            "storeId" to loanClient.storeId
        )
    }

     private fun createCreditPaymentMap(payment: CreditPayment): Map<String, Any> {
        // The debt sent is the balance after this payment: clientDebt 500 and payment 120 send
        // 380.
        val clientDebt = payment.clientDebt - payment.payment
        return hashMapOf(
            "storeClientCreditId" to payment.storeClientCreditId,
            "payment" to  payment.payment,
            "clientDebt" to clientDebt,
            "brioTransactionId" to payment.brioTransactionId
        )
    }

     private fun createUpdateDebtMap(payment: CreditPayment, storeId: Int): HashMap<String, Any> {
         // The same keys and shape as the body built in makeCreditBuyToClient.
         return hashMapOf(
            "amount" to payment.payment,
             "storeId" to storeId,
             "transactionId" to payment.brioTransactionId
        )
    }

    /** Gets ListPayments and Sums all payments **/
    fun squashPayments(paymentList: List<ClientCreditReport>?): Double {
        // Adds up every entry's payment, whatever its type. With entries payment 50, buy 30 and
        // payment 20 the sum is 100, compared with 70 from updateTotalPayments.
        var sum = 0.0
        // A null list gives 0.0.
        if (paymentList != null) {
            for (item in paymentList) {
                sum += item.payment
            }
        }
        return sum
    }

    private fun showLoadingScreen(show: Boolean) {
        // postValue makes this callable from worker threads, as preparePicture does.
        isLoading.postValue(show)
    }

    //region DateFilter Utils

    /** Sets the initial DateFilter Display. **/
    fun setInitDisplayDate() {
        // Both display texts show today, and the service range runs from today's first hour to its
        // last hour.
        val currentTime = Date()
        initDateDisplay.value = ReportsConstants.formatDate(currentTime, "dd/MMM/yyyy")
        endDateDisplay.value = ReportsConstants.formatDate(currentTime, "dd/MMM/yyyy")
        // These values must exist before any history request, updateStartDate or updateEndDate,
        // since those read them without null fallbacks.
        initDateService.value = ReportsConstants.dateWithFirstHour(currentTime)
        endDateService.value = ReportsConstants.dateWithLastHour(currentTime)
    }

    /** Gets the Starting date of the Range when the user picks a InitDate**/
     fun updateStartDate(starDate: Date) {
        // Compares the raw pick against the stored end bound. Example: with the end at the last
        // hour of the 10th, picking the 12th posts 1 and keeps the old range, while picking the
        // 10th itself is accepted.
        if (starDate.after(endDateService.value)) {
            wrongRangeDate.postValue(1)
        } else {

            // The display keeps the picked day, and the service bound moves to that day's first
            // hour.
            initDateDisplay.value = ReportsConstants.formatDate(starDate, "dd/MMM/yyyy")
            initDateService.value = ReportsConstants.dateWithFirstHour(starDate)
            // History reloads only when both a store and a selected client exist; otherwise only
            // the range changes.
            currentStore.value?.let { store ->
                creditClient?.let { creditClient ->
                    getTryGetClientCreditHistory(creditClient, store.storeId, initDateService.value!!, endDateService.value!!)
                }
            }
        }
    }

    /** Gets the Ending date of the Range when the user picks a EndDate**/
     fun updateEndDate(endDate: Date) {
        // Compares the raw pick against the stored start bound. A pick on the same day as the
        // start is never before that day's first hour, so it is accepted.
        if (endDate.before(initDateService.value)) {
            wrongRangeDate.postValue(2)
        } else {
            endDateDisplay.value = ReportsConstants.formatDate(endDate, "dd/MMM/yyyy")
            // Moving the bound to the last hour keeps every entry of the picked day in the range.
            endDateService.value = ReportsConstants.dateWithLastHour(endDate)
            /** Refresh user data. **/
            currentStore.value?.let { store ->
                creditClient?.let { creditClient ->
                    getTryGetClientCreditHistory(creditClient, store.storeId, initDateService.value!!, endDateService.value!!)
                }
            }
        }
    }

    /**
     * Receives the repositories by injection and hands them to each view model it creates.
     */
    class Factory @Inject constructor(
        private val partnersRepository: PartnersRepositoryImp,
        private val storeRepository: StoreRepository,
        private val authRepository: AuthRepository,
        private var inOutConceptsRepository: InOutConceptsRepository,
        private var transactionsRepository: TransactionsRepository,
        private var reportsRepository: ReportsRepository,
        private var creditClientRepository: CreditClientRepository
    ) : ViewModelProvider.Factory {

        /**
         * Builds a CreditClientsViewModel whatever modelClass is requested.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            val viewModel = CreditClientsViewModel(partnersRepository, storeRepository, authRepository, inOutConceptsRepository, transactionsRepository, reportsRepository, creditClientRepository)
            // The cast is unchecked, so asking this factory for any other class type fails only
            // where the result is used.
            return viewModel as T
        }
    }
}
