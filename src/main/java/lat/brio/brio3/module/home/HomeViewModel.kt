/*
 * Backs the home screen by looking up products by barcode and validating a mobile token,
 * publishing the results through LiveData fields. Barcode lookups either return the repository's
 * LiveData directly or run an Rx query off the main thread and deliver it into a fresh LiveData.
 * Token validation fills partnerData, or userName and storesList. It toggles isLoading around that
 * call, and failures go to error.
 */
package lat.brio.brio3.module.home

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import lat.brio.brio3.data.local.acdigital.AcDigitalDataUser
import lat.brio.brio3.data.local.acdigital.Store
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.data.repository.AuthRepositoryDI
import lat.brio.brio3.data.repository.ProductsRepository
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.viewmodel.ViewModelBase
import timber.log.Timber

class HomeViewModel
@Inject constructor(
    private val productsRepository: ProductsRepository,
    private val authRepositoryDi: AuthRepositoryDI
) : ViewModelBase() {
    // Set true when the token request is subscribed and false when it ends; only
    // validateCredentialsTokenMobile drives it.
    val isLoading = MutableLiveData<Boolean>()
    val partnerData = MutableLiveData<AcDigitalDataUser>()
    val storesList = MutableLiveData<List<Store>>()
    val userName = MutableLiveData<String>()
    val error = MutableLiveData<Throwable>()
    val acDigitalToken = MutableLiveData<String>()

    fun findProductByBarCode(barCode: String): LiveData<ProductEntity> = productsRepository.fetchProductBySKU(barCode)
    // If the camera Intent has no scan result extra, an empty string is looked up rather than
    // null.
    fun findProductByBarCode(data: Intent): LiveData<ProductEntity> = findProductByBarCode(
        data.getStringExtra("lat.brio.brio3.module.transaction.CAMERA_SCAN_RESULT") ?: ""
    )

    // Each call returns its own LiveData, so one lookup's observers never see another's result. It
    // receives the ProductAndCatalogs on success or null on error.
    fun tryFindProductByBarCode(barCode: String, isStrict: Boolean = false): MutableLiveData<ProductAndCatalogs> {
        val product = MutableLiveData<ProductAndCatalogs>()
        val disposable =
            productsRepository.findProductBySKU(barCode, isStrict)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    product.value = it
                },
                { t: Throwable ->
                    Timber.d("Barcode Product error = $t ")
                    product.value = null
                })
        subscribe(disposable)
        return product
    }

    // The request always carries AcDigitalToken, and carries storeId only when it is non-null. A
    // response without stores is published as partner data. One with stores publishes userName and
    // storesList, and clears AppPreferences.isFirstTime when a store was given. A null response
    // publishes nothing.
    fun validateCredentialsTokenMobile(token: String, storeId: Int?) {
        val dataMap = HashMap<String, Any>()
        dataMap["AcDigitalToken"] = token
        storeId?.let { dataMap["storeId"] = it }

        val disposable = authRepositoryDi.validateCredentialsTokenMobile(dataMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgress() }
            .doOnTerminate { hideProgress() }
            .subscribe(
                {
                    if (it != null) {
                        if (it.stores == null) {
                            val mData = it.acDigitalDataUser

                            partnerData.postValue(mData)
                        } else {
                            userName.postValue(it.userName)
                            storesList.postValue(it.stores)
                            if(storeId!=null) AppPreferences.isFirstTime = false
                        }
                    }
                },
                {
                    error.value = it
                }
            )
        subscribe(disposable)
    }

    private fun showProgress() {
        isLoading.value = true
    }

    private fun hideProgress() {
        isLoading.value = false
    }

    class Factory
    @Inject constructor(
        private val productsRepository: ProductsRepository,
        private val authRepositoryDi: AuthRepositoryDI
    ) : ViewModelProvider.Factory {
        // modelClass is not checked, so any requested class gets a HomeViewModel through an
        // unchecked cast.
        override fun <T : ViewModel?> create(modelClass: Class<T>): T =
            HomeViewModel(productsRepository, authRepositoryDi) as T
    }


}
