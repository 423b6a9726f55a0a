/*
 * Describes a state and its country as Gson reads them; unlike the promotion models, it is not
 * Serializable.
 */
package lat.brio.hvarcore.model

import com.google.gson.annotations.SerializedName

data class StateModel(
    @SerializedName("stateId")
    var stateId: Int,

    @SerializedName("name")
    var name: String,

    @SerializedName("country")
    val country: CountriesModel
)
