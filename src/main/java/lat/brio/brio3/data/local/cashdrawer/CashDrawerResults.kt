/*
 * Gson-mapped wrapper pairing the cash drawer list with availablePoses and enabledPoses counts,
 * held here as integers, unlike CashDrawer's string fields.
 */
package lat.brio.brio3.data.local.cashdrawer

import com.google.gson.annotations.SerializedName

data class CashDrawerResults(
    @SerializedName("posList")
    val posList: List<CashDrawer>,
    @SerializedName("availablePoses")
    val availablePoses: Int,
    @SerializedName("enabledPoses")
    val enabledPoses: Int
)
