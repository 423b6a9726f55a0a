/*
 * Builds a funding transaction and its ticket from card-payment details, then lets the screen
 * show, print or email that ticket through LiveData. At creation a worker thread loads the
 * identity and the trade from the repository, and the trade is posted to store. Callers set the
 * payment details with setBillpocketDetail and then call initializeValues, which builds the
 * transaction first because createTicket returns early when there is none. sendEmail and
 * printTicket act on those results. The email request runs on the IO scheduler and reports
 * progress, success or failure on the main thread.
 */
package lat.brio.brio3.module.service.fondeo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Date

import javax.inject.Inject

import lat.brio.brio3.data.local.service.FundingTicket
import lat.brio.brio3.data.local.transaction.BillpocketPaymentDetails
import lat.brio.brio3.data.local.transaction.FundingTransaction
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.repository.TransactionsRepository
import lat.brio.brio3.module.payment.PaymentConstants
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

class FondeoPaymentViewModel(private var transactionsRepository: TransactionsRepository) :
    ViewModelBase() {

    private var billpocketPaymentDetails: BillpocketPaymentDetails? = null
    private var fundingTransaction: FundingTransaction? = null
    private var currentUser: Identity? = null

    val store: MutableLiveData<Trade> = MutableLiveData()
    val isLoading: MutableLiveData<Boolean> = MutableLiveData()
    val error: MutableLiveData<Throwable> = MutableLiveData()
    val ticket: MutableLiveData<FundingTicket> = MutableLiveData()
    val printTicket: MutableLiveData<FundingTicket> = MutableLiveData()
    val ticketSendSuccess: MutableLiveData<Unit> = MutableLiveData()

    /**
     * store uses postValue because this block runs off the main thread. currentUser is assigned
     * without any hand-off, so a ticket built before the load finishes gets a null user.
     */
    init {
        runOnWorkerThread {
            currentUser = transactionsRepository.readIdentity()
            store.postValue(transactionsRepository.readTrade())
        }
    }

    /**
     * One timestamp is shared by the transaction (as formatted text) and the ticket, so both
     * record the same moment. It is fixed when the view model is created, not when
     * initializeValues runs.
     */
    private var date: Date = Date()

    fun setBillpocketDetail(billpocketPayment: BillpocketPaymentDetails?) {
        this.billpocketPaymentDetails = billpocketPayment
    }

    fun initializeValues() {
        createTransaction()
        createTicket()
    }

    private fun createTicket() {
        val transaction = fundingTransaction ?: return
        // store.value is read at this moment, so the ticket carries the trade only if the worker
        // has already posted it.
        ticket.value = FundingTicket(transaction, store.value, date, currentUser?.user)
    }

    /**
     * Does nothing when no transaction has been built. The address is written onto the transaction
     * object itself, so it stays set for any later send.
     */
    fun sendEmail(email: String, type: String) {
        fundingTransaction?.let {
            it.email = email

            val disposable = transactionsRepository.sendFundingTicketEmail(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgress() }
                .doOnTerminate { hideProgress() }
                .subscribe(
                    { dispatchSentTicketSuccess() },
                    { e -> dispatchError(e) }
                )
            subscribe(disposable)
        }
    }

    private fun createTransaction() {
        // Missing inputs fall back to defaults: the store id becomes 0, the text fields become
        // empty and the amount becomes 0.0. The last argument is always empty.
        fundingTransaction = FundingTransaction(
            store.value?.storeId ?: 0,
            PaymentConstants.formatDate(date, "yyyy-MM-dd'T'HH:mm:ss'Z'"),
            billpocketPaymentDetails?.authorization ?: "",
            billpocketPaymentDetails?.transactionId ?: "",
            billpocketPaymentDetails?.paidAmount ?: 0.0,
            billpocketPaymentDetails?.creditCard ?: "",
            ""
        )
    }

    private fun showProgress() {
        isLoading.value = true
    }

    private fun hideProgress() {
        isLoading.value = false
    }

    private fun dispatchError(error: Throwable) {
        this.error.value = error
    }

    private fun dispatchSentTicketSuccess() {
        ticketSendSuccess.value = Unit
    }

    /**
     * Re-emits the current ticket, which is null if initializeValues has not produced one.
     */
    fun printTicket() {
        printTicket.value = ticket.value
    }

    class Factory @Inject constructor(private val transactionsRepository: TransactionsRepository) :
        ViewModelProvider.Factory {

        /**
         * Returns a FondeoPaymentViewModel built with the injected repository, whatever modelClass
         * is requested.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return FondeoPaymentViewModel(transactionsRepository) as T
        }
    }
}
