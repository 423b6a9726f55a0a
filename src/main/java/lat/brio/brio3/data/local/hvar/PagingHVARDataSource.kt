/*
 * Supplies pages of HVAR categories, each with its products, to an Android paged list by asking
 * the repository for one store's categories, five per request, starting at page 1. Requests run on
 * the io scheduler and deliver on the main thread, and every subscription joins the shared
 * CompositeDisposable so its owner can cancel them. Each response goes through
 * generateCategoriesProductsCatalog, and progress is posted to two LiveData fields: one tracks
 * every load, the other only the first.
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
import lat.brio.hvarcore.data.local.hvar.ProductSegments

class PagingHVARDataSource(
    private val orderHVARRepository: OrderHVARRepository,
    private val isPromotion: Boolean,
    private val compositeDisposable: CompositeDisposable,
    private val storeId: Int,
    private val orderHVARId: Int

): PageKeyedDataSource<Int, HVARCategoriesProductMobile>(){

    /**
     * Set to LOADING on subscribe, then to DONE or ERR for every page load; postValue lets it be
     * set from any thread.
     */
    var pagingAdapterRequestState: MutableLiveData<HVAROrderProductListViewModel.PagingAdapterRequestState> = MutableLiveData()
    /**
     * Reaches FINISHED_INITIAL_LOADING only when the first page yields at least one category.
     */
    var creatingState: MutableLiveData<HVAROrderProductListViewModel.PagingAdapterCreationState> = MutableLiveData()

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, HVARCategoriesProductMobile>
    ) {
        updateCreatingState(HVAROrderProductListViewModel.PagingAdapterCreationState.INITIAL_LOADING)
        compositeDisposable.add(orderHVARRepository
            .getCategoriesHVARPagination(hashMapOf("pageNumber" to 1,
                "pageSize" to 5, "storeId" to storeId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { updateState(HVAROrderProductListViewModel.PagingAdapterRequestState.LOADING) }
            .subscribe({
                // Categories lacking productSegments are dropped here, so a page of 5 categories
                // with one such category delivers 4 items.
                val categoriesProducts = generateCategoriesProductsCatalog(it,
                    orderHVARId,
                    storeId, isPromotion)
                // Total count is the number of categories kept; the next page is 2
                callback.onResult(categoriesProducts, 0, categoriesProducts.size, null, 2)
                updateState(HVAROrderProductListViewModel.PagingAdapterRequestState.DONE)
                // With an empty first page the creation state stays at INITIAL_LOADING.
                if (categoriesProducts.isNotEmpty())
                    updateCreatingState(HVAROrderProductListViewModel.PagingAdapterCreationState.FINISHED_INITIAL_LOADING)
            }, {
                // On failure the list starts empty with no next key, so no later pages load, and
                // the creation state stays at INITIAL_LOADING.
                callback.onResult(emptyList(), 0, 0)
                updateState(HVAROrderProductListViewModel.PagingAdapterRequestState.ERR)
            })
        )
    }

    /**
     * Requests the page numbered by params.key with the same page size and store as loadInitial.
     */
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, HVARCategoriesProductMobile>) {
        compositeDisposable.add(orderHVARRepository
            .getCategoriesHVARPagination(hashMapOf(
                "pageNumber" to params.key,
                "pageSize" to 5,
                "storeId" to storeId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { updateState(HVAROrderProductListViewModel.PagingAdapterRequestState.LOADING) }
            .subscribe({
                // The next key is the current one plus one, so loading page 2 hands back key 3.
                callback.onResult(generateCategoriesProductsCatalog(it,
                    orderHVARId,
                    storeId, isPromotion), params.key + 1)
                updateState(HVAROrderProductListViewModel.PagingAdapterRequestState.DONE)
            }, {
                // On failure an empty page with next key 0 is returned and ERR is posted.
                callback.onResult((emptyList()),0)
                updateState(HVAROrderProductListViewModel.PagingAdapterRequestState.ERR)
            })
        )
    }

    /**
     * Left empty: loadInitial passes a null previous key, so earlier pages are never requested.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, HVARCategoriesProductMobile>) {

    }

    private fun updateState(state: HVAROrderProductListViewModel.PagingAdapterRequestState){
        pagingAdapterRequestState.postValue(state)
    }

    private fun updateCreatingState(state: HVAROrderProductListViewModel.PagingAdapterCreationState){
        creatingState.postValue(state)
    }

    /**
     * Builds one list item per category that has productSegments, in response order, and stamps
     * every product with this order and store id.
     */
    private fun generateCategoriesProductsCatalog(
        categories: List<CategoriesHVARSession>,
        orderHVARId: Int,
        storeId: Int,
        isPromotion: Boolean = false
    ): List<HVARCategoriesProductMobile> {
        val categoriesProducts: MutableList<HVARCategoriesProductMobile> = ArrayList()

        for (category in categories) {
            // One category
            val productCatalogs: MutableList<ProductHVARAndCatalogs> = mutableListOf()
            // A null productSegments skips the category entirely, while an empty list still adds
            // the category with no products.
            val productProvider: List<ProductSegments> = category.productSegments ?: continue
            val categoriesProductMobile = HVARCategoriesProductMobile()
            categoriesProductMobile.categoryID = category.categoryHVARId
            categoriesProductMobile.categoryImage = category.imageUrl
            categoriesProductMobile.categoryName = category.name
            for (productFromProvider in productProvider) {
                // Add every product
                val productCatalog = ProductHVARAndCatalogs()
                productCatalog.orderHVARId = orderHVARId
                productCatalog.storeId = storeId
                // Every product gets sale type 2 and the same fixed measure unit below, whatever
                // the provider data holds.
                productCatalog.saleType = 2
                productCatalog.productHVAR = productFromProvider.productHVAR
                productCatalog.offer = productFromProvider.productHVAR.offerHVAR
                productCatalog.measurementeUnit = MeasureUnit(8
                    , "PZA"
                    , "PZA")
                productCatalogs.add(productCatalog)
            }
            // On the JVM, mutableListOf creates an ArrayList, so this cast succeeds.
            categoriesProductMobile.products = productCatalogs as ArrayList<ProductHVARAndCatalogs>
            categoriesProducts.add(categoriesProductMobile)
        }
        return categoriesProducts
    }


}
