/*
 * Carries search results as a LiveData stream of paged notification lists.
 */
package lat.brio.brio3.data.local.notifications

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

class NotificationsSearchResult(
    val data: LiveData<PagedList<Notifications>>
)
