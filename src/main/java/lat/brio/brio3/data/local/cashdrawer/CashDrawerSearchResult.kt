/*
 * Holder exposing cash drawers as an observable paged list; marked deprecated.
 */
package lat.brio.brio3.data.local.cashdrawer

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

@Deprecated(message = "No longer required")
class CashDrawerSearchResult(val data: LiveData<PagedList<CashDrawer>>)
