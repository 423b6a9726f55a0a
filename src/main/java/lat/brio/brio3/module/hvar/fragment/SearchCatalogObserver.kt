/*
 * Shows catalog search results. Each result list turns on search mode and is pushed into the
 * search adapter; when the catalog or promotions tab is active, that adapter also replaces the one
 * on the products recycler view. It then observes a fresh search request state, dropping observers
 * from the previous one, so only the latest search reports. A done request shows the results
 * message, refreshes cart quantities and clears the loading flag, while loading and error set or
 * clear that flag.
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

class SearchCatalogObserver constructor(private val fragment: HVAROrderProductListFragment):
    Observer<PagedList<HVARCategoriesProductMobile>> {

    /**
     * Holds the state LiveData observed for the last result list, and stays null until the first
     * onChanged.
     */
    private var stateSearch: LiveData<HVAROrderProductListViewModel.PagingAdapterRequestState>? = null

    override fun onChanged(items: PagedList<HVARCategoriesProductMobile>) {
        fragment.isSearchActive = true
        // Clearing with null first makes the adapter drop the previous search's rows before
        // showing the new list, instead of diffing against them.
        fragment.searchResultCardMobileAdapter.submitList(null)
        fragment.searchResultCardMobileAdapter.submitList(items)

        if(fragment.tabActive == fragment.TAB_CATALOGS || fragment.tabActive == fragment.TAB_PROMOTIONS){
            val recyclerView = fragment.view!!.findViewById<RecyclerView>(
                R.id.recycler_view_products
            )
            recyclerView.adapter = fragment.searchResultCardMobileAdapter
        }

        // getStateSearch builds a new LiveData on each call, so the previous one is kept to take
        // its observer off.
        stateSearch?.removeObservers(fragment)
        fragment.viewModel.getStateSearch().also { stateSearch = it }.observe(fragment,
            Observer { status ->
                when(status) {
                    DONE -> {
                        // Any tab other than catalogs, including promotions, gets the promotions
                        // variant of the message.
                        if(fragment.tabActive == fragment.TAB_CATALOGS){
                            fragment.searchResultsMessage(items, fragment.TAB_CATALOGS)
                        } else{
                            fragment.searchResultsMessage(items, fragment.TAB_PROMOTIONS)
                        }

                        fragment.searchResultCardMobileAdapter.refreshQuantityItemsInCart(
                            fragment.salesHVAREntity.getProducts(), false)
                        fragment.viewModel.isLoading().postValue(false)
                    }
                    LOADING -> fragment.viewModel.isLoading().postValue(true)
                    ERR -> fragment.viewModel.isLoading().postValue(false)
                }
            })
    }
}
