/*
 * Identity mapping that returns the given nullable trade unchanged, as the same reference.
 */
package lat.brio.brio3.module.payment

import androidx.arch.core.util.Function
import lat.brio.brio3.data.local.user.Trade

internal object LiveTradeIdentity : Function<Trade?, Trade?> {
    override fun apply(trade: Trade?): Trade? {
        return trade
    }
}
