/*
 * Gson model that pairs a numeric key with the day name read from value.
 */
package lat.brio.brio3.data.local.catalog

import com.google.gson.annotations.SerializedName

data class WeekDay(
    @SerializedName("key") val key: Int,
    @SerializedName("value") val name: String
) {
    override fun toString(): String {
        return "WeekDay(key=$key, name=$name)"
    }
}
