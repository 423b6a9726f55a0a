/*
 * Loads HVAR promotion products from the repository in a single request and turns them into
 * category groups for a paged list. loadInitial marks creation as INITIAL_LOADING and fetches on
 * the IO scheduler. On the main thread it groups the products through generateCategoriesPromotions
 * and hands them to the paging callback. Request progress and creation progress reach observers
 * through two LiveData fields, which the LoadAfter consumers also update through updateState. Each
 * subscription is added to the shared CompositeDisposable, so disposing it cancels a pending
 * fetch.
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
import lat.brio.hvarcore.data.local.hvar.PromotionInternalTypeHVAR
import lat.brio.hvarcore.model.ProductHVARModel

class PagingPromotionHVARDataSource(
    private val orderHVARRepository: OrderHVARRepository,
    internal val isPromotion: Boolean,
    private val compositeDisposable: CompositeDisposable,
    internal val storeId: Int,
    internal val orderHVARId: Int) : PageKeyedDataSource<Int, HVARCategoriesProductMobile>() {


    /**
     * Request-level state: LOADING when the fetch is subscribed, then DONE or ERR when it
     * finishes.
     */
    var pagingAdapterRequestState: MutableLiveData<HVAROrderProductListViewModel.PagingAdapterRequestState> = MutableLiveData()

    /**
     * Creation-level state: INITIAL_LOADING when loadInitial starts, and FINISHED_INITIAL_LOADING
     * only after a non-empty first result.
     */
    var creatingState  : MutableLiveData<HVAROrderProductListViewModel.PagingAdapterCreationState> = MutableLiveData()

    /**
     * Request key that loadInitial sends as false, alongside storeId.
     */
    private val ALLOW_PAGING : String = "AllowPaging"


    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, HVARCategoriesProductMobile>) {

            updateCreatingState(HVAROrderProductListViewModel.PagingAdapterCreationState.INITIAL_LOADING)

            // The fetch runs on the IO scheduler and its results arrive on the main thread; state
            // changes use postValue, which accepts calls from any thread.
            compositeDisposable.add( orderHVARRepository.getPromotionsHVARPagination(hashMapOf(ALLOW_PAGING to false , "storeId" to storeId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe{  updateState( HVAROrderProductListViewModel.PagingAdapterRequestState.LOADING ) }
                .subscribe({
                    val result = generateCategoriesPromotions(it, orderHVARId, storeId, isPromotion)
                    // The first page has no previous key and next key 0.
                    callback.onResult(result, null, 0)
                    updateState( HVAROrderProductListViewModel.PagingAdapterRequestState.DONE)
                    // An empty result still reports DONE but leaves creation at INITIAL_LOADING,
                    // as an error does.
                    if( result.isNotEmpty() ){
                        updateCreatingState(HVAROrderProductListViewModel.PagingAdapterCreationState.FINISHED_INITIAL_LOADING)
                    }
                }, {
                    // On failure an empty first page is delivered with previous and next keys both
                    // 0, then ERR is posted.
                    callback.onResult(listOf(), 0, 0)
                    updateState( HVAROrderProductListViewModel.PagingAdapterRequestState.ERR)
                })  )
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, HVARCategoriesProductMobile>) {
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, HVARCategoriesProductMobile>) {
    }


    internal fun updateState(pagingAdapterRequestState: HVAROrderProductListViewModel.PagingAdapterRequestState){
        // postValue defers the update to the main thread; if several values are posted before it
        // runs, observers see only the last.
        this.pagingAdapterRequestState.postValue( pagingAdapterRequestState)
    }
    private fun updateCreatingState(creatingState: HVAROrderProductListViewModel.PagingAdapterCreationState) {
        this.creatingState.postValue(creatingState)
    }


    /**
     * Groups offer-bearing products into one category per offerTypeHVARId and wraps each in a
     * ProductHVARAndCatalogs with the given ids; products without offerHVAR are dropped. For
     * example, products with offer types 2, 5, 2 give two categories, and type 2 holds the first
     * and third.
     */
    internal fun generateCategoriesPromotions(categories: List<ProductHVARModel>, orderHVARId: Int, storeId: Int, isPromotion: Boolean = false): List<HVARCategoriesProductMobile> {

        // Runs first so each product's offer group entries are already linked before wrapping.
        assignRelatedOfferProduct(categories)

        val newList: MutableList<HVARCategoriesProductMobile> = mutableListOf()
        for (product: ProductHVARModel in categories) {
            val offerHVAR = product.offerHVAR ?: continue
            // Linear search over the categories built so far; a category's image comes from the
            // first product seen with that offer type.
            var existingCategory: HVARCategoriesProductMobile? =
                newList.firstOrNull { it.categoryID == offerHVAR.offerTypeHVARId }

            if (existingCategory == null)
                existingCategory =
                    HVARCategoriesProductMobile().apply {
                        categoryID = offerHVAR.offerTypeHVARId
                        categoryImage = offerHVAR.imageName ?: product.imageName
                        categoryName = PromotionInternalTypeHVAR.nameFromInt(offerHVAR.offerTypeHVARId)
                    }


            val productHVARCatalogs = ProductHVARAndCatalogs().apply {
                this.orderHVARId = orderHVARId
                this.storeId = storeId
                this.saleType = 3
                this.productHVAR = product
                if (isPromotion) {
                    this.offer = offerHVAR
                    // When isPromotion is set, the offer image, if present, replaces the product's
                    // own image.
                    this.productHVAR?.imageName = offerHVAR.imageName ?: product.imageName
                }
                this.measurementeUnit = MeasureUnit(8, "PZA", "PZA")
            }

            existingCategory.products.add(productHVARCatalogs)

            // Adds a category only when it is new; an existing one is already in the list and only
            // gains a product.
            if (!newList.contains(existingCategory)) newList.add(existingCategory)

        }
        // Categories come back ordered by display name, not by input order.
        return newList.sortedBy { it.categoryName }
    }


    // Links each product inside an offer's groups to a detached copy of the matching product model.
    private fun assignRelatedOfferProduct(productsList: List<ProductHVARModel>) {

        for (model in productsList) {
            val offer = model.offerHVAR ?: continue
            for (group in offer.groupProductsHVAR) {

                for (product in group.products) {
                    val offerProductGlobalId = product!!.globalProductId

                    // An entry matching the offering product links to a copy of that product;
                    // other entries with a positive global id are looked up in the whole list, and
                    // unmatched entries stay untouched.
                    if (offerProductGlobalId == model.productGlobalId) {
                        product.relatedProduct = model.copy()
                        // Clearing offerHVAR on the copy keeps the linked product from carrying
                        // the offer again.
                        product.relatedProduct?.offerHVAR = null
                        product.productName = model.nickName

                    } else if (offerProductGlobalId > 0) {
                        // This scans the list once for each entry, so the cost grows with products
                        // times group entries.
                        val relatedProduct = productsList.firstOrNull {
                            it.productGlobalId == product.globalProductId
                        }

                        if (relatedProduct != null) {
                            product.relatedProduct = relatedProduct.copy()
                            product.relatedProduct?.offerHVAR = null
                            product.productName = relatedProduct.nickName
                        }
                    }
                }
            }


        }


    }
}
