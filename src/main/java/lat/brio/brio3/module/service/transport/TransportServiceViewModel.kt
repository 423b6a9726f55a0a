/*
 * Holds the state for transport card screens: the sale of cards by quantity and the recharge of a
 * card by amount. At construction it loads the store's `Trade` on a worker thread. `fetchProduct`
 * caches the company's default product, and `sellCard` builds a sale from that cache.
 * `rechargeCard` checks `rechargeAmount` against the current `transportServiceConfiguration`,
 * first its range and then its step. It publishes either an error string resource in
 * `amountErrorMessage` or a sales entity in `recharge`. The favorite LiveData fields carry icon
 * state between screens.
 */
package lat.brio.brio3.module.service.transport

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.math.BigDecimal
import javax.inject.Inject
import lat.brio.brio3.data.local.product.InventoryDetails
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.data.local.service.FavoriteService
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.data.local.service.ServiceCompanyFavorite
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.repository.ProductsRepository
import lat.brio.brio3.module.service.transport.configuration.factory.TransportServiceConfiguration
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

class TransportServiceViewModel @Inject constructor(
        private val productsRepository: ProductsRepository
) : ViewModelBase() {

    /**
     * Supplies the product id for `fetchProduct` and the product name for recharges. If it is
     * unset, those fall back to id 0 and an empty name.
     */
    val currentServiceCompany = MutableLiveData<ServiceCompany>()

    var transportServiceConfiguration = MutableLiveData<TransportServiceConfiguration>()

    /**
     * Holds a string resource id taken from the configuration. It becomes null when no
     * configuration is set.
     */
    val amountErrorMessage = MutableLiveData<Int>()

    /**
     * Filled asynchronously through `postValue`, so if `sellCard` runs before the load finishes,
     * the sale gets a null product.
     */
    private val cacheProduct = MutableLiveData<ProductEntity>()
    val isLoading = MutableLiveData<Boolean>()
    var sale = MutableLiveData<SalesModel.SalesEntity>()
    var recharge = MutableLiveData<SalesModel.SalesEntity>()

    var favoriteServiceData: ServiceCompanyFavorite? = null
    var cardSaleQuantity: Double = 0.0

    /**
     * Read by `rechargeCard`. It must be assigned before that call.
     */
    var rechargeAmount = 0.0

    val favoriteService = MutableLiveData<FavoriteService>()

    val updateFavoriteService = MutableLiveData<Boolean>()

    val updateFragmentUI = MutableLiveData<Boolean>()

    var currentStore = MutableLiveData<Trade>()

    var requestDeleteService = MutableLiveData<Boolean>()

    companion object {
        // Scales amounts to whole units before the divisibility check
        const val FACTOR = 10
    }

    init {
        runOnWorkerThread {
            currentStore.postValue(productsRepository.readTrade())
        }
    }

    fun sellCard(quantity: Double) {
        cardSaleQuantity = quantity
        // Uses `.value` rather than `postValue`, so this must be called on the main thread.
        sale.value = createSaleEntity()
    }

    fun rechargeCard() {
        // Checks run in order and stop at the first failure. With minimum 10, maximum 500 and
        // divider 0.5: 600 gets the interval message, 12.25 gets the decimal-format message, and
        // 12.5 builds a recharge.
        if( !isValidAmountInterval(rechargeAmount)) {
            amountErrorMessage.value = transportServiceConfiguration.value?.invalidIntervalResource()
            return
        }

        if( !isValidAmountFormat(rechargeAmount)) {
            amountErrorMessage.value = transportServiceConfiguration.value?.invalidDecimalFormatResource()
            return
        }
        recharge.value = createRechargeEntity(rechargeAmount)
    }

    /**
     * Both bounds are inclusive. Without a configuration both bounds are 0.0, so only an amount of
     * 0.0 passes.
     */
    private fun isValidAmountInterval(amount: Double) =
            amount >= (transportServiceConfiguration.value?.minimum() ?: 0.0) &&
                    amount <= (transportServiceConfiguration.value?.maximum() ?: 0.0)

    /**
     * Worked example with divider 0.5: 12.5 gives 125 % 5 == 0 and is valid. 12.25 gives 122.5 % 5
     * == 2.5 and is invalid. With no configuration the divisor is 0.0, and every amount fails.
     */
    private fun isValidAmountFormat(amount: Double) =
            (transportServiceConfiguration.value?.divider() ?: 0.0).let { divider ->
                divider != 0.0 && BigDecimal.valueOf(amount).multiply(BigDecimal(FACTOR))
                        .remainder(BigDecimal.valueOf(divider).multiply(BigDecimal(FACTOR))).signum() == 0
            }

    fun fetchProduct() {
        runOnWorkerThread {
            // Uses product id 0 when no service company is set.
            cacheProduct.postValue(productsRepository.getCachedProductById(currentServiceCompany.value?.defaultProductId
                    ?: 0, "global"))
        }
    }

    private fun createSaleEntity(): SalesModel.SalesEntity {
        // Sets `salePrice` to `suggestedPrice` on the cached product object itself, then adds it
        // with the chosen quantity.
        return SalesModel.SalesEntity(3).apply {
            addUnitProduct(
                    ProductAndCatalogs().apply {
                        product = cacheProduct.value
                        product?.inventoryDetails?.salePrice = product?.suggestedPrice
                    }, cardSaleQuantity
            )
        }
    }

    /**
     * Builds a placeholder product named after the company, with the recharge amount placed in its
     * inventory details and flagged as not visible and not a favorite.
     */
    private fun createRechargeEntity(amount: Double): SalesModel.SalesEntity {
        return SalesModel.SalesEntity(3).apply {
            val productName = currentServiceCompany.value?.name ?: ""
            addProduct(
                    ProductAndCatalogs().apply {
                        product =
                                ProductEntity(
                                        0, productName, 0, 0, false, 0,
                                        "", 0, "", false, "", "", "", "", 0, 0,
                                        0, null, InventoryDetails(0.0, amount, amount, 0.0).apply {
                                    favorite = false
                                    visible = false
                                }
                                )
                    }
            )
        }
    }

    class Factory @Inject constructor(
            private val productsRepository: ProductsRepository
    ) : ViewModelProvider.Factory {
        /**
         * Ignores `modelClass` and always builds a `TransportServiceViewModel`, then casts it to
         * `T`.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return TransportServiceViewModel(productsRepository) as T
        }
    }
}
