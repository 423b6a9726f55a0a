/*
 * Second step of a product sale: merges the local data transaction, filtered payments, sale
 * products and attempted payments into one transaction, logs it as JSON, saves it as pending, then
 * notifies the outer callback.
 */
package lat.brio.brio3.module.payment

import com.google.gson.Gson
import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.data.local.transaction.DataTransaction
import timber.log.Timber

internal class ProductSaleWithPayments(private val outer: ProductSaleLocalTransaction, private val localDataTransaction: DataTransaction): Function1<List<Payment>?, Unit> {
    override fun invoke(attemptPayments: List<Payment>?) {
        val transaction = outer.viewModel.mPaymentHelper.buildSaleProductTransaction(outer.viewModel.date, localDataTransaction,
                outer.filteredPayments, outer.sale.products, attemptPayments)
        Timber.d(Gson().toJson(transaction))
        // The outer callback runs only inside the save completion, so it gets the saved result
        // after persistence.
        outer.viewModel.savePendingProductSale(transaction) {
            outer.func.invoke(it)
            Timber.d("Product Sale Complete: Pending Sale Id = ${outer.viewModel.pendingSaleId}")
            Timber.d("Product Sale Complete: Folio = ${transaction.folio}")
        }
    }
}
