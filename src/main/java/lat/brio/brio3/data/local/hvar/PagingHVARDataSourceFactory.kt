/*
 * Creates a new PagingHVARDataSource with the same repository, disposable, store and order
 * settings each time the paging library asks for one, and publishes it in mPromos so callers can
 * watch its states or invalidate it.
 */
package lat.brio.brio3.data.local.hvar

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import io.reactivex.disposables.CompositeDisposable

import lat.brio.brio3.data.repository.OrderHVARRepository

class PagingHVARDataSourceFactory(
    private val orderHVARRepository: OrderHVARRepository,
    private val compositeDisposable: CompositeDisposable,
    private val isPromotion: Boolean,
    private val storeId: Int,
    private val orderHVARId: Int
) : DataSource.Factory<Int, HVARCategoriesProductMobile>() {

    var mPromos: MutableLiveData<PagingHVARDataSource> = MutableLiveData()

    override fun create(): DataSource<Int, HVARCategoriesProductMobile> {
        val dataSource = PagingHVARDataSource(orderHVARRepository,
            isPromotion, compositeDisposable, storeId, orderHVARId)
        mPromos.postValue(dataSource)
        return dataSource
    }

    fun clearList(){
        // Invalidating makes the paged list call create() for a new source that starts again at
        // page 1; nothing happens before any source is posted.
        mPromos.value?.invalidate()
    }

}
