/*
 * Wraps a live, paged list of promotion sessions that observers can watch.
 */
package lat.brio.brio3.data.local.hvar

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

data class PromotionHVARResult(
    val data: LiveData<PagedList<HVARPromotionsSession>>
)
