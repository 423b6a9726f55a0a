/*
 * Groups one day's closed-drawer entries with that day's opening amount and an optional closing
 * amount.
 */
package lat.brio.brio3.data.local.report.closeddrawer

import java.io.Serializable

class ClosedDrawerDayGroup(
    val day: String,
    val initialAmount: Double,
    val finalAmount: Double?,
    val entries: List<ClosedDrawerEntry>
): Serializable
