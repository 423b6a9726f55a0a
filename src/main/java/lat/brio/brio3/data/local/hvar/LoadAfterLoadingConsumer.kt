/*
 * Runs when a page-after request is subscribed. It posts the LOADING request state through the
 * data source so observers can show progress.
 */
package lat.brio.brio3.data.local.hvar

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import lat.brio.brio3.module.hvar.viewmodel.HVAROrderProductListViewModel

internal class LoadAfterLoadingConsumer(private val dataSource: PagingPromotionHVARDataSource): Consumer<Disposable>{
    override fun accept(t: Disposable?) {
        dataSource.updateState( HVAROrderProductListViewModel.PagingAdapterRequestState.LOADING)
    }
}
