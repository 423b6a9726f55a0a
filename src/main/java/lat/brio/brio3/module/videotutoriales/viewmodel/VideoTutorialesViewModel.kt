/*
 * Loads the stored trade and profile from the auth repository on a worker thread when the view
 * model is built, and publishes them as LiveData. It also fetches video categories, a single
 * category's detail, and video likes through the multimedia repository. Each Rx chain maps
 * failures through ErrorHandling, subscribes on the IO scheduler and is handed to the base class's
 * subscribe. The listing and detail calls share isLoading, error and categoriesList, so the UI
 * sees both results through one observer. The nested Factory builds the view model from two
 * injected repositories.
 */
package lat.brio.brio3.module.videotutoriales.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import lat.brio.brio3.data.local.identity.Profile
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.video.VideoCategoryModel
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.repository.AuthRepository
import lat.brio.brio3.data.repository.MultimediaRepository
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

class VideoTutorialesViewModel(
        private val multimediaRepository: MultimediaRepository,
        private val partnerRepository: AuthRepository) : ViewModelBase() {

    /**
     * Assigned on the worker thread in init, so it stays null until that read finishes, and also
     * when no trade is stored.
     */
    var store: Trade? = null
    val currentStore = MutableLiveData<Trade>()
    val currentProfile = MutableLiveData<Profile>()

    var categoriesList = MutableLiveData<List<VideoCategoryModel>>()
    val isLoading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Throwable>()

    /**
     * postValue is used because these reads run off the main thread, where setValue is not
     * allowed.
     */
    init {

        runOnWorkerThread {
            store = partnerRepository.readTrade()
            store?.run { currentStore.postValue(this) }

            partnerRepository.readProfile()?.run {
                currentProfile.postValue(this)
            }
        }

    }

    /**
     * doOnTerminate fires on both success and error, so isLoading always falls back to false once
     * the request ends.
     */
    fun getVideosListByCategory() {
        subscribe(multimediaRepository.getVideosListByCategory()
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.postValue(true) }
                .doOnTerminate { isLoading.postValue(false) }
                .subscribe(
                        { categoriesList.postValue(it) },
                        { error.postValue(it) }))
    }

    fun getVideosByCategoryDetail(categoryId : Int) {

        subscribe(multimediaRepository.getVideosByCategoryDetail(categoryId)
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.postValue(true) }
                .doOnTerminate { isLoading.postValue(false) }
                .subscribe(
                        {
                            // The single detail result is wrapped in a one-element list so the
                            // same categoriesList observer can render both the full listing and
                            // one category.
                            var videos = ArrayList<VideoCategoryModel>()
                            videos.add(it)
                            categoriesList.postValue(videos)
                        },
                        { error.postValue(it) }))
    }

    /**
     * The repository call takes idUser before idStore, the reverse of this method's parameter
     * order. Both results and errors are dropped here, and no loading state is posted.
     */
    fun patchVideoLike(videoId: Int, idStore: Int, idUser: Int) {

        subscribe(multimediaRepository.patchLikeToVideo(videoId, idUser, idStore)
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { },
                        { }))

    }

    /**
     * Receives both repositories through injection and passes them straight to a new
     * VideoTutorialesViewModel for whatever class is requested.
     */
    class Factory @Inject constructor(
            private val multimediaRemoteData: MultimediaRepository,
            private val partnerRepository: AuthRepository
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T =
                VideoTutorialesViewModel(multimediaRemoteData, partnerRepository) as T
    }
}
