/*
 * Builds a new PagingPromotionHVARDataSource each time the paging library asks, passing on the
 * repository, shared disposables, promotion flag, store id and order id. Each new source is also
 * posted to mPromos so observers can reach its state LiveData. Because postValue is used,
 * observers see the new source only once the main thread runs.
 */
package lat.brio.brio3.data.local.hvar

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import io.reactivex.disposables.CompositeDisposable

import lat.brio.brio3.data.repository.OrderHVARRepository

class PagingPromotionHVARDataSourceFactory(
    private val orderHVARRepository: OrderHVARRepository,
    private val compositeDisposable: CompositeDisposable,
    private val isPromotion: Boolean,
    private val storeId: Int,
    private val orderHVARId: Int
) : DataSource.Factory<Int, HVARCategoriesProductMobile>() {


    var mPromos: MutableLiveData<PagingPromotionHVARDataSource> = MutableLiveData()

    override fun create(): DataSource<Int, HVARCategoriesProductMobile> {
        val promotionsHVARDataSource:
                PagingPromotionHVARDataSource = PagingPromotionHVARDataSource(orderHVARRepository, isPromotion, compositeDisposable, storeId, orderHVARId)

        val creatList = promotionsHVARDataSource
        mPromos.postValue(creatList)
        return promotionsHVARDataSource
    }
}
