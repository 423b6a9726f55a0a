/*
 * Gson maps a JSON object with the keys frecuencyId, contactTypeId, weekDayId and storeId onto
 * four integer fields.
 */
package lat.brio.brio3.data.local.notifications

import com.google.gson.annotations.SerializedName

data class ContactData(
    @SerializedName("frecuencyId")
    val frecuencyId: Int,

    @SerializedName("contactTypeId")
    val contactTypeId: Int,

    @SerializedName("weekDayId")
    val weekDayId: Int,

    @SerializedName("storeId")
    val storeId: Int
)
