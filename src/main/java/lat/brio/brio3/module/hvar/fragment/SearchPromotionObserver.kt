/*
 * Handles promotion search results like the catalog search, but with the promotion search adapter
 * and state. Each list enables search mode and replaces the adapter's data. The adapter is
 * attached to the products recycler view only while the promotions tab is active. A fresh
 * promotion search state is then observed on the fragment, after removing the observers from the
 * one used for the previous list. A done request refreshes cart quantities and clears the shared
 * loading flag; loading sets it and errors clear it.
 */
package lat.brio.brio3.module.hvar.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.hvar.HVARCategoriesProductMobile
import lat.brio.brio3.module.hvar.viewmodel.HVAROrderProductListViewModel
import lat.brio.brio3.module.hvar.viewmodel.HVAROrderProductListViewModel.PagingAdapterRequestState.DONE
import lat.brio.brio3.module.hvar.viewmodel.HVAROrderProductListViewModel.PagingAdapterRequestState.ERR
import lat.brio.brio3.module.hvar.viewmodel.HVAROrderProductListViewModel.PagingAdapterRequestState.LOADING

class SearchPromotionObserver constructor(private val fragment: HVAROrderProductListFragment)
    :Observer<PagedList<HVARCategoriesProductMobile>> {

    /**
     * Null until the first result list; afterwards it points at the state LiveData the current
     * observer is attached to.
     */
    private var stateSearchPromotion: LiveData<HVAROrderProductListViewModel.PagingAdapterRequestState>? = null

    override fun onChanged(items: PagedList<HVARCategoriesProductMobile>) {
        fragment.isSearchActive = true
        // As in the catalog search, the null submit drops the previous search's rows so the new
        // list starts fresh.
        fragment.searchResultPromotionCardMobileAdapter.submitList(null)
        fragment.searchResultPromotionCardMobileAdapter.submitList(items)

        if(fragment.tabActive == fragment.TAB_PROMOTIONS){
            val recyclerView = fragment.view!!.findViewById<RecyclerView>(
                R.id.recycler_view_products
            )
            recyclerView.adapter = fragment.searchResultPromotionCardMobileAdapter
        }

        // getStateSearchPromotion builds a new LiveData on each call, so the previous one is kept
        // to take its observer off.
        stateSearchPromotion?.removeObservers(fragment)
        fragment.viewModel.getStateSearchPromotion().also { stateSearchPromotion = it }.observe(
            fragment,
            Observer { status ->
                when(status) {
                    DONE -> {
                        // Only while the promotions tab is active, an empty result gets the
                        // no-results message.
                        if(fragment.tabActive == fragment.TAB_PROMOTIONS){
                            fragment.searchResultsMessage(items, fragment.TAB_PROMOTIONS)
                        }

                        fragment.searchResultPromotionCardMobileAdapter.refreshQuantityItemsInCart(
                            fragment.salesHVAREntity.getProducts(), false)

                        // isLoading is the same view-model flag the catalog search writes, so
                        // either search's state can switch it.
                        fragment.viewModel.isLoading().postValue(false)
                    }
                    LOADING -> fragment.viewModel.isLoading().postValue(true)
                    ERR -> fragment.viewModel.isLoading().postValue(false)
                }
            })
    }
}
