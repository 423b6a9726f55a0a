/*
 * Loads cash drawer and wallet funding data for a popup and exposes it as LiveData for the view to
 * observe. The init block loads the store on a worker thread. getCurrentCashDrawer fills the cash
 * amount and the two reference numbers. getWalletConceptList uses that store's id to fill either
 * the amount list or the formatted funding total. Failures from both requests go to error, and
 * Factory builds the view model from the same three repositories.
 */
package lat.brio.brio3.widget.poppup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import lat.brio.brio3.data.local.cashdrawer.CashDrawerSession
import lat.brio.brio3.data.local.funding.EbonusConfigurationResponse
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.repository.AutoFondeoRepository
import lat.brio.brio3.data.repository.CashDrawerRepository
import lat.brio.brio3.data.repository.StoreRepository
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase
import javax.inject.Inject

class CashDrawerPopupViewModel @Inject constructor(
        private val cashDrawerRepository: CashDrawerRepository,
        private val storeRepository: StoreRepository,
        private val autoFondeoRepository: AutoFondeoRepository) :
        ViewModelBase() {

    /**
     * Holds the store read in init; getWalletConceptList reads its storeId.
     */
    val store = MutableLiveData<Trade>()
    val currentAmountFormatted = MutableLiveData<String>()
    val inFundingAmountFormatted = MutableLiveData<String>()
    val referenceNumber = MutableLiveData<String>()
    val referenceNumberPaynet = MutableLiveData<String>()
    val amountsList = MutableLiveData<EbonusConfigurationResponse.WalletConfigurationAmounts>()
    val error = MutableLiveData<Throwable>()

    init {
        // postValue is used here because the read runs off the main thread, where setting value
        // directly is not allowed.
        runOnWorkerThread {
            store.postValue(storeRepository.readStore())
        }
    }

    /**
     * Fetches on the io scheduler and delivers the result on the main thread, so the setters can
     * assign value directly.
     */
    fun getCurrentCashDrawer(deviceId: String) {
        val disposable = cashDrawerRepository.getCurrentDrawerSessionData(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ session: CashDrawerSession ->
                    setCurrentAmount(session.currentAmountInCash)
                    setReferenceNumber(session.referenceNumber)
                    // A null OpenPay code is shown as "0", so observers always receive a string.
                    referenceNumberPaynet.value = session.referenceCodeOpenPay ?: "0"
                }, {
                    dispatchError(it)
                })

        subscribe(disposable)
    }

    fun getWalletConceptList(flag: Boolean) {
        // store.value must already be set by the init block; calling this before that post arrives
        // throws on the non-null assertion.
        val disposable = autoFondeoRepository.getWalletConceptList(store.value!!.storeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {

            }
            .doOnTerminate {

            }
            .subscribe({
                // With flag true, the whole amounts object is published; otherwise only
                // amounts.total is formatted, for example a total of 150.0 goes through toCurrency
                // into inFundingAmountFormatted.
                if (flag) {
                    amountsList.postValue(it.amounts)
                } else
                    setInFundingAmount(it.amounts.total)
            }, {
                dispatchError(it)
            })
        subscribe(disposable)
    }

    /**
     * Clears only the formatted amounts and error; store, the reference numbers and amountsList
     * keep their values.
     */
    fun destroy() {
        currentAmountFormatted.value = null
        inFundingAmountFormatted.value = null
        error.value = null
    }

    private fun setCurrentAmount(amount: Double) {
        currentAmountFormatted.value = toCurrency(amount)
    }

    private fun setReferenceNumber(number: String) {
        referenceNumber.value = number
    }

    private fun setInFundingAmount(amount: Double) {
        inFundingAmountFormatted.value = toCurrency(amount)
    }

    private fun dispatchError(throwable: Throwable) {
        error.value = throwable
    }

    /**
     * Every create call returns a new CashDrawerPopupViewModel, whatever modelClass is requested.
     */
    class Factory @Inject constructor(
            private val cashDrawerRepository: CashDrawerRepository,
            private val storeRepository: StoreRepository,
            private val autoFondeoRepository: AutoFondeoRepository):
            ViewModelProvider.Factory {

        /**
         * The cast to T cannot be checked at runtime because of type erasure.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CashDrawerPopupViewModel(
                    cashDrawerRepository,
                    storeRepository,
                    autoFondeoRepository) as T
        }
    }
}
