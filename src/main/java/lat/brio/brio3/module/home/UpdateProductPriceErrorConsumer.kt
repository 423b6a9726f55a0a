/*
 * Handles a failed price update by logging it and setting result to null, which LiveData requires
 * on the main thread.
 */
package lat.brio.brio3.module.home

import androidx.lifecycle.MutableLiveData

import io.reactivex.functions.Consumer

import timber.log.Timber

class UpdateProductPriceErrorConsumer(private val result: MutableLiveData<Any>):Consumer<Throwable> {

    override fun accept(e: Throwable?) {
        Timber.d("Updated Price Cloud -> error $e")
        result.value=null
    }
}
