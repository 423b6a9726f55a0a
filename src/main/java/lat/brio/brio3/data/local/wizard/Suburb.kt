/*
 * Models a place as a chain read from the inside out: a Suburb holds its Town, the Town its State
 * and the State its Country, and each link is nullable, so a response may end the chain at any
 * level.
 */
package lat.brio.brio3.data.local.wizard

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A suburb with its town, state and country, as the location service returns it. Serializable
 * because a Trade holds one.
 */
data class Suburb(
    @SerializedName("suburbId")
    var suburbId: Int,
    @SerializedName("name")
    var name: String,
    @SerializedName("town")
    var town: Town? = null
) : Serializable {

    /**
     * Each nested class is Serializable as well, because serializing a Suburb writes the whole
     * chain and a non-serializable link would throw NotSerializableException.
     */
    data class Town(
        @SerializedName("townId")
        var townId: Int,
        @SerializedName("name")
        var name: String,
        @SerializedName("state")
        var state: State? = null
    ) : Serializable {

        data class State(
            @SerializedName("stateId")
            var stateId: Int,
            @SerializedName("name")
            var name: String,
            @SerializedName("country")
            var country: Country? = null
        ) : Serializable {

            data class Country(
                @SerializedName("countryId")
                var countryId: Int,
                @SerializedName("name")
                var name: String,
                @SerializedName("isoCode")
                var isoCode: String? = null
            ) : Serializable
        }
    }
}
