/*
 * Holds a LiveData of paged products with catalogs for observers.
 */
package lat.brio.brio3.data.local.product

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

data class ProductSearchResult(
    val data: LiveData<PagedList<ProductAndCatalogs>>
)
