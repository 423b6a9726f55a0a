/*
 * Builds a new SearchHVARProductsDataSource each time paging asks for one, using the fixed
 * repository, store, order and search text. The newest instance is published through searchResult
 * so callers can watch its loading state. All instances share one CompositeDisposable, so
 * disposing it cancels every search they started.
 */
package lat.brio.brio3.data.local.hvar

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import io.reactivex.disposables.CompositeDisposable

import lat.brio.brio3.data.repository.OrderHVARRepository

class SearchHvarProductsDataSourceFactory(
        private val orderHVARRepository: OrderHVARRepository,
        private val compositeDisposable: CompositeDisposable,
        private val isPromotion: Boolean,
        private val storeId: Int,
        private val orderHVARId: Int,
        private val searchString: String
) : DataSource.Factory<Int, HVARCategoriesProductMobile>() {

    var searchResult = MutableLiveData<SearchHVARProductsDataSource>()

    override fun create(): DataSource<Int, HVARCategoriesProductMobile> {
        val searcher = SearchHVARProductsDataSource(
            orderHVARRepository = orderHVARRepository,
            isPromotion = isPromotion,
            compositeDisposable = compositeDisposable,
            storeId = storeId,
            orderHVARId = orderHVARId,
            searchString = searchString
        )
        // postValue is used because create may be called off the main thread.
        searchResult.postValue(searcher)
        return searcher
    }
}
