/*
 * Action that reads the consumer's product again by SKU from local storage and posts the result
 * through postValue, from any thread.
 */
package lat.brio.brio3.module.home

class ProductPriceLookupAction(private val consumer: UpdateProductPriceConsumer) : () -> Unit {
    override fun invoke() {
        val product = consumer.viewModel.repo.getSingleProductFromLocalStorage(consumer.product.sku)
        consumer.result.postValue(product)
    }
}
