/*
 * Bundles a BrioCard with an optional service cost and an optional, reassignable recharge payment
 * into one Serializable sale.
 */
package lat.brio.brio3.data.local.bank

import java.io.Serializable
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.data.local.service.ServicePayment

data class SaleBrioCard(
    val brioCard: BrioCard,
    val brioService: ServiceCompanyCost?,
    var rechargeService: ServicePayment? = null
): Serializable{
    /**
     * Recomputed on every read from brioService's baseCost; a null brioService gives 0.0, and
     * rechargeService never adds to it.
     */
    val total: Double
        get() = brioService?.baseCost ?: 0.0
}
