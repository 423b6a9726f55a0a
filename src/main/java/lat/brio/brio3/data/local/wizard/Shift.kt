package lat.brio.brio3.data.local.wizard

import com.google.gson.annotations.SerializedName

/**
 * A work shift of the catalogs service (api/work-shifts).
 */
data class Shift(
    @SerializedName("workShiftId")
    var workShiftId: Int,
    @SerializedName("name")
    var name: String
)
