/*
 * Mirrors the catalog flow for promotions: each page list replaces the promotions adapter's data,
 * and the first list also hooks the view model's promotion creation and request states to the
 * fragment. The creation state toggles the starting animation. The request state toggles the
 * paging animation and, when done, refreshes cart quantities in the promotions adapter.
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

class PromotionsPagedListObserver constructor(private val fragment: HVAROrderProductListFragment):
    Observer<PagedList<HVARCategoriesProductMobile>> {

    /**
     * Becomes true on the first list and stays true, so repeated lists never add duplicate
     * observers.
     */
    private var statesObserved = false

    /**
     * Both state observers are registered on the fragment's lifecycle with the first list only.
     */
    override fun onChanged(items: PagedList<HVARCategoriesProductMobile>) {
        fragment.promotionsCardMobileAdapter.submitList(items)

        if (statesObserved) return
        statesObserved = true

        fragment.viewModel.getCreationPromotionState().observe(fragment,
            Observer { state ->
                when(state) {
                    INITIAL_LOADING -> fragment.playStartingAdapterAnimation(true)
                    FINISHED_INITIAL_LOADING -> fragment.playStartingAdapterAnimation(false)
                }
            })

        fragment.viewModel.getStatePromotions().observe(fragment,
            Observer { status ->
                when(status) {
                    DONE -> {
                        // Each completed load pulls the products from the sales entity so the
                        // adapter's quantity display matches the current order.
                        fragment.promotionsCardMobileAdapter.refreshQuantityItemsInCart(
                            fragment.salesHVAREntity.getProducts(), false)
                        fragment.playPagingAdapterAnimation(false)
                    }
                    LOADING -> fragment.playPagingAdapterAnimation(true)
                    // Unlike the catalog observer, an error here stops only the paging animation,
                    // so the starting animation ends only through FINISHED_INITIAL_LOADING.
                    ERR -> fragment.playPagingAdapterAnimation(false)
                }
            })
    }
}
