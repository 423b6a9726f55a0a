/*
 * Holds home page state as LiveData: the stored store, the profile, the user id and a remotely
 * fetched notifications counter. init starts AppCenter, then reads identity, trade and profile
 * inside runOnWorkerThread and publishes them with postValue. The notification calls subscribe on
 * the io scheduler and observe on the main thread, so their consumers set LiveData values
 * directly. Failures go to error through displayError. Factory supplies the five repositories.
 */
package lat.brio.brio3.module.homepage.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import lat.brio.brio3.App
import lat.brio.brio3.data.local.identity.Profile
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.video.VideoGroupCategoryModel
import lat.brio.brio3.data.local.video.VideoModel
import lat.brio.brio3.data.repository.AuthRepository
import lat.brio.brio3.data.repository.FondeoRepository
import lat.brio.brio3.data.repository.MultimediaRepository
import lat.brio.brio3.data.repository.NotificationRepository
import lat.brio.brio3.data.repository.ProductsRepository
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

class VideoHomepageViewModel @Inject constructor(
        private var repository: FondeoRepository,
        private val repo: ProductsRepository,
        private val partnerRepository: AuthRepository,
        private val multimediaRepository: MultimediaRepository,
        private val notificationRepository: NotificationRepository
) : ViewModelBase() {

    val error = MutableLiveData<Throwable>()
    val isLoading = MutableLiveData<Boolean>()
    val products = MutableLiveData<List<ProductAndCatalogs>>()
    val currentProfile = MutableLiveData<Profile>()
    var currentStore = MutableLiveData<Trade>()
    var categoriesList = MutableLiveData<List<VideoGroupCategoryModel>>()
    var featuredVideo = MutableLiveData<VideoModel>()
    val featuredCounter = MutableLiveData<Int>()
    var likeUpdater = MutableLiveData<Any>()
    val notificationsCounter = MutableLiveData<Int>()
    val categoriesCounter = MutableLiveData<Int>()

    var idUser: Int? = null
    var idStore: Int? = null

    init {
        AppCenter.start(App.instance, "<APP_CENTER_APP_SECRET>", Analytics::class.java, Crashes::class.java)
        AppCenter.getInstance()
        // idUser becomes the stored identity's user id, or 0 when readIdentity returns null, so
        // with no saved identity it is 0 rather than null.
        runOnWorkerThread {
            idUser = if (repository.readIdentity() != null){
                val identity = repository.readIdentity()
                identity!!.user.userId
            } else {
                0
            }

            // postValue is used because this block is handed to runOnWorkerThread instead of
            // running directly on the caller's thread.
            currentStore.postValue(repo.readTrade())

            val profile = partnerRepository.readProfile()
            // A null profile is not posted, so observers keep the previous profile.
            if (profile != null) currentProfile.postValue(profile!!)
        }
    }

    fun getNotifications() {
        val disposable = notificationRepository.getNotificationsCounter()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer {
                            // Setting value directly works because observeOn delivers on the main
                            // thread. A null list gives a null count rather than 0.
                            notificationsCounter.value = it?.size
                        },
                        Consumer {
                            // On failure the counter is cleared to null before the error is
                            // published, so observers can tell a failure from an empty list, which
                            // gives 0.
                            notificationsCounter.value = null
                            displayError(it)
                        }
                )
        subscribe(disposable)
    }

    /**
     * Success has no effect; only a failure changes state, by reaching error.
     */
    fun getAllNotifications() {
        val disposable = notificationRepository.getAllNotifications()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer {
                            // The result is not used
                        },
                        Consumer {
                            displayError(it)
                        }
                )
        subscribe(disposable)
    }

    fun updateProfile() {
        runOnWorkerThread {
            val profile = partnerRepository.readProfile()
            // As in init, a null profile leaves currentProfile unchanged.
            if (profile != null) currentProfile.postValue(profile!!)
        }
    }

    /**
     * Sets value directly, so it must run on the main thread, as both notification error consumers
     * do.
     */
    private fun displayError(error: Throwable) {
        this.error.value = error
    }

    /**
     * Sends one event named name, with five fixed property keys, each mapped to the argument of
     * the same name.
     */
    fun appCenterEvents(name: String, screen: String, section: String, element: String, event: String, metadata: String){
        val properties = HashMap<String, String>()
        properties["screen"] = screen
        properties["section"] = section
        properties["element"] = element
        properties["event"] = event
        properties["metadata"] = metadata
        Analytics.trackEvent(name, properties)
    }

    class Factory @Inject constructor
        (
            private val fondeoRepository: FondeoRepository,
            private val repo: ProductsRepository,
            private val partnerRepository: AuthRepository,
            private val multimediaRemoteData: MultimediaRepository,
            private val notificationRepository: NotificationRepository
    ) : ViewModelProvider.Factory {
        // Ignores modelClass and always returns a new VideoHomepageViewModel; the unchecked cast
        // means a request for another class fails only where the result is used.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return (VideoHomepageViewModel(fondeoRepository, repo, partnerRepository, multimediaRemoteData, notificationRepository) as T)
        }
    }
}
