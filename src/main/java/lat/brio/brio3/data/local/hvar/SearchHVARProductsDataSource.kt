/*
 * Runs a product search for one store and order and hands the results to the Paging library as a
 * single page of categories. loadInitial builds the query, calls the repository on an IO thread
 * and passes the mapped categories to the paging callback on the main thread. Progress goes out
 * through pagingAdapterRequestState as LOADING, then DONE or ERR. The subscription joins the
 * CompositeDisposable passed in, so disposing it cancels a pending search. loadAfter and
 * loadBefore do nothing, so only the initial load yields data.
 */
package lat.brio.brio3.data.local.hvar

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import lat.brio.brio3.data.local.catalog.MeasureUnit
import lat.brio.brio3.data.repository.OrderHVARRepository
import lat.brio.brio3.module.hvar.viewmodel.HVAROrderProductListViewModel
import lat.brio.hvarcore.data.local.hvar.CategoriesHVARSession

class SearchHVARProductsDataSource(
        private val orderHVARRepository: OrderHVARRepository,
        private val isPromotion: Boolean,
        private val compositeDisposable: CompositeDisposable,
        private val storeId: Int,
        private val orderHVARId: Int,
        private val searchString: String
) : PageKeyedDataSource<Int, HVARCategoriesProductMobile>() {

    /**
     * Observers read the loading state from here. postValue in updateState lets it be set from any
     * thread.
     */
    var pagingAdapterRequestState = MutableLiveData<HVAROrderProductListViewModel.PagingAdapterRequestState>()


    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, HVARCategoriesProductMobile>) {
        // storeId is always sent. Exactly one search key, skuInternal or nickname, is added below.
        val queryMap = hashMapOf<String, Any>(
                "storeId" to storeId
        )

        // Purely numeric searches are treated as internal SKU lookups
        if (searchString.isNotEmpty()) {
            // For example, "12345" goes out as skuInternal, while "12a" or "abc" goes out as
            // nickname.
            if (searchString.matches(Regex("[0-9]+"))) {
                queryMap["skuInternal"] = searchString
            } else {
                queryMap["nickname"] = searchString
            }
        } else {
            // An empty search still sends a nickname key, so the map keeps the same shape as a
            // text search.
            queryMap["nickname"] = searchString
        }

        compositeDisposable.add(
            orderHVARRepository
                .getSearchProducts(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // doOnSubscribe sits after observeOn and so runs on the subscribing thread.
                    // postValue makes that safe off the main thread.
                    updateState(HVAROrderProductListViewModel.
                        PagingAdapterRequestState.LOADING)
                }
                .subscribe( {
                        // The whole result arrives as one page with no previous key and a next key
                        // of 2.
                        callback.onResult(
                            generateCategoriesProductsCatalog(it, orderHVARId, storeId),
                            null,
                            2
                    )
                        updateState(HVAROrderProductListViewModel.PagingAdapterRequestState.DONE)
                },
                    {
                        // On failure an empty page is still returned, so the initial load finishes
                        // and shows nothing, and ERR is reported.
                        callback.onResult(emptyList(),0,0)
                        updateState(HVAROrderProductListViewModel.PagingAdapterRequestState.ERR)
                    }
                )
        )
    }

    private fun updateState(state: HVAROrderProductListViewModel.PagingAdapterRequestState)
    {
        pagingAdapterRequestState.postValue(state)
    }

    /**
     * Maps each session to one category entry carrying its id, image and name, with one product
     * wrapper per product segment. Sessions whose productSegments is null are skipped, while an
     * empty list yields a category with no products. For example, three sessions, one with null
     * segments, give two entries.
     */
    private fun generateCategoriesProductsCatalog(categories: List<CategoriesHVARSession>, orderHVARId: Int, storeId: Int): List<HVARCategoriesProductMobile> {

        val categoryList: ArrayList<HVARCategoriesProductMobile> = arrayListOf()

        categories.forEach { session ->
            val productList =  arrayListOf<ProductHVARAndCatalogs>()

            session
                .productSegments
                ?.let {
                    val list =  HVARCategoriesProductMobile().apply {
                        categoryID = session.categoryHVARId
                        categoryImage = session.imageUrl
                        categoryName = session.name
                    }
                    it.forEach  { product ->
                        productList.add(
                            ProductHVARAndCatalogs().apply {
                                // Each wrapper is stamped with this data source's order and store.
                                // saleType 2 is used here, while the promotion search uses 3.
                                this.orderHVARId = orderHVARId
                                this.storeId = storeId
                                this.saleType = 2
                                this.productHVAR = product.productHVAR
                                // The offer is taken straight from the segment's product, not
                                // looked up separately.
                                this.offer = product.productHVAR.offerHVAR
                                // Every product gets the same fixed measure unit, whatever the
                                // product data holds.
                                this.measurementeUnit = MeasureUnit(8, "PZA", "PZA")
                            }
                        )
                    }

                    list.products = productList
                    categoryList.add(list)
                }
        }


        return categoryList
    }

    /**
     * No further pages are fetched after the initial result.
     */
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, HVARCategoriesProductMobile>) {

    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, HVARCategoriesProductMobile>) {

    }
}
