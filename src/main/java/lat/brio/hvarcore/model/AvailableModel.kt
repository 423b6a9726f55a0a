/*
 * Wraps the list of product entries that Gson reads from the JSON key "available".
 */
package lat.brio.hvarcore.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AvailableModel(
    @SerializedName("available" )
    var availableListModel: List<AvailableListModel>
): Serializable
