/*
 * Error consumer for express product creation that logs the throwable, then sets the held LiveData
 * to null with setValue, so it must run on the main thread.
 */
package lat.brio.brio3.module.home

import androidx.lifecycle.MutableLiveData

import io.reactivex.functions.Consumer

import lat.brio.brio3.data.local.product.ProductEntity

import timber.log.Timber

class ExpressProductErrorConsumer(private val result: MutableLiveData<ProductEntity?>) : Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        Timber.e("Product module: create product error -> $e")
        result.value = null
    }
}
