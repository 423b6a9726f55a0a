/*
 * Barcode lookup error consumer that logs the throwable at debug level, then sets the held
 * LiveData to null with setValue, on the main thread.
 */
package lat.brio.brio3.module.home

import androidx.lifecycle.MutableLiveData

import io.reactivex.functions.Consumer

import lat.brio.brio3.data.local.product.ProductAndCatalogs

import timber.log.Timber

class ProductBarCodeErrorConsumer(private val liveData: MutableLiveData<ProductAndCatalogs?>) : Consumer<Throwable?> {
    override fun accept(e: Throwable?) {
        Timber.d("Barcode Product error = $e ")
        liveData.value = null
    }
}
