/*
 * Describes one named commission with its amount and integer base cost.
 */
package lat.brio.brio3.data.local.comission

data class Commission(
    val commissionName: String,
    val amount: Double,
    val baseCost: Int
)
