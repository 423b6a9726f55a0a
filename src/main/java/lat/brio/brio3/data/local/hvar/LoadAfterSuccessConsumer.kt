/*
 * Handles a successful page-after load. It groups the received products into promotion categories
 * using the data source's order id, store id and promotion flag, delivers them, then posts DONE.
 */
package lat.brio.brio3.data.local.hvar

import androidx.paging.PageKeyedDataSource

import io.reactivex.functions.Consumer

import lat.brio.brio3.module.hvar.viewmodel.HVAROrderProductListViewModel
import lat.brio.hvarcore.model.ProductHVARModel

internal class LoadAfterSuccessConsumer(
    private val dataSource: PagingPromotionHVARDataSource,
    private val callback: PageKeyedDataSource.LoadCallback<Int, HVARCategoriesProductMobile>,
    private val params: PageKeyedDataSource.LoadParams<Int>
) : Consumer<List<ProductHVARModel>> {

    override fun accept(t: List<ProductHVARModel>?) {
        val list =  dataSource.generateCategoriesPromotions( t!!,
            dataSource.orderHVARId,
            dataSource.storeId,
            dataSource.isPromotion
             )

        // The next key is one past the requested key, so a request with key 2 yields next key 3.
        callback.onResult(list, params.key+1)
        dataSource.updateState( HVAROrderProductListViewModel.PagingAdapterRequestState.DONE)
    }
}
