/*
 * Runs two PartnersRepository requests, one for a trade and one for a store's cash drawers, and
 * turns their outcomes into LiveData for the activity. Both requests do their work on the io
 * scheduler and deliver results on the main thread. Both set isLoading to true when they start and
 * back to false when they end, and both send any failure to errorMessage. Each Disposable is
 * handed to ViewModelBase through subscribe.
 */
package lat.brio.brio3.module.traderecovery

import androidx.lifecycle.MutableLiveData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import lat.brio.brio3.data.local.cashdrawer.CashDrawer
import lat.brio.brio3.data.local.user.Credentials
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.repository.PartnersRepository
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.viewmodel.ViewModelBase

class TradeRecoveryViewModel(private var partnersRepository: PartnersRepository) : ViewModelBase() {

    val isLoading = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<Throwable>()
    val tradeResult = MutableLiveData<Trade>()
    val posNames = MutableLiveData<Array<String>>()

    fun recoverTrade(credentials: Credentials, deviceId: String) {
        val disposable = partnersRepository.recoverTrade(credentials, deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(object: Consumer<Disposable> {
                    override fun accept(t: Disposable) {
                        showProgress()
                    }
                })
                .doOnTerminate(object: Action {
                    override fun run() {
                        hideProgress()
                    }
                })
                .subscribe(object : Consumer<Trade> {
                    override fun accept(trade: Trade) {
                        // The device id from the result is saved to AppPreferences before
                        // tradeResult is set.
                        AppPreferences.deviceId = trade.deviceId.toString()
                        displayLoginSuccess(trade)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(error: Throwable) {
                        displayError(error)
                    }
                })
        subscribe(disposable)
    }

    fun recoverPosNames(storeId: String) {
        val disposable = partnersRepository.recoverPosNames(storeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(object: Consumer<Disposable> {
                    override fun accept(t: Disposable) {
                        showProgress()
                    }
                })
                .doOnTerminate(object: Action {
                    override fun run() {
                        hideProgress()
                    }
                })
                .subscribe(object: Consumer<List<CashDrawer>> {
                    override fun accept(posNames: List<CashDrawer>) {
                        displayPosNames(posNames)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(error: Throwable) {
                        displayError(error)
                    }
                })
        // Progress and errors use the same pipeline as recoverTrade, so two overlapping requests
        // share one isLoading flag.
        subscribe(disposable)
    }

    private fun showProgress() {
        isLoading.value = true
    }

    private fun hideProgress() {
        isLoading.value = false
    }

    private fun displayError(error: Throwable) {
        errorMessage.value = error
    }

    private fun displayLoginSuccess(trade: Trade) {
        tradeResult.value = trade
    }

    private fun displayPosNames(posNames: List<CashDrawer>) {
        // Nameless drawers are dropped and blank names are removed. For example, drawers named
        // null, an empty string and "A" give the array ["A"].
        this.posNames.value = posNames.mapNotNull { it.name }.filterNot { it.isNullOrEmpty() }.toTypedArray()
    }
}
