package lat.brio.brio3.module.home

import androidx.lifecycle.MutableLiveData

import lat.brio.brio3.data.local.product.ProductEntity

/**
 * What a cloud price update hands to the worker that rereads the product: the view model whose
 * repository holds the product, the product whose price was sent, and the live data that gets the
 * stored row.
 */
interface UpdateProductPriceConsumer {
    val viewModel: ProductsListViewModel
    val product: ProductEntity
    val result: MutableLiveData<Any>
}
