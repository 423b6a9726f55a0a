/*
 * Consumer that copies each received ProductAndCatalogs, null included, into the held LiveData.
 */
package lat.brio.brio3.module.home

import androidx.lifecycle.MutableLiveData

import io.reactivex.functions.Consumer

import lat.brio.brio3.data.local.product.ProductAndCatalogs

class ProductAndCatalogsLiveDataConsumer(private val liveData: MutableLiveData<ProductAndCatalogs?>) : Consumer<ProductAndCatalogs?> {
    override fun accept(c: ProductAndCatalogs?) {
        // setValue must run on the main thread.
        liveData.value = c
    }
}
