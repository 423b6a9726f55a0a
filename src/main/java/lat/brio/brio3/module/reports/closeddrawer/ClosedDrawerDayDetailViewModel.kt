/*
 * Loads the detail of one closed cash-drawer day for a device and the signed-in user, and exposes
 * loading state, result and failure as LiveData. The user id is resolved once, either by init on a
 * worker thread or by getDetail itself, and cached in a volatile field shared by both threads.
 * deviceId is read only when getDetail builds the request, so setDeviceId must run first. Factory
 * builds instances from injected repositories.
 */
package lat.brio.brio3.module.reports.closeddrawer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import javax.inject.Inject

import lat.brio.brio3.data.local.report.closeddrawer.ClosedDrawerDetail
import lat.brio.brio3.data.local.report.closeddrawer.ClosedDrawerEntry
import lat.brio.brio3.data.repository.AuthRepository
import lat.brio.brio3.data.repository.ReportsRepository
import lat.brio.core.ext.observeOnIO
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

class ClosedDrawerDayDetailViewModel(
    private val reportsRepository: ReportsRepository,
    private val authRepository: AuthRepository
) : ViewModelBase() {

    /**
     * Stays null until a worker read finishes; getDetail reads the identity itself if it is
     * still null.
     */
    @Volatile
    private var currentUserId: Int? = null

    val isLoading: MutableLiveData<Boolean> = MutableLiveData()

    val error: MutableLiveData<Throwable> = MutableLiveData()

    val closedDrawerDetail: MutableLiveData<ClosedDrawerDetail> = MutableLiveData()

    private var deviceId: String = ""

    init {
        // Reads the signed-in user's id off the main thread; falls back to 0.
        runOnWorkerThread {
            val identity = authRepository.readIdentity()
            currentUserId = identity?.user?.userId ?: 0
        }
    }

    fun setDeviceId(deviceId: String) {
        this.deviceId = deviceId
    }

    fun getDetail(item: ClosedDrawerEntry) {
        runOnWorkerThread {
        // If init has not finished, the identity is read here and cached; a missing identity or
        // user gives 0.
        val userId = currentUserId
            ?: (authRepository.readIdentity()?.user?.userId ?: 0).also { currentUserId = it }
        // The entry's open and close times bound the query, with null times passed as empty
        // strings.
        val source = reportsRepository.getClosedDrawerDetail(
            deviceId,
            item.createAt.orEmpty(),
            item.closedAt.orEmpty(),
            userId)
            .doOnSubscribe { isLoading.postValue(true) }
            .doOnTerminate { isLoading.postValue(false) }
        // Callbacks use postValue because they run on a background thread.
        source.observeOnIO(
            {
                closedDrawerDetail.postValue(it)
            },
            {
                error.postValue(it)
            })
        }
    }

    /**
     * Returns this view model for any requested class.
     */
    class Factory @Inject constructor(
        private val reportsRepository: ReportsRepository,
        private val authRepository: AuthRepository
    ): ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return ClosedDrawerDayDetailViewModel(reportsRepository, authRepository) as T
        }
    }

}
