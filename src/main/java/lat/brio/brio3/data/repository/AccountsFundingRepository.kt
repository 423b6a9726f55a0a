/*
 * Exposes the store's bank accounts, the list of banks and the virtual wallet funding requests as
 * RxJava Observables, and reads the local Trade record. Each remote call is forwarded to
 * AccountsFundingService or TransactionsService and then passed through onErrorResumeNext with an
 * ErrorHandling built for BrioApiError. Because of this, subscribers see failures in one shape no
 * matter which service failed. No state is kept between calls, so the methods can be called in any
 * order.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Observable
import lat.brio.brio3.data.local.funding.FundingBank
import lat.brio.brio3.data.local.funding.RequestSaveVirtualWalletStore
import lat.brio.brio3.data.local.funding.RequestVirtualWalletStore
import lat.brio.brio3.data.local.funding.StoreBankAccount
import lat.brio.brio3.data.local.room.TradeDao
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.AccountsFundingService
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.remote.TransactionsService
import lat.brio.brio3.data.remote.product.TransactionResponse
import lat.brio.core.data.local.remote.ErrorHandling
import okhttp3.ResponseBody
import java.util.ArrayList
import javax.inject.Inject

/**
 * Both services and the DAO are supplied by injection. The repository holds no caches or mutable
 * fields of its own.
 */
class AccountsFundingRepository
@Inject constructor(
    private val accountsFundingService: AccountsFundingService,
    private val transactionsService: TransactionsService,
    private val tradeDao: TradeDao

) {

    /**
     * Get List Functions
     */
    fun getAccountsList(queryParams: HashMap<String, String>) :
            Observable<List<StoreBankAccount>> {

        // Keys missing from queryParams are passed as null. No date range is sent, and the
        // allowPaging flag is false.
        return accountsFundingService
            .accountsList(
                storeId = queryParams["storeId"],
                pageNumber = queryParams["pageNumber"],
                pageSize = queryParams["pageSize"],
                dateBegin = null,
                dateEnd = null,
                allowPaging = false
            )
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    // Sends the account as given and attaches the error mapping. Validating the account and its
    // store id is left to the caller or the service.
    fun saveAccount(store: String, account: StoreBankAccount): Observable<ResponseBody> {
        return accountsFundingService
            .saveAccount(
                store,
                account
            ).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    // The nullable updateAccount id is forwarded unchanged. A null id reaches the service as null
    // rather than being rejected here.
    fun updateAccount(store: String, updateAccount: Int?, account: StoreBankAccount): Observable<ResponseBody> {
        return accountsFundingService
            .updateAccount(
                store,
                updateAccount,
                account
            ).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    // Only the store and the numeric account id are sent. The emitted ResponseBody is returned to
    // the caller without being read.
    fun deleteAccount(store: String, storeBankAccountId: Int): Observable<ResponseBody> {
        return accountsFundingService
            .deleteAccount(
                store,
                storeBankAccountId
            ).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    // The service always gets a fixed false argument. Callers cannot choose another value through
    // this method.
    fun getBankList(): Observable<ArrayList<FundingBank>> {
        return transactionsService
            .getBankList(false)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }
    /**
     * Funding Request Functions
     */
    fun getRequestVirtualWalletStoreList(queryParams: HashMap<String, String>) :
            Observable<List<RequestVirtualWalletStore>> {

        // allowPaging is always true. Absent map keys, such as either date bound, reach the service
        // as null.
        return transactionsService
            .getRequestVirtualWalletStoreList(
                storeId = queryParams["storeId"],
                pageSize = queryParams["pageSize"],
                pageNumber = queryParams["pageNumber"],
                dateBegin = queryParams["dateBegin"],
                dateEnd = queryParams["dateEnd"],
                allowPaging = true
            )
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    // Forwards the request object untouched and emits the service's TransactionResponse.
    fun saveRequestVirtualWalletStore(requestVirtualWalletStore: RequestSaveVirtualWalletStore):
            Observable<TransactionResponse>
    {
        return transactionsService
            .saveRequestVirtualWalletStore(
                requestVirtualWalletStore
            )
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    /*
     * Local Functions
     */
    fun readTrade(): Trade? {
        // Reads synchronously on the calling thread, outside any Observable. It returns null when
        // no Trade is stored, so callers must handle that case.
        return tradeDao.read()
    }

}
