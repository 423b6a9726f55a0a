/*
 * Sends a like for a video through MultimediaRepository and reports the outcome as a Boolean on
 * likeUpdater. The caller must set idUser and idStore before calling patchVideoLike, since nothing
 * here assigns them. AppCenter is started in init, before appCenterEvents can send Analytics
 * events. Factory supplies the repository.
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
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.repository.MultimediaRepository
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.viewmodel.ViewModelBase

class LikeViewModel @Inject constructor(private val multimediaRepository: MultimediaRepository) : ViewModelBase() {
    var idUser: Int? = null
    var idStore: Int? = null
    var likeUpdater = MutableLiveData<Any>()

    init {
        AppCenter.start(App.instance, "<APP_CENTER_APP_SECRET>", Analytics::class.java, Crashes::class.java)
        AppCenter.getInstance()
    }

    /**
     * Does nothing unless both idUser and idStore are non-null, so likeUpdater keeps its last
     * value in that case.
     */
    fun patchVideoLike(videoId: Int) {
        idUser?.let {
            idStore?.let {idS ->
                val disposable = multimediaRepository.patchLikeToVideo(videoId, idUser!!, idStore!!)
                        .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                Consumer {
                                    // The result is turned into text and parsed with toBoolean,
                                    // which gives true only for "true" in any letter case; any
                                    // other text posts false.
                                    likeUpdater.postValue(it.toString().toBoolean())
                                },
                                Consumer {
                                    // Errors that reach this consumer also post false, so
                                    // observers cannot tell a failure from a result that parses to
                                    // false.
                                    likeUpdater.postValue(false)
                                }
                        )
                subscribe(disposable)
            }
        }
    }

    fun appCenterEvents(name: String, screen: String, section: String, element: String, event: String, metadata: String){
        val properties = HashMap<String, String>()
        properties["screen"] = screen
        properties["section"] = section
        properties["element"] = element
        properties["event"] = event
        properties["metadata"] = metadata
        Analytics.trackEvent(name, properties)
    }

    /**
     * Ignores modelClass and always builds a LikeViewModel; because the cast is unchecked, asking
     * for another class fails only where the result is used.
     */
    class Factory @Inject constructor(
            private val multimediaRemoteData: MultimediaRepository
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return LikeViewModel(multimediaRemoteData) as T
        }
    }
}
