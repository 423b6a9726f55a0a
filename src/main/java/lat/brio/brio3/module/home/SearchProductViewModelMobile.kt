/*
 * Runs a one-shot product search by name or SKU against a caller-supplied ProductsRepository and
 * exposes the result list or the failure as LiveData. The query runs on the io scheduler and
 * results are set on the main thread; no loading state is tracked.
 */
package lat.brio.brio3.module.home

import androidx.lifecycle.MutableLiveData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.repository.ProductsRepository
import lat.brio.core.viewmodel.ViewModelBase

class SearchProductViewModelMobile : ViewModelBase() {

    val products = MutableLiveData<List<ProductAndCatalogs>>()
    val error = MutableLiveData<Throwable>()

    /**
     * The repository is passed in on each call because this ViewModel holds no dependencies of its
     * own.
     */
    fun queryByNameOrSku(query: String, repo : ProductsRepository) {
        subscribe(
            repo.queryByNameOrSku(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ prd -> dispatchSuccess(prd)
                },
                    { error -> displayError(error) } ))
    }

    private fun displayError(error: Throwable) {
        this.error.value = error
    }

    private fun dispatchSuccess(products: List<ProductAndCatalogs>) {
        this.products.value = products
    }
}
