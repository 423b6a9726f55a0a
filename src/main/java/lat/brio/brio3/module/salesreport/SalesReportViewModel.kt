/*
 * Backs a sales report screen: it reads the current store once when created, then offers loaders
 * that fetch totals, per-group quantities, trends and product lists from SalesReportRepository.
 * Each loader works on the IO scheduler and publishes its result to LiveData on the main thread.
 * Each subscription is handed to ViewModelBase's subscribe. Every loader sends its failures to the
 * one shared error LiveData, so observers cannot tell which request failed. Factory builds the
 * ViewModel with the injected repository.
 */
package lat.brio.brio3.module.salesreport

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlin.Pair

import lat.brio.brio3.data.local.salesreport.QuantitysForGroup
import lat.brio.brio3.data.local.salesreport.ReportProducts
import lat.brio.brio3.data.local.salesreport.SaleReportTotal
import lat.brio.brio3.data.local.salesreport.SalesReportTrendMonthGroups
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.repository.SalesReportRepository
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

class SalesReportViewModel @Inject constructor(private val salesReportRepository: SalesReportRepository) : ViewModelBase() {

    /**
     * Filled once by init through postValue, so it stays unset until the repository read
     * completes.
     */
    val currentStore = MutableLiveData<Trade>()
    val isLoading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Throwable>()
    
        /**
         * Each holds an amount already formatted by toCurrency, ready for display.
         */
        val totalSaleFormatted: MutableLiveData<String> = MutableLiveData()
        val earningsFormatted: MutableLiveData<String> = MutableLiveData()
        val commissionsFormatted: MutableLiveData<String> = MutableLiveData()


		val reportQuantity: MutableLiveData<QuantitysForGroup> = MutableLiveData<QuantitysForGroup>()

    val reportTrend: MutableLiveData<SalesReportTrendMonthGroups> = MutableLiveData<SalesReportTrendMonthGroups>()

    val inputNumber: MutableLiveData<Pair<Int, Int>> = MutableLiveData()

    // Loads the current store off the main thread
    init {
        runOnWorkerThread {
            // postValue is required here because this runs on a worker thread, where assigning
            // value directly is not allowed.
            currentStore.postValue(salesReportRepository.readTrade())
        }
    }

    /**
     * Fills all three formatted totals in one success callback; on error they keep whatever values
     * they held before.
     */
    fun getSalesReportAmount(storeId: Int, month: Int) {
        val disp: Disposable = salesReportRepository.getReportSalesTotal(storeId, month)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
            }
            .doOnTerminate {
            }.subscribe({ data: SaleReportTotal ->
                setTotalSale(data.totalAmount)
                setEarnings(data.totalGain)
                setCommissions(data.totalCommission)
            },{e->
                error.value = e
            })
        // The disposable goes to ViewModelBase's subscribe together with the other loaders'
        // disposables.
        subscribe(disp)
    }

    /**
     * A later call replaces reportQuantity, so observers see only the most recent store and month
     * requested.
     */
    fun getSalesReportQuantity(storeId: Int, month: Int) {
        val disp: Disposable = salesReportRepository.getSalesReportQuantity(storeId, month)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
            }
            .doOnTerminate {
            }.subscribe({ data: QuantitysForGroup ->
                reportQuantity.value = data
            },{e->
                error.value = e
            })
        subscribe(disp)
    }

    fun getSalesReportTrend(storeId: Int, month: Int) {
        val disp: Disposable = salesReportRepository.getSalesReportTrend(storeId, month)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
            }
            .doOnTerminate {
            }.subscribe({ data: SalesReportTrendMonthGroups ->
                reportTrend.value = data
            },{e->
                error.value = e
            })
        subscribe(disp)
    }

    /**
     * Unlike the other loaders, this creates a new LiveData on each call, so each caller observes
     * only its own request. On failure the returned LiveData stays unset and the error goes to the
     * shared field.
     */
    fun getSalesReportAmountSales(resultType: Int, storeId: Int, months: Int): MutableLiveData<List<ReportProducts>> {
        val mutableSales: MutableLiveData<List<ReportProducts>> = MutableLiveData()
        val disp: Disposable = salesReportRepository.getReportProducts(resultType, storeId, months)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
            }
            .doOnTerminate {
            }.subscribe({ data: List<ReportProducts> ->
                mutableSales.value = ArrayList(data)
            },{e->
                error.value = e
            })
        subscribe(disp)
        return mutableSales
    }

    /**
     * Called only from the success callback, which runs on the main thread, so assigning value
     * directly is allowed.
     */
    private fun setTotalSale(amount: Double) {
        totalSaleFormatted.value = amount.toCurrency()
    }

    private fun setEarnings(amount: Double) {
        earningsFormatted.value = amount.toCurrency()
    }

    private fun setCommissions(amount: Double) {
        commissionsFormatted.value = amount.toCurrency()
    }

    class Factory @Inject constructor(
        private val salesReportRepository: SalesReportRepository
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns a SalesReportViewModel whatever modelClass is requested; the cast is
            // unchecked, hence the suppression.
            return SalesReportViewModel(salesReportRepository) as T
        }
    }

}
