package lat.brio.brio3.module.home

/**
 * Runs on the single worker thread after the local sale price write was queued there, so the
 * reread sees the new price before it is posted to the consumer's result.
 */
class UpdateProductPriceWorkerTask(private val consumer: UpdateProductPriceConsumer) : () -> Unit {

    override fun invoke() {
        ProductPriceLookupAction(consumer).invoke()
    }
}
