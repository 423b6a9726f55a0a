/*
 * Handles a price update response. A non-null entity saves the sale price locally, then runs
 * UpdateProductPriceWorkerTask with this consumer on a worker thread. A null entity sets result to
 * null.
 */
package lat.brio.brio3.module.home

import androidx.lifecycle.MutableLiveData

import io.reactivex.functions.Consumer

import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.core.utils.runOnWorkerThread

import timber.log.Timber

class UpdateProductPriceSuccessConsumer(override val viewModel: ProductsListViewModel, override val product:ProductEntity, override val result: MutableLiveData<Any>):Consumer<ProductEntity>, UpdateProductPriceConsumer {


    override fun accept(entity: ProductEntity?) {
        if(entity!=null) {

            Timber.d("Updated Price Cloud -> Success")

            // e.g. a product with no inventory details stores 0.0.
            val cantidadSalePrice =  product.inventoryDetails?.salePrice ?: 0.0
            // The price comes from the product passed in, not from the returned entity.
            viewModel.repo.updateSalePriceToLocalStorage(product.sku, cantidadSalePrice)
            runOnWorkerThread(UpdateProductPriceWorkerTask(this))


        }else{
            result.value=null
        }

    }
}
