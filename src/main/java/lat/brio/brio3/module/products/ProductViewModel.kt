/*
 * Backs the product form by holding the product being edited (id, SKU, cached entity, picture path
 * and store id) and exposing ProductsRepository calls as LiveData. Local reads run through
 * runOnWorkerThread. Create and edit run through RxJava on the io scheduler, deliver results on
 * the main thread and toggle isLoading around each request. fetchProduct must run before
 * deleteProductPicture, which reads the id and SKU it stores. setProductPicture feeds getImageURL.
 * Catalog lists are passed straight through from the repository.
 */
package lat.brio.brio3.module.products

import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import javax.inject.Inject

import lat.brio.brio3.App
import lat.brio.brio3.data.local.catalog.Brand
import lat.brio.brio3.data.local.catalog.Category
import lat.brio.brio3.data.local.catalog.Family
import lat.brio.brio3.data.local.catalog.Supplier
import lat.brio.brio3.data.local.inventory.InventoryProductDetail
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.repository.ProductsRepository
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.ext.performRequest
import lat.brio.core.utils.RealPathUtil
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import timber.log.Timber

class ProductViewModel @Inject constructor(internal
                        val repo: ProductsRepository
                        ) : ViewModelBase() {

    /**
     * The JVM names let the explicit getter and setter functions below sit beside the property
     * accessors without signature clashes.
     */
    @get:JvmName("cachedProduct")
    var cacheProduct: ProductEntity? = null
    fun getCacheProduct() = cacheProduct
    var productId: Int = -1

    @set:JvmName("assignProductPicture")
    var productPicture: String = ""
    fun setProductPicture(picture: String) { productPicture = picture }
    private val productLiveData: MediatorLiveData<ProductEntity> = MediatorLiveData()
    @get:JvmName("getIsLoading")
    val isLoading = MutableLiveData<Boolean>()
    fun isLoading() = isLoading
    var productSku = ""
    var store: Int = 0
    val error = MutableLiveData<String>()

    /**
     * The store id loads asynchronously, so store stays 0 until the worker finishes, and
     * editProduct sends whatever value is present at that moment.
     */
    init {
        runOnWorkerThread {
            this.store = repo.getStoreId()
        }
    }

    /**
     * The id and SKU are set synchronously, but cacheProduct is filled later on a worker thread,
     * so getCacheProduct may still return the previous value right after this call.
     */
    fun fetchProduct(id: Int, sku: String) {
        this.productId = id
        this.productSku = sku
        runOnWorkerThread {
            this.cacheProduct = repo.getCachedProduct(productSku)
        }
    }

    fun productLiveData(): LiveData<ProductEntity> = this.productLiveData

    /**
     * Returns at once. The repository LiveData is attached only once the worker has produced it,
     * and until then the returned value stays unset.
     */
    fun updateProductPicture(file: File, product: Int): LiveData<Boolean>  {
        val response = MediatorLiveData<Boolean>()
        runOnWorkerThread {
            val liveData = repo.createOrUpdateProductPicture(file, product)
            // MediatorLiveData.addSource must be called on the main thread, so the attachment is
            // posted there from the worker.
            AndroidSchedulers.mainThread().scheduleDirect {
                response.addSource(liveData) { response.value = it }
            }
        }
        return response
    }

    fun updateHidePropertyProduct(sku: String, hide: Boolean) {
        repo.updateProductVisibility(sku, hide)
    }

    fun getProductInventoryDetailBySku(sku: String): LiveData<InventoryProductDetail?> {
        val inventoryLiveData = repo.getProductInventoryDetailBySku(sku)
        return Transformations.map(inventoryLiveData) {
            it
        }
    }

    /**
     * Pushes the cached product into productLiveData. postValue is used because this runs off the
     * main thread.
     */
    fun getProduct(sku: String) {
        runOnWorkerThread {
            productLiveData.postValue(repo.getCachedProduct(sku))
        }
    }

    /**
     * Uploads the product's local image as the multipart field "imageFile". For a new product, the
     * name is the result of Utils().stripAccents with each whitespace character turned into "_",
     * so "mi foto.jpg" becomes "mi_foto.jpg" when the accent step leaves it unchanged. A null
     * result becomes "".
     */
    fun saveImage(product: ProductEntity, isNew: Boolean) {
        var name = product.image?.replace("file://", "")
        var file = File(name)
        val fileName = file.name
        name = if (isNew) {
            val n = Utils().stripAccents(fileName)
            n?.replace("\\s".toRegex(), "_") ?: ""
        } else {
            fileName
        }

        val fileReqBody = RequestBody.create(MediaType.parse("image/*"), file)
        val part = MultipartBody.Part.createFormData("imageFile", name, fileReqBody)
        val id = product.id ?: 0
        // On success, the server's imageName replaces the local path, or "" if absent, and the
        // product is saved locally on a worker thread. Failures are only logged.
        repo.uploadProductImage(id, part).performRequest({ result ->
            runOnWorkerThread {
                product.image = result?.imageName ?: ""
                repo.insertProduct(product)
            }
        }, {
            Timber.e("Product module: upload image error -> $it")
        })
    }

    /**
     * The returned LiveData receives the product with its server-assigned id after it is stored
     * locally, or null on error. A null response leaves the LiveData unset.
     */
    fun createProduct(product: ProductEntity): MutableLiveData<ProductEntity> {
        val productLiveData = MutableLiveData<ProductEntity>()
        val disposable =
                repo.createProductByCommerce(product).onErrorResumeNext(ErrorHandling(DefaultError::class.java)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { isLoading.value = true }
                        .doOnTerminate { isLoading.value = false }
                        .subscribe(
                                { response ->
                                    if (response != null) {
                                        product.id = response.id
                                        repo.insertProduct(product)
                                        productLiveData.value = product
                                    }},
                                {
                                    Timber.e("Product module: create product error -> $it")
                                    productLiveData.value = null
                                }
                        )
        // Hands the disposable to ViewModelBase.subscribe.
        super.subscribe(disposable)
        return productLiveData
    }

    fun editProduct(product: ProductEntity): MutableLiveData<ProductEntity> {
        val productLiveData = MutableLiveData<ProductEntity>()
        // A missing product id is sent as 0, and isSale is always false here. On success the local
        // copy is overwritten and the same product object is emitted.
        val disposable =
                repo.updateProduct(storeId = store, productId = product.id ?: 0, type = product.productType, isSale = false, productData = product).onErrorResumeNext(ErrorHandling(DefaultError::class.java)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { isLoading.value = true }
                        .doOnTerminate { isLoading.value = false }
                        .subscribe(
                                {
                                    repo.insertProduct(product)
                                    productLiveData.value = product
                                },
                                {
                                    Timber.e("Product module: update product error -> $it")
                                    productLiveData.value = null
                                }
                        )
        super.subscribe(disposable)
        return productLiveData
    }

    fun getMeasurementUnits() = repo.getMeasurementUnits_2()

    fun getCategory(): LiveData<List<Category>> {
        return repo.getCategories()
    }

    fun getFamily(): LiveData<List<Family>> {
        return repo.getFamilies()
    }

    fun getBrands(): LiveData<List<Brand>> {
        return repo.getBrands()
    }

    fun getProviders(): LiveData<List<Supplier>> {
        return repo.getSuppliers()
    }

    /**
     * With no SKU set, for example when fetchProduct was never called, this returns a LiveData
     * already holding null instead of calling the repository.
     */
    fun deleteProductPicture(): LiveData<Boolean?> =
            if (productSku == "") {
                val liveData = MediatorLiveData<Boolean?>()
                liveData.value = null
                liveData
            } else {
                Transformations.map(repo.deleteProductPicture(productId, productSku)) { it }
            }

    fun getPresentations() = repo.getPresentations()

    fun getImageURL(): String {
        return when {
            productPicture.startsWith("http") -> productPicture
            productPicture.startsWith("file://") -> productPicture.replace("file://", "")
            else -> {
                try {
                    val uri = Uri.parse(productPicture)
                    val path = RealPathUtil.getRealPathFromURI(App.instance, uri)
                    // A null path is thrown so that it lands in the same catch as a parse failure,
                    // and both yield "".
                    path ?: throw NullPointerException()
                } catch (e: Exception){
                    e.printStackTrace()
                    ""
                }
            }
        }
    }

    /**
     * Builds ProductViewModel with the injected repository whatever modelClass is requested, so
     * the unchecked cast holds only when ProductViewModel is the class asked for.
     */
    class Factory @Inject constructor(private val repo: ProductsRepository) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ProductViewModel(repo) as T
        }
    }
}
