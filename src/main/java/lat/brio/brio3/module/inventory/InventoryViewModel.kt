/*
 * Backs an inventory screen: it exposes a paged, sortable and searchable product list, edits
 * product fields locally and in the cloud, synchronizes products and catalogs, and submits
 * inventory charges. Sort changes and debounced search text both go through getInventory, which
 * writes an InventoryQueryParams into inventoryQueryParams; searchResult maps that into a
 * repository search, and products switches to that result's paged data. Local edit methods return
 * the repository's LiveData and clear refreshList, while cloud update methods save the returned
 * product locally and report it, or null on failure. isLoading and error are shared by the sync
 * and charge flows.
 */
package lat.brio.brio3.module.inventory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import lat.brio.brio3.data.local.chargeinventory.Charge
import lat.brio.brio3.data.local.chargeinventory.ChargeInventoryResponse
import lat.brio.brio3.data.local.inventory.InventoryProductDetail
import lat.brio.brio3.data.local.inventory.InventoryQueryParams
import lat.brio.brio3.data.local.inventory.InventorySearchResult
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.repository.ChargeInventoryRepository
import lat.brio.brio3.data.repository.InventoryRepository
import lat.brio.brio3.data.repository.ProductsRepository
import lat.brio.brio3.module.historicalinventory.HistoricalInventoryHelper
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.ext.observeOnIO
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

import timber.log.Timber

class InventoryViewModel(private val productsRepository: ProductsRepository,
                     private val inventoryRepository: InventoryRepository,
                     private var chargeInventoryRepository: ChargeInventoryRepository) : ViewModelBase() {

  var currentStore: Trade? = null
  var allowEdition = false
  /**
   * Stays false for the first query, is set true by every later getInventory call, and is reset to
   * false by each local edit method.
   */
  var refreshList = false
  val isLoading = MutableLiveData<Boolean>()
  val error = MutableLiveData<Throwable>()
  val productDetail = MutableLiveData<InventoryProductDetail>()
  private var identity: Identity? = null
  private val inventoryQueryParams: MutableLiveData<InventoryQueryParams> = MutableLiveData()
  private val searchResult : LiveData<InventorySearchResult>
  private var orderField: String = SORT_BY_NAME
  private var isDescending: Boolean = false
  private var query: String = ""
  val products : LiveData<PagedList<ProductEntity>>
  /**
   * Lets only the very first getInventory call skip setting refreshList.
   */
  private var firstTime = true
  /**
   * Receives raw search text from queryByNameOrSku; initializeTextObserver turns it into debounced
   * queries.
   */
  private val publicSubject = PublishSubject.create<String>()

  companion object {
    const val SORT_BY_SKU = "sku"
    const val SORT_BY_NAME = "productName"
    const val SORT_BY_STOCK = "stock"
    const val SORT_BY_MIN_STOCK = "minStock"
    const val SORT_BY_PURCHASE_PRICE = "purchasePrice"
    const val SORT_BY_SALE_PRICE = "salePrice"
    const val SORT_BY_FAV = "favorite"
    const val DEBOUNCE_TIME = 300L
  }

  /**
   * The text observer is wired first, and the initial query (stock, ascending) is queued before
   * the transformations exist. MutableLiveData keeps that value, so searchResult still receives it
   * once products is observed. identity and currentStore load on a worker thread, so allowEdition
   * and currentStore may still be false and null right after construction.
   */
  init {
    initializeTextObserver()
    runOnWorkerThread {
      identity = inventoryRepository.readIdentity()
      identity?.let { allowEdition = it.hasAdminRole }
      currentStore = productsRepository.readTrade()
    }
    getInventory(SORT_BY_STOCK, false)

    // Each new params value produces a fresh InventorySearchResult from the repository, built on
    // the thread that dispatches the LiveData update.
    searchResult = Transformations.map(inventoryQueryParams) { inventoryRepository.getProductsAndInventory(it) }
    // switchMap drops the previous search's paged data, so observers only receive the list for the
    // latest params.
    products = Transformations.switchMap(searchResult) { it.data }

  }

  /**
   * Stores the sort settings so later search text reuses them, and combines them with the most
   * recent debounced query.
   */
  fun getInventory(orderField: String, descending: Boolean) {
    if (!firstTime){
      refreshList = true
    }else{
      firstTime = false
    }
    this.orderField = orderField
    isDescending = descending
    inventoryQueryParams.value = InventoryQueryParams(orderField, descending, query)
  }

  private fun initializeTextObserver() {
    // Text is emitted only after 300 ms without new input; typing "a", "ab" and "abc" quickly
    // yields just "abc". distinctUntilChanged then skips a settled text equal to the previous one.
    // Results are observed on the main thread because getInventory sets LiveData.value.
    val disposable = publicSubject.debounce(DEBOUNCE_TIME, TimeUnit.MILLISECONDS)
        .distinctUntilChanged()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { s ->
          query = s
          // Re-runs the search with the current sort field and direction.
          getInventory(orderField, isDescending)
        }
    subscribe(disposable)
  }

  fun queryByNameOrSku(query: String) {
    publicSubject.onNext(query)
  }

  /**
   * The detail arrives on the main thread into productDetail; failures go to error through
   * displayError.
   */
  fun findProductDetail(product: ProductEntity) {
    val disposable = inventoryRepository.getProductDetail(product)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            { productDetail.value = it },
            { displayError(it) }
        )
    subscribe(disposable)
  }

  /**
   * Requires product.inventoryDetails and its favorite flag to be non-null, otherwise the !!
   * throws. The current flag is passed to the repository, and the returned LiveData only does work
   * once it is observed.
   */
  fun addOrRemoveFavorite(product: ProductEntity): LiveData<ProductAndCatalogs> {
    refreshList = false
    return Transformations.map(productsRepository.updateFavorites(product.sku, product.inventoryDetails?.favorite!!)) { it }
  }

  /**
   * On success the product returned by the cloud is saved locally; failures are only logged and
   * change no LiveData.
   */
  fun updateCloudProductFavorite(product: ProductEntity) {
    observeOnIO(
      productsRepository.updateCloudProductFavorite(product),
      onSuccess = { it ->
        Timber.d("Updated Favorite Cloud -> Success")
        productsRepository.saveProduct(it!!)
      },
      onError = {
        Timber.d("Updated Favorite Cloud -> error $it")
      }
    )
  }

  fun updateVisibility(product: ProductEntity): LiveData<ProductAndCatalogs>{
    refreshList = false
    return Transformations.map(productsRepository.updateProductVisibilityAndGetUpdatedProduct(product)) { it }
  }

  fun updateCloudProductVisibility(product: ProductEntity){
    observeOnIO(productsRepository.updateCloudProductVisibility(product),
      onSuccess = { it ->
        Timber.d("Updated Visibility Cloud -> Success")
        productsRepository.saveProduct(it!!)
      },
      onError = {
        Timber.d("Updated Visibility Cloud -> error $it")
      }
    )
  }

  fun updateProductStock(sku: String, stock: Double): LiveData<ProductAndCatalogs>{
    refreshList = false
    return Transformations.map(productsRepository.updateProductStock(sku, stock)) { it }
  }

  fun getSingleProductBySku(sku: String): LiveData<ProductAndCatalogs>{
    refreshList = false
    return Transformations.map(productsRepository.getSingleProduct(sku)) { it }
  }

  fun updateProductMinStockStock(sku: String, minStock: Double): LiveData<ProductAndCatalogs>{
    refreshList = false
    return Transformations.map(productsRepository.updateProductMinStock(sku, minStock)) { it }
  }

  /**
   * The returned LiveData carries the cloud copy of the product after it is saved locally, or null
   * on error. postValue lets the callbacks deliver it from any thread.
   */
  fun updateCloudProductStock(product: ProductEntity): LiveData<ProductEntity?>{
    val data = MediatorLiveData<ProductEntity?>()
    observeOnIO(productsRepository.updateCloudProductStock(product),
      onSuccess = { it ->
        Timber.d("Updated Stock Cloud -> Success")
        productsRepository.saveProduct(it!!)
        data.postValue(it)
      },
      onError = {
        Timber.d("Updated Stock Cloud -> error $it")
        data.postValue(null)
      }
    )
    return data
  }

  /**
   * Same flow as updateCloudProductStock, but for the minimum stock value.
   */
  fun updateCloudProductMinStock(product: ProductEntity): LiveData<ProductEntity?>{
    val data = MediatorLiveData<ProductEntity?>()
    observeOnIO(productsRepository.updateCloudProductMinStock(product),
      onSuccess = { it ->
        Timber.d("Updated Stock Cloud -> Success")
        productsRepository.saveProduct(it!!)
        data.postValue(it)
      },
      onError = {
        Timber.d("Updated Stock Cloud -> error $it")
        data.postValue(null)
      }
    )
    return data
  }

  fun updateProductSalePrice(sku: String, salePrice: Double): LiveData<ProductAndCatalogs> {
    refreshList = false
    return Transformations.map(productsRepository.updateProductSalePrice(sku, salePrice)) { it }
  }

  /**
   * Saves and posts the cloud product on success, or posts null on error, so callers can tell the
   * two outcomes apart.
   */
  fun updateCloudProductSalePrice(product: ProductEntity): LiveData<ProductEntity?>{
    val data = MediatorLiveData<ProductEntity?>()
    observeOnIO(productsRepository.updateCloudProductPrice(product),
      onSuccess = {
        Timber.d("Updated Sale Price Cloud -> Success")
        productsRepository.saveProduct(it!!)
        data.postValue(it)
      },
      onError = {
        Timber.d("Updated Sale Price Cloud -> error $it")
        data.postValue(null)
      }
    )
    return data
  }

  fun updateProductPurchasePrice(sku: String, purchasePrice: Double): LiveData<ProductAndCatalogs> {
    refreshList = false
    return Transformations.map(productsRepository.updateProductPurchasePrice(sku, purchasePrice)) { it }
  }

  fun updateCloudProductPurchasePrice(product: ProductEntity): LiveData<ProductEntity?>{
    val data = MediatorLiveData<ProductEntity?>()
    observeOnIO(productsRepository.updateCloudProductPurchasePrice(product),
      onSuccess = { it ->
        Timber.d("Updated Purchase Price Cloud -> Success")
        productsRepository.saveProduct(it!!)
        data.postValue(it)
      },
      onError = {
        Timber.d("Updated Purchase Price Cloud -> error $it")
        data.postValue(null)
      }
    )
    return data
  }


  /**
   * postValue lets this run from any thread; the value lands in the shared error LiveData.
   */
  private fun displayError(error: Throwable) {
    Timber.d(":Inventory Error = " + error.message)
    this.error.postValue(error)
  }

  /**
   * Raises isLoading before starting, and the repository's sync result is passed straight through
   * to the caller.
   */
  fun synchronizeCatalogs(): LiveData<Boolean> {
    isLoading.value = true
    return Transformations.map(productsRepository.synchronizeProductCatalogs()) { it }
  }

  /**
   * Each location id falls back to 0 when currentStore is still null, for example if the worker
   * thread in init has not finished reading the trade.
   */
  fun synchronizeProducts() {
    val countryId = currentStore?.countryId ?: 0
    val stateId = currentStore?.stateId ?: 0
    val townId = currentStore?.townId ?: 0
    val suburbId = currentStore?.suburbId ?: 0
    val storeId = currentStore?.storeId ?: 0
    Timber.d("Sync -> Products synchronization started!")
    // Each emission is saved on a worker thread and clears isLoading. An error clears isLoading
    // and publishes the throwable to error.
    val disposable = productsRepository.getProductsAndInventory(storeId, 1, 20, countryId, stateId, townId, suburbId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { isLoading.value = true }
        .doOnNext{ newData ->
          newData?.let { saveUpdateProducts(it) }
          isLoading.value = false
        }
        .subscribe({},
            {
              isLoading.value = false
              error.value = it
            })
    subscribe(disposable)
  }

  /**
   * Hands the list to the repository off the calling thread; a null list is passed through
   * unchanged.
   */
  fun saveUpdateProducts(products: List<ProductEntity>?) {
    runOnWorkerThread {
      productsRepository.updateProducts(products)
    }
  }

  /**
   * Builds the charge body from the store id, the partner's username (null when there is no
   * partner) and the QR text; the helper may throw.
   */
  @Throws(Exception::class)
  fun createChargeHelper(it: Trade, qrMessage: String): Charge =
    HistoricalInventoryHelper.createBodyCharge(it.storeId, it.partner?.username, qrMessage)

  /**
   * isLoading is true while the request runs and is cleared on both success and error. The
   * response goes only to the returned LiveData, which stays empty on failure while the throwable
   * goes to the shared error.
   */
  fun addChargeInventory(charge: Charge): MutableLiveData<List<ChargeInventoryResponse>> {
    val liveData = MutableLiveData<List<ChargeInventoryResponse>>()
    val disposable = chargeInventoryRepository.addChargeInventory(charge)
      .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnSubscribe { isLoading.value = true }
      .doOnTerminate { isLoading.value = false }
      .subscribe(
        {liveData.value = it},
        {error.value = it}
      )
    subscribe(disposable)
    return liveData
  }

  /**
   * Ignores modelClass and always builds an InventoryViewModel from the injected repositories,
   * using an unchecked cast to T.
   */
  class Factory @Inject constructor(private val productsRepository: ProductsRepository, private val inventoryRepository: InventoryRepository, private var chargeInventoryRepository: ChargeInventoryRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T = InventoryViewModel(productsRepository, inventoryRepository, chargeInventoryRepository) as T
  }
}
