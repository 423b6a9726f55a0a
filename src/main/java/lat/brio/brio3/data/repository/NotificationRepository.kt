/*
 * Keeps notifications in a local table fed by paged server fetches and exposes that table as a
 * paged list. getNotifications resets paging to page one, starts a background fetch and returns a
 * LivePagedList read from NotificationDao. requestMore then fetches the next page into the same
 * table, so the list changes through the database rather than through the responses.
 * lastRequestedPage and isRequestInProgress are shared between these calls and the worker thread
 * that handles responses. Other methods read unread rows, save, update or clear rows on a worker
 * thread, or fetch a list that is not stored.
 */
package lat.brio.brio3.data.repository

import androidx.paging.LivePagedListBuilder
import io.reactivex.Flowable
import io.reactivex.Observable
import lat.brio.brio3.data.local.notifications.Notifications
import lat.brio.brio3.data.local.notifications.NotificationsSearchResult
import lat.brio.brio3.data.local.room.NotificationDao
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.remote.NotificationsService
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.utils.runOnWorkerThread
import javax.inject.Inject

class NotificationRepository @Inject constructor(
    private val notificationDao: NotificationDao,
    internal val notificationsService: NotificationsService
) {
    /**
     * DATABASE_PAGE_SIZE sets how many rows the PagedList loads from the DAO at a time;
     * NETWORK_PAGE_SIZE is the pageSize sent to the server.
     */
    companion object {
        private const val DATABASE_PAGE_SIZE = 20
        private const val NETWORK_PAGE_SIZE = 50
    }

    /**
     * Next page number to fetch; it is set to 1 by getNotifications and advances by one after each
     * page response.
     */
    internal var lastRequestedPage = 1
    /**
     * Set before a fetch starts and cleared on success, on a caught exception or on a stream
     * error, so a second requestMore during a fetch is ignored.
     */
    internal var isRequestInProgress = false

    fun getNotificationDao(): NotificationDao {
        return notificationDao
    }

    fun getNotifications(): NotificationsSearchResult {
        lastRequestedPage = 1
        requestAndSaveData()
        val dataSourceFactory = notificationDao.read()
        // The paged list reads from the local table, so rows saved by the background fetch appear
        // in it without touching this return value.
        val livePagedList = LivePagedListBuilder(dataSourceFactory, DATABASE_PAGE_SIZE).build()

        return NotificationsSearchResult(livePagedList)
    }

    fun requestMore() {
        requestAndSaveData()
    }

    private fun requestAndSaveData() {
        if (isRequestInProgress)
            return

        isRequestInProgress = true
        runOnWorkerThread {
            // The map captures the page number at request time, so the first-page check below
            // still sees 1 even after lastRequestedPage is incremented.
            val hashMap = hashMapOf<String, Int>("pageNumber" to lastRequestedPage, "pageSize" to NETWORK_PAGE_SIZE)

            notificationsService.fetchNotifications(hashMap, true)
                .onErrorResumeNext(
                    ErrorHandling(
                        BrioApiError::class.java
                    )
                )
                .subscribe(
                    { response ->
                        response?.let { receivedSpaces ->
                            try {
                                // Example: the first fetch sends pageNumber 1 and pageSize 50, and
                                // this moves lastRequestedPage to 2 for the next requestMore.
                                lastRequestedPage += 1
                                // Because this save runs before getAll is read, a received
                                // notification that the save stored shows up twice in the grouping
                                // and is kept, while one stored only locally shows up once.
                                getNotificationDao().saveAllWithStrategy(*receivedSpaces.toTypedArray())
                                // On the first page, delete stored notifications whose id occurs only once across the response and the local table
                                if (hashMap["pageNumber"] == 1) receivedSpaces.toMutableList().plus(getNotificationDao().getAll().toMutableList())
                                    .groupBy { it.notificationId }
                                    .filter { it.value.size == 1 }
                                    .values
                                    .flatten()
                                    .forEach {
                                        getNotificationDao().delete(it)
                                    }

                                isRequestInProgress = false
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                                isRequestInProgress = false
                            }
                        }
                    },
                    {
                        isRequestInProgress = false
                    }
                )
        }
    }

    fun getAllNotifications(): Observable<List<Notifications>> {
        val hashMap = hashMapOf<String, Int>("pageSize" to NETWORK_PAGE_SIZE)

        // Sends only pageSize and passes false instead of true; the result goes straight to the
        // caller and is not saved to the DAO.
        return notificationsService.fetchNotifications(hashMap, false)
            .onErrorResumeNext(
                ErrorHandling(
                    BrioApiError::class.java
                )
            )
    }

    fun addNotification(notification: Notifications, insertFinished: () -> Unit) {
        runOnWorkerThread {
            getNotificationDao().save(notification)
            // The callback runs on the worker thread, after the save returns.
            insertFinished()
        }
    }

    /**
     * Emits the DAO's current list of unread notifications rather than a number; the count is the
     * list's size.
     */
    fun getNotificationsCounter(): Flowable<List<Notifications>> = notificationDao.getAllUnread()

    /** Property form of [getNotificationsCounter]. */
    val notificationsCounter: Flowable<List<Notifications>>
        /**
         * Renaming the getter avoids a JVM clash, since the default getter name
         * getNotificationsCounter() would match the function above.
         */
        @JvmName("unreadNotificationsFlowable") get() = getNotificationsCounter()

    /**
     * Deletes every stored notification, on a worker thread.
     */
    fun deleteNotifications() {
        runOnWorkerThread {
            // Rows are read once and then deleted one at a time through the DAO.
            getNotificationDao().getAll().forEach { getNotificationDao().delete(it) }
        }
    }

    fun updateNotification(notificationId: Int, hasBeenSeen: Boolean) {
        runOnWorkerThread {
            // Sets the seen state of the row with this id on a worker thread; the method returns
            // before the update finishes.
            getNotificationDao().updateState(notificationId, hasBeenSeen)
        }
    }
}
