/*
 * Wraps a LiveData of paged product entities that observers watch for search results.
 */
package lat.brio.brio3.data.local.inventory

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import lat.brio.brio3.data.local.product.ProductEntity

data class InventorySearchResult (
    val data : LiveData<PagedList<ProductEntity>>
)
