/*
 * Feeds each catalog page list into the fragment's product adapter. On the first list only, it
 * also starts watching the view model's catalog creation and request states. The creation state
 * drives the starting animation, and the request state drives the paging animation and re-syncs
 * cart quantities once a load is done. The observers are tied to the fragment's lifecycle, so
 * later lists only replace the adapter's data.
 */
package lat.brio.brio3.module.hvar.fragment

import androidx.lifecycle.Observer
import androidx.paging.PagedList

import lat.brio.brio3.data.local.hvar.HVARCategoriesProductMobile
import lat.brio.brio3.module.hvar.viewmodel.HVAROrderProductListViewModel.PagingAdapterCreationState.FINISHED_INITIAL_LOADING
import lat.brio.brio3.module.hvar.viewmodel.HVAROrderProductListViewModel.PagingAdapterCreationState.INITIAL_LOADING
import lat.brio.brio3.module.hvar.viewmodel.HVAROrderProductListViewModel.PagingAdapterRequestState.DONE
import lat.brio.brio3.module.hvar.viewmodel.HVAROrderProductListViewModel.PagingAdapterRequestState.ERR
import lat.brio.brio3.module.hvar.viewmodel.HVAROrderProductListViewModel.PagingAdapterRequestState.LOADING

class ProductsObserver constructor(private val fragment: HVAROrderProductListFragment):
    Observer<PagedList<HVARCategoriesProductMobile>> {

    /**
     * Set by the first onChanged call and never reset, so one instance registers its state
     * observers at most once.
     */
    private var statesObserved = false

    override fun onChanged(items: PagedList<HVARCategoriesProductMobile>) {
        fragment.productsCardMobileAdapter.submitList(items)

        // The state observers are registered only once, with the first page list.
        if (statesObserved) return
        statesObserved = true

        fragment.viewModel.getCreationCatalogState().observe(fragment,
            Observer { state ->
                when(state) {
                    INITIAL_LOADING -> fragment.playStartingAdapterAnimation(true)
                    FINISHED_INITIAL_LOADING -> fragment.playStartingAdapterAnimation(false)
                }
            })

        fragment.viewModel.getState().observe(fragment,
            Observer { status ->
                when(status) {
                    DONE -> {
                        // After each completed load, the adapter's shown quantities are refreshed
                        // from the products held by the sales entity.
                        fragment.productsCardMobileAdapter.refreshQuantityItemsInCart(
                            fragment.salesHVAREntity.getProducts(), false)
                        fragment.playPagingAdapterAnimation(false)
                    }
                    LOADING -> fragment.playPagingAdapterAnimation(true)
                    // An error stops both animations, so neither stays running when the first load
                    // fails.
                    ERR -> {
                        fragment.playPagingAdapterAnimation(false)
                        fragment.playStartingAdapterAnimation(false)
                    }
                }
            })
    }
}
