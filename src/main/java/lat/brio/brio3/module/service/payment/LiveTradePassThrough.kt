/*
 * Returns the trade unchanged, null included, so a mapping passes each value through.
 */
package lat.brio.brio3.module.service.payment

import androidx.arch.core.util.Function

import lat.brio.brio3.data.local.user.Trade

/** Identity pass-through for trade LiveData.  */
internal object LiveTradePassThrough : Function<Trade?, Trade?> {
    override fun apply(input: Trade?): Trade? = input
}
