/*
 * Fetches the inventory detail of a product from the inventory repository off the main thread and
 * publishes it on the main thread. The result goes to one productDetail LiveData shared by every
 * call. Failures are only logged through Timber, so observers see no change. The nested Factory
 * builds the view model from the injected repository, whatever class is asked for.
 */
package lat.brio.brio3.module.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import lat.brio.brio3.data.local.inventory.InventoryProductDetail
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.data.repository.InventoryRepository
import lat.brio.core.viewmodel.ViewModelBase

import timber.log.Timber

class BulkProductForSaleViewModel @Inject constructor(
    private val inventoryRepository: InventoryRepository
) : ViewModelBase() {

    val productDetail = MutableLiveData<InventoryProductDetail>()

    /**
     * Each call starts its own subscription, so with overlapping calls productDetail ends up
     * holding whichever result arrives last.
     */
    fun findProductDetail(product: ProductEntity) {
        val disposable: Disposable = inventoryRepository.getProductDetail(product)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ productDetail.value = it },
                { e -> Timber.d("Bulk product exception $e") })

        // The subscription is handed to subscribe from ViewModelBase.
        subscribe(disposable)
    }

    class Factory @Inject constructor(
        private val repository: InventoryRepository
    ) : ViewModelProvider.Factory {

        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return BulkProductForSaleViewModel(repository) as T
        }
    }
}
