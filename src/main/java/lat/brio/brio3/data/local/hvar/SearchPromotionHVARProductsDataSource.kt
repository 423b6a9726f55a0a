/*
 * Searches promotions by description for one store and delivers them to the Paging library as a
 * single, final page of categories. loadInitial calls the repository on an IO thread, maps the
 * result on the main thread and passes it to the callback. Loading state goes out through
 * pagingAdapterRequestState as LOADING, then DONE or ERR. isPromotion decides whether each product
 * carries its offer. The subscription is held in the shared CompositeDisposable.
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

class SearchPromotionHVARProductsDataSource(
        private val orderHVARRepository: OrderHVARRepository,
        private val isPromotion: Boolean,
        private val compositeDisposable: CompositeDisposable,
        private val storeId: Int,
        private val orderHVARId: Int,
        private val searchString: String
) : PageKeyedDataSource<Int, HVARCategoriesProductMobile>() {
    var pagingAdapterRequestState = MutableLiveData<HVAROrderProductListViewModel.PagingAdapterRequestState>()

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, HVARCategoriesProductMobile>) {

        // The search text is sent under the key "Description" next to storeId.
        compositeDisposable.add(
            orderHVARRepository.getSearchPromotions(hashMapOf("Description" to searchString,  "storeId" to storeId))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { updateState(HVAROrderProductListViewModel.PagingAdapterRequestState.LOADING) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Both page keys are null, so paging treats this one page as the complete
                        // list.
                        callback.onResult(generateCategoriesPromotionsCatalog(it, orderHVARId, storeId, isPromotion), null, null)
                        updateState(HVAROrderProductListViewModel.PagingAdapterRequestState.DONE)
                    },
                    {
                        // On failure an empty page still completes the initial load, and ERR is
                        // reported.
                        callback.onResult(emptyList(),0,0)
                        updateState(HVAROrderProductListViewModel.PagingAdapterRequestState.ERR)
                    }
                )
        )
    }

    private fun updateState(state: HVAROrderProductListViewModel.PagingAdapterRequestState) {
        pagingAdapterRequestState.postValue(state)
    }

    /**
     * Builds one category entry per session from the products of the first product segment only. A
     * null at any step of the chain, whether productSegments, segmentHVAR or productsHVAR, skips
     * that session entirely.
     */
    private fun generateCategoriesPromotionsCatalog(categories: List<CategoriesHVARSession>, orderHVARId: Int, storeId: Int, isPromotion: Boolean = false): List<HVARCategoriesProductMobile> {

        val categoryList: ArrayList<HVARCategoriesProductMobile> = arrayListOf()

        categories.forEach { session ->
            val productList =  arrayListOf<ProductHVARAndCatalogs>()

            session
                .productSegments
                ?.first()
                ?.segmentHVAR
                ?.productsHVAR
                ?.let {
                    val list =  HVARCategoriesProductMobile().apply {
                        categoryID = session.categoryHVARId
                        categoryImage = session.imageUrl
                        categoryName = session.name
                    }

                    it.forEach  { product ->
                        productList.add(
                            ProductHVARAndCatalogs().apply {
                                this.orderHVARId = orderHVARId
                                this.storeId = storeId
                                // saleType 3 marks these wrappers apart from the regular search,
                                // which uses 2.
                                this.saleType = 3
                                // When isPromotion is false, no offer is set and the wrapper keeps
                                // its default.
                                if(isPromotion) {
                                    this.offer = product.offerHVAR
                                            ?.also {
                                                // The offer image falls back to the product's
                                                // imageName, then to "". For example, an offer with
                                                // a null imageName on a product named "a.png" ends
                                                // up with "a.png".
                                                it.imageName = product.offerHVAR?.imageName ?: product.imageName ?: ""

                                            }
                                }
                                // The same fixed measure unit is given to every promotion product.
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
     * Paging never asks for more pages, because the initial page set no next key.
     */
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, HVARCategoriesProductMobile>) {

    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, HVARCategoriesProductMobile>) {

    }
}
