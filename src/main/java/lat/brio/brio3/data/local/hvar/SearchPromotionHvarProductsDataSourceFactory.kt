/*
 * Creates a new SearchPromotionHVARProductsDataSource for every paging request, with the same
 * repository, store, order, search text and isPromotion flag. The latest instance is posted to
 * searchResult so observers can follow its loading state. Every instance adds its work to the one
 * shared CompositeDisposable, so disposing it stops all of their searches.
 */
package lat.brio.brio3.data.local.hvar

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import io.reactivex.disposables.CompositeDisposable

import lat.brio.brio3.data.repository.OrderHVARRepository

class SearchPromotionHvarProductsDataSourceFactory(
        private val orderHVARRepository: OrderHVARRepository,
        private val compositeDisposable: CompositeDisposable,
        private val isPromotion: Boolean,
        private val storeId: Int,
        private val orderHVARId: Int,
        private val searchString: String
) : DataSource.Factory<Int, HVARCategoriesProductMobile>() {

    var searchResult = MutableLiveData<SearchPromotionHVARProductsDataSource>()

    override fun create(): DataSource<Int, HVARCategoriesProductMobile> {
        val searcher = SearchPromotionHVARProductsDataSource(
            orderHVARRepository = orderHVARRepository,
            isPromotion = isPromotion,
            compositeDisposable = compositeDisposable,
            storeId = storeId,
            orderHVARId = orderHVARId,
            searchString = searchString
        )
        // postValue is used because create may run on a background thread.
        searchResult.postValue(searcher)
        return searcher
    }
}
