/*
 * Loads user demo products from ProductsRepository one page at a time for a paged list, pairing
 * each entity with its matching measurement unit. Each request runs on the io scheduler, delivers
 * on the main thread, and is added to the shared CompositeDisposable. Progress is reported through
 * two LiveData fields: one tracks every request (LOADING, DONE, ERR) and one tracks the first
 * load. loadInitial fetches page 1 and hands out 2 as the next key, and loadAfter then fetches
 * each key and adds one to it.
 */
package lat.brio.brio3.module.home

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.data.repository.ProductsRepository
import lat.brio.brio3.module.home.ProductsListViewModel.PagingAdapterCreationState
import lat.brio.brio3.module.home.ProductsListViewModel.PagingAdapterRequestState

class ProductsUserDemoDataSource(private val productsRepository: ProductsRepository,
                                 private val compositeDisposable: CompositeDisposable):
        PageKeyedDataSource<Int, ProductAndCatalogs>() {

    /**
     * Read when each page arrives, so a change made during a request applies to that page.
     */
    var bulkOnly = true

    var pagingAdapterRequestState = MutableLiveData<PagingAdapterRequestState>()
    var creatingState = MutableLiveData<PagingAdapterCreationState>()

    /**
     * Both lists gain every wrapper built across pages, whatever bulkOnly is, and nothing here
     * clears them.
     */
    private val allProducts = ArrayList<ProductAndCatalogs>()
    private val bulkProducts = ArrayList<ProductAndCatalogs>()



    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, ProductAndCatalogs>) {
        // Pages are 1-based, so the first loadAfter call receives key 2.
        val currentPage = 1
        val nextPage = currentPage + 1
        updateCreatingState(PagingAdapterCreationState.INITIAL_LOADING)


        // Always asks for page 1 with 20 items, whatever params.requestedLoadSize is.
        compositeDisposable.add(
                productsRepository.getUserDemoProducts(1, 20)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { updateState(PagingAdapterRequestState.LOADING) }
                        .subscribe({
                            val data = generateProductAndCatalogs(it)
                            // The total count is the filtered size, so with bulkOnly on, a first
                            // page of 20 holding 5 bulk products reports 5. The null previous key
                            // keeps loadBefore from being called.
                            callback.onResult(data, 0, data.size, null, nextPage)
                            updateState(PagingAdapterRequestState.DONE)
                            // An empty filtered first page leaves the creation state at
                            // INITIAL_LOADING.
                            if(data.isNotEmpty()){
                                updateCreatingState(PagingAdapterCreationState.FINISHED_INITIAL_LOADING)
                            }
                        },
                                { callback.onResult(emptyList(), 0, 0)
                                    // On failure the pager gets an empty list with both page keys
                                    // set to 0, and the creation state is left unchanged.
                                    updateState(PagingAdapterRequestState.ERR)
                                } ))
    }

    /**
     * Fetches page params.key with 20 items and hands back key + 1, so key 2 yields next key 3; a
     * filtered page may be empty yet still carries the next key.
     */
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, ProductAndCatalogs>) {

        compositeDisposable.add(
                productsRepository.getUserDemoProducts(params.key, 20)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { updateState(PagingAdapterRequestState.LOADING) }
                        .subscribe({
                            callback.onResult(generateProductAndCatalogs(it),
                                    params.key +1
                            ) ;  updateState(PagingAdapterRequestState.DONE)},
                                {callback.onResult(emptyList(), 0)
                                    // On failure the pager gets an empty page with next key 0.
                                    updateState(PagingAdapterRequestState.ERR)})
        )


    }

    /**
     * Does nothing, so paging only moves forward from page 1.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, ProductAndCatalogs>) {

    }


    /**
     * postValue delivers on the main thread, and several posts made before it runs collapse to the
     * last one.
     */
    private fun updateState(state: PagingAdapterRequestState) {
        this.pagingAdapterRequestState.postValue(state)
    }


    private fun updateCreatingState(state: PagingAdapterCreationState){
        this.creatingState.postValue(state)
    }


    private fun generateProductAndCatalogs(entities: List<ProductEntity>): List<ProductAndCatalogs> {
        val pageAll = ArrayList<ProductAndCatalogs>()
        val pageBulk = ArrayList<ProductAndCatalogs>()



        for (e in entities){

            val pod = ProductAndCatalogs()
            pod.product = e
            // Takes the first unit whose id matches, or null if none does.
            pod.measurementeUnit = productsRepository.measurementUnits.firstOrNull { e.measurementUnitId == it.measureUnitId }
            // bulk must be non-null, or the !! throws.
            if(e.bulk!!){
                pageBulk.add(pod)
                bulkProducts.add(pod)
            }
            pageAll.add(pod)
            allProducts.add(pod)
        }

        // e.g. 20 entities of which 3 are bulk return 3 items when bulkOnly is true, and 20 when
        // it is false.
        return  if(bulkOnly){
            pageBulk
        }else{
            pageAll

        }

    }


}
