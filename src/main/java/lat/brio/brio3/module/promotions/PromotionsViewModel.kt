/*
 * Holds the promotions screen state for one store: it loads promotions from a remote source into
 * local tables and exposes them, with loading and error flags, through LiveData. At construction
 * it reads the current trade and profile off the main thread, and currentStore then supplies the
 * storeId used by updateStatusPromotions and getPromotionsAgain. A remote fetch or a status update
 * passes its response list through savePromotionsResponse, which flattens it into four tables and
 * then posts updatePromotion. The local readers getAllPromotionsActivesDB and
 * getAllPromotionsByQuery post to promotionActivesItems or promotionInaActivesItems, depending on
 * the accepted flag.
 */
package lat.brio.brio3.module.promotions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import javax.inject.Inject
import lat.brio.brio3.data.local.identity.Profile
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.promotion.Promotion
import lat.brio.brio3.data.local.promotion.PromotionInfo
import lat.brio.brio3.data.local.promotion.PromotionProduct
import lat.brio.brio3.data.local.promotion.PromotionProductGroup
import lat.brio.brio3.data.local.promotion.PromotionProductSales
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.remote.promotions.PromotionProductCompetence
import lat.brio.brio3.data.remote.promotions.PromotionResponse
import lat.brio.brio3.data.repository.AuthRepository
import lat.brio.brio3.data.repository.PromotionsRepository
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.promotions.utils.PromotionUtils
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.ext.observeOnIO
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

class PromotionsViewModel(
        private val promotionsRepository: PromotionsRepository, private val partnerRepository: AuthRepository
) : ViewModelBase() {
    var promotionsApplysById: HashMap<Int, HashMap<String, Int>> = HashMap()
    val products = MutableLiveData<List<ProductAndCatalogs>>()
    val currentProfile = MutableLiveData<Profile>()
    val isLoading = MutableLiveData<Boolean>()
    private var promotionsUtils = PromotionUtils()
    var showDialogRemember = true
    var remotePromo: MutableLiveData<Boolean> = MutableLiveData()
    var enableFastPromotion: MutableLiveData<Boolean> = MutableLiveData()
    val promotionActivesItems = MutableLiveData<List<Promotion>>()
    val promotionInaActivesItems = MutableLiveData<List<Promotion>>()
    val updatePromotion = MutableLiveData<Boolean>()
    val updateSales = MutableLiveData<Boolean>()
    var currentStore = MutableLiveData<Trade>()
    /**
     * Replaced with an empty map at the start of every getAllPromotions call.
     */
    var firstAdviseBannerList = HashMap<Int, Int>()
    var skuTmpPromotions = HashMap<String, PromotionInfo>()
    var tmpPromotions = HashMap<Int, HashMap<String, PromotionInfo>>()
    /**
     * Three-level nested map; getPromotionsAgain fetches remotely only while its outer map is
     * empty.
     */
    var mapPromotions: HashMap<Int, HashMap<Int, HashMap<String, PromotionInfo>>> = HashMap()
    var tmpAvoidAcceptedPromotions: List<Int> = ArrayList()

    init {
        // Both reads run off the main thread and arrive through postValue, so currentStore and
        // currentProfile are still unset right after construction.
        runOnWorkerThread {
            currentStore.postValue(promotionsRepository.readTrade())
            val profile = partnerRepository.readProfile()
            // A null profile posts nothing, so currentProfile keeps whatever value it already had.
            profile?.run {
                currentProfile.postValue(profile)
            }
        }
    }

    fun getAllPromotions(storeId: Int) {
        firstAdviseBannerList = HashMap()
        // The loading flag is raised on subscribe and cleared on terminate, which covers both
        // success and error.
        subscribe(promotionsRepository
                .getAllPromotions(
        storeId = storeId)
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .doOnSubscribe { isLoading.postValue(true) }
                .doOnTerminate { isLoading.postValue(false) }
                .subscribe(
                {
                    this.savePromotionsResponse(it)
                }, { e ->
        promotionsRepository.dropTablePromotions()
                promotionsRepository.dropTablePromotionsProducts()
                error.postValue(e)
        }))
    }

    /**
     * A null response skips every save but still posts updatePromotion. All four saves run inline
     * on this worker block, so updatePromotion is posted after they finish.
     */
    private fun savePromotionsResponse(response: List<PromotionResponse>?) {
        runOnWorkerThread {
            val promotions: ArrayList<Promotion> = ArrayList()
            val promotionProductGroup: ArrayList<PromotionProductGroup> = ArrayList()
            val promotionProducts: ArrayList<PromotionProduct> = ArrayList()
            val groupProductsCompetence: ArrayList<PromotionProductCompetence> = ArrayList()
            // For example, two responses holding three groups of two related products each yield 2
            // promotions, 6 groups and 12 products.
            response?.let {
                for (it in response) {
                    promotions.add(it.promotion)
                    groupProductsCompetence.addAll(it.groupProductsCompetence)
                    it.groupProducts.forEach {
                        // Each group is converted with getPromotionProductGroup, while its
                        // relatedProducts are collected as they are.
                        promotionProductGroup.add(it.getPromotionProductGroup())
                        it.relatedProducts.forEach {
                            promotionProducts.add(it)
                        }
                    }

                }

                // The repository is called directly rather than through the public save wrappers,
                // because those each start their own worker block; calling it directly keeps these
                // saves in this order on this thread.
                promotionsRepository.savePromotions(promotions)
                promotionsRepository.savePromotionsProductGroup(promotionProductGroup)
                promotionsRepository.savePromotionsProduct(promotionProducts)
                savePromotionProductsCompetence(groupProductsCompetence)
            }

            updatePromotion.postValue(true)
        }
    }

    /**
     * The save runs in a worker block and nothing is posted when it finishes.
     */
    fun savePromotions(data: List<Promotion>) {
        runOnWorkerThread {
            promotionsRepository.savePromotions(data)
        }
    }

    fun savePromotionProducts(data: List<PromotionProduct>) {
        runOnWorkerThread {
            promotionsRepository.savePromotionsProduct(data)
        }
    }

    /**
     * Unlike the other save wrappers, this one runs on the caller's thread, which keeps it inline
     * inside savePromotionsResponse.
     */
    fun savePromotionProductsCompetence(data: List<PromotionProductCompetence>) {
        promotionsRepository.savePromotionsProductCompetence(data)
    }

    fun savePromotionsProductGroup(data: List<PromotionProductGroup>) {
        runOnWorkerThread {
            promotionsRepository.savePromotionsProductGroup(data)
        }
    }

    /**
     * The flag both filters the query and picks the target: true fills promotionActivesItems,
     * false fills promotionInaActivesItems.
     */
    fun getAllPromotionsActivesDB(actives: Boolean) {
        runOnWorkerThread {
            promotionsRepository.getAllPromotionsActiveDB(accepted = actives).run {
                if (actives) promotionActivesItems.postValue(this) else promotionInaActivesItems.postValue(this)
            }
        }
    }

    fun getAllPromotionsByQuery(query: String, accepted: Boolean) {
        runOnWorkerThread {
            // Locale.US keeps the uppercasing independent of the device locale, so "leche" becomes
            // "LECHE" even in locales where dotted and dotless i differ.
            promotionsRepository.getAllPromotionsByQuery(query.toUpperCase(Locale.US), accepted).run {
                if (accepted) promotionActivesItems.postValue(this) else promotionInaActivesItems.postValue(this)
            }
        }
    }

    fun updateStatusPromotions(promotionId: Int) {
        // storeId falls back to 0 if the init block has not yet posted a trade.
        observeOnIO(promotionsRepository.updateStatusPromotions(storeId = currentStore.value?.storeId
                ?: 0, promotionId = promotionId).doOnSubscribe {
            isLoading.postValue(true)
        }.doOnTerminate {
            isLoading.postValue(false)
        }, {
            // A successful response goes through the same flatten-and-save path as a full fetch,
            // ending with updatePromotion.
            savePromotionsResponse(it)
        }, {
            error.postValue(it)
        }
        )
    }

    class Factory @Inject constructor(
            private val promotionsRepository: PromotionsRepository,
            private val partnerRepository: AuthRepository
    ) : ViewModelProvider.Factory {

        /**
         * modelClass is ignored, so every request gets a PromotionsViewModel cast to T.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>) =
                PromotionsViewModel(this.promotionsRepository, this.partnerRepository) as T
    }


    /**
     * These helpers use setValue, so they must be called on the main thread, unlike the postValue
     * calls elsewhere.
     */
    private fun showProgress() {
        isLoading.value = true
    }

    private fun hideProgress() {
        isLoading.value = false
    }

    private fun dispatchError(e: Throwable) {
        error.value = e
    }

    fun getPromotionsAgain() {
        // Does nothing while offline or before the init block has posted a store.
        if (AppPreferences.isOnline() && currentStore.value != null)
        {
            // Fetches only for a nonzero storeId with mapPromotions empty; storeId 0 or a filled
            // map posts remotePromo true instead.
            if (currentStore.value!!.storeId != 0 && mapPromotions.size == 0) getAllPromotions(currentStore.value!!.storeId)
            else remotePromo.postValue(true)
        }
    }

    /**
     * Declared after the init block, these fields are initialized after it runs; the init block
     * only touches currentStore and currentProfile, which come earlier.
     */
    val showDialogNewPromotion = MutableLiveData<PromotionProductSales>()
    val showDialogRememberPromotion = MutableLiveData<PromotionProductSales>()
    val productPromotion = MutableLiveData<PromotionProductSales>()
    val newPromotion = MutableLiveData<Promotion>()
    val remindPromotion = MutableLiveData<Promotion>()
    val resetSalePromotion = MutableLiveData<Boolean>()
    val error = MutableLiveData<Throwable>()
}
