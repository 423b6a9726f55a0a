/*
 * Backs the MiBrio screen. It reads the stored store record when constructed, fetches FAQ files
 * from the configuration repository, and then builds a fixed list of menu entries. getFaqsFiles
 * runs the remote call on the io scheduler and toggles isLoading around it. Only on success does
 * it keep the files and call getToolsItems, which posts seven entries to administrationItems from
 * a worker thread. Unless getToolsItems is called directly, administrationItems therefore changes
 * only after a successful FAQ fetch. The nested Factory builds the view model from the two
 * injected repositories.
 */
package lat.brio.brio3.module.mibrio

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.configuration.Faqsfiles
import lat.brio.brio3.data.local.configuration.MiBrioItem
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.repository.ConfigurationRepository
import lat.brio.brio3.data.repository.StoreRepository
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

class MiBrioViewModel @Inject constructor(private val configurationRepository: ConfigurationRepository,
                                          private val storeRepository: StoreRepository) :
        ViewModelBase() {

    val isLoading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Throwable>()

    var faqsfilesList: ArrayList<Faqsfiles> = arrayListOf()
    val administrationItems = MutableLiveData<List<MiBrioItem>>()
    var currentStore: MutableLiveData<Trade> = MutableLiveData()

    init {
        // The store is read on a worker thread, so the result must be published with postValue.
        // currentStore holds no value until that read finishes.
        runOnWorkerThread {
            currentStore.postValue(storeRepository.readStore())
        }
    }

    fun getFaqsFiles(){
        // Errors are mapped through ErrorHandling before the threading operators, so the failure
        // branch receives the mapped error. doOnTerminate sits after observeOn and clears
        // isLoading on the main thread. isLoading is written with value, so getFaqsFiles should be
        // called from the main thread.
        subscribe(configurationRepository.getFaqsFiles()
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.value = true }
                .doOnTerminate { isLoading.value = false }
                .subscribe({ success ->
                    this.faqsfilesList = ArrayList(success)
                    // The menu is rebuilt only after the FAQ files arrive; on failure
                    // administrationItems keeps whatever it held before.
                    getToolsItems()
                }, { failure ->
                    setError(failure.message)
                }))
    }

    fun getToolsItems(){
        // The list is built on a worker thread and published with postValue, so this method can be
        // called from any thread.
        runOnWorkerThread {
            val items = arrayListOf<MiBrioItem>()
            // Every entry shares this one thumbnail; entries differ only in type and title.
            val iconPosIcon = R.drawable.ic_cierre_caja
            items.add(MiBrioItem(type = MiBrioItem.MiBrioItemType.FAQ,nameResId = R.string.my_yomp_faq ,thumbnailResId = iconPosIcon))
            items.add(MiBrioItem(type = MiBrioItem.MiBrioItemType.CONTRACT,nameResId = R.string.my_yomp_contract ,thumbnailResId = iconPosIcon))
            items.add(MiBrioItem(type = MiBrioItem.MiBrioItemType.PRIVACY_POLICIES,nameResId = R.string.my_yomp_privacy_policies ,thumbnailResId = iconPosIcon))
            items.add(MiBrioItem(type = MiBrioItem.MiBrioItemType.NOTICE_POLICIES,nameResId = R.string.my_yomp_notice_policies ,thumbnailResId = iconPosIcon))
            items.add(MiBrioItem(type = MiBrioItem.MiBrioItemType.TERMS_CONDITIONS,nameResId = R.string.my_yomp_terms_and_conditions ,thumbnailResId = iconPosIcon))
            items.add(MiBrioItem(type = MiBrioItem.MiBrioItemType.SPECIAL_SERVICES,nameResId = R.string.my_yomp_special_services ,thumbnailResId = iconPosIcon))
            items.add(MiBrioItem(type = MiBrioItem.MiBrioItemType.SAFE_BRIO,nameResId = R.string.my_yomp_safe_yomp ,thumbnailResId = iconPosIcon))

            // A new list is posted on each call, and its order is the order of the adds above.
            administrationItems.postValue(items)
        }
    }

    class Factory @Inject constructor(private val configurationRepository: ConfigurationRepository,
                                      private val storeRepository: StoreRepository) :
            ViewModelProvider.Factory {
        /**
         * modelClass is ignored and a MiBrioViewModel is always returned. The unchecked cast only
         * holds when this factory is asked for that class.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return MiBrioViewModel(configurationRepository, storeRepository) as T
        }
    }
}
