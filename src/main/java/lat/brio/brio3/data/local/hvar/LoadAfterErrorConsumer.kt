/*
 * Handles a failed page-after load for the promotion data source. It gives the paging callback an
 * empty page with next key 0, then posts ERR through the data source.
 */
package lat.brio.brio3.data.local.hvar

import androidx.paging.PageKeyedDataSource

import io.reactivex.functions.Consumer

import lat.brio.brio3.module.hvar.viewmodel.HVAROrderProductListViewModel

internal class LoadAfterErrorConsumer(private val dataSource: PagingPromotionHVARDataSource , private val callback: PageKeyedDataSource.LoadCallback<Int, HVARCategoriesProductMobile> ) : Consumer<Throwable>{
    override fun accept(t: Throwable?) {
        callback.onResult(listOf(), 0)
        dataSource.updateState( HVAROrderProductListViewModel.PagingAdapterRequestState.ERR )
    }

}
