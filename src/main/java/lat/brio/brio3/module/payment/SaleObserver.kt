/*
 * When a non-null sale arrives, subscribes to the store on the fragment's view model and creates a
 * payment for that sale once a store is present, the device is online and the fragment is not
 * already a payment sale.
 */
package lat.brio.brio3.module.payment

import androidx.lifecycle.Observer
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences

/**
 * Listener for observing changes in [SalesModel.SalesEntity].
 * @param fragment [PaymentMethodsFragment]
 */
internal class SaleObserver(
    private val fragment: PaymentMethodsFragment
) : Observer<SalesModel.SalesEntity> {
    override fun onChanged(sale: SalesModel.SalesEntity?) {
        if(sale != null) {
            // Each non-null sale registers its own store observer bound to the fragment's
            // lifecycle, and each captures the sale it was made for.
            fragment.viewModel.store.observe(fragment, object: Observer<Trade?> {
                override fun onChanged(store: Trade?) {
                    // The three conditions are rechecked on every store update before the store
                    // id, saleType and captured sale are passed to createPayment.
                    if(store != null && AppPreferences.isOnline() && !fragment.isPaymentSale) {
                        fragment.viewModel.createPayment(
                            store.storeId,
                            fragment.saleType,
                            sale
                        )
                    }
                }
            })

        }
    }
}
