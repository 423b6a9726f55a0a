/*
 * Shows a paged list of notifications and passes add and seen-state changes on to
 * NotificationRepository. A Boolean LiveData works as a reload trigger. getNotifications posts to
 * it, a map step asks the repository for a new search result, and a switchMap moves data onto that
 * result's paged list, so observers of data see each reload.
 */
package lat.brio.brio3.module.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList

import com.google.gson.Gson

import javax.inject.Inject

import lat.brio.brio3.data.local.notifications.NotificationType
import lat.brio.brio3.data.local.notifications.Notifications
import lat.brio.brio3.data.local.notifications.NotificationsSearchResult
import lat.brio.brio3.data.repository.NotificationRepository
import lat.brio.core.viewmodel.ViewModelBase

class NotificationsViewModel(
    private val notificationRepository: NotificationRepository
) : ViewModelBase() {

    companion object {
        private const val VISIBLE_THRESHOLD = 5

        /**
         * Searches the NotificationType entries one by one for a matching value field and returns
         * null when none matches.
         */
        fun valueOf(value: String): NotificationType? {
            for (p in NotificationType.values()) {
                if (p.value == value) return p
            }
            return null
        }
    }

    val isLoading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Throwable>()
    private val queryLiveData = MutableLiveData<Boolean>()

    /**
     * Runs only while data has an active observer, and calls the repository once for each trigger
     * value.
     */
    private val notificationsSearchResult: LiveData<NotificationsSearchResult> = Transformations.map(queryLiveData) {
        notificationRepository.getNotifications()
    }

    val data: LiveData<PagedList<Notifications>> = Transformations.switchMap(
        notificationsSearchResult) {
        it.data
    }

    fun getNotifications() {
        // postValue delivers later on the main thread. Several calls made before delivery may
        // merge into one reload, and until then lastQueryValue can still return the old value.
        queryLiveData.postValue(true)
    }

    fun addNotification(notification: Notifications) {
        notificationRepository.addNotification(notification) {
        }
    }

    fun updateNotification(notificationId: Int, hasBeenSeen: Boolean) {
        notificationRepository.updateNotification(notificationId, hasBeenSeen)
    }

    fun listScrolled(visibleItemCount: Int, lastVisibleItemPosition: Int, totalItemCount: Int) {
        // Example: 10 visible rows, the last one at position 30, plus the threshold of 5, gives
        // 45, so a list of 45 or fewer items passes.
        if (visibleItemCount + lastVisibleItemPosition + VISIBLE_THRESHOLD >= totalItemCount) {
            val immutableQuery = lastQueryValue()
            if (immutableQuery == true) {
                // The last query value is only compared; no further load is triggered here.
            }
        }
    }

    fun lastQueryValue(): Boolean? = queryLiveData.value

    fun tryGetNotificationFromString(payload: String): Notifications? {
        return Gson().fromJson(payload, Notifications::class.java)
    }

    class Factory @Inject constructor(
        private val notificationRepository: NotificationRepository
    ) : ViewModelProvider.Factory {
        /**
         * Returns a NotificationsViewModel whatever modelClass is requested, and the cast is
         * unchecked.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return NotificationsViewModel(notificationRepository) as T
        }
    }
}
