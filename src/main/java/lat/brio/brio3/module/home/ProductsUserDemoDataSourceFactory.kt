/*
 * Supplies the pager with ProductsUserDemoDataSource, reusing one instance until it is invalidated
 * and then replacing it with a new one that keeps its bulkOnly. Each create posts the current
 * source to mPromos, and clearList invalidates that posted source so the next create builds a
 * fresh one. The two filter methods change the current source only for pages that arrive
 * afterwards.
 */
package lat.brio.brio3.module.home

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import io.reactivex.disposables.CompositeDisposable

import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.repository.ProductsRepository

class ProductsUserDemoDataSourceFactory(private val productsRepository: ProductsRepository):DataSource.Factory<Int, ProductAndCatalogs>(){


    var mPromos = MutableLiveData<ProductsUserDemoDataSource>()

    /**
     * One instance built up front; create returns it until it is invalidated, then builds a new one.
     */
    private var newsDataSource = ProductsUserDemoDataSource(productsRepository,CompositeDisposable())

    override fun create(): DataSource<Int, ProductAndCatalogs> {
        if (newsDataSource.isInvalid) {
            val source = ProductsUserDemoDataSource(productsRepository,CompositeDisposable())
            // e.g. after getAllProducts and clearList, the new source starts with bulkOnly false.
            source.bulkOnly = newsDataSource.bulkOnly
            newsDataSource = source
        }
        mPromos.postValue(newsDataSource)
        return newsDataSource
    }

    fun getBulkProducts(){
       newsDataSource.bulkOnly =true
    }

    fun getAllProducts(){
        newsDataSource.bulkOnly =false
    }


    fun clearList(){
        // mPromos.value stays null until a posted source reaches the main thread, and until then
        // this does nothing.
        mPromos.value?.invalidate()
    }
}
