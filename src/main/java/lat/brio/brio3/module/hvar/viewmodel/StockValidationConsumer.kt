/*
 * An Rx consumer that copies validateStock from a fetched commerce configuration into
 * AppPreferences; a null result leaves the stored value unchanged.
 */
package lat.brio.brio3.module.hvar.viewmodel

import io.reactivex.functions.Consumer

import lat.brio.brio3.data.local.hvar.HVARCommerceInformation
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences

internal object StockValidationConsumer : Consumer<HVARCommerceInformation?> {

    override fun accept(t: HVARCommerceInformation?) {
        t?.also {
            AppPreferences.validateStock = it.validateStock
        }
    }

}
