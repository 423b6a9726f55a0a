/*
 * Serializable value grouping an icon id, name, amount and color.
 */
package lat.brio.brio3.data.local.report.cashbalance

import java.io.Serializable

data class CashBalance(
    val drawableIcon: Int,
    val name: String,
    val amount: Double,
    val color: Int
) : Serializable
